/*
 * Handles the box query result for BoxCodeInSubmitPresenter. A box number already in the
 * presenter's hashSet is rejected with an error sound and a toast. Otherwise, the response fields
 * are copied into a new BoxMenuDetail that is appended to boxCodeList, the scanned code is
 * appended to boxNoList, and the view given by type is refreshed.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.BoxMenuDetail;
import com.telvodor.pda2.library.bean.BoxQueryResponse;

class BoxQueryCallback extends BasePresenter.Result<BoxQueryResponse> {
    final BoxCodeInSubmitPresenter presenter;
    final int type;

    BoxQueryCallback(BoxCodeInSubmitPresenter presenter, int type) {
        // Result is an inner class of BasePresenter, so it needs the presenter as its enclosing
        // instance.
        presenter.super();
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public void success(BoxQueryResponse data) {
        presenter.mView.hideWaitingDialog();
        // Both add branches do the same thing; only the contains check decides. The duplicate key
        // is the box_no from the response, while the box number that gets stored is the scanned
        // text in presenter.boxNo.
        if (presenter.hashSet.size() == 0) {
            presenter.hashSet.add(data.data.box_no);
        } else if (presenter.hashSet.contains(data.data.box_no)) {
            presenter.mView.playSound(Constants.SOUND_ERROR);
            presenter.mView.toast(presenter.getString(R.string.box_code_stockin_f_can_not_scan_same_code));
            return;
        }else {
            presenter.hashSet.add(data.data.box_no);
        }
        presenter.menuDetail = new BoxMenuDetail();
        presenter.menuDetail.box_id = data.data.box_id;
        presenter.menuDetail.box_no = presenter.boxNo;
        presenter.menuDetail.position_no = data.data.position_no;
        presenter.menuDetail.goods_type_count = data.data.goods_type_count;
        presenter.menuDetail.goods_count = data.data.goods_count;
        presenter.menuDetail.remark = data.data.remark;
        presenter.menuDetail.box_query_detail = data.data.box_query_detail;
        presenter.menuDetail.batch_no = data.data.batch_no;
        presenter.menuDetail.expire_date = data.data.expire_date;
        presenter.menuDetail.status = data.data.status;
        presenter.menuDetail.warehouse_id = data.data.warehouse_id;
        presenter.menuDetail.goods_count = data.data.goods_count;

        presenter.boxCodeList.add(presenter.menuDetail);
        presenter.boxNoList.add(presenter.boxNo);
        presenter.mView.refreshView(type, presenter.boxCodeList);
    }

    @Override
    public void onError(int errCode, String message) {
        super.onError(errCode,message);
    }
}
