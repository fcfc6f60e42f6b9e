/*
 * Drives the position-check entry screen. The user types or scans a position, picks which fields
 * are spoken and picks a mode, and each action reaches the presenter as a numbered onClick or
 * onCheckedChanged call. Check-box states and the zero-inventory menu flag are saved in
 * SettingsManager and restored into both the views and the presenter in initViews. The options
 * menu hides several stock entries and adds a batch-expire toggle only when the stored system
 * version is "d". The fragment stays registered with EventBus from onViewCreated to onDestroyView.
 */
package com.telvodor.pda2.ui.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.library.presenter.IPositionCheckPresenter;
import com.telvodor.pda2.library.view.IPositionCheckView;

import app.util.EventBus;
import app.prefs.SettingsManager;

public class PositionCheckFragment extends BaseFragment2<IPositionCheckPresenter> implements IPositionCheckView {
    private EditText positionInput;
    TextView speakSettingLabel;
    CheckBox goodsSpecLabelCheck;
    CheckBox goodsNameCheck;
    CheckBox specNoCheck;
    LinearLayout speakSettingLayout;
    RadioGroup modeGroup;
    /**
     * Read from ErpSettings in initViews. onCreateOptionsMenu and the batch-expire default both
     * compare it with "d", so if the menu is built before initViews the field is still null and
     * the extra item is left out.
     */
    String systemVersion;

    @Override
    public BaseFragment2 getPage(int index) {
        // The index is ignored; each call gives a new PositionCheckGoodsFragment.
        return new PositionCheckGoodsFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_stock, menu);
        menu.findItem(R.id.action_position).setVisible(false);
        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_zero_inventory).setVisible(true).setChecked(
                SettingsManager.getInstance().getBoolean("action_zero_inventory", false));
        menu.findItem(R.id.action_barcode_input).setVisible(false);
        if("d".equals(systemVersion)) {
            // Added with item id 1, which onOptionsItemSelected handles in case 1. The item starts
            // checked from the saved show_batch_expire value.
            menu.add(0, 1, 0, getString(R.string.position_check_show_batch_expire))
                    .setShowAsActionFlags(0).setCheckable(true).setChecked(
                    SettingsManager.getInstance().getBoolean("show_batch_expire", false));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_zero_inventory:
                // Flips the check mark, saves the new value and tells the presenter, so the menu,
                // the stored setting and the presenter all agree.
                boolean checked = item.isChecked();
                item.setChecked(!checked);
                SettingsManager.getInstance().putBoolean("action_zero_inventory", !checked);
                presenter.changeShowZeroState(!checked);
                return true;
            case 1: {
                // Flips the check mark of the batch-expire item and passes the new state to the
                // presenter.
                boolean checked1 = item.isChecked();
                item.setChecked(!checked1);
                presenter.showBatchExpire(!checked1);
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so bus events reach the fragment only
        // while its view exists.
        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.position_check_f_title));

        positionInput = (EditText) view.findViewById(R.id.pd_position);
        Button searchButton = (Button) view.findViewById(R.id.pos_search);
        speakSettingLabel = (TextView) view.findViewById(R.id.tv_speak_setting);
        goodsSpecLabelCheck = (CheckBox) view.findViewById(R.id.ck_goods_spec_lable);
        goodsNameCheck = (CheckBox) view.findViewById(R.id.ck_goods_name);
        speakSettingLayout = view.findViewById(R.id.ll_speak_setting);
        specNoCheck = view.findViewById(R.id.ck_spec_no);
        modeGroup = view.findViewById(R.id.rg_mode);
        // The tag holds a Boolean for onSpeakSettingToggle. It must be set before the first click,
        // because that method unboxes it and would fail on null.
        speakSettingLabel.setTag(true);
        goodsSpecLabelCheck.setOnCheckedChangeListener(this::onSpecLabelCheckedChanged);
        goodsNameCheck.setOnCheckedChangeListener(this::onGoodsNameCheckedChanged);
        specNoCheck.setOnCheckedChangeListener(this::onSpecNoCheckedChanged);
        // Listeners are attached before the saved values are restored. CompoundButton notifies
        // only on a change, so a saved value that differs from the layout state is written back
        // and sent to the presenter as index 0, 1 or 2.
        goodsSpecLabelCheck.setChecked(SettingsManager.getInstance().getBoolean("spec_label", false));
        goodsNameCheck.setChecked(SettingsManager.getInstance().getBoolean("goodsName", true));
        specNoCheck.setChecked(SettingsManager.getInstance().getBoolean("ck_spec_no", false));
        searchButton.setOnClickListener(this::onSearchClick);
        // The presenter gets the saved zero-inventory flag here, so its state matches the menu
        // item built from the same key.
        presenter.changeShowZeroState(SettingsManager.getInstance().getBoolean("action_zero_inventory", false));
        systemVersion = (String) ErpSettings.getSettingValue(APP.getAppContext(), "sys_version_total");
        // Batch-expire display is on only when the system version is "d" and the saved setting is
        // true; any other version forces false.
        presenter.showBatchExpire("d".equals(systemVersion) && SettingsManager.getInstance().getBoolean("show_batch_expire", false));
        speakSettingLabel.setOnClickListener(this::onSpeakSettingToggle);
        modeGroup.setOnCheckedChangeListener(this::onModeChanged);
    }

    @Override
    public void popPositionSelectDialog(final String[] positions) {
        // Stored in the inherited alertDialog field, which onPositionDialogDismiss clears when the
        // dialog closes.
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.position_f_title_position_select))
                .setItems(positions, (dialog, which) -> onPositionSelected(positions, dialog, which))
                .setOnDismissListener(dialog -> onPositionDialogDismiss(dialog))
                .create();
        alertDialog.show();
    }

    @Override
    public void setText(int identifier, String text) {
        // The identifier is ignored; any call replaces the position text.
        positionInput.setText(text);
    }

    private void onSpecLabelCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsManager.getInstance().putBoolean("spec_label", isChecked);
        presenter.onCheckedChanged(0, isChecked);
    }

    private void onGoodsNameCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsManager.getInstance().putBoolean("goodsName", isChecked);
        presenter.onCheckedChanged(1, isChecked);
    }

    private void onSpecNoCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsManager.getInstance().putBoolean("ck_spec_no", isChecked);
        presenter.onCheckedChanged(2, isChecked);
    }

    private void onSearchClick(View view) {
        // The input text is sent as typed with code 2, even when it is empty.
        presenter.onClick(2, positionInput.getText().toString());
    }

    private void onSpeakSettingToggle(View view) {
        // A true tag means the settings block is hidden. Starting from the initial true, the first
        // click yields false, shows the block and sets the up arrow; the next click hides it
        // again.
        boolean flag = !(boolean) speakSettingLabel.getTag();
        speakSettingLabel.setTag(flag);
        if (flag) {
            speakSettingLayout.setVisibility(View.GONE);
            speakSettingLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_down_float), null);
        } else {
            speakSettingLayout.setVisibility(View.VISIBLE);
            speakSettingLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_up_float), null);
        }
    }

    private void onModeChanged(RadioGroup group, int checkedId) {
        // Sends "0" when rb_position is checked and "1" for any other id.
        presenter.onClick(4, checkedId == R.id.rb_position ? "0" : "1");
    }

    private void onPositionSelected(String[] positions, DialogInterface dialog, int which) {
        // which is the tapped row, so the position string at that index goes to the presenter with
        // code 3.
        presenter.onClick(3, positions[which]);
    }

    private void onPositionDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public int getIdentity() {
        return 136;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.PositionCheckPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_position_check;
    }
}
