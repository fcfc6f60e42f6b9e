/*
 * Drives picking for one cart and logistics value: goods already held for the cart are loaded from
 * the repository, scans add or update rows, and each row can be locked, adjusted or released on
 * the server. Every such change goes through an asynchronous repository call whose nested callback
 * hides the waiting dialog, updates mGoodsList and refreshes the view. On each row, cur_box_no is
 * 1 once the row is locked and 0 before, num is the quantity held, and check_num is the target
 * that lockGoods moves num toward. Finishing needs every row locked, and leaving releases
 * everything held for the cart.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.bean.Response;

import app.util.DecimalMath;
import app.util.collect.ListUtils;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java8.util.stream.StreamSupport;

public class PickingFromStockAreaPresenter extends BaseGoodsAddPresenter {

    /**
     * mCart names the cart for loading, locking, finishing and releasing; mLogistics goes with the
     * load, lock and search queries. Both are read once from the launch Bundle.
     */
    private String mCart;
    private String mLogistics;

    /**
     * Display-field code used to build each row's goods_name. The default of 2 holds only until
     * initWithValue reads the goods_info_key setting, and the callbacks read it through the
     * presenter.
     */
    int showWhich = 2;//显示字段

    public PickingFromStockAreaPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void initWithValue(Object... values) {
        // values[0] must be the launch Bundle, or the cast fails.
        Bundle bundle = (Bundle) values[0];
        mCart = bundle.getString("cart");
        mLogistics = bundle.getString("logistics");
        // mGoodsList is only cleared and refilled in this class, never reassigned, so the list
        // bound here stays the one the callbacks change.
        mView.setListData(mGoodsList);

        SettingsManager mSettingsManager = SettingsManager.getInstance();
        showWhich = mSettingsManager.getInt("goods_info_key", 2);

        // Runs last, so the load callback sees showWhich already read from settings.
        goodsListInit();
    }

    private void goodsListInit() {
        mView.showWaitingDialog();
        // Asks for the goods already held for this cart; GoodsListCallback then replaces the rows
        // with them.
        mRepository.querySpecInfos(mCart, mWarehouse.warehouse_id, mLogistics, new GoodsListCallback(this));
    }

    @Override
    public void onItemClick(int id, int position) {
        switch (id) {
            // Id 22 locks or adjusts the tapped row against its check_num.
            case 22:
                lockGoods(mGoodsList.get(position));
                break;
            // Taps on the goods id cell stop here and are not passed to the base handler.
            case R.id.tv_list_item_goods_id:
                break;
            default:
                super.onItemClick(id, position);
                break;
        }
    }

    @Override
    public void onClick(int id, Object value) {
        switch (id) {
            case 8:
                finishPickingOperation();
                break;
            case 2:
                // The dialog carries R.id.bt_release_all, the id onClick answers by releasing
                // every locked order.
                mView.popDialog(13, new Object[]{R.id.bt_release_all, getString(R.string.return_area_picking_f_sure_release_all_locked_orders)});
                break;
            case 3:
                // no action for this id
                break;
            case R.id.bt_release_all:
                releaseAllOrder();
                break;
            case 15:
                // value is the list position of the row whose delete was confirmed.
                releaseOneGoods((int) value);
                break;
            // ReleaseAllCallback's error dialog also carries 14, so a failed release still empties
            // the list and closes the screen.
            case 14:
                mGoodsList.clear();
                mView.endSelf();
                break;
            default:
                super.onClick(id, value);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Finds any row that is locked and still holds a quantity above zero; such a row turns
        // leaving into a confirm step instead of an immediate release.
        Goods firstNoCheckedGoods = StreamSupport.stream(mGoodsList)
                .filter(goods -> DecimalMath.compare(goods.num, "0") > 0 && goods.cur_box_no == 1)
                .findFirst().orElse(null);
        if (firstNoCheckedGoods != null) {
            mView.popDialog(13, new Object[]{R.id.bt_release_all, getString(R.string.return_area_picking_f_release_all_locked_orders_and_exit)});
        } else {
            releaseAllOrder();
        }
        // Always consumes the back press; the screen is closed later by a release callback or by
        // the case 14 route, not by default back handling.
        return true;
    }

    private void finishPickingOperation() {
        // Counts rows never locked. For three rows with one unlocked the count is 1, which goes
        // into the confirm text; with all three unlocked only the toast is shown.
        long noCheckedGoodsCount = StreamSupport.stream(mGoodsList)
                .filter(goods -> goods.cur_box_no == 0)
                .count();
        if (mGoodsList.size() == 0) {
            mView.toast(getString(R.string.goods_f_add_goods_before_submit));
        } else if (noCheckedGoodsCount > 0) {
            if (mGoodsList.size() > noCheckedGoodsCount) {
                mView.popDialog(13, new Object[]{R.id.bt_submit_picking,
                        String.format(getString(R.string.picking_in_stock_area_f_goods_not_locked_num), noCheckedGoodsCount)});
            } else {
                mView.toast(getString(R.string.picking_in_stock_area_f_lock_at_least_one_goods));
            }
        } else {
            // Reached only when the list is not empty and every row is locked.
            mView.showWaitingDialog();
            mRepository.finishShelfAreaPicking(mCart, new FinishPickingCallback(this));
        }
    }

    private void releaseAllOrder() {
        mView.showWaitingDialog();
        mRepository.releaseShelfAreaPicking(mCart, new ReleaseAllCallback(this));
    }

    private void releaseOneGoods(int position) {
        Goods goods = mGoodsList.get(position);
        // A zero num means nothing is held on the server, so the row is dropped locally without a
        // request.
        if (DecimalMath.compare(goods.num, "0") == 0) {
            mGoodsList.remove(position);
            mView.refreshList(null);
            return;
        }
        mView.showWaitingDialog();
        // Type 2 with the row's whole num releases all of it for this barcode; the position is
        // kept in the callback so the same row is removed afterwards.
        mRepository.engrossShelfAreaPickingTrade(mWarehouse.warehouse_id, mLogistics, mCart, 2, goods.barcode,
                goods.num, new ReleaseOneGoodsCallback(this, position));
    }

    private void lockGoods(Goods goods) {
        int checkType;
        String checkNum = goods.check_num;
        // Nothing can be locked until a check quantity has been entered.
        if (StringUtils.isEmpty(checkNum))
            return;
        // For a locked row only the difference is sent: num 5 with check_num 3 gives type 2 (the
        // release type used by releaseOneGoods) and quantity 2; num 3 with check_num 5 gives type
        // 1 and quantity 2; equal values send nothing.
        if (goods.cur_box_no == 1) {
            int value = DecimalMath.compare(goods.num, goods.check_num);
            switch (value) {
                case 0:
                    return;
                case 1:
                    checkType = 2;
                    checkNum = DecimalMath.subtract(goods.num, goods.check_num);
                    break;
                case -1:
                    checkType = 1;
                    checkNum = DecimalMath.subtract(goods.check_num, goods.num);
                    break;
                // Any other compare result keeps type 1 and the full check_num.
                default:
                    checkType = 1;
                    break;
            }
        } else {
            // A row not yet locked asks to lock its full check_num.
            checkType = 1;
        }
        mView.showWaitingDialog();
        mRepository.engrossShelfAreaPickingTrade(mWarehouse.warehouse_id, mLogistics, mCart, checkType, goods.barcode, checkNum, new LockGoodsCallback(goods, PickingFromStockAreaPresenter.this));
    }

    @Override
    protected void searchGoodsInfo(String key, String number, String barcode) {
        mView.showWaitingDialog();
        // Only key is sent; number and barcode are ignored, and the results go to checkGoodsResult
        // through SearchGoodsCallback.
        mRepository.queryPickingTradeCountBySpec(mWarehouse.warehouse_id, mLogistics, key, new SearchGoodsCallback(this));
    }

    @Override
    public void checkGoods(Goods goods) {
        Goods curGoods = null;
        int size = mGoodsList.size();
        String scanNum = "0";
        // Finds the row with the same spec_no; if several match, the last one wins.
        for (int i = 0; i < size; i++) {
            Goods g = mGoodsList.get(i);
            scanNum = DecimalMath.add(scanNum, g.num);
            if (g.spec_no.equals(goods.spec_no)) {
                curGoods = g;
            }
        }

        // A new spec keeps the looked-up num as stock_num and starts with num 0, so nothing is
        // held until it is locked; cur_box_no is left as it came.
        if (null == curGoods) {
            goods.goods_name = goods.getGoodsInfo(showWhich);
            goods.stock_num = goods.num;
            mView.toast(goods.num + getString(R.string.p_equal_individual));
            goods.num = "0";
            mGoodsList.add(goods);
        } else {
            // For a known row, stock_num becomes the looked-up num plus the quantity already held
            // (4 + 2 gives 6), while num itself is unchanged.
            curGoods.stock_num = DecimalMath.add(goods.num, curGoods.num);
            mView.toast(goods.num + getString(R.string.p_equal_individual));
            goods = curGoods;
        }
        mView.refreshList(goods);
    }

    /**
     * 获取商品展示的信息
     *
     * @param goods 商品
     * @return 展示的信息
     */
    private String getGoodsInfoShowWhich(Goods goods) {
        //显示字段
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
            case 8:
                return goods.spec_code;
            // Two-digit codes join two single-digit fields as outer[inner], tens digit first: 12
            // gives spec_no[goods_name], and 68 gives barcode[spec_code].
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
            case 18:
                return goods.spec_no + "[" + goods.spec_code + "]";
            case 23:
                return goods.goods_name + "[" + goods.short_name + "]";
            case 24:
                return goods.goods_name + "[" + goods.goods_no + "]";
            case 25:
                return goods.goods_name + "[" + goods.spec_name + "]";
            case 26:
                return goods.goods_name + "[" + goods.barcode + "]";
            case 28:
                return goods.goods_name + "[" + goods.spec_code + "]";
            case 34:
                return goods.short_name + "[" + goods.goods_no + "]";
            case 35:
                return goods.short_name + "[" + goods.spec_name + "]";
            case 36:
                return goods.short_name + "[" + goods.barcode + "]";
            case 38:
                return goods.short_name + "[" + goods.spec_code + "]";
            case 45:
                return goods.goods_no + "[" + goods.spec_name + "]";
            case 46:
                return goods.goods_no + "[" + goods.barcode + "]";
            case 48:
                return goods.goods_no + "[" + goods.spec_code + "]";
            case 56:
                return goods.spec_name + "[" + goods.barcode + "]";
            case 58:
                return goods.spec_name + "[" + goods.spec_code + "]";
            case 68:
                return goods.barcode + "[" + goods.spec_code + "]";
            // Codes not listed, such as 7, fall back to the goods name.
            default:
                return goods.goods_name;
        }
    }

    private static class GoodsListCallback extends Result<GoodsResponse> {
        final PickingFromStockAreaPresenter presenter;

        GoodsListCallback(PickingFromStockAreaPresenter presenter) {
            // Result needs an enclosing presenter instance, so each static callback passes the
            // presenter to its super constructor.
            presenter.super();
            this.presenter = presenter;
        }

        @Override
        public void success(GoodsResponse data) {
            presenter.mView.hideWaitingDialog();
            Goods goods;
            // An empty result leaves the current rows and the view as they were.
            if (ListUtils.isNotEmpty(data.data)) {
                presenter.mGoodsList.clear();
                for (Goods value : data.data) {
                    goods = value;

                    // 显示字段
                    goods.goods_name = goods.getGoodsInfo(presenter.showWhich);

                    // goods_name was just overwritten with the text for the chosen display field,
                    // so the original name is not kept on the row.
                    goods.stock_num = goods.num;
                    // Rows from the server count as already held: stock_num keeps the server num,
                    // num takes check_num, and the row is marked locked.
                    goods.num = goods.check_num;
                    goods.cur_box_no = 1;
                    presenter.mGoodsList.add(goods);
                }
                presenter.mView.reset();
            }
        }
    }

    private static class SearchGoodsCallback extends Result<GoodsResponse> {
        final PickingFromStockAreaPresenter presenter;

        SearchGoodsCallback(PickingFromStockAreaPresenter presenter) {
            presenter.super();
            this.presenter = presenter;
        }

        @Override
        public void success(GoodsResponse data) {
            presenter.mView.hideWaitingDialog();
            presenter.checkGoodsResult(data.data);
        }
    }

    private static class LockGoodsCallback extends Result<Response> {
        final Goods goods;
        final PickingFromStockAreaPresenter presenter;

        LockGoodsCallback(Goods goods, PickingFromStockAreaPresenter presenter) {
            presenter.super();
            this.goods = goods;
            this.presenter = presenter;
        }

        @Override
        public void success(Response data) {
            presenter.mView.hideWaitingDialog();
            presenter.mView.toast(data.message);
            // The row now holds exactly check_num and counts as locked when finishing or leaving.
            goods.num = goods.check_num;
            goods.cur_box_no = 1;
            presenter.mView.refreshList(goods);
        }
    }

    private static class FinishPickingCallback extends Result<Response> {
        final PickingFromStockAreaPresenter presenter;

        FinishPickingCallback(PickingFromStockAreaPresenter presenter) {
            presenter.super();
            this.presenter = presenter;
        }

        @Override
        public void success(Response data) {
            presenter.mView.hideWaitingDialog();
            presenter.mView.toast(data.message);
            presenter.mGoodsList.clear();
            presenter.mView.reset();
            presenter.mView.endSelf();
        }
    }

    private static class ReleaseOneGoodsCallback extends Result<Response> {
        final PickingFromStockAreaPresenter presenter;
        final int position;

        ReleaseOneGoodsCallback(PickingFromStockAreaPresenter presenter, int position) {
            presenter.super();
            this.presenter = presenter;
            this.position = position;
        }

        @Override
        public void success(Response data) {
            presenter.mView.hideWaitingDialog();
            presenter.mView.toast(data.message);
            // Removes by the position saved when the request was made.
            presenter.mGoodsList.remove(position);
            presenter.mView.refreshList(null);
        }
    }

    private static class ReleaseAllCallback extends Result<Response> {
        final PickingFromStockAreaPresenter presenter;

        ReleaseAllCallback(PickingFromStockAreaPresenter presenter) {
            presenter.super();
            this.presenter = presenter;
        }

        @Override
        public void success(Response data) {
            presenter.mView.hideWaitingDialog();
            presenter.mView.toast(data.message);
            presenter.mGoodsList.clear();
            presenter.mView.endSelf();
        }

        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
            // The server message fills the placeholder in the error text.
            String errorMsg = String.format(presenter.getString(com.telvodor.pda2.R.string.picking_in_stock_area_f_error_message), message);
            presenter.mView.popDialog(13, new Object[]{14, errorMsg});
        }
    }

}
