// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.geom;

import jv.vecmath.PdVector;

/**
 * Vector field of a point set, one vector a vertex or one an element.
 */
public class PgVectorField {
	public static final int		VERTEX_BASED = 0;
	public static final int		ELEMENT_BASED = 1;
	protected String			m_name = "Vector field";
	protected int				m_basedOn;
	protected PdVector[]		m_vector = new PdVector[0];
	protected int				m_dim;

	/** Empty field of vectors of dimension dim, VERTEX_BASED or ELEMENT_BASED. */
	public PgVectorField(int dim, int basedOn) {
		m_dim = dim;
		m_basedOn = basedOn;
	}
	/** Name of the field. */
	public String getName() {
		return m_name;
	}
	/** Sets the name. */
	public void setName(String name) {
		m_name = name;
	}
	/** VERTEX_BASED or ELEMENT_BASED. */
	public int getBasedOn() {
		return m_basedOn;
	}
	/** Number of vectors. */
	public int getNumVectors() {
		return m_vector.length;
	}
	/** Sets the number of vectors, new ones zero. */
	public void setNumVectors(int num) {
		m_vector = PgPointSet.resize(m_vector, num, m_dim);
	}
	/** The live vector at index i. */
	public PdVector getVector(int i) {
		return m_vector[i];
	}
	/** Copies v into the vector at index i. */
	public void setVector(int i, PdVector v) {
		m_vector[i] = PdVector.copyNew(v);
	}
}
