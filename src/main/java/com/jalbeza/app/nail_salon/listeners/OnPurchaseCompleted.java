package com.jalbeza.app.nail_salon.listeners;

/**
 * Callback invoked after a purchase is completed
 */
public interface OnPurchaseCompleted {
	
	/**
	 * Takes no arguments, so implementers keep any state they need themselves.
	 */
	void postPurchaseAction();
}
