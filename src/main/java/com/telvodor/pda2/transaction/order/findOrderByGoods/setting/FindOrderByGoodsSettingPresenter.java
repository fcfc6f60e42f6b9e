/*
 * Presenter for the find-order-by-goods settings view; it adds no behaviour and passes both the
 * view and bundle initialization to the base presenter.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.setting;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.view.FindOrderByGoodsSettingView;

public final class FindOrderByGoodsSettingPresenter extends BasePresenter2<FindOrderByGoodsSettingView> {
    public FindOrderByGoodsSettingPresenter(@NonNull FindOrderByGoodsSettingView view) {
        super(view);
    }

    @Override
    public void initWithData(@Nullable Bundle bundle) {
        super.initWithData(bundle);
    }
}
