/*
 * Presenter behind the refund arrival goods screen. It builds a list of SmartRefundGoods rows from
 * scans, name searches and dialog picks, tracks each row's received count (check_num) and
 * serial-number ticks, and submits them. Every lookup path ends in afterSearchedOneGoods, which
 * branches on isPreOperate. In order mode it merges into rows preloaded from the refund order; in
 * pre mode it builds rows from an empty list. After each change calculateSummaryInfo recomputes
 * mGoodsCount, which also gates the exit prompts. saveSmartRefund validates the form and fills
 * mSubmitGoodsList, which sureSaveSmartRefund then sends, possibly after a confirm dialog.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SerialNumberBean;
import com.telvodor.pda2.library.bean.SmartRefundGoods;
import com.telvodor.pda2.library.bean.SmartRefundResponse;
import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;
import com.telvodor.pda2.library.presenter.ISmartRefundGoodsListPresenter;
import app.util.collect.ListUtils;
import com.telvodor.pda2.library.utils.MathUtils;
import com.telvodor.pda2.library.utils.TextUtils;
import com.telvodor.pda2.library.view.ISmartRefundGoodsListView;
import com.telvodor.pda2.presenter.presenter.base.BasePresenter2;
import com.telvodor.pda2.prefs.ErpSettings;

import java8.util.stream.StreamSupport;
import java8.util.stream.Collectors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能退货到货商品列表
 */
public class SmartRefundGoodsListPresenter extends BasePresenter2<ISmartRefundGoodsListView> implements ISmartRefundGoodsListPresenter {

    /**
     * Running total of check_num over all rows, kept as a number string. calculateSummaryInfo
     * recomputes it from scratch, and any value above zero makes back and close ask for
     * confirmation first.
     */
    private String mGoodsCount = "0";
    /**
     * True when operateType was 3. Rows are then built from scans instead of merged into the
     * refund order, counts need not match actual_num, and buyer nick and phone are saved as well.
     */
    private boolean isPreOperate = false;
    private SmartRefundResponse.SmartRefundBean mSmartRefund;//退货退款单
    private SmartRefundStockInSetting mSmartRefundStockInSetting;//智能设置

    /**
     * In order mode initWithData replaces this with the refund order's own goods_list, so edits
     * here change that object. The view receives the same list in showRefundInfo and is refreshed
     * by index.
     */
    public List<SmartRefundGoods> mGoodsList = new ArrayList<>(); //到货商品列表
    public String mUniversalBarcode;//万能条码

    /**
     * Barcodes whose search returned a single hit without serial numbers. A repeat scan of one of
     * these can be matched against the list without a server query.
     */
    private final List<String> mCacheBarCodeList = new ArrayList<>(); //缓存的条码
    /**
     * Filled by saveSmartRefund and read by sureSaveSmartRefund, so a save confirmed through
     * dialog 3 sends the list built during the earlier validation.
     */
    private final List<Map<String, Object>> mSubmitGoodsList = new ArrayList<>();//准备提交的商品列表

    public SmartRefundGoodsListPresenter(ISmartRefundGoodsListView smartRefundGoodsView) {
        super(smartRefundGoodsView);
    }

    /**
     * Shared end point for scans, name searches and picks from the selection dialog.
     */
    @Override
    public void afterSearchedOneGoods(SmartRefundGoods goods) {
        if (!isPreOperate) {
            addStockInGoods(goods);
        } else {
            addPreStockInGoods(goods);
        }
    }

    //预入库商品
    private void addPreStockInGoods(SmartRefundGoods goods) {
        // The loop has no break, so when several rows share spec_id the last one is merged into.
        SmartRefundGoods s = null;
        if (ListUtils.isNotEmpty(mGoodsList)) {
            int size = mGoodsList.size();
            for (int i = 0; i < size; i++) {
                SmartRefundGoods g = mGoodsList.get(i);
                if (goods.spec_id.equals(g.spec_id)) {
                    s = g;
                }
            }
        }
        
        // The goods are serial-tracked but arrived without serials, so the user enters them by
        // hand. The count starts at 0 and later scans of the same spec add 0.
        boolean checkedSn = goods.is_sn_enable != 0 && ListUtils.isEmpty(goods.sn_list);
        if (s == null) {//列表中没有该货品
            if (checkedSn) {
                goods.sn_list = new ArrayList<>();
            }
            // A new row with serials counts one per serial, e.g. three serials give check_num "3".
            // Otherwise the count is 1, or 0 in the hand-entry case.
            if (ListUtils.isNotEmpty(goods.sn_list)) {//包含序列号
                for (SerialNumberBean serialNumberBean : goods.sn_list) {//默认所有序列号都选中
                    serialNumberBean.isCheck = true;
                }
                goods.check_num = String.valueOf(goods.sn_list.size());
            } else {
                goods.check_num = checkedSn ? "0" : "1";
            }
            goods.actual_num = "0";
            mGoodsList.add(goods);
        } else {//列表中已经有该货品
            if (goods.is_sn_enable == 0) {//不含序列号
                // When SmartRefundGoods.addNumCompare(check_num, "1", cap) is non-negative, a
                // too-big toast is shown and the count stays unchanged; otherwise one is added.
                if (SmartRefundGoods.addNumCompare(s.check_num, "1", "10000000") >= 0) {
                    mView.toast(String.format(getString(R.string.smart_refund_goods_list_f_num_too_big), s.goods_name));
                    return;
                }
                s.addCheckNum("1");
            } else {//包含序列号
                if (checkedSn) { //手动输入SN码创建的货品
                    s.addCheckNum("0");
                } else { //自动获取SN码创建的货品
                    // Merges new serials into the existing row. Repeats are joined with commas and
                    // the trailing comma is cut before the toast, e.g. serials A and B already
                    // present give "A,B".
                    StringBuilder builder = new StringBuilder();
                    for (SerialNumberBean sn : goods.sn_list) {
                        if (!hasAddSn(sn, s.sn_list)) {
                            sn.isCheck = true;
                            s.sn_list.add(sn);
                        } else {
                            builder.append(sn.sn);
                            builder.append(",");
                        }
                    }
                    // The count is the size of the serial list, so repeated serials never raise
                    // it.
                    s.check_num = String.valueOf(s.sn_list.size());
                    if (TextUtils.notBlack(builder.toString())) {
                        mView.toast(String.format(getString(R.string.smart_refund_goods_list_f_add_same_sn_code), builder.substring(0, builder.length() - 1)));
                    }
                }
            }
            // Points at the merged row so indexOf finds its position for refreshList.
            goods = s;
        }
        // For a new row this is the last index, since the row was just appended.
        int index = mGoodsList.indexOf(goods);
        mView.refreshList(index);
        calculateSummaryInfo();
    }

    //退货退款商品入库
    private void addStockInGoods(SmartRefundGoods goods) {
        SmartRefundGoods s = findSuitGoods(goods);
        if (s == null) {//没有在原单中找到该货品
            // A serial-tracked item that is not on the order is refused. A plain item is appended
            // as an extra row with count 1.
            if (goods.is_sn_enable != 0) {
                mView.toast(String.format(getString(R.string.return_goods_f_sn_not_in_return_order), goods.goods_name));
                return;
            }
            goods.check_num = "1";
            goods.actual_num = "0";
            mGoodsList.add(goods);
        } else {
            if (goods.is_sn_enable == 0) {//不含序列号
                if (SmartRefundGoods.addNumCompare(s.check_num, "1", "10000000") >= 0) {
                    mView.toast(String.format(getString(R.string.smart_refund_goods_list_f_num_too_big), s.goods_name));
                    return;
                }
                s.addCheckNum("1");
            } else {//包含序列号
                // Serial-tracked goods must arrive with serials so they can be matched against the
                // order's serial list.
                if (ListUtils.isEmpty(goods.sn_list)) {
                    mView.toast(getString(R.string.goods_f_please_scan_serial_number));
                    return;
                }
                // Ticks each order serial that matches on both sn_id and stockout_id.
                // insideSuccess counts serials newly ticked here; isChecked notes serials that
                // were already ticked.
                int insideSuccess = 0;
                boolean isChecked = false;
                for (SerialNumberBean sn : goods.sn_list) {
                    for (SerialNumberBean am : s.sn_list) {
                        if (sn.sn_id.equals(am.sn_id) && sn.stockout_id.equals(am.stockout_id)) {
                            if (!am.isCheck) {
                                insideSuccess++;
                                am.isCheck = true;
                            } else {
                                isChecked = true;
                            }
                        }
                    }
                }
                // When nothing was newly ticked, the toast says whether the serials had been
                // scanned before or are not on the order at all, and the counts stay unchanged.
                if (insideSuccess <= 0) {
                    if (isChecked) {
                        mView.toast(getString(R.string.smart_refund_goods_list_f_sn_checked));
                    } else {
                        mView.toast(String.format(getString(R.string.return_goods_f_not_in_return_order), getString(R.string.smart_refund_goods_list_f_sn_code)));
                    }
                    return;
                }
                // Adds only the newly ticked serials, e.g. two scanned serials of which one was
                // already ticked add 1.
                s.addCheckNum(String.valueOf(insideSuccess));
            }
            goods = s;
        }
        int index = mGoodsList.indexOf(goods);
        mView.refreshList(index);
        calculateSummaryInfo();
    }

    //计算一共收了多少件货品
    private void calculateSummaryInfo() {
        // Reset first because addToGoodsCount adds onto this field; without the reset every
        // refresh would stack onto the previous total.
        mGoodsCount = "0";
        if (ListUtils.isNotEmpty(mGoodsList)) {
            StreamSupport.stream(mGoodsList).forEach(this::addToGoodsCount);
        }
        String content = String.format(getString(R.string.smart_refund_goods_list_f_stock_in_goods_count), mGoodsCount);
        mView.refreshSummaryView(content);
    }

    //添加一些货品的收货数量
    private void addToGoodsCount(SmartRefundGoods smartRefundGoods) {
        mGoodsCount = TextUtils.subZeroAndDot(MathUtils.add(this.mGoodsCount, smartRefundGoods.check_num));
    }

    //填充货品数量
    private void fillGoodsCheckNum(boolean isUniversalBarcode) {
        // Rows without serials take their actual_num as the count. Rows with serials are filled,
        // and all their serials ticked, only for the universal barcode.
        if (ListUtils.isNotEmpty(mGoodsList)) {
            for (SmartRefundGoods s : mGoodsList) {
                if (ListUtils.isEmpty(s.sn_list)) {
                    s.check_num = s.actual_num;
                } else {
                    if (isUniversalBarcode) {
                        s.check_num = s.actual_num;
                        for (SerialNumberBean sn : s.sn_list) {
                            sn.isCheck = true;
                        }
                    }
                }
            }
        }
    }

    //查找退货退款单已有的同一规格货品
    private SmartRefundGoods findSuitGoods(SmartRefundGoods goods) {
        // Prefers the first same-spec row whose check_num differs from actual_num. If every such
        // row already matches, the last one is returned, so extra scans pile onto it. Returns null
        // when no row has the spec.
        SmartRefundGoods s = null;
        for (SmartRefundGoods smartRefundGoods : mGoodsList) {
            if (smartRefundGoods.spec_id.equals(goods.spec_id)) {
                s = smartRefundGoods;
                if (Goods.compare(smartRefundGoods.actual_num, smartRefundGoods.check_num) != 0) {
                    break;
                }
            }
        }
        return s;
    }

    //判断序列号是否已添加
    public boolean hasAddSn(SerialNumberBean sn, List<SerialNumberBean> curSnList) {
        // A match needs both sn_id and stockout_id to be equal; an empty list means nothing has
        // been added yet.
        if (ListUtils.isNotEmpty(curSnList)) {
            for (SerialNumberBean am : curSnList) {
                if (am.sn_id.equals(sn.sn_id) && am.stockout_id.equals(sn.stockout_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    //获取一次智能退货设置
    private void getSmartRefundSetting() {
        // A parse error is only printed, so on the first call the field stays null and the
        // defaults below apply.
        String settingStr = mRepository.getString("a45", "");
        if (TextUtils.notEmpty(settingStr)) {
            try {
                mSmartRefundStockInSetting = JSON.parseObject(settingStr, SmartRefundStockInSetting.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Defaults used when no setting is stored or it could not be parsed. strong_sn_check is
        // sent with every goods search, and logistics_no_duplicate is sent with the save.
        if (mSmartRefundStockInSetting == null) {
            mSmartRefundStockInSetting = new SmartRefundStockInSetting();
            mSmartRefundStockInSetting.keywords_tips = "1";
            mSmartRefundStockInSetting.logistics_no_duplicate = "1";
            mSmartRefundStockInSetting.strong_sn_check = "0";
            mSmartRefundStockInSetting.filter_special_symbols = "RT";
        }
    }

    //判断缓存的条码 是否包含
    private boolean isCachedBarcode(String barcode) {
        if (ListUtils.isNotEmpty(mCacheBarCodeList)) {
            for (String s : mCacheBarCodeList) {
                if (barcode.equals(s)) return true;
            }
        }
        return false;
    }

    private void stockInByUniversalBarcode() {
        // The universal barcode accepts at most one row; with two or more rows it only shows usage
        // tips.
        if (ListUtils.isNotEmpty(mGoodsList) && mGoodsList.size() > 1) {
            mView.toast(getString(R.string.smart_refund_goods_list_f_universal_barcode_use_tips));
            return;
        }
        // Fills counts from actual_num and ticks all serials, then lets the view start the save.
        fillGoodsCheckNum(true);
        mView.saveSmartRefund();
    }

    @Override
    public void deleteGoods(int position) {
        if (ListUtils.isNotEmpty(mGoodsList)) {
            // Recounts after removal so the summary and the exit prompt use the new total.
            mGoodsList.remove(position);
            calculateSummaryInfo();
        }
    }

    @Override
    public void getGoodsByName(String goodsName) {
        mView.showLoadingView(true);
        // Searches by name with an empty barcode. One hit is added at once, several open the
        // selection dialog, and none only hides the loader.
        mRepository.queryRefundGoodsByBarcode(mSmartRefundStockInSetting.strong_sn_check, mWarehouse.warehouse_id,
                "", goodsName, new ResponseCallback<SmartRefundResponse>() {
                    @Override
                    public void success(SmartRefundResponse response) {
                        mView.showLoadingView(false);
                        if (ListUtils.isNotEmpty(response.data.goods_list)) {
                            if (response.data.goods_list.size() == 1) {
                                afterSearchedOneGoods(response.data.goods_list.get(0));
                            } else {
                                mView.createGoodsSelectDialog(response.data.goods_list);
                            }
                        }
                    }
                });
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);
        // Must run first, because searches, saves and the remark prompt below all read
        // mSmartRefundStockInSetting.
        this.getSmartRefundSetting();
        // These settings are cast directly to boolean and int, so they must be stored with those
        // types.
        boolean autoMerge = (boolean) ErpSettings.getSettingValue(mView.getSelf(), "sales_refund_auto_fill_by_send_logistics");
        boolean isUpload = (boolean) ErpSettings.getSettingValue(mView.getSelf(), "sales_refund_upload");
        int flagRemark = (int) ErpSettings.getSettingValue(mView.getSelf(), "sales_refund_upload_flag_remark");

        int operateType = bundle.getInt("operateType");
        mWarehouse = bundle.getParcelable("warehouse");

        mSmartRefund = JSON.parseObject(bundle.getString("smartRefundInfo"), SmartRefundResponse.SmartRefundBean.class);
        mUniversalBarcode = mSmartRefund.universal_barcode;

        // Only operateType 3 means pre-stock-in; any other value uses the refund order's goods
        // list.
        this.isPreOperate = operateType == 3;
        if (!isPreOperate) {
            mGoodsList = mSmartRefund.goods_list;
            // Rows are prefilled from actual_num only when both the device setting and the order's
            // auto_fill flag allow it.
            if (autoMerge && mSmartRefund.auto_fill == 1) {//如果智能退货设置和相符 自动填充商品数量
                this.fillGoodsCheckNum(false);
            }
        }

        // The flag remark mode is passed only when upload is enabled; otherwise 0 is passed.
        mView.showRefundInfo(operateType, mSmartRefund, mGoodsList, isUpload ? flagRemark : 0);
        calculateSummaryInfo();

        // When keyword tips are on and the remark contains the checked character, the remark is
        // shown both as a toast and as confirm dialog 1.
        if ("1".equals(mSmartRefundStockInSetting.keywords_tips)
                && TextUtils.notEmpty(mSmartRefund.remark) && mSmartRefund.remark.contains("邮")) {
            mView.toast(mSmartRefund.remark);
            mView.popConfirmDialog(1, mSmartRefund.remark);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Any counted goods make back open dialog 5 instead of leaving; returning true consumes
        // the key.
        if (SmartRefundGoods.compare(mGoodsCount, "0") > 0) {
            mView.popConfirmDialog(5, getString(R.string.base_goods_list_f_sure_exit, mGoodsCount));
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onConfirmClick(int param) {
        // Code 3 comes from saveSmartRefund when counts differ. Codes 4 and 5 come from the exit
        // prompts. Code 6 closes at once when nothing is counted, and otherwise asks again through
        // dialog 4.
        switch (param) {
            case 3:
                sureSaveSmartRefund();
                break;
            case 4:
                mView.endSelf();
                mView.sendResult(4);
                break;
            case 5:
                mView.endSelf();
                break;
            case 6:
                if (SmartRefundGoods.compare(mGoodsCount, "0") > 0) {
                    mView.popConfirmDialog(4, getString(R.string.base_goods_list_f_sure_exit, mGoodsCount));
                } else {
                    mView.endSelf();
                    mView.sendResult(4);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts whenever the screen resumes so the summary view shows the current total.
        calculateSummaryInfo();
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (TextUtils.isBlank(barcode)) {
            return;
        }
        // The universal barcode applies only in order mode and skips the normal lookup.
        if (!isPreOperate && TextUtils.notBlack(mUniversalBarcode) && barcode.equals(mUniversalBarcode)) {
            stockInByUniversalBarcode();
            return;
        }
        // A cached barcode that matches exactly one row's barcode is counted from the list; zero
        // or several matches fall back to the server query.
        boolean isHasBarcode = isCachedBarcode(barcode);
        if (isHasBarcode && ListUtils.isNotEmpty(mGoodsList)) {
            List<SmartRefundGoods> list = StreamSupport.stream(mGoodsList).filter((SmartRefundGoods smartRefundGoods) -> {
                String b = smartRefundGoods.barcode;
                return b != null && b.equals(barcode);
            }).collect(Collectors.toList());
            if (ListUtils.isNotEmpty(list) && list.size() == 1) {
                afterSearchedOneGoods(list.get(0));
                return;
            }
        }
        mView.showLoadingView(true);
        mRepository.queryRefundGoodsByBarcode(mSmartRefundStockInSetting.strong_sn_check, mWarehouse.warehouse_id,
                barcode, "", new ResponseCallback<SmartRefundResponse>() {
                    @Override
                    public void success(SmartRefundResponse response) {
                        mView.showLoadingView(false);
                        if (ListUtils.isNotEmpty(response.data.goods_list)) {
                            if (response.data.goods_list.size() == 1) {
                                // Only single hits without serials are cached, and a barcode that
                                // is already cached is not added again.
                                if (response.data.goods_list.get(0).is_sn_enable == 0 && !isHasBarcode) {
                                    mCacheBarCodeList.add(barcode);
                                }
                                afterSearchedOneGoods(response.data.goods_list.get(0));
                            } else {
                                mView.createGoodsSelectDialog(response.data.goods_list);
                            }
                        }

                    }
                });
    }

    @Override
    public void saveSmartRefund(String logisticCode, String remark, String flagRemark,
                                String customerNickname, String phoneNumber) {
        // Cleared first so a repeated save never sends rows left over from an earlier attempt.
        mSubmitGoodsList.clear();
        if (ListUtils.isEmpty(mGoodsList)) {
            mView.toast(getString(R.string.smart_refund_goods_list_f_add_goods_tips));
            return;
        }
        // Length limits are 40 characters for the logistics code and 255 for the remark, plus 30
        // for the nickname and 40 for the phone in pre mode. Blank values pass.
        if (TextUtils.notBlack(logisticCode) && logisticCode.length() > 40) {
            mView.toast(getString(R.string.smart_refund_goods_list_f_logistic_name_too_long));
            return;
        }
        if (TextUtils.notBlack(remark) && remark.length() > 255) {
            mView.toast(getString(R.string.smart_refund_goods_list_f_stock_in_remark_too_long));
            return;
        }
        boolean isNumChecked = false;
        if (isPreOperate) {
            if (TextUtils.notBlack(customerNickname) && customerNickname.length() > 30) {
                mView.toast(String.format(getString(R.string.smart_refund_goods_list_f_content_too_long), getString(R.string.refund_order_confirmation_f_customer_nickname)));
                return;
            }
            if (TextUtils.notBlack(phoneNumber) && phoneNumber.length() > 40) {
                mView.toast(String.format(getString(R.string.smart_refund_goods_list_f_content_too_long), getString(R.string.return_goods_stockin_f_tell_number)));
                return;
            }
            this.mSmartRefund.real_buyer_nick = customerNickname;
            this.mSmartRefund.real_tel_no = phoneNumber;
        }
        // The form values are written into mSmartRefund before the goods loop, so they stay set
        // even when the save stops below.
        this.mSmartRefund.flag_remark = flagRemark;
        this.mSmartRefund.refund_message = remark;
        this.mSmartRefund.logistics_name = logisticCode;
        for (SmartRefundGoods goods : mGoodsList) {
            // Rows with a count of zero are left out of the submission.
            if (SmartRefundGoods.compare(goods.check_num, "0") > 0) {
                // In order mode, any row whose count differs from actual_num triggers the confirm
                // dialog before sending.
                if (!isPreOperate && SmartRefundGoods.compare(goods.check_num, goods.actual_num) != 0) {
                    isNumChecked = true;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("spec_id", goods.spec_id);
                map.put("position_id", goods.position_id);
                map.put("actual_num", goods.actual_num);
                map.put("in_num", goods.check_num);
                map.put("remark", goods.remark);
                map.put("shop_id", goods.shop_id);
                map.put("trade_id", goods.trade_id);
                // Only ticked serials are sent, each as its sn_id and stockout_id pair.
                if (ListUtils.isNotEmpty(goods.sn_list)) {
                    List<Map<String, String>> snList = new ArrayList<>();
                    for (SerialNumberBean a : goods.sn_list) {
                        if (a.isCheck) {
                            Map<String, String> sm = new HashMap<>();
                            sm.put("sn_id", a.sn_id);
                            sm.put("stockout_id", a.stockout_id);
                            snList.add(sm);
                        }
                    }
                    map.put("sn_list", snList);
                }
                mSubmitGoodsList.add(map);
            }
        }
        // A list where every row is at zero is treated like an empty list.
        if (ListUtils.isEmpty(mSubmitGoodsList)) {
            mView.toast(getString(R.string.smart_refund_goods_list_f_add_goods_tips));
            return;
        }
        if (!isPreOperate && isNumChecked) {
            mView.popConfirmDialog(3, getString(R.string.smart_refund_goods_list_f_goods_num_tips));
            return;
        }
        sureSaveSmartRefund();
    }

    @Override
    public void selectGoods(SmartRefundGoods smartRefundGoods) {
        afterSearchedOneGoods(smartRefundGoods);
    }

    @Override
    public void setGoodsStockInNum(String stockInNum, SmartRefundGoods smartRefundGoods) {
        // The count is taken as given, and the summary is recomputed right after.
        smartRefundGoods.check_num = stockInNum;
        calculateSummaryInfo();
    }

    @Override
    public void sureSaveSmartRefund() {
        mView.showLoadingView(true);
        // Sends mSubmitGoodsList as built by the last saveSmartRefund call; on success the screen
        // closes with result 4.
        mRepository.refundSalesNewOrder(isPreOperate, mWarehouse.warehouse_id,
                mSmartRefundStockInSetting.logistics_no_duplicate,
                mSmartRefund, mSubmitGoodsList, new ResponseCallback<SmartRefundResponse>() {
                    @Override
                    public void success(SmartRefundResponse response) {
                        mView.showLoadingView(false);
                        mView.toast(getString(R.string.smart_refund_goods_list_f_stock_in_success));
                        mView.endSelf();
                        mView.sendResult(4);
                    }
                });
    }
}
