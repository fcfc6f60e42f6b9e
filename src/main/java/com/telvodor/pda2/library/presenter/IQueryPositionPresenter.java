/*
 * Queries positions by goods barcode, status, barcode, view index and default status, then selects
 * a result by position.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IQueryPositionPresenter extends IPresenter {
    void queryPosition(String goodsBarcode, String status, String barcode, int viewIndex, String defaultStatus);

    void onSelectPosition(int position);
}
