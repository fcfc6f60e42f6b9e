/*
 * Stateless updater, shared through INSTANCE, that empties the add page's entry list in place and
 * returns the same state object.
 */
package com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add;

import com.telvodor.pda2.arch.mvvm.StateViewModel;

public final class ClearListAction implements StateViewModel.StateUpdater {
    public static final ClearListAction INSTANCE = new ClearListAction();

    private ClearListAction() {
    }

    @Override
    public final Object update(Object viewState) {
        ((VmLogisticsOrderEntryAdd.AddViewState) viewState).entries.clear();
        return viewState;
    }
}
