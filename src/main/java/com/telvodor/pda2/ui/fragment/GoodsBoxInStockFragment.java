/*
 * Fragment for putting boxed goods into stock positions. The presenter is created from
 * getPresenterKey and started with the pending arguments in initViews. It then steers the screen
 * through showView and setText codes, which set the tip text, the counts and button visibility,
 * and through initListView and refreshList for the goods list. Tapping a row opens a number dialog
 * whose value goes back to the presenter. Printing runs in steps: getPage aims a Bluetooth print
 * fragment back at this one, onActivityResult sets pendingPrintStockBill, onResume opens the batch
 * print dialog, and dismissing that dialog ends the fragment.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsBoxInStockAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IGoodsBoxInStockPresenter;
import com.telvodor.pda2.library.view.IGoodsBoxInStockView;
import com.telvodor.pda2.transaction.order.BlueToothPrintFragment;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog;
import com.telvodor.pda2.ui.dialog.EditStockDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsBoxInStockFragment extends BaseFragment2<IGoodsBoxInStockPresenter> implements IGoodsBoxInStockView {
    @BindView(R.id.btn_change_position)
    Button mBtnChangePosition;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.tv_kind_num)
    TextView mTvKindNum;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    GoodsBoxInStockAdapter listAdapter;
    /**
     * Set when the print screen returns and a stock bill is needed. onResume acts on it and
     * popBatchPrintDialog clears it.
     */
    boolean pendingPrintStockBill = false;

    /**
     * Builds the vertical list over the presenter's goods, and tapping a row opens the quantity
     * editor for that row.
     */
    @Override
    public void initListView(ArrayList<Goods> goodsList) {
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        listAdapter = new GoodsBoxInStockAdapter(getSelf(), goodsList);
        listAdapter.setListener(this::onGoodsItemClick);
        mRvList.setAdapter(listAdapter);
    }

    private void onChangePositionClick(View v) {
        presenter.changePosition();
    }

    private void onSubmitClick(View v) {
        presenter.onSubmit();
    }

    private void onGoodsItemClick(int position) {
        showCheckNumDialog(listAdapter.getGoods(position));
    }

    private void onBatchPrintDismissed(DialogInterface dialog) {
        endSelf();
    }

    private void onGoodsNumEntered(Goods goods, String num, String remark) {
        presenter.setGoodsNum(goods, num);
    }

    /**
     * Handles only results that carry this fragment's own request code, the target code set in
     * getPage, and only when the presenter says a stock bill must be printed. The dialog is not
     * opened here but flagged for onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != getIdentity()) {
            return;
        }
        if (!presenter.needPrintStockBill()) return;

        pendingPrintStockBill = true;

    }

    /**
     * Item 1 shows the current warehouse name as an always-visible action, and item 2 is the
     * overflow entry for barcode input.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(Menu.NONE, 1, 0, presenter.getCurrentWarehouse().name).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 2, 0, getString(R.string.skip_goods_f_input_barcode)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 2 opens the barcode dialog but still falls through to the base handler, whose
        // result is returned.
        if (item.getItemId() == 2) {
            showBarcodeInputDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the print dialog that onActivityResult deferred.
        if (pendingPrintStockBill) {
            popBatchPrintDialog(presenter.getBatchPrintMessage());
        }
    }

    /**
     * Sets the title and the button listeners, then hands the pending arguments to the presenter,
     * which drives the rest of the screen.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.box_goods_code_f_title));
        flags = 32;

        mBtnChangePosition.setOnClickListener(this::onChangePositionClick);
        mBtnSubmit.setOnClickListener(this::onSubmitClick);

        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void popBatchPrintDialog(List list) {

        // Cleared first so a later resume does not open the dialog again.
        pendingPrintStockBill = false;
        Map<String, String> otherParams = new HashMap<>();
        otherParams.put("type", "2");
        BatchPrintDialog mBatchPrintDialog = new BatchPrintDialog(getSelf());
        mBatchPrintDialog.setPrintList2(list);
        mBatchPrintDialog.setAdditionalParams(otherParams);
        // Printing starts at once. The dialog is kept in alertDialog, and closing it ends this
        // fragment.
        mBatchPrintDialog.startPrint();
        alertDialog = mBatchPrintDialog;
        alertDialog.setOnDismissListener(this::onBatchPrintDismissed);
    }

    /**
     * Marks the row at position as selected and redraws the whole list.
     */
    @Override
    public void refreshList(int position) {
        listAdapter.setSelectedIndex(position);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * The base class handles the code first. Here 5 is the kind count, 6 the total, 3 the title
     * and 0 the tip, and other codes add nothing.
     */
    @Override
    public void setText(int type, String text) {
        super.setText(type, text);
        switch (type) {
            case 5:
                mTvKindNum.setText(text);
                break;
            case 6:
                mTvTotalNum.setText(text);
                break;
            case 3:
                setTitle(text);
                break;
            case 0:
                mTvTip.setText(text);
                break;

        }
    }

    /**
     * The base class runs first. Codes 1 and 2 switch the tip between scanning the box and
     * scanning the position, and hide or show the bottom bar. Code 4 toggles the change-position
     * button. Code 7 hides it and makes submit INVISIBLE, which unlike GONE keeps its space in the
     * layout.
     */
    @Override
    public void showView(int type, boolean visible) {
        super.showView(type, visible);

        switch (type) {
            case 1:
                mTvTip.setText(getString(R.string.box_goods_code_f_scan_box_code));
                mBtnChangePosition.setVisibility(View.GONE);
                mLlBottom.setVisibility(View.GONE);
                break;
            case 4:
                mBtnChangePosition.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            case 2:
                mTvTip.setText(getString(R.string.box_goods_code_f_scan_position_code));
                mBtnChangePosition.setVisibility(View.GONE);
                mLlBottom.setVisibility(View.VISIBLE);
                break;
            case 7:
                mBtnChangePosition.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.INVISIBLE);
                mTvTip.setText(getString(R.string.box_goods_code_f_scan_stock_in_position));
                break;
        }
    }

    /**
     * Each page is a Bluetooth print fragment that reports back to this one with getIdentity() as
     * the request code, the value onActivityResult checks.
     */
    @Override
    public MVPFragmentView getPage(int position) {
        BlueToothPrintFragment fragment = new BlueToothPrintFragment();
        fragment.setTargetFragment(this, getIdentity());
        return fragment;
    }

    @Override
    public int getIdentity() {
        return 178;
    }

    /**
     * Names the presenter class to create for this view.
     */
    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.GoodsBoxInStockPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_box_in_stock;
    }

    /**
     * Prefills the goods' check_num with an empty remark and no cost price. The entered number
     * goes to the presenter and the remark is dropped.
     */
    private void showCheckNumDialog(Goods goods) {
        EditStockDialog editStockDialog = new EditStockDialog(getSelf());
        editStockDialog.setupEditView(goods.check_num, "");
        editStockDialog.hideCostPrice();

        editStockDialog.setCallback((num, remark) -> onGoodsNumEntered(goods, num, remark));
        editStockDialog.show();
    }
}
