/*
 * Shows box query details: initWithValue must run first and supplies, in order, the type, title,
 * goods list and box details. onItemClick then opens the given fragment with the box_query_detail
 * of the tapped box, plus the title and type.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.BoxMenuDetail;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.presenter.BaseGoodsAddPresenter2;

import java.util.ArrayList;
import java.util.List;

public class BoxCodeDetailPresenter extends BaseGoodsAddPresenter2 {

    private List<Goods> list;
    ArrayList<String> boxNoList = new ArrayList<>();
    ArrayList<BoxMenuDetail> boxMenuDetails = new ArrayList<>();
    String title = "";
    int type = 1;

    public BoxCodeDetailPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void initWithValue(Object... value) {
        type = (int) value[0];
        title = (String) value[1];
        list = (List<Goods>) value[2];
        boxMenuDetails = (ArrayList<BoxMenuDetail>) value[3];

    }

    @Override
    public void onItemClick(int fragmentId, int index) {
        Bundle b = new Bundle();
        // index must be a valid position in boxMenuDetails, otherwise get throws.
        b.putParcelableArrayList("goods_list", boxMenuDetails.get(index).box_query_detail);
        b.putString("title", title);
        b.putInt("type", type);
        mView.goFragmentSafe(fragmentId, b);
    }
}
