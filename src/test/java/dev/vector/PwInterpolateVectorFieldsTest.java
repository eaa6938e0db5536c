/*
 * Loads a 4 by 4 square, adds fields with viewer commands and opens the interpolation workshop. It
 * checks the vertex and element results the workshop appends, how its Field settings weight the
 * inputs, and that a repeated setGeometry adds no second result.
 */
package dev.vector;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.PuViewerRun;
import jv.geom.PgPointSet;
import jv.geom.PgVectorField;
import jv.viewer.PvViewer;

/**
 * Interpolation of the vector fields of a square of two triangles through the viewer stand-in.
 */
class PwInterpolateVectorFieldsTest {
	@TempDir
	Path	dir;

	/**
	 * The fields are added before the workshop opens, and the returned geometry is the live object
	 * the workshop writes into.
	 */
	PgPointSet open(PvViewer v, String... fields) throws Exception {
		v.command("load " + PuViewerRun.obj(dir, "sq", "v 0 0 0\nv 4 0 0\nv 4 4 0\nv 0 4 0\nf 1 2 3\nf 1 3 4\n"));
		for (String f : fields)
			v.command("field sq " + f);
		v.command("workshop dev.vector.PwInterpolateVectorFields");
		return (PgPointSet)v.getGeometry("sq");
	}
	/**
	 * Uses a 1e-12 tolerance because weighted sums such as 1/3 are not exact in binary.
	 */
	static void assertVector(PgVectorField f, int i, double... x) {
		assertArrayEquals(x, f.getVector(i).m_data, 1e-12);
	}

	@Test
	void interpolatesByWeights() throws Exception {
		PvViewer v = new PvViewer();
		PgPointSet g = open(v, "vertex 1 0 0", "vertex 0 2 0 0 0 2", "element 0 0 3");
		// Three input fields plus one vertex result and one element result make five.
		assertEquals(5, g.getNumVectorFields());
		PgVectorField vf = g.getVectorField(3), ef = g.getVectorField(4);
		assertEquals("Interpolated vertex field", vf.getName());
		assertEquals("Interpolated element field", ef.getName());
		assertVector(vf, 1, 0.5, 0, 1);
		assertVector(ef, 1, 0, 0, 3);
		String out = PuViewerRun.printed(v, "set Field 1 0.5", "set Field 3 0");
		// Each of the two settings redraws sq once, so splitting on the message gives three
		// pieces.
		assertEquals(2, out.split("display: updated sq").length-1);
		assertVector(vf, 0, 1/3., 4/3., 0);
		assertVector(ef, 0, 0, 0, 0);
		// With Fields 1 and 2, the two vertex inputs, both at 0, the vertex result is the zero
		// vector.
		PuViewerRun.printed(v, "set Field 2 0", "set Field 1 0");
		assertVector(vf, 3, 0, 0, 0);
		v.dispose();
	}

	@Test
	void addsOneResultOfAKindOnlyOnce() throws Exception {
		PvViewer v = new PvViewer();
		PgPointSet g = open(v, "vertex 1 2 3");
		PwInterpolateVectorFields ws = (PwInterpolateVectorFields)v.getWorkshop();
		// Setting the same geometry again must not append another result.
		ws.setGeometry(g);
		// One input field and one result make the two fields checked below.
		assertEquals(1, ws.m_numVectorFields);
		assertEquals(2, g.getNumVectorFields());
		// With a lone vertex input, the result at vertex 2 takes its value (1,2,3).
		assertVector(g.getVectorField(1), 2, 1, 2, 3);
		assertEquals(PgVectorField.VERTEX_BASED, g.getVectorField(1).getBasedOn());
		v.dispose();
	}
}
