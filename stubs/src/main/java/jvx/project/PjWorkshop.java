// Stand-in for the unavailable viewer library jvx.*: a small working replacement, members its callers use.
package jvx.project;

import jv.object.PsUpdateIf;
import jv.project.PgGeometry;
import jv.project.PvDisplayIf;

/**
 * Base of workshops: a module that works on a geometry shown in a display, with an inspector.
 */
public class PjWorkshop implements PsUpdateIf {
	protected String			m_name;
	protected PgGeometry		m_geometry;
	protected PgGeometry		m_geomSave;
	protected PvDisplayIf		m_display;
	protected boolean			m_bUpdateSender;
	PjWorkshop_IP				m_inspector;

	/** Workshop of the given name. */
	public PjWorkshop(String name) {
		m_name = name;
	}
	/** Sets the default values. */
	public void init() {
	}
	/** Called by the host once geometry and display are set. */
	public void start() {
	}
	/** Undoes the work; the workshops restore their geometry themselves. */
	public void reset() {
	}
	/** Works on geom from now on, keeping a copy to reset to, and listens to its updates. */
	public void setGeometry(PgGeometry geom) {
		if (m_geometry != null) m_geometry.removeUpdateListener(this);
		m_geometry = geom;
		m_geomSave = geom == null ? null : (PgGeometry)geom.clone();
		if (geom != null) geom.addUpdateListener(this);
	}
	/** Sets the display the workshop shows its results in. */
	public void setDisplay(PvDisplayIf display) {
		m_display = display;
	}
	/** The display, null if none. */
	public PvDisplayIf getDisplay() {
		return m_display;
	}
	/** The workshop itself as event refreshes its inspector; other events are not handled. */
	public boolean update(Object event) {
		if (event != this) return false;
		if (m_inspector != null) m_inspector.update(this);
		return true;
	}
	/** Whether the workshop is sending the current update itself. */
	public boolean isUpdateSender() {
		return m_bUpdateSender;
	}
	/** Whether the workshop's dialog is modal. */
	public boolean isModal() {
		return false;
	}
}
