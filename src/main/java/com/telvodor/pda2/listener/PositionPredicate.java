/*
 * Implements Scaffold.BackPressListener by asking a PositionChecker whether its fixed position is
 * enabled, and returns that answer as the back-press result.
 */
package com.telvodor.pda2.listener;

import com.telvodor.pda2.ui.widget.Scaffold;

public final class PositionPredicate implements Scaffold.BackPressListener {
    final PositionChecker target;
    final int position;

    public PositionPredicate(PositionChecker target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public boolean onBackPressed() {
        return target.isItemEnabled(position);
    }

    public interface PositionChecker {
        boolean isItemEnabled(int position);
    }
}
