package dev.vector;

import jv.geom.PgPointSet;
import jv.geom.PgVectorField;
import jv.number.PuDouble;
import jv.project.PgGeometry;
import jv.vecmath.PdVector;

import jvx.project.PjWorkshop;

/**
 * Interpolates the vector fields of a geometry by weights, one result for the vertex based fields
 * and one for the element based fields.
 */
public class PwInterpolateVectorFields extends PjWorkshop {
	// parameters, one weight per vector field of the geometry
	public int					m_numVectorFields;
	public PuDouble[]			m_dWeight;

	// the fields of the geometry, and the results indexed by PgVectorField.VERTEX_BASED/ELEMENT_BASED
	protected PgVectorField[]	m_field;
	protected PgVectorField[]	m_result = new PgVectorField[2];

	public PwInterpolateVectorFields() {
		super("Interpolate Vector Fields");
		if (getClass() == PwInterpolateVectorFields.class)
			init();
	}
	/** Makes a weight for each vector field of geom and adds and computes the interpolated fields. */
	public void setGeometry(PgGeometry geom) {
		super.setGeometry(geom);
		PgPointSet ps = (PgPointSet)geom;
		int num = ps.getNumVectorFields();
		m_field = new PgVectorField[num];
		m_dWeight = new PuDouble[num];
		m_numVectorFields = 0;
		// Fields made by this workshop are skipped, and a result of a kind already in geom stays.
		boolean[] bKeep = new boolean[2];
		for (int i = 0; i < num; i++) {
			PgVectorField field = ps.getVectorField(i);
			if (field == m_result[0] || field == m_result[1]) {
				bKeep[field.getBasedOn()] = true;
				continue;
			}
			m_field[m_numVectorFields] = field;
			m_dWeight[m_numVectorFields] = new PuDouble(field.getName());
			m_dWeight[m_numVectorFields].setDefBounds(0.0, 1.0, 0.01, 0.1);
			m_dWeight[m_numVectorFields].setDefValue(1.0);
			m_dWeight[m_numVectorFields].addUpdateListener(this);
			m_dWeight[m_numVectorFields].init();
			m_numVectorFields++;
		}
		String[] name = {"Interpolated vertex field", "Interpolated element field"};
		for (int k = 0; k < 2; k++) {
			if (!bKeep[k])
				m_result[k] = null;
			for (int i = 0; i < m_numVectorFields && m_result[k] == null; i++) {
				if (m_field[i].getBasedOn() == k) {
					m_result[k] = new PgVectorField(3, k);
					m_result[k].setName(name[k]);
					m_result[k].setNumVectors(m_field[i].getNumVectors());
					ps.addVectorField(m_result[k]);
				}
			}
		}
		computeFields();
	}
	/** A changed weight recomputes the interpolated fields and updates the geometry. */
	public boolean update(Object event) {
		for (int i = 0; i < m_numVectorFields; i++) {
			if (event == m_dWeight[i]) {
				computeFields();
				m_geometry.update(m_geometry);
				return true;
			}
		}
		return super.update(event);
	}
	/**
	 * Sets each result to the weighted mean of the fields of its kind, zero while their weights
	 * sum to zero.
	 */
	protected void computeFields() {
		for (int k = 0; k < 2; k++) {
			if (m_result[k] == null)
				continue;
			double sum = 0.0;
			for (int i = 0; i < m_numVectorFields; i++) {
				if (m_field[i].getBasedOn() == k)
					sum += m_dWeight[i].getValue();
			}
			for (int v = 0; v < m_result[k].getNumVectors(); v++) {
				PdVector res = m_result[k].getVector(v);
				res.multScalar(0.0);
				for (int i = 0; i < m_numVectorFields && sum != 0.0; i++) {
					if (m_field[i].getBasedOn() == k)
						res.add(m_dWeight[i].getValue()/sum, m_field[i].getVector(v));
				}
			}
		}
	}
}
