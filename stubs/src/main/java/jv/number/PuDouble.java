// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.number;

/**
 * Double parameter.
 */
public class PuDouble extends PuParameter {
	/** Parameter of the given name. */
	public PuDouble(String name) {
		super(name);
	}
	/** Sets the default bounds; line and page steps are for sliders. */
	public void setDefBounds(double min, double max, double line, double page) {
		m_min = min;
		m_max = max;
	}
	/** Sets the default value. */
	public void setDefValue(double value) {
		m_def = value;
	}
	/** The value. */
	public double getValue() {
		return m_value;
	}
	/** Sets the value, clamped to the bounds, and tells the listeners. */
	public void setValue(double value) {
		set(value);
	}
	double round(double value) {
		return value;
	}
	String text() {
		return String.valueOf(m_value);
	}
}
