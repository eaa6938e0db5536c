// Stand-in for the unavailable viewer library jv.*: a small working replacement, members its callers use.
package jv.anim;

/**
 * Object animated by a PsAnimation.
 */
public interface PsTimeListenerIf {
	/** Shows the state at the event's time; true if done. */
	boolean setTime(PsTimeEvent timeEvent);
	/** The animation of this object. */
	PsAnimation getAnimation();
	/** Whether this object has an animation. */
	boolean hasAnimation();
	/** Sets the animation of this object. */
	void setAnimation(PsAnimation anim);
}
