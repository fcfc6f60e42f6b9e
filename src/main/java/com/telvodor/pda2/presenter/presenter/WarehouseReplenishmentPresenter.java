/*
 * Drives the warehouse replenishment screen. A scanned code searches a position in the current
 * warehouse, and a found position loads its stock rows through SearchStockInPositionCallback. The
 * view can then edit capacities or submit replenishment warnings for the checked rows. mGoodList
 * is passed to the view in init and only ever mutated in place, by this class and its callbacks.
 * mCurrentPosition records whose goods were last loaded. Each repository request here shows the
 * loading view first. Choosing a warehouse clears both the list and the position.
 */
package com.telvodor.pda2.presenter.presenter;

import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarnInfo;
import com.telvodor.pda2.library.presenter.IWarehouseReplenishmentPresenter;
import com.telvodor.pda2.library.view.IWarehouseReplenishmentView;

import app.log.FileLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import java8.util.Optional;
import java8.util.stream.StreamSupport;

public class WarehouseReplenishmentPresenter extends BasePresenter2<IWarehouseReplenishmentView> implements IWarehouseReplenishmentPresenter {
    /**
     * Never reassigned, so the reference given to the view in init stays the live list.
     */
    ArrayList<Goods> mGoodList = new ArrayList<>();
    Position mCurrentPosition = null;

    public WarehouseReplenishmentPresenter(IWarehouseReplenishmentView v) {
        super(v);
    }

    @Override
    public void init() {
        mView.initWithValue(mGoodList);
        mView.showView(6, true);
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.setText(2, mWarehouse.name);
    }

    @Override
    public void onScanBarcode(String code) {
        // Null or empty scans are ignored.
        if (TextUtils.isEmpty(code)) return;
        searchPosition(code);
    }

    /**
     * 搜索货位
     */
    @Override
    public void searchPosition(String code) {
        mView.showLoadingView(true);
        mRepository.queryWarehousePositionOfTypeZero(mWarehouse.warehouse_id, code, new WarehouseReplenishmentSearchPositionCallback(this));
    }


    /**
     * 切换仓库或货位后的重置操作
     */
    final void resetView() {
        mCurrentPosition = null;
        mGoodList.clear();
        mView.refreshListView();
        mView.showView(6, true);
    }

    final void setCurrentPosition(Position p) {
        //判断是否刷新出货位上的商品
        if (mCurrentPosition == null || !p.position_no.equals(mCurrentPosition.position_no) || mGoodList.size() == 0) {
            searchAllGoodsInPosition(p);
        }
    }

    private void searchAllGoodsInPosition(final Position p) {
        mView.showLoadingView(true);
        mRepository.queryWarnGoods(mWarehouse.warehouse_id, p.position_id, new SearchStockInPositionCallback(this, p));
    }

    @Override
    public void onClick(int i, String s) {

        // Runs for every click index: with no checked row, any click after the base handling shows
        // the "add goods" toast and stops here.
        super.onClick(i, s);
        if (!isSelectGoods()) {
            mView.toast(getString(R.string.goods_f_add_goods_please));
            return;
        }

        // Index 5 submits and stays on the page; index 8 submits and, on success, navigates with
        // the new warning ids.
        if (i == 5) {
            createWarning(false);
        } else if (i == 8) {
            createWarning(true);
        }
    }

    @Override
    public void changeSingleGoodsCapacity(int position, final String max, final String min, final kotlin.jvm.functions.Function0 updateView) {
        // Indices past the end are ignored, e.g. after the list was cleared by a reset.
        if (position >= mGoodList.size()) {
            return;
        }

        final Goods goods = mGoodList.get(position);

        mView.showLoadingView(true);
        mRepository.updateCapacity(mWarehouse.warehouse_id, goods.position_id, goods.spec_id, max, min,
                new ChangeSingleGoodsCapacityCallback(this, goods, max, min, updateView));
    }

    @Override
    public void changePositionCapacity(final String positionNo, final String max, final String min) {

        // Only the first row at the position supplies position_id; the request carries an empty
        // spec id, whereas the single-goods change sends goods.spec_id.
        Goods selectedGoods = StreamSupport.stream(mGoodList).filter(item -> item.position_no.equals(positionNo))
                .findFirst().orElse(null);
        if (selectedGoods == null) {
            FileLogger.logInfo("不存在相匹配的货位");
            return;
        }

        mView.showLoadingView(true);
        mRepository.updateCapacity(mWarehouse.warehouse_id, selectedGoods.position_id, "", max, min,
                new ChangePositionCapacityCallback(this, positionNo, max, min));
    }

    /**
     * 查找扫描的商品在列表中的位置并选中
     */
    @Override
    public void afterSearchedOneGoods(Goods g) {
        // First row with the same spec_no wins if several positions hold that spec.
        Optional<Goods> goodsOptional = StreamSupport.stream(mGoodList).filter(item -> item.spec_no.equals(g.spec_no))
                .findFirst();
        Goods goods = goodsOptional.orElse(null);
        if (goods == null) {
            mView.toast(getString(R.string.warehouse_replenishment_f_no_this_goods_message));
            return;
        }

        // An unchecked match moves to the top; an already checked row keeps its place, and indexOf
        // is taken after the move so the view selects the right row.
        if (!goods.checked) {
            mGoodList.remove(goods);
            mGoodList.add(0, goods);

        }
        goods.checked = true;
        mView.refreshListView();

        mView.selectListView(mGoodList.indexOf(goods));
    }

    @Override
    public void afterSearchedOneItem(Object o) {
        if (o instanceof Warehouse) {
            // Sets both the presenter's warehouse and a local used for the title.
            Warehouse warehouse = mWarehouse = (Warehouse) o;
            mView.setText(2, warehouse.name);
            resetView();
        } else if (o instanceof Position) {
            setCurrentPosition((Position) o);
        }
    }

    /**
     * 提交选中商品的补货信息，isNavWarn 为 true 时提交后跳转
     */
    private void createWarning(final boolean isNavWarn) {
        List<WarnInfo> infos = new ArrayList<WarnInfo>();
        for (Goods e : mGoodList) {
            if (e.checked) {
                // Rows are checked in list order, and the first checked row whose shortage
                // truncates to 0 or less aborts the whole submission; e.g. "0.5" truncates to 0
                // and blocks, "3.7" becomes 3 and passes.
                if (new BigDecimal(e.shortage_num).toBigInteger().intValue() <= 0) {
                    mView.toast(getString(R.string.replenishment_warning_f_commit_notice));
                    return;
                }
                WarnInfo i = new WarnInfo();
                i.to_warehouse_id = mWarehouse.warehouse_id;
                i.to_position_id = e.position_id;
                i.spec_id = e.spec_id;
                // The untruncated shortage string is what gets submitted.
                i.num = e.shortage_num;
                infos.add(i);
            }
        }

        // refreshOuterNO is called before getOuterNO on every submission, so each request reads
        // the value set just before it.
        refreshOuterNO();
        mView.showLoadingView(true);
        mRepository.createWarnResult(infos, getOuterNO(), new CreateWarnCallback(this, isNavWarn));
    }

    private boolean isSelectGoods() {
        for (Goods g : mGoodList) {
            if (g.checked) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the checked rows in list order, or null when none are checked. As a side effect, it
     * sets isShowScanPosition on the first row of each run of consecutive rows sharing a
     * position_id and never clears it. Example: position ids A, A, B, A flag the first, third and
     * fourth rows.
     */
    final List<Goods> getBeforeCheckData() {
        List<Goods> goodsList = StreamSupport.stream(mGoodList)
                .filter(goods -> goods.checked)
                .toList();

        if (goodsList.isEmpty()) {
            return null;
        }
        // 设置需要显示进货位信息的详情
        String lastId = "";

        for (Goods goods : goodsList) {
            if (!lastId.equals(goods.position_id)) {
                goods.isShowScanPosition = true;
            }

            lastId = goods.position_id;
        }

        return goodsList;
    }
}
