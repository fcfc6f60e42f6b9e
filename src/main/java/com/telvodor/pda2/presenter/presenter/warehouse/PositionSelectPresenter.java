/*
 * Drives a stock lookup screen that searches either by position or by goods barcode, as chosen by
 * mMode. Scans and clicks pass their input to one of three repository queries, and results come
 * back through position-select callback objects. Each query is guarded by an input check and by
 * the number of checked options. When a goods result has several positions, the view is asked to
 * pick one, while a single position is searched directly. A show-zero toggle is kept in
 * mSelectZero, saved to the repository and reflected in the menu titles.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IPositionSelectPresenter;
import com.telvodor.pda2.library.view.IPositionSelectView;

import app.util.text.StringUtils;

import java8.util.stream.StreamSupport;

public class PositionSelectPresenter extends BasePresenter2<IPositionSelectView> implements IPositionSelectPresenter {
    /**
     * Toggles between 0 and 1. When it is 0 the all-goods position query is sent "1", otherwise
     * "0".
     */
    int mSelectZero = 0;
    int type1 = 0;
    int type2 = 1;
    int type3 = 0;
    /**
     * Number of checked options. It starts at 1 because only type2 starts checked, and
     * onCheckedChanged moves it up or down in step with the three type flags.
     */
    private int count = 1;
    /**
     * "0" routes scans and id-2 clicks to position search, and any other value routes them to
     * goods search. It is set by click id 4.
     */
    String mMode = "0";

    public PositionSelectPresenter(IPositionSelectView view) {
        super(view);
    }



    final void searchAllGoodsByPosition(String positionNo) {
        if (StringUtils.isEmpty(positionNo)) {
            mView.toast(getString(R.string.position_f_input_correct_message));
            return;
        }
        mView.setText(0, positionNo);
        // The search is refused when three options are checked or when none is, so it runs only
        // with one or two checked.
        if (count >= 3) {
            mView.toast(getString(R.string.p_voice_num_most_two));
            return;
        }
        if (count == 0) {
            mView.toast(getString(R.string.p_voice_not_select));
            return;
        }
        mView.showLoadingView(true);
        mRepository.queryPositionAllGoods(mWarehouse.warehouse_no, positionNo, mSelectZero == 0 ? "1" : "0", new PositionSelectPositionGoodsStockCallback(this));
    }

    private void searchGoods(String input) {
        if (StringUtils.isEmpty(input)) {
            mView.toast(getString(R.string.goods_f_input_correct_goods_barcode));
            return;
        }
        mView.setText(0, input);
        if (count >= 3) {
            mView.toast(getString(R.string.p_voice_num_most_two));
            return;
        }
        if (count == 0) {
            mView.toast(getString(R.string.p_voice_not_select));
            return;
        }
        mView.showLoadingView(true);
        mRepository.queryStockDetailWithoutCostPrice(mWarehouse.warehouse_no, "", input, "", 0, "0", "", new PositionSelectStockDetailCallback(this));
    }

    private void searchPosition(String input) {
        if (count == 3) {
            mView.toast(getString(R.string.p_voice_num_most_two));
            return;
        } else if (count == 0) {
            mView.toast(getString(R.string.p_voice_not_select));
            return;
        }
        mView.showLoadingView(true);
        mRepository.queryWarehousePositionOfTypeZero(mWarehouse.warehouse_id, input, new PositionSelectPositionQueryCallback(this));
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        if (goods.position_stocks == null || goods.position_stocks.size() == 0) {
            mView.toast(getString(R.string.goods_f_no_stock_message));
        } else {
            // Collects the position number of every stock entry in list order. If there is exactly
            // one, the selection dialog is skipped.
            String[] positionNos = StreamSupport.stream(goods.position_stocks).map(input -> input.position_no).toArray(String[]::new);
            if (positionNos.length == 1) {
                searchPosition(positionNos[0]);
            } else {
                mView.popPositionSelectDialog(positionNos);
            }
        }
    }

    @Override
    public void changeShowZeroState() {
        // (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0, so each call flips the state. The new state is
        // stored under c2 and then redrawn in the menu.
        mSelectZero = (mSelectZero + 1) % 2;
        mRepository.putObject("c2", mSelectZero);
        onCreateOptionsMenu();

    }

    @Override
    public void onCheckedChanged(int id, boolean isCheck) {
        switch (id) {
            case 0:
                if (isCheck) {
                    type1 = 1;
                    count++;
                } else {
                    type1 = 0;
                    count--;
                }
                break;
            case 1:
                if (isCheck) {
                    type2 = 1;
                    count++;
                } else {
                    type2 = 0;
                    count--;
                }
                break;
            case 2:
                if (isCheck) {
                    type3 = 1;
                    count++;
                } else {
                    type3 = 0;
                    count--;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(int id, String input) {
        switch (id) {
            // Click ids: 3 searches all goods in a position, 2 searches by the current mode, and 4
            // only records a new mode.
            case 3:
                searchAllGoodsByPosition(input);
                break;
            case 2:
                if ("0".equals(mMode)) {
                    searchPosition(input);
                } else {
                    searchGoods(input);
                }
                break;
            case 4:
                mMode = input;
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.setMenuTitles(mSelectZero == 1);
    }


    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        mView.setText(0, barcode);
        if (mMode.equals("0")) {
            searchPosition(barcode);
        } else {
            searchGoods(barcode);
        }
    }

}
