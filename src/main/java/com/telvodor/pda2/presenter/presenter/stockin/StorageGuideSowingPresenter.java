/*
 * Drives the sowing step of a stock-in: each scanned goods is matched by spec_no to the order's
 * goods lines, and its check_num is raised either by one or to the full stockin_num. initWithData
 * first sorts the lines by spec_no. It then gives each distinct position_no a box number from its
 * order of first appearance and builds a spec_no-unique goods list for the totals dialog. Each
 * scan also files the line under its position in mGoodsPosition. onClickGoTheshelves hands that
 * grouping to the shelving screen, and adds the order id and position list only once every line is
 * complete.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;
import android.os.Parcelable;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.StockinOrderBean;
import com.telvodor.pda2.library.presenter.IStorageGuideSowingPresenter;
import com.telvodor.pda2.library.view.IStorageGuideSowingView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsPresenter;

import app.util.DecimalMath;
import app.log.FileLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class StorageGuideSowingPresenter extends BaseGoodsPresenter<IStorageGuideSowingView>
        implements IStorageGuideSowingPresenter {


    /**
     * When true, one scan sets the first incomplete line's check_num to its stockin_num; when
     * false, a scan adds one. It is changed through setIsScanOnce.
     */
    private boolean isScanOnce = false;
    //从源单得来的所有商品list
    private List<Goods> allGoodsList = new ArrayList<>();
    //从源单得到的position列表
    private List<Position> mPositionList = new ArrayList<>();
    //从源单得到的去掉重复得到的商品list
    private List<Goods> mGoodsList = new ArrayList<>();
    //传到上架界面的数据
    private List<Position> mGoodsPosition = new ArrayList<>();
    /**
     * Formatted order header built in initWithData and passed to the shelving screen under
     * "mStockinOrderInfo".
     */
    private String stokinOrderInfo;
    /**
     * Passed on only when every line is complete; without it the shelving screen closes after the
     * last box instead of confirming the order.
     */
    private String stockinOrderId;


    public StorageGuideSowingPresenter(IStorageGuideSowingView view) {
        super(view);
    }


    @Override
    public void initWithData(Bundle bundle) {
        // The bundle must carry a StockinOrderBean under "info"; allGoodsList refers to
        // bean.goods_list itself, so the sort and cur_box_no writes below change the bean's own
        // Goods objects.
        StockinOrderBean bean = bundle.getParcelable("info");
        allGoodsList = bean.goods_list;
        stockinOrderId = bean.stockin_order_id;
        stokinOrderInfo = String.format(getString(R.string.stockin_guide_f_stockin_order_info),
                bean.src_order_no,
                bean.stockin_order_no,
                bean.requestType(bean.src_order_type),
                bean.warehouse_name);
        // Must run before the dialog below, because it fills mPositionList and mGoodsList, whose
        // sizes the dialog reports.
        accordingPositionToBoxNo();

        mView.showInfo(getString(R.string.separate_operate_f_please_scan_goods), "0", "0");

        // Reports the number of boxes, one per distinct position, and the number of distinct
        // spec_no values.
        String strNum = String.format(getString(R.string.stockin_guide_f_all_num), mPositionList.size(), mGoodsList.size());
        mView.showAllNumDialog(strNum);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // All order lines with the scanned spec_no; one spec can appear on several lines, one per
        // position.
        List<Goods> searchSameGoodsInList = StreamSupport.stream(allGoodsList).filter(good ->
                good.spec_no.equals(goods.spec_no))
                .collect(Collectors.toList());
        FileLogger.logWithTag("StorageGuideSowingPresenter - afterSearchedOneGoods - searchSameGoodsInList",
                String.valueOf(searchSameGoodsInList));
        if (searchSameGoodsInList == null || searchSameGoodsInList.size() == 0) {
            mView.toast(getString(R.string.stockin_guide_f_goods_not_exist_in_order));
            return;
        }
        String shelfNum = "0";
        Goods findOneGoods = StreamSupport.stream(searchSameGoodsInList).filter(good ->
                isUnfinishedGoods(good)).findFirst().orElse(null);
        if (findOneGoods == null) {
            mView.toast(getString(R.string.stockin_guide_f_goods_sorting_finished));
            return;
        }
        // These totals are summed before the scan updates any check_num, so checkNum holds the
        // progress before this scan.
        String allNum = "0";
        String checkNum = "0";
        for (int i = 0; i < searchSameGoodsInList.size(); i++) {
            Goods goodsBySpecNo = searchSameGoodsInList.get(i);
            allNum = DecimalMath.add(allNum, goodsBySpecNo.stockin_num);
            checkNum = DecimalMath.add(checkNum, goodsBySpecNo.check_num);
        }
        // Example: lines of this spec with stockin 3 and check 1, and with stockin 2 and check 0,
        // give allNum 5 and checkNum 1. In scan-once mode the first line shows a difference of 2,
        // its check_num becomes 3, and shelfNum is 3 + 0 = 3. In normal mode it gains one, and
        // shelfNum is 1 + 1 = 2.
        if (isScanOnce) {
            String differenceNum = DecimalMath.subtract(findOneGoods.stockin_num, findOneGoods.check_num);
            mView.toast(String.format(getString(R.string.picking_separate_operate_f_box_no_and_goods_num),
                    findOneGoods.cur_box_no, differenceNum));
            findOneGoods.check_num = findOneGoods.stockin_num;
            // Re-summed after the update, because here the increment is the whole remaining
            // difference rather than one.
            for (int i = 0; i < searchSameGoodsInList.size(); i++) {
                Goods goodsBySpecNo = searchSameGoodsInList.get(i);
                shelfNum = DecimalMath.add(shelfNum, goodsBySpecNo.check_num);
            }

        } else {
            findOneGoods.addCheckNum("1");
            shelfNum = DecimalMath.add(checkNum, "1");
            mView.toast(String.format(getString(R.string.picking_separate_operate_f_box_no),
                    findOneGoods.cur_box_no));
        }
        // 存到mGoodsPosition里
        addCheckFinshGoods(findOneGoods);
        mView.showInfo(findOneGoods.getGoodsInfo(mShowWhich), allNum, shelfNum);
        mView.showListOfBoxInfo(searchSameGoodsInList);
        checkAllGoodsFinish();
    }

    /**
     * 把分拣完成的存入mGoodsPosition
     */
    private void addCheckFinshGoods(Goods good) {
        // Called after every scan, not only when a line is complete, so a position appears here as
        // soon as any of its goods is scanned. Entries hold the same Goods objects as
        // allGoodsList, so later check_num changes show through.
        Position hasPositionGoods = StreamSupport.stream(mGoodsPosition)
                .filter(goods -> goods.position_no.equals(good.position_no))
                .findAny()
                .orElse(null);
        if (hasPositionGoods == null) {
            Position position = new Position();
            position.position_no = good.position_no;
            // All lines at one position_no share a cur_box_no, so the box taken from the first
            // line scanned there holds for the whole position.
            position.box_no = good.cur_box_no;
            position.goodsList = new ArrayList<>();
            position.goodsList.add(good);
            mGoodsPosition.add(position);
        } else {
            Goods hasSpecNoGoods = StreamSupport.stream(hasPositionGoods.goodsList)
                    .filter(goods -> goods.spec_no.equals(good.spec_no))
                    .findAny()
                    .orElse(null);
            // A spec already filed at this position is not added again, which keeps one entry per
            // spec_no per position.
            if (hasSpecNoGoods == null) {
                hasPositionGoods.goodsList.add(good);
            }
        }
    }

    /**
     * 判断所有商品是否分拣完成 如果完成提示可以点击去上架按钮
     */
    private void checkAllGoodsFinish() {
        //遍历 看还有没有未分拣完成的goods
        Goods hasUnFinishedGoods = StreamSupport.stream(allGoodsList).filter(good ->
                hasUnfinishedGoods(good)).findAny().orElse(null);
        // Only a hint; moving on still goes through onClickGoTheshelves.
        if (hasUnFinishedGoods == null) {
            mView.toast(getString(R.string.stockin_guide_f_seeding_is_finished_go_to_shelf));

        }
    }

    @Override
    public boolean onBackPressed() {
        mView.showBackConfirmDialg(getString(R.string.stockin_guide_f_order_not_completed_sure_exit));
        // Returning true consumes the back press; leaving is decided in the confirm dialog.
        return true;
    }

    @Override
    public void onClickGoTheshelves() {
        FileLogger.logInfo("StorageGuideSowingPresenter - onClickGoTheshelves");
        // Nothing has been scanned yet, so there is no box to shelve.
        if (mGoodsPosition == null || mGoodsPosition.size() == 0) {
            mView.toast(getString(R.string.stockin_guide_f_please_seeding_first));
            return;
        }
        mView.showInfo(getString(R.string.separate_operate_f_please_scan_goods), "0", "0");
        mView.showListOfBoxInfo(new ArrayList<>());
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        // The cast holds because mGoodsPosition is created as an ArrayList and is never reassigned
        // here.
        bundle.putParcelableArrayList("mGoodsPosition", (ArrayList<? extends Parcelable>)
                mGoodsPosition);
        bundle.putString("mStockinOrderInfo", stokinOrderInfo);
        //找到还没有分拣完成的
        Goods pendingGoods = StreamSupport.stream(allGoodsList).filter(good ->
                isPendingGoods(good)).findAny()
                .orElse(null);
        // Adding the order id and mPositionList is what makes the shelving screen confirm the
        // order after the last box.
        if (pendingGoods == null) {//没有,表示全部分拣完成
            bundle.putString("stockinOrderId", stockinOrderId);
            bundle.putParcelableArrayList("mPositionList",
                    (ArrayList<? extends Parcelable>) mPositionList);
        }

        mView.goFragmentSafe(0, bundle);
    }

    @Override
    public void setIsScanOnce(boolean isScanOnce) {
        this.isScanOnce = isScanOnce;
    }

    @Override
    public void onClickShowGoodsList() {
        FileLogger.logInfo("StorageGuideSowingPresenter - onClickShowGoodsList");
        Bundle findListBundle = new Bundle();
        findListBundle.putParcelableArrayList("allGoodsList",
                (ArrayList<? extends Parcelable>) allGoodsList);
        mView.goFragmentSafe(1, findListBundle);
    }

    private void accordingPositionToBoxNo() {
        FileLogger.logWithTag("StorageGuideSowingPresenter - accordingPositionToBoxNo", String.valueOf(allGoodsList));
        // A Position is added only when its position_no is not already in mPositionList, in this
        // spec_no order. Every repeat is merged.
        Collections.sort(allGoodsList, (goods, t1) -> goods.spec_no.compareTo(t1.spec_no));
        // The tmpPositionNo check only skips the noneMatch scan when the previous line had the
        // same position; noneMatch does the de-duplication. Example: positions A, B, A after the
        // spec sort yield [A, B], so A becomes box 1 and B box 2.
        String tmpPositionNo = "";
        for (int i = 0; i < allGoodsList.size(); i++) {
            Goods info = allGoodsList.get(i);
            String position_no = info.position_no;
            Position position = new Position();
            position.position_no = position_no;
            if (!tmpPositionNo.equals(position_no) && StreamSupport.stream(mPositionList)
                    .noneMatch(p -> position_no.equals(p.position_no))) {
                tmpPositionNo = position_no;
                mPositionList.add(position);
            }
        }
        // Needs mPositionList complete, because box numbers come from indexes in it.
        findGoodsInBox();
    }


    private void findGoodsInBox() {
        FileLogger.logWithTag("StorageGuideSowingPresenter - findGoodsInBox", String.valueOf(allGoodsList));
        // Keeps the first line seen for each spec_no; after the spec_no sort, each spec's lines
        // are adjacent.
        for (int i = 0; i < allGoodsList.size(); i++) {
            Goods goods = allGoodsList.get(i);
            Goods hasSameGoodsInList = StreamSupport.stream(mGoodsList)
                    .filter(good -> good.spec_no.equals(goods.spec_no))
                    .findFirst().orElse(null);
            if (hasSameGoodsInList == null) {
                mGoodsList.add(goods);
            }
        }

        for (int i = 0; i < allGoodsList.size(); i++) {
            Goods goodsInfo = allGoodsList.get(i);
            for (int j = 0; j < mPositionList.size(); j++) {
                Position position = mPositionList.get(j);
                if (goodsInfo.position_no.equals(position.position_no)) {
                    // Box numbers start at 1, so the position at index 0 becomes box 1. Positions
                    // are unique, so each line matches at most once and indexOf equals j.
                    goodsInfo.cur_box_no = mPositionList.indexOf(position) + 1;
                }
            }

        }
        FileLogger.logWithTag("StorageGuideSowingPresenter - findGoodsInBox - afterAddCurboxNo", String.valueOf(allGoodsList));
    }

    private boolean checkFinished(Goods goods) {
        // compareTo ignores scale, so "2" and "2.00" count as equal; a null or non-numeric count
        // throws.
        return new BigDecimal(goods.stockin_num).compareTo(new BigDecimal(goods.check_num)) == 0;
    }

    private boolean isUnfinishedGoods(Goods goods) {
        return !checkFinished(goods);
    }

    private boolean hasUnfinishedGoods(Goods good) {
        return !checkFinished(good);
    }

    private boolean isPendingGoods(Goods goods) {
        return !checkFinished(goods);
    }

}
