/*
 * Stand-in for the maker's ads library (com.tellato.android.ads): what runs once an ad is closed.
 */
package com.tellato.android.ads;

public interface ActionAdListener {
    void startAction();
}
