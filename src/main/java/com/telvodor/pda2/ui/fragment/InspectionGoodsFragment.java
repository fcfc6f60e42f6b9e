/*
 * Goods list screen for a purchase-inspection detail, built on BaseGoodsListFragment with an
 * inspection adapter and a summary header of goods count and quantity. The presenter receives the
 * pending arguments at start-up. After the edit dialog closes, it is asked to change a row's
 * number. showGoodsTable swaps the list to a goods table and removes row click handling and the
 * barcode-input menu action.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsTableAdapter;
import com.telvodor.pda2.adapter.InspectionAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.IInspectionGoodsView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import java.util.List;

public class InspectionGoodsFragment extends BaseGoodsListFragment<BaseGoodsListPresenter> implements IInspectionGoodsView {

    @Override
    public ListBaseAdapter createAdapter() {
        return new InspectionAdapter(getSelf(), null);
    }

    @Override
    public int getIdentity() {
        return 121;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.InspectionGoodsPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inspection_goods;
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.purchase_inspection_f_detail));
        super.initViews(view, savedInstanceState);
        presenter.initWithData(getPendingArguments());
        // The summary shows "1" and "1" until refreshSummaryView is called again.
        refreshSummaryView("1", "1");
    }

    @Override
    public void inflateSummaryView() {
        // The layout is inflated straight into topContainer with attachToRoot true, so the
        // returned view is topContainer itself and the count views are looked up inside it.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.summary_base_goods_add, topContainer, true);
        goodsCountView = v.findViewById(R.id.goods_count);
        numCountView = v.findViewById(R.id.num_count);
    }

    @Override
    public void refreshSummaryView(String goodsCount, String goodsNum) {
        // Both views are null-checked because they exist only after inflateSummaryView has run.
        if (goodsCountView != null) {
            goodsCountView.setText(goodsCount);
        }
        if (numCountView != null) {
            numCountView.setText(goodsNum);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // On this screen, done and barcode input are shown, and warehouse select and reset are
        // hidden.
        optionsMenu.findItem(R.id.action_done).setVisible(true);
        optionsMenu.findItem(R.id.action_warehouse_select).setVisible(false);
        optionsMenu.findItem(R.id.action_barcode_input).setVisible(true);
        optionsMenu.findItem(R.id.action_reset).setVisible(false);
    }


    @Override
    public void popGoodsNumEditDialog(int pos) {
        // Only one edit dialog is shown at a time; a tap while one is showing is ignored.
        if (numEditDialog != null && numEditDialog.isShowing()) {
            return;
        }

        Goods goods = (Goods) adapter.getItemAt(pos);

        EditNumRemarkDialog dialog = new EditNumRemarkDialog(getActivity());
        numEditDialog = dialog;
        // The dialog is prefilled with the row's expect_num. The remark is passed in, but its
        // field is hidden and the callback drops the edited remark.
        dialog.setupEditView(goods.expect_num, goods.remark);
        dialog.hideRemark();
        dialog.setCallback((tempNum, tempRemark) -> onNumEdited(pos, tempNum, tempRemark));
        dialog.setTitle(getString(R.string.goods_f_edit));

        numEditDialog.show();
    }

    private void onNumEdited(int pos, String tempNum, String tempRemark) {
        presenter.alterGoodsNum(pos, tempNum);
    }

    /**
     * 显示货品表
     */
    @Override
    public void showGoodsTable(List<Goods> list) {
        optionsMenu.findItem(R.id.action_barcode_input).setVisible(false);
        adapter = new GoodsTableAdapter(null);
        goodsListView.setAdapter(adapter);
        // Clearing both listeners leaves table rows with no click or long-click action.
        goodsListView.setOnItemClickListener(null);
        goodsListView.setOnItemLongClickListener(null);
        adapter.setItems(list);
    }
}
