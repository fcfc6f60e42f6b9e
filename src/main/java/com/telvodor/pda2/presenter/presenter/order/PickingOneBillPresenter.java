/*
 * Drives picking of one order: a barcode scanned with no goods loaded fetches that order, later
 * scans raise a line's picked quantity, and once every line is full the quantities are submitted.
 * Fields such as mGoodsList, mStockoutInfo, count, allCount, isSave, showTask and mOtherOrderInfo
 * are shared with the callback classes, which fill and reset them. A task saved locally after a
 * partial submit is offered on start. While its prompt shows, scans and finishing are ignored
 * until onClick resumes or deletes it. The list stays sorted unfinished-first, so index 0 feeds
 * ordered mode, the guide and the voice prompt.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PickingOneBillSettingBean;
import com.telvodor.pda2.library.bean.StockoutInfo;
import com.telvodor.pda2.library.presenter.IPickingOneBillPresenter;
import com.telvodor.pda2.library.view.IPickingOneBillView;
import com.telvodor.pda2.presenter.data.search.AltGoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;

import app.util.DecimalMath;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class PickingOneBillPresenter extends BaseGoodsListPresenter<IPickingOneBillView> implements IPickingOneBillPresenter {
    /**
     * True when the loaded order already had a picked count above zero; alterGoodsNum then refuses
     * to lower a line below its picking_num.
     */
    Boolean isSave = false;
    /**
     * Set from right "pda_sales_trade_ost_scano"; when true, one scan fills a whole line.
     */
    private boolean scanOnce;
    /**
     * True while the saved-task prompt is shown; scanning, finishing and the remark dialog are
     * blocked then.
     */
    Boolean showTask = false;
    /**
     * allCount and count are decimal strings: the total ordered and the total picked over
     * mGoodsList.
     */
    String allCount = "0";
    String count = "0";
    /**
     * 主单信息;
     */
    StockoutInfo mStockoutInfo;
    /**
     * 订单其他信息（物流单号、买家留言、客服备注），为空时不弹出
     */
    String mOtherOrderInfo;
    private String warehouseNo;
    /**
     * Header of the locally saved task from getStockoutInfo; an empty trade_no means no task is
     * saved.
     */
    StockoutInfo pickOneBillTask;

    public PickingOneBillPresenter(IPickingOneBillView view) {
        super(view);
        mGoodsSearchUtils = new AltGoodsSearcher(view, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
        this.mStockoutInfo = new StockoutInfo();
        // getRight sets scanOnce, which both picking modes read on every scan.
        getRight();
        warehouseNo = mRepository.getCurrentWarehouse().warehouse_no;
        pickOneBillTask = mRepository.getStockoutInfo();
        // A saved task shows its prompt at once, which sets showTask and holds off scanning.
        if (!StringUtils.isEmpty(pickOneBillTask.trade_no)) {
            FileLogger.logInfo("一单拣货获取本地任务stockout_id：" + pickOneBillTask.stockout_id);
            String no = StringUtils.isEmpty(pickOneBillTask.logistics_no) ? pickOneBillTask.trade_no : pickOneBillTask.logistics_no;
            String content = pickOneBillTask.logistics_name + "： " + no + "\n" + pickOneBillTask.date + " " + pickOneBillTask.time;
            showTask = true;
            mView.showPickingTaskView(showTask, content);
        }
    }

    @Override
    protected void calculateSummaryInfo() {
        // Both sums are reset before the accumulators run, so the totals are rebuilt from scratch
        // rather than added onto old values.
        count = "0";
        allCount = "0";
        StreamSupport.stream(mGoodsList).forEach(this::accumulateNum);
        StreamSupport.stream(mGoodsList).forEach(this::accumulateCheckNum);
        String pickedNum = getString(R.string.picking_one_bill_f_picked_num) + splitNum(count);
        // splitNum rounds the decimal totals to whole numbers for display.
        String allNum = getString(R.string.goods_f_tag_goods_total_num_colon) + splitNum(allCount);
        mView.refreshSummaryView(pickedNum, allNum);
    }

    private void accumulateNum(Goods goods) {
        allCount = DecimalMath.add(allCount, goods.num);
    }

    private void deleteTask(Boolean isToFinish) {
        mView.showLoadingView(true);
        // true deletes the order on screen (confirm 32), false the saved task (onClick case 10).
        final int stockoutId = isToFinish ? mStockoutInfo.stockout_id : pickOneBillTask.stockout_id;
        mRepository.deletePickingSave(mWarehouse.warehouse_id, stockoutId + "", new DeleteTaskCallback(this, isToFinish, stockoutId));
    }

    private void accumulateCheckNum(Goods goods) {
        count = DecimalMath.add(count, goods.check_num);
    }

    // 获取第一个未拣完的下标
    private int findNextUnfinishedGoods() {
        // Stays -1 when every line is finished or the list is empty; callers read -1 as the order
        // being complete.
        int unfinishedPos = -1;
        for (int i = 0, size = mGoodsList.size(); i < size; i++) {
            if (!mGoodsList.get(i).checkFinished()) {
                unfinishedPos = i;
                break;
            }
        }
        return unfinishedPos;
    }

    private void finishPickingOperate() {
        // One map per line. A suite with components is sent as those components, each carrying the
        // suite's check_num and suite_id. Other lines also carry sn_list.
        List<Map<String, Object>> goodsMapList = new ArrayList<>();
        Map<String, Object> map;
        for (Goods goods : mGoodsList) {
            if (goods.is_suite == 1 && goods.suite_detail != null && goods.suite_detail.size() > 0) {
                for (Goods suitechildGoods : goods.suite_detail) {
                    map = new HashMap<>();
                    map.put("scan_type", suitechildGoods.scan_type);
                    map.put("spec_id", suitechildGoods.spec_id);
                    map.put("num", suitechildGoods.num);
                    map.put("check_num", suitechildGoods.check_num);
                    map.put("position_no", suitechildGoods.position_no);
                    map.put("is_sn_enable", suitechildGoods.is_sn_enabled);
                    map.put("suite_check_num", goods.check_num);
                    map.put("suite_id", goods.suite_id);
                    goodsMapList.add(map);
                }

            } else {
                map = new HashMap<>();
                map.put("sn_list", goods.sn_list);
                map.put("is_sn_enable", goods.is_sn_enabled);
                map.put("scan_type", goods.scan_type);
                map.put("spec_id", goods.spec_id);
                map.put("num", goods.num);
                map.put("check_num", goods.check_num);
                map.put("position_no", goods.position_no);

                goodsMapList.add(map);
            }
        }

        mView.showLoadingView(true);
        // PickingFinishCallback handles the reply and resets the screen.
        mRepository.stockSalesInspection(null, "1", mStockoutInfo.stockout_id, "0", goodsMapList, 0, new PickingFinishCallback(this));
    }

    private void getRight() {
        scanOnce = super.getRights().has("pda_sales_trade_ost_scano");
        FileLogger.logInfo("scan_once:" + scanOnce);
    }

    // 所有货品是否都已拣完;
    final boolean isAllFinishedGoods() {
        // Compares check_num with num numerically, so "2" and "2.0" match; an empty list returns
        // true.
        for (int i = 0; i < mGoodsList.size(); i++) {
            if (DecimalMath.compare(mGoodsList.get(i).check_num, mGoodsList.get(i).num) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否所有货品的已拣数量都为0
     */
    private boolean isAllNoFinishedGoods() {
        // An empty list gives 0 == 0 and counts as nothing picked, so onClick case 2 refuses to
        // finish it.
        int allCount = mGoodsList.size();
        int currentCount = 0;
        for (int i = 0; i < allCount; i++) {
            if (new BigDecimal(mGoodsList.get(i).check_num).compareTo(BigDecimal.ZERO) == 0) {
                currentCount++;
            }
        }
        return currentCount == allCount;
    }

    /*
    拣货-无序模式
     */
    private void pickingDisrder(Goods newGoods) {
        // Unordered mode: lines are matched by spec_id and suite flag, and the first unfinished
        // match is filled, so a spec split over several positions fills them in list order.
        List<Goods> goodsList = StreamSupport.stream(mGoodsList)
                .filter(goods -> goods.spec_id.equals(newGoods.spec_id) && goods.is_suite == newGoods.is_suite)
                .collect(Collectors.toList());
        if (goodsList != null && goodsList.size() != 0) {
            Goods goods = StreamSupport.stream(goodsList)
                    .filter(goods1 -> !goods1.checkFinished())
                    .findFirst()
                    .orElse(null);
            // null here means every matching line is already full.
            if (goods != null) {
                int position = mGoodsList.indexOf(goods);

                // scan_type is sent with each line in finishPickingOperate.
                goods.scan_type = 1;

                if (scanOnce) {
                    // One scan completes the whole line, and the picked total grows by the
                    // remainder not yet picked.
                    count = Goods.add(count, new BigDecimal(goods.num).subtract(new BigDecimal(goods.check_num)).toPlainString());
                    goods.check_num = goods.num;
                    if (goods.is_suite == 1 && goods.suite_detail.size() > 0) {
                        for (int i = 0; i < goods.suite_detail.size(); i++) {
                            Goods suiteChildGoods = goods.suite_detail.get(i);
                            suiteChildGoods.check_num = suiteChildGoods.num;
                        }
                    }
                } else {
                    // Example: num 5, check_num 4 and out_target_num 2 give 6 > 5, so the scan is
                    // refused and nothing changes.
                    String tempSum = Goods.add(goods.check_num, newGoods.out_target_num);
                    if (Goods.compare(tempSum, goods.num) > 0) {
                        mView.toast(goods.spec_no + getString(R.string.goods_f_num_too_much), true);
                        return;
                    }
                    goods.addCheckNum(newGoods.out_target_num);
                    count = Goods.add(count, newGoods.out_target_num);
                    if (goods.is_suite == 1 && goods.suite_detail.size() > 0) {
                        for (int i = 0; i < goods.suite_detail.size(); i++) {
                            Goods suiteChildGoods = goods.suite_detail.get(i);
                            // Each component grows by the scanned count times its suite_num: 2
                            // suites of a component with suite_num 3 add 6.
                            suiteChildGoods.addCheckNum(new BigDecimal(newGoods.out_target_num).multiply(new BigDecimal(suiteChildGoods.suite_num)).toPlainString());
                        }
                    }
                    mView.refreshGoodsList(position);
                }
                // A finished line sinks below the unfinished ones on re-sort, so the guide and
                // prompt move on. When no unfinished line is left (-1), the order is submitted at
                // once.
                if (goods.checkFinished()) {
                    sortByProcessAndPosition(mGoodsList);
                    setGuidePosition();
                    voiceBroadcast();
                    int item = findNextUnfinishedGoods();
                    mView.setText(101, "");
                    mView.refreshGoodsList(item);
                    if (item == -1) {
                        finishPickingOperate();
                    }
                }

                String pickedNum = getString(R.string.picking_one_bill_f_picked_num) + splitNum(count);
                String allNum = getString(R.string.goods_f_tag_goods_total_num_colon) + splitNum(allCount);
                mView.refreshSummaryView(pickedNum, allNum);
            } else {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.picking_one_bill_f_picking_finish), true);
            }
        } else {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(newGoods.spec_no + getString(R.string.picking_one_bill_f_not_in_order), true);
        }
    }

    /*
    拣货-有序模式
     */
    private void pickingOrder(Goods newGoods) {
        // Ordered mode only accepts the line at index 0, the first unfinished after sorting,
        // compared by spec_no. It reads index 0, so the list must not be empty.
        Goods goods = mGoodsList.get(0);
        if (!goods.spec_no.equals(newGoods.spec_no)) {
            // 直接报警拒绝掉
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.picking_one_bill_f_please_scan_current), true);
            return;
        } else {
            // 完成当前 有序的拣货
            goods.scan_type = 1;
            // Quantity handling matches pickingDisrder: scanOnce fills the line and adds the
            // remainder to count, otherwise out_target_num is added unless it would exceed num.
            if (scanOnce) {
                count = Goods.add(count, new BigDecimal(goods.num).subtract(new BigDecimal(goods.check_num)).toPlainString());
                goods.check_num = goods.num;
                if (goods.is_suite == 1 && goods.suite_detail.size() > 0) {
                    for (int i = 0; i < goods.suite_detail.size(); i++) {
                        Goods suiteChildGoods = goods.suite_detail.get(i);
                        suiteChildGoods.check_num = suiteChildGoods.num;
                    }
                }
            } else {
                String tempSum = Goods.add(goods.check_num, newGoods.out_target_num);
                if (Goods.compare(tempSum, goods.num) > 0) {
                    mView.toast(goods.spec_no + getString(R.string.goods_f_num_too_much), true);
                    return;
                }
                goods.addCheckNum(newGoods.out_target_num);
                count = Goods.add(count, newGoods.out_target_num);
                if (goods.is_suite == 1 && goods.suite_detail.size() > 0) {
                    for (int i = 0; i < goods.suite_detail.size(); i++) {
                        Goods suiteChildGoods = goods.suite_detail.get(i);
                        suiteChildGoods.addCheckNum(new BigDecimal(newGoods.out_target_num).multiply(new BigDecimal(suiteChildGoods.suite_num)).toPlainString());
                    }
                }
                mView.refreshGoodsList(0);
            }
            if (goods.checkFinished()) {
                sortByProcessAndPosition(mGoodsList);
                setGuidePosition();
                voiceBroadcast();
                int item = findNextUnfinishedGoods();
                mView.setText(101, "");
                mView.refreshGoodsList(item);
                if (item == -1) {
                    finishPickingOperate();
                }
            }
        }
        String pickedNum = getString(R.string.picking_one_bill_f_picked_num) + splitNum(count);
        String allNum = getString(R.string.goods_f_tag_goods_total_num_colon) + splitNum(allCount);
        mView.refreshSummaryView(pickedNum, allNum);
	}

    private void queryGoodsListOfOrder(String trade_no) {
        mView.showLoadingView(true);
        // The scanned code is passed as the trade number; ExamineTradeCallback loads the reply
        // into mGoodsList.
        mRepository.queryTradeGoodsForExamine(trade_no, "1", warehouseNo, new ExamineTradeCallback(this));
    }


    /**
     * Key "d3" holds a JSON list of keywords. An empty or missing list always allows the popup.
     * Otherwise the popup needs a keyword contained in the buyer message or the remark; a null
     * argument contains no keyword.
     */
    final Boolean showRemarkBykey(String buyerMessage, String csRemark) {
        // An unset key falls back to "", which skips parsing and leaves the list empty.
        String keywordsJson = mRepository.getObjectOr("d3", "");
        ArrayList<String> keywords = new ArrayList<>();
        if (!keywordsJson.equals("")) {
            keywords = JSON.parseObject(keywordsJson, ArrayList.class);
        }
        if (keywords.size() == 0) return true;
        for (int i = 0; i < keywords.size(); i++) {
            // Example: keywords ["gift"] with remark "add gift card" return true; a null message
            // with a non-matching remark returns false.
            if ((buyerMessage != null && buyerMessage.contains(keywords.get(i))) || (csRemark != null && csRemark.contains(keywords.get(i)))) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void alterGoodsNum(int position, String checkNum) {
        try {
            // Non-numeric input throws here and lands in the same catch, so it gets the same
            // message as a value that is too large.
            Float floatCheckNum = Float.valueOf(checkNum);
            // Once isSave is set, a line may not drop below picking_num, the amount it had when
            // the order loaded.
            if (isSave && DecimalMath.compare(checkNum, mGoodsList.get(position).picking_num) < 0) {
                mView.toast(getString(R.string.picking_one_bill_f_can_not_reduce_num));
                return;
            }
            // A value above num is turned into an exception so that it shares the too-large
            // message.
            if (DecimalMath.compare(checkNum, mGoodsList.get(position).num) == 1) {
                throw new Exception();
            }

        } catch (Exception e) {
            mView.toast(getString(R.string.goods_f_input_num_too_large));
            return;
        }
        mGoodsList.get(position).check_num = checkNum;
        if (mGoodsList.get(position).is_suite == 1 && mGoodsList.get(position).suite_detail.size() > 0) {
            for (int i = 0; i < mGoodsList.get(position).suite_detail.size(); i++) {
                Goods suiteChildGoods = mGoodsList.get(position).suite_detail.get(i);
                // Components are set, not added: 2 suites of a component with suite_num 3 give
                // check_num "6".
                suiteChildGoods.check_num = new BigDecimal(checkNum).multiply(new BigDecimal(suiteChildGoods.suite_num)).toPlainString();
            }
        }
        sortByProcessAndPosition(mGoodsList);
        setGuidePosition();
        voiceBroadcast();
        mView.refreshGoodsList(position);
        // Totals are rebuilt from every line, because the edit replaces check_num instead of
        // adding to it.
        calculateSummaryInfo();
    }

    final void sortByProcessAndPosition(List<Goods> goodsList) {
        // 未拣完的排在前面，其次按货位排序
        Collections.sort(goodsList, (goods1, goods2) -> {
            // Unfinished lines map to 1 and finished ones to 0, and down - up puts the 1s first.
            // Ties go by position_no ignoring case, which validate has made non-null.
            // Collections.sort is stable, so equal lines keep their order.
            int up = DecimalMath.compare(goods1.num, goods1.check_num) == 0 ? 0 : 1;
            int down = DecimalMath.compare(goods2.num, goods2.check_num) == 0 ? 0 : 1;
            if (down - up != 0) {
                return down - up;
            } else {
                return goods1.position_no.compareToIgnoreCase(goods2.position_no);
            }
        });
    }

    @Override
    public void onGoodsItemLongClick(int position) {
        Goods goods = mGoodsList.get(position);
        //跳转显示组装货品的的fragment
        Bundle bundle = new Bundle();
        for (int i = 0; i < mGoodsList.get(position).suite_detail.size(); i++) {
            // Each component is given is_not_need_examine 0 before the list is handed to fragment
            // 175 with type 2.
            mGoodsList.get(position).suite_detail.get(i).is_not_need_examine = 0;
        }
        bundle.putParcelableArrayList("suit_goods_list", goods.suite_detail);
        bundle.putInt("type", 2);
        mView.goFragmentSafe(175, bundle);
    }

    @Override
    public void onClick(int type, String params) {
        switch (type) {
            case 2:
                // Finishing is blocked while the saved-task prompt shows, and refused when nothing
                // has been picked.
                if (showTask) return;
                if (isAllNoFinishedGoods()) {
                    mView.playSound(Constants.SOUND_ERROR);
                    mView.toast(getString(R.string.picking_one_bill_f_no_picking), true);
                } else {
                    finishPickingOperate();
                }
                break;
            case 9:
                // The local copy is removed first, then the order is reloaded by its trade_no as
                // if it had been scanned.
                FileLogger.logInfo("一单拣货开始未完成的任务stockout_id：" + pickOneBillTask.stockout_id);
                mRepository.deleteSortingOrders(pickOneBillTask.stockout_id);
                showTask = false;
                mView.showPickingTaskView(showTask, "");
                queryGoodsListOfOrder(pickOneBillTask.trade_no);      //获取任务详情
                break;
            case 10:  //删除线上任务和本地任务
                deleteTask(false);
                break;
            case 11:
                // Unlike case 10, no request is made; isSave is cleared as well.
                FileLogger.logInfo("一单拣货删除本地任务stockout_id：" + pickOneBillTask.stockout_id);
                mRepository.deleteSortingOrders(pickOneBillTask.stockout_id);
                showTask = false;
                isSave = false;
                mView.showPickingTaskView(showTask, "");
                break;
            case 100:
                if (showTask) return;
                // mOtherOrderInfo is null until an order loads and again after a submit, so the
                // dialog only opens with an order on screen.
                if (mOtherOrderInfo == null) return;
                mView.popConfirmDialog(-1, mOtherOrderInfo, true);
                break;
            default:
                super.onClick(type, params);
                break;
        }
    }

    @Override
    public void onConfirmClick(int type) {
        switch (type) {
            // 31 submits at once; 32 deletes the server task of the order on screen, after which
            // DeleteTaskCallback ends the screen.
            case 31:
                finishPickingOperate();
                break;
            case 32:
                deleteTask(true);
                break;
        }
    }

    @Override
    public void onScanBarcode(String code) {
        if (StringUtils.isEmpty(code)) {
            return;
        }
        if (showTask) return;
        // With no goods loaded the barcode is taken as an order number; otherwise the base class
        // handles it as a goods code.
        if (mGoodsList == null || mGoodsList.size() == 0) {  //没有货品列表
            queryGoodsListOfOrder(code);
        } else {
            super.onScanBarcode(code);
        }
    }

    final String validate(List<Goods> goodsList) {
        // Returns the first problem as a formatted message, or null when every line passes; a null
        // list passes. A null position_no becomes "" and an empty check_num becomes "0", in place,
        // for the lines checked so far.
        if (goodsList != null) {
            for (Goods goods : goodsList) {
                if (goods.spec_no == null || goods.spec_no.equals("")) {
                    return String.format(getString(R.string.picking_one_bill_f_abnormal_spec_code), goods.goods_name);
                }
                if (goods.position_no == null) {
                    goods.position_no = "";
                }
                if (goods.num == null || goods.num.equals("") || DecimalMath.compare(goods.num, "0") == 0) {
                    return String.format(getString(R.string.picking_one_bill_f_abnormal_goods_num), goods.spec_name);
                }
                if (goods.check_num == null || goods.check_num.equals("")) {
                    goods.check_num = "0";
                }
            }
        }
        return null;
    }

    final int splitNum(String goodsNum) {
        // Example: "2.5" shows as 3 and "2.4" as 2.
        return Math.round(Float.parseFloat(goodsNum));
    }

    final void voiceBroadcast() {
        // The prompt describes index 0, the next line to pick after sorting.
        if (findNextUnfinishedGoods() == -1) return;  //全部拣完则不播报
        // Each flag is on only when its key holds "1".
        Boolean isVoicePosition = mRepository.getObjectOr("a12", "").equals("1");
        Boolean isVoiceQuantity = mRepository.getObjectOr("a13", "").equals("1");
        Boolean isVoiceGoodsName = mRepository.getObjectOr("a14", "").equals("1");
        Boolean isVoiceSpecNo = mRepository.getObjectOr("a15", "").equals("1");
        Boolean isVoiceShortName = mRepository.getObjectOr("a16", "").equals("1");
        // Nothing is built unless position or quantity is on. Branches are tried in order, so with
        // position off the goods name wins over spec_no, which wins over short_name.
        if (isVoicePosition || isVoiceQuantity) {
            Goods goods = mGoodsList.get(0);
            // The quantity is num truncated toward zero: "2.7" gives "2".
            String quantity = "" + (int) Float.parseFloat(goods.num);
            if (!isVoicePosition && isVoiceGoodsName) {
                mView.toast(getString(R.string.picking_one_bill_f_pick)
                        + goods.goods_name + getString(R.string.picking_one_bill_f_setting_voice_num)
                        + quantity
                        + getString(R.string.picking_one_bill_f_ge));
            } else if (!isVoicePosition && isVoiceSpecNo) {
                mView.toast(getString(R.string.picking_one_bill_f_pick)
                        + goods.spec_no + getString(R.string.picking_one_bill_f_setting_voice_num)
                        + quantity
                        + getString(R.string.picking_one_bill_f_ge));
            } else if (!isVoicePosition && isVoiceShortName) {
                mView.toast(getString(R.string.picking_one_bill_f_pick)
                        + goods.short_name + getString(R.string.picking_one_bill_f_setting_voice_num)
                        + quantity
                        + getString(R.string.picking_one_bill_f_ge));
            } else if (isVoicePosition && !isVoiceQuantity) {
                // With position on and quantity off, only the position is given, whatever the name
                // flags say.
                mView.toast(goods.position_no + getString(R.string.picking_one_bill_f_pick_goods));
            } else if (isVoicePosition && isVoiceGoodsName) {
                mView.toast(goods.position_no + getString(R.string.picking_one_bill_f_pick) +
                        goods.goods_name + getString(R.string.picking_one_bill_f_setting_voice_num) +
                        quantity
                        + getString(R.string.picking_one_bill_f_ge));
            } else if (isVoicePosition && isVoiceSpecNo) {
                mView.toast(goods.position_no + getString(R.string.picking_one_bill_f_pick) +
                        goods.spec_no + getString(R.string.picking_one_bill_f_setting_voice_num) +
                        quantity
                        + getString(R.string.picking_one_bill_f_ge));
            } else if (isVoicePosition && isVoiceShortName) {
                mView.toast(goods.position_no + getString(R.string.picking_one_bill_f_pick)
                        + goods.short_name + getString(R.string.picking_one_bill_f_setting_voice_num)
                        + quantity
                        + getString(R.string.picking_one_bill_f_ge));
            }
        }
    }

    @Override
    public void onResume() {
        // The guide and the prompt are refreshed only when an order is loaded.
        if (mGoodsList == null || mGoodsList.size() == 0) return;  //验证货品是否为空
        setGuidePosition();
        voiceBroadcast();
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        FileLogger.logInfo("\nafterSearchedOneGoods: " + goods.spec_no);
        // Ordered picking applies only when "a10" is "1" and "a11" is not; every other combination
        // uses unordered matching.
        boolean isOrder = mRepository.getObjectOr("a10", "").equals("1");//1表示有序
        boolean isAuto = mRepository.getObjectOr("a11", "").equals("1");

        if (!isAuto && isOrder) {
            pickingOrder(goods);
        } else {
            pickingDisrder(goods);
        }
    }

    @Override
    public boolean getIsSave() {
        return isSave;
    }

    @Override
    public PickingOneBillSettingBean getPickingOneBillSetting() {
        String settingStr = mRepository.getObjectOr("a9", "");
        // Returns null when "a9" is unset or empty; otherwise the value is parsed as JSON.
        if (!StringUtils.isEmpty(settingStr)) {
            return JSON.parseObject(settingStr, PickingOneBillSettingBean.class);
        } else {
            return null;
        }
    }

    protected void setGuidePosition() {
        String nowPosition = "";
        String nextPosition = "";
        boolean isOrder = mRepository.getObjectOr("a10", "").equals("1");//1表示有序
        // In ordered mode the guide shows index 0's position and, if index 1 is still unfinished,
        // its position as the next one. Both stay empty once every line is picked.
        if (isOrder) {
            if (findNextUnfinishedGoods() != -1) {
                nowPosition = mGoodsList.get(0).position_no;
                if (mGoodsList.size() > 1) {
                    if (!mGoodsList.get(1).checkFinished()) {
                        nextPosition = mGoodsList.get(1).position_no;
                    }
                }
            }
            mView.setGuidePosition(nowPosition, nextPosition);
            mView.setPositionGuideShow(true);
        } else {
            mView.setPositionGuideShow(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        // With goods loaded, back is consumed and dialog 3 asks to submit or to save, depending on
        // whether every line is full. An empty list lets the default back action run.
        if (mGoodsList.size() > 0) {
            if (isAllFinishedGoods()) {
                mView.popConfirmDialog(3, getString(R.string.picking_one_bill_f_submit));
            } else {
                mView.popConfirmDialog(3, getString(R.string.picking_one_bill_f_save));
            }
            return true;
        } else {
            return false;
        }
    }
}
