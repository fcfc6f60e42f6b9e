/*
 * Keeps the goods list shown by the view and its summary line of goods kinds and total quantity. A
 * searched goods is merged into the list by spec_no: an existing row gains one unit, and a new row
 * is appended. Editing, deleting and resuming all rebuild the summary. Clearing the list goes
 * through a confirm dialog and also empties the searcher cache. Leaving with goods of positive
 * quantity also asks for confirmation, and submitting passes the whole list in a Bundle to the
 * freeze screen.
 */
package com.telvodor.pda2.presenter.presenter.base;

import android.os.Bundle;
import android.os.Parcelable;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IBaseGoodsListPresenter;
import com.telvodor.pda2.library.view.IBaseGoodsListView;

import app.util.DecimalMath;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

/**
 * 功能简述:
 * 包含货品列表的基类Presenter,提供货品的搜索、数量修改、汇总等功能,可由需要用到货品的业务继承.
 */
public class BaseGoodsListPresenter<T extends IBaseGoodsListView> extends BaseGoodsPresenter<T>
        implements IBaseGoodsListPresenter {

    /** 货品数据列表 **/
    public List<Goods> mGoodsList = new ArrayList<>();

    public BaseGoodsListPresenter(T view) {
        super(view);
    }

    /** 获取到了货品后，追加已获取到的货品数据并显示、更新汇总信息 **/
    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // The loop sums the quantities already in the list, as decimal strings. The incoming goods
        // always counts as one unit afterwards, whatever its num is. Example: rows with num "2"
        // and "3" give "5", and adding "1" shows "6".
        String vNumSum = "0";
        int pos = 0;
        Goods tmpGoods = null;

        int size = mGoodsList.size();
        for (int i = 0; i < size; i++) {
            Goods item = mGoodsList.get(i);
            vNumSum = DecimalMath.add(vNumSum, item.num);
            // Rows match on spec_no alone. If several rows share it, the last one wins, and the
            // loop never stops early.
            if (item.spec_no.equals(goods.spec_no)) {
                tmpGoods = item;
                pos = i;
            }
        }
        if (tmpGoods == null) {
            mGoodsList.add(goods);
            pos = mGoodsList.size() - 1;
        } else {// 已经存在该货品,则货品数+1
            tmpGoods.addNum("1");
        }
        // pos is the index of the row that was bumped or appended, so the view can refresh just
        // that row.
        mView.refreshGoodsList(pos);
        vNumSum = DecimalMath.add(vNumSum, "1");
        String f_goods_kinds = getString(R.string.base_goods_list_f_goods_kinds) + mGoodsList.size();
        String f_goods_num_count = getString(R.string.base_goods_list_f_goods_count) + vNumSum;
        mView.refreshSummaryView(f_goods_kinds, f_goods_num_count);
    }

    /** 修改指定货品的数量, 成功后并更新显示 **/
    @Override
    public void alterGoodsNum(int goodsItemIndex, String newNum) {
        // An empty quantity is ignored. The index must be valid, or get throws. The summary is not
        // rebuilt here; onResume does that.
        if(StringUtils.isEmpty(newNum)){
            return;
        }
        Goods goods = mGoodsList.get(goodsItemIndex);
        goods.num = newNum;
        mView.refreshGoodsList(goodsItemIndex);
    }


    /** 计算汇总信息 **/
    protected void calculateSummaryInfo() {
        String f_goods_kinds = getString(R.string.base_goods_list_f_goods_kinds) + mGoodsList.size();
        // tmpCount is a field that accumulateNum adds into, so it must be reset before each pass
        // or totals would carry over between calls.
        tmpCount = "0";
        StreamSupport.stream(mGoodsList).forEach(goods -> accumulateNum(goods));
        String f_goods_num_count = getString(R.string.base_goods_list_f_goods_count)+StringUtils.formatNumber(tmpCount);
        mView.refreshSummaryView(f_goods_kinds,f_goods_num_count);
    }

    /**
     * Running total used only while calculateSummaryInfo streams over the list.
     */
    private String tmpCount = "0";

    private void accumulateNum(Goods goods) {
        tmpCount = DecimalMath.add(tmpCount, goods.num);
    }


    /** 删除明细**/
    @Override
    public void delGoodsItemAt(int goodsItemIndex) {
        mGoodsList.remove(goodsItemIndex);
        // After a removal the view gets -1 rather than a row index, and onResume then rebuilds the
        // summary from the shortened list.
        mView.refreshGoodsList(-1);
        onResume();
    }

    @Override
    public void init() {
        mView.showGoodsList(mGoodsList, mShowWhich);
    }

    @Override
    public boolean onBackPressed() {
        // Counts rows whose quantity is above zero. If any exist, a confirm dialog shows that
        // count and true is returned to consume the back press.
        long num = StreamSupport.stream(mGoodsList).filter(goods -> DecimalMath.compare(goods.num, "0") > 0).count();
        if (num > 0) {
            mView.popConfirmDialog(R.id.base_goods_list_f_press_back, String.format(getString(R.string.base_goods_list_f_sure_exit), num));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(int id, String tag) {
        FileLogger.logInfo("\n\nonClick: " + id + " -->" + tag);
        switch (id) {
            // Cases 1 and 2 are literal ids, while the other cases are resource ids.
            case 1://清空
                if (mGoodsList == null || mGoodsList.size() == 0) {
                    return;
                }
                mView.popConfirmDialog(R.id.base_goods_list_f_reset, getString(R.string.base_goods_list_f_sure_reset));
                break;
            case 2://提交
                if (mGoodsList.size() == 0) {
                    mView.toast(getString(R.string.goods_f_add_goods_before_submit_colon));
                    return;
                }
                Bundle data = new Bundle();
                // The cast only holds while mGoodsList is still an ArrayList. The field is public,
                // so assigning another List type would throw here.
                data.putParcelableArrayList("goods_list", (ArrayList<? extends Parcelable>) mGoodsList);
                data.putInt("identity",mView.getIdentity());
                mView.goFragmentSafe(R.id.action_tab_go_to_base_goods_freeze_f, data);
                break;
            case R.id.base_goods_list_f_press_back://退出
                mView.endSelf();
                break;
            case R.id.toolbar_back:
                break;
            default:
                super.onClick(id, tag);
        }
    }

    @Override
    public void onConfirmClick(int id) {
        switch (id) {
            case R.id.base_goods_list_f_reset://清空
                // Reset empties the list and the searcher cache, then restores the summary to its
                // base labels.
                mGoodsList.clear();
                mGoodsSearchUtils.clearCache();
                mView.reset();
                mView.refreshSummaryView(getString(R.string.crash_sale_f_goods_count), getString(R.string.crash_sale_f_goods_num_count));
                break;
            case R.id.base_goods_list_f_press_back://退出
                mView.endSelf();
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        // The menu gets the warehouse name and whether the list has any rows.
        mView.initMenuItems(mWarehouse.name, mGoodsList.size() > 0);
    }

    @Override
    public void onGoodsItemClick(int position, boolean onIconClick) {
        // An icon tap asks to delete the row, naming its spec_no, goods name and spec name. A row
        // tap opens the quantity editor.
        if (onIconClick) {// 点击删除键时,弹删除确认框
            Goods goods = mGoodsList.get(position);
            mView.popGoodsDeleteConfirmDialog(position, String.format(getString(R.string.return_area_picking_f_sure_delete_goods), goods.spec_no, goods.goods_name, goods.spec_name));
        } else {//点击行项时,弹出数量修改框
            mView.popGoodsNumEditDialog(position);
        }
    }

    @Override
    public void onResume() {
        calculateSummaryInfo();
    }

    @Override
    public void onScanBarcodeWithScan(String barcode) {

    }
}
