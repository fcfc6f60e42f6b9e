/*
 * Page where logistics numbers are collected and saved. The presenter owns the list and pushes it
 * through refreshList, which copies each item's number into numbers, the list behind the
 * ArrayAdapter. The count label is refreshed after every change. The logistics company arrives as
 * JSON under "logistics", and only its name is shown here. Tapping a row asks for confirmation;
 * presenter.deleteItem then drops the number and calls back onItemDeleted, so the page drops the
 * same index.
 */
package com.telvodor.pda2.transaction.stockin.logisticsBillEntry.startEntry;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.view.StartLogisticsBillEntryView;
import com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add.item.LogisticsNoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Second page of the return logistics-bill entry: numbers of the company chosen on the first page
 * are scanned into a list, and saved in one request (automatically at 50 numbers).
 */
public final class StartLogisticsBillEntryFragment extends BaseFragment2<StartLogisticsBillEntryPresenter> implements StartLogisticsBillEntryView {
    /**
     * This is the adapter's backing list. It is changed only in place, followed by
     * notifyDataSetChanged and refreshCount.
     */
    private final List<String> numbers = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView countText;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.logistics_order_entry_f_title));
        Bundle args = getPendingArguments();
        // Without arguments, logistics stays null and the name label is left blank.
        Logistics logistics = args == null ? null : JSON.parseObject(args.getString("logistics", ""), Logistics.class);
        ((TextView) view.findViewById(R.id.tv_logistics_name)).setText(logistics == null ? "" : logistics.logistics_name);
        countText = view.findViewById(R.id.tv_count);
        adapter = new ArrayAdapter<>(getSelf(), android.R.layout.simple_list_item_1, numbers);
        ListView listView = view.findViewById(R.id.lv_logistics_no);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> confirmDelete(position));
        ((Button) view.findViewById(R.id.btn_save)).setOnClickListener(v -> presenter.onSaveButtonClick());
        // Shows 0 until the presenter sends a list through refreshList.
        refreshCount();
        presenter.initWithData(args);
    }

    private void confirmDelete(int index) {
        // The hint is formatted with the number at the tapped index. Only a confirmed delete
        // reaches the presenter, and the same index is passed on to onItemDeleted.
        new AlertDialog.Builder(getSelf())
                .setMessage(String.format(getString(R.string.logistics_order_entry_f_delete_hint), numbers.get(index)))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> presenter.deleteItem(index, () -> onItemDeleted(index)))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .show();
    }

    private kotlin.Unit onItemDeleted(int index) {
        // The presenter has dropped the number from its list; the page drops the same row.
        if (index >= 0 && index < numbers.size()) {
            numbers.remove(index);
            adapter.notifyDataSetChanged();
            refreshCount();
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public void refreshList(List<LogisticsNoItem> list) {
        // The list is rebuilt from the presenter's items rather than appended to, so the page
        // always mirrors the presenter's list.
        numbers.clear();
        for (LogisticsNoItem item : list) {
            numbers.add(item.getNumber());
        }
        adapter.notifyDataSetChanged();
        refreshCount();
    }

    private void refreshCount() {
        countText.setText(String.valueOf(numbers.size()));
    }

    @Override
    public void showLogisticExistNotice(String num) {
        // Only shows the duplicated number. Deciding that a number already exists is left to the
        // caller.
        new AlertDialog.Builder(getSelf())
                .setTitle(getString(R.string.logistics_order_entry_f_no_already_exist))
                .setMessage(num)
                .setPositiveButton(getString(R.string.p_ok), null)
                .show();
    }

    @Override
    public String getPresenterKey() {
        return StartLogisticsBillEntryPresenter.class.getName();
    }

    @Override
    public int getIdentity() {
        return 222;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_start_logistics_bill_entry;
    }
}
