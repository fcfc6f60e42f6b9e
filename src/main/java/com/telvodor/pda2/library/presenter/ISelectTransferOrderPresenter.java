/*
 * Presenter contract that adds a text search by key and a transfer-in code.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ISelectTransferOrderPresenter extends IPresenter {
    void search(String searchKey);

    /**
     * Interface fields are implicitly static, so callers read this value 1 through the type name,
     * not an instance.
     */
    public final int TRANSFER_IN = 1;

}
