// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.number;

import java.awt.Label;
import java.awt.TextField;
import java.util.ArrayList;
import java.util.List;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Number parameter with bounds, a default and listeners; PuDouble and PuInteger give it their type.
 */
abstract class PuParameter {
	protected String			m_name;
	protected double			m_min, m_max, m_def, m_value;
	private List<PsUpdateIf>	m_listener = new ArrayList<PsUpdateIf>();

	PuParameter(String name) {
		m_name = name;
	}
	/** Name of the parameter. */
	public String getName() {
		return m_name;
	}
	/** Registers a listener told of every change, the parameter as event. */
	public void addUpdateListener(PsUpdateIf listener) {
		m_listener.add(listener);
	}
	/** Sets the value to the default. */
	public void init() {
		m_value = m_def;
	}
	/** Sets the value clamped to the bounds and tells the listeners. */
	protected void set(double value) {
		m_value = Math.max(m_min, Math.min(m_max, round(value)));
		for (PsUpdateIf l : new ArrayList<PsUpdateIf>(m_listener)) l.update(this);
	}
	abstract double round(double value);
	abstract String text();
	/** A panel of the name and a field that sets the value on Enter. */
	public PsPanel newInspector(String suffix) {
		PsPanel p = new PsPanel();
		p.add(new Label(m_name));
		final TextField field = new TextField(text(), 8);
		field.addActionListener(e -> {
			try {
				set(Double.parseDouble(field.getText().trim()));
			} catch (NumberFormatException ex) {
				// an unreadable entry leaves the value as it was
			}
			field.setText(text());
		});
		p.add(field);
		return p;
	}
}
