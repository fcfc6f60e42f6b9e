/*
 * Works out the next option40 value from the tapped tag and the value it held before, then writes
 * it into the settings state.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_setting;

import com.telvodor.pda2.arch.mvvm.StateViewModel;

final class ToggleOption40Updater implements StateViewModel.StateUpdater<VmFindOrderByGoodsSetting.SettingValue> {
    private final String value;
    private final String previous;

    public ToggleOption40Updater(String value, String previous) {
        this.value = value;
        this.previous = previous;
    }

    @Override
    public final VmFindOrderByGoodsSetting.SettingValue update(VmFindOrderByGoodsSetting.SettingValue state) {
        String option40 = value;
        // A tag of "0" flips between "0" and "2": previous "0" gives "2", any other previous gives
        // "0". Any tag other than "0" is stored as it is.
        if ("0".equals(option40)) {
            if ("0".equals(previous)) {
                option40 = "2";
            } else {
                option40 = "0";
            }
        }

        state.option40 = option40;
        return state;
    }
}
