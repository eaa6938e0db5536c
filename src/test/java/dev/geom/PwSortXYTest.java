package dev.geom;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.PuViewerRun;
import jv.viewer.PvViewer;

class PwSortXYTest {
	/** A 3x3 lattice, point (j, i) slightly moved, in scrambled order: rows layout fails every order. */
	static final String LATTICE = "2.1 0;0 2.1;1 1.05;2 2.05;.1 .1;1.1 1.9;1.9 1.1;.9 -.1;-.1 .9";
	@TempDir
	Path dir;
	PvViewer v;
	PwSortXY ws;
	PwSortXY_IP ip;

	void open(String points) throws Exception {
		v = v == null ? new PvViewer() : v;
		v.command("load " + PuViewerRun.obj(dir, "pts", ("v " + points.replace(";", " 0\nv ") + " 0\n")));
		v.command("workshop dev.geom.PwSortXY");
		ws = (PwSortXY)v.getWorkshop();
		ip = (PwSortXY_IP)v.getInspector();
	}

	@AfterEach
	void close() {
		v.dispose();
	}

	String run(String... lines) throws Exception {
		return PuViewerRun.printed(v, lines);
	}

	double total() {
		return Double.parseDouble(ip.m_tTotalQuality.getText());
	}

	double x(int i, int j) {
		return ws.m_elementSet.getVertex(ws.m_matrix[i][j]).m_data[0];
	}

	double y(int i, int j) {
		return ws.m_elementSet.getVertex(ws.m_matrix[i][j]).m_data[1];
	}

	int[][] grid() {
		return Arrays.stream(ws.m_matrix).map(int[]::clone).toArray(int[][]::new);
	}

	/** 7 points completed to 9 by the upper corner, laid out by rows, by columns and randomly. */
	@Test
	void initialize() throws Exception {
		open("2.1 0;0 2.1;1 1;2 2;.1 .1;1.1 1.9;1.9 1.1");
		run("press Initialize");
		assertEquals(9, ws.m_elementSet.getNumVertices());
		assertArrayEquals(new double[] {2.1, 2.1, 0}, ws.m_elementSet.getVertex(8).m_data);
		assertArrayEquals(new int[][] {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}}, ws.m_matrix);
		assertArrayEquals(new int[] {0, 1, 4, 3}, ws.m_elementSet.getElement(0).m_data);
		assertEquals(4, ws.m_elementSet.getNumElements());
		assertEquals(ws.m_sum_jx_iy, total());
		run("check Columns", "press Initialize");
		assertArrayEquals(new int[][] {{0, 3, 6}, {1, 4, 7}, {2, 5, 8}}, ws.m_matrix);
		assertArrayEquals(new int[] {0, 3, 4, 1}, ws.m_elementSet.getElement(0).m_data);
		run("check Random", "press Initialize");
		assertEquals(9, ws.m_elementSet.getNumVertices());
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8}, Arrays.stream(ws.m_matrix).flatMapToInt(Arrays::stream).sorted().toArray());
	}

	/** Whether every cell has: c x near its column, r y near its row, x x growing along the row, y y down the column. */
	boolean holds(char f) {
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				if (f == 'c' && Math.round(x(i, j)) != j || f == 'r' && Math.round(y(i, j)) != i
						|| f == 'x' && j > 0 && x(i, j-1) > x(i, j) || f == 'y' && i > 0 && y(i-1, j) > y(i, j))
					return false;
		return true;
	}

	/** The one-pass sorts, each from the rows layout of the scrambled lattice. */
	@Test
	void onePassSorts() throws Exception {
		open(LATTICE);
		String[][] expect = {{"X to Columns", "c"}, {"Y to Rows", "r"}, {"Rows by X", "x"}, {"Columns by Y", "y"},
				{"Direct X Y", "crxy"}, {"Direct Y X", "crxy"}};
		for (char f : "crxy".toCharArray())
			assertTrue(!holds(f), "rows layout " + f);
		for (String[] e : expect) {
			run("press Initialize", "press " + e[0]);
			for (char f : e[1].toCharArray())
				assertTrue(holds(f), e[0] + " " + f);
		}
		assertEquals(30.15, total(), 1e-9);
	}

	/** Random Points, then the single steps: a swap exchanges two cells (neighbours for Swap Neigh) and raises Total; an even/odd pass orders the pairs it treats; Total never falls. */
	@Test
	void singleSteps() throws Exception {
		open(LATTICE);
		run("set Linear Size 4", "press Random Points");
		assertEquals(16, ws.m_elementSet.getNumVertices());
		assertEquals(9, ws.m_elementSet.getNumElements());
		for (int k = 0; k < 16; k++) {
			double[] p = ws.m_elementSet.getVertex(k).m_data;
			assertTrue(p[0] >= 0 && p[0] < 1 && p[1] >= 0 && p[1] < 1 && p[2] == 0);
		}
		String[] labels = {"Even X", "Even Y", "Odd X", "Odd Y", "Swap Neigh", "Swap Best"};
		for (int r = 0; r < 12; r++) {
			int t = r%6, d[] = {t%2, 1-t%2}, n = 4;
			int[][] g = grid();
			double before = total();
			run("press " + labels[t]);
			assertTrue(total() >= before-1e-9, labels[t]);
			int changed = 0, c[] = new int[16];
			for (int p = 0; p < n*n; p++) {
				int i = p/n, j = p%n;
				if (g[i][j] != ws.m_matrix[i][j])
					c[changed++] = p;
				if (t < 4 && i+d[0] < n && j+d[1] < n && (d[0] == 0 ? j : i)%2 == t/2)
					assertTrue(d[0] == 0 ? x(i, j) <= x(i, j+1) : y(i, j) <= y(i+1, j), labels[t]);
			}
			if (t >= 4)
				assertTrue(changed == 0 || changed == 2 && total() > before && (t == 5 || Math.abs(c[0]/n-c[1]/n)+Math.abs(c[0]%n-c[1]%n) == 1), labels[t]);
		}
	}

	/** After a repeated mode none of the steps it repeats changes the grid, and Total did not fall. */
	@Test
	void repeatsEndWhereNoStepRaisesTotal() throws Exception {
		open(LATTICE);
		run("set Linear Size 6", "press Random Points");
		String[][] steps = {{"|:Swap Neigh:|", "Swap Neigh"}, {"|:Swap Best:|", "Swap Best", "Swap Neigh"},
				{"|:sort row&col:|", "Rows by X", "Columns by Y"}, {"|:sort col&row:|", "Columns by Y", "Rows by X"},
				{"|:Even Odd:|", "Even X", "Even Y", "Odd X", "Odd Y"}};
		for (String[] s : steps) {
			run("check Random", "press Initialize");
			double before = total();
			run("press " + s[0]);
			assertTrue(total() >= before-1e-9, s[0]);
			int[][] g = grid();
			for (int k = 1; k < s.length; k++) {
				run("press " + s[k]);
				assertArrayEquals(g, ws.m_matrix, s[0] + " then " + s[k]);
			}
		}
	}

	/** The sums on a hand-made 2x2 grid, as the quality fields show them; on a best grid no swap of equal points is made. */
	@Test
	void rulesOn2x2() throws Exception {
		open("1 2;3 5;7 11;13 17");
		ws.m_matrix = new int[][] {{2, 0}, {3, 1}};
		ip.showQuality();
		assertEquals("4.0", ip.m_tQuality_jx.getText());
		assertEquals("22.0", ip.m_tQuality_iy.getText());
		assertEquals("26.0", ip.m_tTotalQuality.getText());
		open("0 0;1 0;1 1;1 1");
		run("press Swap Best");
		assertArrayEquals(new int[][] {{0, 1}, {2, 3}}, ws.m_matrix);
	}

	/** The KD layout of the lattice is the sorted grid, and the workshop's grid stays as it was; a square block splits columns first. */
	@Test
	void kdTreeLaysOutSortedGrid() throws Exception {
		open(LATTICE);
		String out = run("press KD Tree");
		assertArrayEquals(new int[][] {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}}, ws.m_matrix);
		run("press Direct X Y");
		String[] f = out.replaceAll("[^0-9.]+", " ").trim().split(" ");
		assertEquals(Double.parseDouble(ip.m_tQuality_jx.getText()), Double.parseDouble(f[0]), 1e-9);
		assertEquals(Double.parseDouble(ip.m_tQuality_iy.getText()), Double.parseDouble(f[1]), 1e-9);
		assertEquals(total(), Double.parseDouble(f[2]), 1e-9);
		assertEquals(1., Double.parseDouble(f[3]));
		open("0 3;1 2;2 1;3 0");
		assertTrue(run("press KD Tree").startsWith("KD Tree: Sum jx = 5.0, Sum iy = 4.0,"));
	}

	/** Eval NN on the scrambled and the sorted lattice; Run Exp. prints one line per experiment and leaves the fresh rows layout. */
	@Test
	void evaluations() throws Exception {
		open(LATTICE);
		assertTrue(run("press Eval NN").contains(": 0.6666666666666666" + System.lineSeparator()));
		assertTrue(run("press Direct X Y", "press Eval NN").contains(": 1.0" + System.lineSeparator()));
		String out = run("press Run Exp.");
		assertEquals(12, out.split("NN share").length-1);
		assertTrue(out.contains("Sort mode 9: Total = ") && out.contains("Even Odd: Total = ") && out.contains("KD Tree: Total = "));
		for (int p = 0; p < 100; p++)
			assertEquals(p, ws.m_matrix[p/10][p%10]);
		assertEquals(81, ws.m_elementSet.getNumElements());
	}
}
