/*
 * Collects scanned goods into a list with a check quantity for each item, then registers them as a
 * custom performance. A barcode from the start bundle or from a later scan goes to the
 * GoodsSearcher, which is built with this presenter, and afterSearchedOneGoods merges each found
 * goods into mGoodsList by spec_no, adding to its check_num according to mBarcodeNumType. Each
 * change to the list is followed by a view refresh and by calculateSummaryInfo, which rebuilds
 * mGoodsCount. submit then sends the list through the repository, and SubmitCallback handles the
 * reply.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.ICustomPerformanceGoodsPresenter;
import com.telvodor.pda2.library.view.ICustomPerformanceGoodsView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class CustomPerformanceGoodsPresenter extends BasePresenter2<ICustomPerformanceGoodsView> implements ICustomPerformanceGoodsPresenter {

    /**
     * Holds one entry per spec_no. getShowGoodsData returns this same list, so the view reads the
     * presenter's live data, and positions sent from the view index into it.
     */
    private ArrayList<Goods> mGoodsList;
    protected GoodsSearcher mGoodsSearchUtils;
    /**
     * 条码数量类型，1：扫码数量1     2：目标数量  3：缺货数量
     */
    int mBarcodeNumType = 1;



    /**
     * 商品总数
     */
    String mGoodsCount;

    /**
     * The serial-number goods whose SN selection dialog was last opened by onGoodsItemClick;
     * deleteSN removes entries from its sn_list, so that dialog must have been opened first.
     */
    private Goods mSnTemp = null;

    /**
     * employeeNo, performanceId and orderType are read from the start bundle and passed unchanged
     * to registerCustomPerformance on submit.
     */
    String employeeNo;

    String performanceId;

    String orderType;



    public CustomPerformanceGoodsPresenter(ICustomPerformanceGoodsView view) {
        super(view);
        mGoodsSearchUtils = new GoodsSearcher(view, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
        mGoodsList = new ArrayList<>();
    }


    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Suite goods are rejected before any list change, so nothing is added or counted for
        // them.
        if (goods.is_suite == 1) {
            mView.toast(getString(R.string.goods_f_not_support_suit_now));
            return;
        }
        // A serial-number goods without a scanned sn cannot be counted, because each unit is
        // tracked by its sn.
        if (goods.SnOrDoubleEnabled()) {
            if (StringUtils.isEmpty(goods.sn)) {
                mView.toast(getString(R.string.goods_f_please_scan_serial_number));
                return;
            }
        }
        //列表中是否有相同商品
        Goods listGoods = null;
        // The first entry with an equal spec_no is taken; matching is exact and case-sensitive,
        // unlike the sn check further down.
        for (int i = 0, size = mGoodsList.size(); i < size; i++) {
            Goods temp = mGoodsList.get(i);
            //列表已存在相同商品
            if (temp.spec_no.equals(goods.spec_no)) {
                listGoods = temp;
                break;
            }
        }
        //列表中没有相同商品
        if (listGoods == null) {
            //序列号商品
            if (goods.SnOrDoubleEnabled()) {
                // A new serial-number entry starts at a quantity of 1 with its single sn, no
                // matter which barcode quantity type is set.
                if (goods.sn_list == null) {
                    goods.sn_list = new ArrayList<>();
                }
                goods.check_num = "1";
                goods.sn_list.add(goods.sn);
            } else {
                //根据条码数量类型，对复核数量做不同处理
                switch (mBarcodeNumType) {
                    case 1:
                        goods.check_num = "1";
                        break;
                    case 2:
                        goods.check_num = goods.target_num;
                        break;
                    case 3:
                        goods.check_num = goods.out_target_num;
                        break;
                }
            }
            // The searched object itself becomes the list entry, so later scans of the same
            // spec_no update this instance.
            mGoodsList.add(goods);
        } else {
            //序列号商品
            if (listGoods.SnOrDoubleEnabled()) {
                // An existing entry with no sn list is restarted at 1 with only the new sn, rather
                // than having 1 added to its old quantity.
                if (listGoods.sn_list == null) {
                    listGoods.sn_list = new ArrayList<>();
                    listGoods.check_num = "1";
                    listGoods.sn_list.add(goods.sn);
                } else {
                    boolean snFlag = false;
                    // The sn is compared ignoring case. A repeated sn only shows a toast and
                    // leaves both the list and the quantity unchanged.
                    for (int i = 0; i < listGoods.sn_list.size(); i++) {
                        if (listGoods.sn_list.get(i).equalsIgnoreCase(goods.sn)) {
                            mView.toast(getString(R.string.goods_f_the_serial_number_has_been_scanned));
                            snFlag = true;
                        }
                    }
                    if (!snFlag) {
                        listGoods.sn_list.add(goods.sn);
                        listGoods.addCheckNum("1");
                    }
                }
            } else {
                //根据条码数量类型，对复核数量做不同处理
                switch (mBarcodeNumType) {
                    case 1:
                        listGoods.addCheckNum("1");
                        break;
                    case 2:
                        listGoods.addCheckNum(goods.target_num);
                        break;
                    case 3:
                        listGoods.addCheckNum(goods.out_target_num);
                        break;
                }
            }
            //取相同商品
            goods = listGoods;
        }
        int pos = mGoodsList.indexOf(goods);
        mView.refreshListViewWithP(pos);
        calculateSummaryInfo();
    }

    /**
     * 计算汇总数量
     */
    protected void calculateSummaryInfo() {
        // Rebuilt from zero on every call, so the total always matches the list after adds, edits
        // and deletions. For example, check_num values "1" and "3" give "4".
        mGoodsCount = "0";
        StreamSupport.stream(mGoodsList).forEach(goods -> {
            accumulateCheckNum(goods);
        });
        mView.refreshSummaryView(mGoodsCount);
    }

    private void accumulateCheckNum(Goods goods) {
        // Adds the numeric strings with DecimalMath, so the running total is kept as a string like
        // check_num itself.
        mGoodsCount = DecimalMath.add(mGoodsCount, goods.check_num);
    }

    /**
     * Negative values are ignored without a message. Text that does not parse as a number shows a
     * toast and leaves the quantity unchanged.
     */
    @Override
    public void changeGoodsNum(Goods goods, String num) {
        try {
            // The value is only parsed to reject text that is not a number or is negative; the
            // original string is what gets stored.
            if (Float.valueOf(num) < 0) {
                return;
            }
        } catch (NumberFormatException e) {
            mView.toast(getString(R.string.goods_f_input_num_too_large));
            return;
        }
        goods.check_num = num;
        int pos = mGoodsList.indexOf(goods);
        mView.refreshListViewWithP(pos);
        calculateSummaryInfo();
    }

    public void delGoodsItem(int pos) {
        // pos comes from the view's delete confirmation and indexes mGoodsList directly.
        mGoodsList.remove(pos);
        mView.refreshListView();
        calculateSummaryInfo();
    }

    @Override
    public List<Goods> getShowGoodsData() {
        return mGoodsList;
    }

    @Override
    public void initWithData1(Bundle data) {
        String barcode = data.getString("barcode");
        employeeNo = data.getString("employee_no");
        performanceId = data.getString("performance_id");
        orderType = data.getString("order_type");
        if (orderType != null) {
            // Order types 7, 9, 11 and 12 take the target quantity for each scan, types 8 and 10
            // take the out-of-target quantity, and any other type counts 1. If the bundle has no
            // order type, the default of 1 is kept.
            if ("7".equals(orderType) || "9".equals(orderType) || "11".equals(orderType) || "12".equals(orderType)) {
                mBarcodeNumType = 2;
            } else if ("8".equals(orderType) || "10".equals(orderType)) {
                mBarcodeNumType = 3;
            } else {
                mBarcodeNumType = 1;
            }
        }
        // Searches the barcode passed in the bundle right away; an empty one is ignored by
        // onScanBarcode.
        onScanBarcode(barcode);
    }

    @Override
    public boolean onBackPressed() {
        // Counts only the entries with a quantity above zero. For example, quantities "0" and "3"
        // give 1, which opens the exit prompt.
        long count = StreamSupport.stream(mGoodsList).filter(goods -> DecimalMath.compare(goods.check_num, "0") > 0).count();
        if (count > 0) {
            // The dialog uses code 1, so confirming it reaches onConfirmClick case 1 and closes
            // the view. Returning true keeps the back press from doing anything else.
            mView.popConfirmDialog(1, String.format(getString(R.string.perform_register_f_confirm_exit_prompt), count));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(int from, String arg) {
        // The from codes are 1 for submit, 2 for deleting a goods row, 3 for deleting a serial
        // number and 4 for reset. Codes 2 and 3 carry an index as arg.
        switch (from) {
            //删除商品
            case 2:
                int pos;
                try {
                    pos = Integer.parseInt(arg);
                } catch (NumberFormatException e) {
                    mView.toast(getString(R.string.perform_register_f_info_exception));
                    return;
                }
                delGoodsItem(pos);
                break;
            //提交
            case 1:
                submit();
                break;
            //重置
            case 4:
                if (mGoodsList == null || mGoodsList.size() == 0) {
                    return;
                }
                // Reset only asks for confirmation here; the list is cleared in onConfirmClick
                // with the same code 4.
                mView.popConfirmDialog(from, getString(R.string.base_goods_list_f_sure_reset));
                break;
            //删除序列号
            case 3:
                deleteSN(Integer.parseInt(arg));
                break;
        }
    }

    @Override
    public void onConfirmClick(int from) {
        switch (from) {
            //返回
            case 1:
                mView.endSelf();
                break;
            //重置
            case 4:
                if (mGoodsList == null || mGoodsList.size() == 0) {
                    return;
                }
                // The summary view is set to "0" directly instead of through calculateSummaryInfo.
                mGoodsList.clear();
                mView.refreshListView();
                mView.refreshSummaryView("0");
                break;
        }
    }

    @Override
    public void onGoodsItemClick(int position, boolean isDel) {
        Goods goods = mGoodsList.get(position);
        if (isDel) {
            // For serial-number goods, deleting means removing single serial numbers from a
            // selection dialog, not removing the whole row.
            if (goods.SnOrDoubleEnabled()) {
                if (goods.sn_list == null) {
                    goods.sn_list = new ArrayList<>();
                }
                mSnTemp = goods;
                // The dialog receives a copy of the sns as an array, so its positions match
                // sn_list, and deleteSN uses them.
                String[] snList = StreamSupport.stream(goods.sn_list).toArray(String[]::new);
                mView.popSelectSnDialog(snList);
            } else {
                mView.popGoodsDeleteConfirmDialog(position, String.format(getString(R.string.return_area_picking_f_sure_delete_goods), goods.spec_no, goods.goods_name, goods.spec_name));
            }

        } else {
            // The quantity of serial-number goods follows the number of scanned sns, so it cannot
            // be edited by hand.
            if (goods.SnOrDoubleEnabled()) {
                mView.toast(getString(R.string.goods_f_sn_goods_cannot_modify_quantity));
                return;
            }
            mView.popItemEditDialog(getString(R.string.transfer_billing_f_change_num), goods);
        }
        mView.refreshListViewWithP(position);
        calculateSummaryInfo();
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        // mWarehouse comes from the base presenter. The empty second argument is passed as it
        // stands.
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
    }

    private void deleteSN(int pos) {
        // pos indexes the sn array shown by the dialog that onGoodsItemClick opened for mSnTemp.
        // Each removed sn lowers the quantity by one.
        mSnTemp.sn_list.remove(pos);
        mSnTemp.subtractCheckNum("1");
        mView.refreshListViewWithP(mGoodsList.indexOf(mSnTemp));
        calculateSummaryInfo();
    }

    public void submit() {
        if (null == mGoodsList || mGoodsList.size() == 0) {
            mView.toast(getString(R.string.perform_register_f_please_add_goods_first));
            return;
        }
        // mGoodsCount holds the last calculateSummaryInfo total, so a list whose quantities are
        // all zero is refused.
        if (DecimalMath.compare("0", mGoodsCount) == 0) {
            mView.toast(getString(R.string.perform_register_f_register_at_least_one_goods));
            return;
        }
        mView.showLoadingView(true);
        List<Map> goodsList = new ArrayList<>();
        // Each entry is sent as spec_id, its check_num and its sn_list, which may be null for
        // goods without serial numbers.
        for (Goods goods : mGoodsList) {
            Map map = new HashMap();
            map.put("spec_id", goods.spec_id);
            map.put("num", goods.check_num);
            map.put("sn_list", goods.sn_list);
            goodsList.add(map);
        }
        mRepository.registerCustomPerformance(employeeNo, mWarehouse.warehouse_id, performanceId, orderType, "3", "", "0", goodsList, new SubmitCallback(this));
    }
}
