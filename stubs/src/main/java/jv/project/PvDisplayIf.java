// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.project;

/**
 * A display that shows geometries.
 */
public interface PvDisplayIf {
	/** Shows the geometry in this display. */
	void addGeometry(PgGeometry geom);
	/** Whether the display shows the geometry. */
	boolean containsGeometry(PgGeometry geom);
	/** Tells the display that the event, a geometry or the display, changed. */
	boolean update(Object event);
}
