// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.object;

/**
 * Message table of a package.
 */
public abstract class PsResource {
	/** The messages of this table. */
	public abstract String[] getMessages();
}
