package com.jalbeza.app.nail_salon.interfaces;

/**
 * Called by the platform when a purchase has gone through.
 */
public interface AdsInterface
{
    void startAction();
}
