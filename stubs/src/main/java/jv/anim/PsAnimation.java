// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.anim;

import java.awt.Label;
import java.awt.Scrollbar;
import java.util.ArrayList;
import java.util.List;

import jv.object.PsPanel;

/**
 * Animation time that tells its listeners; its panel holds a time slider.
 */
public class PsAnimation {
	protected String					m_name = "Animation";
	protected double					m_min, m_max = 1., m_step = .1;
	protected List<PsTimeListenerIf>	m_listener = new ArrayList<PsTimeListenerIf>();
	protected PsPanel					m_panel;
	protected Scrollbar					m_slider;

	/** Sets the name. */
	public void setName(String name) {
		m_name = name;
	}
	/** Registers a listener told of every time set. */
	public void addTimeListener(PsTimeListenerIf listener) {
		m_listener.add(listener);
	}
	/** Sets the time interval and the slider's steps. */
	public void setTimeInterval(double min, double max, double step, double page) {
		m_min = min;
		m_max = max;
		m_step = step;
	}
	/** Panel with the name and a time slider. */
	public PsPanel getAnimationPanel() {
		if (m_panel == null) {
			m_panel = new PsPanel();
			m_panel.add(new Label(m_name));
			m_slider = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, steps()+1);
			m_slider.addAdjustmentListener(e -> setTime(m_min + e.getValue()*m_step));
			m_panel.add(m_slider);
		}
		return m_panel;
	}
	private int steps() {
		return (int)Math.round((m_max-m_min)/m_step);
	}
	/** Sets the time and tells every listener. */
	public void setTime(double time) {
		if (m_slider != null) m_slider.setValues((int)Math.round((time-m_min)/m_step), 1, 0, steps()+1);
		for (PsTimeListenerIf l : m_listener) l.setTime(new PsTimeEvent(time));
	}
}
