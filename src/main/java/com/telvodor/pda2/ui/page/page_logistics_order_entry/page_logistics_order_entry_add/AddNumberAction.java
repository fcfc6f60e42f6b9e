/*
 * State updater that appends one number to the add page's entry list, mutating the list in place
 * and returning the same state object, which must be an AddViewState.
 */
package com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add;

import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add.item.LogisticsNoItem;

public final class AddNumberAction implements StateViewModel.StateUpdater {
    public final String number;

    public AddNumberAction(String no) {
        number = no;
    }

    @Override
    public final Object update(Object viewState) {
        ((VmLogisticsOrderEntryAdd.AddViewState) viewState).entries.add(new LogisticsNoItem(number));
        return viewState;
    }
}
