/*
 * Drives a screen where the goods of one loaded order are registered, either by scanning barcodes
 * or by editing quantities, building up each line's check_num against its num. initWithData picks
 * a barcode-quantity mode from the order type and requests the order. OrderLoadCallback then fills
 * mGoodsList, mOrderId and mTotalNum directly on this presenter. Scanned barcodes go to
 * GoodsSearcher, afterSearchedOneGoods matches a found goods to an order line by spec_no, and
 * every change refreshes that row and recomputes mGoodsCount. submit sends only lines with a
 * nonzero check_num.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.ICustomPerformanceOrderAndGoodsPresenter;
import com.telvodor.pda2.library.view.ICustomPerformanceOrderAndGoodsView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;

import com.telvodor.pda2.library.utils.MathUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.function.Consumer;
import java8.util.function.IntFunction;
import java8.util.function.Predicate;
import java8.util.stream.StreamSupport;

public class CustomPerformanceOrderAndGoodsPresenter extends BasePresenter2<ICustomPerformanceOrderAndGoodsView>
        implements ICustomPerformanceOrderAndGoodsPresenter {

    private String orderNo;
    private String employeeNo;
    private String performanceId;
    /**
     * Package-private so OrderLoadCallback can write them. mTotalNum is a decimal string that the
     * callback adds onto.
     */
    String mOrderId = "0";
    String mTotalNum = "0";
    private String orderType;
    private String mGoodsCount;
    /**
     * Mode 1 adds one per scan, mode 2 adds the scanned goods' target_num, and mode 3 adds its
     * out_target_num. Modes 2 and 3 also require serial numbers for goods whose SnOrDoubleEnabled
     * is true.
     */
    private int mBarcodeNumType;

    protected GoodsSearcher mGoodsSearchUtils;
    /**
     * Replaced by the response's list when the order loads, so a reference taken earlier from
     * getShowGoodsData still points at this empty initial list.
     */
    ArrayList<Goods> mGoodsList;

    /**
     * The goods whose serial-number dialog was opened last. deleteSN works on it, so
     * onGoodsItemClick must have set it before onClick arrives with id 3.
     */
    private Goods mSnTemp = null;

    public CustomPerformanceOrderAndGoodsPresenter(ICustomPerformanceOrderAndGoodsView view) {
        super(view);
        mBarcodeNumType = 1;
        mGoodsSearchUtils = new GoodsSearcher(view, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
        mGoodsList = new ArrayList<>();
    }

    @Override
    public void initWithData(Bundle bundle) {
        orderNo = bundle.getString("barcode");
        employeeNo = bundle.getString("employee_no");
        performanceId = bundle.getString("performance_id");
        orderType = bundle.getString("order_type");

        // A null order type keeps the constructor's mode 1. Traced: "9" gives mode 2, "13" gives
        // mode 3, and any other value such as "1" gives mode 1.
        if (orderType != null) {
            if ("7".equals(orderType) || "9".equals(orderType) || "11".equals(orderType) || "12".equals(orderType)) {
                mBarcodeNumType = 2;
            } else if ("8".equals(orderType) || "10".equals(orderType) || "13".equals(orderType)) {
                mBarcodeNumType = 3;
            } else {
                mBarcodeNumType = 1;
            }
        }
        // OrderLoadCallback hides the loading view on both success and error.
        mView.showLoadingView(true);
        mRepository.queryCustomPerformanceOrder(mWarehouse.warehouse_id,
                performanceId,
                orderType,
                orderNo,
                new OrderLoadCallback(this));
    }

    @Override
    public List<Goods> getShowGoodsData() {
        return mGoodsList;
    }

    @Override
    public boolean onBackPressed() {
        // Counts the lines with check_num above zero. If any exist, the back press is consumed and
        // confirm dialog 1 opens; confirming it ends the screen through onConfirmClick.
        long checkedCount = StreamSupport.stream(mGoodsList).filter(new Predicate<Goods>() {
            @Override
            public boolean test(Goods value) {
                if (MathUtils.compare(value.check_num, "0") > 0) {
                    return true;
                }
                return false;
            }
        }).count();
        if (checkedCount > 0) {
            mView.popConfirmDialog(1, String.format(getString(R.string.perform_register_f_confirm_exit_prompt), checkedCount));
            return true;
        }
        return false;
    }

    @Override
    public void onScanBarcode(String barcode) {
        // Empty scans are ignored. The search uses warehouse_no, while the order query uses
        // warehouse_id.
        if (StringUtils.isEmpty(barcode)) {
            return;
        }

        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        if (goods.is_suite == 1) {// 这里过滤组合装产品
            mView.toast(getString(R.string.goods_f_not_support_suit_now));
            return;
        }

        // In modes 2 and 3, a serial-tracked goods that arrives without an sn is rejected before
        // anything is counted.
        if (mBarcodeNumType != 1) {
            if (goods.SnOrDoubleEnabled() && StringUtils.isEmpty(goods.sn)) {
                mView.toast(getString(R.string.goods_f_please_scan_serial_number));
                return;
            }
        }

        // Linear search on spec_no where the first match wins. A scanned goods whose spec_no is
        // not among the order lines is rejected.
        Goods findGoods = null;
        int size = mGoodsList.size();
        for (int i = 0; i < size; i++) {
            Goods localGoods = mGoodsList.get(i);
            if (localGoods.spec_no.equals(goods.spec_no)) {
                findGoods = localGoods;
                break;
            }
        }


        if (findGoods == null) {
            mView.toast(getString(R.string.goods_f_scanned_goods_non_existent_current_order));
            return;
        }

        if (mBarcodeNumType != 1) {
            if (findGoods.SnOrDoubleEnabled()) {
                // A serial line is full once check_num equals num. For example, with num "3" and
                // check_num "3", the scan is refused.
                long diffNum = MathUtils.compare(findGoods.check_num, findGoods.num);
                if (diffNum == 0) {
                    mView.toast(getString(R.string.perform_register_f_too_many_registrations));
                    return;
                }
                // The first serial sets check_num to "1" directly instead of adding to it.
                if (findGoods.sn_list == null) {
                    findGoods.sn_list = new ArrayList<>();
                    findGoods.check_num = "1";
                    findGoods.sn_list.add(goods.sn);
                } else {
                    // A serial already in the list, compared ignoring case, is not added, and
                    // check_num stays unchanged.
                    boolean exists = false;
                    for (int i = 0; i < findGoods.sn_list.size(); i++) {
                        if (findGoods.sn_list.get(i).equalsIgnoreCase(goods.sn)) {
                            mView.toast(getString(R.string.goods_f_the_serial_number_has_been_scanned));
                            exists = true;
                        }
                    }
                    if (!exists) {
                        findGoods.sn_list.add(goods.sn);
                        findGoods.addCheckNum("1");
                    }
                }
            } else {
                // For a line without serials, the increment depends on the mode, and the result is
                // capped at num. Example in mode 2: num "5", check_num "4" and target_num "3" give
                // 7, which triggers the toast and is clamped back to 5.
                switch (mBarcodeNumType) {
                    case 1:
                        findGoods.addCheckNum("1");
                        break;
                    case 2:
                        findGoods.addCheckNum(goods.target_num);
                        break;
                    case 3:
                        findGoods.addCheckNum(goods.out_target_num);
                        break;
                }
                if (Goods.compare(findGoods.check_num, findGoods.num) == 1) {
                    mView.toast(getString(R.string.perform_register_f_too_many_registrations));
                    findGoods.check_num = findGoods.num;
                }
            }
        } else {
            // In mode 1, every line counts one per scan, serial-tracked ones included, and no
            // serial is recorded.
            switch (mBarcodeNumType) {
                case 1:
                    findGoods.addCheckNum("1");
                    break;
                case 2:
                    findGoods.addCheckNum(goods.target_num);
                    break;
                case 3:
                    findGoods.addCheckNum(goods.out_target_num);
                    break;
            }
            if (Goods.compare(findGoods.check_num, findGoods.num) == 1) {
                mView.toast(getString(R.string.perform_register_f_too_many_registrations));
                findGoods.check_num = findGoods.num;
            }
        }

        // indexOf relies on equals to locate the row, so only that row is redrawn.
        int pos = mGoodsList.indexOf(findGoods);

        mView.refreshListViewWithP(pos);
        calculateSummaryInfo();
    }


    @Override
    public void onGoodsItemClick(int pos, boolean byScan) {
        Goods goods = mGoodsList.get(pos);

        // A scan-triggered click on a serial line opens a dialog listing its serials and remembers
        // the line in mSnTemp. A null sn_list is created first so the dialog receives an empty
        // array.
        if (mBarcodeNumType != 1) {
            if (byScan && goods.SnOrDoubleEnabled()) {
                if (goods.sn_list == null) {
                    goods.sn_list = new ArrayList<>();
                }
                mSnTemp = goods;

                String[] snArray = StreamSupport.stream(goods.sn_list).toArray(new IntFunction<String[]>() {
                    @Override
                    public String[] apply(int value) {
                        return new String[value];
                    }
                });
                mView.popSelectSnDialog(snArray);
            }
        }

        // A manual tap opens the quantity edit dialog. In modes 2 and 3, serial lines are refused
        // because their count follows their serial list.
        if (!byScan) {
            if (mBarcodeNumType != 1 && goods.SnOrDoubleEnabled()) {
                mView.toast(getString(R.string.goods_f_sn_goods_cannot_modify_quantity));
                return;
            }

            mView.popItemEditDialog(getString(R.string.transfer_billing_f_change_num), goods);
        }

        // Runs for every path that does not return, including a manual tap that only opened the
        // edit dialog.
        mView.refreshListViewWithP(pos);
        calculateSummaryInfo();
    }


    @Override
    public void onClick(int id, String arg) {
        if (id == 1) {
            submit();
        } else if (id == 3) {
            // arg is a position in mSnTemp.sn_list; Integer.parseInt throws on non-numeric text.
            deleteSN(Integer.parseInt(arg));
        }
    }

    @Override
    public void onConfirmClick(int id) {
        if (id == 1) {
            mView.endSelf();
        }
    }

    @Override
    public void changeGoodsNum(Goods goods, String num) {
        // Negative input is ignored without a message. Unparsable text gets the "too large" toast.
        try {
            // Checks that the text parses as a number that is not negative. The raw string is
            // what gets stored.
            if (Float.valueOf(num) < 0) {
                return;
            }
        } catch (NumberFormatException e) {
            mView.toast(getString(R.string.goods_f_input_num_too_large));
            return;
        }
        // The raw input is capped at num, the same way scans are.
        goods.check_num = num;
        if (Goods.compare(goods.check_num, goods.num) == 1) {
            mView.toast(getString(R.string.perform_register_f_too_many_registrations));
            goods.check_num = goods.num;
        }

        int pos = mGoodsList.indexOf(goods);

        mView.refreshListViewWithP(pos);
        calculateSummaryInfo();
    }

    private void deleteSN(int pos) {
        // Removes the serial at that position and lowers check_num by one, which keeps the count
        // equal to the list size for serial lines.
        mSnTemp.sn_list.remove(pos);
        mSnTemp.subtractCheckNum("1");
        mView.refreshListViewWithP(mGoodsList.indexOf(mSnTemp));
        calculateSummaryInfo();
    }

    protected void calculateSummaryInfo() {
        // Resets the total and then sums every line's check_num as decimal strings. The view shows
        // the result, and submit uses it to require at least one registered unit.
        mGoodsCount = "0";
        StreamSupport.stream(mGoodsList).forEach(new Consumer<Goods>() {
            @Override
            public void accept(Goods goods) {
                accumulateCheckNum(goods);
            }
        });
        mView.refreshSummaryView(mGoodsCount);
    }

    private void accumulateCheckNum(Goods goods) {
        mGoodsCount = MathUtils.add(mGoodsCount, goods.check_num);
    }

    public void submit() {
        if (mGoodsList == null || mGoodsList.size() == 0) {
            mView.toast(getString(R.string.perform_register_f_please_add_goods_first));
            return;
        }

        if (MathUtils.compare("0", mGoodsCount) == 0) {
            mView.toast(getString(R.string.perform_register_f_register_at_least_one_goods));
            return;
        }
        mView.showLoadingView(true);

        List<Map> spec_list = new ArrayList<>(); // one more data translation when submit
        Map<String, Object> spec_map;
        // Lines with a zero check_num are skipped. Each payload entry carries spec_id, check_num
        // as num, and sn_list, which stays null for lines that never had serials.
        for (Goods goods : mGoodsList) {
            if (MathUtils.compare(goods.check_num, "0") == 0) {
                continue;
            }
            spec_map = new HashMap<>();
            spec_map.put("spec_id", goods.spec_id);
            spec_map.put("num", goods.check_num);
            spec_map.put("sn_list", goods.sn_list);
            spec_list.add(spec_map);
        }

        // an empty order id is sent as "0"
        if (StringUtils.isEmpty(mOrderId)) {
            mOrderId = "0";
        }
        // The loading view stays shown here; the outcome is handled by
        // CustomPerformanceOrderAndGoodsSubmitCallback, which holds this presenter.
        mRepository.registerCustomPerformance(
                employeeNo,
                mWarehouse.warehouse_id,
                performanceId,
                orderType,
                "2",
                orderNo,
                mOrderId,
                spec_list,
                new CustomPerformanceOrderAndGoodsSubmitCallback(this));
    }

}
