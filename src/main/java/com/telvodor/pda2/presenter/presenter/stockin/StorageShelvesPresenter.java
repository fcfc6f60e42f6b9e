/*
 * Runs the shelving screen in one of two modes chosen by the "type" bundle value. With type 1 it
 * receives the boxes filled by the sowing screen, and scanning a one- or two-digit box number
 * marks that box's position as shelved. Once every box is shelved, the screen either closes or, if
 * the full position list came along, confirms the order through the repository. In the other mode
 * it takes the order's goods lines straight from the bean: each scanned goods adds one to the
 * first incomplete line of its spec_no, and a count can be typed in after tapping a row. That mode
 * confirms the order once every line's check_num equals its stockin_num, and
 * SubmitResponseCallback handles the confirm result.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.StockinOrderBean;
import com.telvodor.pda2.library.presenter.IStorageShelvesPresenter;
import com.telvodor.pda2.library.view.IStorageShelvesView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsPresenter;

import app.util.DecimalMath;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import java8.util.stream.StreamSupport;

public class StorageShelvesPresenter extends BaseGoodsPresenter<IStorageShelvesView>
        implements IStorageShelvesPresenter {


    /**
     * 1 selects box mode; any other value, including 0 when the bundle lacks "type", selects goods
     * mode. The value -1 only holds before initWithData.
     */
    private int type = -1;
    /**
     * Boxes to shelve in box mode; each box moves to the front of the list when it is shelved.
     */
    private List<Position> mGoodsPosition = new ArrayList<>();

    /**
     * Non-empty only when the sowing screen sent its full position list, which it does only after
     * every line was complete. Whether it is empty decides between closing the screen and
     * confirming the order.
     */
    private List<Position> mPositionAll = new ArrayList<>();

    private String stockinOrderId;

    /**
     * Goods-mode lines; after each completed line, afterFinishOneGoodsToSort puts finished lines
     * first.
     */
    private List<Goods> mGoodsList = new ArrayList<>();

    /**
     * Row picked in onClickGoodsItem; onConfirmChangeCheckNum writes to it, so it must be set
     * first.
     */
    private Goods currentGoods;

    public StorageShelvesPresenter(IStorageShelvesView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle bundle) {
        type = bundle.getInt("type");
        FileLogger.logWithTag("StorageShelvesPresenter - initWithData - type", String.valueOf(type));
        if (type == 1) {
            mGoodsPosition = bundle.getParcelableArrayList("mGoodsPosition");
            // Sorts by box number using subtraction. Collections.sort is stable, so after the
            // toString sort below, this order survives only among entries whose toString values
            // are equal.
            Collections.sort(mGoodsPosition, (position, t1) -> position.box_no - t1.box_no);

            String orderInfo = bundle.getString("mStockinOrderInfo");
            mView.setListHeadView(orderInfo);
            Collections.sort(mGoodsPosition, new Comparator<Position>() {
                @Override
                public int compare(Position position, Position t1) {
                    return position.toString().compareTo(t1.toString());
                }
            });
            mView.showPositoinList(mGoodsPosition);
            stockinOrderId = bundle.getString("stockinOrderId", null);
            // Without an order id the sowing was not complete. mPositionAll then stays empty, so
            // shelving the last box closes the screen without confirming.
            if (stockinOrderId == null) {
                return;
            }
            mPositionAll = bundle.getParcelableArrayList("mPositionList");
        } else {
            StockinOrderBean bean = bundle.getParcelable("info");
            stockinOrderId = bean.stockin_order_id;
            String orderInfo = String.format(getString(R.string.stockin_guide_f_stockin_order_info),
                    bean.src_order_no,
                    bean.stockin_order_no,
                    bean.requestType(bean.src_order_type),
                    bean.warehouse_name);

            // Goods mode starts with lines in position_no order; the finished-first order is only
            // applied once a line completes.
            Collections.sort(bean.goods_list, (goods, t1) -> goods.position_no.compareTo(t1.position_no));
            mGoodsList = bean.goods_list;
            mView.showGoodsList(mGoodsList);
            mView.setListHeadView(orderInfo);
        }
    }


    private void afterScanBox(String boxNo) {
        FileLogger.logInfo("StorageShelvesPresenter - afterScanBox");
        // onScanBarcode lets through only one or two digits, so parseInt cannot fail here and
        // boxes 0 to 99 can match.
        Position position = StreamSupport.stream(mGoodsPosition)
                .filter(p -> (p.box_no == Integer.parseInt(boxNo)))
                .findAny()
                .orElse(null);
        if (position == null) {
            mView.toast(getString(R.string.stockin_guide_f_the_box_does_not_go_to_shelf));
            return;
        }
        if (position.isFinish) {
            mView.toast(getString(R.string.stockin_guide_f_the_box_has_go_to_shelf));
            return;
        }
        mView.toast(String.format(getString(R.string.stockin_guide_f_position_info),position.position_no));
        //设置库位号,刷新ui
        mView.setPositionInfo(String.format(getString(R.string.stockin_guide_f_position_info),
                position.position_no));
        position.isFinish = true;
        // The old index is read before the move and passed to refreshListView.
        int pos = mGoodsPosition.indexOf(position);
        mGoodsPosition.remove(position);
        mGoodsPosition.add(0, position);
        mView.refreshListView(pos);
        // The completion check and its outcome match the box-mode branch of onClickSubmit.
        boolean checkStorageFinish = checkStorageFinish();
        FileLogger.logWithTag("StorageShelvesPresenter - checkStorageFinish", String.valueOf(checkStorageFinish));
        if (checkStorageFinish) {
            // An empty mPositionAll means the sowing was not complete, so the screen closes
            // without confirming the order.
            if (mPositionAll == null || mPositionAll.size() == 0) {
                mView.toast(getString(R.string.stockin_guide_f_go_to_shelf_completed));
                mGoodsPosition.clear();
                mView.endSelf();
            } else {
                mView.showLoadingView(true);
                submitStockinOrder();
            }
        }

    }

    private void submitStockinOrder() {
        // The result arrives in SubmitResponseCallback, which closes the screen on success.
        mRepository.confirmStockin(stockinOrderId, new SubmitResponseCallback(this));
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        FileLogger.logInfo("StorageShelvesPresenter - afterSearchedOneGoods");
        //看商品属不属于单据
        Goods sameSpecNoGoods = StreamSupport.stream(mGoodsList)
                .filter(good -> good.spec_no.equals(goods.spec_no))
                .findFirst()
                .orElse(null);
        if (sameSpecNoGoods == null) {//重新扫的商品如果没有了,就是不属于
            mView.toast(getString(R.string.stockin_guide_f_goods_not_exist_in_order));
            return;
        }
        //找到第一个没有完成的商品
        Goods unfinishedGoods = StreamSupport.stream(mGoodsList)
                .filter(good -> isSameSpecUnfinished(goods, good))
                .findFirst()
                .orElse(null);
        if (unfinishedGoods == null) {
            mView.toast(getString(R.string.stockin_guide_f_the_goods_put_on_shelves_finished));
            return;
        }
        mView.toast(unfinishedGoods.position_no + getString(R.string.stall_picking_position));
        // 商品上架数量 加1
        unfinishedGoods.addCheckNum("1");
        //上架完成了吗
        if (checkFinished(unfinishedGoods)) {
            afterFinishOneGoodsToSort(mGoodsList);
            mView.toast(unfinishedGoods.goods_name + getString(R.string.stockin_guide_f_go_to_shelf_completed));
            // After the sort, finished lines come first, so this index equals the number of
            // finished lines: 2 finished out of 5 gives 2. It equals the size only when every line
            // is finished.
            int checkFinishId = checkGoodsFinish();
            FileLogger.logWithTag("StorageShelvesPresenter - checkGoodsFinish", String.valueOf(checkFinishId));
            if (checkFinishId != mGoodsList.size()) {//还没有完成
                // List rows are offset by one: onClickGoodsItem ignores row 0 and maps row n to
                // index n - 1, so the index is shifted the same way here.
                mView.refreshListView(checkFinishId + 1);
            } else {
                submitStockinOrder();
            }

        } else {
            int position = mGoodsList.indexOf(unfinishedGoods);
            mView.refreshListView(position + 1);
        }
    }

    /**
     * 修改商品之后重新排序
     */
    private void afterFinishOneGoodsToSort(List<Goods> goodsList) {
        FileLogger.logInfo("StorageShelvesPresenter - afterFinishOneGoodsToSort - sortForGoodsList");
        // A line gets 0 when its two counts are equal and 1 otherwise, so finished lines sort
        // before incomplete ones; ties fall back to position_no.
        Collections.sort(goodsList, (t, t1) -> {
            int compareResult;
            int isFinishOne = DecimalMath.compare(t.stockin_num, t.check_num) == 0 ? 0 : 1;
            int isFinishTwo = DecimalMath.compare(t1.stockin_num, t1.check_num) == 0 ? 0 : 1;
            if ((compareResult = isFinishOne - isFinishTwo) != 0) {
                return compareResult;
            } else {
                return t.position_no.compareTo(t1.position_no);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        if (type == 1) {
            mView.showBackConfirmDialog(getString(R.string.stockin_guide_f_go_to_shelf_not_finished_sure_exit));
        } else {
            mView.showBackConfirmDialog(getString(R.string.stockin_guide_f_order_not_finished_sure_exit));
        }
        return true;
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        if (type == 1) {
            // Example: "7" or "07" is taken as box 7, while "123" or "A1" is rejected with a
            // prompt to scan a box code.
            if (Pattern.compile("[0-9]+").matcher(barcode).matches() && barcode.length() <= 2) {
                afterScanBox(barcode);
            } else {
                mView.toast(getString(R.string.picking_separate_operate_f_scan_box_code));
            }
        } else {
            // Goods mode passes the barcode to the goods search for the current warehouse.
            mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
        }
    }

    @Override
    public void onClickGoodsItem(int position) {
        FileLogger.logWithTag("StorageShelvesPresenter - onClickGoodsItem", String.valueOf(position));
        // Row 0 is not a goods line, and box-mode rows cannot be edited.
        if (position == 0) {
            return;
        }
        if (type == 1) {
            return;
        }
        position = position - 1;
        currentGoods = mGoodsList.get(position);
        // The dialog starts from the current check_num; the value entered replaces it rather than
        // adding to it.
        mView.showChangeCheckNumDialog(currentGoods.check_num);
    }

    @Override
    public void onConfirmChangeCheckNum(String confirmCheckNum) {
        FileLogger.logWithTag("StorageShelvesPresenter - onConfirmChangeCheckNum", confirmCheckNum);
        // Only whole non-negative numbers pass; an empty string fails because the pattern needs at
        // least one digit.
        if (!Pattern.compile("[0-9]+").matcher(confirmCheckNum).matches()) {
            mView.toast(getString(R.string.stockin_guide_f_input_correct_check_num));
            return;
        } else if (DecimalMath.compare(confirmCheckNum, currentGoods.stockin_num) == 1) {
            mView.toast(getString(R.string.stockin_guide_f_shelf_num_more_than_check_num));
            return;
        }
        // Lowering a count is allowed, so a finished line can become incomplete again.
        currentGoods.check_num = confirmCheckNum;
        if (checkFinished(currentGoods)) {
            afterFinishOneGoodsToSort(mGoodsList);
            mView.toast(currentGoods.goods_name + getString(R.string.stockin_guide_f_go_to_shelf_completed));
            int finished = checkGoodsFinish();
            FileLogger.logWithTag("StorageShelvesPresenter - checkGoodsFinish", String.valueOf(finished));
            if (finished != mGoodsList.size()) {//未完成就
                mView.refreshListView(finished + 1);
            } else {
                submitStockinOrder();
            }
        } else {
            mView.refreshListView(mGoodsList.indexOf(currentGoods) + 1);
        }
    }

    @Override
    public void onClickSubmit() {
        FileLogger.logInfo("StorageShelvesPresenter - onClickSubmit");
        if (type == 1) {
            //判断是否完成
            boolean checkStorageFinish = checkStorageFinish();
            FileLogger.logWithTag("StorageShelvesPresenter - checkStorageFinish", String.valueOf(checkStorageFinish));
            if (checkStorageFinish) {
                if (mPositionAll == null || mPositionAll.size() == 0) {
                    mView.toast(getString(R.string.stockin_guide_f_go_to_shelf_completed));
                    mGoodsPosition.clear();
                    mView.endSelf();
                } else {
                    mView.showLoadingView(true);
                    submitStockinOrder();
                }
            } else {
                mView.toast(getString(R.string.stockin_guide_f_please_finish_seeding_first));
            }
        } else {
            int finished = checkGoodsFinish();
            FileLogger.logWithTag("StorageShelvesPresenter - checkGoodsFinish", String.valueOf(finished));
            // Confirming requires every line to be complete; checkGoodsFinish returns the size
            // only when no line is incomplete.
            boolean isCheckFinished = finished == mGoodsList.size();
            if (isCheckFinished) {
                submitStockinOrder();
            } else {
                mView.toast(getString(R.string.stockin_guide_f_please_finish_go_to_shelf_first));
            }
        }

    }

    /**
     * 检查商品是否完成
     */
    private boolean checkFinished(Goods goods) {
        BigDecimal stockinNum = new BigDecimal(goods.stockin_num);
        BigDecimal checkNum = new BigDecimal(goods.check_num);
        // compareTo ignores scale, so "3" equals "3.0"; a null or non-numeric count throws.
        int compareResult = stockinNum.compareTo(checkNum);
        return compareResult == 0;
    }

    /**
     * 查找第一个未完成的商品, 可以查到下一个要上架的位置
     *
     * @return 第一个未完成商品的下标, 全部完成时返回商品个数
     */
    private int checkGoodsFinish() {
        int finish = 0;
        Goods find = StreamSupport.stream(mGoodsList)
                .filter(goods -> isUnfinishedGoods(goods))
                .findFirst()
                .orElse(null);
        if (find == null) {
            finish = mGoodsList.size();
        } else {
            finish = mGoodsList.indexOf(find);
        }
        return finish;
    }

    /**
     * True when no box still has isFinish false, which also holds for an empty list; the sowing
     * screen opens this mode only with at least one box.
     */
    private boolean checkStorageFinish() {
        Position hasUnfinishedPosition =
                StreamSupport.stream(mGoodsPosition).filter(position -> !position.isFinish)
                        .findAny()
                        .orElse(null);
        boolean hasUnfinishPosition = !(hasUnfinishedPosition == null);
        return !hasUnfinishPosition;
    }

    private boolean isUnfinishedGoods(Goods goods) {
        return !checkFinished(goods);
    }

    /**
     * The first argument is the scanned goods and the second is the list line being tested.
     */
    private boolean isSameSpecUnfinished(Goods goods, Goods good) {
        return !checkFinished(good) && good.spec_no.equals(goods.spec_no);
    }
}
