/*
 * Each test loads a flat quad split into four triangles around the inner vertex (2.2, 1.6) into a
 * fresh viewer and opens the unit distance graph workshop. It then places start vertices in the
 * graph, presses the workshop's buttons and checks the grown graph with assertUnitGraph. The
 * helper run builds the viewer, then types more commands into that same viewer, and close disposes
 * it. The last test drives the workshop without a viewer, so v stays null there.
 */
package dev.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.PuViewerRun;
import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.viewer.PvViewer;

/**
 * The unit distance graph's buttons and sliders through the viewer stand-in, on a flat 4.3 by 3.7
 * rectangle of four triangles.
 */
class PwUnitDistanceGraphTest {
	@TempDir
	Path			dir;
	PvViewer		v;
	PgPolygonSet	graph;

	/**
	 * start is a comma separated list of "x y z" points, each added as a graph vertex before the
	 * lines run. Only what lines print is returned, not the loading output.
	 */
	String run(String start, String... lines) throws Exception {
		v = new PvViewer();
		v.command("load " + PuViewerRun.obj(dir, "r", "v 0 0 0\nv 4.3 0 0\nv 4.3 3.7 0\nv 0 3.7 0\nv 2.2 1.6 0\n"
				+ "f 1 2 5\nf 2 3 5\nf 3 4 5\nf 4 1 5\n"));
		v.command("workshop dev.geom.PwUnitDistanceGraph");
		graph = (PgPolygonSet)v.getGeometry("unitDistanceGraph");
		for (String p : start.split(","))
			v.command("vertex unitDistanceGraph " + p);
		return PuViewerRun.printed(v, lines);
	}
	String then(String... lines) throws Exception {
		return PuViewerRun.printed(v, lines);
	}
	double dist(int i, int j) {
		return PdVector.dist(graph.getVertex(i), graph.getVertex(j));
	}
	/** Polygon edges have length unit; vertices after the first numStart are at least unit from all. */
	void assertUnitGraph(double unit, int numStart) {
		for (int i = 0; i < graph.getNumPolygons(); i++) {
			int[] p = graph.getPolygon(i).m_data;
			for (int k = 1; k < p.length; k++)
				assertEquals(unit, dist(p[k-1], p[k]), 1e-9);
		}
		for (int i = numStart; i < graph.getNumVertices(); i++)
			for (int j = 0; j < i; j++)
				assertTrue(dist(i, j) > unit-1e-9);
	}
	@AfterEach
	void close() {
		if (v != null) v.dispose();
	}

	@Test
	void growsBreadthFirstAndPrintsCounts() throws Exception {
		run("2.1 1.9 0,3.05 2.2 0", "press Initial projection");
		assertEquals(4, graph.getNumVertices());
		// The quad lies in the plane z = 0, so the first vertex normal is (0, 0, 1).
		assertEquals(1.0, graph.getVertexNormal(0).m_data[2]);
		assertUnitGraph(1.0, 2);
		String out = then("press Breadth First", "press Print Histogram", "press Compute Jammed");
		int n = graph.getNumVertices();
		assertTrue(n > 12);
		assertUnitGraph(1.0, 2);
		assertTrue(out.contains(" cells of size "));
		int sum = 0;
		// The counts before " points with valence " must add up to the vertex count, so the
		// histogram counts each vertex exactly once.
		for (String line : out.split("\n"))
			if (line.contains(" points with valence "))
				sum += Integer.parseInt(line.split(" ")[0]);
		assertEquals(n, sum);
		// (?s) lets the dot match line breaks, and the output must end with the jammed count over
		// all n vertices.
		assertTrue(out.matches("(?s).*Jammed points: \\d+ of " + n + "\\s*"));
	}

	@Test
	void selectedPairGrowsDepthFirstAtSetDistance() throws Exception {
		// With one start vertex, Breadth First and Depth First each print the two-vertex message
		// once.
		String out = run("1.3 1.2 0", "press Breadth First", "press Depth First", "select unitDistanceGraph 0",
				"press add by selection", "press Add All Faces Geoemtry");
		assertEquals(2, out.split("Graph should have at least two vertices").length-1);
		assertTrue(out.contains("at least two selected vertices"));
		assertTrue(out.contains("No boundaries found"));
		// The new vertex lies sqrt(1.22) ≈ 1.105 from the first, not 1.2, which is why
		// assertUnitGraph below exempts the two start points.
		out = then("vertex unitDistanceGraph 2.4 1.3 0", "select unitDistanceGraph 1", "set Distance 1.2",
				"press add by selection", "press Depth First", "press Init by Cycles",
				"press Add Small Faces Geoemtry", "press Add All Faces Geoemtry");
		assertTrue(graph.getNumVertices() > 8);
		assertUnitGraph(1.2, 2);
		assertTrue(out.contains("No removed boundaries found"));
		// Each joined polyline of the graph gives a face in both orientations.
		PgElementSet faces = (PgElementSet)v.getGeometry("Geometry");
		assertEquals(0, faces.getNumElements()%2);
		for (int i = 0; i < faces.getNumElements(); i += 2) {
			int[] f = faces.getElement(i).m_data, g = faces.getElement(i+1).m_data;
			for (int k = 0; k < f.length; k++)
				assertEquals(f[k], g[f.length-1-k]);
		}
	}

	@Test
	void boundaryHeuristicSplitsAndJoinsLoops() throws Exception {
		run("2.1 1.9 0,3.05 2.2 0", "press Initial projection", "press Init by Boundary");
		int n = graph.getNumVertices();
		// Every vertex from index 4 on has a coordinate equal to 0, 4.3 or 3.7, so it lies on the
		// quad's boundary.
		for (int i = 4; i < n; i++) {
			double[] p = graph.getVertex(i).m_data;
			assertTrue(Math.min(Math.min(Math.abs(p[0]), Math.abs(p[1])), Math.min(Math.abs(p[0]-4.3), Math.abs(p[1]-3.7))) < 1e-9);
		}
		then("set BndRemove Size 5", "press Boundary Heuristic", "press Add Small Faces Geoemtry");
		assertTrue(graph.getNumVertices() > n);
		// The traced points may come closer to the start points; the points added after them may not.
		assertUnitGraph(1.0, n);
		PgElementSet small = (PgElementSet)v.getGeometry("Geometry");
		// The small faces are renamed before the next lookup of a geometry named "Geometry".
		small.setName("small");
		then("press Add All Faces Geoemtry");
		PgElementSet all = (PgElementSet)v.getGeometry("Geometry");
		// A split gives a loop of three; a join a loop through the inner start loop and the traced boundary.
		boolean bSplit = false, bJoin = false;
		for (int i = 0; i < small.getNumElements(); i++) {
			assertTrue(small.getElement(i).getSize() <= 5);
			bSplit |= small.getElement(i).getSize() == 3;
		}
		for (int i = 0; i < all.getNumElements(); i++) {
			int[] f = all.getElement(i).m_data;
			boolean bInner = false, bOuter = false;
			for (int k : f) {
				// Indices below 4 are the inner start loop from Initial projection; indices 4 to
				// n-1 are the traced boundary points.
				bInner |= k < 4;
				bOuter |= k >= 4 && k < n;
			}
			bJoin |= bInner && bOuter;
		}
		assertTrue(bSplit && bJoin);
		assertTrue(all.getNumElements() > small.getNumElements());
	}

	/** A corner, an edge or a whole element on the bisector plane of the pair: the two points beside it. */
	@Test
	void cornerOnBisectorPlane() throws Exception {
		// The pair (0,0,0) and (1,0,0) has the bisector plane x = 0.5. The first mesh has a corner
		// on that plane. The second has an edge and the whole triangle 2 3 5 in it.
		for (String mesh : new String[] {"v 2 -1 0\nv .5 3 0\nv -1 -1 0\nf 1 2 3\n",
				"v -1 0 0\nv .5 -1 0\nv .5 2 0\nv 2 0 0\nv .5 0 1\nf 1 2 3\nf 2 4 3\nf 2 3 5\n"}) {
			v = new PvViewer();
			v.command("load " + PuViewerRun.obj(dir, "t", mesh));
			v.command("workshop dev.geom.PwUnitDistanceGraph");
			graph = (PgPolygonSet)v.getGeometry("unitDistanceGraph");
			then("vertex unitDistanceGraph 0 0 0", "vertex unitDistanceGraph 1 0 0", "press Initial projection");
			assertEquals(4, graph.getNumVertices());
			assertUnitGraph(1.0, 2);
			v.dispose();
		}
	}

	/** A triangulated geometry without element normals gets them, and the graph grows on it. */
	@Test
	void triangulatedGeometryWithoutNormals() {
		// Without a viewer v stays null, so close disposes nothing.
		PgElementSet set = new PgElementSet(3);
		for (double[] p : new double[][] {{-2, -2, 0}, {3, -2, 0}, {0, 3, 0}})
			set.addVertex(new PdVector(p[0], p[1], p[2]));
		set.setNumElements(1);
		set.setElement(0, new PiVector(0, 1, 2));
		PwUnitDistanceGraph w = new PwUnitDistanceGraph();
		w.setGeometry(set);
		graph = w.m_graph;
		graph.addVertex(new PdVector(0, 0, 0));
		graph.addVertex(new PdVector(1, 0, 0));
		w.initPoints();
		assertEquals(4, graph.getNumVertices());
	}
}
