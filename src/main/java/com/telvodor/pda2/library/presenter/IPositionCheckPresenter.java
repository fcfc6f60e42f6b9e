/*
 * Position-check contract that switches showZeroPosition and batch-expiry display and reports
 * check changes by index.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IPositionCheckPresenter extends IPresenter {
    void changeShowZeroState(boolean showZeroPosition);

    void onCheckedChanged(int i, boolean isChecked);

    void showBatchExpire(boolean isChecked);
}
