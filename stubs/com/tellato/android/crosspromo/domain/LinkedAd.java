/*
 * Stand-in for the maker's cross-promotion library: one promoted app, its name and store link.
 */
package com.tellato.android.crosspromo.domain;

public class LinkedAd {

    public final String name;
    public final String link;

    public LinkedAd(String name, String link) {
        this.name = name;
        this.link = link;
    }

    @Override
    public String toString() {
        return name;
    }
}
