/*
 * Settings screen for finding orders by goods. It loads stored preferences into switches, radio
 * groups and checkboxes. A Save menu item then validates the ticked display fields and writes all
 * six values back under keys "a38" to "a43" before closing. Sound choices are kept as numeric
 * codes, with 0 for off, and display fields as a string of digit codes. Views are found through a
 * per-fragment id cache that is emptied when the view is destroyed.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.view.FindOrderByGoodsSettingView;

import java.util.HashMap;
import java.util.Objects;

public final class FindOrderByGoodsSettingFragment extends BaseFragment2<FindOrderByGoodsSettingPresenter> implements FindOrderByGoodsSettingView {

    /**
     * Stored sound modes as read in initView, where "0" means sound off; they pick the initial
     * radio selections.
     */
    private String goodsSoundMode = "0";
    private String specSoundMode = "0";

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 is the Save action matched in onOptionsItemSelected.
        menu.add(0, 1, 0, getString(R.string.p_save)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            saveSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveSettings() {
        // Each ticked display box adds one digit, so the length counts the boxes, and one or two
        // must be ticked. For example, spec number plus barcode gives "16" and passes. Three
        // ticked boxes give a three-digit string, which is rejected before anything is written.
        if (buildFieldString().length() == 0) {
            toast(getString(R.string.setting_f_no_information_to_show));
            return;
        }
        if (buildFieldString().length() > 2) {
            toast(getString(R.string.setting_f_select_at_most_two_display_message));
            return;
        }
        SwitchCompat scanOneSwitch = (SwitchCompat) getCachedView(ResourceIds.scScanOne);
        // Writes begin only after both checks pass, so a rejected save leaves every stored value
        // unchanged.
        this.prefStore.putObject("a38", Boolean.valueOf(scanOneSwitch.isChecked()));
        SwitchCompat pickConfirmSwitch = (SwitchCompat) getCachedView(ResourceIds.scPickConfirm);
        this.prefStore.putObject("a39", Boolean.valueOf(pickConfirmSwitch.isChecked()));
        this.prefStore.putObject("a40", Integer.valueOf(getGoodsSoundMode()));
        this.prefStore.putObject("a41", Integer.valueOf(getSpecSoundMode()));
        SwitchCompat imageSwitch = (SwitchCompat) getCachedView(ResourceIds.scImage);
        this.prefStore.putObject("a42", Boolean.valueOf(imageSwitch.isChecked()));
        // The digit string is stored as a number, for example "58" becomes 58. None of the digits
        // is 0, so parsing never drops a leading digit.
        this.prefStore.putObject("a43", Integer.parseInt(buildFieldString()));
        String logMessage = "dbg==> goodsSound =" + getGoodsSoundMode() + "  goodsSpec = " + getSpecSoundMode() + "  field= " + buildFieldString();
        System.out.println(logMessage);
        this.endSelf();
    }

    /**
     * Maps the spec radio group to a code: 5 for spec name, 8 for spec code, and 0 when neither is
     * checked.
     */
    private int getSpecSoundMode() {
        int specMode = 0;
        if (((RadioButton) getCachedView(ResourceIds.rbSpecName)).isChecked()) {
            specMode = 5;
        } else if (((RadioButton) getCachedView(ResourceIds.rbSpecCode)).isChecked()) {
            specMode = 8;
        }

        return specMode;
    }

    /**
     * Goods radio codes are 2 for name, 3 for short name, 1 for spec number, and 0 when none is
     * checked. initView maps these same codes back to buttons.
     */
    private int getGoodsSoundMode() {
        int goodsMode = 0;
        if (((RadioButton) getCachedView(ResourceIds.rbGoodsName)).isChecked()) {
            goodsMode = 2;
        } else if (((RadioButton) getCachedView(ResourceIds.rbGoodsShortName)).isChecked()) {
            goodsMode = 3;
        } else if (((RadioButton) getCachedView(ResourceIds.rbGoodsSpecNo)).isChecked()) {
            goodsMode = 1;
        }

        return goodsMode;
    }

    private void initView() {
        this.goodsSoundMode = this.prefStore.getObjectOr("a40", "0");
        this.specSoundMode = this.prefStore.getObjectOr("a41", "0");
        // 单独每一件扫描
        ((SwitchCompat) getCachedView(ResourceIds.scScanOne)).setChecked(prefStore.getObjectOr("a38", false));
        // 拣货确认
        ((SwitchCompat) getCachedView(ResourceIds.scPickConfirm)).setChecked(prefStore.getObjectOr("a39", false));

        SwitchCompat soundSwitch = (SwitchCompat) getCachedView(ResourceIds.scSound);
        // The listener is attached before the setChecked call below, so restoring a state that
        // differs from the current one runs it. Turning sound on selects goods name and makes the
        // buttons clickable; turning it off clears the group.
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ((RadioGroup) getCachedView(ResourceIds.rgGoodsInfo)).check(isChecked ? R.id.rbGoodsName : -1);
            ((RadioButton) getCachedView(ResourceIds.rbGoodsName)).setClickable(isChecked);
            ((RadioButton) getCachedView(ResourceIds.rbGoodsSpecNo)).setClickable(isChecked);
            ((RadioButton) getCachedView(ResourceIds.rbGoodsShortName)).setClickable(isChecked);
        });
        soundSwitch.setChecked(!Objects.equals("0", this.goodsSoundMode));
        int id;
        // Runs after the switch is restored, so the stored choice replaces the goods-name default
        // the listener may have picked. An unknown code, including "0", clears the group.
        switch (this.goodsSoundMode) {
            case "2":
                id = R.id.rbGoodsName;
                break;
            case "3":
                id = R.id.rbGoodsShortName;
                break;
            case "1":
                id = R.id.rbGoodsSpecNo;
                break;
            default:
                id = -1;
                break;
        }
        ((RadioGroup) getCachedView(ResourceIds.rgGoodsInfo)).check(id);
        SwitchCompat soundSpecSwitch = (SwitchCompat) getCachedView(ResourceIds.scSoundSpec);
        // Same pattern for spec sound: switching on defaults to spec name, and the stored code
        // selected next overrides that default.
        soundSpecSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ((RadioGroup) getCachedView(ResourceIds.rgSpecInfo)).check(isChecked ? R.id.rbSpecName : -1);
            ((RadioButton) getCachedView(ResourceIds.rbSpecName)).setClickable(isChecked);
            ((RadioButton) getCachedView(ResourceIds.rbSpecCode)).setClickable(isChecked);
        });
        soundSpecSwitch.setChecked(!Objects.equals("0", this.specSoundMode));

        switch (this.specSoundMode) {
            case "8":
                id = R.id.rbSpecCode;
                break;
            case "5":
                id = R.id.rbSpecName;
                break;
            default:
                id = -1;
                break;
        }
        ((RadioGroup) getCachedView(ResourceIds.rgSpecInfo)).check(id);
        // 商品图片
        ((SwitchCompat) getCachedView(ResourceIds.scImage)).setChecked(prefStore.getObjectOr("a42", false));
        // The default "18" ticks spec number and goods spec code. Each box is ticked if its digit
        // appears anywhere in the string; for example, "36" ticks short name and barcode. An empty
        // string leaves the boxes as they are.
        String field = prefStore.getObjectOr("a43", "18");
        if (!TextUtils.isEmpty(field)) {
            ((CheckBox) getCachedView(ResourceIds.cbSpecNo)).setChecked(field.contains("1"));
            ((CheckBox) getCachedView(ResourceIds.cbShortName)).setChecked(field.contains("3"));
            ((CheckBox) getCachedView(ResourceIds.cbSpecName)).setChecked(field.contains("5"));
            ((CheckBox) getCachedView(ResourceIds.cbGoodsSpecCode)).setChecked(field.contains("8"));
            ((CheckBox) getCachedView(ResourceIds.cbGoodsBarcode)).setChecked(field.contains("6"));
        }
    }

    @Override
    public String getPresenterKey() {
        return FindOrderByGoodsSettingPresenter.class.getName();
    }

    @Override
    public int getIdentity() {
        return 224;
    }

    @Override
    public int getLayoutId() {
        return R.layout.framgent_find_order_by_goods_setting;
    }

    @Override
    public void initViews(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        setTitle(getString(R.string.find_order_by_goods_f_setting_title));

        initView();
    }

    /**
     * Appends digits in the fixed order 1, 3, 5, 8, 6, so a given selection always gives the same
     * string. For example, short name plus goods spec code gives "38".
     */
    private String buildFieldString() {
        StringBuilder fieldBuilder = new StringBuilder();
        if (((CheckBox) getCachedView(ResourceIds.cbSpecNo)).isChecked()) {
            fieldBuilder.append("1");
        }

        if (((CheckBox) getCachedView(ResourceIds.cbShortName)).isChecked()) {
            fieldBuilder.append("3");
        }

        if (((CheckBox) getCachedView(ResourceIds.cbSpecName)).isChecked()) {
            fieldBuilder.append("5");
        }

        if (((CheckBox) getCachedView(ResourceIds.cbGoodsSpecCode)).isChecked()) {
            fieldBuilder.append("8");
        }
        if (((CheckBox) getCachedView(ResourceIds.cbGoodsBarcode)).isChecked()) {
            fieldBuilder.append("6");
        }

        return fieldBuilder.toString();
    }

    /**
     * Map from view id to the view found under the fragment's root. It is created on first lookup.
     */
    private HashMap findViewCache;

    public void clearViewCache() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }
    }

    /**
     * Returns null, without caching, while the fragment has no view. A lookup that finds nothing
     * stores null, which fails the null check, so that id is searched again next time.
     */
    public View getCachedView(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        View view = (View) this.findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed, so later lookups search the new hierarchy instead
        // of returning old views.
        this.clearViewCache();
    }
}
