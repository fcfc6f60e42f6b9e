/*
 * Drives the smart sales-return goods list: it reads the return order and stock-in settings at
 * start, takes scanned barcodes or name searches, merges each found goods into mGoodsList, keeps a
 * running total of entered quantities, and submits the result. Two modes share the code: normal
 * stock-in against the order's own goods, and pre-processing (operate type 3), which starts from
 * an empty list and collects SN codes as they arrive. Lookups go through the repository and return
 * through the barcode, name and save callbacks, which call back into afterSearchedOneGoods or
 * close the screen. saveSmartRefund validates the form and builds mSubmitGoodsList, which
 * sureSaveSmartRefund then sends.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SerialNumberBean;
import com.telvodor.pda2.library.bean.SmartRefundGoods;
import com.telvodor.pda2.library.bean.SmartRefundResponse;
import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.goods_list.ISmartRefundGoodsListView;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.DecimalMath;
import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class SmartRefundGoodsListPresenter extends BasePresenter2<ISmartRefundGoodsListView> implements SmartRefundGoodsListPresenter2 {

    /**
     * Order-level code; in normal mode, scanning it stocks in all rows at once instead of looking
     * up goods.
     */
    public String mUniversalBarcode;

    /**
     * Decimal text holding the sum of check_num over mGoodsList. calculateSummaryInfo rebuilds it
     * from "0", and the back and exit checks read it.
     */
    private String mGoodsCount;

    /**
     * True when the screen was opened with operate type 3; it selects the pre-stock-in add path
     * and the extra buyer checks on save.
     */
    private boolean isPreOperate;

    public List<SmartRefundGoods> mGoodsList;

    /**
     * Barcodes that returned a single non-SN goods, filled by BarcodeSearchCallback, which skips
     * codes already listed here.
     */
    final List<String> mCacheBarCodeList;

    /**
     * Request rows. Each saveSmartRefund call clears and rebuilds them, and sureSaveSmartRefund
     * reads them, so a confirm through dialog type 3 sends the rows from the last save attempt.
     */
    private final List<Map<String, Object>> mSubmitGoodsList;

    /**
     * Not null once initWithData has run, because getSmartRefundSetting falls back to defaults.
     */
    private SmartRefundStockInSetting mSmartRefundStockInSetting;

    /**
     * Return order parsed from the bundle; its form fields are overwritten on save before it is
     * sent.
     */
    private SmartRefundResponse.SmartRefundBean mSmartRefund;

    private boolean mChangeWarehouse;

    private boolean mIdentifyWarehouse;

    public SmartRefundGoodsListPresenter(ISmartRefundGoodsListView view) {
        super(view);
        mGoodsCount = "0";
        isPreOperate = false;
        // Starts empty, which pre-processing mode keeps; normal mode swaps in the order's own list
        // in initWithData.
        mGoodsList = new ArrayList<>();
        mCacheBarCodeList = new ArrayList<>();
        mSubmitGoodsList = new ArrayList<>();
    }

    @Override
    public void initWithData(Bundle data) {
        super.initWithData(data);
        // Must run first, because the setting object is read below for auto fill and keyword tips,
        // and later for scan and save requests.
        getSmartRefundSetting();

        boolean autoFillByLogistics = (Boolean) ErpSettings.getSettingValue(
                mView.getSelf(), "sales_refund_auto_fill_by_send_logistics");
        boolean sales_refund_upload = (boolean) ErpSettings.getSettingValue(
                mView.getSelf(), "sales_refund_upload");
        int sales_refund_upload_agreeRefund_remark = (int) ErpSettings.getSettingValue(
                mView.getSelf(), "sales_refund_upload_flag_remark");
        int operateType = data.getInt("operateType");
        mWarehouse = data.getParcelable("warehouse");
        // 是否是识别仓库 还是 修改仓库
        mChangeWarehouse = data.getBoolean("changeWarehouse", false);
        mIdentifyWarehouse = data.getBoolean("identifyWarehouse", false);
        mSmartRefund = JSON.parseObject(data.getString("smartRefundInfo"), SmartRefundResponse.SmartRefundBean.class);
        mUniversalBarcode = mSmartRefund.universal_barcode;
        // 操作类型3为预处理
        isPreOperate = operateType == 3;

        // 非预处理
        if (!isPreOperate) {
            // Normal mode works on the order's own list object, so check_num edits also change the
            // rows inside mSmartRefund.
            mGoodsList = mSmartRefund.goods_list;
            // 如果有自动填充并且智能退货提供了自动填充功能
            if ("1".equals(mSmartRefundStockInSetting.auto_stock_in_num) || (autoFillByLogistics && mSmartRefund.auto_fill == 1)) {
                this.fillGoodsCheckNum(false);
            }
        }
        // 展示货品列表
        mView.showRefundInfo(operateType, mSmartRefund, mGoodsList,
                sales_refund_upload ? sales_refund_upload_agreeRefund_remark : 0);
        // The total is computed after auto fill, so the summary includes the filled quantities.
        calculateSummaryInfo();

        // With keyword tips set to "1" and a remark containing 邮, the remark is shown as a toast
        // and as a type 1 dialog, which onConfirmClick has no case for.
        if ("1".equals(mSmartRefundStockInSetting.keywords_tips)
                && StringUtils.isNotBlank(mSmartRefund.remark)
                && mSmartRefund.remark.contains("邮")) {
            mView.toast(mSmartRefund.remark);
            mView.popConfirmDialog(1,
                    mSmartRefund.remark);
        }

        // 是修改仓库操作时弹出吐司仓库切换结果
        if (mChangeWarehouse) {
            // 识别仓库
            if (mIdentifyWarehouse) {
                if (mWarehouse != null) {
                    mView.toast(getString(R.string.smart_refund_goods_list_f_identify_warehouse_success, mWarehouse.name));
                }
            } else {
                if (mWarehouse != null) {
                    mView.toast(getString(R.string.smart_refund_goods_list_f_default_warehouse, mWarehouse.name));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the total each time the screen resumes, so the summary follows the current
        // check_num values.
        calculateSummaryInfo();
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        // 非预处理并且输入了通用码
        if (!isPreOperate && StringUtils.isNotEmpty(mUniversalBarcode) && barcode.equals(mUniversalBarcode)) {
            stockInByUniversalBarcode();
            return;
        }
        final boolean isCacheBarCode = isCachedBarcode(barcode);

        // 检查是否是缓存条码
        if (isCacheBarCode && ListUtils.isNotEmpty(mGoodsList)) {
            List<SmartRefundGoods> mTempList = StreamSupport.stream(mGoodsList).filter
                    (goods -> goods.barcode != null && goods.barcode.equals(barcode))
                    .collect(Collectors.toList());
            if (ListUtils.isNotEmpty(mTempList) && mTempList.size() == 1) {
                afterSearchedOneGoods(mTempList.get(0));
                return;
            }
        }
        mView.showLoadingView(true);
        // The callback receives the cached flag so it does not cache the same barcode twice.
        mRepository.queryRefundGoodsByBarcode(mSmartRefundStockInSetting.strong_sn_check,
                mWarehouse.warehouse_id, barcode, "", new BarcodeSearchCallback(
                this, isCacheBarCode, barcode));
    }

    private void stockInByUniversalBarcode() {
        // 货品有多个时不能使用通用码提交
        if (ListUtils.isNotEmpty(mGoodsList) && mGoodsList.size() > 1) {
            mView.toast(getString(R.string.smart_refund_goods_list_f_universal_barcode_use_tips));
            return;
        }
        this.fillGoodsCheckNum(true);
        mView.saveSmartRefund();
    }

    @Override
    public void getGoodsByName(String goodsName) {
        mView.showLoadingView(true);
        // Same query as scanning, with an empty barcode and the name as the search text.
        mRepository.queryRefundGoodsByBarcode(mSmartRefundStockInSetting.strong_sn_check,
                mWarehouse.warehouse_id, "", goodsName, new GoodsNameSearchCallback(this));
    }

    /**
     * Single entry point for a found goods, used by both search callbacks and by selectGoods after
     * a dialog pick; it routes by mode.
     */
    public void afterSearchedOneGoods(final SmartRefundGoods goods) {
        if (!isPreOperate) {
            addStockInGoods(goods);
        } else {
            addPreStockInGoods(goods);
        }
    }

    private void addStockInGoods(SmartRefundGoods goods) {
        // findSuitGoods also copies the incoming target_num onto the matching rows it visits.
        SmartRefundGoods mTempGoods = findSuitGoods(goods);
        if (mTempGoods == null) {
            // An SN goods not already on the return order is refused. Only non-SN goods become new
            // rows, with check_num set to target_num and actual_num set to "0".
            if (goods.is_sn_enable != 0) {
                mView.toast(String.format(
                        getString(R.string.return_goods_f_sn_not_in_return_order),
                        goods.goods_name));
                return;
            }
            goods.check_num = goods.target_num;
            goods.actual_num = "0";
            mGoodsList.add(goods);
        } else {
            //不启用sn
            if (goods.is_sn_enable == 0) {
                //数量累加后过大时提示，不能继续添加
                if (SmartRefundGoods.addNumCompare(mTempGoods.check_num, goods.target_num, "10000000") >= 0) {
                    mView.toast(String.format(getString(R.string.smart_refund_goods_list_f_num_too_big),
                            mTempGoods.goods_name));
                    return;
                }
                mTempGoods.addCheckNum(goods.target_num);
            } else {
                if (ListUtils.isEmpty(goods.sn_list)) {
                    mView.toast(getString(R.string.goods_f_please_scan_serial_number));
                    return;
                }
                //本次新校验的sn数量
                int addSnCount = 0;
                //是否已经被校验过sn
                boolean isCheckSn = false;
                //是否已经添加过sn
                for (SerialNumberBean newBean : goods.sn_list) {
                    for (SerialNumberBean oldBean : mTempGoods.sn_list) {
                        if (newBean.sn_id.equals(oldBean.sn_id) && newBean.stockout_id.equals(oldBean.stockout_id)) {
                            if (!oldBean.isCheck) {
                                oldBean.isCheck = true;
                                addSnCount++;
                            } else {
                                isCheckSn = true;
                            }
                        }
                    }
                }
                if (addSnCount > 0) {
                    mTempGoods.addCheckNum(String.valueOf(addSnCount));
                } else if (isCheckSn) {
                    mView.toast(getString(R.string.smart_refund_goods_list_f_sn_checked));
                    return;
                } else {
                    // No incoming code matched any code on the row, so the codes are reported as
                    // not on the return order.
                    mView.toast(String.format(
                            getString(R.string.return_goods_f_not_in_return_order),
                            getString(R.string.smart_refund_goods_list_f_sn_code)));
                    return;
                }
            }
            goods = mTempGoods;
        }
        // goods now refers to the row held in mGoodsList, so indexOf finds the position to
        // refresh.
        int index = this.mGoodsList.indexOf(goods);
        mView.refreshList(index);
        calculateSummaryInfo();
    }

    private void addPreStockInGoods(SmartRefundGoods goods) {
        SmartRefundGoods mTempGoods = null;
        // Unlike findSuitGoods, every row is scanned without a break, so the last row with the
        // same spec_id is the one merged into.
        if (ListUtils.isNotEmpty((mGoodsList))) {
            int size = mGoodsList.size();
            for (int i = 0; i < size; i++) {
                SmartRefundGoods mLocalGoods = mGoodsList.get(i);
                if (goods.spec_id.equals(mLocalGoods.spec_id)) {
                    mTempGoods = mLocalGoods;
                }
            }
        }

        //启用sn但没有sn列表
        boolean noSnAdd = goods.is_sn_enable != 0 && ListUtils.isEmpty(goods.sn_list);
        // noSnAdd marks an SN goods that came without codes. As a new row it gets an empty code
        // list and check_num "0"; for an existing row it adds "0".
        if (mTempGoods == null) {
            if (noSnAdd) {
                goods.sn_list = new ArrayList<>();
            }
            //获得sn列表的货品
            if (ListUtils.isNotEmpty(goods.sn_list)) {
                // A new row with codes counts all of them as checked, and check_num equals their
                // number; for example, three codes give "3".
                for (SerialNumberBean snBean : goods.sn_list) {
                    snBean.isCheck = true;
                }
                //商品入库数量为sn列表中的数量
                goods.check_num = String.valueOf(goods.sn_list.size());
            } else {
                //非sn货品数量为销退数量，没有sn列表的sn货品数量为0
                goods.check_num = noSnAdd ? "0" : goods.target_num;
            }
            goods.actual_num = "0";
            mGoodsList.add(goods);
        } else {
            //不启用sn
            if (goods.is_sn_enable == 0) {
                //数量累加后过大时提示，不能继续添加
                if (SmartRefundGoods.addNumCompare(mTempGoods.check_num, goods.target_num, "10000000") >= 0) {
                    mView.toast(String.format(getString(R.string.smart_refund_goods_list_f_num_too_big),
                            mTempGoods.goods_name));
                    return;
                }
                mTempGoods.addCheckNum(goods.target_num);
            } else {
                //没有sn列表的sn货品
                if (noSnAdd) {
                    mTempGoods.addCheckNum("0");
                } else {
                    // Codes already on the row, matched by sn_id and stockout_id, are collected
                    // for one toast; the rest are checked and appended. check_num is then reset to
                    // the row's code count rather than incremented.
                    StringBuilder builder = new StringBuilder();
                    //使用提供的sn列表货品
                    for (SerialNumberBean bean : goods.sn_list) {
                        //当前sn已经添加过
                        if (hasAddSn(bean, mTempGoods.sn_list)) {
                            builder.append(bean.sn);
                            builder.append(",");
                        } else {
                            bean.isCheck = true;
                            mTempGoods.sn_list.add(bean);
                        }
                    }
                    mTempGoods.check_num = String.valueOf(mTempGoods.sn_list.size());
                    if (StringUtils.isNotEmpty(builder.toString())) {
                        // The trailing comma is cut off, so duplicates X and Y are shown as "X,Y".
                        mView.toast(String.format(getString(R.string.smart_refund_goods_list_f_add_same_sn_code),
                                builder.substring(0, builder.length() - 1)));
                    }
                }
            }
            goods = mTempGoods;
        }
        int index = this.mGoodsList.indexOf(goods);
        mView.refreshList(index);
        calculateSummaryInfo();
    }

    /**
     * True when snList has an entry with the same sn_id and stockout_id; a null or empty list
     * gives false.
     */
    public boolean hasAddSn(SerialNumberBean snNumber, List<SerialNumberBean> snList) {
        if (ListUtils.isNotEmpty(snList)) {
            for (SerialNumberBean localSn : snList) {
                if (localSn.sn_id.equals(snNumber.sn_id) && localSn.stockout_id.equals(snNumber.stockout_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void calculateSummaryInfo() {
        // Starts from "0" on each call, so rows that were deleted or edited are counted afresh;
        // for example, check_num values 2 and 3 give the formatted sum of 0, 2 and 3.
        mGoodsCount = "0";
        if (ListUtils.isNotEmpty(mGoodsList)) {
            StreamSupport.stream(mGoodsList).forEach(goods -> accumulateCheckNum(goods));
        }
        String goodsCount = String.format(getString(R.string.
                smart_refund_goods_list_f_stock_in_goods_count), mGoodsCount);
        mView.refreshSummaryView(goodsCount);
    }

    private void accumulateCheckNum(SmartRefundGoods goods) {
        mGoodsCount = StringUtils.formatNumber(DecimalMath.add(mGoodsCount, goods.check_num));
    }

    @Override
    public boolean onBackPressed() {
        // With a positive total, back is consumed and a type 5 confirm is shown; confirming it
        // closes the screen without a result.
        if (SmartRefundGoods.compare(mGoodsCount, "0") > 0) {
            mView.popConfirmDialog(5, getString(R.string.
                    base_goods_list_f_sure_exit, mGoodsCount));
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onConfirmClick(int type) {
        switch (type) {
            //退出并返回结果
            case 4:
                mView.endSelf();
                mView.sendResult(4);
                break;
            //直接退出
            case 5:
                mView.endSelf();
                break;
            // Type 3 is the mismatch confirm raised by saveSmartRefund; it sends the
            // mSubmitGoodsList that call already built.
            case 3:
                sureSaveSmartRefund();
                break;
            // Type 6 exits with result 4, asking first through a type 4 dialog when any quantity
            // has been entered.
            case 6:
                if (SmartRefundGoods.compare(mGoodsCount, "0") > 0) {
                    mView.popConfirmDialog(4,
                            getString(R.string.base_goods_list_f_sure_exit, mGoodsCount));
                } else {
                    mView.endSelf();
                    mView.sendResult(4);
                }
                break;
        }
    }

    /**
     * Sends mSubmitGoodsList as saveSmartRefund last built it, together with the mode, warehouse
     * and duplicate-logistics setting. SaveSmartRefundCallback closes the screen on success.
     */
    public void sureSaveSmartRefund() {
        mView.showLoadingView(true);
        mRepository.refundSalesNewOrder(isPreOperate, mWarehouse.warehouse_id, mSmartRefundStockInSetting.logistics_no_duplicate,
                mSmartRefund, mSubmitGoodsList, new SaveSmartRefundCallback(this));
    }

    @Override
    public void saveSmartRefund(String logisticsName, String refundMessage, String flagRemark, String realBuyerNick, String realTelNo) {
        // Cleared first so that a rejected or repeated save never keeps rows from an earlier
        // attempt.
        mSubmitGoodsList.clear();
        if (ListUtils.isEmpty(mGoodsList)) {
            mView.toast(getString(R.string.smart_refund_goods_list_f_add_goods_tips));
            return;
        }
        // Length limits are 40 for the logistics name, 255 for the remark, and in pre-processing
        // 30 for the buyer nick and 40 for the phone. Any failure toasts and returns before
        // mSmartRefund is changed.
        if (StringUtils.isNotEmpty(logisticsName) && logisticsName.length() > 40) {
            mView.toast(getString(R.string.smart_refund_goods_list_f_logistic_name_too_long));
            return;
        }
        if (StringUtils.isNotEmpty(refundMessage) && refundMessage.length() > 255) {
            mView.toast(getString(R.string.smart_refund_goods_list_f_stock_in_remark_too_long));
            return;
        }
        if (isPreOperate) {
            if (StringUtils.isNotEmpty(realBuyerNick) && realBuyerNick.length() > 30) {
                mView.toast(String.format(getString(R.string.smart_refund_goods_list_f_content_too_long), getString(R.string.refund_order_confirmation_f_customer_nickname)));
                return;
            }
            if (StringUtils.isNotEmpty(realTelNo) && realTelNo.length() > 40) {
                mView.toast(String.format(getString(R.string.smart_refund_goods_list_f_content_too_long), getString(R.string.return_goods_stockin_f_tell_number)));
                return;
            }
            mSmartRefund.real_buyer_nick = realBuyerNick;
            mSmartRefund.real_tel_no = realTelNo;
        }
        mSmartRefund.flag_remark = flagRemark;
        mSmartRefund.refund_message = refundMessage;
        mSmartRefund.logistics_name = logisticsName;
        boolean isNeedConfirm = false;
        for (SmartRefundGoods goods : mGoodsList) {
            // Rows with check_num of zero or less are left out of the request.
            if (SmartRefundGoods.compare(goods.check_num, "0") > 0) {
                // 非预处理 并且 实际入库 不等于 计划入库
                if (!isPreOperate && SmartRefundGoods.compare(goods.check_num, goods.actual_num) != 0) {
                    isNeedConfirm = true;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("spec_id", goods.spec_id);
                map.put("position_id", goods.position_id);
                map.put("actual_num", goods.actual_num);
                map.put("in_num", goods.check_num);
                map.put("remark", goods.remark);
                map.put("shop_id", goods.shop_id);
                map.put("trade_id", goods.trade_id);
                // Only checked codes are sent, each as sn_id and stockout_id; a row that has codes
                // but none checked gets an empty sn_list.
                if (ListUtils.isNotEmpty(goods.sn_list)) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    Map<String, Object> snMap;
                    //只提交已校验的sn
                    for (SerialNumberBean snBean : goods.sn_list) {
                        if (snBean.isCheck) {
                            snMap = new HashMap<>();
                            snMap.put("sn_id", snBean.sn_id);
                            snMap.put("stockout_id", snBean.stockout_id);
                            list.add(snMap);
                        }
                    }
                    map.put("sn_list", list);
                }
                mSubmitGoodsList.add(map);
            }
        }
        // Rows existed, but none had a positive quantity.
        if (ListUtils.isEmpty(mSubmitGoodsList)) {
            mView.toast(getString(R.string.smart_refund_goods_list_f_add_goods_tips));
            return;
        }
        // The dialog only asks; the send happens in onConfirmClick type 3.
        if (!isPreOperate && isNeedConfirm) {
            mView.popConfirmDialog(3, getString(R.string.smart_refund_goods_list_f_goods_num_tips));
        } else {
            //直接提交
            sureSaveSmartRefund();
        }
    }

    @Override
    public void selectGoods(SmartRefundGoods goods) {
        afterSearchedOneGoods(goods);
    }

    @Override
    public void setGoodsStockInNum(String checkNum, SmartRefundGoods goods) {
        // The value is stored as given, and the total is then recomputed.
        goods.check_num = checkNum;
        calculateSummaryInfo();
    }

    @Override
    public void deleteGoods(int position) {
        if (ListUtils.isNotEmpty(mGoodsList)) {
            // Removes the row by list position and recomputes the total; refreshList is not called
            // here.
            mGoodsList.remove(position);
            calculateSummaryInfo();
        }
    }

    /**
     * Returns the row with the same spec_id, preferring the first whose actual_num differs from
     * check_num. When every matching row is balanced the last one is returned, and null means no
     * match. Each matching row visited gets the incoming target_num. Example: rows R1 (actual 2,
     * check 2) and R2 (actual 3, check 1) return R2.
     */
    private SmartRefundGoods findSuitGoods(SmartRefundGoods goods) {
        SmartRefundGoods mTempGoods = null;
        for (SmartRefundGoods localGoods : mGoodsList) {
            if (localGoods.spec_id.equals(goods.spec_id)) {
                localGoods.target_num = goods.target_num;
                if (Goods.compare(localGoods.actual_num, localGoods.check_num) != 0) {
                    mTempGoods = localGoods;
                    break;
                } else {
                    mTempGoods = localGoods;
                }
            }
        }
        return mTempGoods;
    }

    /**
     * 用实退数量填充商品的入库数量
     *
     * @param iSmartRemitSn true 时有sn列表的货品也填充数量并全部校验sn
     */
    private void fillGoodsCheckNum(boolean iSmartRemitSn) {
        // Rows without codes take actual_num in both modes. Coded rows do so only when the flag is
        // true, which also checks each of their codes.
        if (ListUtils.isNotEmpty(mGoodsList)) {
            for (SmartRefundGoods goods : mGoodsList) {
                //没有sn列表的货品
                if (ListUtils.isEmpty(goods.sn_list)) {
                    //填充实收数量
                    goods.check_num = goods.actual_num;
                } else if (iSmartRemitSn) {
                    goods.check_num = goods.actual_num;
                    for (SerialNumberBean snBean : goods.sn_list) {
                        snBean.isCheck = true;
                    }
                }
            }
        }
    }

    /**
     * 获取智能退货设置
     */
    private void getSmartRefundSetting() {
        // Settings come as JSON text stored under a repository key; a parse failure is printed and
        // treated as missing.
        String smartRemitSettingStr = mRepository.getString("a45", "");
        if (StringUtils.isNotBlank(smartRemitSettingStr)) {
            try {
                mSmartRefundStockInSetting = JSON.parseObject(smartRemitSettingStr,
                        SmartRefundStockInSetting.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Missing or unparsable settings get defaults, so later reads of the setting fields do not
        // meet a null object.
        if (mSmartRefundStockInSetting == null) {
            mSmartRefundStockInSetting = new SmartRefundStockInSetting();
            // 默认开
            mSmartRefundStockInSetting.keywords_tips = "1";
            // 默认开
            mSmartRefundStockInSetting.logistics_no_duplicate = "1";
            // 默认关
            mSmartRefundStockInSetting.strong_sn_check = "0";
            mSmartRefundStockInSetting.filter_special_symbols = "RT";
        }
    }

    /**
     * Linear search by exact string equality over the cached barcodes.
     */
    private boolean isCachedBarcode(String code) {
        if (ListUtils.isNotEmpty(mCacheBarCodeList)) {
            for (String barcode : mCacheBarCodeList) {
                if (code.equals(barcode)) {
                    return true;
                }
            }
        }
        return false;
    }
}
