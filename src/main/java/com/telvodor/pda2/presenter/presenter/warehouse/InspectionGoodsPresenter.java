/*
 * Runs a goods inspection screen. The Bundle supplies the purchase goods that may be scanned and
 * the inspection header. Each scan of a purchase item adds it to mGoodsList or raises its check
 * count. Submitting takes two presses: the first validates the counts, shows the goods table and
 * moves submitStep from 1 to 2. The second sends the order through the repository.
 * InspectionSubmitCallback then sets submitStep to 3 and isSubmit to true, so this presenter and
 * the callback share both fields.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.InspectionInfo;
import com.telvodor.pda2.library.view.IInspectionGoodsView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class InspectionGoodsPresenter extends BaseGoodsListPresenter<IInspectionGoodsView> {

    /**
     * Set to true only by InspectionSubmitCallback on success; it lets onBackPressed exit without
     * the unsaved-goods prompt.
     */
    Boolean isSubmit = false;

    /**
     * Submit state: 1 means counts are not yet validated, 2 means the table is shown and awaits a
     * second press, 3 means already submitted. Package-private so the callback can advance it.
     */
    int submitStep = 1;

    private InspectionInfo mInspection;
    /**
     * The goods that may be scanned; a scanned spec_id not found here is rejected with an error
     * sound.
     */
    private List<Goods> mPurchaseGoods;

    public InspectionGoodsPresenter(IInspectionGoodsView view) {
        super(view);
    }

    /**
     * Collects names of rows whose check_num is empty or zero, and names of rows counted above
     * expect_num. Zero counts block with a toast. Over-counts open confirm dialog 1, which
     * onConfirmClick routes back to submitInspection. Because of the else-if, rows A (count 0) and
     * B (count 5, expected 3) produce only the zero-count toast.
     */
    private void checkInspection() {
        StringBuilder ezerone = new StringBuilder();//没有验货数量的商品
        StringBuilder moreThanPurchaseNum = new StringBuilder();
        for (int i = 0; i < mGoodsList.size(); i++) {
            if (StringUtils.isEmpty(mGoodsList.get(i).check_num) || DecimalMath.compare(mGoodsList.get(i).check_num, "0") == 0) {
                ezerone.append(mGoodsList.get(i).goods_name).append(",");
            }
            if (Float.parseFloat(mGoodsList.get(i).check_num) - Float.parseFloat(mGoodsList.get(i).expect_num) > 0) {
                moreThanPurchaseNum.append(mGoodsList.get(i).goods_name).append(",");
            }
        }
        // The substring drops the trailing comma left by the append loop.
        if (StringUtils.isNotEmpty(ezerone.toString())) {
            mView.toast(getString(R.string.purchase_inspection_f_inspection_num_more_than_zero,
                    ezerone.substring(0, ezerone.length() - 1)));
        } else if (StringUtils.isNotEmpty(moreThanPurchaseNum.toString())) {
            mView.popConfirmDialog(1,
                    getString(R.string.purchase_inspection_f_inspection_num_more_than_purchase_num,
                            moreThanPurchaseNum.substring(0, moreThanPurchaseNum.length() - 1)));
        } else {
            submitInspection(submitStep);
        }
    }

    private void submitInspection(int fStep) {
        switch (fStep) {
            case 1:
                // Step 1 only shows the table and advances; nothing is sent until the next submit
                // press.
                mView.showGoodsTable(mGoodsList);
                submitStep = 2;
                break;
            case 2:
                mView.showLoadingView(true);
                mInspection.goods_list = mGoodsList;
                // Each request entry carries spec_no, spec_id and num; scans and edits keep num
                // equal to check_num.
                List<Map> lst = new ArrayList<>();
                for (Goods g : mGoodsList) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("spec_no", g.spec_no);
                    map.put("spec_id", g.spec_id);
                    map.put("num", g.num);
                    lst.add(map);
                }
                mRepository.createQualityInspectionOrder(mInspection, lst, new InspectionSubmitCallback(this));
                break;
            case 3:
                mView.toast(getString(R.string.purchase_inspection_f_already_submit));
                break;
        }
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Once the table is shown, scans are ignored so the counts stay as displayed.
        if (submitStep == 2) {
            return;
        }

        String totalNum = "0";
        int position = 0;

        Goods target = null;

        // Sums check_num over all rows before this scan and finds the row with the scanned
        // spec_id; if several match, the last index wins.
        for (int i = 0, n = mGoodsList.size(); i < n; i++) {
            Goods g = mGoodsList.get(i);
            totalNum = DecimalMath.add(totalNum, g.check_num);
            if (g.spec_id.equals(goods.spec_id)) {
                target = g;
                position = i;
            }
        }

        if (target == null) {
            // A goods not yet listed is taken from the purchase goods (first spec_id match) and
            // starts at count 1.
            target = StreamSupport.stream(mPurchaseGoods).filter(g -> g.spec_id.equals(goods.spec_id))
                    .findFirst().orElse(null);
            if (target == null) {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.goods_f_goods_not_include));
                return;
            } else {
                target.check_num = "1";
                target.num = target.check_num;
                target.barcode = goods.barcode;
                target.cloneBaseMessage(goods);
                // The purchase goods object itself is added, so later count changes also appear in
                // mPurchaseGoods.
                mGoodsList.add(target);
                position = mGoodsList.size() - 1;
            }
        } else {
            target.check_num = DecimalMath.add(target.check_num, "1");
            target.num = target.check_num;
        }

        mView.refreshGoodsList(position);

        // Adds the unit just scanned, since totalNum was summed before the increment: rows at 2
        // and 3, then a scan, give 5 + 1 = 6.
        totalNum = DecimalMath.add(totalNum, "1");
        int listSize = mGoodsList.size();
        mView.refreshSummaryView(getString(R.string.goods_f_tag_goods_kind_num_with_value, listSize),
                getString(R.string.goods_f_tag_goods_total_num_with_value, totalNum));
    }

    @Override
    public void alterGoodsNum(int position, String num) {
        // Empty input is ignored; other values are stored as typed into both check_num and num.
        if (StringUtils.isEmpty(num)) {
            return;
        }

        Goods g = mGoodsList.get(position);
        String modifyNum = num;
        g.check_num = modifyNum;
        g.num = modifyNum;
        mView.refreshGoodsList(position);

        // The total is recomputed from every row rather than adjusted by the difference.
        String totalNum = "0";
        int listSize = mGoodsList.size();
        for (int i = 0; i < listSize; i++) {
            g = mGoodsList.get(i);
            totalNum = DecimalMath.add(totalNum, g.check_num);
        }
        mView.refreshSummaryView(getString(R.string.goods_f_tag_goods_kind_num_with_value, listSize),
                getString(R.string.goods_f_tag_goods_total_num_with_value, totalNum));
    }

    @Override
    public void initWithData(Bundle data) {
        mInspection = new InspectionInfo();
        String tmp = data.getString("goods");

        mPurchaseGoods = JSON.parseArray(tmp, Goods.class);

        tmp = data.getString("inspection");
        mInspection = JSON.parseObject(tmp, InspectionInfo.class);

        // Copies the inspection's warehouse into the shared mWarehouse.
        mWarehouse.warehouse_no = mInspection.warehouse_no;
        mWarehouse.warehouse_id = mInspection.warehouse_id;

        mView.showGoodsList(mGoodsList, mShowWhich);
        int listSize = 0;
        // The summary starts at zero kinds and zero total without reading mGoodsList.
        mView.refreshSummaryView(getString(R.string.goods_f_tag_goods_kind_num_with_value, listSize),
                getString(R.string.goods_f_tag_goods_total_num_with_value, "0"));
    }


    @Override
    public boolean onBackPressed() {
        // After a successful submit, back exits at once.
        if (isSubmit) {
            return false;
        } else {

            // Counts rows with num above zero; if there are any, confirm dialog 3 asks before
            // leaving and true consumes the back press. Event 3 reaches super.onConfirmClick.
            long count = StreamSupport.stream(mGoodsList)
                    .filter(goods -> DecimalMath.compare(goods.num, "0") > 0).count();
            if (count > 0) {
                mView.popConfirmDialog(3,
                        getString(R.string.p_exist_goods_ensure_to_exit, count));
                return true;
            }
            return false;
        }
    }

    @Override
    public void onClick(int actionId, String val) {
        // Action 2 is the submit button. At step 1 it requires a non-empty list and validates. At
        // any other step it calls submitInspection directly, so step 2 sends and step 3 only
        // toasts that it was already submitted.
        switch (actionId) {
            case 2:
                if (submitStep == 1) {
                    if (mGoodsList.size() == 0) {
                        mView.toast(getString(R.string.goods_f_add_goods_before_submit));
                        return;
                    }
                    checkInspection();
                } else {
                    submitInspection(submitStep);
                }
                break;
        }
    }

    @Override
    public void onConfirmClick(int eventType) {
        switch (eventType) {
            // Event 1 is the over-purchase confirmation from checkInspection. It continues with
            // the current step, which at that point is 1 and so shows the table.
            case 1:
                submitInspection(submitStep);
                break;
            default:
                super.onConfirmClick(eventType);
        }
    }
}
