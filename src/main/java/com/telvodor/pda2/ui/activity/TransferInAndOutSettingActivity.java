/*
 * Edits the transfer-in or transfer-out settings: disorder picking, position voice, goods voice
 * and which goods field is voiced. In onCreate the presenter receives the intent extras and fills
 * the screen through initSetting. The save menu item hands the current switch and radio states
 * back to it. Two listeners keep the goods voice switch and the radio group consistent: turning
 * the switch on selects the goods-name radio, turning it off clears the group, and any radio
 * checked while the switch is off is cleared again.
 */
package com.telvodor.pda2.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseActivity2;
import com.telvodor.pda2.library.presenter.ITransferInAndOutSettingPresenter;
import com.telvodor.pda2.library.view.ITransferInAndOutSettingView;

public class TransferInAndOutSettingActivity extends BaseActivity2<ITransferInAndOutSettingPresenter> implements ITransferInAndOutSettingView {

    @BindView(R.id.sw_disorder_picking)
    Switch switchDisorderPicking;
    @BindView(R.id.switch_voice_position)
    Switch switchVoicePosition;
    @BindView(R.id.switch_voice_goods)
    Switch switchVoiceGoods;
    @BindView(R.id.rg_voice_goods)
    RadioGroup rgVoiceGoods;
    @BindView(R.id.rb_goods_name)
    RadioButton rbVoiceName;
    @BindView(R.id.rb_spec_no)
    RadioButton rbVoiceSpecNo;
    @BindView(R.id.rb_short_name)
    RadioButton rbVoiceShortName;

    private void onVoiceGoodsToggled(CompoundButton buttonView, boolean isChecked) {
        setVoiceGoodsSetting(0, isChecked ? "1" : "0");
    }

    private void onVoiceGoodsRadioChanged(RadioGroup group, int checkedId) {
        // clearCheck reports checkedId -1 to this listener, which matches no case, so clearing
        // does not recurse.
        switch (checkedId) {
            case R.id.rb_goods_name:
                if (!switchVoiceGoods.isChecked()) {
                    rgVoiceGoods.clearCheck();
                }

                break;
            case R.id.rb_spec_no:
                if (!switchVoiceGoods.isChecked()) {
                    rgVoiceGoods.clearCheck();
                }

                break;
            case R.id.rb_short_name:
                if (!switchVoiceGoods.isChecked()) {
                    rgVoiceGoods.clearCheck();
                }

                break;
        }
    }

    public void setVoiceGoodsSetting(int type, String voiceGoodsSetting) {
        // Any value other than "0" checks rbVoiceName. A null value throws.
        if (voiceGoodsSetting.equals("0"))
            rgVoiceGoods.clearCheck();
        else {
            rbVoiceName.setChecked(true);
        }
    }

    @Override
    public void initSetting(int type, String disorderPicking, String voicePosition, String voiceGoods, String voiceName,
                            String voiceSpecNo, String voiceShortName) {
        // A type other than 0 or 1 keeps the title set in onCreate.
        if (type == 1)
            setTitle(getString(R.string.transfer_f_transfer_in_setting));
        else if (type == 0)
            setTitle(getString(R.string.transfer_f_transfer_out_setting));

        // Each flag is on only for the exact string "1". A null argument throws.
        switchDisorderPicking.setChecked(disorderPicking.equals("1"));
        switchVoicePosition.setChecked(voicePosition.equals("1"));
        switchVoiceGoods.setChecked(voiceGoods.equals("1"));
        // The switch is set before the radios. If the listeners from onCreate are installed, a
        // radio checked while goods voice is off is cleared by the group listener. If several
        // flags are "1", the last one checked stays selected.
        rbVoiceName.setChecked(voiceName.equals("1"));
        rbVoiceSpecNo.setChecked(voiceSpecNo.equals("1"));
        rbVoiceShortName.setChecked(voiceShortName.equals("1"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_in_and_out_setting);
        ButterKnife.bind(this);

        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The in-setting title is only a default until initSetting sets the title from its type.
        setTitle(getString(R.string.transfer_f_transfer_in_setting));

        switchVoiceGoods.setOnCheckedChangeListener((button, isChecked) -> onVoiceGoodsToggled(button, isChecked));
        rgVoiceGoods.setOnCheckedChangeListener((group, checkedId) -> onVoiceGoodsRadioChanged(group, checkedId));

        presenter.initWithData(getIntent().getExtras());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(R.string.p_save)).setShowAsActionFlags(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home only finishes, so unsaved changes are dropped.
        if (item.getItemId() == android.R.id.home)
            finish();
        else if (item.getItemId() == Menu.FIRST) {
            // The six states are passed in the same order as initSetting's flag parameters.
            presenter.saveSetting(switchDisorderPicking.isChecked(), switchVoicePosition.isChecked(),
                    switchVoiceGoods.isChecked(), rbVoiceName.isChecked(), rbVoiceSpecNo.isChecked(),
                    rbVoiceShortName.isChecked());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getPresenterName() {
        return "com.telvodor.pda2.presenter.presenter.TransferInAndOutSettingPresenter";
    }

    @Override
    public int getIdentity() {
        return 166;
    }
}
