/*
 * Drives a stock lookup screen with two tabs chosen by the view's current item: position 0 looks
 * up items (SKU), and any other position looks up goods (SPU). onScanBarcode picks the query from
 * that tab's search type, and the reply comes back through NewStockDetailCallback or
 * NewGoodsQueryCallback. One match opens fragment 5 (item) or 6 (goods) with the match and the
 * warehouse; several matches open a choice dialog.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.StockGoods;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IStockQueryNewPresenter;
import com.telvodor.pda2.library.view.IStockQueryNewView;

import app.util.text.StringUtils;

import java.util.List;

public class StockQueryNewPresenter extends BasePresenter2<IStockQueryNewView> implements IStockQueryNewPresenter {
    /**
     * Search type per tab, set by setGoodsInfoType to 7, 8 or 9. Any other value makes
     * onScanBarcode send no query.
     */
    public int mSkuGoodsInfoType = 7;
    public int mSpuGoodsInfoType = 7;

    public StockQueryNewPresenter(IStockQueryNewView view) {
        super(view);
    }

    /**
     * No match gives the error sound and a toast; one match opens its detail directly; two or more
     * go to the view's selection dialog.
     */
    final void checkGoodsResultSku(List<Goods> data) {
        if (data == null || data.size() == 0) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(com.telvodor.pda2.R.string.goods_f_inquire_no_such_goods));
        } else if (data.size() == 1) {
            afterSearchedOneGoods(data.get(0));
        } else {
            mView.popGoodsSelectDialog(data);
        }
    }

    final void checkGoodsResultSpu(List<StockGoods> data) {
        if (data == null || data.size() == 0) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(com.telvodor.pda2.R.string.goods_f_inquire_no_such_goods));
        } else if (data.size() == 1) {
            afterSearchedOneGoodsSpu(data.get(0));
        } else {
            mView.popGoodsSelectDialogSpu(data);
        }
    }

    @Override
    public void afterSearchedOneGoods(Goods item) {
        Bundle args = new Bundle();
        args.putParcelable("goods", item);
        args.putParcelable("warehouse", mWarehouse);
        mView.goFragmentSafe(5, args);
    }

    @Override
    public void afterSearchedOneGoodsSpu(StockGoods item) {
        Bundle args = new Bundle();
        args.putParcelable("goods", item);
        args.putParcelable("warehouse", mWarehouse);
        mView.goFragmentSafe(6, args);
    }

    /**
     * Only a Warehouse changes state, and unlike the goods presenter no query follows.
     */
    @Override
    public void afterSearchedOneItem(Object item) {
        if (item instanceof Warehouse) {
            mWarehouse = (Warehouse) item;
            mView.setText(1, mWarehouse.name);
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.setText(1, mWarehouse.name);
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            mView.toast(getString(com.telvodor.pda2.R.string.stock_query_f_goods_info_not_null));
            return;
        }
        int position = mView.getCurrentItem();
        // Text field 5 belongs to the item tab and 6 to the goods tab.
        mView.setText(position == 0 ? 5 : 6, barcode);
        NewStockDetailCallback stockDetailCallback = new NewStockDetailCallback(this);
        NewGoodsQueryCallback goodsQueryCallback = new NewGoodsQueryCallback(this);
        mView.showLoadingView(true);
        if (position == 0) {
            // Type 7 queries by barcode through queryStockDetailWithoutCostPrice. Types 8 and 9
            // both call queryStockDetailByGoods and differ only in the boolean: true for 8, false
            // for 9.
            switch (mSkuGoodsInfoType) {
                case 7:
                    mRepository.queryStockDetailWithoutCostPrice(mWarehouse.warehouse_no, null,
                            barcode, "", 0, "1", "1", stockDetailCallback);
                    break;
                case 8:
                    mRepository.queryStockDetailByGoods(mWarehouse.warehouse_no, null,
                            barcode, true, "", 0, "1", stockDetailCallback);
                    break;
                case 9:
                    mRepository.queryStockDetailByGoods(mWarehouse.warehouse_no, null,
                            barcode, false, "", 0, "1", stockDetailCallback);
                    break;
            }
        } else {
            // The scanned text fills the slot matching the type: 7 sends it as the barcode with
            // mode "0", 8 as the goods number with "1", and 9 as the goods name with "2".
            switch (mSpuGoodsInfoType) {
                case 7:
                    mRepository.queryStockGoods(mWarehouse.warehouse_id, barcode, "", "",
                            "1", "0", goodsQueryCallback);
                    break;
                case 8:
                    mRepository.queryStockGoods(mWarehouse.warehouse_id, "", barcode, "",
                            "1", "1", goodsQueryCallback);
                    break;
                case 9:
                    mRepository.queryStockGoods(mWarehouse.warehouse_id, "", "", barcode
                            , "1", "2", goodsQueryCallback);
                    break;
            }
        }
    }

    @Override
    public void setGoodsInfoType(int itemId, int subMenuId) {
        switch (itemId) {
            case 5:
                mSkuGoodsInfoType = subMenuId;
                break;
            case 6:
                mSpuGoodsInfoType = subMenuId;
                break;
            default:
                break;
        }
    }
}
