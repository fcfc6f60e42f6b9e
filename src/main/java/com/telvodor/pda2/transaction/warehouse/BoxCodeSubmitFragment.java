/*
 * Runs a box-coding scan screen in two modes. With scanType 1, barcodes go to the presenter's
 * goods-barcode handler; with scanType 2, they go to its box-barcode handler. This holds whether
 * the barcode comes from a hardware scan event or from the typed-input dialog. changeView and
 * getType switch the mode and the empty-list hint. popGoodsNumEditDialog opens a quantity dialog
 * for one row, and its result is checked in applyGoodsNum before presenter.alterGoodsNum is
 * called.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.adapter.StockInGoodsAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IBoxCodeSubmitPresenter;
import com.telvodor.pda2.library.view.IBoxCodeSubmitView;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import app.util.CameraUtils;
import app.util.text.StringUtils;

public class BoxCodeSubmitFragment extends BaseGoodsListFragment<IBoxCodeSubmitPresenter> implements IBoxCodeSubmitView {

    /**
     * Current scan mode. It starts at 1 and is changed only by changeView and getType. onEvent,
     * confirmBarcodeInput and scanTypedBarcode all branch on it.
     */
    private int scanType = 1;

    @Override
    public ListBaseAdapter createAdapter() {
        return new StockInGoodsAdapter(getSelf(), null);
    }

    @Override
    public void initMenuItems(String storageLoc, boolean bInventMode) {
        optionsMenu.findItem(R.id.action_done).setVisible(bInventMode);
        optionsMenu.findItem(R.id.action_warehouse_select).setVisible(false);
        optionsMenu.findItem(R.id.action_barcode_input).setVisible(true);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // Scans are dropped while the base class's alertDialog is showing, so a scan cannot reach
        // the presenter behind that dialog.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // In mode 2 the raw barcode goes straight to onScanBoxBarcode. Any other scanType falls
        // back to the base class's goods handling.
        if (scanType == 2) {
            presenter.onScanBoxBarcode(event.barcode);
        } else {
            super.onEvent(event);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.box_goods_code_f_title));
        // presenter.init() is called before initWithData receives the pending arguments.
        presenter.init();
        summaryContainer.setFocusable(true);
        summaryContainer.setFocusableInTouchMode(true);
        // Focus is moved onto the summary container, so the screen opens with that container
        // focused.
        summaryContainer.requestFocus();

        presenter.initWithData(getPendingArguments());
    }

    /**
     * An empty entry keeps the old quantity and still passes it to the presenter. A value not
     * above "0" only shows a toast and the presenter is not called. remark is ignored because the
     * remark field is hidden.
     */
    private void applyGoodsNum(Goods goodsObj, int position, String num, String remark) {
        String oldNum = goodsObj.num;
        if (StringUtils.isEmpty(num)) {
            num = oldNum;
        } else if (Goods.compare(num, "0") > 0) {
            goodsObj.num = num;
        } else {
            toast(getString(R.string.box_goods_code_f_num_at_least_one));
            hideKeyboard();
            return;
        }
        // In the accepted case the adapter's Goods object is already changed before this call. In
        // the empty case the presenter gets the unchanged old quantity.
        presenter.alterGoodsNum(position, num);
    }

    @Override
    public void popGoodsNumEditDialog(int position) {
        // Only one quantity dialog can be open: a request while numEditDialog is showing is
        // ignored.
        if (null != numEditDialog && numEditDialog.isShowing()) {
            return;
        }
        // The item and position are captured before the dialog opens, so the callback applies to
        // this row whenever it fires.
        final Goods goodsObj = (Goods) adapter.getItemAt(position);
        final int goodsPosition = position;

        EditNumRemarkDialog editDialog = new EditNumRemarkDialog(this.getActivity());
        numEditDialog = editDialog;
        editDialog.setupEditView(goodsObj.num, goodsObj.remark);
        editDialog.hideRemark();
        editDialog.setCallback((num, remark) -> applyGoodsNum(goodsObj, goodsPosition, num, remark));
        String editNumTitle = getString(R.string.goods_f_edit);
        editDialog.setTitle(editNumTitle);
        numEditDialog.show();
    }

    @Override
    public void changeView(String defaultHint, int identity) {
        emptyView.setText(defaultHint);
        // Unlike getType, this accepts any hint text and any mode value.
        scanType = identity;
    }

    private void confirmBarcodeInput(EditText editText, DialogInterface dialog, int which) {
        // Blank input closes the dialog without a presenter call. Otherwise the text is trimmed,
        // and a scanType other than 1 or 2 does nothing.
        if (StringUtils.isEmpty(editText.getText())) {
            return;
        }
        if (scanType == 1) {
            presenter.onScanBarcode(editText.getText().toString().trim());
        } else if (scanType == 2) {
            presenter.onScanBoxBarcode(editText.getText().toString().trim());
        }
    }

    private void scanWithCamera(DialogInterface dialog, int which) {
        startScan();
    }

    @Override
    public void showBarcodeInputDialog() {
        final EditText editText = new EditText(getActivity());
        editText.setHint(getString(R.string.barcode_f_input_barcode_please));

        // With a back camera the dialog gets a second button that starts camera scanning. Without
        // one, only OK is offered, handled by scanTypedBarcode.
        if (CameraUtils.hasBackCamera()) {
            new AlertDialog.Builder(getSelf())
                    .setTitle(getString(R.string.barcode_f_barcode_input))
                    .setView(editText)
                    .setPositiveButton(getString(R.string.p_ok), (dialogInterface, which) -> confirmBarcodeInput(editText, dialogInterface, which))
                    .setNegativeButton(getString(R.string.p_scan_with_camera), (dialogInterface, which) -> scanWithCamera(dialogInterface, which))
                    .show();
        } else {
            new AlertDialog.Builder(getSelf())
                    .setTitle(getString(R.string.barcode_f_barcode_input))
                    .setView(editText)
                    .setPositiveButton(getString(R.string.p_ok), (dialogInterface, which) -> scanTypedBarcode(editText, dialogInterface, which))
                    .show();
        }
    }

    /**
     * This has no emptiness check, unlike confirmBarcodeInput, so a blank entry reaches the
     * presenter as an empty string.
     */
    private void scanTypedBarcode(EditText editText, DialogInterface dialog, int which) {
        if (scanType == 1) {
            presenter.onScanBarcode(editText.getText().toString().trim());
        } else if (scanType == 2) {
            presenter.onScanBoxBarcode(editText.getText().toString().trim());
        }
    }

    @Override
    public void getType(int type) {
        // A type other than 1 or 2 still changes scanType but keeps the old hint.
        scanType = type;
        if (type == 1) {
            emptyView.setText(getString(R.string.box_goods_code_f_scan_goods_barcode_please));
        } else if (type == 2) {
            emptyView.setText(getString(R.string.box_goods_code_f_scan_box_barcode_please));
        }
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.BoxCodeSubmitPresenter";
    }

    @Override
    public int getIdentity() {
        return 103;
    }

    @Override
    public MVPFragmentView getPage(int identity) {
        // Identity 6 opens the box submit screen; every other identity returns null.
        if (identity == 6) {
            return new BoxGoodsSubmitFragment();
        }
        return null;
    }
}
