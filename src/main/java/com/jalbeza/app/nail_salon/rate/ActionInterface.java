package com.jalbeza.app.nail_salon.rate;

/**
 * Interface used to
 * implement what should happen
 * touching a button
 */
public interface ActionInterface {
	
	/**
	 * Called with no event data, so one implementation can serve any actor.
	 */
	void startAction();
}
