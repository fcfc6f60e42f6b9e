/*
 * Updater that removes the entry at a list position; as with List.remove(int), an index outside
 * 0..size-1 throws IndexOutOfBoundsException.
 */
package com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add;

import com.telvodor.pda2.arch.mvvm.StateViewModel;

public final class RemoveAtAction implements StateViewModel.StateUpdater {
    public final int index;

    public RemoveAtAction(int idx) {
        index = idx;
    }

    @Override
    public final Object update(Object viewState) {
        ((VmLogisticsOrderEntryAdd.AddViewState) viewState).entries.remove(index);
        return viewState;
    }
}
