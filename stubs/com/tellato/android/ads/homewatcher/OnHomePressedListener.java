/*
 * Stand-in for the maker's Home-key watcher listener (com.tellato.android.ads.homewatcher).
 */
package com.tellato.android.ads.homewatcher;

public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
