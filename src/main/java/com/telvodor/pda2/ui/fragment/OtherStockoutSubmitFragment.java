/*
 * Collects the fields of the other stock-out submission and passes them to the presenter. After
 * initViews binds the views and listeners, initialValue receives the logistics list, the price
 * labels, a flag for the off-shelf box and the stock-out reasons, and fills the inputs with them.
 * Each submit, whether direct or from the confirm dialog, builds a new StockinInfo from the
 * current view state with buildInfo and adds the chosen price code. The presenter steers the rest
 * by numeric codes: popDialog shows its prompts, refreshView can untick the off-shelf box, and
 * setError marks the logistics number field.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import java.util.List;

import java8.util.stream.StreamSupport;

/**
 * Submit page of the other stock-out (StockoutSubmitPresenter): logistics, post cost, remark,
 * price, reason and the off-shelf option for the goods handed on by OtherStockoutFragment.
 */
public class OtherStockoutSubmitFragment extends BaseSubmitFragment {

    MyAutoCompleteTextView actvLogistics;
    EditText mLogisticsNo;
    EditText mPostCost;
    EditText mRemarks;
    Spinner mPrice;
    Spinner mSpStockoutReason;
    CheckBox checkBoxs;

    /**
     * Set by initialValue and read by buildInfo, which needs it set and non-empty because its
     * first entry is the fallback.
     */
    private List<Logistics> logisticsList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stockout_submit;
    }

    @Override
    public int getIndentity() {
        return 21;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.other_stockout_f_title));
        actvLogistics = view.findViewById(R.id.actv_logistics);
        mLogisticsNo = view.findViewById(R.id.logistics_no);
        mPostCost = view.findViewById(R.id.post_cost);
        mRemarks = view.findViewById(R.id.remarks);
        mPrice = view.findViewById(R.id.sp_step_out_price);
        mSpStockoutReason = view.findViewById(R.id.sp_stockout_reason);
        checkBoxs = view.findViewById(R.id.checkBox);
        // A Spinner also reports its first item once its adapter is set, so the presenter gets a
        // default reason without a tap.
        mSpStockoutReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The reason object itself is sent, not its index.
                presenter.onClick(6, mSpStockoutReason.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        presenter.initWithValue(goodsList, getExtraArgs());
        // Every change of the tick goes to the presenter as 45. setChecked only calls this
        // listener when the state really changes, so popDialog and refreshView can set the tick
        // again without repeating an unchanged state.
        checkBoxs.setOnCheckedChangeListener((compoundButton, checked) -> presenter.onClick(45, checked));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initialValue(Object... values) {
        // The values come in this order: logistics list, price labels (List of String), a Boolean
        // for showing the off-shelf box, and the reasons.
        logisticsList = (List<Logistics>) values[0];
        actvLogistics.setAdapter(new SearchableArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, logisticsList));
        // The first carrier is shown as the default, so the list must have at least one entry.
        actvLogistics.setText(logisticsList.get(0).logistics_name);
        // setText on an auto-complete field filters the list and may open the drop-down, so it is
        // closed straight away.
        actvLogistics.dismissDropDown();
        // The label at position p becomes price code p + 1 in submit.
        mPrice.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, (List<String>) values[1]));
        // stockout_other_auto_check shows the off-shelf option, as on the step stock-out page.
        checkBoxs.setVisibility(Boolean.TRUE.equals(values[2]) ? View.VISIBLE : View.GONE);
        mSpStockoutReason.setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_spinner_dropdown_item, (List<Object>) values[3]));
    }

    private StockinInfo buildInfo() {
        // The name is matched with exact, case-sensitive equals against each carrier's
        // logistics_name.
        String logisticsName = String.valueOf(actvLogistics.getText());
        // The first logistics is used when the typed name matches none.
        Logistics logistics = StreamSupport.stream(logisticsList)
                .filter(l -> l.logistics_name.equals(logisticsName)).findFirst().orElse(logisticsList.get(0));
        StockinInfo info = new StockinInfo();
        // The carrier fills logistics_id and logistics_code, while logistics_no is the number
        // typed or scanned into the field.
        info.logistics_id = String.valueOf(logistics.logistics_id);
        info.logistics_code = logistics.logistics_no;
        info.logistics_no = mLogisticsNo.getText().toString().trim();
        info.post_cost = mPostCost.getText().toString().trim();
        info.remark = mRemarks.getText().toString().trim();
        // The tick is sent as 1 when checked and 0 when not.
        info.is_offshelf = checkBoxs.isChecked() ? 1 : 0;
        info.detail_list = goodsList;
        return info;
    }

    /**
     * The price codes 1..6 follow the order of the price list that initialValue shows.
     */
    @Override
    public void submit() {
        // The price index is converted to a 1-based code, so the third price label, at position 2,
        // is sent as 3; the tick is also passed as its own argument.
        presenter.submit(buildInfo(), mPrice.getSelectedItemPosition() + 1, checkBoxs.isChecked());
    }

    @Override
    public void popDialog(int what, Object msg) {
        switch (what) {
            case 45:
                // OK ticks the box. Cancel and backing out of the dialog both untick it.
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.p_warning))
                        .setMessage(getString(R.string.step_other_stockout_f_removed_from_the_shelf_prompt))
                        .setPositiveButton(getString(R.string.p_ok), (d, i) -> checkBoxs.setChecked(true))
                        .setNegativeButton(getString(R.string.p_cancel), (d, i) -> checkBoxs.setChecked(false))
                        .setOnCancelListener(d -> checkBoxs.setChecked(false))
                        .show();
                break;
            // msg is shown through String.valueOf. buildInfo runs only when OK is tapped, and this
            // submit call omits the tick argument.
            case 13:
                // OK submits without the prompt; Cancel leaves the page as it is.
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.p_submit))
                        .setMessage(String.valueOf(msg))
                        .setPositiveButton(getString(R.string.p_ok),
                                (d, i) -> presenter.submit(buildInfo(), mPrice.getSelectedItemPosition() + 1))
                        .setNegativeButton(getString(R.string.p_cancel), null)
                        .show();
                break;
            // Any other code is handled by the base class.
            default:
                super.popDialog(what, msg);
        }
    }

    @Override
    public void refreshView(int what, Object msg) {
        // 30: the goods can't go off shelf whole, so the option is cleared.
        if (what == 30) {
            checkBoxs.setChecked(false);
        } else {
            super.refreshView(what, msg);
        }
    }

    @Override
    public void setError(int what, String msg) {
        // what is ignored, so every error is shown on the logistics number field.
        mLogisticsNo.setError(msg);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // A scan fills the logistics number.
        mLogisticsNo.setText(event.barcode);
    }
}
