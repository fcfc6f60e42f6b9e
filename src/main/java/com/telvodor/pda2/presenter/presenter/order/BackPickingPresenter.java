/*
 * Drives a picking screen where scanned goods gather in mGoodsList and are locked or released
 * against a cart and logistics code through repository calls. A scan goes through searchGoodsInfo
 * to a query, and GoodsQueryCallback hands its result to checkGoodsResult in the base class.
 * checkGoods, overridden here, merges one goods entry into the list. Each remote call shows a
 * waiting dialog, and a separate callback class applies the result to mGoodsList and the view.
 * Cart and logistics come from the bundle in initWithValue, which must run before any request.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.presenter.BaseGoodsAddPresenter;

import app.util.DecimalMath;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java8.util.stream.StreamSupport;

public class BackPickingPresenter extends BaseGoodsAddPresenter {

    private String mCart;
    private String mLogistics;

    public BackPickingPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void initWithValue(Object... params) {
        // params[0] must be a Bundle; a missing cart or logistics entry leaves that field null.
        Bundle bundle = (Bundle) params[0];
        mCart = bundle.getString("cart");
        mLogistics = bundle.getString("logistics");
        mView.setListData(mGoodsList);
        // Display code for getGoodsInfoShowWhich, read from settings with 2 (goods_name) as the
        // default.
        showWhich = SettingsManager.getInstance().getInt("goods_info_key", 2);
    }

    @Override
    public void onClick(int id, Object data) {
        // Ids 2 and RETURN form a two-step release: 2 opens a dialog that carries RETURN, and
        // RETURN runs releaseAllOrder. 14 is the id ReleaseAllOrderCallback.onError puts in its
        // dialog; it drops the list and closes the screen without a release.
        switch (id) {
            case 8:
                finishPickingOperation(data);
                break;
            case 2:
                mView.popDialog(13, new Object[]{RETURN, getString(R.string.return_area_picking_f_sure_release_all_locked_orders)});
                break;
            case 3:
                break;
            case RETURN:
                releaseAllOrder();
                break;
            case 14:
                mGoodsList.clear();
                mView.endSelf();
                break;
            case 15:
                // data must be a boxed int list position here.
                releaseOneGoods((int) data);
                break;
            default:
                super.onClick(id, data);
                break;
        }
    }

    private void releaseOneGoods(int pos) {
        Goods goods = mGoodsList.get(pos);

        // A row with a nonzero num is released on the server with type 2 for its full num. A row
        // at zero is only removed locally, with no request.
        if (DecimalMath.compare(goods.num, "0") != 0) {
            mView.showWaitingDialog();
            mRepository.engrossShelfAreaPickingTrade(mWarehouse.warehouse_id, mLogistics, mCart, 2, goods.barcode, goods.num, new ReleaseOneGoodsCallback(this, pos));
        } else {
            mGoodsList.remove(pos);
            mView.refreshList(null);
        }
    }

    @Override
    public void onItemClick(int id, int pos) {
        switch (id) {
            case 22:
                lockGoods(mGoodsList.get(pos));
                break;
            case 3:
                break;
            default:
                super.onItemClick(id, pos);
                break;
        }
    }

    private void lockGoods(Goods goods) {
        String checkNum = goods.check_num;
        if (StringUtils.isEmpty(checkNum)) {
            return;
        }
        int type = 1;
        // cur_box_no 1 marks a row that LockGoodsCallback has already locked, where num is the
        // locked count, so only the difference to check_num is sent. E.g. num 3 with check_num 5
        // sends type 1 with 2; num 5 with check_num 3 sends type 2 with 2; equal counts send
        // nothing.
        if (goods.cur_box_no == 1) {
            int compare = DecimalMath.compare(goods.num, goods.check_num);
            // Only -1, 0 and 1 are handled; any other result keeps type 1 and the full check_num.
            switch (compare) {
                case -1:
                    type = 1;
                    checkNum = DecimalMath.subtract(goods.check_num, goods.num);
                    break;
                case 0:
                    return;
                case 1:
                    type = 2;
                    checkNum = DecimalMath.subtract(goods.num, goods.check_num);
                    break;
            }

        } else {
            // A row not yet locked sends its whole check_num with type 1.
            type = 1;
        }

        mView.showWaitingDialog();
        mRepository.engrossShelfAreaPickingTrade(mWarehouse.warehouse_id, mLogistics, mCart, type, goods.barcode, checkNum, new LockGoodsCallback(this, goods));
    }

    private void releaseAllOrder() {
        mView.showWaitingDialog();
        mRepository.releaseShelfAreaPicking(mCart, new ReleaseAllOrderCallback(this));
    }

    private void finishPickingOperation(Object data) {
        // Submitting is refused only when data is non-null and the list is empty; with null data
        // it submits even with no goods.
        if (data != null && mGoodsList.size() == 0) {
            mView.toast(getString(R.string.goods_f_add_goods_before_submit));
            return;
        }

        mView.showWaitingDialog();
        mRepository.finishShelfAreaPicking(mCart, new FinishPickingCallback(this));
    }

    @Override
    protected void searchGoodsInfo(String goods_key, String barcode, String spec_no) {
        mView.showWaitingDialog();
        // barcode and spec_no are not sent; the query uses the warehouse, logistics and goods_key.
        mRepository.queryPickingTradeCountBySpec(mWarehouse.warehouse_id, mLogistics, goods_key, new GoodsQueryCallback(this));
    }

    private static final int RETURN = 35;
    private int showWhich = 2;

    /**
     * One-digit codes pick a single field: 1 spec_no, 2 goods_name, 3 short_name, 4 goods_no, 5
     * spec_name, 6 barcode, 8 spec_code. Each digit of a two-digit code names the same field, the
     * first outside and the second inside brackets, e.g. 16 gives spec_no[barcode]. Unlisted codes
     * fall back to goods_name.
     */
    private String getGoodsInfoShowWhich(Goods goods) {
        switch (showWhich) {
            case 1:
                return goods.spec_no;
            case 2:
                return goods.goods_name;
            case 3:
                return goods.short_name;
            case 4:
                return goods.goods_no;
            case 5:
                return goods.spec_name;
            case 6:
                return goods.barcode;
            case 12:
                return goods.spec_no + "[" + goods.goods_name + "]";
            case 13:
                return goods.spec_no + "[" + goods.short_name + "]";
            case 14:
                return goods.spec_no + "[" + goods.goods_no + "]";
            case 15:
                return goods.spec_no + "[" + goods.spec_name + "]";
            case 16:
                return goods.spec_no + "[" + goods.barcode + "]";
            case 23:
                return goods.goods_name + "[" + goods.short_name + "]";
            case 24:
                return goods.goods_name + "[" + goods.goods_no + "]";
            case 25:
                return goods.goods_name + "[" + goods.spec_name + "]";
            case 26:
                return goods.goods_name + "[" + goods.barcode + "]";
            case 34:
                return goods.short_name + "[" + goods.goods_no + "]";
            case 35:
                return goods.short_name + "[" + goods.spec_name + "]";
            case 36:
                return goods.short_name + "[" + goods.barcode + "]";
            case 45:
                return goods.goods_no + "[" + goods.spec_name + "]";
            case 46:
                return goods.goods_no + "[" + goods.barcode + "]";
            case 48:
                return goods.goods_no + "[" + goods.spec_code + "]";

            case 38:
                return goods.short_name + "[" + goods.spec_code + "]";
            case 28:
                return goods.goods_name + "[" + goods.spec_code + "]";
            case 18:
                return goods.spec_no + "[" + goods.spec_code + "]";
            case 68:
                return goods.barcode + "[" + goods.spec_code + "]";
            case 58:
                return goods.spec_name + "[" + goods.spec_code + "]";
            case 56:
                return goods.spec_name + "[" + goods.barcode + "]";
            case 8:
                return goods.spec_code;
            default:
                return goods.goods_name;
        }
    }

    @Override
    public void checkGoods(Goods goods) {
        int sum = mGoodsList.size();
        String needNum = "0";
        Goods temp = null;
        for (int i = 0; i < sum; i++) {
            Goods lg = mGoodsList.get(i);
            needNum = DecimalMath.add(needNum, lg.num);
            // Matching is by spec_no; with duplicates the last matching row is kept.
            if (lg.spec_no.equals(goods.spec_no)) {
                temp = lg;
            }
        }
        if (temp == null) {
            // A new row takes the display text as its goods_name, holds the scanned count in
            // stock_num and starts num at 0, so nothing counts as locked yet. E.g. scanning 4 of a
            // new spec adds a row with stock_num 4 and num 0.
            goods.goods_name = getGoodsInfoShowWhich(goods);
            goods.stock_num = goods.num;
            mView.toast(goods.num + getString(R.string.p_equal_individual));
            goods.num = "0";
            mGoodsList.add(goods);
            temp = goods;
        } else {
            // For an existing row, stock_num becomes the scanned count plus the row's num, e.g.
            // num 2 and a scan of 3 give stock_num 5; num itself is unchanged.
            temp.stock_num = DecimalMath.add(goods.num, temp.num);

            mView.toast(goods.num + getString(R.string.p_equal_individual));
        }

        mView.refreshList(temp);
    }

    @Override
    public boolean onBackPressed() {
        // A row counts as locked when num is above 0 and cur_box_no is 1. Any such row makes back
        // ask first; otherwise the cart is released at once. Back is always consumed.
        Goods lockGoods = StreamSupport.stream(mGoodsList).filter(goods -> DecimalMath.compare(goods.num, "0") > 0 &&
                goods.cur_box_no == 1).findFirst().orElse(null);
        if (lockGoods != null) {
            mView.popDialog(13, new Object[]{RETURN, getString(R.string.return_area_picking_f_release_all_locked_orders_and_exit)});
        } else {
            releaseAllOrder();
        }
        return true;
    }
}
