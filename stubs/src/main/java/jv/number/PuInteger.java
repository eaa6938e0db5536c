// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.number;

/**
 * Integer parameter.
 */
public class PuInteger extends PuParameter {
	/** Parameter of the given name. */
	public PuInteger(String name) {
		super(name);
	}
	/** Sets the default bounds; line and page steps are for sliders. */
	public void setDefBounds(int min, int max, int line, int page) {
		m_min = min;
		m_max = max;
	}
	/** Sets the default value. */
	public void setDefValue(int value) {
		m_def = value;
	}
	/** The value. */
	public int getValue() {
		return (int)m_value;
	}
	/** Sets the value, clamped to the bounds, and tells the listeners. */
	public void setValue(int value) {
		set(value);
	}
	double round(double value) {
		return Math.round(value);
	}
	String text() {
		return String.valueOf(getValue());
	}
}
