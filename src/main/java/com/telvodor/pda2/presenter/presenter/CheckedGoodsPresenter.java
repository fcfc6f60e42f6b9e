/*
 * Shows a list of goods passed in through the "goods_list" bundle entry, along with the row count
 * and the total of every pd_num value.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.presenter.ICheckedGoodsPresenter;
import com.telvodor.pda2.library.view.ICheckedGoodsView;

import app.util.DecimalMath;

import java.util.ArrayList;
import java.util.List;

public class CheckedGoodsPresenter extends BasePresenter2<ICheckedGoodsView> implements ICheckedGoodsPresenter {
    private List<DetailStock> mGoodsList;

    public CheckedGoodsPresenter(ICheckedGoodsView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle params) {
        mGoodsList = params.getParcelableArrayList("goods_list");
        mView.initWithValue((ArrayList<DetailStock>) mGoodsList);
        // The total starts at the text "0", and DecimalMath.add adds each pd_num to it as text. An
        // empty list shows count "0" and sum "0". The bundle must contain the list, or the loop
        // fails on null.
        String sum = "0";
        for (DetailStock goods : mGoodsList) {
            sum = DecimalMath.add(sum, goods.pd_num);
        }
        mView.setSummaryText("" + mGoodsList.size(), sum);
    }
}
