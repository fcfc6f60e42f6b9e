/*
 * Counts scanned goods by spec and position. Each single search hit enters afterSearchedOneGoods,
 * which either counts it at once or first asks the repository for the chosen position's id. In the
 * second case PositionIdCallback finishes the count. refreshGoodsData then merges the hit into the
 * shared mGoodsList and refreshes the list row and the summary. Position state lives in three
 * fields that the setters here and the two callbacks in this package write. positionNo is the
 * chosen position, and lastPositionNo is the one whose id is already stored in positionId.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.presenter.IGoodsCountNPresenter;
import com.telvodor.pda2.library.view.IGoodsCountView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;

import app.util.DecimalMath;

public class GoodsCountNPresenter extends BaseGoodsListPresenter<IGoodsCountView> implements IGoodsCountNPresenter {
    /**
     * Chosen position number, or null when goods are counted without a position.
     */
    String positionNo = null;
    /**
     * Position number whose id is already in positionId; when it equals positionNo, scans skip the
     * id query.
     */
    String lastPositionNo = null;
    /**
     * Id copied onto every counted goods while positionNo is set.
     */
    String positionId = "";

    public GoodsCountNPresenter(IGoodsCountView view) {
        super(view);
        mGoodsSearchUtils = new GoodsSearcher(view, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());

    }

    @Override
    public void init() {
        super.init();
        mView.refreshSummaryView(
                getString(R.string.goods_f_tag_goods_kind_num_with_value, 0),
                getString(R.string.goods_f_tag_goods_total_num_with_value, "0"));
    }

    /**
     * Sums the quantities already listed, finds a row with the same spec_id and position_id, then
     * bumps that row or appends the goods. The loop does not break, so with several matches pos
     * ends at the last one. The summary total counts this scan as one unit: for rows holding 2 and
     * 3, total becomes 0+2+3=5, then 6.
     */
    final void refreshGoodsData(Goods newGoods) {
        if (positionNo != null) {
            newGoods.position_no = positionNo;
            newGoods.position_id = positionId;
        }

        int pos = 0;
        int len = mGoodsList.size();
        Goods oldGoods = null;
        String totalNum = "0";
        for (int i = 0; i < len; i++) {
            Goods goods = mGoodsList.get(i);
            totalNum = DecimalMath.add(totalNum, goods.num);
            // Both ids must match, so one spec at two positions stays as two rows.
            if (goods.spec_id.equals(newGoods.spec_id)
                    && goods.position_id.equals(newGoods.position_id)) {
                pos = i;
                oldGoods = goods;
            }
        }

        if (oldGoods == null) {
            mGoodsList.add(newGoods);
            pos = mGoodsList.size() - 1;
        } else {
            // Bumps the existing row by "1" instead of adding a duplicate row.
            oldGoods.addNum("1");
        }

        mView.refreshGoodsList(pos);
        totalNum = DecimalMath.add(totalNum, "1");
        mView.refreshSummaryView(
                getString(R.string.goods_f_tag_goods_kind_num_with_value, mGoodsList.size()),
                getString(R.string.goods_f_tag_goods_total_num_with_value, totalNum));
    }

    @Override
    public void onGoodsItemClick(int position, boolean isLongClick) {
        // A short click opens fragment 1 with the goods and the flag "pp". A long click asks for
        // delete confirmation, naming the spec number, goods name and spec name.
        if (!isLongClick) {
            Goods goods = mGoodsList.get(position);
            Bundle b = new Bundle();
            b.putParcelable("goods", goods);
            b.putBoolean("pp", true);
            mView.goFragmentSafe(1, b);

        } else {
            Goods goods = mGoodsList.get(position);
            String messgae = getString(R.string.p_ensure_delete_goods, goods.spec_no, goods.goods_name, goods.spec_name);
            mView.popGoodsDeleteConfirmDialog(position, messgae);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Folds every later row with the same spec and position into the first such row, adding
        // its num before removing it.
        for (int i = 0; i < mGoodsList.size(); i++) {
            Goods oldGoods = mGoodsList.get(i);
            for (int j = i + 1; j < mGoodsList.size(); j++) {
                Goods newGoods = mGoodsList.get(j);
                if (oldGoods.spec_id.equals(newGoods.spec_id)
                        && oldGoods.position_id.equals(newGoods.position_id)) {
                    oldGoods.addNum(newGoods.num);
                    mGoodsList.remove(newGoods);
                    // Removing shifts the next row into slot j, so j steps back to check that row
                    // too.
                    j--;
                }
            }
        }
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Suite goods are refused with a toast and an error sound and are not counted.
        if (goods.is_suite == 1) {
            mView.toast(getString(R.string.p_not_support_packaged_goods));
            mView.playSound(Constants.SOUND_ERROR);
            return;
        }
        // Counts at once when no position is chosen or its id is already known. Otherwise it shows
        // the loader and resolves the id first.
        if (positionNo == null || (lastPositionNo != null && lastPositionNo.equals(positionNo))) {
            refreshGoodsData(goods);
        } else {
            mView.showLoadingView(true);
            mRepository.queryPositionIdByNo(mWarehouse.warehouse_id, positionNo, new PositionIdCallback(this, goods));
        }
    }

    @Override
    public void selectPosition(String positionNo) {
        // Only stores the number; because lastPositionNo now differs, the next scan resolves the
        // id.
        this.positionNo = positionNo;
    }

    @Override
    public void setCurrentSelectedPosition(Position currentPosition) {
        // Marks this position as resolved, so scans use its id without a query.
        lastPositionNo = currentPosition.position_no;
        positionId = currentPosition.position_id;
    }

    @Override
    public void clearPositionInfo() {
        // After this, scans are counted with no position attached.
        positionNo = null;
        lastPositionNo = null;
        positionId = null;
    }

    @Override
    public void onClickSearchPosition(String inputText) {
        // PositionQueryCallback hides the loader and applies the result.
        mView.showLoadingView(true);
        mRepository.queryWarehousePositionOfTypeZero(mWarehouse.warehouse_id, inputText, new PositionQueryCallback(this));
    }
}
