/*
 * Handles the reply to a box lookup started by BoxStepTwoPresenter.queryBoxBarCode. It turns the
 * scanned box into a single Goods row and passes that row to the presenter's checkGoodsResult. It
 * reads and writes the presenter's package-private state directly: the screen title, the order
 * step, the status field, and the two box-number sets that stop a box from being taken twice. On
 * step 1 an accepted box joins boxBarCode; on later steps it must already be in boxBarCode and it
 * then joins boxBarCodeForInput.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.BoxMenuDetail;
import com.telvodor.pda2.library.bean.BoxQueryResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.Constants;

import java.util.ArrayList;
import java.util.List;

class BoxQueryCallback extends BasePresenter.Result<BoxQueryResponse> {
    final BoxStepTwoPresenter owner;

    BoxQueryCallback(BoxStepTwoPresenter owner) {
        // Result is an inner class of BasePresenter, so the qualified owner.super() call binds
        // this callback to the presenter instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void success(BoxQueryResponse boxMenuDetailNewResponse) {
        owner.mView.hideWaitingDialog();
        BoxMenuDetail detail = boxMenuDetailNewResponse.data;
        String box_no = detail.box_no;
        // The status is stored on the presenter before the check, so it is kept even when the box
        // is rejected below.
        owner.status = detail.status;
        // A box is accepted only when the title set through onClick id 0 matches its status. The
        // put-away title needs status 15 and the transfer-in title needs status 12; any other pair
        // gives a toast and the error sound.
        if ((owner.title.equals(owner.getString(R.string.transfer_f_transfer_put)) && owner.status == 15) ||
                (owner.title.equals(owner.getString(R.string.transfer_f_transfer_in)) && owner.status == 12)) {
            if (owner.mAllocationInfo.step == 1) {
                if (owner.boxBarCode.contains(box_no)) {
                    owner.mView.toast(owner.getString(R.string.box_step_f_already_have_the_goods));
                } else {
                    // With an empty box_query_detail list nothing is added and no message is
                    // shown, so the same box can be scanned again.
                    if (boxMenuDetailNewResponse.data.box_query_detail.size() > 0 && !owner.boxBarCode.contains(box_no)) {
                        owner.boxBarCode.add(box_no);
                        // The first detail entry stands for the whole box: it is renamed with the
                        // box number, counts as one unit, and takes the box's position as its
                        // source.
                        Goods goods = boxMenuDetailNewResponse.data.box_query_detail.get(0);
                        goods.goods_name = owner.getString(R.string.box_step_f_box_no) + box_no;
                        goods.spec_no = box_no;
                        goods.remark = boxMenuDetailNewResponse.data.remark;
                        goods.from_position_no = boxMenuDetailNewResponse.data.position_no;
                        goods.position_no = boxMenuDetailNewResponse.data.position_no;
                        goods.transfer_out_num = 1;
                        goods.num = "1.0000";
                        goods.box_no = box_no;
                        goods.box_id = boxMenuDetailNewResponse.data.box_id;
                        goods.position_id = boxMenuDetailNewResponse.data.position_id;

                        List<Goods> list = new ArrayList<>();
                        list.add(goods);
                        owner.checkGoodsResult(list);
                    }
                }
            } else {
                // On later steps the box must belong to the order loaded in initWithValue and must
                // not have been scanned yet since the last initWithValue.
                if (!owner.boxBarCode.contains(box_no)) {
                    owner.mView.toast(owner.getString(R.string.box_step_f_box_not_added));
                    return;
                }
                if (owner.boxBarCodeForInput.contains(box_no)) {
                    owner.mView.toast(owner.getString(R.string.box_step_f_box_has_been_added));
                    return;
                }

                if (boxMenuDetailNewResponse.data.box_query_detail.size() > 0 && owner.boxBarCode.contains(box_no)) {
                    owner.boxBarCodeForInput.add(box_no);
                    Goods goods = boxMenuDetailNewResponse.data.box_query_detail.get(0);
                    goods.goods_name = owner.getString(R.string.box_step_f_box_no) + box_no;
                    goods.spec_no = box_no;
                    goods.remark = boxMenuDetailNewResponse.data.remark;
                    goods.from_position_no = boxMenuDetailNewResponse.data.position_no;
                    goods.transfer_out_num = 1;
                    goods.num = "1.0000";
                    // submitPartTask sends only target rows that carry isAllocateIn.
                    goods.isAllocateIn = true;
                    goods.box_no = box_no;
                    goods.box_id = boxMenuDetailNewResponse.data.box_id;
                    goods.position_id = boxMenuDetailNewResponse.data.position_id;
                    List<Goods> goodsList = new ArrayList<>();
                    goodsList.add(goods);
                    owner.checkGoodsResult(goodsList);
                }

            }
        } else {
            owner.mView.toast(owner.getString(R.string.box_step_f_box_no_state_has_wrong));
            owner.mView.playSound(Constants.SOUND_ERROR);
        }
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
    }
}
