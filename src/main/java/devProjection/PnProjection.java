package devProjection;

import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.vecmath.PdBary;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Projection of points onto surfaces.
 */
public class PnProjection {
	/** For every point the closest point on the triangles of elementSet, as barycentric coordinates in its element. */
	public static PdBary[] projectPointSetOntoElementSet(PgPointSet pointSet, PgElementSet elementSet) {
		int nov = pointSet.getNumVertices();
		PdBary[] bary = new PdBary[nov];
		for (int i = 0; i < nov; i++) {
			PdVector p = pointSet.getVertex(i);
			bary[i] = new PdBary(3);
			double best = Double.POSITIVE_INFINITY;
			for (int e = 0; e < elementSet.getNumElements(); e++) {
				PiVector t = elementSet.getElement(e);
				PdVector[] c = new PdVector[3];
				for (int k = 0; k < 3; k++)
					c[k] = elementSet.getVertex(t.m_data[k]);
				// coordinates of the foot of the perpendicular onto the plane of the triangle
				PdVector ab = PdVector.subNew(c[1], c[0]);
				PdVector ac = PdVector.subNew(c[2], c[0]);
				PdVector ap = PdVector.subNew(p, c[0]);
				double d00 = PdVector.dot(ab, ab), d01 = PdVector.dot(ab, ac), d11 = PdVector.dot(ac, ac);
				double d20 = PdVector.dot(ap, ab), d21 = PdVector.dot(ap, ac);
				double den = d00*d11 - d01*d01;
				double v = (d11*d20 - d01*d21)/den;
				double w = (d00*d21 - d01*d20)/den;
				double[][] cand = {{1.0-v-w, v, w}};
				// A foot outside the triangle gives way to the closest points on its three edges.
				if (!(v >= 0.0 && w >= 0.0 && v+w <= 1.0)) {
					cand = new double[3][3];
					for (int k = 0; k < 3; k++) {
						PdVector edge = PdVector.subNew(c[(k+1)%3], c[k]);
						double s = PdVector.dot(PdVector.subNew(p, c[k]), edge)/PdVector.dot(edge, edge);
						s = Math.max(0.0, Math.min(1.0, s));
						cand[k][k] = 1.0-s;
						cand[k][(k+1)%3] = s;
					}
				}
				for (double[] b : cand) {
					PdVector q = new PdVector(p.getSize());
					for (int k = 0; k < 3; k++)
						q.add(b[k], c[k]);
					double d = PdVector.dist(p, q);
					if (d < best) {
						best = d;
						bary[i].m_data = b;
						bary[i].m_elementInd = e;
					}
				}
			}
		}
		return bary;
	}
}
