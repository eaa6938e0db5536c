// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.anim;

/**
 * Event of an animation at a time.
 */
public class PsTimeEvent {
	protected double	m_time;

	/** Event at the given time. */
	public PsTimeEvent(double time) {
		m_time = time;
	}
	/** The time. */
	public double getTime() {
		return m_time;
	}
}
