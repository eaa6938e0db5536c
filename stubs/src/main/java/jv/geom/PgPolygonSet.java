// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.geom;

import jv.project.PgGeometry;
import jv.vecmath.PiVector;

/**
 * Set of polylines, each a list of vertex indices.
 */
public class PgPolygonSet extends PgPointSet {
	protected PiVector[]	m_polygon = new PiVector[0];

	/** Empty set with vertices of dimension dim. */
	public PgPolygonSet(int dim) {
		super(dim);
	}
	/** Number of polylines. */
	public int getNumPolygons() {
		return m_polygon.length;
	}
	/** Sets the number of polylines, new ones empty. */
	public void setNumPolygons(int num) {
		m_polygon = java.util.Arrays.copyOf(m_polygon, num);
		for (int i = 0; i < num; i++) if (m_polygon[i] == null) m_polygon[i] = new PiVector();
	}
	/** The live polyline at index i. */
	public PiVector getPolygon(int i) {
		return m_polygon[i];
	}
	/** Copies p into polyline i. */
	public void setPolygon(int i, PiVector p) {
		m_polygon[i] = p.clone();
	}
	/** Appends a copy of p; returns its index. */
	public int addPolygon(PiVector p) {
		setNumPolygons(m_polygon.length+1);
		setPolygon(m_polygon.length-1, p);
		return m_polygon.length-1;
	}
	/** Deep copy of the vertex and polyline data of a polygon set. */
	public void copy(PgGeometry geom) {
		super.copy(geom);
		PiVector[] p = ((PgPolygonSet)geom).m_polygon;
		m_polygon = new PiVector[p.length];
		for (int i = 0; i < p.length; i++) m_polygon[i] = p[i].clone();
	}
}
