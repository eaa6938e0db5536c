// Stand-in for the unavailable viewer library jvx.*: a small working replacement, members its callers use.
package jvx.geom;

import jv.geom.PgPolygonSet;
import jv.vecmath.PiVector;

/**
 * Clean-up operations on meshes.
 */
public class PwCleanMesh {
	/**
	 * Merges polylines that share an end vertex, reversing one where needed, until none do; a
	 * polyline whose ends meet is closed and ends with its first index.
	 */
	public static void joinPolygons(PgPolygonSet set) {
		for (int i = 0; i < set.getNumPolygons(); i++) {
			for (int j = i+1; j < set.getNumPolygons(); j++) {
				PiVector p = set.getPolygon(i), q = set.getPolygon(j);
				if (isClosed(p) || isClosed(q)) continue;
				if (first(p) == first(q) || last(p) == last(q)) q.invert();
				if (first(p) == last(q)) {
					PiVector t = p;
					p = q;
					q = t;
				}
				if (last(p) != first(q)) continue;
				for (int k = 1; k < q.getSize(); k++) p.addEntry(q.m_data[k]);
				set.setPolygon(i, p);
				for (int k = j+1; k < set.getNumPolygons(); k++) set.setPolygon(k-1, set.getPolygon(k));
				set.setNumPolygons(set.getNumPolygons()-1);
				i = -1;
				break;
			}
		}
	}
	private static boolean isClosed(PiVector p) {
		return p.getSize() > 1 && first(p) == last(p);
	}
	private static int first(PiVector p) {
		return p.m_data[0];
	}
	private static int last(PiVector p) {
		return p.m_data[p.getSize()-1];
	}
}
