package com.jalbeza.app.nail_salon.interfaces;

/**
 * Called by the platform when a rewarded ad was watched to the end, or was not.
 */
public interface AdRewardsInterface
{
    void startActionSuccess();

    void startActionFailed();
}
