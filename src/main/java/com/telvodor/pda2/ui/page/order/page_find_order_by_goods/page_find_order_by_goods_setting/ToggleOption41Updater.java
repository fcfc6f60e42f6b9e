/*
 * Works out the next option41 value from the tapped tag and the value it held before, then writes
 * it into the settings state.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_setting;

import com.telvodor.pda2.arch.mvvm.StateViewModel;

final class ToggleOption41Updater implements StateViewModel.StateUpdater<VmFindOrderByGoodsSetting.SettingValue> {
    private final String value;
    private final String previous;

    public ToggleOption41Updater(String value, String previous) {
        this.value = value;
        this.previous = previous;
    }

    @Override
    public final VmFindOrderByGoodsSetting.SettingValue update(VmFindOrderByGoodsSetting.SettingValue state) {
        String option41 = value;
        // A tag of "0" flips between "0" and "5": previous "0" gives "5", any other previous gives
        // "0". Any tag other than "0" is stored as it is.
        if ("0".equals(option41)) {
            if ("0".equals(previous)) {
                option41 = "5";
            } else {
                option41 = "0";
            }
        }

        state.option41 = option41;
        return state;
    }
}
