// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.velroLin;

import java.io.File;

/**
 * Receiver of dropped files.
 */
public interface PsDropListenerIf {
	/** Takes the dropped files. */
	void filesDropped(File[] files);
}
