/*
 * Examines a list of sorting orders one at a time. For each order it builds an inspection
 * submission from the order's goods and the stored cart number, then sends it to the repository.
 * initOrdersInfo must run first, because every other method reads orderList. currentExamOrder is
 * shared by examNextOrder, onClickNextButton and onClickRetryButton: the first submits the current
 * order, the second advances and then submits, and the third resubmits. Each result goes to a
 * BatchExamPrintSubmitExamCallback built with this presenter and the order.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingExam;
import com.telvodor.pda2.library.bean.SortingExamGoods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.presenter.IBatchExamPrintPresenter;
import com.telvodor.pda2.library.view.IBatchExamPrintView;

import java.util.ArrayList;
import java.util.List;

public class BatchExamPrintPresenter extends BasePresenter2<IBatchExamPrintView> implements IBatchExamPrintPresenter {
    private String mCar;
    List<SortingOrder> orderList;
    /**
     * Index into orderList of the order being examined. It starts at 0 and reaches
     * orderList.size() once the last order is passed.
     */
    int currentExamOrder = 0;

    public BatchExamPrintPresenter(IBatchExamPrintView view) {
        super(view);
    }

    @Override
    public void initOrdersInfo(List<SortingOrder> orderList, String car) {
        this.orderList = orderList;
        mCar = car;
    }

    @Override
    public void examNextOrder() {
        // Equality with size means every order is passed, for example index 2 with two orders. An
        // index above size is not caught here, so get would throw.
        if (currentExamOrder == orderList.size()) {
            mView.showViewFinishExam(getString(R.string.examine_goods_operate_f_examine_successful));
            return;
        }
        SortingOrder sortingOrder = orderList.get(currentExamOrder);
        mView.showViewExaming(String.format(getString(R.string.batch_print_f_order_examining), sortingOrder.picklist_seq));
        submitExamOpt(sortingOrder);

    }

    @Override
    public void onClickNextButton() {
        // The index moves before the check. With three orders, the click at index 2 moves it to 3
        // and shows the finish view.
        currentExamOrder++;
        if (currentExamOrder < orderList.size()) {
            SortingOrder sortingOrder = orderList.get(currentExamOrder);
            mView.showViewExaming(String.format(getString(R.string.batch_print_f_order_examining), sortingOrder.picklist_seq));
            submitExamOpt(sortingOrder);
        } else {
            mView.showViewFinishExam(getString(R.string.batch_print_f_examine_finished));
        }
    }


    @Override
    public void onClickRetryButton() {
        // Resends the order at the unchanged index without advancing.
        SortingOrder sortingOrder = orderList.get(currentExamOrder);
        mView.showViewExaming(String.format(getString(R.string.batch_print_f_order_examining), sortingOrder.picklist_seq));
        submitExamOpt(sortingOrder);
    }

    private void submitExamOpt(SortingOrder sortingOrder) {
        SortingExam sortingExam = new SortingExam();
        sortingExam.stockout_id = sortingOrder.stockout_id;
        sortingExam.cart_no = mCar;
        sortingExam.outer_no = getOuterNO();

        // goods_list must be non-null. Each goods entry becomes one SortingExamGoods with its spec
        // id, scan type and serial numbers.
        int size = sortingOrder.goods_list.size();
        List<SortingExamGoods> sortingExamGoodsList = new ArrayList<SortingExamGoods>();

        for (int i = 0; i < size; i++) {
            Goods goods = sortingOrder.goods_list.get(i);

            SortingExamGoods sortingExamGoods = new SortingExamGoods();

            sortingExamGoods.spec_id = goods.spec_id;
            sortingExamGoods.scan_type = goods.scan_type;

            List<String> sn_list = goods.sn_list;
            // Goods with a null sn_list add no serial numbers to their entry.
            if (sn_list != null) {
                sortingExamGoods.sn_list.addAll(sn_list);
            }

            sortingExamGoodsList.add(sortingExamGoods);
        }

        sortingExam.goods_list = sortingExamGoodsList;

        // Every submission from this presenter carries is_end "0".
        sortingExam.is_end = "0";

        // The callback handles the outcome and gets both this presenter and the submitted order.
        mRepository.submitSalesInspection(sortingExam, new BatchExamPrintSubmitExamCallback(this, sortingOrder));
    }
}
