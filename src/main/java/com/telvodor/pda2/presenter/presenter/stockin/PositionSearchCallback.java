/*
 * Handles the reply to a position lookup. A single match becomes the presenter's current position
 * and fills text field 4. No match gives an error sound and toast, and several matches open a
 * selection dialog.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IArrivedGoodsPurchasePartGoodsView;

class PositionSearchCallback extends BasePresenter2<IArrivedGoodsPurchasePartGoodsView>.PresenterCallback<PositionResponse> {
    final ArrivedGoodsPurchasePartGoodsPresenter presenter;

    PositionSearchCallback(ArrivedGoodsPurchasePartGoodsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(PositionResponse data) {
        presenter.mView.showLoadingView(false);

        // The reply list is used as given, with no filtering here.
        if (data.data.size() == 1) {
            // 同接口查询到一个的时候直接修改货位
            Position position = data.data.get(0);
            presenter.mView.setText(4, position.position_no);
            presenter.mCurrentPosition = position;
        } else if (data.data.size() == 0) {
            presenter.mView.playSound(Constants.SOUND_ERROR);
            presenter.mView.toast(presenter.getString(R.string.position_f_inquire_no_such_position), true);
        } else {
            // 同接口查询到多个的时候
            presenter.mView.popSelectDialog(data.data, presenter.getString(R.string.position_f_title_select_position));
        }
    }

}
