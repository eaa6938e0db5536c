// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.object;

/**
 * Configuration of the viewer. The stand-in has no message tables.
 */
public final class PsConfig {
	/** The message of the given number; here always the given default text. */
	public static String getMessage(boolean bDev, int number, String text) {
		return text;
	}
}
