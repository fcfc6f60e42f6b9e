package com.telvodor.pda2.ui.dialog;

import android.content.Context;

import com.telvodor.pda2.library.bean.BoxMessage;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Exam of picking by box (IBatchPickByBoxView.popBatchExamDialog(boxes, warehouseId, barCode)): the
 * orders of every box are examined one after the other, as BatchExamPrintDialog does for a cart.
 */
public class BoxExamDialog extends BatchExamPrintDialog {

    private final List<BoxMessage> boxes;
    private final String barCode;

    public BoxExamDialog(Context context, List<BoxMessage> boxes, String warehouseId, String barCode) {
        super(context);
        this.boxes = boxes;
        this.barCode = barCode;
    }

    public void initView() {
        List<SortingOrder> orders = new ArrayList<>();
        for (BoxMessage box : boxes) {
            orders.addAll(box.orderList);
        }
        initOrders(orders, barCode);
    }

    public void showAndExam() {
        showAndExamNext();
    }
}
