/*
 * Edits the smart refund stock-in settings: three switches and a special-symbol filter text. After
 * presenter.init, initValue fills the views, and the save menu item gathers them into a new
 * SmartRefundStockInSetting for presenter.saveSmartSetting. Switch states travel as "1" or "0"
 * strings both ways.
 */
package com.telvodor.pda2.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;
import com.telvodor.pda2.library.presenter.ISmartRefundSettingPresenter;
import com.telvodor.pda2.library.view.ISmartRefundSettingView;
import com.telvodor.pda2.ui.BaseFragment2;
import com.telvodor.pda2.ui.widget.ClearEditView;

/**
 * 智能入库设置
 *
 */
@SuppressLint("NonConstantResourceId")
public class SmartRefundSettingFragment extends BaseFragment2<ISmartRefundSettingPresenter> implements ISmartRefundSettingView {

    @BindView(R.id.switch_keywords_tips)
    SwitchCompat switchKeywordsTips;
    @BindView(R.id.switch_disallows_repeat)
    SwitchCompat switchDisallowsRepeat;
    @BindView(R.id.switch_strong_sn_check)
    SwitchCompat switchStrongSnCheck;
    @BindView(R.id.et_special_symbols_filter)
    ClearEditView etSpecialSymbolsFilter;

    @Override
    public int getIdentity() {
        return 183;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smart_refund_setting;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.SmartRefundSettingPresenter";
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setPageTitle(getString(R.string.smart_refund_setting_f_title));
        presenter.init();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the save item with id 1, which onOptionsItemSelected matches, always shown in the
        // action bar.
        menu.add(0, 1, 0, getString(R.string.p_save)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // Each switch is written as "1" when checked and "0" otherwise; the filter text is
            // saved exactly as typed.
            SmartRefundStockInSetting smartRefundStockInSetting = new SmartRefundStockInSetting();
            smartRefundStockInSetting.keywords_tips = switchKeywordsTips.isChecked() ? "1" : "0";
            smartRefundStockInSetting.logistics_no_duplicate = switchDisallowsRepeat.isChecked() ? "1" : "0";
            smartRefundStockInSetting.strong_sn_check = switchStrongSnCheck.isChecked() ? "1" : "0";
            smartRefundStockInSetting.filter_special_symbols = etSpecialSymbolsFilter.getText().toString();
            presenter.saveSmartSetting(smartRefundStockInSetting);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initValue(SmartRefundStockInSetting smartRefundStockInSetting) {
        // Only the string "1" checks a switch, so null or any other value leaves it unchecked.
        // With no setting the defaults are keywords tips and no-duplicate on, strong SN check off,
        // and filter "RT".
        if (smartRefundStockInSetting != null) {
            switchKeywordsTips.setChecked("1".equals(smartRefundStockInSetting.keywords_tips));
            switchDisallowsRepeat.setChecked("1".equals(smartRefundStockInSetting.logistics_no_duplicate));
            switchStrongSnCheck.setChecked("1".equals(smartRefundStockInSetting.strong_sn_check));
            etSpecialSymbolsFilter.setText(smartRefundStockInSetting.filter_special_symbols);
        } else {
            switchKeywordsTips.setChecked(true);
            switchDisallowsRepeat.setChecked(true);
            switchStrongSnCheck.setChecked(false);
            etSpecialSymbolsFilter.setText("RT");
        }
    }
}
