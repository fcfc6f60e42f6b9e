/*
 * Handles a tap on a goods row of the single-goods take-stock list. It finds the goods at the
 * tapped position, tells the presenter it was selected, then opens the SN entry screen for SN
 * goods or else shows a number dialog whose confirm goes to NumInputConfirmListener.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class ItemClickHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    final SingleGoodsTakeStockFragment fragment;

    public void onItemClick(int position) {
        List goodsList = SingleGoodsTakeStockFragment.getAdapterOf(fragment).getGoodsList();
        Goods goods;
        if (goodsList != null && position >= 0) {
            // position is the index in the adapter's current goods list. Nothing happens when that
            // list is null or the holder has no adapter position.
            goods = (Goods)goodsList.get(position);
        } else {
            goods = null;
        }

        if (goods != null) {
            // Selection is reported before either branch, so it happens for SN and non-SN goods
            // alike.
            fragment.presenter.goodsSelectStatus(goods);
            if (goods.SNEnabled()) {
                fragment.presenter.goToAddSnFragment(goods);
            } else {
                EditNumRemarkDialog dialog = new EditNumRemarkDialog(fragment.getActivity());
                // The dialog starts from the current input_num, with no remark and the remark
                // field hidden.
                dialog.setupEditView(goods.input_num, (String) null);
                dialog.hideRemark();
                // The position goes along so only this row is refreshed after confirm.
                dialog.setCallback(new NumInputConfirmListener(goods, this, position));
                dialog.setTitle(fragment.getString(R.string.p_manual_inventory));
                dialog.show();
            }
        }

    }

    ItemClickHandler(SingleGoodsTakeStockFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Integer position) {
        this.onItemClick(position.intValue());
        return Unit.INSTANCE;
    }
}
