/*
 * Overwrites the settings state's displayText with a string already worked out by
 * VmFindOrderByGoodsSetting.toggleDisplayField, and returns that same state object.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_setting;

import com.telvodor.pda2.arch.mvvm.StateViewModel;

final class FilterTextUpdater implements StateViewModel.StateUpdater<VmFindOrderByGoodsSetting.SettingValue> {
    private final String text;

    public FilterTextUpdater(String text) {
        this.text = text;
    }

    @Override
    public final VmFindOrderByGoodsSetting.SettingValue update(VmFindOrderByGoodsSetting.SettingValue state) {
        state.displayText = text;
        return state;
    }
}
