/*
 * Form for starting a transfer bill: source and destination warehouses, a transfer mode, and a
 * collapsible section with contact, phone, address, logistics and a note. initViews wires the
 * clicks and calls presenter.init, and the presenter fills the pickers through initWithValue. On
 * submit, every field is read and handed to presenter.start in one call. resetView clears only the
 * text inputs, leaving spinners and mode as they were.
 */
package com.telvodor.pda2.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.presenter.ITransferBillingPresenter;
import com.telvodor.pda2.library.view.ITransferBillingView;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import java.util.List;

public class TransferBillingFragment extends BaseFragment2<ITransferBillingPresenter> implements ITransferBillingView {
    @BindView(R.id.rg_mode)
    RadioGroup mRgMode;
    @BindView(R.id.sp_from_warehouse)
    Spinner mSpFromWarehouse;
    @BindView(R.id.sp_to_warehouse)
    Spinner mSpToWarehouse;
    @BindView(R.id.tv_other_head)
    TextView mTvOtherHead;
    @BindView(R.id.rl_other)
    RelativeLayout mRlOther;
    @BindView(R.id.et_contact)
    EditText mEtContact;
    @BindView(R.id.et_tel)
    EditText mEtTel;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.et_logistics)
    MyAutoCompleteTextView mEtLogistics;
    @BindView(R.id.et_tip)
    EditText mEtTip;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;


    @Override
    public void initWithValue(Object... value) {
        // Layout of value: 0 the logistics list, 1 the source warehouse list, 2 the Integer index
        // to preselect, 3 the destination warehouse list.
        List<Logistics> logisticsList = (List<Logistics>) value[0];
        List warehouseList = (List) value[1];

        SearchableArrayAdapter<Logistics> autoAdapter = new SearchableArrayAdapter<>(getSelf(),
                android.R.layout.simple_spinner_dropdown_item, logisticsList);
        mEtLogistics.setAdapter(autoAdapter);
        // Defaults logistics to the first entry's name, so an empty logisticsList throws
        // IndexOutOfBoundsException here.
        mEtLogistics.setText(logisticsList.get(0).logistics_name);

        SearchableArrayAdapter fromAdapter = new SearchableArrayAdapter<>(getSelf(),
                android.R.layout.simple_spinner_dropdown_item, warehouseList);
        mSpFromWarehouse.setAdapter(fromAdapter);
        // The Integer is unboxed, so value[2] must be non-null and a valid position in
        // warehouseList.
        mSpFromWarehouse.setSelection(((Integer) value[2]).intValue());

        SearchableArrayAdapter toAdapter = new SearchableArrayAdapter<>(getSelf(),
                android.R.layout.simple_spinner_dropdown_item, (List) value[3]);
        mSpToWarehouse.setAdapter(toAdapter);
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.transfer_billing_f_title));

        mTvOtherHead.setOnClickListener(this::onOtherHeadClick);
        mBtnSubmit.setOnClickListener(this::onSubmitClick);
        presenter.init();
    }

    @Override
    public void resetView() {
        // Spinner selections, the mode radio button and the collapsed state of the other section
        // are kept.
        mEtLogistics.setText("");
        mEtAddress.setText("");
        mEtContact.setText("");
        mEtTel.setText("");
        mEtTip.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_billing;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.TransferBillingPresenter";
    }

    @Override
    public int getIdentity() {
        return 138;
    }

    @Override
    public MVPFragmentView getPage(int identity) {
        switch (identity) {
            case 1:
            case 3:
                return new PositionTransferFragment();
            case 2:
                return new SpecTransferFragment();
            // Unknown identities give null here instead of deferring to the base class.
            default:
                return null;
        }
    }

    // Maps the checked radio button to the transfer mode code
    private String getModeFromId(int id) {
        String mode;
        // getCheckedRadioButtonId returns -1 when nothing is checked, which lands in default and
        // yields "0"; rb_detail yields "2".
        switch (id) {
            case R.id.rb_position:
                mode = "1";
                break;
            case R.id.rb_detail:
                mode = "2";
                break;
            default:
                mode = "0";
        }
        return mode;
    }

    private void onOtherHeadClick(View view) {
        // Flips the section, then picks the arrow from the new state: up when hidden, down when
        // shown.
        mRlOther.setVisibility(mRlOther.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        Drawable drawable = getSelf().getResources().getDrawable(mRlOther.getVisibility() == View.GONE ? R.mipmap.arrow_up_float : R.mipmap.arrow_down_float);
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the
        // arrow would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvOtherHead.setCompoundDrawables(null, null, drawable, null);
    }

    private void onSubmitClick(View view) {
        // Spinner selections are passed as the raw adapter objects; text fields are passed as
        // strings, empty when left blank.
        presenter.start(mSpFromWarehouse.getSelectedItem(), mSpToWarehouse.getSelectedItem(),
                getModeFromId(mRgMode.getCheckedRadioButtonId()), mEtContact.getText().toString(),
                mEtTel.getText().toString(), mEtAddress.getText().toString(), mEtLogistics.getText().toString(), mEtTip.getText().toString());
    }
}
