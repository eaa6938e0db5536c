// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.velroLin;

import java.awt.Component;

/**
 * Makes components drop targets for files.
 */
public interface PsDropHandlerIf {
	/** Makes comp, and with bRecursive its children, hand dropped files to the listener. */
	boolean configure(Component comp, boolean bRecursive, PsDropListenerIf listener);
}
