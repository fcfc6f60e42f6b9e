/*
 * Runs the entry screen for position inventory: a position or goods search box, a position/goods
 * mode switch, speech-option checkboxes and a zero-stock menu toggle. Each control forwards to the
 * presenter: search text as key 2, a picked option as key 3, the mode as key 4 with "0" or "1",
 * and checkbox changes by index 0 to 2. The fragment listens on the app EventBus from
 * onViewCreated until onDestroyView. getPage always hands back a fresh PositionInventoryFragment.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.presenter.IPositionSelectPresenter;
import com.telvodor.pda2.library.view.IPositionSelectView;

import app.util.EventBus;

public class PositionSelectFragment extends BaseFragment2<IPositionSelectPresenter> implements IPositionSelectView {
    @BindView(R.id.pos_search)
    Button mBtnSearch;
    @BindView(R.id.ck_goods_name)
    CheckBox mCbGoodsName;
    @BindView(R.id.ck_goods_spec_lable)
    CheckBox mCbSpecLabel;
    @BindView(R.id.ck_spec_no)
    CheckBox mCbSpecNo;
    @BindView(R.id.pd_position)
    EditText mEtPosition;
    @BindView(R.id.ll_speak_setting)
    LinearLayout mLlSpeakSetting;
    @BindView(R.id.rg_mode)
    RadioGroup mRgMode;
    @BindView(R.id.tv_speak_setting)
    TextView mTvSpeakSetting;

    private void onModeChanged(RadioGroup group, int checkedId) {
        // rb_position sends "0" and any other checked id sends "1", including -1, which RadioGroup
        // reports when its selection is cleared.
        this.presenter.onClick(4, checkedId == R.id.rb_position ? "0" : "1");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_position_select;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.PositionSelectPresenter";
    }

    @Override
    public BaseFragment2 getPage(int presenterKey) {
        // presenterKey is ignored, so every request opens a new PositionInventoryFragment.
        return new PositionInventoryFragment();
    }

    @Override
    public int getIdentity() {
        return 17;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // In the shared stock menu, only the zero-inventory item is made visible here; the
        // position, warehouse and barcode-input items are hidden.
        inflater.inflate(R.menu.menu_stock, menu);
        menu.findItem(R.id.action_position).setVisible(false);
        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_zero_inventory).setVisible(true);
        menu.findItem(R.id.action_barcode_input).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This registration is paired with the unregister in onDestroyView, so events are only
        // delivered while the view exists.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the zero-inventory item is handled here; its checked mark is updated separately
        // through setMenuTitles.
        if (item.getItemId() != R.id.action_zero_inventory) {
            return super.onOptionsItemSelected(item);
        }
        this.presenter.changeShowZeroState();
        return true;
    }

    private void onSearchClick(View v) {
        this.presenter.onClick(2, this.mEtPosition.getText().toString());
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.position_inventory_f_title));
        // The tag starts as true, so the first click on the speak setting row shows the options.
        this.mTvSpeakSetting.setTag(true);
        this.mCbSpecLabel.setOnCheckedChangeListener((buttonView, isChecked) -> onSpecLabelChecked(buttonView, isChecked));
        this.mCbGoodsName.setOnCheckedChangeListener((buttonView, isChecked) -> onGoodsNameChecked(buttonView, isChecked));
        this.mCbSpecNo.setOnCheckedChangeListener((buttonView, isChecked) -> onSpecNoChecked(buttonView, isChecked));
        this.mBtnSearch.setOnClickListener(v -> onSearchClick(v));
        this.mRgMode.setOnCheckedChangeListener((group, checkedId) -> onModeChanged(group, checkedId));
        this.mTvSpeakSetting.setOnClickListener(v -> onSpeakSettingClick(v));
    }

    private void onSpecLabelChecked(CompoundButton buttonView, boolean isChecked) {
        this.presenter.onCheckedChanged(0, isChecked);
    }

    private void onGoodsNameChecked(CompoundButton buttonView, boolean isChecked) {
        this.presenter.onCheckedChanged(1, isChecked);
    }

    private void onSpecNoChecked(CompoundButton buttonView, boolean isChecked) {
        this.presenter.onCheckedChanged(2, isChecked);
    }

    // The tag holds whether the speak settings are currently collapsed.
    private void onSpeakSettingClick(View view) {
        // The tag is flipped on each click. For example, true becomes false, so the layout is set
        // VISIBLE (0) with the up arrow; the next click makes it true, so the layout is set GONE
        // (8) with the down arrow.
        boolean isExpand = !((Boolean) this.mTvSpeakSetting.getTag()).booleanValue();
        this.mTvSpeakSetting.setTag(Boolean.valueOf(isExpand));
        if (isExpand) {
            this.mLlSpeakSetting.setVisibility(8);
            this.mTvSpeakSetting.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_down_float), null);
            return;
        }
        this.mLlSpeakSetting.setVisibility(0);
        this.mTvSpeakSetting.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_up_float), null);
    }

    private void onPositionDialogDismiss(DialogInterface dialog) {
        this.alertDialog = null;
    }

    @Override
    public void popPositionSelectDialog(String[] options) {
        (this.alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.position_f_title_position_select))
                .setItems(options, (dialog, which) -> onPositionSelected(options, dialog, which))
                .setOnDismissListener(dialog -> onPositionDialogDismiss(dialog)).create()).show();
    }

    private void onPositionSelected(String[] options, DialogInterface dialog, int which) {
        this.presenter.onClick(3, options[which]);
    }

    @Override
    public void setText(int presenterKey, String text) {
        // presenterKey is not checked, so any key overwrites the position box.
        this.mEtPosition.setText(text);
    }

    @Override
    public void setMenuTitles(boolean showZeroStock) {
        // This requires optionsMenu to be set already, so the presenter must not call it before
        // the options menu is created.
        this.optionsMenu.findItem(R.id.action_zero_inventory).setChecked(showZeroStock);
    }
}
