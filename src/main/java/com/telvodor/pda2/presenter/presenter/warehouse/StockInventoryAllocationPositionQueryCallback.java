/*
 * Handles a position lookup result for the stock inventory allocation screen. The number of
 * positions returned chooses between filling field 20, clearing it, or offering a picker.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.view.IStockInventoryAllocationView;

import java8.util.stream.StreamSupport;

class StockInventoryAllocationPositionQueryCallback extends BasePresenter2<IStockInventoryAllocationView>.PresenterCallback<PositionResponse> {
    /**
     * Presenter whose view gets the text, sounds, toasts and dialog.
     */
    final StockInventoryAllocationPresenter owner;

    StockInventoryAllocationPositionQueryCallback(StockInventoryAllocationPresenter owner) {
        owner.super();
        this.owner = owner;
    }

    /**
     * Exactly one match fills field 20, and no match clears it. Several matches are listed by
     * position_no in a dialog so the user picks one. Loading is hidden before any branch.
     */
    @Override
    public void handleSuccess(PositionResponse response) {
        owner.mView.showLoadingView(false);
        // Sizes are checked in this order: one, then zero, and anything larger goes to the dialog.
        // For example, three positions build a three-element array.
        if (response.data.size() == 1) {
            owner.mView.setText(20, response.data.get(0).position_no);
            owner.mView.playSound(Constants.SOUND_NORMAL);
            owner.mView.toast(owner.getString(R.string.stock_inventory_f_position_right), true);
        } else if (response.data.size() == 0) {
            owner.mView.playSound(Constants.SOUND_ERROR);
            owner.mView.toast(owner.getString(R.string.position_f_inquire_no_such_position), true);
            // Clearing field 20 means a value from an earlier lookup does not stay after this one
            // finds nothing.
            owner.mView.setText(20, "");
        } else {
            // String[]::new lets the stream size the array itself, so its length equals the number
            // of positions returned.
            String[] positionArray = StreamSupport.stream(response.data)
                    .map(inventoryPositionResponse -> inventoryPositionResponse.position_no)
                    .toArray(String[]::new);
            owner.mView.showLoadingView(false);
            owner.mView.selectPositionDialog(positionArray);
        }
    }
}
