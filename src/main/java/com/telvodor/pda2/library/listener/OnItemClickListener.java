/*
 * Single-method callback taking an int position, so a lambda can implement it.
 */
package com.telvodor.pda2.library.listener;

@FunctionalInterface
public interface OnItemClickListener {
    void onItemClick(int position);
}
