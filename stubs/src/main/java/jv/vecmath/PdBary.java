// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.vecmath;

/**
 * Barycentric coordinates of a point with respect to the element m_elementInd.
 */
public class PdBary extends PdVector {
	public int	m_elementInd = -1;

	/** Zero coordinates of the given size. */
	public PdBary(int size) {
		super(size);
	}
}
