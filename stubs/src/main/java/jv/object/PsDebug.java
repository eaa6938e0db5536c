// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.object;

/**
 * Messages of the viewer, one printed line each.
 */
public final class PsDebug {
	/** Prints a message. */
	public static void message(String text) {
		System.out.println(text);
	}
	/** Prints a warning. */
	public static void warning(String text) {
		System.out.println("Warning: " + text);
	}
	/** Prints a notification. */
	public static void notify(String text) {
		System.out.println("Notify: " + text);
	}
}
