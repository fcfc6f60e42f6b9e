/*
 * Holds a single shared boxed Boolean constant whose value is false.
 */
package com.telvodor.pda2;

public final class Constants {
    public static final Boolean FALSE_FLAG = false;
}
