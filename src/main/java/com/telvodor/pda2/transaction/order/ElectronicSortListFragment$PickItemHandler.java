package com.telvodor.pda2.transaction.order;

import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.dialog.StockOutPickProgressDialog;

import app.prefs.SettingsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Long-press handler for sorting rows. It opens a pick progress dialog for the goods at that
 * position.
 */
final class ElectronicSortListFragment$PickItemHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    final ElectronicSortListFragment owner;

    @Override
    public Unit invoke(Integer position) {
        showPickProgress(position);
        return Unit.INSTANCE;
    }

    ElectronicSortListFragment$PickItemHandler(ElectronicSortListFragment fragment) {
        super(1);
        owner = fragment;
    }

    public final void showPickProgress(int position) {
        Goods goods = owner.presenter.getGoodsByPosition(position);
        // Nothing opens for a position with no goods or for goods_picking_type 0.
        if (goods != null && goods.goods_picking_type != 0) {
            BaseFragment2 fragment = owner;
            StockOutPickProgressDialog stockOutPickProgressDialog = new StockOutPickProgressDialog(owner.getActivity());
            stockOutPickProgressDialog.setGoodsInfo(goods.getGoodsInfo(SettingsManager.getInstance().getInt("goods_info_key", 2)));
            stockOutPickProgressDialog.setNeedPickNum(goods.num);
            stockOutPickProgressDialog.setPickedNum(goods.picking_num);
            stockOutPickProgressDialog.setConfirmListener(new ElectronicSortListFragment$PickItemHandler$SortPickConfirmListener(goods, this));
            stockOutPickProgressDialog.showDialog();
            // Stored in the fragment's alertDialog after showing. No dismiss listener clears it
            // here.
            fragment.alertDialog = stockOutPickProgressDialog;
        }
    }
}
