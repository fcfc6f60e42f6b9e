/*
 * Fills two position fields and a goods list from the presenter, and forwards scans and submits to
 * it. Scanned barcodes arrive through EventBus and go to the presenter with code 1, and the submit
 * button sends code 8. The presenter sets the fields through initialValue, supplies the list
 * through setListData and clears both fields with refreshView type 22.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.adapter.GoodsListAdapter;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.util.EventBus;

import java.util.ArrayList;

public class PositionExchangeFragment extends BaseFragment {
    @BindView(R.id.cet_before)
    ClearEditView cetBefore;
    @BindView(R.id.cet_after)
    ClearEditView cetAfter;
    @BindView(R.id.lv_exchange)
    ListView lvExchange;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    GoodsListAdapter exchangeAdapter;

    /**
     * Expects at least two values, and a null first value throws on toString.
     */
    @Override
    public void initialValue(Object... values) {
        // The first value fills the "before" field, the second the "after" field; the second is null
        // until the target is scanned.
        cetBefore.setText(values[0].toString());
        cetAfter.setText(values[1] == null ? "" : values[1].toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        presenter.onClick(1, event.barcode);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister call in onDestroyView, so scans arrive only while the view
        // exists.
        EventBus.getInstance().register(this);
    }

    @Override
    public int getIndentity() {
        return 71;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_position_exchange;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.position_exchange_f_title));
        btnSubmit.setOnClickListener(this::onSubmitClick);
        presenter.init();
    }

    private void onSubmitClick(View view) {
        presenter.onClick(8, null);
    }

    @Override
    public void refreshList(Object data) {
        // Needs setListData to have run first, because exchangeAdapter is created only there. It
        // redraws the list the adapter already wraps and ignores data.
        exchangeAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshView(int updateType, Object data) {
        // Type 22 empties both fields; every other type is ignored.
        if (updateType == 22) {
            cetBefore.getText().clear();
            cetAfter.getText().clear();
        }
    }

    @Override
    public void setListData(Object listData) {
        // Each call replaces the adapter. The raw cast means listData must be an ArrayList.
        exchangeAdapter = new GoodsListAdapter(getContext(), (ArrayList) listData);
        lvExchange.setAdapter(exchangeAdapter);
    }
}
