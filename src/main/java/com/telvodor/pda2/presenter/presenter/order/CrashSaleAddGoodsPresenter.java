/*
 * Builds the goods list for a sale from barcode and serial-number scans, keeps one row selected,
 * and shows the number of rows and the total quantity. A scanned code goes to the searcher, which
 * looks it up in the current warehouse. A single hit reaches afterSearchedOneGoods, which either
 * adds the goods as one row or splits a suite into its detail goods with scaled quantities. Plain
 * goods add up their quantity by spec_id, while serial goods collect scanned codes in the selected
 * row's sn_list. mSelectedPosition is shared by all of these paths, and info from initWithData
 * supplies the price type used when a row is created.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;
import android.os.Parcelable;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.CrashSaleInfo;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.IBaseGoodsListView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.presenter.data.search.AltGoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;
import com.telvodor.pda2.library.Constants;

import app.util.DecimalMath;
import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表用于买卖的presenter
 */
public class CrashSaleAddGoodsPresenter extends BaseGoodsListPresenter<IBaseGoodsListView> {


    /**
     * Sale header taken from initWithData. Only price_type is read here, and the whole object is
     * forwarded to page 6 in case 2 of onClick.
     */
    CrashSaleInfo info = new CrashSaleInfo();

    /**
     * Read from the setting in the constructor. A suite is only ever added as a single row when
     * this flag is true.
     */
    private boolean pickListShowSuite = false;
    private boolean suiteShowSuite = false;
    private boolean suiteShowSuiteDetail = false;
    /**
     * -1 means no row is selected. A serial code scanned while this is -1 is refused in
     * dealGoodsSearched.
     */
    private int mSelectedPosition = -1;

    public CrashSaleAddGoodsPresenter(IBaseGoodsListView view) {
        super(view);
        pickListShowSuite = (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_picklist_show_suite");
        String show = (String) ErpSettings.getSettingValue(mView.getSelf(), "pda_picklist_show_suite_scheme");
        // The scheme is tested with contains, so a value holding both "1" and "2" turns on both
        // flags.
        suiteShowSuite = show.contains("2");
        suiteShowSuiteDetail = show.contains("1");
        mGoodsSearchUtils = new AltGoodsSearcher(view, this);
        // The searcher gets an in-memory cache, so onScanBarcode can use searchCachedWithToast.
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    @Override
    public void initWithData(Bundle bundle) {
        // Replaces the default header with the one the caller put under key "info".
        info = bundle.getParcelable("info");
    }

    @Override
    public void onScanBarcode(String code) {
        // Empty scans are ignored and give no feedback.
        if (StringUtils.isEmpty(code)) {
            return;
        }
        mGoodsSearchUtils.searchCachedWithToast(mWarehouse.warehouse_no, "", code);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // A suite for which isNotAllSN() is false is refused with an error sound and dialog 11
        // before the list is changed.
        if(goods.is_suite == 1 && !goods.isNotAllSN()){
            mView.playSound(Constants.SOUND_ERROR);
            mView.popConfirmDialog(11,
                    getString(R.string.crash_sale_f_suit_goods_error), false);
            return;
        }
        // Plain goods become one row. A suite also stays whole when suites are shown and its
        // is_print_suite matches the scheme: "1" needs the detail flag and "2" needs the suite
        // flag. For example, is_print_suite "1" under scheme "2" falls through and the suite is
        // split.
        if(goods.is_suite == 0
                || (goods.is_suite == 1 && pickListShowSuite && "1".equals(goods.is_print_suite) && suiteShowSuiteDetail)
                || (goods.is_suite == 1 && pickListShowSuite && "2".equals(goods.is_print_suite) && suiteShowSuite)){
            dealGoodsSearched(goods);
        } else if (ListUtils.isNotEmpty(goods.suite_detail)) {
            for (Goods g : goods.suite_detail) {
                BigDecimal ET_suitNum = new BigDecimal(goods.out_target_num);
                BigDecimal ET_order_detail_num = new BigDecimal(g.num);
                // Each detail's quantity is the suite quantity times the per-suite count. For
                // example, 3 suites with 2 of a detail each give out_target_num "6" on that
                // detail.
                BigDecimal ET_target_SQL_num = ET_suitNum.multiply(ET_order_detail_num); // 返回的是实际数量
                g.out_target_num = ET_target_SQL_num.toPlainString();
                // Each detail then goes through the same path as separately scanned goods.
                dealGoodsSearched(g);
            }
        }
    }

    @Override
    public void onGoodsItemClick(final int position, boolean isLongClick) {
        // Any click, short or long, selects the row first, so later serial scans and dealNoGoods
        // act on it.
        mSelectedPosition = position;
        mView.setSelectedPosition(mSelectedPosition);
        Goods goods = mGoodsList.get(position);
        if (isLongClick) {
            if (goods.is_suite == 0) {
                mView.popGoodsDeleteConfirmDialog(position,
                        getString(R.string.crash_sale_f_goods_delete)
                                + goods.spec_no + "\\" + goods.goods_name + "\\" + goods.spec_name
                                + getString(R.string.crash_sale_f_goods_ma)); // 弹窗
            } else {
                ((IBaseGoodsListView) mView).popSelectDialog(null, position + "");
            }
        } else {
            Bundle param = new Bundle();
            param.putParcelable("goods", goods);
            // A short click opens page 5 with this row's goods.
            mView.goFragmentSafe(5, param);
        }
    }

    @Override
    public void onClick(int id, String obj) {
        switch (id) {
            case 2:
                if (mGoodsList == null || mGoodsList.size() == 0) {
                    mView.toast(getString(R.string.crash_sale_f_please_add));
                    return;
                }
                Bundle param = new Bundle();
                param.putParcelable("info", info);
                // The cast needs mGoodsList to be an ArrayList at runtime; any other List type
                // would throw ClassCastException here.
                param.putParcelableArrayList("goods_list", (ArrayList<? extends Parcelable>) mGoodsList);
                mView.goFragmentSafe(6, param);
                break;
            case 69:
                // obj is the scanned code that the search did not match.
                dealNoGoods(obj);
                break;
            case 7:
                int position = Integer.parseInt(obj);
                Bundle bundle = new Bundle();

                Goods goods = mGoodsList.get(position);
                // Each detail's num is set to the suite num times suite_num, the per-suite count
                // saved in dealOneGoods. Because suite_num itself is not changed, opening the page
                // again does not compound: 4 suites times 3 always gives "12". When there are no
                // details, no page opens.
                if (ListUtils.isNotEmpty(goods.suite_detail)) {
                    ArrayList<Goods> goodsList = goods.suite_detail;
                    for (Goods g : goodsList) {
                        BigDecimal ET_suitNum = new BigDecimal(goods.num);
                        BigDecimal ET_order_detail_num = new BigDecimal(g.suite_num);
                        BigDecimal ET_target_SQL_num = ET_suitNum.multiply(ET_order_detail_num);
                        g.num = ET_target_SQL_num.toPlainString();
                    }
                    bundle.putParcelableArrayList("suit_goods_list", mGoodsList.get(position).suite_detail);
                    bundle.putInt("type", 3);
                    mView.goFragmentSafe(8, bundle);
                }
                break;
            default:
                super.onClick(id, obj);
                break;
        }
    }

    @Override
    public void delGoodsItemAt(int position) {
        super.delGoodsItemAt(position);
        // Indices shift after a delete, so the old selection could point at another row or past
        // the end.
        mSelectedPosition = -1;
    }

    /**
     * 未找到商品：选中的弱SN商品按扫描的码添加sn，否则提示未找到商品
     */
    private void dealNoGoods(String snCode) {
        Goods selectedGoods = null;
        // The bounds check keeps a stale index from reaching get().
        if (ListUtils.isNotEmpty(mGoodsList)
                && mSelectedPosition >= 0 && mSelectedPosition < mGoodsList.size()) {
            selectedGoods = mGoodsList.get(mSelectedPosition);
        }

        // 1. 弱SN商品，可以通过扫描sn码来增加商品数量
        if (selectedGoods != null && selectedGoods.WeakSNEnabled()) {
            // The unmatched code is taken as a new serial number for the selected weak-SN row.
            addSnGoods(selectedGoods, snCode);
            return;
        }

        // 2. 其他情况都需要提示，没找到商品
        mView.playSound(Constants.SOUND_ERROR);
        mView.toast(getString(R.string.stockout_examine_f_not_fount_goods_info));
    }

    /**
     * 处理搜索到的商品
     * <p>
     * 非sn商品：直接累加数量。带sn码：添加到当前选中的同规格商品。其他：新增或定位到对应商品。
     * <p>
     * 其中，还需要考虑，这件sn商品是否已经添加过
     */
    private void dealGoodsSearched(Goods goods) {
        // 1.当不是sn商品，直接处理成一次
        if (goods.isNotAllSN()) {
            // Goods without serial tracking go straight to quantity accumulation.
            dealOneGoods(goods);
            return;
        }

        // 2.当为sn商品，需要判断是否有选择
        if (StringUtils.isNotEmpty(goods.sn)) {
            // 2.1 扫描到sn码
            if (mSelectedPosition == -1) {
                // A serial code can only be added to a selected row, so nothing changes here.
                mView.toast(getString(R.string.crash_sale_f_select_sn_goods_first));
            } else {
                boolean checkSpecId = false;
                if (ListUtils.isNotEmpty(mGoodsList) && mSelectedPosition >= 0 && mSelectedPosition < mGoodsList.size()) {
                    // spec_id is compared ignoring case. A mismatch refuses the code instead of
                    // opening a new row.
                    checkSpecId = mGoodsList.get(mSelectedPosition).spec_id.equalsIgnoreCase(goods.spec_id);
                }
                if (!checkSpecId) {
                    mView.toast(getString(R.string.crash_sale_f_sn_goods_not_corresponding));
                    return;
                }
                // 此时添加到当前商品
                Goods currentGoods = mGoodsList.get(mSelectedPosition);
                addSnGoods(currentGoods, goods.sn);
            }
        } else {
            // 2.2 没有sn码。商品不存在时新增，itemPosition指向商品并选中这件商品
            int itemPosition = findMatchGoods(goods);
            if (itemPosition < 0) {
                goods.num = "0";
                goods.temp_src_price = getTempSrcPrice(goods);
                mGoodsList.add(goods);
                itemPosition = mGoodsList.size() - 1;
            }
            refreshSummary(itemPosition, getGoodsTotalNum());
        }
    }

    private void dealOneGoods(Goods ETGoods) {

        // One pass both sums the current quantities and finds the row with the same spec_id. This
        // uses case-sensitive equals, unlike findMatchGoods, and if several rows match, the last
        // one wins.
        int size = mGoodsList.size();
        String totalNum = "0";
        int position = 0;
        Goods selectedGoods = null;
        for (int i = 0; i < size; i++) {
            Goods g = mGoodsList.get(i);

            totalNum = DecimalMath.add(totalNum, g.num);
            if (g.spec_id.equals(ETGoods.spec_id)) {
                g.out_target_num = ETGoods.out_target_num;
                position = i;
                selectedGoods = g;
            }
        }

        if (selectedGoods == null) {
            selectedGoods = ETGoods;
            // A new row starts with the scanned quantity.
            selectedGoods.num = ETGoods.out_target_num;
            if(selectedGoods.is_suite == 1){
                // 套件 每一个详情为 每套里面的商品数量 需要乘以套件数量
                if(selectedGoods.suite_detail != null && selectedGoods.suite_detail.size()>0){
                    ArrayList<Goods> mList = selectedGoods.suite_detail;
                    for(Goods g : mList){
                        // Saves each detail's per-suite count before case 7 of onClick overwrites
                        // num with scaled totals.
                        g.suite_num = g.num;
                    }
                }
            }
            // ETGoods is the same object as selectedGoods, so the row added here is the one priced
            // below.
            mGoodsList.add(ETGoods);
            position = mGoodsList.size() - 1;
        } else {
            // The existing row's out_target_num was just set from the scan, so this adds the
            // scanned quantity to its num.
            selectedGoods.addNum(selectedGoods.out_target_num);
        }

        selectedGoods.temp_src_price = getTempSrcPrice(selectedGoods);
        // totalNum was summed before this scan, so the scanned amount is added once. For example,
        // with rows of 2 and 5 and a scan of 3 on the first row, the loop gives 7 and the result
        // is 10.
        totalNum = DecimalMath.add(totalNum, selectedGoods.out_target_num);
        refreshSummary(position, totalNum);
    }

    /**
     * Returns the first index whose spec_id matches ignoring case, or -1 when there is no match or
     * the list is empty.
     */
    private int findMatchGoods(Goods goods) {
        if (ListUtils.isNotEmpty(mGoodsList)) {
            for (int i = 0; i < mGoodsList.size(); i++) {
                if (goods.spec_id.equalsIgnoreCase(mGoodsList.get(i).spec_id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void refreshSummary(int position, String totalNum) {

        // Selects the affected row, so the next serial scan goes to it.
        mSelectedPosition = position;
        mView.refreshGoodsList(mSelectedPosition);
        mView.setSelectedPosition(mSelectedPosition);

        // The kind count is the number of rows, not the number of distinct spec_ids.
        String goodsKindNum = getString(R.string.goods_f_tag_goods_kind_num_colon)
                + mGoodsList.size();
        String goodsTotalNum = getString(R.string.goods_f_tag_goods_total_num_colon)
                + StringUtils.format(totalNum);
        mView.refreshSummaryView(goodsKindNum, goodsTotalNum);
    }

    /**
     * 添加一个sn商品：修改数量，并且添加一条sn【扫描】商品
     */
    private void addSnGoods(Goods selectedGoods, String snCode) {
        // sn_list is created on first use, so the add below never hits null.
        if (selectedGoods.sn_list == null) {
            selectedGoods.sn_list = new ArrayList<String>();
        }

        // A code already in the list is refused, and the quantity stays unchanged.
        boolean hasAddSN = ListUtils.isNotEmpty(selectedGoods.sn_list)
                && hasAddSn(snCode, selectedGoods.sn_list);

        if (hasAddSN) {
            mView.toast(getString(R.string.crash_sale_f_sn_goods_repeat_add));
        } else {
            selectedGoods.sn_list.add(snCode);
            // num跟随sn的数量
            selectedGoods.num = String.valueOf(selectedGoods.sn_list.size());
            // Refreshes with mSelectedPosition, which is the index of selectedGoods in both
            // callers.
            refreshSummary(mSelectedPosition, getGoodsTotalNum());
        }
    }

    /**
     * Sums num as decimal strings. An empty list gives "0".
     */
    private String getGoodsTotalNum() {
        String totalNum = "0";
        if (ListUtils.isNotEmpty(mGoodsList)) {
            for (Goods g : mGoodsList) {
                totalNum = DecimalMath.add(totalNum, g.num);
            }
        }
        return totalNum;
    }

    /**
     * Maps price_type 1 to 5 onto the price fields; for example, 2 picks wholesale_price. Any
     * other value gives "0".
     */
    private String getTempSrcPrice(Goods goods) {
        String price;
        switch (info.price_type){
            case 1:
                price = goods.retail_price;
                break;
            case 2:
                price = goods.wholesale_price;
                break;
            case 3:
                price = goods.market_price;
                break;
            case 4:
                price = goods.member_price;
                break;
            case 5:
                price = goods.lowest_price;
                break;
            default:
                price = "0";
        }
        return price;
    }

    /**
     * 判断是否已添加sn
     */
    private boolean hasAddSn(String snCode, List<String> snList) {
        for (String sn : snList) {
            if (sn.equals(snCode)) {
                return true;
            }
        }
        return false;
    }
}
