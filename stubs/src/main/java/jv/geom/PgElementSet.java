// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.geom;

import jv.project.PgGeometry;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Surface of elements of any size, each a list of vertex indices, with optional element normals,
 * corner textures and boundaries.
 */
public class PgElementSet extends PgPointSet {
	protected PiVector[]		m_element = new PiVector[0];
	protected PdVector[]		m_elementNormal;
	protected PdVector[][]		m_elementTexture;
	protected PgBndPolygon[]	m_boundary = new PgBndPolygon[0];
	protected boolean			m_bShowElementTexture;

	/** Empty surface with vertices of dimension dim. */
	public PgElementSet(int dim) {
		super(dim);
	}
	/** Number of elements. */
	public int getNumElements() {
		return m_element.length;
	}
	/** Sets the number of elements, new ones empty; normals and textures are dropped. */
	public void setNumElements(int num) {
		m_element = java.util.Arrays.copyOf(m_element, num);
		for (int i = 0; i < num; i++) if (m_element[i] == null) m_element[i] = new PiVector();
		m_elementNormal = null;
		m_elementTexture = null;
	}
	/** The live element at index i. */
	public PiVector getElement(int i) {
		return m_element[i];
	}
	/** Copies e into element i. */
	public void setElement(int i, PiVector e) {
		m_element[i] = e.clone();
	}
	/** The size common to all elements, 0 when they differ or there are none. */
	public int getDimOfElements() {
		int dim = m_element.length == 0 ? 0 : m_element[0].getSize();
		for (PiVector e : m_element) if (e.getSize() != dim) return 0;
		return dim;
	}
	/** Splits every element into a fan of triangles; element normals are dropped. */
	public static void triangulate(PgElementSet set) {
		int num = 0;
		for (PiVector e : set.m_element) num += Math.max(e.getSize()-2, 0);
		PiVector[] tri = new PiVector[num];
		PdVector[][] tex = set.m_elementTexture == null ? null : new PdVector[num][];
		num = 0;
		for (int i = 0; i < set.m_element.length; i++) {
			int[] e = set.m_element[i].m_data;
			for (int j = 1; j+1 < e.length; j++, num++) {
				tri[num] = new PiVector(e[0], e[j], e[j+1]);
				if (tex != null) {
					PdVector[] t = set.m_elementTexture[i];
					tex[num] = PdVector.copyNew(new PdVector[] {t[0], t[j], t[j+1]});
				}
			}
		}
		set.m_element = tri;
		set.m_elementTexture = tex;
		set.m_elementNormal = null;
	}
	/** Whether the elements have normals. */
	public boolean hasElementNormals() {
		return m_elementNormal != null;
	}
	/** Computes the unit normal of every element from its corners. */
	public void makeElementNormals() {
		m_elementNormal = new PdVector[m_element.length];
		for (int i = 0; i < m_element.length; i++) {
			int[] e = m_element[i].m_data;
			PdVector n = new PdVector(3);
			for (int j = 0; j < e.length; j++)
				n.add(1., PdVector.crossNew(m_vertex[e[j]], m_vertex[e[(j+1)%e.length]]));
			n.normalize();
			m_elementNormal[i] = n;
		}
	}
	/** The normal of element i. */
	public PdVector getElementNormal(int i) {
		return m_elementNormal[i];
	}
	/** Whether the elements have corner textures. */
	public boolean hasElementTextures() {
		return m_elementTexture != null;
	}
	/** The 2D texture coordinates of every element corner, null without. */
	public PdVector[][] getElementTextures() {
		return m_elementTexture;
	}
	/** Sets the corner textures, null removes them. */
	public void setElementTextures(PdVector[][] tex) {
		m_elementTexture = tex;
	}
	/** Shows or hides the element texture. */
	public void showElementTexture(boolean flag) {
		m_bShowElementTexture = flag;
	}
	/** The boundary loops, as made by PwBoundary. */
	public PgBndPolygon[] getBoundaries() {
		return m_boundary;
	}
	/** Sets the boundary loops. */
	public void setBoundaries(PgBndPolygon[] bnd) {
		m_boundary = bnd;
	}
	/** Deep copy of the vertex and element data of an element set. */
	public void copy(PgGeometry geom) {
		super.copy(geom);
		PgElementSet es = (PgElementSet)geom;
		m_element = new PiVector[es.m_element.length];
		for (int i = 0; i < m_element.length; i++) m_element[i] = es.m_element[i].clone();
		m_elementNormal = PdVector.copyNew(es.m_elementNormal);
		m_elementTexture = null;
		if (es.m_elementTexture != null) {
			m_elementTexture = new PdVector[es.m_elementTexture.length][];
			for (int i = 0; i < m_elementTexture.length; i++) m_elementTexture[i] = PdVector.copyNew(es.m_elementTexture[i]);
		}
		m_boundary = es.m_boundary.clone();
		m_bShowElementTexture = es.m_bShowElementTexture;
	}
}
