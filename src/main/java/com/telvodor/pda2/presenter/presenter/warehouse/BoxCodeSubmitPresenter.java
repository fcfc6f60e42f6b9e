/*
 * Collects scanned goods into a boxing list and hands it on for submission. Each searched goods is
 * merged into mGoodsList by spec_no, either as a new row or as +1 on an existing row, and the
 * kind-count and total-quantity headers are refreshed. Manual quantity edits recompute both totals
 * through calculateSummaryInfo. Scanning a box barcode queries it via BoxQueryCallback, and the
 * submit click (id 2) bundles the list, step type, isChecked and, for type 2, box_no before
 * navigating to target 6.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;
import android.os.Parcelable;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IBoxCodeSubmitPresenter;
import com.telvodor.pda2.library.view.IBoxCodeSubmitView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;

import java8.util.stream.StreamSupport;

public class BoxCodeSubmitPresenter extends BaseGoodsListPresenter<IBoxCodeSubmitView> implements IBoxCodeSubmitPresenter {

    /**
     * Step type from initWithData; type 2 makes the submit bundle also carry box_no.
     */
    int type = 1;
    /**
     * Last scanned box barcode, read by BoxQueryCallback and added to the submit bundle.
     */
    String box_no = "";
    int scanType = 1;

    /**
     * Passed through unchanged into the submit bundle; true until initWithData sets it.
     */
    private boolean isChecked = true;

    public BoxCodeSubmitPresenter(IBoxCodeSubmitView boxCodeSubmitView) {
        super(boxCodeSubmitView);
    }


    @Override
    public void afterSearchedOneGoods(Goods currentGoods) {
        // Suite goods are rejected with an error sound before the list is touched.
        if (1 == currentGoods.is_suite) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.goods_f_not_support_suit), true);
            return;
        }

        Goods matchGoods = null;
        int matchIndex = 0;
        int listSize = mGoodsList.size();
        // Sum of quantities before this scan, built with Goods.add as the loop walks every row.
        String totalNum = "0";

        for (int i = 0; i < listSize; i++) {
            Goods goods = mGoodsList.get(i);
            totalNum = Goods.add(totalNum, goods.num);
            // When several rows share a spec_no, the last one found is the one updated.
            if (goods.spec_no.equals(currentGoods.spec_no)) {
                matchGoods = goods;
                matchIndex = i;
            }
        }

        if (matchGoods == null) {
            // A new spec becomes its own row at the end, and that index is the row refreshed.
            mGoodsList.add(currentGoods);
            matchIndex = mGoodsList.size() - 1;
        } else {
            matchGoods.addNum("1");
        }
        mView.refreshGoodsList(matchIndex);

        // Counts this scan as one more unit: rows holding 2 and 3 give totalNum 5, so the header
        // shows 6.
        String goodsTotalNum = Goods.add(totalNum, "1");

        // Read after any append, so a new spec raises the kind count by one.
        String col1Text = getString(R.string.goods_f_tag_goods_kind_num_with_value, mGoodsList.size());
        String col2Text = getString(R.string.goods_f_tag_goods_total_num_with_value, goodsTotalNum);
        mView.refreshSummaryView(col1Text, col2Text);
    }

    @Override
    public void alterGoodsNum(int index, String num) {
        // Empty input leaves the row as it was.
        if (StringUtils.isEmpty(num)) {
            return;
        }

        mGoodsList.get(index).num = num;
        mView.refreshGoodsList(index);

        calculateSummaryInfo();
    }

    @Override
    protected void calculateSummaryInfo() {
        String col1Text = getString(R.string.goods_f_tag_goods_kind_num_colon) + mGoodsList.size();
        // tmpCount is a field so the stream lambda can add into it; it is reset first so an
        // earlier total does not carry over.
        tmpCount = "0";

        StreamSupport.stream(mGoodsList).forEach(
                goods -> accumulateCount(goods)
        );
        String col2Text = getString(R.string.goods_f_tag_goods_total_num_colon) + tmpCount;
        mView.refreshSummaryView(col1Text, col2Text);
    }

    //统计页面表头上所有商品数量
    private String tmpCount = "0";

    private void accumulateCount(Goods goods) {
        tmpCount = DecimalMath.add(tmpCount, goods.num);
    }

    @Override
    public void init() {
        super.init();

        // Starts the header at zero kinds and a zero total before any scan.
        String col1Text = getString(R.string.goods_f_tag_goods_kind_num_with_value, 0);
        String col2Text = getString(R.string.goods_f_tag_goods_total_num_with_value, "0");
        mView.refreshSummaryView(col1Text, col2Text);
    }

    @Override
    public void initWithData(Bundle data) {
        type = data.getInt("type");
        isChecked = data.getBoolean("isChecked");
        // scanType starts equal to the step type; BoxQueryCallback sets it to 1 once a box lookup
        // returns code 0.
        scanType = type;
        mView.getType(type);
    }

    @Override
    public void onClick(int id, String data) {
        switch (id) {
            case 2:
                // Submit is refused while the list is empty.
                if (mGoodsList.size() == 0) {
                    mView.toast(getString(R.string.goods_f_add_goods_before_submit));
                    return;
                }

                Bundle bundle = new Bundle();
                // The cast requires mGoodsList to be an ArrayList; any other List type throws
                // ClassCastException here.
                bundle.putParcelableArrayList("goods_list", (ArrayList<? extends Parcelable>) mGoodsList);
                bundle.putInt("step", type);
                bundle.putBoolean("isChecked", isChecked);
                if (2 == type) {
                    bundle.putString("box_no", box_no);
                }
                mView.goFragmentSafe(6, bundle);
                break;
            default:
                super.onClick(id, data);
                break;
        }
    }

    @Override
    public void onGoodsItemClick(int position, boolean isDeleted) {
        // A tap opens quantity editing; a delete asks for confirmation naming the row's spec_no,
        // goods name and spec name.
        if (!isDeleted) {
            mView.popGoodsNumEditDialog(position);
        } else {
            Goods goods = mGoodsList.get(position);
            mView.popGoodsDeleteConfirmDialog(position, getString(R.string.p_ensure_delete_goods, goods.spec_no, goods.goods_name, goods.spec_name));
        }
    }

    @Override
    public void onScanBoxBarcode(String s) {
        // Stored before the query so the callback can pass it to the view; it stays set even when
        // the lookup fails.
        this.box_no = s;
        mRepository.queryBoxCodeDetail(s, 1, new BoxQueryCallback(this));
    }
}
