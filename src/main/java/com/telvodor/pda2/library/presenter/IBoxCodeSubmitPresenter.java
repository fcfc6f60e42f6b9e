/*
 * Adds scanning of a box barcode to the shared goods list contract.
 */
package com.telvodor.pda2.library.presenter;

public interface IBoxCodeSubmitPresenter extends IBaseGoodsListPresenter {
    void onScanBoxBarcode(String stringScan);
}
