/*
 * Scan list for picking or checking stall goods. The presenter pushes the list, single-row
 * changes, the title's operation and the bottom totals through StallClaimGoodsView. This page
 * wires the RecyclerView adapter, the commit button and a delete-confirmation dialog. A row
 * deleted through the adapter callback is removed from the adapter, and the presenter then
 * recomputes the totals. initViews hands the pending arguments to initWithData before asking for
 * the first totals.
 */
package com.telvodor.pda2.transaction.stall.claimGoods.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.UniqueCodeGoods;
import com.telvodor.pda2.library.view.StallClaimGoodsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

/**
 * 档口拿货 / 核对拿货的扫码列表：扫到的明细码置顶，底部显示合计数量与金额。
 */
public class StallClaimGoodsFragment extends BaseFragment2<StallClaimGoodsPresenter> implements StallClaimGoodsView {

    /**
     * Created together with the fragment, so it already exists when initViews attaches it and the
     * presenter starts calling back.
     */
    private final ClaimGoodsAdapter adapter = new ClaimGoodsAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stall_claim_goods;
    }

    @Override
    public String getPresenterKey() {
        return StallClaimGoodsPresenter.class.getName();
    }

    @Override
    public int getIdentity() {
        return 215;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        RecyclerView rvGoods = view.findViewById(R.id.rvGoods);
        rvGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoods.setAdapter(adapter);
        adapter.setDeleteCallback(position -> {
            // A negative position is ignored, so no row is removed and the totals are not
            // recomputed.
            if (position >= 0) {
                adapter.removeItem(position);
                // Recomputed after removeItem so that the bottom sum reflects the list without the
                // deleted row.
                presenter.computeBottomSum();
            }
            return Unit.INSTANCE;
        });
        view.findViewById(R.id.btnCommit).setOnClickListener(v -> presenter.commit());
        presenter.initWithData(getPendingArguments());
        // Runs after initWithData, so the first totals cover whatever list the arguments produced.
        presenter.computeBottomSum();
    }

    @Override
    public void refreshList(List<UniqueCodeGoods> goods) {
        adapter.setGoodsList(goods);
    }

    @Override
    public void notifyItemChange(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void setBottomSum(String totalCheckNum, String amount) {
        ((TextView) getView().findViewById(R.id.tvTotalNum)).setText(getString(R.string.stall_claim_goods_total_num_with_value, totalCheckNum));
        ((TextView) getView().findViewById(R.id.tvTotalAmount)).setText(getString(R.string.stall_claim_goods_total_amount_with_value, amount));
    }

    @Override
    public void titleName(int operation) {
        // Any operation other than PICK_GOODS, CHECK_GOODS included, gets the check title.
        setTitle(getString(operation == StallClaimGoodsPresenter.PICK_GOODS ? R.string.stall_claim_goods_pick : R.string.stall_claim_goods_check));
    }

    @Override
    public void showDeleteCodeNotice(String message, String codes, Function0<Unit> buttonListener) {
        // Only the delete button runs buttonListener. Cancel just closes the dialog, and any
        // dismissal sets the shared alertDialog field back to null.
        alertDialog = new AlertDialog.Builder(requireActivity())
                .setTitle(message)
                .setMessage(codes)
                .setPositiveButton(getString(R.string.p_delete), (dialog, which) -> buttonListener.invoke())
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(dialog -> alertDialog = null)
                .create();
        alertDialog.show();
    }
}
