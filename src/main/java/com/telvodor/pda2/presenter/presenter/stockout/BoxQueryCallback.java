/*
 * Handles the result of one box lookup for BoxCodeOutSubmitPresenter. A box number already in the
 * presenter's hashSet is refused with an error sound. Otherwise the response is copied into a new
 * BoxMenuDetail, that entry and the scanned number are appended to the presenter's lists, and the
 * view is refreshed.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.BoxMenuDetail;
import com.telvodor.pda2.library.bean.BoxQueryResponse;

class BoxQueryCallback extends BasePresenter.Result<BoxQueryResponse> {
    final BoxCodeOutSubmitPresenter outer;
    final int type;

    BoxQueryCallback(BoxCodeOutSubmitPresenter outer, int type) {
        // outer.super() binds this subclass of the inner Result class to the presenter as its
        // enclosing BasePresenter instance.
        outer.super();
        this.outer = outer;
        this.type = type;
    }

    @Override
    public void success(BoxQueryResponse boxQueryResponse) {
        outer.mView.hideWaitingDialog();

        // Whether the set is empty or the number is new, the number is added; a repeat returns
        // before any list or positionNo changes.
        if (outer.hashSet.size() == 0) {
            outer.hashSet.add(boxQueryResponse.data.box_no);
        } else {
            if (outer.hashSet.contains(boxQueryResponse.data.box_no)) {
                outer.mView.playSound(Constants.SOUND_ERROR);
                outer.mView.toast(outer.getString(R.string.box_code_stockin_f_can_not_scan_same_code));
                return;
            } else {
                outer.hashSet.add(boxQueryResponse.data.box_no);
            }
        }

        outer.menuDetail = new BoxMenuDetail();
        outer.menuDetail.box_id = boxQueryResponse.data.box_id;
        // box_no comes from the presenter's last scanned value, while the duplicate check above
        // used the response's box_no.
        outer.menuDetail.box_no = outer.boxNo;
        outer.menuDetail.position_no = boxQueryResponse.data.position_no;
        outer.menuDetail.goods_type_count = boxQueryResponse.data.goods_type_count;
        outer.menuDetail.goods_count = boxQueryResponse.data.goods_count;
        outer.menuDetail.remark = boxQueryResponse.data.remark;
        outer.menuDetail.box_query_detail = boxQueryResponse.data.box_query_detail;
        outer.menuDetail.batch_no = boxQueryResponse.data.batch_no;
        outer.menuDetail.expire_date = boxQueryResponse.data.expire_date;
        outer.menuDetail.status = boxQueryResponse.data.status;
        outer.menuDetail.warehouse_id = boxQueryResponse.data.warehouse_id;
        outer.menuDetail.goods_count = boxQueryResponse.data.goods_count;
        // Each box overwrites positionNo, so a submit sends the position of the last box scanned.
        outer.positionNo = boxQueryResponse.data.position_no;

        outer.boxCodeList.add(outer.menuDetail);

        outer.boxNoList.add(outer.boxNo);

        // type is the click id given when the lookup started.
        outer.mView.refreshView(type, outer.boxCodeList);
    }

    @Override
    public void onError(int code, String error) {
        super.onError(code, error);
    }
}
