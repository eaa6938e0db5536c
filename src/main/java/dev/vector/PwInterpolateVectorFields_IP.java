/*
 * Inspector for the vector field interpolation workshop. init creates an empty one-cell panel, and
 * setParent fills it with one weight inspector per vector field of the parent workshop, stacked in
 * a single column. init must have run before setParent, since setParent adds to m_sliderPanel.
 */
package dev.vector;

import java.awt.GridLayout;
import java.awt.Panel;

import jv.object.PsConfig;
import jv.object.PsUpdateIf;

import jvx.project.PjWorkshop_IP;

/**
 * Inspector for interpolation of vector fields workshop.
 */
public class PwInterpolateVectorFields_IP extends PjWorkshop_IP {
	protected PwInterpolateVectorFields	m_ws;
	protected Panel						m_sliderPanel;
	public PwInterpolateVectorFields_IP() {
		// Only an instance of exactly this class runs init here; for subclasses init is left to
		// the caller.
		if (getClass() == PwInterpolateVectorFields_IP.class)
			init();
	}
	public void init() {
		super.init();
		m_sliderPanel = new Panel(new GridLayout(1, 1));
		add(m_sliderPanel);
	}
	public String getNotice() {
		return PsConfig.getMessage(true, 54000, "This workshop will interpolate between vector fields of the geometry. " +
				"There will be one interpolated vector field for vertex based fields, " +
				"if there is at least one verrtex based field, and similar for element based ones.");
	}
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_ws = (PwInterpolateVectorFields) parent;
		int num = m_ws.m_numVectorFields;
		// One row per vector field; m_dWeight needs at least m_numVectorFields entries, or the
		// loop goes out of bounds.
		Panel sp = new Panel(new GridLayout(num, 1));
		for (int i = 0; i < num; i++) {
			sp.add(m_ws.m_dWeight[i].newInspector("_IP"));
		}
		m_sliderPanel.add(sp);
	}
}
