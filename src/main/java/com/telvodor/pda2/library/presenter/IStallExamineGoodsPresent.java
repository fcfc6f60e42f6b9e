/*
 * Presenter contract that takes scanned barcodes and item check toggles, and defines int codes for
 * screen actions and item-click outcomes.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IStallExamineGoodsPresent extends IPresenter {
    void onScanBarcodeWithScan(String barcode);

    void onGoodsItemClick(int position, boolean checked);

    /**
     * The codes 1 to 4 are split across two groups but never repeat, so one switch can tell all
     * four apart.
     */
    int ACTION_REST_TASK = 1;
    int ACTION_EXIT = 3;
    int CLICK_GOODS_ITEM_FINISH_EXAM = 2;
    int CLICK_GOODS_ITEM_CANCEL_EXAM = 4;


}
