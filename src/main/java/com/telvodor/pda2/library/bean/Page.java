/*
 * Key and display name pair. toString returns the name, so it displays by name.
 */
package com.telvodor.pda2.library.bean;

public class Page {
    public String key;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
