/*
 * Settings screen for single-bill picking: five checkboxes choose which item fields are shown, and
 * a picking-guide switch controls smart sorting, position voice and goods voice with a
 * spoken-field choice. After the views are bound and the change listeners attached,
 * presenter.init() runs, and the presenter fills the widgets through initialValue and
 * initialGuideSetting. Every toggle goes through applyLinkedSetting, and radio changes go through
 * onVoiceRadioChanged, so dependent controls cannot stay on while the guide is off. The Save menu
 * item sends the display choice as JSON only if at least one field is checked, but it always sends
 * the guide settings. endSelf closes the screen with RESULT_OK.
 */
package com.telvodor.pda2.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseActivity2;
import com.telvodor.pda2.library.bean.PickingOneBillSettingBean;
import com.telvodor.pda2.library.presenter.IPickingOneBillSettingPresenter;
import com.telvodor.pda2.library.view.IPickingOneBillSettingView;

public class PickingOneBillSettingActivity extends BaseActivity2<IPickingOneBillSettingPresenter> implements IPickingOneBillSettingView {

    /**
     * These five checkboxes choose which item fields are displayed; saveSetting refuses to store
     * the display choice when none of them is checked.
     */
    @BindView(R.id.cb_sku)
    CheckBox cbSpecNo;
    @BindView(R.id.cb_goods)
    CheckBox cbGoodsName;
    @BindView(R.id.cb_spec)
    CheckBox cbSpecName;
    @BindView(R.id.cb_position)
    CheckBox cbPositionNo;
    @BindView(R.id.cb_stock)
    CheckBox cbStockNum;

    /**
     * Master switch: smart sorting, position voice and goods voice are forced off while this is
     * unchecked.
     */
    @BindView(R.id.switch_picking_guide)
    Switch switchPickingGuide;
    @BindView(R.id.cb_disorder_picking)
    CheckBox cbDisorderPicking;
    @BindView(R.id.switch_voice_position)
    Switch switchVoicePosition;
    @BindView(R.id.switch_voice_goods)
    Switch switchVoiceGoods;
    /**
     * Holds the three spoken-field choices; a selection survives only while both the guide switch
     * and the goods-voice switch are on.
     */
    @BindView(R.id.rg_voice_goods)
    RadioGroup rgVoiceGoods;
    @BindView(R.id.rb_goods_name)
    RadioButton rbVoiceName;
    @BindView(R.id.rb_spec_no)
    RadioButton rbVoiceSpecNo;
    @BindView(R.id.rb_short_name)
    RadioButton rbVoiceShortName;

    @Override
    public void initialValue(PickingOneBillSettingBean pickingOneBillSettingBean) {
        // A null bean leaves the checkboxes as the layout defines them.
        if (pickingOneBillSettingBean != null) {
            cbSpecNo.setChecked(pickingOneBillSettingBean.isShowSpecNo());
            cbGoodsName.setChecked(pickingOneBillSettingBean.isShowGoodsName());
            cbSpecName.setChecked(pickingOneBillSettingBean.isShowSpecName());
            cbPositionNo.setChecked(pickingOneBillSettingBean.isShowPositionNo());
            cbStockNum.setChecked(pickingOneBillSettingBean.isShowStockNum());
        }
    }

    @Override
    public void initialGuideSetting(String orderGuide, String locationSequence, String voicePosition, String voiceGoods, String voiceName, String voiceSkuId, String voiceShortName) {
        // Each flag counts as on only when it is exactly "1", and every argument must be non-null
        // because equals is called on it. The listeners are already attached, so each state change
        // here also runs applyLinkedSetting. The guide is set first so that a stored "1" for
        // sorting or voice is not undone by case 2, 3 or 4 seeing the guide still off. The radios
        // are set last for the same reason with respect to switchVoiceGoods.
        switchPickingGuide.setChecked(orderGuide.equals("1"));
        cbDisorderPicking.setChecked(locationSequence.equals("1"));
        switchVoicePosition.setChecked(voicePosition.equals("1"));
        switchVoiceGoods.setChecked(voiceGoods.equals("1"));
        rbVoiceName.setChecked(voiceName.equals("1"));
        rbVoiceSpecNo.setChecked(voiceSkuId.equals("1"));
        rbVoiceShortName.setChecked(voiceShortName.equals("1"));
    }

    /**
     * 拣货联动设置
     */
    public void applyLinkedSetting(int type, String on) {
        // type names the control that changed (1 guide, 2 smart sorting, 3 position voice, 4 goods
        // voice), and on is "1" or "0". Example: turning the guide off unchecks the three
        // dependents and clears the radio group. Unchecking switchVoiceGoods re-enters case 4 with
        // "0", which only clears the group again.
        switch (type) {
            case 1://关闭拣货向导 关闭智能排序和商品详情语音
                if (on.equals("0")) {
                    cbDisorderPicking.setChecked(false);
                    switchVoicePosition.setChecked(false);
                    switchVoiceGoods.setChecked(false);
                    rgVoiceGoods.clearCheck();
                }
                break;
            case 2://拣货向导未开启时不允许开启智能排序
                // Checking sorting while the guide is off unchecks it at once. That re-enters this
                // method with "0", which matches no action, so there is no loop.
                if (on.equals("1") && !switchPickingGuide.isChecked()) {
                    cbDisorderPicking.setChecked(false);
                }
                break;
            case 3://拣货向导未开启时不允许开启商品位置语音
                if (on.equals("1") && !switchPickingGuide.isChecked()) {
                    switchVoicePosition.setChecked(false);
                }
                break;
            case 4://打开商品语音下拉
                if (on.equals("0")) {
                    rgVoiceGoods.clearCheck();
                } else if (!switchPickingGuide.isChecked()) //拣货向导未开启时不允许开启
                {
                    switchVoiceGoods.setChecked(false);
                } else //开启时默认选择商品名称
                {
                    // Turning goods voice on with the guide on selects the goods name. The radio
                    // listener then sees both switches on and keeps that selection.
                    rbVoiceName.setChecked(true);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picking_one_bill_setting);
        // Binding must follow setContentView because the view fields are looked up in the inflated
        // layout; every access to them below depends on it.
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.picking_one_bill_f_setting_title));
        switchPickingGuide.setOnCheckedChangeListener((buttonView, isChecked) ->
                onPickingGuideChanged(buttonView, isChecked));
        cbDisorderPicking.setOnCheckedChangeListener((buttonView, isChecked) ->
                onDisorderPickingChanged(buttonView, isChecked));
        switchVoicePosition.setOnCheckedChangeListener((buttonView, isChecked) ->
                onVoicePositionChanged(buttonView, isChecked));
        switchVoiceGoods.setOnCheckedChangeListener((buttonView, isChecked) ->
                onVoiceGoodsChanged(buttonView, isChecked));
        rgVoiceGoods.setOnCheckedChangeListener((radioGroup, checkedId) -> onVoiceRadioChanged(radioGroup, checkedId));
        // Runs after the listeners are attached, so values the presenter loads pass through the
        // same linkage rules as user taps.
        presenter.init();
    }

    /**
     * 开启拣货向导
     */
    private void onPickingGuideChanged(CompoundButton buttonView, boolean isChecked) {
        applyLinkedSetting(1, isChecked ? "1" : "0");
    }

    /**
     * 开启智能排序
     */
    private void onDisorderPickingChanged(CompoundButton buttonView, boolean isChecked) {
        applyLinkedSetting(2, isChecked ? "1" : "0");
    }

    /**
     * 开启商品位置语音
     */
    private void onVoicePositionChanged(CompoundButton buttonView, boolean isChecked) {
        applyLinkedSetting(3, isChecked ? "1" : "0");
    }

    /**
     * 开启商品详情语音
     */
    private void onVoiceGoodsChanged(CompoundButton buttonView, boolean isChecked) {
        applyLinkedSetting(4, isChecked ? "1" : "0");
    }

    /**
     * 语音模式中 商品名称、规格编码、商品简称
     */
    private void onVoiceRadioChanged(RadioGroup radioGroup, int checkedId) {
        // All three choices share one rule: the selection is cleared unless the guide and goods
        // voice are both on. clearCheck reports id -1, which matches no case, so clearing does not
        // recurse.
        switch (checkedId) {
            case R.id.rb_goods_name://选择语音 商品名称时 需要检查拣货向导和商品详情语音均打开
                if (!switchPickingGuide.isChecked() || !switchVoiceGoods.isChecked()) {
                    rgVoiceGoods.clearCheck();
                }
                break;
            case R.id.rb_short_name:
                if (!switchPickingGuide.isChecked() || !switchVoiceGoods.isChecked()) {
                    rgVoiceGoods.clearCheck();
                }
                break;
            case R.id.rb_spec_no:
                if (!switchPickingGuide.isChecked() || !switchVoiceGoods.isChecked()) {
                    rgVoiceGoods.clearCheck();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save item uses Menu.FIRST as its id, and onOptionsItemSelected matches it to call
        // saveSetting.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(R.string.p_save)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == Menu.FIRST) {
            saveSetting();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Example: with all five boxes unchecked, showCount stays 0, so only a toast is shown and no
     * display JSON is sent, yet the guide settings below are still saved.
     */
    private void saveSetting() {
        int showCount = 0;
        if (cbSpecNo.isChecked()) {
            showCount++;
        }
        if (cbGoodsName.isChecked()) {
            showCount++;
        }
        if (cbSpecName.isChecked()) {
            showCount++;
        }
        if (cbPositionNo.isChecked()) {
            showCount++;
        }
        if (cbStockNum.isChecked()) {
            showCount++;
        }

        if (showCount != 0) {
            PickingOneBillSettingBean pickingOneBillSettingBean = new PickingOneBillSettingBean(cbSpecNo.isChecked(), cbGoodsName.isChecked(), cbSpecName.isChecked(), cbPositionNo.isChecked(), cbStockNum.isChecked());
            String data = JSON.toJSONString(pickingOneBillSettingBean);
            // The display choice is serialized with fastjson and passed to the presenter under
            // code 301.
            presenter.onClick(301, data);
        } else
            toast(getString(R.string.picking_one_bill_f_setting_select_one));

        presenter.savePickingGuideSetting(switchPickingGuide.isChecked(),
                cbDisorderPicking.isChecked(),
                switchVoicePosition.isChecked(),
                switchVoiceGoods.isChecked(),
                rbVoiceName.isChecked(),
                rbVoiceSpecNo.isChecked(),
                rbVoiceShortName.isChecked());
    }

    @Override
    public void endSelf() {
        // RESULT_OK tells the launching screen that the settings were saved before this screen
        // closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public String getPresenterName() {
        // The presenter is named by a class-name string rather than a type reference, so moving or
        // renaming that class is not caught at compile time.
        return "com.telvodor.pda2.presenter.presenter.order.PickingOneBillSettingPresenter";
    }

    @Override
    public int getIdentity() {
        return 83;
    }
}
