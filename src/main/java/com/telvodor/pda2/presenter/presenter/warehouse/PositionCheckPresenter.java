/*
 * Drives the position check screen: the user scans or types a position number or a goods barcode,
 * and the presenter resolves it to one position and then loads that position's goods stock. mMode
 * selects the route: in "0" input goes to searchPosition, whose PositionCallback reply leads to
 * searchAllGoods; otherwise input goes to searchGoods, whose StockDetailCallback reply reaches
 * afterSearchedOneGoods and then searchPosition. The callbacks in this package read and write the
 * package-private fields directly. The checkbox flags type1 to type3, tallied in count, gate each
 * search, and the flags are forwarded with the stock result.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.presenter.IPositionCheckPresenter;
import com.telvodor.pda2.library.view.IPositionCheckView;

import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.List;

import java8.util.stream.StreamSupport;

public class PositionCheckPresenter extends BasePresenter2<IPositionCheckView> implements IPositionCheckPresenter {

    /**
     * Positions from the latest PositionCallback success; null until one arrives.
     */
    List<Position> mPositionList;
    /**
     * Set by changeShowZeroState: 1 when zero stock should be shown, otherwise 0.
     */
    private int mSelectZero = 0;
    boolean mShowBatchExpire = false;
    String type = "0";
    /**
     * Flags for the three checkboxes handled in onCheckedChanged; type2 starts at 1, matching the
     * initial count of 1.
     */
    int type1 = 0, type2 = 1, type3 = 0;
    // number of checked options, at most two may be selected
    private int count = 1;
    String mMode = "0";

    public PositionCheckPresenter(IPositionCheckView warehouseService) {
        super(warehouseService);
    }

    /**
     * Case-insensitive match on position_no against mPositionList; returns "0" when no entry
     * matches.
     */
    final String getPositionId(String positionNo) {
        for (Position position : mPositionList) {
            if (position.position_no.equalsIgnoreCase(positionNo)) {
                return position.position_id;
            }
        }
        return "0";
    }

    final void searchAllGoods(String position) {
        // mSelectZero 0 gives type "1" and 1 gives "0"; type is recomputed on each call before
        // validation and is later copied into the result bundle.
        if (0 == mSelectZero) {
            type = "1";
        } else {
            type = "0";
        }
        if (StringUtils.isEmpty(position)) {
            mView.toast(getString(R.string.position_check_f_position_cant_null));
            return;
        }
        mView.setText(0, position);
        // With the default single checkbox count is 1; checking the other two raises it to 3,
        // which is refused here, and unchecking all of them brings it to 0.
        if (count >= 3) {
            mView.toast(getString(R.string.p_voice_num_most_two));
            return;
        }
        if (this.count == 0) {
            mView.toast(getString(R.string.p_voice_not_select));
            return;
        }
        mView.showLoadingView(true);
        // The batch-expiry flag is sent as "1" or "0"; the callback is bound to the searched
        // position so it can label the result.
        mRepository.queryPositionGoods(mWarehouse.warehouse_no, position, type, mShowBatchExpire ? "1" : "0",
                new PositionGoodsStockCallback(this, position));


    }

    private void searchGoods(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            mView.toast(getString(R.string.goods_f_input_correct_goods_barcode));
            return;
        }
        mView.setText(0, barcode);
        if (count >= 3) {
            mView.toast(getString(R.string.p_voice_num_most_two));
            return;
        }
        if (this.count == 0) {
            mView.toast(getString(R.string.p_voice_not_select));
            return;
        }
        mView.showLoadingView(true);
        // Looks up stock by barcode alone, with the other filters empty or zero;
        // StockDetailCallback then picks one goods item or asks the user.
        mRepository.queryStockDetailWithoutCostPrice(mWarehouse.warehouse_no, "", barcode, "", 0, "0", "", new StockDetailCallback(this));
    }

    private void searchPosition(String positionNo) {
        if (this.count == 3) {
            mView.toast(getString(R.string.p_voice_num_most_two));
            return;
        }
        if (this.count == 0) {
            mView.toast(getString(R.string.p_voice_not_select));
            return;
        }
        mView.showLoadingView(true);
        // Looks up positions by warehouse id; PositionCallback continues to searchAllGoods or a
        // selection dialog.
        mRepository.queryWarehousePositionOfTypeZero(mWarehouse.warehouse_id, positionNo, new PositionCallback(this, positionNo));
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // A goods item with exactly one stocked position goes straight to searchPosition; several
        // open a selection dialog of position numbers.
        if (goods.position_stocks == null || goods.position_stocks.size() == 0) {
            mView.toast(getString(R.string.goods_f_no_stock_message));
        } else {
            String[] positionNoList = StreamSupport.stream(goods.position_stocks).map(stock -> stock.position_no).toArray(String[]::new);
            if (positionNoList.length == 1) {
                searchPosition(positionNoList[0]);
            } else {
                mView.popPositionSelectDialog(positionNoList);
            }
        }

    }


    @Override
    public void changeShowZeroState(boolean isShow) {
        mSelectZero = isShow ? 1 : 0;
        // Persists the choice under key "c2" alongside the in-memory flag.
        mRepository.putInt("c2", isShow ? 1 : 0);

    }


    @Override
    public void onCheckedChanged(int cCbId, boolean bo) {
        // Each case keeps count in step with its flag; ids outside 0 to 2 change nothing.
        switch (cCbId) {
            case 0:
                if (bo) {
                    type1 = 1;
                    count++;
                } else {
                    type1 = 0;
                    --count;
                }
                break;
            case 1:
                if (bo) {
                    type2 = 1;
                    count++;
                } else {
                    type2 = 0;
                    --count;
                }
                break;
            case 2:
                if (bo) {
                    type3 = 1;
                    count++;
                } else {
                    type3 = 0;
                    --count;
                }
                break;
        }

    }

    @Override
    public void onClick(int viewId, String text) {
        switch (viewId) {
            // View 2 submits the input text according to mMode.
            case 2:
                //确定
                if (mMode.equals("0")) {
                    searchPosition(text);
                } else {
                    searchGoods(text);
                }
                break;
            // View 3 in mode "1" resolves a position first, otherwise loads goods for the text
            // directly without a position lookup.
            case 3:
                if ("1".equals(mMode)) {
                    searchPosition(text);
                } else {
                    searchAllGoods(text);
                }
                break;
            case 4:
                // View 4 stores the text as the new mode; other methods compare it only with "0"
                // and "1".
                mMode = text;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        // Empty scans are dropped silently; otherwise the code is echoed to field 0 and routed by
        // mMode in the same way as view 2.
        mView.setText(0, barcode);

        if (mMode.equals("0")) {
            searchPosition(barcode);
        } else {
            searchGoods(barcode);
        }
    }

    @Override
    public void showBatchExpire(boolean state) {
        mShowBatchExpire = state;
        // Kept in memory for the next query and persisted through SettingsManager.
        SettingsManager.getInstance().putBoolean("show_batch_expire", state);
    }

}
