// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.object;

/**
 * Receiver of update events.
 */
public interface PsUpdateIf {
	/** Handles an event; true if it was handled. */
	boolean update(Object event);
}
