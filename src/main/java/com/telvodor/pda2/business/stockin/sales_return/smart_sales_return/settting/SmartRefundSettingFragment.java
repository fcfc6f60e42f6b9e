/*
 * Shows and edits the smart refund stock-in settings as five switches and a special-symbol filter
 * text. Once the views are ready it asks the presenter to load the stored setting, which comes
 * back through initValue. The single Save menu item turns the current widget states into a
 * SmartRefundStockInSetting and passes it to the presenter's saveSmartSetting. Switch states map
 * to the strings "1" for on and "0" for off in both directions.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.settting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.setting.ISmartRefundSettingView;
import com.telvodor.pda2.ui.widget.ClearEditView;

@SuppressLint("NonConstantResourceId")
public class SmartRefundSettingFragment extends BaseFragment2<ISmartRefundSettingPresenter> implements ISmartRefundSettingView {

    @BindView(R.id.switch_keywords_tips)
    SwitchCompat switchKeywordsTips;
    @BindView(R.id.switch_disallows_repeat)
    SwitchCompat switchDisallowsRepeat;
    @BindView(R.id.switch_strong_sn_check)
    SwitchCompat switchStrongSnCheck;
    @BindView(R.id.switch_return_warehouse_check)
    SwitchCompat switchReturnWarehouseCheck;
    @BindView(R.id.sc_auto_stockin_num)
    SwitchCompat scAutoStockInNum;
    @BindView(R.id.et_special_symbols_filter)
    ClearEditView etSpecialSymbolsFilter;

    @Override
    public int getIdentity() {
        return 183;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.smart_refund_setting_f_title));

        // The presenter reads the stored setting and calls initValue, which writes to the bound
        // widgets.
        presenter.init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smart_refund_setting;
    }

    @Override
    public void initValue(SmartRefundStockInSetting smartRefundStockInSetting) {
        // Only the exact string "1" checks a switch. A field that is missing from the stored JSON
        // (null) or holds any other value leaves its switch off.
        if (smartRefundStockInSetting != null) {
            switchKeywordsTips.setChecked("1".equals(smartRefundStockInSetting.keywords_tips));
            switchDisallowsRepeat.setChecked("1".equals(smartRefundStockInSetting.logistics_no_duplicate));
            switchStrongSnCheck.setChecked("1".equals(smartRefundStockInSetting.strong_sn_check));
            switchReturnWarehouseCheck.setChecked("1".equals(smartRefundStockInSetting.return_warehouse_check));
            scAutoStockInNum.setChecked("1".equals(smartRefundStockInSetting.auto_stock_in_num));
            etSpecialSymbolsFilter.setText(smartRefundStockInSetting.filter_special_symbols);
        } else {
            switchKeywordsTips.setChecked(true);
            switchDisallowsRepeat.setChecked(true);
            switchStrongSnCheck.setChecked(false);
            switchReturnWarehouseCheck.setChecked(false);
            etSpecialSymbolsFilter.setText("RT");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Adds one item with id Menu.FIRST, the id that onOptionsItemSelected checks, and always
        // shows it in the action bar.
        MenuItem menuItem = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(R.string.p_save));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Builds a fresh setting from the widgets rather than editing the loaded one, so every
        // field is sent. For example, all switches off and an empty filter give five "0" values
        // and an empty filter string.
        if (itemId == Menu.FIRST) {
            SmartRefundStockInSetting smartRefundStockInSetting = new SmartRefundStockInSetting();
            smartRefundStockInSetting.keywords_tips = switchKeywordsTips.isChecked() ? "1" : "0";
            smartRefundStockInSetting.logistics_no_duplicate = switchDisallowsRepeat.isChecked() ? "1" : "0";
            smartRefundStockInSetting.strong_sn_check = switchStrongSnCheck.isChecked() ? "1" : "0";
            smartRefundStockInSetting.return_warehouse_check = switchReturnWarehouseCheck.isChecked() ? "1" : "0";
            smartRefundStockInSetting.filter_special_symbols = etSpecialSymbolsFilter.getText().toString();
            smartRefundStockInSetting.auto_stock_in_num = scAutoStockInNum.isChecked() ? "1" : "0";
            presenter.saveSmartSetting(smartRefundStockInSetting);
            // Returning true marks the save click as consumed; any other item goes to the base
            // handler.
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public String getPresenterKey() {
        return SmartRefundSettingPresenter.class.getName();
    }
}
