/*
 * Submits a cart's sorting orders to the server as sales inspections, one order at a time on a
 * background thread. start loads the orders and flags and starts the worker. processQueue takes
 * the first pending order, turns it into a SortingExam, and waits through the volatile busy flag
 * for that order's response before taking the next one. Each response goes to the optional
 * per-order result listener, and failures are collected as text and counted; the finish listener
 * gets these after the last order is answered. One shared instance holds this state, and
 * getInstance withholds it while a run's thread is alive.
 */
package com.telvodor.pda2.service2;

import android.content.Context;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SortingExam;
import com.telvodor.pda2.library.bean.SortingExamGoods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.network.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class SortingExamUploader {

    private static SortingExamUploader sharedInstance = null;

    private List<SortingOrder> pendingOrders = new ArrayList<>();

    /**
     * Set by the worker before each submit and cleared in the response callback. It is volatile so
     * the worker loop sees the callback's write.
     */
    private volatile boolean busy = false;

    private int failCount;

    private ExamFinishListener finishListener;

    private ExamResultListener resultListener;

    private Thread worker;

    private String cartNo;

    /**
     * The isEnd value passed to start. When it is "1", only the last order is sent with is_end
     * "1".
     */
    private String lastFlag;

    /**
     * One entry per failed order, formatted as stockout_no:message.
     */
    private List<String> errors = new ArrayList<>();

    private void notifyIfDone() {
        // The list becomes empty when the worker takes the last order, and both callbacks call
        // this before clearing busy, so the notice comes from the last order's response. An empty
        // order list never starts a submit, so no finish notice is sent in that case.
        if (pendingOrders.size() == 0) {
            if (finishListener != null) {
                finishListener.onFinished(errors, failCount);
            }
        }
    }

    private SortingExamUploader() {

    }

    // returns null while a previous upload is still running
    public static SortingExamUploader getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SortingExamUploader();
        }
        // If the thread was never created or has already finished, the instance can be reused, and
        // start resets its state.
        if (sharedInstance.worker == null || !sharedInstance.isWorking()) {
            return sharedInstance;
        }
        return null;
    }

    private boolean isWorking() {
        return worker.isAlive();
    }

    // submits the orders one at a time, waiting for each response before the next
    private void processQueue() {
        // The loop spins while busy is set, so at most one request is outstanding. It ends as soon
        // as the last order is taken, so the thread can finish before that order's response
        // arrives. An interrupt from cancel stops it between orders, and the finish notice is then
        // not sent because orders remain.
        while (pendingOrders.size() != 0 && !Thread.currentThread().isInterrupted()) {
            if (!busy) {
                busy = true;
                SortingOrder sortingOrder = pendingOrders.get(0);
                pendingOrders.remove(0);
                SortingExam sortingExam = new SortingExam();
                sortingExam.stockout_id = sortingOrder.stockout_id;
                sortingExam.cart_no = cartNo;
                sortingExam.is_end = "0";
                // For example, three orders with isEnd "1" are sent with is_end "0", "0", "1";
                // with any other isEnd, all three send "0".
                if (lastFlag.equals("1") && pendingOrders.size() == 0) {
                    sortingExam.is_end = "1";
                }
                List<SortingExamGoods> list = new ArrayList<>();
                for (int i = 0; i < sortingOrder.goods_list.size(); i++) {
                    Goods goods = sortingOrder.goods_list.get(i);
                    SortingExamGoods sortingExamGoods = new SortingExamGoods();
                    sortingExamGoods.spec_id = goods.spec_id;
                    sortingExamGoods.scan_type = goods.scan_type;
                    // Serial numbers are copied only when the goods item has a list.
                    if (goods.sn_list != null) {
                        sortingExamGoods.sn_list.addAll(goods.sn_list);
                    }
                    list.add(sortingExamGoods);
                }
                sortingExam.goods_list = list;
                GoodsDataRepository.getInstance().submitSalesInspection(sortingExam, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // An unsuccessful response is passed to onError, so it is listed and
                        // counted as a failure too.
                        if (!response.success()) {
                            onError(response.code, response.message);
                            return;
                        }
                        if (resultListener != null) {
                            resultListener.onItemResult(sortingOrder, response.code, response.message);
                        }

                        notifyIfDone();
                        busy = false;
                    }

                    @Override
                    public String getInvoker() {
                        return null;
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (resultListener != null) {
                            resultListener.onItemResult(sortingOrder, code, message);
                        }
                        errors.add(sortingOrder.stockout_no + ":" + message);
                        failCount++;
                        notifyIfDone();
                        busy = false;
                    }
                });
            }
        }
    }

    private void startWorker(Context context) {
        // Only creates the thread; start calls worker.start after all the state is reset.
        worker = new Thread(() -> processQueue());
    }

    public static void cancel() {
        // Interrupts the worker. A request already in flight still completes and reaches the
        // result listener.
        if (sharedInstance != null && sharedInstance.worker != null) {
            sharedInstance.worker.interrupt();
        }
    }

    public void start(Context context, List<SortingOrder> orders, String card, String isEnd, ExamFinishListener finishListener, ExamResultListener resultListener) {
        // Resets every per-run field before the worker starts, because the shared instance keeps
        // the values from the previous run.
        pendingOrders.clear();
        pendingOrders.addAll(orders);
        failCount = 0;
        this.finishListener = finishListener;
        this.resultListener = resultListener;
        errors.clear();
        cartNo = card;
        lastFlag = isEnd;
        startWorker(context);
        worker.start();
    }

    public interface ExamFinishListener {
        void onFinished(List<String> errors, int failCount);
    }

    public interface ExamResultListener {
        void onItemResult(SortingOrder sortingOrder, int code, String message);
    }
}
