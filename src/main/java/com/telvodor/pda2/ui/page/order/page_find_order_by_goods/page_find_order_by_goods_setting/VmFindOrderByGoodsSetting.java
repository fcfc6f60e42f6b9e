/*
 * Backs the find-order-by-goods settings screen. createState loads every setting from
 * GoodsDataRepository under the keys "a38" to "a43", or uses a default when a key is absent. The
 * toggle methods read the current value and pass it, with the tapped tag, to an updater, so each
 * change is worked out against the latest state. onSave checks displayText, writes every field
 * back under the same keys and then closes the page.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_setting;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.ui.widget.Scaffold;

import app.util.ContextHolder;
import app.util.text.StringUtils;
import app.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VmFindOrderByGoodsSetting extends StateViewModel<VmFindOrderByGoodsSetting.SettingValue> {

    /**
     * Adds the field to displayText when it is missing and removes it when it is present. For
     * example, "18" toggled with "8" gives "1", and "1" toggled with "2" gives "12".
     */
    public void toggleDisplayField(String field) {
        String displayText = getCurrentValue().displayText;
        if (StringUtils.isNotEmpty(displayText) && displayText.contains(field)) {
            // replaceAll reads field as a regular expression and removes every place it occurs,
            // not only the first.
            displayText = displayText.replaceAll(field, "");
        } else {
            displayText += field;
        }

        updateState(new FilterTextUpdater(displayText));
    }

    @Override
    protected SettingValue createState(Bundle arguments) {
        SettingValue settingValue = new SettingValue();
        settingValue.menuItems = new ArrayList<>();
        // A single menu entry with id 1 and the save label, shown as enabled.
        settingValue.menuItems.add(new Scaffold.MenuEntry(1, ContextHolder.getString(R.string.p_save), true));

        settingValue.flag38 = GoodsDataRepository.getInstance().getObjectOr("a38", false);
        settingValue.flag39 = GoodsDataRepository.getInstance().getObjectOr("a39", false);
        settingValue.option40 = GoodsDataRepository.getInstance().getObjectOr("a40", "0");
        settingValue.option41 = GoodsDataRepository.getInstance().getObjectOr("a41", "0");
        settingValue.flag42 = GoodsDataRepository.getInstance().getObjectOr("a42", false);
        // displayText defaults to "18" when "a43" has never been saved.
        settingValue.displayText = GoodsDataRepository.getInstance().getObjectOr("a43", "18");
        return settingValue;
    }

    /**
     * Returns false and shows a toast, saving nothing, when displayText is empty or longer than
     * two characters. Otherwise it persists the settings, closes the page and returns true.
     */
    public boolean onSave() {
        SettingValue currentValue = getCurrentValue();
        if (StringUtils.isEmpty(currentValue.displayText)) {
            ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.setting_f_no_information_to_show));
            return false;
        } else if (currentValue.displayText.length() > 2) {
            ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.setting_f_select_at_most_two_display_message));
            return false;
        }

        GoodsDataRepository.getInstance().putObject("a38", currentValue.flag38);
        GoodsDataRepository.getInstance().putObject("a39", currentValue.flag39);
        // option40, option41 and displayText are stored as Integers, so each must hold decimal
        // digits or Integer.parseInt throws. For example, displayText "18" is stored as 18.
        GoodsDataRepository.getInstance().putObject("a40",
                Integer.parseInt(currentValue.option40));
        GoodsDataRepository.getInstance().putObject("a41",
                Integer.parseInt(currentValue.option41));
        GoodsDataRepository.getInstance().putObject("a42", currentValue.flag42);
        GoodsDataRepository.getInstance().putObject("a43",
                Integer.parseInt(currentValue.displayText));

        // The page closes only once every write has been done.
        RouteUtil.closePage();
        return true;
    }

    /**
     * Reads option40 before queuing the update, because the toggle rule depends on the previous
     * value.
     */
    public void toggleOption40(String tag) {
        String oldValue = getCurrentValue().option40;
        updateState(new ToggleOption40Updater(tag, oldValue));
    }

    public void toggleOption41(String tag) {
        String oldValue = getCurrentValue().option41;
        updateState(new ToggleOption41Updater(tag, oldValue));
    }

    /**
     * Mutable state shared by the updaters, which change its fields in place. option40, option41
     * and displayText are numeric strings that onSave parses.
     */
    public static class SettingValue {
        public List<Scaffold.MenuEntry> menuItems;

        public boolean flag38;
        public boolean flag39;
        public String option40;
        public String option41;
        public boolean flag42;
        public String displayText;
    }


}
