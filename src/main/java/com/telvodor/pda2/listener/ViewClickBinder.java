/*
 * Implements ViewBindingAdapters.ViewClickListener by handing the clicked view and the fixed
 * position chosen at construction to a ViewClickHandler, so one handler can tell several bound
 * views apart.
 */
package com.telvodor.pda2.listener;

import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters.ViewClickListener;

public final class ViewClickBinder implements ViewClickListener {
    final ViewClickHandler handler;
    final int position;

    public ViewClickBinder(ViewClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        handler.handleViewClick(position, view);
    }

    public interface ViewClickHandler {
        void handleViewClick(int position, android.view.View view);
    }
}
