/*
 * Sets up a batch print job: two check boxes and three radio buttons are loaded from preferences
 * "a34", "a35" and "a36". Each change is reported to the presenter with its own code from 203 to
 * 207. The cart search button sends the cart field's contents, and popDialog asks for confirmation
 * and forwards the dialog type as a click code. The fragment is registered with the app's EventBus
 * from view creation until view destruction, and findPage always leads to
 * OrderBatchPrintFragment1.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;

import app.util.EventBus;

public class OrderBatchPrintFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_batch_print;
    }

    /**
     * These views are injected by ButterKnife from the layout in getLayoutId and can only be used
     * once binding has run.
     */
    @BindView(R.id.inspection)
    CheckBox inspection;
    @BindView(R.id.free)
    CheckBox free;
    @BindView(R.id.radio_cart)
    RadioButton radio_cart;
    @BindView(R.id.radio_picklist)
    RadioButton radio_picklist;
    @BindView(R.id.radio_logistics)
    RadioButton radio_logistics;
    @BindView(R.id.cart)
    EditText cart;
    @BindView(R.id.search_cart)
    Button search_cart;


    @Override
    public BaseFragment findPage(int position) {
        return new OrderBatchPrintFragment1();
    }

    @Override
    public int getIndentity() {
        return 51;
    }

    /**
     * Dropping the reference on dismiss keeps the dialog field from holding a dialog that is
     * already closed.
     */
    private void onMessageDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onInspectionChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onCheckedChanged(203,isChecked);
    }

    private void onFreeChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onCheckedChanged(204,isChecked);
    }

    private void onRadioCartChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onCheckedChanged(205,isChecked);
    }

    private void onRadioPicklistChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onCheckedChanged(206,isChecked);
    }

    private void onRadioLogisticsChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onCheckedChanged(207,isChecked);
    }

    private void onSearchCartClick(View v) {
        // getText returns the field's Editable, and that object, not a String copy, is what the
        // presenter receives.
        presenter.onClick(16,cart.getText());
    }

    private void onDialogConfirm(int type, DialogInterface dialog, int which) {
        // The dialog type given to popDialog is reused as the click code, with no payload.
        presenter.onClick(type,null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.batch_pick_f_batch_print));
        // The listeners are attached before the saved preferences are applied below, so each
        // setChecked that changes a state also reports it to the presenter. For example, "a34" =
        // "1" checks an unchecked box and sends code 203 with true, while "0" leaves it unchanged
        // and sends nothing.
        inspection.setOnCheckedChangeListener((buttonView, isChecked) -> onInspectionChanged(buttonView, isChecked));
        free.setOnCheckedChangeListener((buttonView, isChecked) -> onFreeChanged(buttonView, isChecked));
        radio_cart.setOnCheckedChangeListener((buttonView, isChecked) -> onRadioCartChanged(buttonView, isChecked));
        radio_picklist.setOnCheckedChangeListener((buttonView, isChecked) -> onRadioPicklistChanged(buttonView, isChecked));
        radio_logistics.setOnCheckedChangeListener((buttonView, isChecked) -> onRadioLogisticsChanged(buttonView, isChecked));
        search_cart.setOnClickListener(v -> onSearchCartClick(v));

        // A stored "1" means checked, and any other value means unchecked; a missing key counts as
        // "1".
        inspection.setChecked(prefs.getString("a34", "1").equals("1"));
        free.setChecked(prefs.getString("a35", "1").equals("1"));
        // print mode: 1 cart, 2 pick list, 3 logistics
        switch (prefs.getString("a36", "1")) {
            // Unknown values share the "1" branch, so the cart option is selected by default.
            case "1":
            default:
                radio_cart.setChecked(true);
                break;
            case "2":
                radio_picklist.setChecked(true);
                break;
            case "3":
                radio_logistics.setChecked(true);
                break;
        }
    }


    @Override
    public void popDialog(int type, Object message) {
        // The message must be a String, or the cast throws; it is inserted into the release-cart
        // prompt through String.format.
        String text = (String) message;
        dialog = new AlertDialog.Builder(getActivity()).setMessage(String.format(getString(R.string.stockout_examine_f_release_car_or_not), text)).setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onDialogConfirm(type, dialog, which)).setNegativeButton(getString(R.string.p_cancel), null).setOnDismissListener(dialog -> onMessageDismissed(dialog)).create();
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons can.
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public void setText(int type, String text) {
        switch (type) {
            // Type 75 sets the cart field's text; every other type sets its hint instead.
            case 75:
                cart.setText(text);
                break;
            default:
                cart.setHint(text);
                break;
        }
    }
}
