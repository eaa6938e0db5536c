/*
 * Tests the comparator that orders point indices of a PgPointSet coordinate by coordinate from a
 * start dimension. It also tests the InvalidParameterException checks on its constructor, its
 * indices and its setters.
 */
package dev.util.kdtree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import jv.geom.PgPointSet;
import jv.vecmath.PdVector;

class PuKdTreeLexCompTest {
	/**
	 * Index i of the returned set is the i-th triple, as a 3D vertex.
	 */
	static PgPointSet points(double[]... v) {
		PgPointSet ps = new PgPointSet(3);
		for (double[] p : v) ps.addVertex(new PdVector(p[0], p[1], p[2]));
		return ps;
	}

	/** Sorted from the start dimension on, wrapping around, ties broken by the next dimensions. */
	@Test
	void order() {
		PuKdTreeLexComp c = new PuKdTreeLexComp(0, 3, points(new double[][] {{1, 0, 5}, {1, 2, 0}, {0, 2, 0}, {0, 2, 0}}));
		// Start 0: x is 1,1,0, so 2 comes first, and 0 precedes 1 on y. Start 1: y is 0,2,2, and 1
		// ties with 2 on y and z, so wrapping to x puts 2 first. Start 2: z is 5,0,0, and x puts 2
		// before 1.
		String[] expected = {"[2, 0, 1]", "[0, 2, 1]", "[2, 1, 0]"};
		for (int d = 0; d < 3; d++) {
			c.setStartDimension(d);
			List<Integer> ind = new ArrayList<>(List.of(0, 1, 2));
			ind.sort(c);
			assertEquals(expected[d], ind.toString());
		}
		// Points 2 and 3 have equal coordinates yet compare unequal, and swapping the arguments
		// flips the sign.
		assertEquals(0, c.compare(3, 3));
		assertNotEquals(0, c.compare(2, 3));
		assertEquals(-c.compare(2, 3), c.compare(3, 2));
	}

	/** Bad constructor arguments, indices out of range, and setters breaking start < dimension throw. */
	@Test
	void errors() {
		PgPointSet ps = points(new double[] {0, 0, 0});
		PuKdTreeLexComp c = new PuKdTreeLexComp(2, 3, ps);
		// compare(0, 1) fails because the set holds one point, and setDimension(2) fails while the
		// start is 2.
		Executable[] bad = {() -> new PuKdTreeLexComp(-1, 3, ps), () -> new PuKdTreeLexComp(0, 0, ps),
				() -> new PuKdTreeLexComp(3, 3, ps), () -> new PuKdTreeLexComp(0, 3, null), () -> c.compare(-1, 0),
				() -> c.compare(0, 1), () -> c.setStartDimension(-1), () -> c.setStartDimension(3),
				() -> c.setDimension(0), () -> c.setDimension(2)};
		for (Executable e : bad)
			assertThrows(InvalidParameterException.class, e);
		// The start drops to 0 first so that dimension 2 keeps start below dimension.
		c.setStartDimension(0);
		c.setDimension(2);
		assertEquals(2, c.getDimension());
	}
}
