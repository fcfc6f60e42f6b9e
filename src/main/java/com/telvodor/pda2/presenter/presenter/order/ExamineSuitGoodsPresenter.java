/*
 * Shows the goods of a suit passed in a Bundle, and returns the stored picking-one-bill setting
 * parsed from JSON.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PickingOneBillSettingBean;
import com.telvodor.pda2.library.presenter.IExamineSuitGoodsPresenter;
import com.telvodor.pda2.library.view.IExamineSuitGoodsView;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamineSuitGoodsPresenter extends BasePresenter2<IExamineSuitGoodsView> implements IExamineSuitGoodsPresenter {
    public List<Goods> mGoodsList = new ArrayList<>();
    int type = 1;

    public ExamineSuitGoodsPresenter(IExamineSuitGoodsView view) {
        super(view);
    }

    @Override
    public PickingOneBillSettingBean getPickingOneBillSetting() {
        // Parsed again on every call; an empty or missing stored string yields null, so callers
        // must handle null.
        String string = mRepository.getObjectOr("a9", "");
        if (!StringUtils.isEmpty(string)) {
            PickingOneBillSettingBean pickingOneBillSettingBean = JSON.parseObject(string, PickingOneBillSettingBean.class);
            return pickingOneBillSettingBean;
        }
        return null;
    }

    @Override
    public void initWithData(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when "type" is absent, which overwrites the field's initial 1; a
        // missing list key leaves mGoodsList null.
        mGoodsList = savedInstanceState.getParcelableArrayList("suit_goods_list");
        type = savedInstanceState.getInt("type");
        mView.showGoodsList(mGoodsList, mShowWhich, type);
    }
}
