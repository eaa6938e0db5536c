// Stand-in for the unavailable viewer library jvx.*: a small working replacement, members its callers use.
package jvx.project;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Inspector of a workshop; rows added with add stack vertically. It handles the dialog's buttons.
 */
public class PjWorkshop_IP extends PsPanel implements ActionListener, PsUpdateIf {
	protected String		m_title = "";
	protected PsUpdateIf	m_parent;

	/** Empty inspector. */
	public PjWorkshop_IP() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}
	/** Builds the panels; subclasses add theirs after calling this. */
	public void init() {
	}
	/** Sets the title of the dialog. */
	public void setTitle(String title) {
		m_title = title;
	}
	/** The title of the dialog. */
	public String getTitle() {
		return m_title;
	}
	/** Sets the workshop this inspector shows. */
	public void setParent(PsUpdateIf parent) {
		m_parent = parent;
		if (parent instanceof PjWorkshop) ((PjWorkshop)parent).m_inspector = this;
	}
	/** Refreshes from the parent; true for the parent as event. */
	public boolean update(Object event) {
		return event == m_parent;
	}
	/** Text describing the workshop. */
	public String getNotice() {
		return "";
	}
	/** Size of the dialog. */
	public Dimension getDialogSize() {
		return new Dimension(400, 400);
	}
	/** Bit mask of the dialog's buttons: 1 Close, 8 Reset. */
	protected int getDialogButtons() {
		return 1;
	}
	/** Handles the dialog's buttons: Reset resets the workshop and updates its geometry, Close closes. */
	public void actionPerformed(ActionEvent event) {
		if ("Reset".equals(event.getActionCommand()) && m_parent instanceof PjWorkshop) {
			PjWorkshop ws = (PjWorkshop)m_parent;
			ws.reset();
			if (ws.m_geometry == null) return;
			ws.m_bUpdateSender = true;
			ws.m_geometry.update(ws.m_geometry);
			ws.m_bUpdateSender = false;
		} else if ("Close".equals(event.getActionCommand())) {
			for (Component c = this; c != null; c = c.getParent())
				if (c instanceof Window) ((Window)c).dispose();
		}
	}
}
