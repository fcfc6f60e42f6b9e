/*
 * Reacts to taps on rows of the position take-stock list: invoke unboxes the adapter position, and
 * handleItemClick tells the presenter about the tap and looks the goods up in the adapter's list.
 * Goods with SNEnabled go to the presenter's goToAddSnFragment; other goods open a count dialog,
 * and ManualInputConfirmListener handles its confirmation.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.position;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class ItemClickHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    final PositionTakeStockFragment fragment;

    ItemClickHandler(PositionTakeStockFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Integer position) {
        this.handleItemClick(position.intValue());
        return Unit.INSTANCE;
    }

    // Goods with serial numbers go to the add-SN page, others get a manual count dialog
    public final void handleItemClick(final int position) {
        // A holder with no adapter position (-1) is ignored.
        if (position < 0) {
            return;
        }
        // The presenter hears of the tap before the lookup, so it is told even when the adapter
        // holds no list.
        fragment.presenter.itemClickGoods(position);
        List<Goods> data = PositionTakeStockFragment.adapterOf(this.fragment).getGoodsList();
        Goods selected;
        if (data != null) {
            selected = data.get(position);
        } else {
            selected = null;
        }

        Goods goods = selected;
        if (goods != null) {
            if (goods.SNEnabled()) {
                this.fragment.presenter.goToAddSnFragment(goods);
            } else {
                EditNumRemarkDialog dialog = new EditNumRemarkDialog(this.fragment.getActivity());
                // The dialog starts from the current input_num, and the remark field is hidden
                // because the confirm listener uses only the count.
                dialog.setupEditView(goods.input_num, null);
                dialog.hideRemark();
                dialog.setCallback(new ManualInputConfirmListener(goods, this, position));
                dialog.setTitle(this.fragment.getString(R.string.p_manual_inventory));
                dialog.show();
            }
        }

    }
}
