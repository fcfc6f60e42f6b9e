/*
 * Runs the partial-receipt screen of a purchase stock-in, where scanned goods are checked against
 * a purchase order loaded by barcode in initWithData. A scan reaches afterSearchedOneGoods, which
 * matches the spec against rows already received in mGoodsList or clones a row from the order
 * lines in mPurchaseGoods. checkSetting then updates the check count, and goodsAddSN handles
 * serial numbers. A serial can only be inserted once a draft stock-in exists, so submitBeforeSn
 * first posts all rows with submit "0". SubmitCallback then stores stockinNo and stockinId, marks
 * every row checked, and either resumes the parked addSn or opens the serial screen. Menu id 2
 * packs the rows and order header into a Bundle for the final submit screen.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.ArrivalOrderInfo;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.presenter.IArrivedGoodPurchasePartGoodsPresenter;
import com.telvodor.pda2.library.view.IArrivedGoodsPurchasePartGoodsView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;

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

/**
 * <p>采购入库-部分收货</p>
 */
public class ArrivedGoodsPurchasePartGoodsPresenter extends
    BaseGoodsListPresenter<IArrivedGoodsPurchasePartGoodsView> implements IArrivedGoodPurchasePartGoodsPresenter {

    // 当前选中的商品，选择填写到达数量的时候的商品
    Goods mCurrentGoods;
    /**
     * Last chosen position; when both its number and id are non-empty, afterSearchedOneGoods
     * writes it onto every goods scanned afterwards.
     */
    Position mCurrentPosition;
    /**
     * Purchase order barcode used by initWithData; a supplied bundle overwrites it with its
     * "barcode" value.
     */
    String mBarcode = "";
    // 采购单入库的商品列表，
    List<Goods> mPurchaseGoods;

    /**
     * Header values of the loaded order, copied into ArrivalOrderInfo by both the menu submit and
     * submitBeforeSn; a null remark makes onClickShowRemarkInfo toast instead of opening the
     * dialog.
     */
    String remark = null;
    String warehouseNo = null;
    String warehouseId = null;
    String purchaseNo = null;
    String providerId = null;
    String purchaseId = null;
    String modified = null;

    // 当前选中商品的索引
    private int currentIndex = 0;

    // 入库单
    String stockinNo = "";

    /**
     * Stays "0", like stockinNo stays "", until SubmitCallback stores the server's values after
     * the first draft save; submitBeforeSn sends whatever is held here.
     */
    String stockinId = "0";

    /**
     * Rights JSON from getRights; only the presence of "pda_stockin_pso" is read, and the result
     * goes into showSettings.
     */
    private JSONObject right;

    /**
     * When true, checkSetting sets a non-serial row's check count straight to its full num and
     * skips the limit check.
     */
    private boolean showSettings;
    /**
     * 构造方法
     */
    public ArrivedGoodsPurchasePartGoodsPresenter(IArrivedGoodsPurchasePartGoodsView view) {
        super(view);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
        mPurchaseGoods = new ArrayList<>();
    }

    /**
     * A serial request parked while the draft is saved; SubmitCallback built with addSnFirst true
     * hands the pair back to addSn.
     */
    Goods mAddSnGoods;
    Goods mAddSnSn;

    /**
     * 添加序列号，已经添加到文件后，先完成单据，再录入序列号
     *
     * @param snTmp 待添加序列号的商品，这个时候信息还不完整，需要添加序列号
     * @param sn    序列号
     */
    final void addSn(Goods snTmp, final Goods sn) {
        // 先提交单据，才能添加序列号
        if (!mCurrentGoods.checked) {
            // The gate reads mCurrentGoods.checked rather than snTmp; SubmitCallback sets checked
            // on every row, so after one save this branch is never taken again.
            this.mAddSnGoods = snTmp;
            this.mAddSnSn = sn;

            submitBeforeSn(true);

            return;
        }
        mView.showLoadingView(true);
        // Inserts the serial against the saved stockinNo and the current warehouse; on success
        // AddSnCallback appends it to snTmp and adds one to its check count.
        mRepository.insertStockinSn(
                sn.sn,
                snTmp.spec_id,
                mWarehouse.warehouse_id,
                stockinNo,
                "6",
                "" + snTmp.is_sn_enable,
                new AddSnCallback(this, snTmp, sn)
        );
    }

    @Override
    protected void calculateSummaryInfo() {
        // Total ordered quantity is counted once per spec_no, because several rows of one spec
        // share the same num, while check counts are summed over every row. Rows of spec A with
        // num 10 and check counts 3 and 4 give a goods total of 10 and a checked total of 7.
        String snCodeCheckNum = "0";
        String goodsNum = "0";
        Set<String> temp = new HashSet<>();
        // 需要排除不同批次中，数量相加后的干扰
        for (Goods g : mGoodsList) {
            if (!temp.contains(g.spec_no)) {
                goodsNum = DecimalMath.add(goodsNum, g.num);
                temp.add(g.spec_no);
            }
            snCodeCheckNum = DecimalMath.add(snCodeCheckNum, g.check_num);
        }
        mView.refreshSummaryView(
                getString(R.string.arrived_goods_f_goods_total_num, StringUtils.formatNumber(goodsNum)),
                getString(R.string.arrived_goods_f_already_exam_num, StringUtils.formatNumber(snCodeCheckNum))
        );
    }

    @Override
    public void init() {
        right=super.getRights();
        showSettings=right.has("pda_stockin_pso");
        mView.setShowWhich(mShowWhich);

    }

    @Override
    public void initWithData(Bundle bundle) {
        if (bundle != null) {
            // If the key is absent, getString returns null, and that null barcode is then passed
            // to the query.
            mBarcode = bundle.getString("barcode");
        }
        mView.showLoadingView(true);
        String warehouseId = mRepository.getCurrentWarehouse().warehouse_id;
        mRepository.queryPurchaseDetailByNo(warehouseId, mBarcode, new ArrivedGoodsPurchasePartGoodsPurchaseLoadCallback(this));
    }

    /**
     * Updates the check count for non-serial goods, then redraws row g, refreshes the summary and
     * passes on to goodsAddSN, which does nothing unless is_sn_enable is 1.
     */
    private void checkSetting(Goods g, Goods sn) {
        currentIndex = mGoodsList.indexOf(g);
        if (!g.SNEnabled()) {
            if (showSettings) {
                // With the pda_stockin_pso right, the whole ordered num is checked in one scan.
                g.check_num = g.num;
            } else {
                Boolean arrivedCheck = (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_check_num");
                // 非SN商品
                if (arrivedCheck) {
                    //    验货数量≥采购数量
                    String checkNum = g.target_num;
                    // Starts from target_num and adds the check count of every row with this
                    // spec_no, g included, to get the total after this scan. Target 1 with rows at
                    // 3 and 2 gives 6, which isNumOverLimit tests against the percentage setting.
                    for (int i = 0; i < mGoodsList.size(); i++) {
                        if (mGoodsList.get(i).spec_no.equals(g.spec_no)) {
                            checkNum = Goods.add(checkNum, mGoodsList.get(i).check_num);
                        }
                    }
                    // Over the limit, the scan is refused with a toast and the count is left
                    // unchanged.
                    if (g.isNumOverLimit(checkNum,Integer.parseInt(ErpSettings.getSettingValue(mView.getSelf(),"stockin_purchase_num_percentage_edit").toString() ))){
                        String reason = getString(R.string.arrived_goods_f_purchase_in_num_cant_more_than_inspect_num);
                        // The percentage is appended to the message only when it is above zero.
                        if (Integer.parseInt(ErpSettings.getSettingValue(mView.getSelf(),"stockin_purchase_num_percentage_edit").toString()) >0){
                            reason = reason + getString(R.string.p_of) + ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_num_percentage_edit") + "%";
                        }
                        mView.toast(reason);
                    }else {
                        g.addCheckNum(g.target_num);
                    }
                } else {
                    g.addCheckNum(g.target_num);
                }
            }
        }
        mView.refreshGoodsList(currentIndex);
        calculateSummaryInfo();
        goodsAddSN(g, sn);
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.setMenuData();
    }

    @Override
    public void onClick(int id, String tag) {
        // Id 2 is the submit action; id 56 is the id given to popAddSnDialog, so confirming that
        // dialog saves the draft with no parked serial.
        switch(id){
            case 2:{
                // An empty list cannot be submitted; the user gets an error toast and sound.
                if(mGoodsList.size()==0){
                    mView.toast(getString(R.string.arrived_goods_f_add_goods_first_before_submit),true);
                    mView.playSound(Constants.SOUND_ERROR);
                    return;
                }
                //显示提交到达单的视图传递的值的bundle对象
                Bundle bundle=new Bundle();
                // The cast requires mGoodsList to be an ArrayList at runtime.
                bundle.putParcelableArrayList("goods_list",(ArrayList<? extends Parcelable>)mGoodsList);
                bundle.putString("stockin_no",stockinNo);
                bundle.putString("stockin_id",stockinId);

                ArrivalOrderInfo arrivalOrderInfo=new ArrivalOrderInfo();
                arrivalOrderInfo.warehouse_no=warehouseNo;
                arrivalOrderInfo.warehouse_id=warehouseId;
                arrivalOrderInfo.purchase_no=purchaseNo;
                arrivalOrderInfo.provider_id=providerId;
                arrivalOrderInfo.purchase_id=purchaseId;
                arrivalOrderInfo.modified=modified;
                arrivalOrderInfo.remark=remark;
                // tmp_list carries the received rows, while goods_list carries the full purchase
                // order lines.
                arrivalOrderInfo.tmp_list=mGoodsList;
                arrivalOrderInfo.goods_list=mPurchaseGoods;

                bundle.putParcelable("info",arrivalOrderInfo);
                bundle.putInt("type",3);
                // If any row still has a check count equal to zero, showSubmitDialog is shown
                // instead of opening fragment 1 directly.
                for (int i = 0; i < mGoodsList.size(); i++) {
                    if (DecimalMath.compare("0", mGoodsList.get(i).check_num) == 0) {
                        mView.showSubmitDialog(bundle);
                        return;
                    }
                }
                mView.goFragmentSafe(1,bundle);
                break;
            }case 56:{
                submitBeforeSn(false);
                break;
            }default:
                super.onClick(id,tag);
        }
    }

    /**
     * mode is also the fragment id given to goFragmentSafe. Mode 2 adds the whole list and
     * sub-mode 102, mode 4 adds the stock-in number and type 4, and any other mode sends only the
     * goods.
     */
    final void goGoodsAddSNFragment(final int mode, final Goods g) {
        Bundle args = new Bundle();
        args.putParcelable("goods",g);
        switch (mode){
            case 2:
                args.putParcelableArrayList("goods_list",(ArrayList<? extends Parcelable>)mGoodsList);
                args.putInt("mode",102);
                break;
            case 4:
                args.putString("StockinNo",stockinNo);
                args.putInt("StockInType",4);
                break;
        }
        mView.goFragmentSafe(mode,args);
    }

    /**
     * 执行序列号的保存
     *
     * @param g         当前商品
     */
    private void goodsAddSN(Goods g, Goods sn) {
        // Only goods with is_sn_enable 1 continue, and a serial in a rejected state stops here.
        if (g.is_sn_enable != 1) {
            return;
        }
        if (!checkSnStatus(sn)) {
            return;
        }
        Boolean arrivedCheck = (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_check_num");
        // Each serial adds one unit, so the limit is tested on check_num + 1, and only while
        // stockin_purchase_check_num is on.
        String checkNum = Goods.add(g.check_num, "1");
        if (arrivedCheck && g.isNumOverLimit(checkNum,Integer.parseInt(ErpSettings.getSettingValue(mView.getSelf(),"stockin_purchase_num_percentage_edit").toString() ))) {
            String reason = getString(R.string.arrived_goods_f_purchase_in_num_cant_more_than_inspect_num);
            if (Integer.parseInt(ErpSettings.getSettingValue(mView.getSelf(),"stockin_purchase_num_percentage_edit").toString()) >0){
                reason = reason + getString(R.string.p_of) + ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_num_percentage_edit") + "%";
            }
            mView.toast(reason);
            return;
        }
        // An empty sn means a product barcode was scanned rather than a serial. With a saved draft
        // the serial screen opens after 500 ms; otherwise the user is asked to save first.
        if (StringUtils.isEmpty(sn.sn)) {
            if (mCurrentGoods.checked) {
                mView.toast(getString(R.string.goods_f_scan_sn_code_to_add_goods));

                // The Handler uses the calling thread's looper to run goAddSnForCurrent after the
                // delay.
                new Handler().postDelayed(this::goAddSnForCurrent, 500);

            } else {
                mView.popAddSnDialog(56, getString(R.string.goods_f_before_scan_sn_need_to_save_bill));
            }
        } else {
            Boolean check = (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_scan_auto_sncode");

            // With stockin_scan_auto_sncode on, only serials whose created_type is 1 are accepted.
            if (check && sn.created_type != 1) {
                mView.toast(getString(R.string.goods_f_create_sn_code_in_erp_please));
            } else {
                addSn(g, sn);
            }
        }
    }

    private void goAddSnForCurrent() {
        goGoodsAddSNFragment(4, mCurrentGoods);
    }

    private void submitBeforeSn(final boolean isAfterAddSn) {
        refreshOuterNO();
        String postFee = "";
        String otherFee = "";
        ArrivalOrderInfo info = new ArrivalOrderInfo();
        info.purchase_no = purchaseNo;
        info.purchase_id = purchaseId;
        info.provider_id = providerId;
        info.warehouse_id = warehouseId;
        info.modified = modified;
        info.logistics_code = "";
        info.logistics_no = "";
        info.post_fee = postFee;
        info.other_fee = otherFee;
        info.remark = remark;
        info.outer_no = getOuterNO();
        // submit "0" saves a draft; isAfterAddSn is passed on so the callback knows whether a
        // parked serial is waiting.
        info.submit = "0";
        info.stockin_no = stockinNo;
        info.stockin_id = stockinId;

        List<Map> goodsList = new ArrayList<>();

        for (Goods g : mGoodsList) {
            Map goods = new HashMap();
            goods.put("spec_no",g.spec_no);
            goods.put("stockin_num", g.check_num);
            goods.put("batch_no",g.batch_no);
            // Empty dates are sent as "0000-00-00" and empty prices as "0".
            goods.put("production_date",StringUtils.isEmpty(g.production_date) ? "0000-00-00" : g.production_date);
            goods.put("expire_date",StringUtils.isEmpty(g.expire_date) ? "0000-00-00" : g.expire_date);
            goods.put("validity_days", g.validity_days);
            goods.put("position_id", g.position_id);
            goods.put("stockin_price", StringUtils.isEmpty(g.stockin_price) ? "0" : g.stockin_price);
            goods.put("src_price", StringUtils.isEmpty(g.src_price) ? "0":g.src_price);
            goods.put("cost_price",StringUtils.isEmpty( g.cost_price)?"0": g.cost_price);
            goods.put("remark",g.remark);
            goods.put("lowest_price",g.lowest_price);
            goods.put("retail_price",g.retail_price);
            goods.put("wholesale_price",g.wholesale_price);
            goods.put("member_price",g.member_price);
            goods.put("market_price",g.market_price);
            goods.put("tax",g.tax);
            goods.put("num",g.num);
            goods.put("spec_id",g.spec_id);
            goods.put("is_sn_enable",g.is_sn_enable);
            // rec_id links each row to its purchase order detail line.
            goods.put("src_order_detail_id",g.rec_id);

            if (g.is_sn_enable == 1) {
                // sn_list is sent only for serial goods and may still be null if none were added.
                goods.put("sn_list", g.sn_list);
            }

            goodsList.add(goods);
        }
        mView.showLoadingView(true);
        mRepository.submitPurchaseStockin(info, goodsList, new SubmitCallback(this, isAfterAddSn));
    }


    /**
     * 商品详情条目点击或者添加单品序列号点击后
     */
    @Override
    public void onSelectDetailOrAddSND(int mode, int position) {
        Goods g = mGoodsList.get(position);
        mCurrentGoods = g;
        // Mode 1 adds serials and needs the draft saved first; any other mode opens the detail
        // fragment.
        if (mode == 1) {
            if (!mCurrentGoods.checked) {
                mView.popAddSnDialog(56, getString(R.string.goods_f_before_scan_sn_need_to_save_bill));
            } else {
                goGoodsAddSNFragment(4, g);
            }
        } else {
            goGoodsAddSNFragment(2, g);
        }
    }


    @Override
    public void searchPosition(String textIn) {
        mView.showLoadingView(true);
        // A null input is searched as an empty code; PositionSearchCallback handles the reply.
        String barcode = textIn == null ? "" : textIn;
        String warehouseId = mRepository.getCurrentWarehouse().warehouse_id;

        mRepository.queryWarehousePositionOfTypeZero(warehouseId, barcode, new PositionSearchCallback(this));

    }

    /**
     * 搜索库位后
     */
    @Override
    public void afterSearchedOneItem(Object item) {
        // Only Position results are used; they become the current position and fill text field 4.
        if (item instanceof Position) {
            mCurrentPosition = (Position) item;
            mView.setText(4, mCurrentPosition.position_no);
        }
    }

    /**
     * @param goods 搜索到的公共方法 当搜索到一个商品后，判断该商品是否已经存在了采购订单
     */
    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Suites, double-serial goods and serials in a rejected state are refused before any list
        // change.
        if (goods.is_suite == 1) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.goods_f_not_support_suit_now), true);
            return;
        }
        if (goods.doubleSNEnabled()) {
            mView.toast(getString(R.string.goods_f_not_support_double_sn), true);
            return;
        }
        if(!checkSnStatus(goods)){
            return;
        }
        // 要给扫描到的商品重新设置货位
        // 如果没有指定货位，直接使用商品默认的货位。
        if (mCurrentPosition != null && !StringUtils.isEmpty(mCurrentPosition.position_no) && !StringUtils.isEmpty(mCurrentPosition.position_id)) {
            goods.position_no = mCurrentPosition.position_no;
            goods.position_id = mCurrentPosition.position_id;
        }
        Goods g = null;

        int position = 0;
        int size = mGoodsList.size();
        // 计算当前单据结束的时候的数量
        String nums = "0", outerNums = "0";

        // If several rows share the spec_no, the last one found is the one kept.
        for (int i = 0; i < size; i++) {
            Goods og = mGoodsList.get(i);
            nums = Goods.add(nums, og.num);
            outerNums = Goods.add(outerNums, og.check_num);
            if (og.spec_no.equals(goods.spec_no)) {
                position = i;
                g = og;
            }
        }
        // Rights are read again on each scan, so showSettings follows the current rights.
        right = super.getRights();
        showSettings = right.has("pda_stockin_pso");

        // If the spec is not received yet, the matching order line is used; a spec outside the
        // order is refused with a toast.
        if (g == null) {
            // 列表里面没有，尝试从没收货的列表中拿
            Goods finalGoods = goods;
            g = StreamSupport.stream(mPurchaseGoods).filter(goods1 -> goods1.spec_no.equals(finalGoods.spec_no)).findFirst().orElse(null);
            if (g == null) {
                mView.toast(getString(R.string.goods_f_goods_not_include));
                return;
            } else {
                // 如果是从列表里面拿过来的话，
                // 纠正数目
                g.target_num = goods.target_num;
                if (g.is_sn_enable == 1) {
                    g.check_num = "0";
                }
                // 纠正货位
                Goods listedPosition = StreamSupport.stream(g.position_list)
                        .filter(pos -> pos.position_id.equals(goods.position_id))
                        .findFirst().orElse(null);
                // A scanned position missing from the line's position_list is added with stock 0;
                // this changes the order line itself before it is cloned.
                if (listedPosition == null) {
                    Goods rowGoods = new Goods();
                    rowGoods.position_no = goods.position_no;
                    rowGoods.position_id = goods.position_id;
                    rowGoods.stock_num = "0";
                    g.position_list.add(rowGoods);
                }
                // A clone keeps the received row separate from the order line; it starts with
                // check count 0 and the scanned position, and becomes the last row.
                g = (Goods) g.clone();
                mCurrentGoods = g;
                g.check_num = "0";
                g.position_no = goods.position_no;
                g.position_id = goods.position_id;
                mGoodsList.add(g);
                checkSetting(g, goods);
                position = mGoodsList.size() - 1;
            }
        } else {
            mCurrentGoods = g;
//            先判断验货数量是否小于采购的数量
            if ((Float.parseFloat(g.check_num) + 1) <= Float.parseFloat(Goods.subtract(g.num, g.arrive_num))){
                checkSetting(g, goods);
            }else if(Float.parseFloat(g.check_num) == Float.parseFloat(Goods.subtract(g.num, g.arrive_num))){
                String message = getString(R.string.arrived_goods_f_goods_check_finish_scan_barcode_continue);
                mView.toast(message);
                checkSetting(g, goods);
            }else{
                checkSetting(g, goods);
            }
        }


        calculateSummaryInfo();
        mView.refreshGoodsList(position);
    }


    @Override
    public void onScanBarcode(String code) {
        mView.hideHint();
        String warehouseNo = mWarehouse.warehouse_no;
        mGoodsSearchUtils.searchWithType(warehouseNo, "", code, "0");

    }

    /**
     * 点击第N个条目
     */
    @Override
    public void onGoodsItemClick(int position, boolean added) {
        Goods g = mGoodsList.get(position);
        if (g.doubleSNEnabled()) {
            mView.toast(getString(R.string.goods_f_not_support_double_sn), true);
            return;
        }
        // Serial goods get a dialog to choose between details and adding serials; other goods open
        // the detail fragment directly.
        if (g.is_sn_enable == 1) {
            mView.showSelectDetailOrAddSNDialog(position);
        } else {
            goGoodsAddSNFragment(2, g);
        }
    }

    @Override
    public void onClickShowRemarkInfo() {
        if (remark == null) {
            mView.toast(getString(R.string.arrived_goods_f_no_remark_message));
        }else{
            mView.showRemarkDialog(remark);
        }
    }
    private boolean checkSnStatus(Goods goods){
        if(goods.SNEnabled()&&!StringUtils.isEmpty(goods.sn)){
            // Only when serials are enabled and sn is non-empty must status be "5" or "40";
            // otherwise the result is true.
            if(!goods.status.equals("5")&&!goods.status.equals("40")){
                mView.toast(getString(R.string.goods_f_sn_code_state_wrong));
                return false;
            }
        }
        return true;
    }
}
