/*
 * Stand-in for the maker's cross-promotion library (com.tellato.android.crosspromo): the places
 * where a promo list is shown.
 */
package com.tellato.android.crosspromo;

public enum AdLocations {
    offerwall,
    menu
}
