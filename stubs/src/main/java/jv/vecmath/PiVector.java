// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.vecmath;

/**
 * Vector of integers, its entries in the public array m_data.
 */
public class PiVector implements Cloneable {
	public int[]	m_data;

	/** Empty vector. */
	public PiVector() {
		m_data = new int[0];
	}
	/** Zero vector of the given size. */
	public PiVector(int size) {
		m_data = new int[size];
	}
	/** Vector holding the given entries. */
	public PiVector(int first, int... rest) {
		m_data = new int[rest.length+1];
		m_data[0] = first;
		System.arraycopy(rest, 0, m_data, 1, rest.length);
	}
	/** Number of entries. */
	public int getSize() {
		return m_data.length;
	}
	/** Changes the size, keeping the leading entries, new ones zero. */
	public void setSize(int size) {
		m_data = java.util.Arrays.copyOf(m_data, size);
	}
	/** Sets every entry to value. */
	public void setConstant(int value) {
		java.util.Arrays.fill(m_data, value);
	}
	/** Appends an entry. */
	public void addEntry(int value) {
		setSize(m_data.length+1);
		m_data[m_data.length-1] = value;
	}
	/** Reverses the order of the entries. */
	public void invert() {
		for (int i = 0, j = m_data.length-1; i < j; i++, j--) {
			int t = m_data[i];
			m_data[i] = m_data[j];
			m_data[j] = t;
		}
	}
	/** Deep copy. */
	public PiVector clone() {
		PiVector v = new PiVector();
		v.m_data = m_data.clone();
		return v;
	}
	/** Copy of the array with the new length, new places null. */
	public static PiVector[] realloc(PiVector[] v, int size) {
		return java.util.Arrays.copyOf(v, size);
	}
	/** Entries in brackets. */
	public String toString() {
		return java.util.Arrays.toString(m_data);
	}
}
