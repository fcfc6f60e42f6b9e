/*
 * Applies the result of the position lookup started by replaceCurrentPosition. A returned position
 * whose number equals the scanned barcode is set on both the current row and the given row, the
 * input hint is switched back, and the stored scan is replayed when it is for the current spec, so
 * a count waiting for the position goes on. An empty result, or one without that number, shows a
 * no-position toast.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutGoodsView;

import java8.util.stream.StreamSupport;

class ReplacePositionCallback extends BasePresenter2<IBaseTransferInAndOutGoodsView>.PresenterCallback<PositionResponse> {
    final BaseTransferInAndOutGoodsPresenter presenter;
    final Goods goods;
    /**
     * Holds the scanned barcode, compared against each returned position_no.
     */
    final String positionNo;

    ReplacePositionCallback(BaseTransferInAndOutGoodsPresenter presenter, Goods goods, String positionNo) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
        this.positionNo = positionNo;
    }

    @Override
    public void handleSuccess(PositionResponse positionResponse) {
        presenter.mView.showLoadingView(false);
        if (positionResponse.data.size() != 0) {
            // With a null goods nothing more happens and no toast is shown.
            if (goods != null) {
                Position position = StreamSupport.stream(positionResponse.data).filter(dataBean -> positionNo.equals(dataBean.position_no)).findFirst().orElse(null);
                if (position != null) {
                    Goods goods1 = presenter.mCurrentGoods;
                    Goods goods2 = goods;
                    goods1.scan_position_no = positionNo;
                    goods1.scan_position_id = position.position_id;
                    goods2.scan_position_no = positionNo;
                    goods2.scan_position_id = position.position_id;
                    goods2.isShowScanPosition = false;
                    goods2.isShowScanTargetPosition = true;
                    presenter.mView.refreshListView();
                    presenter.mView.setBarcodeInputDialogHint(1);
                    // Replays the stored scan only when it belongs to the current row's spec, so a
                    // stale scan of another item is not counted.
                    if (presenter.scanGoods != null && presenter.mCurrentGoods != null && presenter.scanGoods.spec_id.equals(presenter.mCurrentGoods.spec_id)) {
                        presenter.afterSearchedOneGoods(presenter.scanGoods);
                    }
                } else {
                    presenter.mView.toast(presenter.getString(R.string.select_position_f_no_position));
                }
            }
        } else {
            presenter.mView.toast(presenter.getString(R.string.select_position_f_no_position));
        }
    }
}
