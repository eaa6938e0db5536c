package dev.template;

import java.awt.Dimension;

import jv.object.PsConfig;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

import jvx.project.PjWorkshop_IP;

/**
 * Inspector of the workshop template.
 */
public class PwWorkshopTemplate_IP extends PjWorkshop_IP {
	/** The parent workshop for this inspector. */
	protected PwWorkshopTemplate	m_pwTemplate;
	protected PsPanel			m_pSlider;
	/**
	 * Constructor for an empty inspector.
	 */
	public PwWorkshopTemplate_IP() {
		// Same guard as the workshop: subclasses call init() themselves.
		if(getClass() == PwWorkshopTemplate_IP.class) {
			init();
		}
	}
	/**
	 * The init() method is called automatically by the framework if this
	 * workshop inspector is created via the main menu. It may also be called
	 * manually after creation of this workshop.
	 */
	public void init() {
		super.init();
		setTitle(PsConfig.getMessage(true, 54000, "Inspector of Workshop"));
		// Add Panel..
		m_pSlider = new PsPanel();
		add(m_pSlider);

	}
	/**
	 * Supply GUI with the workshop module.
	 */
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_pwTemplate = (PwWorkshopTemplate)parent;
		// Clears anything left from a previous parent; m_pSlider exists only after init(), so
		// setParent must follow init().
		m_pSlider.removeAll();
	}
	/**
	 * Event update method for communication with other modules. Objects which
	 * are used for communication between modules are called observers or
	 * sender. Since the group of events which may be sent or received is
	 * limited, it is useful to user the switch statement to identify objects.
	 */
	public boolean update(Object event) {
		// Until a parent is set, events are swallowed and reported as handled.
		if(m_pwTemplate == null) return true;
		return super.update(event);
	}
	/**
	 * Return notice for this module.
	 * @return 			text string of notice
	 */
	public String getNotice() {
		return PsConfig.getMessage(true, 54000, 
				"Some descriptional text of the functionality of this workshop.");
	}
	/**
	 * Return dialog size for this module.
	 * @return 			size of dialog
	 */
	public Dimension getDialogSize() {
		return new Dimension(400, 650);
	}
	/**
	 * Return buttons to be supplied in the buttononbar of this dialog.
	 * Each setup must at least contain its specific buttons.
	 * @return int		bit mask of buttons 
	 * @see jv.object.PsDialog
	 * @see jv.object.PsInfoDialog
	 */
	protected int getDialogButtons() {
		// ORing keeps every button of the base mask and adds bit 8.
		return super.getDialogButtons() | 8;
	}
}
