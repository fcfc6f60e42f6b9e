/*
 * Presenter contract that submits, confirms a changed check quantity given as a string, and
 * handles goods item clicks by position.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IStorageShelvesPresenter extends IPresenter {
    void onClickSubmit();

    void onConfirmChangeCheckNum(String quantityStr);

    void onClickGoodsItem(int position);
}
