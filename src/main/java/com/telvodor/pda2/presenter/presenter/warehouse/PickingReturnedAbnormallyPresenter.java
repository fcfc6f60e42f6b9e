/*
 * Looks up where a scanned goods item must be returned after picking within a chosen date range. A
 * scan writes the barcode to field 1 and hands it to GoodsSearcher, which also receives this
 * presenter. afterSearchedOneGoods queries return positions for the goods' spec_id between the
 * dates last stored by setDateTime. A non-empty result opens the next screen with the dates, the
 * goods and the positions; an empty one only shows a toast.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PickingReturnedPositionResponse;
import com.telvodor.pda2.library.presenter.IPickingReturnedAbnormallyPresenter;
import com.telvodor.pda2.library.view.IPickingReturnedAbnormallyView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;

import app.util.collect.ListUtils;

public class PickingReturnedAbnormallyPresenter extends BasePresenter2<IPickingReturnedAbnormallyView> implements
        IPickingReturnedAbnormallyPresenter {

    private GoodsSearcher mGoodsSearchUtils;

    /**
     * Both dates stay null until setDateTime runs and are read when the query is sent and again
     * when the result is bundled.
     */
    String mStartDate;
    String mEndDate;

    public PickingReturnedAbnormallyPresenter(IPickingReturnedAbnormallyView view) {
        super(view);
        mGoodsSearchUtils = new GoodsSearcher(mView, this);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        mView.showLoadingView(true);
        // 查询该商品在时间段内需要退回的货位
        mRepository.queryPickBackPositions(mWarehouse.warehouse_id, goods.spec_id, mStartDate,
                mEndDate, new ReturnedPositionCallback(goods));

    }

    @Override
    public void onScanBarcode(String barcode) {
        mView.setText(1, barcode);
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
    }

    @Override
    public void setDateTime(String startTime, String endTime) {
        mStartDate = startTime;
        mEndDate = endTime;
    }

    /**
     * Keeps the searched goods so it can be passed on with the returned positions.
     */
    class ReturnedPositionCallback extends PresenterCallback<PickingReturnedPositionResponse> {
        private final Goods goods;

        public ReturnedPositionCallback(Goods goods) {
            super();
            this.goods = goods;
        }

        @Override
        public void handleSuccess(PickingReturnedPositionResponse response) {
            mView.showLoadingView(false);
            if (ListUtils.isEmpty(response.data)) {
                mView.toast(getString(R.string.picking_return_f_not_need_return));
                return;
            }

            // 准备数据传递
            Bundle bundle = new Bundle();
            bundle.putString("startTime", mStartDate);
            bundle.putString("endTime", mEndDate);
            bundle.putParcelable("goods", goods);
            bundle.putParcelableArrayList("position_list", response.data);

            // Opens fragment -1 carrying the start and end times, the goods and the position list.
            mView.goFragmentSafe(-1, bundle);
        }
    }
}
