/*
 * Collects logistics numbers for one company and submits them in batches. Scanned or typed numbers
 * pass length and duplicate checks in addNumber and reach the state through the updater actions.
 * submit sends every collected number with the company id; on success the list is cleared, numbers
 * the server reports as already entered are shown, and the returned promise resolves.
 */
package com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.RefundLogisticsSaveResponse;
import com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add.item.LogisticsNoItem;
import com.telvodor.pda2.ui.widget.BarcodeInputDialog;
import com.telvodor.pda2.ui.widget.LoadingDialogManager;
import com.telvodor.pda2.ui.widget.MessageDialogs;
import com.telvodor.pda2.ui.widget.Scaffold;

import app.ui.ToastUtils;
import app.util.ContextHolder;
import app.util.collect.ListUtils;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

public class VmLogisticsOrderEntryAdd extends StateViewModel<VmLogisticsOrderEntryAdd.AddViewState> {

    /**
     * Returns true in every case. An empty list closes the page at once; otherwise the page closes
     * only if the exit warning is confirmed.
     */
    public boolean confirmExit() {
        AddViewState viewState = getCurrentValue();
        if (viewState.entries.size() == 0) {
            RouteUtil.closePage();
            return true;
        }

        MessageDialogs.showMessageDialog(appContext, null,
                ContextHolder.getString(R.string.logistics_order_entry_f_exit_hint),
                ContextHolder.getString(R.string.p_ok),
                ContextHolder.getString(R.string.p_cancel))
                .done(singleResult -> RouteUtil.closePage());

        return true;
    }

    /**
     * The typed value goes through addNumber, so it gets the same checks as a scanned barcode.
     */
    public boolean showNumberInput() {
        BarcodeInputDialog.showBarcodeInput(appContext,
                ContextHolder.getString(R.string.logistics_order_entry_f_input_no),
                ContextHolder.getString(R.string.logistics_order_entry_f_logistics_no))
                .done(this::addNumber);
        return true;
    }

    private void addNumber(String number) {
        // Up to 40 characters are accepted; a 41-character number is rejected with a toast that
        // formats in the limit 40.
        if (number.length() > 40) {
            ToastUtils.getInstance().showToastWithContext(String.format(ContextHolder.getString(R.string.logistics_order_entry_f_no_length), 40));
            return;
        }

        AddViewState viewState = getCurrentValue();
        // Duplicates are found by exact, case-sensitive comparison with every listed entry.
        if (StreamSupport.stream(viewState.entries).anyMatch(item -> item.getNumber().equals(number))) {
            ToastUtils.getInstance().showToastWithContext(ContextHolder.getString(R.string.logistics_order_entry_f_no_repeat));
            return;
        }

        updateState(new AddNumberAction(number));
        // A full batch of 50 numbers is submitted right away
        if (getCurrentValue().entries.size() == 50) {
            // This path does not close the page: adding the 50th number submits all 50, and a
            // successful reply leaves 0 entries for the next batch.
            submit();
        }
    }

    /**
     * The index is read at once to fill the prompt, so it must be a valid position; removal
     * happens only on confirmation.
     */
    public void confirmDelete(int index) {
        MessageDialogs.showMessageDialog(appContext,
                null,
                String.format(ContextHolder.getString(R.string.logistics_order_entry_f_delete_hint),
                        getCurrentValue().entries.get(index).getNumber()),
                ContextHolder.getString(R.string.p_ok),
                ContextHolder.getString(R.string.p_cancel))
                .done(result -> deleteAt(index, result));
    }

    private void deleteAt(int index, String result) {
        updateState(new RemoveAtAction(index));
    }

    public void onSubmitClicked() {
        if (getCurrentValue().entries.size() == 0) {
            ToastUtils.getInstance().showToastWithContext(ContextHolder.getString(R.string.logistics_order_entry_f_entry_logistics_no_please));
            return;
        }

        // The page closes once submit resolves, which is after any already-entered dialog is
        // dismissed.
        submit().done(what -> RouteUtil.closePage());
    }

    /**
     * Copies the numbers in list order, shows the loading dialog and sends them with logistics_id
     * turned into a string. The promise resolves with an empty string after onSubmitResponse, or
     * rejects with one when the request fails.
     */
    public Promise<String, String, String> submit() {
        DeferredObject<String, String, String> promise = new DeferredObject<>();
        AddViewState viewState = getCurrentValue();
        List<String> data = new ArrayList<>();
        for (LogisticsNoItem item : viewState.entries) {
            data.add(item.getNumber());
        }
        LoadingDialogManager.setShowing(true);
        requestHelper.saveRefundLogisticsObservable("" + viewState.logistics.logistics_id, data)
                .done(response -> onSubmitResponse(promise, response))
                .fail(throwable -> promise.reject(""));

        promise.promise();
        return promise;
    }

    private void onSubmitResponse(DeferredObject<String, String, String> promise, RefundLogisticsSaveResponse response) {
        LoadingDialogManager.setShowing(false);
        // The list is cleared before the response is read, so reported duplicates are dropped too.
        updateState(ClearListAction.INSTANCE);
        ToastUtils.getInstance().showToastWithContext(ContextHolder.getString(R.string.logistics_order_entry_f_submit_success));
        if (ListUtils.isEmpty(response.data)) {
            promise.resolve("");
            return;
        }

        // The response lists the numbers that had already been entered before
        StringBuilder noBuilder = new StringBuilder();
        // Joins the reported numbers with commas, e.g. ["A1", "B2"] becomes "A1, B2".
        for (String no : response.data) {
            if (noBuilder.length() != 0) {
                noBuilder.append(", ");
            }
            noBuilder.append(no);
        }

        MessageDialogs.showMessageDialog(appContext,
                ContextHolder.getString(R.string.logistics_order_entry_f_no_already_exist),
                noBuilder.toString(),
                ContextHolder.getString(R.string.p_ok))
                .always((singleResult, s1, data) -> promise.resolve(""));
    }

    public static class AddViewState {
        public List<Scaffold.MenuEntry> menuItems;
        public Logistics logistics;
        public List<LogisticsNoItem> entries = new ArrayList<>();
    }

    @Override
    protected AddViewState createState(Bundle arguments) {
        AddViewState viewState = new AddViewState();
        viewState.logistics = JSON.parseObject(arguments.getString("logistics"), Logistics.class);
        viewState.menuItems = new ArrayList<>();
        viewState.menuItems.add(new Scaffold.MenuEntry(1, ContextHolder.getString(R.string.logistics_order_entry_f_input_no)));
        // Every LogisticsNoItem reports this company until another add-page state is created.
        LogisticsNoItem.setLogistics(viewState.logistics);
        return viewState;
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        super.onBarcodeScanned(barcode);
        addNumber(barcode);
    }
}
