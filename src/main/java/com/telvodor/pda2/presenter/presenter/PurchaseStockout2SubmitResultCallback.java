/*
 * Handles the server reply to a purchase stockout submit for PurchaseStockoutPresenter2, reading
 * and writing that presenter's infos, mGoodsList and mStallGoodsList directly. On success it gives
 * feedback and stores the returned stockout_ids, moving step 1 to step 2. It then either zeroes
 * the scanned quantities or resets the view. On error the base class reports the message, and the
 * screen closes only when the message says the order was already submitted or cancelled.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PurchaseResponse;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.library.Constants;

import java.util.Iterator;

class PurchaseStockout2SubmitResultCallback extends BasePresenter.Result<PurchaseResponse> {
    final PurchaseStockoutPresenter2 outer;

    PurchaseStockout2SubmitResultCallback(PurchaseStockoutPresenter2 presenter) {
        // BasePresenter.Result is an inner class, so this qualified super call binds the callback
        // to the given presenter instance.
        presenter.super();
        this.outer = presenter;
    }

    @Override
    public void success(PurchaseResponse response) {
        outer.mView.hideWaitingDialog();
        outer.mView.playSound(Constants.SOUND_NORMAL);
        outer.mView.toast(response.message, true);

        outer.refreshOuterNO();
        // Step 1 becomes 2 after the first successful submit. Any other step keeps its value here,
        // so a step of 3 reaches the closing check below unchanged.
        switch (outer.infos.step) {
            case 1:
                outer.infos.stockout_ids = response.data.stockout_ids;
                outer.infos.step = 2;
                break;
            case 2:
                outer.infos.stockout_ids = response.data.stockout_ids;
                break;
        }

        // With an order id and step 2, the list stays for further scanning but every num is set to
        // "0". The view then gets the kind count and a fixed count of "0"; for example, 5 goods
        // give kinds 5 and count 0.
        if (outer.infos.stockout_id != null && outer.infos.step == 2){
            String sum = "0";
            Iterator<Goods> it = outer.mGoodsList.iterator();
            while(it.hasNext()){
                Goods goods = it.next();
                goods.num = "0";
            }
            outer.mView.setListData(outer.mGoodsList);
            String[] goods_info = {
                    outer.getString(R.string.base_goods_list_f_goods_kinds) + outer.mGoodsList.size(),
                    outer.getString(R.string.base_goods_list_f_goods_count) + sum};
            outer.mView.refreshView(36,goods_info);
        }else{
            outer.mView.reset();
        }

        // Cleared on every success, whichever branch ran above.
        outer.mStallGoodsList.clear();

        if (outer.infos.step == 3){
            DCDBHelper.getInstants(outer.mView.getSelf()).addOp("56");
            outer.mView.endSelf();
        }
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        // The message must contain the "has been" text and also either the submit or the cancel
        // text; any other error leaves the screen open after the base handling.
        if (msg.contains(outer.getString(R.string.return_purchase_stockout_f_has_been))
                && (msg.contains(outer.getString(R.string.p_submit)) || msg.contains(outer.getString(R.string.p_cancel)))) {
            outer.mView.endSelf();
        }
    }
}
