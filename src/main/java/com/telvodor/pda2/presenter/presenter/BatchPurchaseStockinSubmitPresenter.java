/*
 * Runs a scan-driven batch purchase stock-in screen. Scanned goods are matched against the working
 * list and any attached purchase orders, and quantities are capped or checked against each line's
 * expected number. Serial-numbered goods are counted only after the repository verifies the
 * serial. Submitting turns the list into item maps and calls stepStockinPurchaseBatch with step
 * "1"; SubmitCallback then saves progress as a local task and can chain into step "2" through
 * finishBatchPurchaseStockin, which FinishCallback handles. initWithValue must run first, because
 * it loads mCurTask, mStockinInfo and mPurchaseList, which almost every other method reads, and
 * the package's callbacks read and overwrite these fields directly.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.BatchPurchaseStockinTaskData;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.Purchase;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class BatchPurchaseStockinSubmitPresenter extends BaseGoodsAddPresenter2 {
    /**
     * Stock-in header parsed from the task data: warehouse, provider, logistics, post fee and
     * remark. Its goods_list also collects every line already submitted, which SubmitCallback
     * appends to.
     */
    private StockinInfo mStockinInfo;
    /**
     * Purchase orders attached to the task. Null or empty means free stock-in without orders,
     * which switches checkGoods to its simpler matching branch. SubmitCallback lowers the detail
     * lines' expect_num after each successful submit.
     */
    List<Purchase> mPurchaseList;
    /**
     * When true, a scan into an order line may exceed expect_num only within
     * mStockinCheckNumPercentage. When false, the overflow is split off and re-scanned as a
     * separate goods.
     */
    private boolean mStockinCheckNum;
    /**
     * Tolerance as a percentage string; checkGoods multiplies it by 0.01, so "10" allows 10% above
     * expect_num.
     */
    private String mStockinCheckNumPercentage;
    /**
     * Position picked by scan or dialog. While it is set, every scanned goods is stamped with it
     * before matching, so lines are kept per spec and position. Click 71 clears it.
     */
    Position mCurrentPosition = null;
    /**
     * Task being worked on. An id of -1 means it has not been saved yet; SubmitCallback replaces
     * it with the stored task after each successful submit.
     */
    Task mCurTask;

    public BatchPurchaseStockinSubmitPresenter(MVPView view) {
        super(view);
    }


    /**
     * Opens the serial-entry screen in the mode that goGoodsAddSNFragment uses for any state other
     * than 0.
     */
    private void goAddSnFragmentForNewSn(Goods templateGoods) {
        goGoodsAddSNFragment(1, templateGoods);
    }


    /**
     * Rejects a serial already in the target's sn_list, compared case-insensitively, before asking
     * the server. The count and the list change only in SnCheckCallback.success, so a failed check
     * leaves the goods untouched.
     */
    private void addSn(Goods targetGoods, Goods scannedGoods) {
        // Created lazily so that SnCheckCallback can append to it.
        if (targetGoods.sn_list == null) {
            targetGoods.sn_list = new ArrayList<String>();
        }
        for (String sn : targetGoods.sn_list) {
            if (sn.equalsIgnoreCase(scannedGoods.sn)) {
                mView.toast(getString(R.string.other_stock_in_step_f_already_add_same_sn_code));
                return;
            }
        }
        mView.showWaitingDialog();
        mRepository.checkStockinSn(scannedGoods.sn, targetGoods.spec_id,
                new SnCheckCallback(this, targetGoods, scannedGoods));
    }

    /**
     * Expects values[0] to be the submit type chosen in submit (1, 2 or 3) and values[1] to be the
     * JSON of mGoodsList. It builds one map per goods. If any deal_num equals zero, the whole
     * submit stops with a toast and nothing is sent.
     */
    private void batchPurchaseStockin(Object... values) {
        String warehouse_id = mStockinInfo.warehouse_id;
        String logistics_id = mStockinInfo.logistics_id;
        String logistics_no = mStockinInfo.logistics_no;
        String outer_no = getOuterNO();
        String post_fee = mStockinInfo.post_fee;
        String remark = mStockinInfo.remark;
        int submit_type = (int) values[0];
        String data = (String) values[1];
        List<Goods> goodsList = toList(data, Goods.class);
        List<Map> goodsItemList = new ArrayList<Map>();
        List<String> purchaseIdList = new ArrayList<>();
        // Collects the ids of every attached order, or an empty list when there are none.
        for (Purchase purchase : (mPurchaseList == null || mPurchaseList.size() == 0)
                ? new ArrayList<Purchase>() : mPurchaseList) {
            purchaseIdList.add(purchase.purchase_id);
        }
        for (Goods goods : goodsList) {
            if (DecimalMath.compare("0", goods.deal_num) == 0) {
                mView.toast(getString(R.string.other_stock_in_step_f_num_no_zero));
                return;
            }
            Map<String, Object> goodsItem = new HashMap<String, Object>();
            goodsItem.put("spec_id", goods.spec_id);
            goodsItem.put("spec_no", goods.spec_no);
            goodsItem.put("deal_num", goods.deal_num);
            goodsItem.put("num", goods.deal_num);
            goodsItem.put("provider_no", goods.provider_no);
            goodsItem.put("provider_id", mStockinInfo.provider_id);
            goodsItem.put("cost_price", goods.cost_price);
            goodsItem.put("sn_list", goods.sn_list);
            goodsItem.put("src_price", goods.src_price);
            goodsItem.put("batch_no", goods.batch_no);
            goodsItem.put("stockin_price", goods.stockin_price);
            // Empty dates are sent as null. production_date and expire_date must be non-null here,
            // since isEmpty is called on them.
            goodsItem.put("production_date", goods.production_date.isEmpty() ? null : goods.production_date);
            // validity_days and is_sn_enable are sent as strings by concatenation.
            goodsItem.put("validity_days", "" + goods.validity_days);
            goodsItem.put("expire_date", goods.expire_date.isEmpty() ? null : goods.expire_date);
            goodsItem.put("remark", goods.remark);
            goodsItem.put("is_sn_enable", "" + goods.is_sn_enable);
            goodsItem.put("position_no", goods.position_no);
            goodsItem.put("position_id", goods.position_id);
            goodsItem.put("goods_name", goods.goods_name);
            goodsItem.put("tax", goods.tax);
            goodsItem.put("edit_type", goods.edit_type);
            goodsItem.put("purchase_id", goods.purchase_id);
            goodsItem.put("modified", goods.modified);
            goodsItemList.add(goodsItem);
        }
        // A new task (id -1) always sends step 1. For a saved task, type 2 sends step 1; any other
        // type with an empty list goes straight to step 2, so finishing with zero goods closes the
        // stock-in ids already stored in mCurTask.order_no.
        if (mCurTask.id == -1) {
            firstBatchPurchaseStockin(mStockinInfo, submit_type, warehouse_id, outer_no,
                    goodsItemList, logistics_no, logistics_id, post_fee, remark, purchaseIdList);
        } else {
            if (submit_type == 2) {
                firstBatchPurchaseStockin(mStockinInfo, submit_type, warehouse_id, outer_no,
                        goodsItemList, logistics_no, logistics_id, post_fee, remark, purchaseIdList);
            } else if (goodsList.size() == 0) {
                finishBatchPurchaseStockin(warehouse_id);
            } else {
                firstBatchPurchaseStockin(mStockinInfo, submit_type, warehouse_id, outer_no,
                        goodsItemList, logistics_no, logistics_id, post_fee, remark, purchaseIdList);
            }
        }
    }

    /**
     * Matches on warehouse_no, because the repository list and the task header are linked by
     * number, not id.
     */
    private boolean matchesStockinWarehouse(Warehouse warehouse) {
        return warehouse.warehouse_no.equals(mStockinInfo.warehouse_no);
    }

    /**
     * Only SN-enabled goods that carry a serial are checked, and their status must be "5" or "40";
     * otherwise this toasts and returns false. Goods without a scanned serial always pass.
     */
    private boolean checkSnStatus(Goods goods) {
        if (goods.SNEnabled()) {
            if (!StringUtils.isEmpty(goods.sn)) {
                if (!"5".equals(goods.status) && !"40".equals(goods.status)) {
                    mView.toast(getString(R.string.goods_f_sn_code_state_wrong));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sends step "2" with the comma-separated ids from mCurTask.order_no and all goods-related
     * arguments null. mCurTask must be non-null.
     */
    final void finishBatchPurchaseStockin(String warehouse_id) {
        mView.showWaitingDialog();
        String outer_no = getOuterNO();
        String[] ids = mCurTask.order_no.split(",");
        mRepository.stepStockinPurchaseBatch("2", warehouse_id,
                outer_no, ids, null, null, null, null, null,
                null, new FinishCallback(this));
    }


    /**
     * Sends step "1" with no order ids. The submit type is passed to SubmitCallback so that type 3
     * can chain into finishBatchPurchaseStockin after saving.
     */
    private void firstBatchPurchaseStockin(StockinInfo mStockinInfo, int submit_type, String warehouse_id, String outer_no,
                                           List<Map> goodsItemList, String logistics_no, String logistics_id,
                                           String post_fee, String remark, List<String> purchaseIdList) {
        mView.showWaitingDialog();
        mRepository.stepStockinPurchaseBatch("1", warehouse_id, outer_no,
                new String[]{}, goodsItemList, logistics_no, logistics_id, post_fee, remark, purchaseIdList,
                new SubmitCallback(this, submit_type, mStockinInfo, goodsItemList, warehouse_id));
    }

    /**
     * Returns the entries of newIds that are missing from oldIds, comma-joined in newIds order, or
     * "" when none are missing. For example, old ["7","8"] and new ["8","9","10"] give "9,10".
     * Repeats inside newIds are kept.
     */
    final String getDifferentIds(String[] oldIds, String[] newIds) {
        List<String> differentIds = new ArrayList<>();
        for (String newId : newIds) {
            boolean isInTempList = false;
            for (String tempId : oldIds) {
                if (tempId.equals(newId)) {
                    isInTempList = true;
                    break;
                }
            }
            if (!isInTempList) {
                differentIds.add(newId);
            }
        }
        String result = "";
        if (differentIds.size() != 0) {
            for (int i = 0; i < differentIds.size(); i++) {
                if (i == 0) {
                    result = differentIds.get(i);
                }else {
                    result += "," + differentIds.get(i);
                }
            }
        }
        return result;
    }

    /**
     * Joins ids with commas and returns "" for null or empty input; for example, ["3","4"] gives
     * "3,4".
     */
    final String getStringIds(List<String> ids) {
        if ((ids == null) || (ids.size() == 0)) {
            return "";
        }
        if (ids.size() == 1) {
            return ids.get(0);
        } else {
            String stringIds = "";
            for (String id : ids) {
                stringIds = stringIds + id + ",";
            }
            return stringIds.substring(0, stringIds.length() - 1);
        }
    }

    /**
     * State 0 passes the whole working list and opens screen 47 for SN-enabled goods or 9
     * otherwise. Any other state opens 46 with StockInType 52 and no list.
     */
    private void goGoodsAddSNFragment(int state, Goods goods) {
        Bundle args = new Bundle();
        args.putParcelable("goods", goods);
        args.putString("selWareHouseNo", mStockinInfo.warehouse_no);
        if (state == 0) {
            args.putParcelableArrayList("goods_list", (ArrayList<? extends Parcelable>) mGoodsList);
            if (goods.SNEnabled()) {
                mView.goFragmentSafe(47, args);
            } else {
                mView.goFragmentSafe(9, args);
            }
        } else {
            args.putInt("StockInType", 52);
            mView.goFragmentSafe(46, args);
        }
    }

    /**
     * Runs after a scan has been counted. If no serial was scanned, it toasts and opens serial
     * entry after 500 ms. If the stockin_scan_auto_sncode setting is on and created_type is not 1,
     * it refuses. Otherwise the serial goes to addSn for server verification.
     */
    private void goodsAddSN(Goods snGoods, Goods scannedGoods) {
        if (!snGoods.SNEnabled()) {
            return;
        }
        if (StringUtils.isEmpty(scannedGoods.sn)) {
            mView.toast(getString(R.string.goods_f_scan_sn_code_to_add_goods));
            // 延迟跳转
            new Handler().postDelayed(() -> {
                goAddSnFragmentForNewSn(snGoods);
            }, 500);

        } else if (
                (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_scan_auto_sncode")
                        && scannedGoods.created_type != 1) {
            mView.toast(getString(R.string.goods_f_create_sn_code_in_erp_please));
        } else {
            addSn(snGoods, scannedGoods);
        }
    }

    /**
     * Counts distinct spec_id values as kinds and sums num with DecimalMath. For example, two
     * lines of one spec with num 2 and 3 show 1 kind and a total of 5.
     */
    private void refreshSummaryMessage() {
        int goodsNum = mGoodsList.size();
        String totalNumStr = "0";
        Map<String, Integer> goodsIDs = new HashMap<>();
        for (int i = 0; i < goodsNum; i++) {
            Goods goods = mGoodsList.get(i);
            totalNumStr = DecimalMath.add(totalNumStr, goods.num);
            goodsIDs.put(goods.spec_id, 1);
        }

        mView.refreshView(36,
                new String[]{
                        getString(R.string.goods_f_tag_goods_kind_num_colon)
                                + goodsIDs.size(),
                        getString(R.string.goods_f_tag_goods_total_num_colon)
                                + totalNumStr
                });
    }

    /**
     * Finds the first order detail line that has no position, the same spec_no and a remaining
     * expect_num above 0. It clears that line's serials and tags it with the order's id, number
     * and modified value so the submit map carries them. The detail object is changed in place and
     * may later be added to mGoodsList itself. Returns null when there are no orders or no match.
     */
    private Goods searchFitGoodsInPurchase(Goods scannedGoods) {
        Goods goods = null;
        if (mPurchaseList == null || mPurchaseList.size() == 0) {
            return goods;
        }
        for (Purchase purchase : mPurchaseList) {
            for (Goods temp : purchase.detail) {
                if (TextUtils.isEmpty(temp.position_no)
                        && temp.spec_no.equals(scannedGoods.spec_no)
                        && DecimalMath.compare(temp.expect_num, "0") > 0) {
                    if (temp.sn_list != null && temp.sn_list.size() > 0) {
                        temp.sn_list.clear();
                    }
                    temp.purchase_id = purchase.purchase_id;
                    temp.purchase_no = purchase.purchase_no;
                    temp.modified = purchase.modified;
                    goods = temp;
                    break;
                }
            }
            if (goods != null) {
                break;
            }
        }
        return goods;
    }


    @Override
    public void checkGoods(Goods scannedGoods) {
        // A missing price defaults to "0.00" with edit_type 0.
        if (TextUtils.isEmpty(scannedGoods.stockin_price)) {
            scannedGoods.stockin_price = "0.00";
            scannedGoods.edit_type = 0;
        }
        if (scannedGoods.is_suite == 1) {
            mView.toast(getString(R.string.p_not_support_packaged_goods));
            mView.playSound(Constants.SOUND_ERROR);
            return;
        }
        // Suites and double-serial goods are refused before any list is touched.
        if (scannedGoods.doubleSNEnabled()) {
            mView.toast(getString(R.string.goods_f_not_support_double_sn), true);
            return;
        }
        if(!checkSnStatus(scannedGoods)){
            return;
        }
        if (mCurrentPosition != null) {
            scannedGoods.position_id = mCurrentPosition.position_id;
            scannedGoods.position_no = mCurrentPosition.position_no;
        }
        Goods goods = null;
        // Without orders, the last line with the same spec_no and position_no is reused. Otherwise
        // the scanned goods is added with num 0 and then counted below.
        if (mPurchaseList == null || mPurchaseList.size() == 0) {// 无指定入库单
            for (int i = 0; i < mGoodsList.size(); i++) {
                Goods temp = mGoodsList.get(i);
                if (temp.spec_no.equals(scannedGoods.spec_no) && temp.position_no.equals(scannedGoods.position_no)) {
                    goods = temp;
                }
            }
            if (goods == null) {
                scannedGoods.num = "0";
                goods = scannedGoods;
                mGoodsList.add(goods);
            }
        } else {
            // With orders, the first matching line still below expect_num wins. If every match is
            // full, goods ends up as the last full match.
            for (int i = 0; i < mGoodsList.size(); i++) {
                Goods temp = mGoodsList.get(i);
                if (temp.spec_no.equals(scannedGoods.spec_no) && temp.position_no.equals(scannedGoods.position_no)) {
                    if (DecimalMath.compare(temp.expect_num, temp.num) == 1) {
                        goods = temp;
                        break;
                    } else {
                        goods = temp;
                    }
                }
            }
            // When nothing matches or the match is full, another unpositioned order line is tried;
            // failing that, the full line or the scanned goods itself is used. A line not yet in
            // the list is given the position, num 0 and tax "0.00". A scan that belongs to no
            // order is still added, with a warning when mStockinCheckNum is on.
            if (goods == null || DecimalMath.compare(goods.expect_num, goods.num) != 1) {
                Goods fitGoods = searchFitGoodsInPurchase(scannedGoods);
                if (fitGoods == null) {
                    if (goods == null) {
                        goods = scannedGoods;
                    }
                } else {
                    goods = fitGoods;
                }
                if (mCurrentPosition != null) {
                    goods.position_id = mCurrentPosition.position_id;
                    goods.position_no = mCurrentPosition.position_no;
                } else {
                    goods.position_id = scannedGoods.position_id;
                    goods.position_no = scannedGoods.position_no;
                }
                if (!mGoodsList.contains(goods)) {
                    goods.num = "0";
                    mGoodsList.add(goods);
                    goods.tax = "0.00";
                    if (goods == scannedGoods && mStockinCheckNum) {
                        mView.toast(getString(R.string.batch_purchase_stock_in_f_not_found_goods_in_order));
                        mView.playSound(Constants.SOUND_ERROR);
                    }
                }
            }
        }
        // SN-enabled goods add 0 here, because each unit is counted in SnCheckCallback once its
        // serial passes.
        if (scannedGoods.SNEnabled()) {
            goods.addNum("0");
        } else {
            // Lines with expect_num 0, lines already at expect_num without the check setting, and
            // free stock-in all simply add target_num.
            if (DecimalMath.compare(goods.expect_num, "0") != 0) {
                if (mPurchaseList != null && mPurchaseList.size() != 0) {
                    if (DecimalMath.compare(goods.expect_num, goods.num) > 0
                            || mStockinCheckNum) {
                        // Without the check setting, overflow is split off. For example, expect
                        // 10, num 8 and target 5 give 13 > 10, so the line is set to 10 and a new
                        // goods with target 3 goes back through checkGoods to find another order
                        // line or be added on its own.
                        if (!mStockinCheckNum) {
                            int compareResult = DecimalMath.compare(DecimalMath
                                    .add(goods.num, scannedGoods.target_num), goods.expect_num);
                            if (compareResult > 0) {
                                String overNum = goods.num;
                                goods.num = goods.expect_num;
                                mView.refreshList(goods);
                                refreshSummaryMessage();
                                String canStockinNnm = DecimalMath.add(overNum, scannedGoods.target_num);
                                String stockinNum = DecimalMath.subtract(canStockinNnm, goods.expect_num);
                                Goods remainderGoods = new Goods();
                                remainderGoods.target_num = stockinNum;
                                remainderGoods.spec_id = scannedGoods.spec_id;
                                remainderGoods.spec_name = scannedGoods.spec_name;
                                remainderGoods.spec_code = scannedGoods.spec_code;
                                remainderGoods.barcode = scannedGoods.barcode;
                                remainderGoods.short_name = scannedGoods.short_name;
                                remainderGoods.is_sn_enabled = scannedGoods.is_sn_enabled;
                                remainderGoods.goods_id = scannedGoods.goods_id;
                                remainderGoods.goods_no = scannedGoods.goods_no;
                                remainderGoods.goods_name = scannedGoods.goods_name;
                                remainderGoods.is_suite = scannedGoods.is_suite;
                                remainderGoods.out_target_num = scannedGoods.out_target_num;
                                remainderGoods.img_url = scannedGoods.img_url;
                                remainderGoods.spec_no = scannedGoods.spec_no;
                                remainderGoods.is_sn_enable = scannedGoods.is_sn_enable;
                                remainderGoods.position_no = scannedGoods.position_no;
                                remainderGoods.position_id = scannedGoods.position_id;
                                remainderGoods.stock_num = scannedGoods.stock_num;
                                remainderGoods.src_price = scannedGoods.src_price;
                                remainderGoods.stock_num = scannedGoods.stock_num;
                                checkGoods(remainderGoods);
                                return;
                            } else {
                                goods.addNum(scannedGoods.target_num);
                            }
                        } else {
                            // The limit is expect_num × (1 + percentage/100). For example, expect
                            // 100 with "10" gives a limit of 110; num 105 plus target 6 makes 111,
                            // so the scan is rejected and num is left unchanged.
                            String rate = DecimalMath.multiply(DecimalMath.multiply(goods.expect_num, mStockinCheckNumPercentage), "0.01");
                            if (DecimalMath.compare(DecimalMath.add(goods.expect_num, rate),
                                    DecimalMath.add(goods.num, scannedGoods.target_num)) == -1) {
                                mView.toast(getString(R.string.batch_purchase_stock_in_f_goods_num_more_than_expected_num));
                                mView.refreshList(goods);
                                return;
                            }
                            goods.addNum(scannedGoods.target_num);
                        }
                    } else {
                        goods.addNum(scannedGoods.target_num);
                    }
                } else {
                    goods.addNum(scannedGoods.target_num);
                }
            } else {
                goods.addNum(scannedGoods.target_num);
            }
        }
        // The list and summary are refreshed before serial handling, so the line shows even while
        // serial entry is pending.
        mView.refreshList(goods);
        refreshSummaryMessage();
        goodsAddSN(goods, scannedGoods);
    }

    /**
     * Zero results give an error, and a single result is handled at once. Several results are kept
     * in tmpGoodsList and offered in chooser dialog 6.
     */
    @Override
    public void checkGoodsResult(List<Goods> goodsList) {
        if (goodsList.size() == 0) {
            mView.toast(getString(R.string.goods_f_inquire_no_such_goods), true);
            mView.playSound(Constants.SOUND_ERROR);
        } else if (goodsList.size() == 1) {
            checkGoods(goodsList.get(0));
        } else {
            this.tmpGoodsList = goodsList;
            mView.popDialog(6, goodsList);
        }
    }

    @Override
    public void initMenu(Menu menu) {
        super.initMenu(menu);
    }

    /**
     * The base init runs first, then the two stock-in settings are read and the task is unpacked
     * from the "task" parcelable. initialValue gets true for free stock-in. The warehouse id and
     * number are copied into mWarehouse, which click 20 uses as a fallback and click 7 passes on.
     */
    @Override
    public void initWithValue(Object... values) {
        super.initWithValue(values);
        mStockinCheckNum = (boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_check_num");
        mStockinCheckNumPercentage = (String) ErpSettings.getSettingValue(mView.getSelf(),
                "stockin_purchase_num_percentage_edit");
        Bundle data = (Bundle) values[0];
        mCurTask = data.getParcelable("task");
        BatchPurchaseStockinTaskData taskData = toObject(mCurTask.data, BatchPurchaseStockinTaskData.class);
        mStockinInfo = taskData.mStockinInfo;
        mPurchaseList = taskData.mPurchaseList;
        if (mStockinInfo.goods_list == null) {
            mStockinInfo.goods_list = new ArrayList<>();
        }
        mWarehouse.warehouse_id = mStockinInfo.warehouse_id;
        mWarehouse.warehouse_no = mStockinInfo.warehouse_no;
        mView.initialValue(mPurchaseList == null || mPurchaseList.size() == 0);
        refreshSummaryMessage();
    }

    @Override
    public void loadPositionData(int which, String warehouseId, String positionNo) {
        mView.showWaitingDialog();
        mRepository.queryWarehousePositionOfTypeZero(warehouseId, positionNo, new PositionCallback(this));
    }

    @Override
    public boolean onBackPressed() {
        onClick(35, null);
        return true;
    }

    @Override
    public void onClick(int what, Object extra) {
        switch (what) {
            case 35: {
                if (mGoodsList.size() != 0) {
                    mView.popDialog(what, mGoodsList.size());
                    return;
                } else {
                    mView.endSelf();
                    return;
                }
            }
            // Clears the position and count on every line in place before resetting the view.
            // Clearing position_no makes order detail lines eligible again in
            // searchFitGoodsInPurchase.
            case 2: {
                for (Goods goods : mGoodsList) {
                    goods.position_no = "";
                    goods.position_id = "";
                    goods.num = "0";
                }
                mView.reset();
            }
            break;
            case 71:
                mCurrentPosition = null;
                mView.setText(20, "");
                break;
            // Uses the repository warehouse whose number matches the header, falling back to
            // mWarehouse.warehouse_id when none matches.
            case 20: {
                Warehouse wh = StreamSupport.stream(mRepository.getWarehouses())
                        .filter(warehouse -> matchesStockinWarehouse(warehouse))
                        .findFirst()
                        .orElse(null);
                String warehouseId = (wh != null) ? wh.warehouse_id : mWarehouse.warehouse_id;
                String position_no = String.valueOf(extra);
                loadPositionData(20, warehouseId, position_no);
            }
            break;
            case 21:
                mCurrentPosition = (Position) extra;
                mView.setText(20, mCurrentPosition.position_no);
                break;
            // Removes the line at the given index and zeroes it, so a shared order detail line can
            // be matched again by later scans.
            case 65:
                Goods delGoods = mGoodsList.remove((int) extra);
                delGoods.position_no = "";
                delGoods.position_id = "";
                delGoods.num = "0";
                mView.refreshList(delGoods);
                refreshSummaryMessage();
                break;
            case 67:
                // Only a brand-new task with no goods is refused. A saved task may be submitted
                // empty, which takes the finishing path.
                if (mCurTask.id == -1 && mGoodsList.size() == 0) {
                    mView.toast(getString(R.string.goods_f_add_goods_before_submit), true);
                    mView.playSound(Constants.SOUND_ERROR);
                    return;
                }
                mView.popDialog(8, null);
                break;
            // Re-parses the stored task data, so the screen shows goods already submitted in
            // earlier rounds rather than the current scans.
            case 66:
                Bundle bundle = new Bundle();
                BatchPurchaseStockinTaskData data = JSON.parseObject(mCurTask.data, BatchPurchaseStockinTaskData.class);
                StockinInfo stockinInfo = data.mStockinInfo;
                bundle.putParcelableArrayList("goods_list", (ArrayList) stockinInfo.goods_list);
                mView.goFragmentSafe(what, bundle);
                break;
            case 46:
                // extra is {state, index}: the serial-entry mode and the position in mGoodsList.
                int[] posValue = (int[]) extra;
                int addSnWay = posValue[0];
                int index = posValue[1];
                goGoodsAddSNFragment(addSnWay, mGoodsList.get(index));
                break;
            case 59:
                checkGoods((Goods) extra);
                break;
            case 7: {
                Goods goods = (Goods) extra;
                // Passes the parameters in the order spec_no, warehouse id, spec_id.
                List<String> params = new ArrayList<>();
                params.add(goods.spec_no);
                params.add(mWarehouse.warehouse_id);
                params.add(goods.spec_id);
                mView.goActivity(0, params);
            }
            break;
            default:
                super.onClick(what, extra);
        }
    }

    @Override
    public void onItemClick(int type, int pos) {
        // A tap on an SN-enabled line asks how to add serials through dialog 46. Other lines open
        // screen 9 with the same arguments that goGoodsAddSNFragment gives in state 0.
        if (type == 9) {
            Goods selGoods = mGoodsList.get(pos);
            if (selGoods.is_sn_enable != 0) {
                mView.popDialog(46, pos);
            } else {
                Bundle args = new Bundle();
                args.putParcelable("goods", selGoods);
                args.putParcelableArrayList("goods_list", (ArrayList) mGoodsList);
                args.putString("selWareHouseNo", mStockinInfo.warehouse_no);
                mView.goFragmentSafe(type, args);
            }
        } else {
            super.onItemClick(type, pos);
        }
    }

    @Override
    public void onResume() {
        refreshSummaryMessage();
    }

    @Override
    public void searchGoodsInfo(String keyword) {
        searchGoodsInfo(keyword, mStockinInfo.warehouse_no, "");
    }

    @Override
    public void submit(Object... values) {
        boolean finishStock = (boolean) values[0];
        int type = 1;
        if (mCurTask.id != -1) {
            type = 2;
        }
        if (finishStock) {
            type = 3;
        }
        if ((type == 2)
                && (mGoodsList.size() == 0)) {
            mView.toast(getString(R.string.goods_f_add_goods_before_submit), true);
            mView.playSound(Constants.SOUND_ERROR);
            return;
        }
        // num is copied into deal_num and provider_no is stamped before serializing, because
        // batchPurchaseStockin reads this JSON copy, not mGoodsList.
        for (Goods goods : mGoodsList) {
            goods.deal_num = goods.num;
            goods.provider_no = mStockinInfo.provider_no;
        }
        String data = toJSON(mGoodsList);
        batchPurchaseStockin(type, data);
    }
}
