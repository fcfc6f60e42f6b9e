package com.telvodor.pda2.transaction.order;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.presenter.order.ElectronicSortListPresenter;
import com.telvodor.pda2.ui.dialog.StockOutPickProgressDialog;

/**
 * Passes the value confirmed in the pick dialog to markStockOut, together with the goods captured
 * when the dialog opened.
 */
final class ElectronicSortListFragment$PickItemHandler$SortPickConfirmListener implements StockOutPickProgressDialog.OnPickConfirmListener {
    final Goods goods;
    final ElectronicSortListFragment$PickItemHandler pickItem;

        ElectronicSortListFragment$PickItemHandler$SortPickConfirmListener(Goods goods, ElectronicSortListFragment$PickItemHandler handler) {
            this.goods = goods;
            this.pickItem = handler;
        }

        @Override
        public final void onConfirm(String pickedNum) {
            ((ElectronicSortListPresenter) this.pickItem.owner.presenter).markStockOut(this.goods, pickedNum);
        }
    }
