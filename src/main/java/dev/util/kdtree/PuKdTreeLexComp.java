/*
 * Comparator that orders vertex indices of a point set by their coordinates, read
 * lexicographically from a chosen start coordinate and wrapping around through every coordinate
 * below dimension. The constructor and both setters keep 0 <= startDimension < dimension, so
 * compare visits each coordinate index exactly once. Vertices are looked up in the point set on
 * every call, so editing vertices changes the order of later comparisons.
 */
package dev.util.kdtree;

import java.security.InvalidParameterException;
import java.util.Comparator;

import jv.geom.PgPointSet;
import jv.vecmath.PdVector;

public class PuKdTreeLexComp implements Comparator<Integer> {

	private int				startDimension;

	private int				dimension;

	private PgPointSet		pointSet;

	/**
	 * Rejects, in this order, a negative startDimension or non-positive dimension, a
	 * startDimension not below dimension, and a null point set.
	 */
	public PuKdTreeLexComp(int startDimension, int dimension, PgPointSet pointSet) throws InvalidParameterException {
		if (startDimension < 0 || dimension <= 0) {
			throw new InvalidParameterException(
					"Can only initialize a Lexicographical Comparator on startDimension" + "greater equal to 0 and dimension greater than 0, but was given startDimension  "
							+ startDimension + " and dimension " + dimension + ".");
		}
		if (startDimension >= dimension) {
			throw new InvalidParameterException(
					"Can only initialize a Lexicographical Comparator on a startDimension less than dimension, " + "but was given dimension " + dimension
							+ " and startDimension " + startDimension + ".");
		}
		if (pointSet == null) {
			throw new InvalidParameterException("Cannot build a comparator on a NULL point set.");
		}

		this.startDimension = startDimension;
		this.dimension = dimension;
		this.pointSet = pointSet;
	}

	@Override
	public int compare(Integer indexA, Integer indexB) {
		// Both indices must address existing vertices; a null Integer already throws on unboxing
		// before this check.
		if (indexA < 0 || indexB < 0 || indexA >= pointSet.getNumVertices() || indexB >= pointSet.getNumVertices()) {
			throw new InvalidParameterException("At least one of the given indices lies out of range.");
		}
		int d = this.startDimension;
		PdVector arg0 = pointSet.getVertex(indexA);
		PdVector arg1 = pointSet.getVertex(indexB);
		// The start coordinate decides first; the loop below looks at the other coordinates only
		// on a tie here.
		if (arg0.getEntry(d) < arg1.getEntry(d)) {
			return -1;
		} else if (arg0.getEntry(d) > arg1.getEntry(d)) {
			return 1;
		}
		// Steps through the remaining coordinates modulo dimension; with dimension 3 and
		// startDimension 2 the order is 2, 0, 1, and the loop stops when d wraps back to 2.
		d = (d + 1) % this.dimension;
		while (d != this.startDimension) {
			if (arg0.getEntry(d) < arg1.getEntry(d)) {
				return -1;
			} else if (arg0.getEntry(d) > arg1.getEntry(d)) {
				return 1;
			}
			d = (d + 1) % this.dimension;
		}
		// Vertices equal in every compared coordinate are ordered by the hash codes of their
		// vectors, so 0 results only when these match as well.
		if (arg0.hashCode() > arg1.hashCode()) {
			return 1;
		} else if (arg0.hashCode() < arg1.hashCode()) {
			return -1;
		}
		return 0;
	}

	public int getStartDimension() {
		return startDimension;
	}

	// TODO find way to modify startDimension and dimension safely!
	public void setStartDimension(int startDimension) throws InvalidParameterException {
		// Checked against the current dimension, so raising both values needs setDimension first:
		// going from start 1, dimension 2 to start 3, dimension 4 throws if setStartDimension(3)
		// is called before setDimension(4).
		if (startDimension < 0) {
			throw new InvalidParameterException("Can only set startDimension to a value " + "greater equal than 0, but was given value " + startDimension + ".");
		}
		if (startDimension >= dimension) {
			throw new InvalidParameterException("Can only set a startDimension strictly less " + "to the dimension, but was set dimension " + dimension
					+ " and given startDimension " + startDimension + ".");
		}
		this.startDimension = startDimension;
	}

	public int getDimension() {
		return dimension;
	}

	// TODO find way to modify startDimension and dimension safely!
	public void setDimension(int dimension) throws InvalidParameterException {
		if (dimension <= 0) {
			throw new InvalidParameterException("Can only set dimension to a value " + "strictly greater than 0, but was given value " + dimension + ".");
		}
		// Lowering dimension to or below the current startDimension is refused; with
		// startDimension 2, any dimension up to 2 throws, so shrink startDimension first.
		if (startDimension >= dimension) {
			throw new InvalidParameterException("Can only set a dimension strictly greater "
					+ "to the startDimension, but was given dimension " + dimension + " and set startDimension " + startDimension + ".");
		}
		this.dimension = dimension;
	}

}
