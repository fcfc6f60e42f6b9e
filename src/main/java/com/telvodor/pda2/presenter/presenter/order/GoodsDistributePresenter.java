/*
 * Shows a goods distribution list taken from a Bundle and scrolls the view to a scanned item.
 * onScanBarcode drops empty input. searchGoodsInfo first looks in mGoodsList for an exact barcode
 * match and scrolls to it. Only when nothing matches is a goods query sent to the repository for
 * the current warehouse. checkGoodsResult takes a query result and scrolls to the entry with the
 * same spec_no, or shows a toast that the goods are not in the list. initWithData must run first,
 * since both searches read mGoodsList.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;
import android.util.Log;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.IGoodsDistributeView;

import app.util.text.StringUtils;

import java.util.List;

public class GoodsDistributePresenter extends BasePresenter2<IGoodsDistributeView> {
    private List<Goods> mGoodsList;

    //批号是否显示
    private int batchShow = 0;
    //保质期是否显示
    private int expireDateShow = 0;

    public GoodsDistributePresenter(IGoodsDistributeView view) {
        super(view);
    }

    /**
     * Only the first result is compared, so the list must hold at least one element. The loop ends
     * with i equal to totalCount exactly when no spec_no matched. Example: five entries with a
     * match at index 2 scroll to 2; no match leaves i at 5 and shows the toast.
     */
    final void checkGoodsResult(final List<Goods> goodsList) {

        Goods goods = goodsList.get(0);
        final int totalCount = mGoodsList.size();
        int i = 0;
        while (i < totalCount) {
            final Goods g = mGoodsList.get(i);
            if (g.spec_no.equals(goods.spec_no)) {
                mView.scrollToItem(i);
                break;
            }
            i++;
        }
        if (i == totalCount) {
            mView.toast(getString(R.string.goods_f_this_goods_non_existent_sorting_list));
        }
    }

    /**
     * Goods with a null barcode are skipped, and the first matching index wins, so duplicate
     * barcodes always scroll to the earliest one. An empty local list goes straight to the remote
     * query.
     */
    private void searchGoodsInfo(String searchWord) {
        final int totalCount = mGoodsList.size();
        int i = 0;
        while (i < totalCount) {
            final Goods goods = mGoodsList.get(i);
            String bar = goods.barcode;
            if (bar != null && bar.equals(searchWord)) {
                mView.scrollToItem(i);
                break;
            }
            i++;
        }
        if (i < totalCount) {
            return;
        }

        // GoodsDistributeGoodsQueryCallback hides the loading view again on success.
        mView.showLoadingView(true);
        mRepository.queryGoodsDefault(searchWord, mWarehouse.warehouse_no, "", new GoodsDistributeGoodsQueryCallback(this));
    }

    @Override
    public void initWithData(Bundle savedInstanceState) {
        mGoodsList = savedInstanceState.getParcelableArrayList("goods_list");
        // selected defaults to 0, so the first row is chosen when the key is missing.
        int selected = savedInstanceState.getInt("selected", 0);
        //显示批号商品合并（0=合并；1=不合并）
        batchShow = savedInstanceState.getInt("batchShow", 0);
        //显示保质期商品合并（0=合并；1=不合并）
        expireDateShow = savedInstanceState.getInt("expireDateShow", 0);
    
        mView.setShowConfig(mShowWhich);
        //是否显示批次/是否显示保质期
        mView.setBatchExpireDateShow(batchShow, expireDateShow);
    
        mView.showGoodsList(mGoodsList, selected);
    }

    @Override
    public void onScanBarcode(String barcode) {
        Log.i("ContentValues", "onScanBarcode: " + barcode);
        if (StringUtils.isEmpty(barcode)) {
            return;
        }

        searchGoodsInfo(barcode);

    }

}
