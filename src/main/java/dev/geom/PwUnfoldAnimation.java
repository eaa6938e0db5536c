/*
 * Animates an element set whose elements carry per-vertex texture coordinates, moving a copy of it
 * from its 3D shape to a flat layout of those coordinates. setGeometry accepts only element sets
 * and prepares the copy; setTime, called by the animation, blends every copied vertex between its
 * stored position and its scaled texture position. start adds the copy to the display.
 */
package dev.geom;

import jv.anim.PsAnimation;
import jv.anim.PsTimeEvent;
import jv.anim.PsTimeListenerIf;
import jv.geom.PgElementSet;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PvDisplayIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

import jvx.geom.PwModel;
import jvx.project.PjWorkshop;

/**
 * Experimental workshop.
 * The input is on element set with elementTextures which
 * hold a mapping of element vertices to a 2D square.
 */
public class PwUnfoldAnimation extends PjWorkshop implements PsTimeListenerIf {
    
    protected PgElementSet          m_geom;
    /**
     * Created with the field, so hasAnimation stays true unless setAnimation is given null.
     */
    protected PsAnimation           m_unfoldAnimation = new PsAnimation();
    protected PgElementSet          m_unfoldedGeom;
    /**
     * The copy's vertex positions, captured in unfoldGeometry as the state shown at time 0.
     */
    protected PdVector[]            m_unfoldedVertices;
    protected PdVector[]            m_unfoldedTextures;
    /**
     * The scale from texture units to model units and the height of the flat layout; both are set
     * in unfoldGeometry.
     */
    protected double                m_factor;
    protected double                m_z;
    

/**
 * Workshop constructor. 
 */
public PwUnfoldAnimation(String name) {
	super(name);
    
	m_unfoldAnimation.setName("Texture animation");
    m_unfoldAnimation.addTimeListener(this);
    // Time runs from 0 to 1, which setTime uses directly as the blend weight.
    m_unfoldAnimation.setTimeInterval(0.0,1.0,0.02,0.1);
    m_unfoldAnimation.getAnimationPanel().setVisible(true);

    m_unfoldedGeom    = new PgElementSet(3);
    m_unfoldedGeom.setName("Unfolded geometry");

    if (this.getClass() == PwUnfoldAnimation.class) this.init();
}

/**
 * Reset Workshop.
 */
public void reset() {
	super.reset();
    // The input is restored from m_geomSave only when both it and the input geometry exist.
    if(m_geom != null && m_geomSave != null) m_geom.copy(m_geomSave);
}

/**
 * Add the unfolded geometry to the display.
 */
public void start() {
    PvDisplayIf disp = getDisplay();
	if(disp != null) disp.addGeometry(m_unfoldedGeom);
}

/**
 * Set the input geometry.
 */
public void setGeometry(PgGeometry geom) {
    // Ensure that input geometry is PgElementSet.
	if ((geom == null) || (!(geom instanceof PgElementSet))) {
		PsDebug.warning("Geom is not an element set.");
		return;
    }
	super.setGeometry(geom);
	m_geom = (PgElementSet)geom;
    unfoldGeometry();
}

private void unfoldGeometry() {
    // The early return leaves the copy and its arrays as they were from any earlier geometry.
    if(!m_geom.hasElementTextures()) {
    	PsDebug.warning("No element textures set.");
        return;
    }
    m_unfoldedGeom.copy(m_geom);
    PwModel.shrink(m_unfoldedGeom, 1.0);
    
    int     en = m_unfoldedGeom.getNumElements();
    int     vn = m_unfoldedGeom.getNumVertices();
    // Start positions are kept apart from the copy's live vertices, which setTime overwrites every
    // frame.
    m_unfoldedVertices = PdVector.copyNew(m_unfoldedGeom.getVertices());
    
    PdVector[][] elementTexture = m_geom.getElementTextures();
    
    m_unfoldedGeom.assureVertexTextures();
    m_unfoldedTextures = m_unfoldedGeom.getVertexTextures();
    
    for(int i=0; i<en; i++) {
        PiVector element = m_unfoldedGeom.getElement(i);
        int elSize = element.getSize();
        for(int j=0; j<elSize; j++) {
            // Texture j of element i belongs to that element's j-th vertex. Where elements share a
            // vertex, the element visited last sets its texture.
            m_unfoldedTextures[element.m_data[j]] = PdVector.copyNew(elementTexture[i][j]);
        }
    }
    m_unfoldedGeom.showVertexTexture(true);
    m_unfoldedGeom.showElementTexture(false);
    m_unfoldedGeom.setElementTextures(null);
    
    double  diameter = m_geom.getDiameter();
    PdVector max = new PdVector(2);
    PdVector min = new PdVector(2);
    PdVector.max(max, m_unfoldedTextures, vn);
    PdVector.min(min, m_unfoldedTextures, vn);
    max.sub(min);
    // The scale makes the texture bounding-box diagonal four times the input diameter. For
    // example, a diameter of 2 and a diagonal of 1.414 give a factor of 8/1.414 = 5.66.
    m_factor = 4.0*diameter/max.length();
    
    PdVector[]      bnd = m_geom.getBounds();
    // The flat layout is placed 0.2 diameters beyond the z value of bnd[1].
    m_z = bnd[1].m_data[2] + 0.2*diameter;
    
}

public boolean setTime(PsTimeEvent timeEvent) {
    double time = timeEvent.getTime();
    
    int vn = m_unfoldedGeom.getNumVertices();
    for(int i=0; i<vn; i++) {
        double[] coord = m_unfoldedTextures[i].m_data;
        // A linear blend with weights 1-time and time. At time 0.5, a vertex sits halfway between
        // its stored position and (factor*u, factor*v, z).
        m_unfoldedGeom.getVertex(i).blend(1.0-time, m_unfoldedVertices[i], 
                time, new PdVector(
                        m_factor*coord[0], 
                        m_factor*coord[1], m_z));
    }
    m_unfoldedGeom.update(m_unfoldedGeom);
    return true;
}

/**
 * Method to get animation.
 */
public PsAnimation getAnimation() {
	return m_unfoldAnimation;
}

/**
 * Method to query whether workshop has animation.
 */
public boolean hasAnimation() {
	if (m_unfoldAnimation != null) return true;
	else							return false;
}

/**
 * Method to set animation.
 */
public void setAnimation(PsAnimation anAnimation) {
	m_unfoldAnimation = anAnimation;
}
}
