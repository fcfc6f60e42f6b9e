/*
 * Guides putting a shortage order's goods onto shelves. initWithData loads the goods list and
 * order number and shows the current item's positions. A scan or a list click selects an item and
 * shows its info, and goodsOnShelvesFinish reports the order finished, with ShelvesFinishCallback
 * closing the screen.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IGoodsOnShelvesPresenter;
import com.telvodor.pda2.library.view.IGoodsOnShelvesView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsPresenter;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

public class GoodsOnShelvesPresenter extends BaseGoodsPresenter<IGoodsOnShelvesView> implements
        IGoodsOnShelvesPresenter {

    private List<Goods> mGoods;
    private int currentPosition = 0;
    private String shortageOrderNo;
    private String wareHouseNo;

    public GoodsOnShelvesPresenter(IGoodsOnShelvesView baseView) {
        super(baseView);
    }

    private void showGoodInfo(Goods good) {
        final StringBuilder stringBuilder = new StringBuilder();
        int size = good.position_detail.size();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(good.position_detail.get(i).position_no);
            // Positions are joined with newlines between entries only, so one position gives "A"
            // and three give "A\nB\nC".
            if (size != 1 && i != (size - 1)) {
                stringBuilder.append("\n");
            }
        }
        mView.toast(good.getGoodsInfo(mShowWhich) + getString(R.string.replenishment_goods_on_shelves) + stringBuilder + getString(R.string.stall_picking_position));
        mView.showGoodInfo(good.getGoodsInfo(mShowWhich), stringBuilder);
        mView.refreshGoodsList(currentPosition);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // The scanned goods are matched to an order line by spec_no alone. A spec that is not in
        // the order only produces a toast and leaves the selection unchanged.
        Goods targetGoods = StreamSupport.stream(mGoods).filter(i -> i.spec_no.equals(goods.spec_no)).findAny().orElse(null);
        if (targetGoods == null) {
            mView.toast(String.format(getString(R.string.replenishment_goods_not_in_order), goods.goods_name));
        } else {
            // The selected index is taken from the list by lastIndexOf on the matched object and
            // then drives both the info display and the list refresh.
            currentPosition = mGoods.lastIndexOf(targetGoods);
            showGoodInfo(mGoods.get(currentPosition));
        }
    }

    @Override
    public void initWithData(Bundle value) {
        shortageOrderNo = value.getString("shortageOrderNo");
        wareHouseNo = value.getString("wareHouseNo");
        mGoods = value.getParcelableArrayList("goods_list");
        mView.showGoodsList(mShowWhich, (ArrayList<Goods>) mGoods);
        // The first display uses index 0, since currentPosition starts at 0.
        showGoodInfo(mGoods.get(currentPosition));
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        // The search is limited to the warehouse and given an empty position number; blank scans
        // are ignored before it.
        mGoodsSearchUtils.search(wareHouseNo, "", barcode);
    }

    @Override
    public void goodsOnShelvesFinish() {
        mView.showLoadingView(true);
        mRepository.finishShortageSimplify(shortageOrderNo, new ShelvesFinishCallback(this));
    }


    @Override
    public void onItemClick(int i) {
        currentPosition = i;
        showGoodInfo(mGoods.get(currentPosition));
    }

}
