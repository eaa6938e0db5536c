// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.project;

import java.util.ArrayList;
import java.util.List;

import jv.object.PsUpdateIf;

/**
 * Base of all geometries: a name and the listeners told of its updates.
 */
public abstract class PgGeometry implements Cloneable, PsUpdateIf {
	protected String			m_name = "Geometry";
	private List<PsUpdateIf>	m_listener = new ArrayList<PsUpdateIf>();

	/** Name of the geometry. */
	public String getName() {
		return m_name;
	}
	/** Sets the name. */
	public void setName(String name) {
		m_name = name;
	}
	/** Registers a listener told of every update, the geometry as event. */
	public void addUpdateListener(PsUpdateIf listener) {
		if (!m_listener.contains(listener)) m_listener.add(listener);
	}
	/** Unregisters a listener. */
	public void removeUpdateListener(PsUpdateIf listener) {
		m_listener.remove(listener);
	}
	/** Tells every listener that this geometry changed. */
	public boolean update(Object event) {
		for (PsUpdateIf l : new ArrayList<PsUpdateIf>(m_listener)) l.update(this);
		return true;
	}
	/** Deep copy without listeners. */
	public Object clone() {
		try {
			PgGeometry g = (PgGeometry)super.clone();
			g.m_listener = new ArrayList<PsUpdateIf>();
			g.copy(this);
			return g;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
	/** Takes a deep copy of the data of geom; name and listeners stay. */
	public void copy(PgGeometry geom) {
	}
}
