/*
 * Implements ViewBindingAdapters.ItemLongClickListener by passing each long-pressed index, plus
 * the fixed position set at construction, to an ItemLongClickHandler, so one handler can serve
 * several lists and tell them apart.
 */
package com.telvodor.pda2.listener;

import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters.ItemLongClickListener;

public final class ItemLongClickBinder implements ItemLongClickListener {
    final ItemLongClickHandler handler;
    final int position;

    public ItemLongClickBinder(ItemLongClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onItemLongClick(int index) {
        handler.handleItemLongClick(position, index);
    }

    public interface ItemLongClickHandler {
        void handleItemLongClick(int position, int index);
    }
}
