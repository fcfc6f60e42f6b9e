/*
 * Shows the stock of one goods item: name, short name, number, spec count, stock total, optional
 * class and brand rows, and a list of specs with a checkbox for zero-stock entries. The presenter
 * supplies the first goods in initViews and later pushes updates through refreshGoodsInfo, setText
 * and popGoodsSelectDialogSpu. User actions flow back to it: the checkbox, a spec tap, and
 * options-menu lookups by barcode, by spec code (typed or scanned with the camera) or by goods
 * name. The alertDialog field is shared by the spec code dialog and the goods choice dialog.
 * specAdapter is created once in initGoodsInfoView and reused by every refresh.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SpuGoodsSelectAdapter;
import com.telvodor.pda2.adapter.StockSpecAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.StockGoods;
import com.telvodor.pda2.library.presenter.IStockQueryGoodsPresenter;
import com.telvodor.pda2.library.view.IStockQueryGoodsView;
import com.telvodor.zxing.ScanActivity;

import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.List;

/**
 * 库存查询.
 */

public class StockQueryGoodsFragment extends BaseFragment2<IStockQueryGoodsPresenter> implements IStockQueryGoodsView {

    @BindView(R.id.tv_goods_name)
    TextView mGoodsName;
    @BindView(R.id.tv_short_name)
    TextView mGoodsShortName;
    @BindView(R.id.tv_brand_name)
    TextView mTvBrandName;
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.ll_brand_name)
    LinearLayout mLlBrandName;
    @BindView(R.id.ll_class_name)
    LinearLayout mLlClassName;

    @BindView(R.id.tv_goods_no)
    TextView mGoodsNo;
    @BindView(R.id.tv_spec_num)
    TextView mGoodsSpecNum;
    @BindView(R.id.tv_stock_num)
    TextView mtvStockNum;

    @BindView(R.id.cb_show_zero_stock)
    CheckBox cbShowZeroStock;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.tv_please_scan)
    TextView mTvPleaseScan;
    @BindView(R.id.ll_goods_info)
    LinearLayout mTvGoodsInfo;

    /**
     * Last goods shown; set from the presenter in initGoodsInfoView and replaced in
     * refreshGoodsInfo only when hasGoods is true.
     */
    private StockGoods goodsInfo;

    /**
     * Created in initGoodsInfoView; refreshGoodsInfo dereferences it, so that method must not run
     * before initViews has finished.
     */
    private StockSpecAdapter specAdapter;


    /**
     * Forwards each toggle of the zero-stock checkbox with its new checked state; the fragment
     * keeps no copy of that state.
     */
    private void onShowZeroChanged(CompoundButton compoundButton, boolean b) {
        presenter.changeShowZeroState(b);
    }

    /**
     * Reports a spec row tap as onClick(5, position), with the adapter position turned into a
     * decimal string, e.g. the third row gives "2".
     */
    private void onSpecClick(int position) {
        presenter.onClick(5, "" + position);
    }

    /**
     * OK button of the spec code dialog: the dialog is dismissed through the shared field first,
     * then non-empty text is trimmed, logged and queried with menu code 3; empty text only closes
     * the dialog.
     */
    private void onBarcodeInputConfirmed(EditText editText, DialogInterface dialogInterface, int n) {
        alertDialog.dismiss();
        if (!StringUtils.isEmpty(editText.getText())) {
            FileLogger.logInfo("barcode input dialog:" + editText.getText().toString().trim());
            presenter.queryGoodsByMenu(3, editText.getText().toString().trim());
        }
    }

    /**
     * Camera option in the same dialog: the scan result returns with request code 3, which
     * onActivityResult sends to queryGoodsByMenu(3, ...), the same call the OK button makes with
     * typed text.
     */
    private void scanBarcodeFromDialog(DialogInterface dialogInterface, int n) {
        startActivityForResult(new Intent(getActivity(), ScanActivity.class), 3);
    }

    /**
     * The empty check runs on the trimmed text, so input made only of spaces sends no query;
     * otherwise the name goes out with menu code 4.
     */
    private void onGoodsNameInputConfirmed(EditText editText, DialogInterface dialogInterface, int n) {
        if (!StringUtils.isEmpty(editText.getText().toString().trim())) {
            presenter.queryGoodsByMenu(4, editText.getText().toString().trim());
        }
    }

    /**
     * which is the tapped row and picks the matching element from the list the adapter was built
     * on; with a null presenter the tap does nothing.
     */
    private void selectSpuGoods(List list, DialogInterface dialogInterface, int which) {
        IStockQueryGoodsPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.afterSearchedOneGoodsSpu((StockGoods) list.get(which));
        }
    }


    /**
     * Dismiss listener of the goods choice dialog; drops the shared reference so alertDialog does
     * not keep pointing at a closed dialog.
     */
    private void clearDialog(DialogInterface dialogInterface) {
        alertDialog = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String barcode;
        // Cancelled scans and any other non-OK result are ignored before the intent is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        barcode = intent.getStringExtra("barcode");
        // Request code 10001 hands the barcode to onScanBarcode, code 3 comes from the spec code
        // dialog's camera option and is queried like typed input, and any other code is dropped;
        // scanned text is not trimmed.
        switch (requestCode) {
            default: {
                return;
            }
            case 10001: {
                presenter.onScanBarcode(barcode);
                return;
            }
            case 3: {
                presenter.queryGoodsByMenu(3, barcode);
                return;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Item 1 always sits in the action bar with an empty title; setText(1, ...) fills it in
        // later, and tapping it opens the warehouse list. Items 2 to 4 go to the overflow menu.
        menu.add(Menu.NONE, 1, Menu.NONE, "").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.goods_f_input_barcode).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);

        menu.add(Menu.NONE, 3, Menu.NONE, R.string.goods_f_input_spec_code).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);

        menu.add(Menu.NONE, 4, Menu.NONE, R.string.goods_f_input_goods_name).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            default: {
                break;
            }
            case 1: {
                this.popSelectDialog(this.prefStore.getWarehouses(), this.getString(R.string.warehouse_f_select_warehouse));
                break;
            }

            case 2: {
                this.flags = 32;
                this.showInputDialog(this.getString(R.string.goods_f_input_barcode));
                break;
            }
            case 3: {
                EditText editText = new EditText(getActivity());
                editText.setHint(R.string.goods_f_input_spec_code);
                // Only this dialog is kept in alertDialog, because onBarcodeInputConfirmed
                // dismisses it through that field.
                alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.goods_f_input_spec_code).setView(editText).setPositiveButton(R.string.p_ok, (dialog, which) -> onBarcodeInputConfirmed(editText, dialog, which)).setNegativeButton(R.string.p_scan_with_camera, (dialog, which) -> scanBarcodeFromDialog(dialog, which)).show();
                break;
            }
            case 4: {
                // The goods name dialog has no camera option and is not stored; its OK button
                // closes it.
                EditText editText2 = new EditText(getActivity());
                editText2.setHint(R.string.goods_f_input_goods_name);
                new AlertDialog.Builder(getActivity()).setTitle(R.string.goods_f_input_goods_name).setView(editText2).setPositiveButton(this.getString(R.string.p_ok), (dialog, which) -> onGoodsNameInputConfirmed(editText2, dialog, which)).show();
            }
        }
        // Every item, handled here or not, still passes to the base class.
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void initViews(View view, Bundle bundle) {
        setTitle(getString(R.string.stock_query_f_title));

        // initWithData must come first: initGoodsInfoView reads presenter.getGoodsInfo() and
        // dereferences its fields without a null check.
        this.presenter.initWithData(this.getPendingArguments());
        initGoodsInfoView();
    }

    @Override
    public void popGoodsSelectDialogSpu(List<StockGoods> list) {
        // If isDialogShowing() reports an open dialog, this candidate list is dropped, not queued.
        if (isDialogShowing()) {
            return;
        }
        SpuGoodsSelectAdapter adapter = new SpuGoodsSelectAdapter(list);
        // Picking a row dismisses the dialog, so the dismiss listener clears alertDialog whether
        // the user picks a row or backs out.
        this.alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.goods_f_select_goods)).setAdapter(adapter, (dialog, which) -> selectSpuGoods(list, dialog, which)).setOnDismissListener(dialog -> clearDialog(dialog)).create();
        alertDialog.show();
    }


    @Override
    public void refreshGoodsInfo(StockGoods stockGoods, Boolean hasGoods) {
        // With no goods only the placeholder is switched on; the hidden info views and goodsInfo
        // keep their old values.
        if (!hasGoods) {
            mTvPleaseScan.setVisibility(View.VISIBLE);
            mTvGoodsInfo.setVisibility(View.GONE);
        } else {
            mTvPleaseScan.setVisibility(View.GONE);
            mTvGoodsInfo.setVisibility(View.VISIBLE);
            goodsInfo = stockGoods;
            mGoodsName.setText(stockGoods.goods_name);
            mGoodsShortName.setText(goodsInfo.short_name);
            mGoodsNo.setText(goodsInfo.goods_no);
            mGoodsSpecNum.setText(goodsInfo.spec_count);
            mtvStockNum.setText(goodsInfo.goods_stock_num);
            // The adapter is reused: its list is swapped and a full redraw is requested.
            specAdapter.setSpecs(goodsInfo.spec_list);
            specAdapter.notifyDataSetChanged();
            // Class and brand rows are hidden when StringUtils.isEmpty reports their text empty,
            // so goods without a brand show no blank row.
            if (StringUtils.isEmpty(stockGoods.class_name)) {
                mLlClassName.setVisibility(View.GONE);
            } else {
                mLlClassName.setVisibility(View.VISIBLE);
                mTvClassName.setText(stockGoods.class_name);
            }
            if (StringUtils.isEmpty(stockGoods.brand_name)) {
                mLlBrandName.setVisibility(View.GONE);
            } else {
                mLlBrandName.setVisibility(View.VISIBLE);
                mTvBrandName.setText(stockGoods.brand_name);
            }
        }
    }

    @Override
    public int getIdentity() {
        return 1;
    }

    /**
     * Fills the header from the presenter's goods with the same field-to-view mapping as
     * refreshGoodsInfo. It also sets up the list, creates specAdapter and wires the checkbox and
     * row-click listeners, and is called once, from initViews.
     */
    public void initGoodsInfoView() {
        goodsInfo = presenter.getGoodsInfo();
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        cbShowZeroStock.setOnCheckedChangeListener((compoundButton, b) -> onShowZeroChanged(compoundButton, b));
        specAdapter = new StockSpecAdapter(getSelf(), goodsInfo.spec_list);
        specAdapter.setItemClickListener(n -> onSpecClick(n));
        mRvList.setAdapter(specAdapter);
        mGoodsName.setText(goodsInfo.goods_name);
        mGoodsShortName.setText(goodsInfo.short_name);
        mGoodsNo.setText(goodsInfo.goods_no);
        mGoodsSpecNum.setText(goodsInfo.spec_count);
        mtvStockNum.setText(goodsInfo.goods_stock_num);
        if (StringUtils.isEmpty(goodsInfo.class_name)) {
            mLlClassName.setVisibility(View.GONE);
        } else {
            mLlClassName.setVisibility(View.VISIBLE);
            mTvClassName.setText(goodsInfo.class_name);
        }
        if (StringUtils.isEmpty(goodsInfo.brand_name)) {
            mLlBrandName.setVisibility(View.GONE);
        } else {
            mLlBrandName.setVisibility(View.VISIBLE);
            mTvBrandName.setText(goodsInfo.brand_name);
        }
    }

    @Override
    public void setText(int key, String text) {
        switch (key) {
            case 1: {
                // Item 1 is only retitled when it can be found; any other key leaves the menu
                // unchanged.
                if (optionsMenu.findItem(1) == null) {
                    break;
                }
                optionsMenu.findItem(1).setTitle(text);
                break;
            }
        }
    }

    @Override
    public MVPFragmentView getPage(int n) {

        // Page code 5 opens StockQueryFragment; every other code gives null.
        switch (n) {
            default: {
                return null;
            }
            case 5: {
                return new StockQueryFragment();
            }
        }
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.StockQueryGoodsPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_query_goods;
    }

}
