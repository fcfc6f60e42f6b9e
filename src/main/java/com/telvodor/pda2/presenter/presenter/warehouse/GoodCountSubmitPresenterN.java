/*
 * Submits a stock count. initWithData keeps the goods list and identity from the bundle and shows
 * the count types. submit builds a GoodsCount plus one map per line and sends them with
 * createStockCount. The chosen type and the identity are kept in fields, because
 * CountSubmitCallback reads them on success to pick an op code.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsCount;
import com.telvodor.pda2.library.view.IGoodCountSubmit;
import com.telvodor.pda2.library.view.IGoodCountSubmitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodCountSubmitPresenterN extends BasePresenter2<IGoodCountSubmitView> implements IGoodCountSubmit {
    public List<Goods> mGoodsList;
    int mIdentity;
    String mType;

    public GoodCountSubmitPresenterN(IGoodCountSubmitView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle bundle) {
        if (null != bundle) {
            mGoodsList = bundle.getParcelableArrayList("goods_list");
        }
        String[] typeArray = getStringArray(R.array.goods_count_f_submit_type_array);
        mView.initCountTypeView(typeArray);
        // A missing bundle gives identity 0, which records no op in CountSubmitCallback.
        mIdentity = null != bundle ? bundle.getInt("identity") : 0;
    }

    @Override
    public void submit(String remark, String type) {
        GoodsCount goodsCount = new GoodsCount();
        goodsCount.goods_list = mGoodsList;
        goodsCount.remark = remark;
        goodsCount.type = type;
        goodsCount.outer_no = getOuterNO();
        goodsCount.warehouse_id = mWarehouse.warehouse_id;
        // Stored before the request so the callback sees the type that was actually sent.
        mType = type;

        List<Map> itemList = new ArrayList<>();
        Map goodsItem;
        for (Goods goods : mGoodsList) {
            goodsItem = new HashMap();
            goodsItem.put("spec_id", goods.spec_id);
            // Each row carries only spec_id, num, remark and position_id; the other Goods fields
            // are not sent.
            goodsItem.put("num", goods.num);
            goodsItem.put("remark", goods.remark);
            goodsItem.put("position_id", goods.position_id);
            itemList.add(goodsItem);

        }

        mView.showLoadingView(true);
        mRepository.createStockCount(goodsCount, itemList, new CountSubmitCallback(this, goodsCount));

    }

}
