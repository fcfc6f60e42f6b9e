/*
 * Handles a tap on a goods row. It reports the index to the presenter, then sends goods with
 * serial numbers to the presenter's add-SN navigation; for other goods it opens a quantity dialog
 * prefilled with the current input_num, whose confirm goes to NumInputCallback. It is the Kotlin
 * Function1 the adapter's click listener takes.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.goodsDetail;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class ItemClickHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    final GoodsDetailTakeStockFragment fragment;

    @Override
    public Unit invoke(Integer value) {
        // Unwraps the boxed position and returns Unit as a Kotlin unit function must.
        this.onItemClick(((Number)value).intValue());
        return Unit.INSTANCE;
    }

    public final void onItemClick(int position) {
        // A holder with no adapter position (-1) is ignored.
        if (position < 0) {
            return;
        }
        this.fragment.presenter.itemClickGoods(position);
        List<Goods> list = GoodsDetailTakeStockFragment.adapterOf(this.fragment).getGoodsList();
        Goods goods = null;
        if (list != null) {
            // The index comes from the adapter that holds this same list, so it is expected to be
            // in range.
            goods = list.get(position);
        }

        if (goods != null) {
            if (goods.SNEnabled()) {
                this.fragment.presenter.goToAddSnFragment(goods);
            } else {
                EditNumRemarkDialog dialog = new EditNumRemarkDialog(this.fragment.getActivity());
                dialog.setupEditView(goods.input_num, null);
                // Only the quantity is edited; the remark starts as null and stays hidden.
                dialog.hideRemark();
                NumInputCallback callback = new NumInputCallback(goods, this, position);
                dialog.setCallback(callback);
                dialog.setTitle(this.fragment.getString(R.string.p_manual_inventory));
                dialog.show();
            }
        }

    }

    ItemClickHandler(GoodsDetailTakeStockFragment fragment) {
        // Arity 1 for the single position argument.
        super(1);
        this.fragment = fragment;
    }
}
