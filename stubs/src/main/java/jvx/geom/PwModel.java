// Stand-in for the unavailable viewer library jvx.*: a small working replacement, members its callers use.
package jvx.geom;

import jv.geom.PgElementSet;
import jv.vecmath.PdVector;

/**
 * Modelling operations on element sets.
 */
public class PwModel {
	/**
	 * Gives every element its own copies of its vertices, moved toward the element's centre to f
	 * times their distance; corner textures and element normals stay.
	 */
	public static void shrink(PgElementSet set, double f) {
		PdVector[] vertex = set.getVertices();
		int noe = set.getNumElements();
		int nov = 0;
		for (int i = 0; i < noe; i++) nov += set.getElement(i).getSize();
		set.setNumVertices(0);
		set.setNumVertices(nov);
		nov = 0;
		for (int i = 0; i < noe; i++) {
			int[] e = set.getElement(i).m_data;
			PdVector centre = new PdVector(vertex[e[0]].getSize());
			for (int j : e) centre.add(1./e.length, vertex[j]);
			for (int j = 0; j < e.length; j++, nov++) {
				set.setVertex(nov, PdVector.blendNew(1.-f, centre, f, vertex[e[j]]));
				e[j] = nov;
			}
		}
	}
}
