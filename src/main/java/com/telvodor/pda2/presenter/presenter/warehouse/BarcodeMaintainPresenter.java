/*
 * Drives barcode maintenance: a goods search fills mGoodsList through GoodsSearchCallback,
 * afterSearchedOneGoods makes the chosen goods current, and scanning a barcode submits it for that
 * goods' spec_id. On success BarcodeSubmitCallback clears mGoods and calls showNextSku, which
 * steps mSkuIndex through the rest of the list or resets the view after the last entry. mGoods,
 * mGoodsList and mSkuIndex are package-visible because those callbacks read and write them.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IBarcodeMaintainPresenter;
import com.telvodor.pda2.library.view.IBarcodeMaintainView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsPresenter;

import app.util.text.StringUtils;

import java.util.List;

public class BarcodeMaintainPresenter extends BaseGoodsPresenter<IBarcodeMaintainView> implements IBarcodeMaintainPresenter {

    Goods mGoods;
    List<Goods> mGoodsList;
    /**
     * Position of mGoods within mGoodsList when the list has more than one entry; showNextSku and
     * onNextBtnClick advance from it.
     */
    int mSkuIndex = 0;

    public BarcodeMaintainPresenter(IBarcodeMaintainView barcodeMaintainView) {
        super(barcodeMaintainView);
        initGoodsSearchUtils();
    }

    private void initGoodsSearchUtils() {
        mGoodsSearchUtils = new BarcodeGoodsSearchUtils(this, mView, this);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        mGoods = goods;
        // 0: single goods, 1: more SKUs follow, 2: last SKU
        int type = 0;
        if (mGoodsList != null && mGoodsList.size() > 1) {
            mSkuIndex = mGoodsList.indexOf(goods);
            // Type 2 marks the last SKU: for a three-item list, index 2 gives 2 while index 0 or 1
            // gives 1.
            type = mSkuIndex == mGoodsList.size() - 1 ? 2 : 1;
        }
        mView.showGoodsInfo(type, mGoods);
    }

    @Override
    public void onCleanBtnClick() {
        mGoods = null;
        if (mGoodsList != null) mGoodsList.clear();
        mGoodsList = null;
        mView.resetViewShow(true);
    }

    @Override
    public void onNextBtnClick() {
        mSkuIndex++;
        // Requires mGoodsList to be set and mSkuIndex to be below its last index, otherwise get
        // throws.
        mGoods = mGoodsList.get(mSkuIndex);
        int type = mSkuIndex == mGoodsList.size() - 1 ? 2 : 1;
        mView.showGoodsInfo(type, mGoodsList.get(mSkuIndex));
        mView.setText(3, "");
    }

    @Override
    public void onScanBarcode(String barcode) {
        // Scans are ignored until a goods is current; after a successful submit mGoods is null
        // again until the next SKU is shown.
        if (mGoods == null) {
            return;
        }
        if (StringUtils.isEmpty(barcode)) {
            mView.toast(getString(R.string.barcode_maintenance_f_input_or_scan_barcode));
            return;
        }
        mView.showLoadingView(true);
        mRepository.createGoodsBarcode(mGoods.spec_id, barcode, new BarcodeSubmitCallback(this));
    }

    final void showNextSku() {
        // With no list, or already at the last index, nothing is left to show, so the screen
        // resets.
        if (mGoodsList == null || mSkuIndex >= mGoodsList.size() - 1) {
            mView.resetViewShow(true);
        } else {
            mGoods = mGoodsList.get(++mSkuIndex);
            int goodsStatus = mSkuIndex == mGoodsList.size() - 1 ? 2 : 1;
            mView.showGoodsInfo(goodsStatus, mGoods);
        }
    }

    @Override
    public void restoreSearchType() {
        // Last search type saved under key a4, defaulting to 1 when nothing was stored.
        int type = mRepository.getInt("a4", 1);
        mView.setSelectType(type);
    }

    @Override
    public void searchGoods(String code, int type) {
        if(StringUtils.isEmpty(code)) {
            return;
        }
        // Saved before searching so restoreSearchType can bring the same type back later.
        mRepository.putInt("a4", type);
        mGoodsSearchUtils.search(null, String.valueOf(type), code);
    }

    @Override
    public void showGoodsList() {
        // The chooser opens for any list whose size is not 1, which includes an empty list.
        if (mGoodsList != null && mGoodsList.size() != 1) {
            mView.popGoodsSelectDialog(mGoodsList);
        }
    }
}
