/*
 * Callback that takes an object and a target in one call.
 */
package com.telvodor.pda2.callback;

public interface Consumer<O, T> {
    void accept(O obj, T target);
}
