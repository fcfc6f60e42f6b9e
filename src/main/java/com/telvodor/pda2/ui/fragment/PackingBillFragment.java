/*
 * Screen for opening a packing bill. presenter.init fills it: initWithValue receives the bill
 * types, the bill list and the goods rows, and setWarehouseData receives the JIT warehouses.
 * Spinner choices, bill picks and row quantity edits go to the presenter as an id plus a position
 * or value. The presenter answers through setText, showView, refreshBillNoData and
 * refreshGoodsList. An options item opens the settings page.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.PackingBillAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.JitWarehouse;
import com.telvodor.pda2.library.bean.StockOutNo;
import com.telvodor.pda2.library.bean.StockOutPackingInfo;
import com.telvodor.pda2.library.presenter.IPackingBillPresenter;
import com.telvodor.pda2.library.view.IPackingBillView;

import java.util.List;

/**
 * 装箱开单: pick the JIT warehouse and stock-out type, then a bill (from the list or by scanning
 * its number or car number), scan its goods into the box and submit the packing.
 */
public class PackingBillFragment extends BaseFragment2<IPackingBillPresenter> implements IPackingBillView {

    private Spinner mSpWarehouse;
    private Spinner mSpBillType;
    private TextView mTvBillNo;
    private TextView mTvCarNo;
    private TextView mTvSummary;
    private RecyclerView mRvGoods;
    private PackingBillAdapter mAdapter;
    private List<StockOutNo> mBillList;
    private ArrayAdapter<JitWarehouse> mWarehouseAdapter;

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.PackingBillPresenter";
    }

    @Override
    public int getIdentity() {
        return 151;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_packing_bill;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.picking_list_f_title));
        mSpWarehouse = rootView.findViewById(R.id.sp_jit_warehouse);
        mSpBillType = rootView.findViewById(R.id.sp_bill_type);
        mTvBillNo = rootView.findViewById(R.id.tv_bill_no);
        mTvCarNo = rootView.findViewById(R.id.tv_car_no);
        mTvSummary = rootView.findViewById(R.id.tv_summary);
        mRvGoods = rootView.findViewById(R.id.rv_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getSelf()));
        mTvBillNo.setOnClickListener(v -> popBillDialog());
        rootView.findViewById(R.id.btn_check_detail).setOnClickListener(v -> presenter.onClick(CHECK_DETAIL, ""));
        rootView.findViewById(R.id.btn_submit).setOnClickListener(v -> presenter.onClick(SUBMIT, ""));
        // Both spinners share one listener class, and each selection is tagged with JIT_WAREHOUSE
        // or BILL_TYPE so the presenter can tell them apart.
        mSpWarehouse.setOnItemSelectedListener(new SelectListener(JIT_WAREHOUSE));
        mSpBillType.setOnItemSelectedListener(new SelectListener(BILL_TYPE));
        presenter.init();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initWithValue(Object... values) {
        // values[0] is a String[] of bill types, values[1] the bill list and values[2] the goods
        // rows for the recycler.
        mSpBillType.setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_spinner_dropdown_item, (String[]) values[0]));
        mBillList = (List<StockOutNo>) values[1];
        mAdapter = new PackingBillAdapter(getSelf(), (List<StockOutPackingInfo>) values[2]);
        // A tap edits the row's packed quantity.
        mAdapter.setItemClickListener(this::popNumDialog);
        mRvGoods.setAdapter(mAdapter);
    }

    @Override
    public void setWarehouseData(List<JitWarehouse> warehouses) {
        // ArrayAdapter shows each warehouse through its toString.
        mWarehouseAdapter = new ArrayAdapter<>(getSelf(), android.R.layout.simple_spinner_dropdown_item, warehouses);
        mSpWarehouse.setAdapter(mWarehouseAdapter);
    }

    @Override
    public void refreshBillNoData(List<StockOutNo> billList) {
        // Only the field is replaced; the next bill dialog reads this list when it opens.
        mBillList = billList;
    }

    @Override
    public void refreshGoodsList(int pos) {
        // pos is not used because the whole list is redrawn. Nothing happens until initWithValue
        // has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setText(int id, String text) {
        switch (id) {
            case BILL_NO:
                mTvBillNo.setText(text);
                break;
            case CAR_NO:
                mTvCarNo.setText(text);
                break;
            case WAREHOUSE_NAME:
                // The presenter sends the index of the bill's warehouse in the warehouse list.
                mSpWarehouse.setSelection(Integer.parseInt(text));
                break;
            case SUMMARY:
                mTvSummary.setText(text);
                break;
            default:
                super.setText(id, text);
        }
    }

    @Override
    public void showView(int id, boolean show) {
        // Only CAR_NO is handled here, and GONE also frees the view's space.
        if (id == CAR_NO) {
            mTvCarNo.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            super.showView(id, show);
        }
    }

    private void popBillDialog() {
        // With no bills loaded, the tap does nothing.
        if (mBillList == null || mBillList.isEmpty()) {
            return;
        }
        // which is the tapped row's index in mBillList and is sent as BILL_NO; each row shows a
        // StockOutNo through its toString.
        new AlertDialog.Builder(getSelf())
                .setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_list_item_1, mBillList),
                        (dialog, which) -> presenter.onItemSelect(BILL_NO, which))
                .show();
    }

    private void popNumDialog(int position) {
        EditText editText = new EditText(getSelf());
        // The field accepts digits with a decimal point. An empty entry is ignored, and any other
        // text goes to the presenter as a string for the tapped row.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        new AlertDialog.Builder(getSelf())
                .setView(editText)
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                    String num = editText.getText().toString().trim();
                    if (!num.isEmpty()) {
                        presenter.setItemNum(position, num);
                    }
                })
                .setNegativeButton(getString(R.string.p_cancel), null)
                .show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item uses SETTING as its id, which onOptionsItemSelected matches.
        menu.add(0, SETTING, 0, getString(R.string.p_setting));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == SETTING) {
            goFragmentSafe(SETTING, new Bundle());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public MVPFragmentView getPage(int page) {
        // SETTING opens the packing settings page and DETAIL opens the finished-box list; other
        // pages come from the base class.
        switch (page) {
            case SETTING:
                return new PackingBillSettingFragment();
            case DETAIL:
                // The bill is reloaded when this page shows again, since boxes may be deleted there.
                presenter.setNeedRefresh();
                return new PackingBillFinishedBoxFragment();
            default:
                return super.getPage(page);
        }
    }

    /**
     * Forwards the spinner position together with the id given at construction.
     */
    private final class SelectListener implements AdapterView.OnItemSelectedListener {
        private final int id;

        SelectListener(int id) {
            this.id = id;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
            // position is the spinner index, for example 2 for the third entry.
            presenter.onItemSelect(id, position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
