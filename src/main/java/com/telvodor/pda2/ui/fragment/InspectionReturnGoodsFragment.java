/*
 * Second page of an inspection return: lists the goods of the chosen inspection, shows the
 * provider and inspection number above a goods and quantity summary, and lets the user edit a
 * line's quantity. List handling comes from BaseGoodsListFragment; this class adds the header
 * views, the options menu setup and the quantity dialog. The presenter is initialised with the
 * pending arguments, and its quantity changes go through alterGoodsNum.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.InspectionAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IBaseGoodsListPresenter;
import com.telvodor.pda2.library.view.IInspectionReturnGoodsView;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import app.util.DecimalMath;

/**
 * OpType: Identity 125
 * PrevPage: InspectionReturnFragment
 */

public class InspectionReturnGoodsFragment extends BaseGoodsListFragment<IBaseGoodsListPresenter> implements IInspectionReturnGoodsView {
    TextView providerView;
    TextView inspectionNoView;

    @Override
    public void inflateSummaryView() {
        // With attachToRoot set to true, inflate returns topContainer itself, so these lookups
        // search the whole container rather than just the new layout.
        View infoView = LayoutInflater.from(getActivity()).inflate(
                R.layout.inspection_info, topContainer, true);
        providerView = infoView.findViewById(R.id.provider);
        inspectionNoView = infoView.findViewById(R.id.inspection_no);

        View summaryView = LayoutInflater.from(getActivity()).inflate(
                R.layout.summary_base_goods_add, topContainer, true);
        // These are inherited fields that the base class uses for the goods and quantity totals.
        goodsCountView = summaryView.findViewById(R.id.goods_count);
        numCountView = summaryView.findViewById(R.id.num_count);
    }

    @Override
    public ListBaseAdapter createAdapter() {
        return new InspectionAdapter(getSelf(), null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Shows done and barcode input and hides warehouse selection and reset for this page.
        optionsMenu.findItem(R.id.action_done).setVisible(true);
        optionsMenu.findItem(R.id.action_warehouse_select).setVisible(false);
        optionsMenu.findItem(R.id.action_barcode_input).setVisible(true);
        optionsMenu.findItem(R.id.action_reset).setVisible(false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.inspection_return_f_title));
        super.initViews(view, savedInstanceState);
        // Runs after the base setup so the presenter starts with the arguments handed over from
        // the previous page.
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void popGoodsNumEditDialog(final int position) {
        // Prevents a second dialog from opening while one is already showing.
        if (numEditDialog != null && numEditDialog.isShowing()) {
            return;
        }

        Goods goods = (Goods) adapter.getItemAt(position);

        numEditDialog = new EditNumRemarkDialog(getActivity());
        EditNumRemarkDialog dialog = numEditDialog;
        // Prefills the quantity still to check, num minus stockin_num; for num 10 and stockin_num
        // 4 the field starts at 6.
        dialog.setupEditView(DecimalMath.subtract(goods.num, goods.stockin_num), goods.remark);
        dialog.hideRemark();
        // The remark is hidden and ignored; only the new quantity reaches the presenter.
        dialog.setCallback((num, remark) -> onGoodsNumEdited(position, num, remark));
        dialog.setTitle(getString(R.string.goods_f_goods_editor_title));
        numEditDialog.show();
    }

    private void onGoodsNumEdited(int position, String num, String remark) {
        presenter.alterGoodsNum(position, num);
    }

    @Override
    public void setText(int blockViewId, String value) {
        // Ids 1 and 2 fill this page's header; every other id is handled by the base class.
        switch (blockViewId) {
            case 1:
                providerView.setText(value);
                break;

            case 2:
                inspectionNoView.setText(value);
                break;

            default:
                super.setText(blockViewId, value);
        }
    }

    @Override
    public void showMode(int mode) {
        ((InspectionAdapter) adapter).setMode(mode);
    }

    @Override
    public int getIdentity() {
        return 125;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockout.InspectionReturnGoodsPresenter";
    }
}
