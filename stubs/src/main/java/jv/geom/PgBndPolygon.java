// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.geom;

import jv.vecmath.PiVector;

/**
 * A boundary loop of an element set.
 */
public class PgBndPolygon {
	protected PiVector	m_vertexInd;
	protected PiVector	m_elementInd;

	/** Loop of vertex indices, first repeated at the end, and the element at each edge. */
	public PgBndPolygon(PiVector vertexInd, PiVector elementInd) {
		m_vertexInd = vertexInd;
		m_elementInd = elementInd;
	}
	/** Vertex indices in order, the first repeated at the end. */
	public PiVector getVertexInd() {
		return m_vertexInd;
	}
	/** Entry k: the element at the edge from vertex k to vertex k+1. */
	public PiVector getElementInd() {
		return m_elementInd;
	}
}
