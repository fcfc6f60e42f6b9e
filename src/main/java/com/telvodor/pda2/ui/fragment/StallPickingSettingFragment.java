/*
 * Settings screen for stall picking that shows five stored options and writes each change straight
 * back to the shared GoodsDataRepository instance. Four boolean toggles each map to their own key,
 * and a radio group stores a display mode as 0, 1 or 2 under a fifth key. initViews fetches the
 * repository, attaches the listeners, then loads the stored values into the widgets.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;

public class StallPickingSettingFragment extends BaseFragment2 {
    @BindView(R.id.cb_scan_once)
    CheckBox mCbScanOnce;
    @BindView(R.id.cb_disorder)
    CheckBox mCbDisorder;
    @BindView(R.id.switch_sound_position)
    Switch mSwitchSoundPosition;
    @BindView(R.id.switch_sound_goods)
    Switch mSwitchSoundGoods;
    @BindView(R.id.rg_goods_message)
    RadioGroup mRgGoodsMessage;
    /**
     * Set in initViews before any listener is attached; every handler below writes through it.
     */
    GoodsDataRepository settings;

    private void onScanOnceChanged(CompoundButton button, boolean checked) {
        // Every checked-state change is saved at once under its own key, with no separate save
        // step.
        settings.putBoolean("e1", checked);
    }

    private void onDisorderChanged(CompoundButton button, boolean checked) {
        settings.putBoolean("e2", checked);
    }

    private void onSoundPositionChanged(CompoundButton buttonView, boolean isChecked) {
        settings.putBoolean("e3", isChecked);
    }

    private void onSoundGoodsChanged(CompoundButton buttonView, boolean isChecked) {
        settings.putBoolean("e4", isChecked);
    }

    /**
     * 保存货品信息显示选项 0:货品名称 1:规格编号 2:简称
     */
    private void onGoodsMessageChanged(RadioGroup group, int checkedId) {
        // A checked id outside the three buttons writes nothing, so the stored mode keeps its old
        // value.
        switch (checkedId) {
            case R.id.rb_goods_name:
                settings.putInt("e5", 0);
                break;
            case R.id.rb_spec_no:
                settings.putInt("e5", 1);
                break;
            case R.id.rb_short_name:
                settings.putInt("e5", 2);
                break;
        }
    }

    @Override
    public String getPresenterKey() {
        // Returns no presenter key for this screen.
        return null;
    }

    @Override
    public int getIdentity() {
        return 177;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.stall_picking_setting_title));
        settings = GoodsDataRepository.getInstance();
        // The listeners are attached before the stored values are applied below, so a setChecked
        // that changes a widget's state also fires its listener, which writes the same value back.
        mCbScanOnce.setOnCheckedChangeListener((button, checked) -> onScanOnceChanged(button, checked));
        mCbDisorder.setOnCheckedChangeListener((button, checked) -> onDisorderChanged(button, checked));
        mSwitchSoundPosition.setOnCheckedChangeListener((button, checked) -> onSoundPositionChanged(button, checked));
        mSwitchSoundGoods.setOnCheckedChangeListener((button, checked) -> onSoundGoodsChanged(button, checked));
        mRgGoodsMessage.setOnCheckedChangeListener((group, checkedId) -> onGoodsMessageChanged(group, checkedId));

        //初始化UI
        mCbScanOnce.setChecked(settings.getBoolean("e1", false));
        mCbDisorder.setChecked(settings.getBoolean("e2", false));
        mSwitchSoundPosition.setChecked(settings.getBoolean("e3", false));
        mSwitchSoundGoods.setChecked(settings.getBoolean("e4", false));
        // Stays 0 when the stored mode is not 0, 1 or 2, and that 0 is then passed to check below.
        int checkId = 0;
        // Reverses the mapping used when saving: a stored 1, for example, checks rb_spec_no.
        switch (settings.getInt("e5", 0)) {
            case 0:
                checkId = R.id.rb_goods_name;
                break;
            case 1:
                checkId = R.id.rb_spec_no;
                break;
            case 2:
                checkId = R.id.rb_short_name;
                break;
        }
        mRgGoodsMessage.check(checkId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stall_picking_setting;
    }
}
