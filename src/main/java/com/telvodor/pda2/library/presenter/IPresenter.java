/*
 * Contract for presenters: lifecycle hooks, key, barcode-scan, click, confirm, menu and
 * loading-cancel events, initialisation from a Bundle, and callbacks for a search that finds no
 * goods, one goods or one item. Only the signatures are fixed here; call order is left to
 * implementers and callers.
 */
package com.telvodor.pda2.library.presenter;

import android.os.Bundle;

import com.telvodor.pda2.library.bean.Goods;

public interface IPresenter {
    boolean onBackPressed();

    void init();

    void onResume();

    void onDestroy();

    void onKeyUp(int keyCode);

    void onScanBarcode(String barcode);

    void onClick(int id, String tag);

    void onUpdate();

    void onConfirmClick(int id);

    void onCreateOptionsMenu();

    void onLoadingCancel();

    void initWithData(Bundle data);

    void searchNoGoods(String barcode);

    void afterSearchedOneGoods(Goods goods);

    void afterSearchedOneItem(Object object);

    void onItemSelect(int id, Object ...objects);

}
