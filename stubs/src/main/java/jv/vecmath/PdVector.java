// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.vecmath;

/**
 * Vector of doubles, its entries in the public array m_data.
 */
public class PdVector implements Cloneable {
	public double[]	m_data;

	/** Zero vector of the given size. */
	public PdVector(int size) {
		m_data = new double[size];
	}
	/** Vector of three entries. */
	public PdVector(double x, double y, double z) {
		m_data = new double[] {x, y, z};
	}
	/** Number of entries. */
	public int getSize() {
		return m_data.length;
	}
	/** Entry at index i. */
	public double getEntry(int i) {
		return m_data[i];
	}
	/** Deep copy. */
	public PdVector clone() {
		PdVector v = new PdVector(0);
		v.m_data = m_data.clone();
		return v;
	}
	/** Copy of v, null for null. */
	public static PdVector copyNew(PdVector v) {
		return v == null ? null : v.clone();
	}
	/** Deep copy of an array of vectors, null for null. */
	public static PdVector[] copyNew(PdVector[] v) {
		if (v == null) return null;
		PdVector[] res = new PdVector[v.length];
		for (int i = 0; i < v.length; i++) res[i] = copyNew(v[i]);
		return res;
	}
	/** Entry-wise maximum of v[0..n-1] into res. */
	public static void max(PdVector res, PdVector[] v, int n) {
		extreme(res, v, n, 1.);
	}
	/** Entry-wise minimum of v[0..n-1] into res. */
	public static void min(PdVector res, PdVector[] v, int n) {
		extreme(res, v, n, -1.);
	}
	private static void extreme(PdVector res, PdVector[] v, int n, double sign) {
		for (int k = 0; k < res.m_data.length; k++) {
			double e = Double.NEGATIVE_INFINITY;
			for (int i = 0; i < n; i++) e = Math.max(e, sign*v[i].m_data[k]);
			res.m_data[k] = sign*e;
		}
	}
	/** Euclidean distance of v and w. */
	public static double dist(PdVector v, PdVector w) {
		return subNew(v, w).length();
	}
	/** Dot product. */
	public static double dot(PdVector v, PdVector w) {
		double s = 0.;
		for (int i = 0; i < v.m_data.length; i++) s += v.m_data[i]*w.m_data[i];
		return s;
	}
	/** New vector v-w. */
	public static PdVector subNew(PdVector v, PdVector w) {
		return blendNew(1., v, -1., w);
	}
	/** New vector a*v+b*w. */
	public static PdVector blendNew(double a, PdVector v, double b, PdVector w) {
		PdVector res = new PdVector(v.m_data.length);
		res.blend(a, v, b, w);
		return res;
	}
	/** New cross product v x w of 3D vectors. */
	public static PdVector crossNew(PdVector v, PdVector w) {
		double[] a = v.m_data, b = w.m_data;
		return new PdVector(a[1]*b[2]-a[2]*b[1], a[2]*b[0]-a[0]*b[2], a[0]*b[1]-a[1]*b[0]);
	}
	/** Signed angle from v to w in (-pi,pi], positive where (v x w).n is positive. */
	public static double angleWithOrientation(PdVector v, PdVector w, PdVector n) {
		PdVector c = crossNew(v, w);
		double a = Math.atan2(c.length(), dot(v, w));
		return dot(c, n) < 0. ? -a : a;
	}
	/** this -= v. */
	public void sub(PdVector v) {
		add(-1., v);
	}
	/** this += s*v. */
	public void add(double s, PdVector v) {
		for (int i = 0; i < m_data.length; i++) m_data[i] += s*v.m_data[i];
	}
	/** this *= s. */
	public void multScalar(double s) {
		for (int i = 0; i < m_data.length; i++) m_data[i] *= s;
	}
	/** Euclidean length. */
	public double length() {
		return Math.sqrt(dot(this, this));
	}
	/** this = a*v+b*w. */
	public void blend(double a, PdVector v, double b, PdVector w) {
		for (int i = 0; i < m_data.length; i++) m_data[i] = a*v.m_data[i]+b*w.m_data[i];
	}
	/** Scales to unit length; false, and unchanged, for the zero vector. */
	public boolean normalize() {
		double l = length();
		if (l == 0.) return false;
		multScalar(1./l);
		return true;
	}
}
