/*
 * Adapts ViewBindingAdapters.ItemClickListener to ItemClickHandler. Each click forwards the
 * clicked index together with the fixed position given at construction, so one handler can tell
 * several listeners apart.
 */
package com.telvodor.pda2.listener;

import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters.ItemClickListener;

public final class ItemClickBinder implements ItemClickListener {
    final ItemClickHandler handler;
    final int position;

    public ItemClickBinder(ItemClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onItemClick(int index) {
        handler.handleItemClick(position, index);
    }

    public interface ItemClickHandler {
        void handleItemClick(int position, int index);
    }
}
