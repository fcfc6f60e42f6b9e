/*
 * Builds and sends a new boxing order. submit unpacks a positional argument array into a reused
 * BoxInfoDetails request and converts each goods into a map of spec_id, num and remark. It then
 * shows a waiting dialog and calls createNewBoxingOrder, and BoxSubmitCallback later reads
 * boxCodeNo and isChecked back from this presenter.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.BoxInfoDetails;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.presenter.BaseSubmitPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxGoodsSubmitPresenter extends BaseSubmitPresenter {

    String boxCodeNo = "";
    private int step = 1;
    boolean isChecked = true;
    private String batchNo = "";
    private String mExpireDate = "";
    private BoxInfoDetails boxInfo = new BoxInfoDetails();

    public BoxGoodsSubmitPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void onClick(int id, Object data) {
        // Targets 32 and 35 receive the current boxCodeNo, and the click still reaches the base
        // handler afterwards.
        if (id == 32 || id == 35) {
            Bundle bundle = new Bundle();
            bundle.putString("boxCodeNo", boxCodeNo);
            mView.goFragmentSafe(id, bundle);
        }
        super.onClick(id, data);
    }

    @Override
    public void submit(Object... parameters) {
        // Argument positions are fixed: 0 remark, 1 goods list, 2 step, 3 box code, 4 isChecked, 6
        // expire date, 8 batch number; a wrong type at any of them throws ClassCastException.
        boxInfo.remark = (String) parameters[0];
        boxInfo.goods_list = (ArrayList<Goods>) parameters[1];
        step = (int) parameters[2];
        boxInfo.step = (int) parameters[2];
        boxCodeNo = (String) parameters[3];
        isChecked = (boolean) parameters[4];
        mExpireDate = (String) parameters[6];
        batchNo = (String) parameters[8];

        // Step 1 sends an empty box_no and step 2 the given code; any other step keeps the box_no
        // left from an earlier submit, since boxInfo is reused.
        if (boxInfo.step == 1) {
            boxInfo.box_no = "";
        } else if (boxInfo.step == 2) {
            boxInfo.box_no = boxCodeNo;
        }
        boxInfo.outer_no = getOuterNO();
        boxInfo.batch_no = batchNo;
        boxInfo.expire_date = mExpireDate;

        // convert goods_list
        List<Map> goodsList = new ArrayList<>();
        // Only these three fields of each goods go into the request list.
        for (Goods goods : boxInfo.goods_list) {
            Map goodsMap = new HashMap();
            goodsMap.put("spec_id", goods.spec_id);
            goodsMap.put("num", goods.num);
            goodsMap.put("remark", goods.remark);
            goodsList.add(goodsMap);
        }

        mView.showWaitingDialog();
        mRepository.createNewBoxingOrder(boxInfo, goodsList, new BoxSubmitCallback(this));
        super.submit(parameters);
    }
}
