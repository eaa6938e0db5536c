// Stand-in for the unavailable viewer library jvx.*: a small working replacement, members its callers use.
package jvx.geom;

import java.util.LinkedHashMap;
import java.util.Map;

import jv.geom.PgBndPolygon;
import jv.geom.PgElementSet;
import jv.vecmath.PiVector;

/**
 * Boundaries of element sets.
 */
public class PwBoundary {
	/**
	 * Chains the edges used by one element only into closed loops and stores them as the set's
	 * boundaries.
	 */
	public static void makeBoundary(PgElementSet set) {
		// directed edge a-b of element e, keyed by a, kept only while b-a is not met
		Map<Long, int[]> edge = new LinkedHashMap<Long, int[]>();
		int noe = set.getNumElements();
		for (int e = 0; e < noe; e++) {
			int[] v = set.getElement(e).m_data;
			for (int j = 0; j < v.length; j++) {
				int a = v[j], b = v[(j+1)%v.length];
				if (edge.remove(key(b, a)) == null) edge.put(key(a, b), new int[] {a, b, e});
			}
		}
		Map<Integer, int[]> from = new LinkedHashMap<Integer, int[]>();
		for (int[] ed : edge.values()) from.put(ed[0], ed);
		PgBndPolygon[] bnd = new PgBndPolygon[0];
		while (!from.isEmpty()) {
			int start = from.keySet().iterator().next();
			PiVector vi = new PiVector(1);
			vi.m_data[0] = start;
			PiVector ei = new PiVector();
			int[] ed;
			while ((ed = from.remove(vi.m_data[vi.getSize()-1])) != null) {
				vi.addEntry(ed[1]);
				ei.addEntry(ed[2]);
			}
			bnd = java.util.Arrays.copyOf(bnd, bnd.length+1);
			bnd[bnd.length-1] = new PgBndPolygon(vi, ei);
		}
		set.setBoundaries(bnd);
	}
	private static long key(int a, int b) {
		return ((long)a << 32) | b;
	}
}
