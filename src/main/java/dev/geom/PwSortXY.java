package dev.geom;

import java.util.Arrays;
import java.util.Comparator;

import dev.util.kdtree.PuKdTreeLexComp;

import jv.geom.PgElementSet;
import jv.number.PuInteger;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

import jvx.project.PjWorkshop;

/**
 * PwSortXY	lays the vertices of a 2D point set out in an n by n grid of quads and sorts the grid
 * 			so that x grows along the rows and y along the columns.
 */
public class PwSortXY extends PjWorkshop {
	// parameters
	public PuInteger		m_iLinearSize;
	public int				m_initMode;
	public int				m_sortMode;

	// data maintained by this workshop
	public PgElementSet		m_elementSet;
	// m_matrix[i][j] is the vertex in row i, column j
	protected int[][]		m_matrix;
	protected double[]		m_x;
	protected double[]		m_y;

	// quality
	public double			m_sum_jx;
	public double			m_sum_iy;
	public double			m_sum_jx_iy;

	/** Workshop "Sort XY" with its Linear Size parameter. */
	public PwSortXY() {
		super("Sort XY");

		m_iLinearSize = new PuInteger("Linear Size");
		m_iLinearSize
			.setDefBounds(2, 50, 1, 5);
		m_iLinearSize
			.setDefValue(10);
		m_iLinearSize
			.addUpdateListener(this);
		m_iLinearSize
			.init();

		if (getClass() == PwSortXY.class)
			this.init();
	}

	/** Keeps the element set and lays out a first grid. */
	public void setGeometry(PgGeometry geom) {
		super.setGeometry(geom);
		m_elementSet = (PgElementSet)geom;
		initializeMatrix();
		setQuads();
	}

	/** Acknowledges a new Linear Size, which the next Random Points reads. */
	public boolean update(Object event) {
		if (event == m_iLinearSize)
			return true;
		return super.update(event);
	}

	/** Completes the vertices to a square number with copies of the bounding box's upper corner. */
	public void assureSquareNumber() {
		int nov = m_elementSet.getNumVertices();
		int n = (int)Math.ceil(Math.sqrt(nov));
		PdVector upper = m_elementSet.getBounds()[1];
		for (int k = nov; k < n*n; k++)
			m_elementSet.addVertex(upper);
	}

	/** Takes the x and y of every vertex as sort keys. */
	public void initializeSortVectors() {
		int nov = m_elementSet.getNumVertices();
		m_x = new double[nov];
		m_y = new double[nov];
		for (int v = 0; v < nov; v++) {
			m_x[v] = m_elementSet.getVertex(v).m_data[0];
			m_y[v] = m_elementSet.getVertex(v).m_data[1];
		}
	}

	/** Fills the grid by rows, by columns or randomly, as m_initMode says. */
	public void initializeMatrix() {
		assureSquareNumber();
		initializeSortVectors();
		int n = (int)Math.round(Math.sqrt(m_elementSet.getNumVertices()));
		int[] p = new int[n*n];
		for (int k = 0; k < n*n; k++)
			p[k] = k;
		if (m_initMode == 2) {
			for (int k = n*n-1; k > 0; k--) {
				int r = (int)(Math.random()*(k+1)), t = p[k];
				p[k] = p[r];
				p[r] = t;
			}
		}
		m_matrix = new int[n][n];
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				m_matrix[i][j] = m_initMode == 1 ? p[j*n+i] : p[i*n+j];
	}

	/** Sets the elements to the quads of the grid. */
	public void setQuads() {
		int n = m_matrix.length;
		m_elementSet.setNumElements((n-1)*(n-1));
		for (int i = 0; i < n-1; i++)
			for (int j = 0; j < n-1; j++)
				m_elementSet.setElement(i*(n-1)+j, new PiVector(m_matrix[i][j], m_matrix[i][j+1], m_matrix[i+1][j+1], m_matrix[i+1][j]));
	}

	/** Computes Sum jx, Sum iy and their sum, the Total. */
	public void computeQuality() {
		double[] q = quality(m_matrix);
		m_sum_jx = q[0];
		m_sum_iy = q[1];
		m_sum_jx_iy = q[0]+q[1];
	}

	/** Sorts the grid as m_sortMode says and sets the quads. */
	public void sort() {
		int mode = m_sortMode;
		if (mode == 5 || mode == 9)
			while (sortStep(mode-1));
		else if (mode == 6)
			while (sortStep(2) | sortStep(3));
		else if (mode == 7)
			while (sortStep(3) | sortStep(2));
		else
			sortStep(mode);
		setQuads();
	}

	/** One odd-even transposition pass: 0 Even X, 1 Even Y, 2 Odd X, 3 Odd Y; tells whether it swapped. */
	public boolean evenOddSort(int type) {
		int n = m_matrix.length, di = type%2, dj = 1-di;
		double[] key = di == 0 ? m_x : m_y;
		boolean bSwapped = false;
		for (int i = 0; i+di < n; i++) {
			for (int j = 0; j+dj < n; j++) {
				if ((di == 0 ? j : i)%2 == type/2 && key[m_matrix[i][j]] > key[m_matrix[i+di][j+dj]]) {
					swap(i*n+j, (i+di)*n+j+dj);
					bSwapped = true;
				}
			}
		}
		return bSwapped;
	}

	/** Repeats the four even-odd passes until a round swaps nothing. */
	public void evenOddUntilStable() {
		while (evenOddSort(0) | evenOddSort(1) | evenOddSort(2) | evenOddSort(3));
	}

	/** Replaces the vertices by Linear Size squared random points in the unit square and lays out the grid. */
	public void randomPoints() {
		int n = m_iLinearSize.getValue();
		m_elementSet.setNumVertices(n*n);
		for (int k = 0; k < n*n; k++)
			m_elementSet.setVertex(k, new PdVector(Math.random(), Math.random(), 0.));
		initializeMatrix();
		setQuads();
	}

	/** Prints and returns the share of vertices whose nearest neighbour lies in their 3x3 grid neighbourhood. */
	public double evaluateNeighbourhoodQuality() {
		double share = share(m_matrix);
		PsDebug.message("Nearest neighbour in 3x3 neighbourhood: " + share);
		return share;
	}

	/** Prints the sums and the nearest neighbour share of the KD tree layout. */
	public void evaluateKDTree() {
		int[][] m = kdLayout();
		double[] q = quality(m);
		PsDebug.message("KD Tree: Sum jx = " + q[0] + ", Sum iy = " + q[1] + ", Total = " + (q[0]+q[1]) + ", NN share = " + share(m));
	}

	/** Prints Total and nearest neighbour share of every sort mode, even-odd and KD tree, each from the grid as it stands. */
	public void runExperiments() {
		int[][] save = copy(m_matrix);
		int mode = m_sortMode;
		for (int k = 0; k < 12; k++) {
			m_matrix = copy(save);
			if (k < 10) {
				m_sortMode = k;
				sort();
			} else if (k == 10)
				evenOddUntilStable();
			else
				m_matrix = kdLayout();
			double[] q = quality(m_matrix);
			PsDebug.message((k < 10 ? "Sort mode " + k : k == 10 ? "Even Odd" : "KD Tree") + ": Total = " + (q[0]+q[1]) + ", NN share = " + share(m_matrix));
		}
		m_matrix = save;
		m_sortMode = mode;
		setQuads();
	}

	// === SUBROUTINES

	// One step of modes 0 to 4 and 8; tells whether the grid changed.
	private boolean sortStep(int mode) {
		int n = m_matrix.length;
		if (mode == 4 || mode == 8)
			return swapBest(mode == 4);
		int[][] old = copy(m_matrix);
		for (int l = 0; l < (mode < 2 ? 1 : n); l++) {
			int[] cells = new int[mode < 2 ? n*n : n];
			for (int k = 0; k < cells.length; k++)
				cells[k] = mode == 0 ? (k%n)*n+k/n : mode == 1 ? k : mode == 2 ? l*n+k : k*n+l;
			sortCells(cells, mode%2 == 0 ? m_x : m_y);
		}
		return !Arrays.deepEquals(old, m_matrix);
	}

	// Stable sort of the vertices in the given cells (numbered i*n+j) by key, back into these cells.
	private void sortCells(int[] cells, double[] key) {
		int n = m_matrix.length;
		Integer[] v = new Integer[cells.length];
		for (int k = 0; k < v.length; k++)
			v[k] = m_matrix[cells[k]/n][cells[k]%n];
		Arrays.sort(v, Comparator.comparingDouble(u -> key[u]));
		for (int k = 0; k < v.length; k++)
			m_matrix[cells[k]/n][cells[k]%n] = v[k];
	}

	// Swaps the pair of cells, neighbours only or any, that raises Total most; false if none does.
	private boolean swapBest(boolean bNeighbours) {
		int n = m_matrix.length, bp = -1, bq = -1;
		double best = 0.;
		for (int p = 0; p < n*n; p++) {
			// neighbours: only q = p+1 and q = p+n
			for (int q = p+1; q < n*n && (!bNeighbours || q <= p+n); q += bNeighbours ? n-1 : 1) {
				int di = q/n-p/n, dj = q%n-p%n;
				if (bNeighbours && Math.abs(di)+Math.abs(dj) != 1)
					continue;
				int u = m_matrix[p/n][p%n], v = m_matrix[q/n][q%n];
				double gain = dj*(m_x[u]-m_x[v]) + di*(m_y[u]-m_y[v]);
				if (gain > best) {
					best = gain;
					bp = p;
					bq = q;
				}
			}
		}
		if (bp < 0)
			return false;
		swap(bp, bq);
		return true;
	}

	private void swap(int p, int q) {
		int n = m_matrix.length, t = m_matrix[p/n][p%n];
		m_matrix[p/n][p%n] = m_matrix[q/n][q%n];
		m_matrix[q/n][q%n] = t;
	}

	private double[] quality(int[][] m) {
		double[] q = new double[2];
		for (int i = 0; i < m.length; i++) {
			for (int j = 0; j < m.length; j++) {
				q[0] += j*m_x[m[i][j]];
				q[1] += i*m_y[m[i][j]];
			}
		}
		return q;
	}

	// Share of the vertices whose nearest other vertex lies in their 3x3 neighbourhood of grid m.
	private double share(int[][] m) {
		int n = m.length, good = 0;
		for (int p = 0; p < n*n; p++) {
			int near = -1;
			double d = Double.MAX_VALUE;
			for (int q = 0; q < n*n; q++) {
				double e = PdVector.dist(m_elementSet.getVertex(m[p/n][p%n]), m_elementSet.getVertex(m[q/n][q%n]));
				if (q != p && e < d) {
					d = e;
					near = q;
				}
			}
			if (Math.abs(near/n-p/n) <= 1 && Math.abs(near%n-p%n) <= 1)
				good++;
		}
		return (double)good/(n*n);
	}

	// The grid's vertices laid out the KD tree way.
	private int[][] kdLayout() {
		int n = m_matrix.length;
		int[][] m = new int[n][n];
		Integer[] v = new Integer[n*n];
		for (int p = 0; p < n*n; p++)
			v[p] = m_matrix[p/n][p%n];
		kdBlock(v, 0, 0, 0, n, n, m);
		return m;
	}

	// Lays v[from..] into the block of rows by cols cells at (i0,j0), halving its longer side.
	private void kdBlock(Integer[] v, int from, int i0, int j0, int rows, int cols, int[][] m) {
		if (rows*cols == 1) {
			m[i0][j0] = v[from];
			return;
		}
		boolean bCols = cols >= rows;
		Arrays.sort(v, from, from+rows*cols, new PuKdTreeLexComp(bCols ? 0 : 1, 2, m_elementSet));
		int h = (bCols ? cols : rows)/2;
		if (bCols) {
			kdBlock(v, from, i0, j0, rows, h, m);
			kdBlock(v, from+rows*h, i0, j0+h, rows, cols-h, m);
		} else {
			kdBlock(v, from, i0, j0, h, cols, m);
			kdBlock(v, from+h*cols, i0+h, j0, rows-h, cols, m);
		}
	}

	private static int[][] copy(int[][] m) {
		int[][] c = new int[m.length][];
		for (int i = 0; i < m.length; i++)
			c[i] = m[i].clone();
		return c;
	}
}
