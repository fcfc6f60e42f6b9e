/*
 * Lets the user scan goods to return against an inspection record that arrives as JSON. A scanned
 * spec already in mGoodsList has its return_num raised by one. Otherwise the matching inspection
 * line gets return_num 1 and is appended, and a spec outside the inspection is refused. Before
 * submitting, lines whose return_num exceeds expect_num need confirmation. The request then sends
 * spec_no and return_num pairs, and InspectionReturnCallback closes the screen on success. The
 * kind and count summary is recomputed after each edit, each scan and on resume.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.InspectionInfo;
import com.telvodor.pda2.library.view.IInspectionReturnGoodsView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class InspectionReturnGoodsPresenter extends BaseGoodsListPresenter<IInspectionReturnGoodsView> {

    private InspectionInfo inspection;
    /**
     * Inspection lines used to match scans by spec_no; the matched object itself is added to
     * mGoodsList, so later edits change it here too.
     */
    private List<Goods> mInspectionGoods;

    public InspectionReturnGoodsPresenter(IInspectionReturnGoodsView view) {
        super(view);
    }

    @Override
    public void onClick(int id, String value) {
        // Only id 2 (submit) is handled; with an empty list it only shows a toast.
        switch (id) {
            case 2:
                if (mGoodsList.size() == 0) {
                    mView.toast(getString(R.string.goods_f_add_goods_before_submit_colon));
                } else {
                    checkSubmitReturn();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void alterGoodsNum(int position, String s) {
        // Empty input is ignored, so the line keeps its old quantity. Otherwise the text is stored
        // as entered, and the total is re-summed over every line with DecimalMath.
        if (StringUtils.isEmpty(s)) {
            return;
        }

        mGoodsList.get(position).return_num = s;
        mView.refreshGoodsList(position);
        String total = "0";
        int length = mGoodsList.size();
        for (int i = 0; i < length; i++) {
            total = DecimalMath.add(total, mGoodsList.get(i).return_num);
        }
        String goodsKindString = getString(R.string.base_goods_list_f_goods_kinds) + mGoodsList.size();
        String goodsCountString = getString(R.string.base_goods_list_f_goods_count) + total;
        mView.refreshSummaryView(goodsKindString, goodsCountString);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // total sums the lines before this scan, and total2 then adds this scan's unit. For
        // example, lines at 2 and 3 give total 5, and the summary shows 6. This works both for an
        // existing line and for a new one, which is appended only after the loop.
        String total = "0";
        int position = 0;
        Goods orderGoods = null;
        int size = mGoodsList.size();
        for (int i = 0; i < size; ++i) {
            Goods g = mGoodsList.get(i);
            total = DecimalMath.add(total, g.return_num);
            if (g.spec_no.equals(goods.spec_no)) {
                position = i;
                orderGoods = g;
            }
        }

        if (orderGoods == null) {
            orderGoods = StreamSupport.stream(mInspectionGoods)
                    .filter(item -> item.spec_no.equals(goods.spec_no))
                    .findFirst()
                    .orElse(null);
            if (orderGoods == null) {
                //订单中不存在商品
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.inspection_return_f_goods_not_in_order));
                return;
            }

            //验货单中的商品需要更新商品的数量字段
            orderGoods.return_num = "1";
            // 补全商品信息
            orderGoods.cloneBaseMessage(goods);
            orderGoods.position_no = goods.position_no;
            mGoodsList.add(orderGoods);
            // Points the refresh at the line just appended.
            position = mGoodsList.size() - 1;
        } else {
            orderGoods.return_num = DecimalMath.add(orderGoods.return_num, "1");
        }

        mView.refreshGoodsList(position);
        String total2 = DecimalMath.add(total, "1");

        int goodsKindInt = mGoodsList.size();
        String goodsKindString = getString(R.string.base_goods_list_f_goods_kinds) + goodsKindInt;
        String goodsCountString = getString(R.string.base_goods_list_f_goods_count) + total2;
        mView.refreshSummaryView(goodsKindString, goodsCountString);
    }

    @Override
    public void initWithData(Bundle bundle) {
        inspection = new InspectionInfo();
        mInspectionGoods = new ArrayList<>();
        // The bundle key inspection must hold the JSON of an InspectionInfo; its goods_list
        // becomes the set of lines that scans may match.
        InspectionInfo data = JSON.parseObject(bundle.getString("inspection"), InspectionInfo.class);
        inspection = data;
        mInspectionGoods = inspection.goods_list;
        // The inspection's warehouse becomes the working warehouse for goods searches.
        mWarehouse.warehouse_no = inspection.warehouse_no;
        mView.showGoodsList(mGoodsList, mShowWhich);

        // The summary starts with plain labels and no counts; the first edit or scan replaces them
        // with real totals.
        String goodsKindString = getString(R.string.crash_sale_f_goods_count);
        String goodsCountString = getString(R.string.crash_sale_f_goods_num_count);
        mView.refreshSummaryView(goodsKindString, goodsCountString);
        mView.setText(1, inspection.provider_name);
        mView.setText(2, inspection.inspection_no);

        mView.showMode(3);
    }

    private void checkSubmitReturn() {
        // An empty string means no line is over its expected quantity. Otherwise confirm dialog 1
        // lists the names, and confirming it submits through onConfirmClick.
        String error = returnOverNum();
        if (!error.equals("")) {
            mView.popConfirmDialog(1, String.format(getString(R.string.inspection_return_f_goods_return_num_error), error));
        } else {
            submitInspectionReturn();
        }
    }

    /**
     * Names are appended with no separator. For example, return_num "5" against expect_num "3"
     * gives 2 > 0, so the name is added, while "3" against "3" gives 0 and is skipped. Non-numeric
     * text throws NumberFormatException.
     */
    private String returnOverNum() {
        StringBuilder sBuilder = new StringBuilder();

        for (int i = 0; i < mGoodsList.size(); i++) {
            if (Float.parseFloat(mGoodsList.get(i).return_num) - Float.parseFloat(mGoodsList.get(i).expect_num) > 0) {
                sBuilder.append(mGoodsList.get(i).goods_name);
            }
        }

        return sBuilder.toString();
    }

    private void submitInspectionReturn() {
        // Only spec_no and return_num go out per line; the loading view stays up until
        // InspectionReturnCallback hides it on success.
        List<Map> list = new ArrayList<>();
        for (Goods goods : mGoodsList) {
            Map map = new HashMap();
            map.put("spec_no", goods.spec_no);
            map.put("return_num", goods.return_num);
            list.add(map);
        }
        mView.showLoadingView(true);
        mRepository.returnQualityInspection(inspection, list, new InspectionReturnCallback(this));
    }

    @Override
    public void onResume() {
        // Uses the same summing as alterGoodsNum, so the summary matches the list when the screen
        // returns.
        String total = "0";
        int size = mGoodsList.size();
        for (int i = 0; i < size; ++i) {
            Goods g = mGoodsList.get(i);
            total = DecimalMath.add(total, g.return_num);
        }

        int goodsKindInt = mGoodsList.size();
        String goodsKindString = getString(R.string.base_goods_list_f_goods_kinds) + goodsKindInt;
        String goodsCountString = getString(R.string.base_goods_list_f_goods_count) + total;
        mView.refreshSummaryView(goodsKindString, goodsCountString);
    }

    @Override
    public void onConfirmClick(int id) {
        // Id 1 is the over-quantity dialog, so confirming it submits anyway; other ids go to the
        // base handler.
        if (id == 1) {
            submitInspectionReturn();
        } else {
            super.onConfirmClick(id);
        }
    }
}
