// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.object;

import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * Panel of the viewer's inspectors.
 */
public class PsPanel extends Panel {
	/** Panel with the default flow layout. */
	public PsPanel() {
	}
	/** Panel with the given layout. */
	public PsPanel(LayoutManager layout) {
		super(layout);
	}
}
