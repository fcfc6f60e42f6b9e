/*
 * Drives a screen for printing the logistics orders of one pick list. The orders arrive through
 * initWithValue, either as a list or inside a Bundle, and are kept whole in mAllSortingOrderList,
 * while mTmpOrderList holds the subset currently shown; positions passed to onClick index into
 * that shown subset. Searching narrows the shown subset, refreshing reloads the whole list through
 * the repository, and printing hands a list of orders to dialog 26: one chosen order, every
 * unprinted order, or the unprinted orders in a sequence range checked by submit. initWithValue
 * must run first, since the other calls read both lists.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.Constants;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderPrintDetailPresent extends BasePresenter {
    /**
     * Full order list; the Bundle and refresh paths sort it ascending by picklist_seq, and submit
     * relies on that order for its first and last bounds.
     */
    List<SortingOrder> mAllSortingOrderList;
    private String mPickListNo;
    /**
     * Orders currently shown; it is null until initWithValue runs.
     */
    private List<SortingOrder> mTmpOrderList;

    public OrderPrintDetailPresent(MVPView mvpView) {
        super(mvpView);
    }

    /**
     * values[0] is either a ready list of orders or a Bundle holding "order" and "picklist_no". If
     * either Bundle entry is empty, the call only plays sound 4 and toasts, and the lists stay
     * empty.
     */
    @Override
    public void initWithValue(Object... values) {
        if (values[0] instanceof List) {
            // The passed list itself is kept and is not sorted here.
            mAllSortingOrderList = (List<SortingOrder>) values[0];
            if (mTmpOrderList == null) {
                mTmpOrderList = new ArrayList<>();
            }
            // addAll appends, so anything already in the shown list stays in it.
            mTmpOrderList.addAll(mAllSortingOrderList);
        } else {
            Bundle bundle = (Bundle) values[0];
            // Both lists are created before the check, so later calls find empty lists rather than
            // null even after the error toast.
            mTmpOrderList = new ArrayList<>();
            mAllSortingOrderList = new ArrayList<>();
            if (bundle.getParcelableArrayList("order").size() == 0 || StringUtils.isEmpty(bundle.getString("picklist_no"))) {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.missing_order_print_f_order_is_empty), true);
            } else {
                mAllSortingOrderList = bundle.getParcelableArrayList("order");
                mPickListNo = bundle.getString("picklist_no");
                Collections.sort(mAllSortingOrderList, (o1, o2) -> o1.picklist_seq - o2.picklist_seq);

                mTmpOrderList.addAll(mAllSortingOrderList);
                // View code 1 is used for this first fill, while searches refresh with code 0.
                mView.refreshView(1, mTmpOrderList);
            }
        }
    }

    @Override
    public void onClick(int viewId, Object data) {
        switch (viewId) {
            case 1:
                searchSortingOrder(String.valueOf(data));
                break;
            case 2:
                referList();
                break;
            case 6: // 打印单条指定单据
                List<SortingOrder> list = new ArrayList<>();
                // data is a position in the shown list, not in the full list.
                list.add(mTmpOrderList.get((int) data));
                mView.popDialog(26, list);
                break;
            case 7:
                checkSortingOrder(data);
                break;
            case 61:
                printNotPrintedOrder();
                break;
            default:
                super.onClick(viewId, data);
                break;
        }
    }

    /**
     * 检验单据并弹出确认框
     */
    private void checkSortingOrder(Object data) {
        // position indexes the shown list, as in onClick case 6.
        int position = (int) data;
        SortingOrder sortingOrder = mTmpOrderList.get(position);
        if (sortingOrder.logistics_print_status == 2) {
            mView.toast(getString(R.string.missing_order_print_f_select_logistics_orders_printed));
        } else if (sortingOrder.logistics_print_status == 3) {
            mView.toast(getString(R.string.missing_order_print_f_select_logistics_orders_not_need_print));
        } else {
            String message = String.format(getString(R.string.missing_order_print_f_sure_print_info), sortingOrder.picklist_seq, sortingOrder.stockout_no);
            // The confirmation dialog gets the position back with the message so the confirmed
            // order can be located again.
            mView.popDialog(0, new Object[]{data, message});
        }
    }

    /**
     * 打印未打印的订单
     */
    private void printNotPrintedOrder() {

        List<SortingOrder> list = new ArrayList<>();

        // This scans the full list, ignoring any search filter, and treats logistics_print_status
        // 0 as not yet printed.
        for (SortingOrder sortingOrder : mAllSortingOrderList) {
            if (sortingOrder.logistics_print_status == 0) {
                list.add(sortingOrder);
            }
        }

        if (list.size() == 0) {
            mView.toast(getString(R.string.missing_order_print_f_all_logistics_orders_printed_finished));
        } else {
            mView.popDialog(26, list);
        }
    }

    /**
     * 刷新箱单列表
     */
    private void referList() {
        // OrderListLoadResult replaces the full list on success and then resets the filter through
        // searchSortingOrder("").
        mRepository.queryPickingListForPrint("", mPickListNo, "", new OrderListLoadResult(this));
    }

    /**
     * An empty argument shows every order; otherwise the text must equal the decimal form of a
     * picklist_seq, so "7" matches 7 but "07" matches nothing, and no match leaves the shown list
     * empty.
     */
    final void searchSortingOrder(String sorting_seq) {
        List<SortingOrder> list = new ArrayList<>();
        if (!StringUtils.isEmpty(sorting_seq)) {
            for (SortingOrder sortingOrder : mAllSortingOrderList) {
                if (sorting_seq.equals("" + sortingOrder.picklist_seq)) {
                    list.add(sortingOrder);
                    // Only the first order with that sequence is kept.
                    break;
                }
            }
            mTmpOrderList.clear();
            mTmpOrderList.addAll(list);
        } else {
            mTmpOrderList.clear();
            mTmpOrderList.addAll(mAllSortingOrderList);
        }
        mView.refreshView(0, mTmpOrderList);
    }

    @Override
    public void submit(Object... values) {
        if (mTmpOrderList.size() == 0) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.missing_order_print_f_order_empty_cannot_print_accurately), true);
            return;
        }
        // values[0] and values[1] are the typed start and end; a null value becomes the text
        // "null", which passes the emptiness check and then fails parsing.
        String sortSerStart = String.valueOf(values[0]);
        if (StringUtils.isEmpty(sortSerStart)) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.missing_order_print_f_start_value_not_empty), true);
            return;
        }

        String sortSerEnd = String.valueOf(values[1]);
        if (StringUtils.isEmpty(sortSerEnd)) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.missing_order_print_f_end_value_not_empty), true);
            return;
        }

        int start;
        int end;

        try {
            start = Integer.valueOf(sortSerStart);
            end = Integer.valueOf(sortSerEnd);
        } catch (NumberFormatException e) {
            mView.toast(getString(R.string.goods_f_input_num_too_large));
            return;
        }

        // With the full list sorted ascending, its first and last entries give the lowest and
        // highest sequences allowed.
        if (start < mAllSortingOrderList.get(0).picklist_seq) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.missing_order_print_f_start_value_is_too_small), true);
            return;
        }

        if (start > end) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.missing_order_print_f_start_value_more_than_end_value), true);
            return;
        }

        if (end > mAllSortingOrderList.get(mAllSortingOrderList.size() - 1).picklist_seq) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.missing_order_print_f_end_value_too_large), true);
            return;
        }

        int index_s = searchOrder(start);
        int index_e = searchOrder(end);
        // searchOrder returns the list size when a sequence is absent, so this rejects gaps such
        // as 3 in the sequences 1, 2, 4.
        if (index_s == mAllSortingOrderList.size() || index_e == mAllSortingOrderList.size()) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.missing_order_print_f_start_value_or_end_value_not_exist), true);
            return;
        }

        // When a search has narrowed the view to one order, the range must be exactly that order's
        // sequence.
        if (mTmpOrderList.size() == 1) {
            if (end - start != 0) {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.missing_order_print_f_print_more_than_current_list), true);
                return;
            } else {
                if (start != mTmpOrderList.get(0).picklist_seq) {
                    mView.playSound(Constants.SOUND_ERROR);
                    mView.toast(getString(R.string.missing_order_print_f_sequence_number_not_exist), true);
                    return;
                }
            }
        }

        List<SortingOrder> list = new ArrayList<>();
        // Both branches add an order exactly when its status is 0, so the result is every
        // unprinted order from index_s through index_e; start only counts upward and does not
        // change which orders are taken. For example, with sequences 1 to 5 and statuses 0, 2, 0,
        // 0, 1, a range of 2 to 4 covers indices 1 to 3 and yields the orders with sequences 3 and
        // 4.
        for (int i = index_s; i <= index_e; i++) {
            if (start == mAllSortingOrderList.get(i).picklist_seq) {
                if (mAllSortingOrderList.get(i).logistics_print_status == 0) {
                    list.add(mAllSortingOrderList.get(i));
                    start++;
                } else {
                    start++;
                }
            } else {
                // The sequence of order i is fixed, so this runs at most once.
                while (start == mAllSortingOrderList.get(i).picklist_seq) {
                    start++;
                }
                if (mAllSortingOrderList.get(i).logistics_print_status == 0) {
                    list.add(mAllSortingOrderList.get(i));
                    start++;
                }
            }
        }
        if (list.size() == 0) {
            mView.toast(getString(R.string.missing_order_print_f_all_logistics_orders_printed));
            return;
        }
        mView.popDialog(26, list);
    }

    /**
     * Linear scan returning the first index whose picklist_seq matches, or the list size when none
     * does.
     */
    private int searchOrder(int picklist_seq) {
        int i = 0;
        while (i < mAllSortingOrderList.size()) {
            if (picklist_seq == mAllSortingOrderList.get(i).picklist_seq) {
                break;
            }
            i++;
        }
        return i;
    }
}
