/*
 * Runs a purchase-arrival receiving screen. initWithData loads the purchase bill, and
 * PurchaseLoadCallback fills mGoodsList and the header fields. A scanned barcode is matched to a
 * row by spec_no in afterSearchedOneGoods. checkSetting then adds quantity, and goodsAddSN
 * continues for serial-tracked goods. A serial can only be inserted once the bill has been saved.
 * Until then, submitBeforeSn saves a draft, and SubmitBeforeSnCallback stores stockinNo/stockinId,
 * marks every row checked and resumes with addSn or opens the serial fragment. Click 2 packs the
 * list and header into a Bundle for the submit fragment.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;
import android.os.Handler;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.ArrivalOrderInfo;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IArrivedGoodPurchaseALLGoodsPresenter;
import com.telvodor.pda2.library.view.IArrivedGoodsPurchaseAllGoodsView;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.stream.StreamSupport;

import org.json.JSONObject;

/*
 * [采购到货]
 */
public class ArrivedGoodsPurchaseAllGoodsPresenter extends BaseGoodsListPresenter<IArrivedGoodsPurchaseAllGoodsView>
        implements IArrivedGoodPurchaseALLGoodsPresenter {

    /**
     * Row last matched by a scan or chosen in the dialog; addSn, the delayed serial-fragment
     * opening and the save callback all read it, so it must be set before they run.
     */
    Goods mCurrentGoods;
    /**
     * Row and scanned serial kept aside while the bill is saved, so SubmitBeforeSnCallback can
     * finish the insert with them.
     */
    Goods mAddSnGoods;
    Goods mAddSnSn;
    /**
     * Header fields of the loaded purchase; PurchaseLoadCallback writes them and both the draft
     * save and the final submit copy them into ArrivalOrderInfo.
     */
    String remark = null;
    String warehouse_no = null;
    String warehouse_id = null;
    String purchase_no = null;
    String provider_id = null;
    String purchase_id = null;
    String modified = null;
    /**
     * Position of the row last handled by checkSetting, taken from indexOf, so it is -1 when that
     * row is not in mGoodsList.
     */
    private int currentIndex = 0;
    /**
     * True when the user's rights contain "pda_stockin_pso"; a scan then sets check_num straight
     * to num instead of adding.
     */
    private boolean showSettings;
    /**
     * Counts scans that hit rows whose check_num was still "0"; afterSearchedOneGoods uses it to
     * decide whether to reorder the list.
     */
    private int index = 0;
    private JSONObject right;
    /**
     * Empty and "0" until the first draft save; SubmitBeforeSnCallback overwrites both with the
     * server's values.
     */
    String stockinNo = "";
    String stockinId = "0";
    /**
     * Purchase number queried by initWithData, restored from saved state under "barcode".
     */
    private String mBarcode = "";

    public ArrivedGoodsPurchaseAllGoodsPresenter(IArrivedGoodsPurchaseAllGoodsView view) {
        super(view);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }


    /**
     * Whether the bill is already saved is read from mCurrentGoods.checked. If it is not saved,
     * the pair is parked and submitBeforeSn(true) calls addSn again after the save. By then every
     * row is checked, so that second call goes straight to insertStockinSn.
     */
    final void addSn(Goods addSnGoods, Goods addSnSn) {
        if (!mCurrentGoods.checked) {
            mAddSnGoods = addSnGoods;
            mAddSnSn = addSnSn;
            submitBeforeSn(true);
        } else {
            mView.showLoadingView(true);
            // The row is only changed in AddSnSaveCallback, after the server accepts the serial; a
            // failed insert leaves sn_list and check_num as they were.
            mRepository.insertStockinSn(addSnSn.sn, addSnGoods.spec_id, mWarehouse.warehouse_id
                    , stockinNo, "6", addSnGoods.is_sn_enable + "", new AddSnSaveCallback(this, addSnGoods
                            , addSnSn));
        }
    }

    /**
     * 校验数量
     */
    private void checkSetting(Goods snGoods, Goods goods) {
        // Adds the scanned quantity to a non-serial row, then refreshes that row and the totals
        // and hands on to goodsAddSN. goodsAddSN returns at once for non-serial goods.
        currentIndex = mGoodsList.indexOf(snGoods);
        if (!snGoods.SNEnabled()) {
            // With the pda_stockin_pso right the whole ordered quantity is received in one scan,
            // overwriting rather than adding.
            if (showSettings) {
                snGoods.check_num = snGoods.num;
            } else {
                // With the limit setting on, the prospective count is target_num plus the
                // check_num of every row sharing this spec_no, so split rows count together. For
                // example, target 1 with rows checked 3 and 2 gives 6, and that is passed to
                // isNumOverLimit with the configured percentage.
                if ((Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_check_num")) {


                    String target_num = snGoods.target_num;
                    for (int i = 0; i < mGoodsList.size(); i++) {
                        if (mGoodsList.get(i).spec_no.equals(snGoods.spec_no)) {
                            target_num = Goods.add(target_num, mGoodsList.get(i).check_num);
                        }
                    }
                    if (snGoods.isNumOverLimit(target_num, Integer.parseInt(ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_num_percentage_edit").toString()))) {
                        String message = getString(R.string.arrived_goods_f_purchase_in_num_cant_more_than_inspect_num);
                        // The percentage is appended to the warning only when it is above zero.
                        if (Integer.parseInt(ErpSettings.getSettingValue(mView.getSelf(),
                                "stockin_purchase_num_percentage_edit").toString()) > 0) {
                            message += getString(R.string.p_of) + ErpSettings.getSettingValue(mView.getSelf(),
                                    "stockin_purchase_num_percentage_edit") + "%";
                        }
                        mView.toast(message);
                    } else {
                        // Within the limit, the scanned target_num is added to the row's existing
                        // count.
                        snGoods.addCheckNum(snGoods.target_num);
                    }
                } else {
                    snGoods.addCheckNum(snGoods.target_num);
                }
            }
        }

        mView.refreshGoodsList(currentIndex);
        calculateSummaryInfo();
        goodsAddSN(snGoods, goods);
    }


    /**
     * A scan carrying a serial is refused unless its status is "5" or "40"; goods without serial
     * tracking, or scans without a serial, always pass.
     */
    private boolean checkSnStatus(Goods goods) {
        if (goods.SNEnabled()) {
            if (!StringUtils.isEmpty(goods.sn) && !goods.status.equals("5") && !goods.status.equals("40")) {
                mView.toast(getString(R.string.goods_f_sn_code_state_wrong));
                return false;
            }
        }
        return true;
    }

    /**
     * Read when the posted Runnable fires, so the row opened is whatever mCurrentGoods holds at
     * that moment.
     */
    private void goAddSnFragmentForCurrent() {
        goGoodsAddSNFragment(4, mCurrentGoods);
    }


    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Suites and double-serial goods are refused before the bill is searched, so they never
        // touch mCurrentGoods.
        if (goods.is_suite == 1) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.goods_f_not_support_suit_now), true);
            return;
        }
        if (goods.doubleSNEnabled()) {
            mView.toast(getString(R.string.goods_f_not_support_double_sn), true);
            return;
        }
        // findFirst means that when several rows share a spec_no, the scan always lands on the
        // earliest one in the current list order.
        final Goods snGoods = findSuitGoods(goods);
        if (snGoods == null) {
            mView.toast(getString(R.string.arrived_goods_f_goods_not_include_in_bill_list), true);
            mView.playSound(Constants.SOUND_ERROR);
            return;
        }
        mCurrentGoods = snGoods;
        // For a row that already has a count, the rights are reread while num still exceeds
        // check_num. Otherwise showSettings is forced off, so an extra scan adds instead of
        // resetting the count to num.
        if (!"0".equals(snGoods.check_num)) {
            if (Goods.compare(snGoods.num, snGoods.check_num) > 0) {
                right = super.getRights();
                showSettings = right.has("pda_stockin_pso");
                snGoods.target_num = goods.target_num;
                checkSetting(snGoods, goods);
            } else {
                if (Goods.compare(snGoods.num, snGoods.check_num) == 0) {
                    // Equal counts only warn; the scan still goes through checkSetting, so any
                    // overshoot is left to the limit setting.
                    mView.toast(getString(R.string.arrived_goods_f_goods_check_finish_scan_barcode_continue));
                }
                showSettings = false;
                snGoods.target_num = goods.target_num;
                checkSetting(snGoods, goods);
            }
        } else {
            right = super.getRights();
            showSettings = right.has("pda_stockin_pso");
            // The first scan of an uncounted row is applied directly, and index only advances for
            // non-serial goods. On later scans the row last handled (currentIndex) is moved to the
            // end of the list first. Once index exceeds the list size, every row is reported as
            // finished.
            if (index == 0) {
                snGoods.target_num = goods.target_num;
                checkSetting(snGoods, goods);
                if (!snGoods.SNEnabled()) {
                    index++;
                }
            } else if (index <= mGoodsList.size()) {
                // When the previous row was not found (currentIndex -1), this scan does nothing
                // and shows no message.
                if (currentIndex != -1) {
                    Goods lastGoods = mGoodsList.get(currentIndex);
                    mGoodsList.remove(lastGoods);
                    mGoodsList.add(lastGoods);
                    index++;
                    snGoods.target_num = goods.target_num;
                    checkSetting(snGoods, goods);
                }
            } else {
                mView.toast(getString(R.string.arrived_goods_f_goods_all_check_finish), true);
                mView.playSound(Constants.SOUND_ERROR);
            }
        }
    }

    @Override
    protected void calculateSummaryInfo() {
        // num is counted once per spec_no while check_num is summed over every row. For example,
        // two rows of spec A with num 10 and checks 4 and 3 give a total of 10 and a checked count
        // of 7.
        String totalNum = "0";
        String checkNum = "0";
        Set<String> snoSet = new HashSet<>();
        for (Goods goods : mGoodsList) {
            if (!snoSet.contains(goods.spec_no)) {
                totalNum = DecimalMath.add(totalNum, goods.num);
                snoSet.add(goods.spec_no);
            }
            checkNum = DecimalMath.add(checkNum, goods.check_num);
        }
        mView.refreshSummaryView(getString(R.string.arrived_goods_f_goods_total_num, StringUtils.formatNumber
                (totalNum)), getString(R.string.arrived_goods_f_already_exam_num, StringUtils.formatNumber(checkNum)));
    }

    @Override
    public void init() {
        // Rights are read here for the first screen and read again in afterSearchedOneGoods on
        // scans.
        right = super.getRights();
        showSettings = right.has("pda_stockin_pso");
        mView.setShowWhich(mShowWhich);
    }

    @Override
    public void initWithData(Bundle savedState) {
        if (savedState != null) {
            // The purchase number survives recreation under "barcode"; PurchaseLoadCallback fills
            // the screen when the query returns.
            mBarcode = savedState.getString("barcode");
        }
        mView.showLoadingView(true);
        mRepository.queryPurchaseDetailByNo(mRepository.getCurrentWarehouse().warehouse_id, mBarcode,
                new PurchaseLoadCallback(this));
    }


    @Override
    public void onClick(int targetId, String tag) {
        switch (targetId) {
            // 提交
            case 2:
                // Submitting an empty list is refused with an error sound.
                if (mGoodsList.size() == 0) {
                    mView.toast(getString(R.string.arrived_goods_f_add_goods_first_before_submit), true);
                    mView.playSound(Constants.SOUND_ERROR);
                    return;
                }
                Bundle toSubmit = new Bundle();
                // The live mGoodsList goes out both as "goods_list" and as info.tmp_list, while
                // info.goods_list is sent as a fresh empty list.
                toSubmit.putParcelableArrayList("goods_list", (ArrayList) mGoodsList);
                toSubmit.putString("stockin_no", stockinNo);
                toSubmit.putString("stockin_id", stockinId);
                ArrivalOrderInfo info = new ArrivalOrderInfo();
                info.warehouse_no = this.warehouse_no;
                info.warehouse_id = this.warehouse_id;
                info.purchase_no = this.purchase_no;
                info.provider_id = this.provider_id;
                info.purchase_id = this.purchase_id;
                info.modified = this.modified;
                info.remark = this.remark;
                info.tmp_list = mGoodsList;
                info.goods_list = new ArrayList<>();
                toSubmit.putParcelable("info", info);
                toSubmit.putInt("type", 2);
                // If any row still has check_num 0, the view shows a confirmation dialog holding
                // the bundle; only when every row is counted does fragment 1 open directly.
                for (int i = 0; i < mGoodsList.size(); i++) {
                    if (DecimalMath.compare("0", mGoodsList.get(i).check_num) == 0) {
                        mView.showSubmitDialog(toSubmit);
                        return;
                    }
                }
                mView.goFragmentSafe(1, toSubmit);
                break;
            // 扫描序列号前保存单据
            case 56:
                // Click 56 comes from popAddSnDialog; isAddSn false makes the save callback open
                // the serial fragment for mCurrentGoods instead of inserting a serial.
                submitBeforeSn(false);
                break;
            default:
                super.onClick(targetId, tag);
                break;
        }
    }

    @Override
    public void onClickShowRemarkInfo() {
        if (remark == null) {
            mView.toast(getString(R.string.arrived_goods_f_no_remark_message));
        } else {
            mView.showRemarkDialog(remark);
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.setMenuData();
    }

    // 序列号商品先弹出对话框，选择查看明细或添加序列号

    @Override
    public void onGoodsItemClick(int position, boolean showSNDetail) {
        Goods goods = mGoodsList.get(position);
        if (goods.doubleSNEnabled()) {
            mView.toast(getString(R.string.goods_f_not_support_double_sn), true);
            return;
        }
        // Serial-enabled rows offer a choice between details and adding serials; other rows open
        // details (fragment 2) directly.
        if (goods.is_sn_enable == 1) {
            mView.showSelectDetailOrAddSNDialog(position);
        } else {
            goGoodsAddSNFragment(2, goods);
        }
    }

    @Override
    public void onScanBarcode(String barCode) {
        // The lookup uses the warehouse number, whereas serial inserts use
        // mWarehouse.warehouse_id.
        mGoodsSearchUtils.searchWithType(mWarehouse.warehouse_no, "", barCode, "0");
    }

    @Override
    public void onSelectDetailOrAddSND(int selection, int position) {
        final Goods goods = mGoodsList.get(position);
        mCurrentGoods = goods;
        // Selection 1 means adding serials. An unsaved bill first asks to be saved through click
        // 56, and a saved one opens fragment 4. Any other selection opens details.
        if (selection == 1) {
            if (!goods.checked) {
                mView.popAddSnDialog(56, getString(R.string.goods_f_before_scan_sn_need_to_save_bill));
            } else {
                goGoodsAddSNFragment(4, goods);
            }
        } else {
            goGoodsAddSNFragment(2, goods);
        }
    }


    /**
     * The fragment id also picks the extras. Id 2 sends the whole list with mode 100, id 4 sends
     * the stock-in number and type 4, and any other id gets only the goods.
     */
    final void goGoodsAddSNFragment(int toFragment, Goods goods) {
        Bundle toAddSn = new Bundle();
        toAddSn.putParcelable("goods", goods);
        switch (toFragment) {
            // 商品明细
            case 2:
                toAddSn.putParcelableArrayList("goods_list", (ArrayList) mGoodsList);
                toAddSn.putInt("mode", 100);
                break;
            // 添加序列号
            case 4:
                toAddSn.putString("StockinNo", stockinNo);
                toAddSn.putInt("StockInType", 4);
                break;
        }
        mView.goFragmentSafe(toFragment, toAddSn);
    }

    /**
     * @param scanGoods       当前商品
     * @param goodsCheckedNum 扫的goods
     */
    private void goodsAddSN(Goods scanGoods, Goods goodsCheckedNum) {
        //非序列号商品不使用序列号逻辑
        if (scanGoods.is_sn_enable != 1) {
            // Rows without serial tracking stop here, since checkSetting has already counted them.
            return;
        }
        // 校验SN码状态
        if (!checkSnStatus(goodsCheckedNum)) {
            return;
        }
        //数量限制
        if ((Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_check_num") && scanGoods.isNumOverLimit(Goods.add(scanGoods.check_num, "1"), Integer.parseInt(ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_num_percentage_edit").toString()))) {
            String message = getString(R.string.arrived_goods_f_purchase_in_num_cant_more_than_inspect_num);
            if (Integer.parseInt(ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_num_percentage_edit").toString()) > 0) {
                message += getString(R.string.p_of) + ErpSettings.getSettingValue(mView.getSelf(),
                        "stockin_purchase_num_percentage_edit") + "%";
            }
            mView.toast(message);
            return;
        }
        // A scan without a serial means serials still have to be scanned. A saved bill opens the
        // serial fragment after 500 ms, and an unsaved one asks to save first.
        if (StringUtils.isEmpty(goodsCheckedNum.sn)) {
            if (mCurrentGoods.checked) {
                mView.toast(getString(R.string.goods_f_scan_sn_code_to_add_goods));
                new Handler().postDelayed(this::goAddSnFragmentForCurrent, 500);
            } else {
                /* Present a dialog to save current bill */
                mView.popAddSnDialog(56, getString(R.string.goods_f_before_scan_sn_need_to_save_bill));
            }
        } else {
            // With stockin_scan_auto_sncode on, only serials whose created_type is 1 may be added
            // from the device.
            if ((boolean) ErpSettings.getSettingValue(mView.getSelf(),
                    "stockin_scan_auto_sncode") && goodsCheckedNum.created_type != 1) {
                mView.toast(getString(R.string.goods_f_create_sn_code_in_erp_please));
            } else {
                addSn(scanGoods, goodsCheckedNum);
            }
        }
    }

    /**
     * 入库单
     */
    private void submitBeforeSn(boolean isAddSn) {
        // Saves the current rows as a draft (submit "0"), sending the current stockinNo and
        // stockinId, which are empty and "0" before the first save.
        ArrivalOrderInfo info = new ArrivalOrderInfo();
        info.purchase_no = this.purchase_no;
        info.purchase_id = this.purchase_id;
        info.provider_id = this.provider_id;
        info.warehouse_id = this.warehouse_id;
        info.modified = this.modified;
        info.logistics_code = "";
        info.logistics_no = "";
        info.post_fee = "";
        info.other_fee = "";
        info.remark = this.remark;
        info.outer_no = getOuterNO();
        info.submit = "0";
        info.stockin_no = stockinNo;
        info.stockin_id = stockinId;
        List<Map> list = new ArrayList<>();
        // Each row becomes one map. Blank dates become "0000-00-00" and blank prices "0", rec_id
        // is sent as src_order_detail_id, and sn_list is included only for serial rows.
        for (Goods goods : mGoodsList) {
            Map<String, Object> goodsMap = new HashMap<>();
            goodsMap.put("spec_no", goods.spec_no);
            goodsMap.put("stockin_num", goods.check_num);
            goodsMap.put("batch_no", goods.batch_no);
            goodsMap.put("production_date", StringUtils.isEmpty(goods.production_date) ? "0000-00-00" : goods
                    .production_date);
            goodsMap.put("expire_date", StringUtils.isEmpty(goods.expire_date) ? "0000-00-00" : goods.expire_date);
            goodsMap.put("validity_days", goods.validity_days);
            goodsMap.put("position_id", goods.position_id);
            goodsMap.put("stockin_price", StringUtils.isEmpty(goods.stockin_price) ? "0" : goods.stockin_price);
            goodsMap.put("src_price", StringUtils.isEmpty(goods.src_price) ? "0" : goods.src_price);
            goodsMap.put("cost_price", StringUtils.isEmpty(goods.cost_price) ? "0" : goods.cost_price);
            goodsMap.put("remark", goods.remark);
            goodsMap.put("lowest_price", goods.lowest_price);
            goodsMap.put("retail_price", goods.retail_price);
            goodsMap.put("wholesale_price", goods.wholesale_price);
            goodsMap.put("member_price", goods.member_price);
            goodsMap.put("market_price", goods.market_price);
            goodsMap.put("tax", goods.tax);
            goodsMap.put("num", goods.num);
            goodsMap.put("spec_id", goods.spec_id);
            goodsMap.put("is_sn_enable", goods.is_sn_enable);
            goodsMap.put("src_order_detail_id", goods.rec_id);
            if (goods.is_sn_enable == 1) {
                goodsMap.put("sn_list", goods.sn_list);
            }
            list.add(goodsMap);
        }
        mView.showLoadingView(true);
        // isAddSn travels to SubmitBeforeSnCallback, which decides whether to resume the parked
        // insert or open the serial fragment.
        mRepository.submitPurchaseStockin(info, list, new SubmitBeforeSnCallback(this, isAddSn));
    }

    private Goods findSuitGoods(Goods scannedGoods) {
        // Returns null when no row has the scanned spec_no.
        return StreamSupport.stream(mGoodsList)
                .filter(goods -> goods.spec_no.equals(scannedGoods.spec_no))
                .findFirst().orElse(null);
    }

}
