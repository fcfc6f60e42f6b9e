/*
 * Implements Scaffold.OnItemClickListener by forwarding the clicked index and its fixed
 * construction-time position to an ItemClickResultHandler, and returns the handler's boolean
 * unchanged as the click result.
 */
package com.telvodor.pda2.listener;

import com.telvodor.pda2.ui.widget.Scaffold;

public final class ItemClickResultBinder implements Scaffold.OnItemClickListener {
    final ItemClickResultHandler handler;
    final int position;

    public ItemClickResultBinder(ItemClickResultHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public boolean onItemClick(int index) {
        return handler.handleItemClickResult(position, index);
    }

    public interface ItemClickResultHandler {
        boolean handleItemClickResult(int position, int index);
    }
}
