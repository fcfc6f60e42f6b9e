/*
 * Drives a batch printing screen that works through the stockout orders of one picking list, one
 * order at a time, starting from index 0. For each order it can first submit an inspection, then
 * sends a print job, and after a fully successful print it moves to the next order.
 * currentGoodsIndex is the shared cursor that every step reads. mCurrentLogistics,
 * lastLogisticsId, lastSelected and change carry the printer choice from one order to the next.
 * isNormalPrint picks the path: startPrint targets a host from the carrier's printer list, and
 * startPrintNew targets the printer bound under "d7".
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.BatchPrintInfoResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Host;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.LogisticsInfo;
import com.telvodor.pda2.library.bean.LogisticsPrintConfigResponse;
import com.telvodor.pda2.library.bean.LogisticsResponse;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SortingExam;
import com.telvodor.pda2.library.bean.SortingExamGoods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.library.Constants;

import app.util.IpSubnetChecker;
import app.util.collect.ListUtils;
import app.log.CryptoUtils;
import app.util.text.StringUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import java8.util.stream.StreamSupport;

public class OrderBatchPrintPresenter1 extends BasePresenter {

    /**
     * Picking list taken from the bundle. Its stockout_order_list is the work list indexed by
     * currentGoodsIndex, and queryOrderStatus replaces that list wholesale.
     */
    SortingOrderDetail mOrderDetail;
    /**
     * Cursor into stockout_order_list. startNextOrder steps it back by one when it runs past the
     * end, so it stays in 0..size-1 for later retries.
     */
    int currentGoodsIndex = 0;
    /**
     * Holds the src_order_no of each printed order. Being a set, a reprint of the same order does
     * not raise the printed count shown to the user or used in startNextOrder's end-of-list check.
     */
    Set<String> mPrintSuccessOrderNoSet;

    public OrderBatchPrintPresenter1(MVPView view) {
        super(view);
    }

    @Override
    public void initWithValue(Object... args) {
        // args[0] must be a Bundle, or the cast throws ClassCastException.
        Bundle bundle = (Bundle) args[0];
        mOrderDetail = bundle.getParcelable("pickinglist");
        inspection = bundle.getBoolean("inspection");
        free = bundle.getBoolean("free");
        mPrintSuccessOrderNoSet = new HashSet<>();
        if (mOrderDetail != null) {
            // Resets every order to print status 0, so that retryCurrentOpt sends reprint=0 until
            // a print succeeds and sets the status to 2.
            StreamSupport.stream(mOrderDetail.stockout_order_list).forEach(sortingOrder -> sortingOrder.logistics_print_status = 0);
            if (!mOrderDetail.box) {
                // Unless box is set, sorts orders by ascending logistics_id so that orders sharing
                // a carrier sit next to each other; for example ids [7,3,7] become [3,7,7].
                // sendPrinterCmd relies on this adjacency to mark only the last order of each
                // carrier run with last=1.
                Collections.sort(mOrderDetail.stockout_order_list, (o1, o2) -> o1.logistics_id - o2.logistics_id);
            }
            // Fills the header for the first order, since currentGoodsIndex is still 0.
            pretreatOrderData();
        }
        // The "d6" preference chooses between the two print paths and defaults to startPrint when
        // unset.
        isNormalPrint = mRepository.getObjectOr("d6", true);
        mView.refreshView(81, isNormalPrint);
    }

    /*底部菜单*/
    @Override
    public void onCreateOptionsMenu() {
        mView.setMenuData();
    }

    @Override
    public boolean onBackPressed() {
        String exitText = getString(R.string.print_f_sure_to_exit);
        // The dialog text depends on whether the cursor is on the final order; for example, with 5
        // orders and index 4 it asks the user to confirm that every order is printed.
        String message = currentGoodsIndex + 1 == mOrderDetail.stockout_order_list.size()
                ? getString(R.string.print_f_confirm_all_logistics_order_are_printed_and_exit) : exitText;
        mView.popDialog(13, new Object[]{35, message});
        // Returning true consumes the back press, so leaving the screen is left to the
        // confirmation dialog.
        return true;
    }

    @Override
    public void onClick(int viewId, Object data) {
        // Numeric view codes and resource ids share cases, so the same action runs from either
        // source.
        switch (viewId) {
            case 8: // the start-task button
            case R.id.btn_batch_print:
                startBatchTask();
                break;
            case 17:
                break;
            case 26: // the next-order button
            case R.id.btn_next:
                startNextOrder();
                break;
            case 36: // the detail menu item
            case R.id.view2:
                queryOrderStatus();
                break;
            case 29:
                // Stores the printer position the user picked. The next startPrint call from the
                // start, inspection-pass or next-order path uses it as chosenIndex; -1 means
                // nothing was picked.
                listPosition = (int) data;
                break;
            case 27:
                retryCurrentOpt((int) data);
                break;
            default:
                super.onClick(viewId, data);
                break;
        }
    }

    /**
     * Without a picking list there is nothing to query, so it returns silently.
     */
    private void queryOrderStatus() {
        if (mOrderDetail == null) return;
        mView.showWaitingDialog();
        mView.refreshView(90, true);
        mRepository.queryPickingListForPrint("", mOrderDetail.picklist_no, "", new Result<BatchPrintInfoResponse>() {
            @Override
            public void success(BatchPrintInfoResponse bean) {
                mView.hideWaitingDialog();
                ArrayList<Goods> goods = bean.data.spec_list;
                ArrayList<SortingOrder> data = bean.data.info;
                // The update needs both the goods list and the order list to be non-empty;
                // otherwise nothing on mOrderDetail changes.
                if (goods == null || goods.size() == 0 || data == null || data.size() == 0) {
                    mView.toast(getString(R.string.print_f_no_information_to_print));
                    return;
                }
                mOrderDetail.goods_collect = bean.data.spec_list;
                // The order list is replaced, but currentGoodsIndex is left as is and now indexes
                // the new list.
                mOrderDetail.stockout_order_list = bean.data.info;
                Bundle bundle = new Bundle();
                bundle.putString("picklist_no", mOrderDetail.picklist_no);
                bundle.putParcelableArrayList("order", mOrderDetail.stockout_order_list);
                mView.goFragmentSafe(36, bundle);
            }
        });
    }

    /**
     * Redoes the current order's pending step, passing index on as the printer position. With
     * inspection on, any positive consign_status (examOrder sets 1 on pass and 2 on fail) goes
     * straight to printing, and 0 reruns the exam. On the startPrint path, print status 0 sends
     * reprint=0 and any other value sends 1.
     */
    private void retryCurrentOpt(int index) {
        SortingOrder order = mOrderDetail.stockout_order_list.get(currentGoodsIndex);
        if (inspection) {
            if (order.consign_status > 0) {
                if (isNormalPrint) {
                    if (order.logistics_print_status == 0) {
                        startPrint(index, 0);
                    } else {
                        startPrint(index, 1);
                    }
                } else {
                    startPrintNew();
                }
            } else {
                startExamOrder();
            }
        } else {
            if (isNormalPrint) {
                if (order.logistics_print_status == 0) {
                    startPrint(index, 0);
                } else {
                    startPrint(index, 1);
                }
            } else {
                startPrintNew();
            }
        }

    }

    /*打印开始*/
    private void startBatchTask() {
        // An empty list would make the get below throw, so it stops here with a prompt.
        if (mOrderDetail.stockout_order_list.isEmpty()) {
            mView.toast(getString(R.string.batch_print_f_scan_the_goods_before_starting_batch_printing_task));
            return;
        }
        int orderStatus = mOrderDetail.stockout_order_list.get(currentGoodsIndex).status;
        // Orders in status 5, 30 or 35 are refused with the not-approved message, and nothing is
        // sent for them.
        if (orderStatus == 5 || orderStatus == 30 || orderStatus == 35) {
            mView.toast(getString(R.string.batch_print_f_stockout_order_has_not_been_approved_cannot_printed));
            return;
        }
        mView.refreshView(80, false);
        if (inspection) {
            startExamOrder();
        } else {
            if(isNormalPrint){
                // Passes listPosition as chosenIndex; -1 lets startPrint fall back to the
                // remembered or default printer.
                startPrint(listPosition, 0);
            }else {
                startPrintNew();
            }

        }
    }

    /**
     * Builds an inspection request for the current order with one goods entry (scan_type 1) per
     * info_detail item, and sets cart_no only when car_no is non-empty.
     */
    private void startExamOrder() {
        SortingExam exam = new SortingExam();
        List<SortingExamGoods> examGoodsList = new ArrayList<>();
        SortingOrder order = mOrderDetail.stockout_order_list.get(currentGoodsIndex);
        // Status prefix shown before each message; for example picklist_seq 12 gives "#12:".
        String pickSeq = "#" + order.picklist_seq + ":";
        mView.refreshView(10, pickSeq + getString(R.string.batch_print_f_examining));
        exam.stockout_id = order.stockout_id;
        if (!StringUtils.isEmpty(mOrderDetail.car_no)) exam.cart_no = mOrderDetail.car_no;
        exam.is_end = String.valueOf(0);
        for (int j = 0; j < order.info_detail.size(); j++) {
            SortingExamGoods goods = new SortingExamGoods();
            goods.spec_id = order.info_detail.get(j).spec_id;
            goods.scan_type = 1;
            examGoodsList.add(goods);
        }
        exam.goods_list = examGoodsList;
        examOrder(pickSeq, exam);
    }

    /*校验订单*/
    private void examOrder(String pickSeq, SortingExam exam) {
        // success is left empty and the result is handled in onSuccess. On a pass, consign_status
        // becomes 1 and printing starts. On a failure, it becomes 2 and the message is shown.
        // onError leaves consign_status unchanged, so a retry reruns the exam.
        mRepository.submitSalesInspection(exam, new Result<Response>() {
            @Override
            public void success(Response sortingOrders) {
            }

            @Override
            public void onError(int code, String error) {
                mView.vibrateAlert();
                mView.toast(error);
                mView.playSound(Constants.SOUND_ERROR);
                mView.refreshView(11, error);
            }

            @Override
            public void onSuccess(Response result) {
                mView.toast(result.message);
                SortingOrder order = mOrderDetail.stockout_order_list.get(currentGoodsIndex);
                if (result.success()) {
                    order.consign_status = 1;
                    if (isNormalPrint) {
                        startPrint(listPosition, 0);
                    } else {
                        startPrintNew();
                    }
                } else {
                    mView.refreshView(11, pickSeq + result.message);
                    mView.playSound(Constants.SOUND_ERROR);
                    order.consign_status = 2;
                    mView.refreshView(60, 0);
                    mView.refreshView(11, pickSeq + result.message);
                }
            }
        });
    }

    /**
     * 初始化一些数据，执行下一单操作时候需要进行初始化
     */
    private void pretreatOrderData() {
        // Resolves the carrier name through the repository; an unknown id leaves nowAPLL as "" so
        // the header still builds.
        Logistics logistics = mRepository.getLogisticsById(mOrderDetail.stockout_order_list.get(currentGoodsIndex).logistics_id);
        if (logistics != null) {
            nowAPLL = logistics.logistics_name;
        } else {
            nowAPLL = "";
        }
        // For pick_type 1 the header shows the first info_detail goods as name[spec_no], so that
        // list must be non-empty. Other pick types show the multi-goods label and the stockout_no
        // instead.
        if (mOrderDetail.pick_type == 1) { //单品相关
            Goods goods = mOrderDetail.stockout_order_list.get(currentGoodsIndex).info_detail.get(0);
            String goodsInfo = goods.goods_name + "[" + goods.spec_no + "]" + "\n" + nowAPLL;
            mView.initialValue("", "", goodsInfo,
                    getString(R.string.batch_print_f_total_number_of_stockout_order_colon) + mOrderDetail.stockout_order_list.size(),
                    getString(R.string.batch_print_f_printed_num_colon) + mPrintSuccessOrderNoSet.size());
        } else {
            mView.initialValue("", "", getString(R.string.batch_print_f_print_multi_goods_one_order)
                            + "\n" + getString(R.string.batch_examine_stock_out_no) + mOrderDetail.stockout_order_list.get(currentGoodsIndex).stockout_no + "\n" + nowAPLL,
                    getString(R.string.batch_print_f_total_number_of_stockout_order_colon) + mOrderDetail.stockout_order_list.size(),
                    getString(R.string.batch_print_f_printed_num_colon) + mPrintSuccessOrderNoSet.size());
        }
        mView.refreshView(154, 0);
    }

    /*下一单*/
    final void startNextOrder() {
        // Advances the cursor. Past the end, it frees the cart when free is set and car_no is
        // non-empty, then reports the result and steps back so that the cursor stays valid.
        currentGoodsIndex += 1;
        if (currentGoodsIndex == mOrderDetail.stockout_order_list.size()) {
            if (free && !StringUtils.isEmpty(mOrderDetail.car_no)) {
                mView.showWaitingDialog();
                mRepository.freeCart(mOrderDetail.car_no, 0, new Result<Response>() {
                    @Override
                    public void success(Response responses) {
                        mView.hideWaitingDialog();
                        mView.toast(responses.message);
                    }
                });
            }
            if (currentGoodsIndex == mPrintSuccessOrderNoSet.size()) {
                mView.refreshView(71, getString(R.string.print_f_all_print_finished));
            } else {
                // Unprinted count is cursor minus printed set size; for example 10 orders with 8
                // printed gives 10 - 8 = 2.
                mView.refreshView(71, String.format(getString(R.string.print_f_un_print_order_num), (currentGoodsIndex - mPrintSuccessOrderNoSet.size())));
            }
            currentGoodsIndex -= 1;
            return;
        }
        pretreatOrderData();
        mView.refreshView(13, null);
        // start task
        if (mCurrentLogistics != null) lastLogisticsId = mCurrentLogistics.logistics_id;
        // Same dispatch as startBatchTask, but the order status check is skipped here.
        if (inspection) {
            startExamOrder();
        } else {
            if(isNormalPrint){
                startPrint(listPosition, 0);
            }else {
                startPrintNew();
            }
        }
    }

    final String getCurrentTime() {
        // Formats the current time in the device's default time zone for the
        // "last_update_logistics" stamp; java.sql.Date is used only as a java.util.Date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * refresh logistics print info
     */

    @Override
    public void onLongClick(int code, int position) {
        // Reloads the carrier list and hands it to loadLogisticsPrint, which hides the waiting
        // dialog on each of its exits.
        mView.showWaitingDialog();
        mRepository.getLogisticsConfigList(new Result<LogisticsResponse>() {
            @Override
            public void success(LogisticsResponse bean) {
                loadLogisticsPrint(bean.data);
            }

            @Override
            public void onError(int code, String error) {
                mView.hideWaitingDialog();
                mView.toast(error);
            }
        });
    }

    final void loadLogisticsPrint(ArrayList<Logistics> logisticsList) {
        // Keeps an already chosen mCurrentLogistics. Only when none is set does it search the
        // fresh list for the current order's logistics_id, and it stops with a toast if nothing
        // matches.
        if (mCurrentLogistics == null) {
            SortingOrder order = mOrderDetail.stockout_order_list.get(currentGoodsIndex);
            mCurrentLogistics = StreamSupport.stream(logisticsList)
                    .filter(logistics -> logistics.logistics_id == order.logistics_id).findFirst().orElse(null);
            if (mCurrentLogistics == null) {
                mView.hideWaitingDialog();
                mView.toast(getString(R.string.examine_goods_operate_f_no_matching_logistics_found));
                return;
            }
        }
        nowAPLL = mCurrentLogistics.logistics_name;
        if (mOrderDetail.pick_type == 1) { //单品相关
            Goods goods = mOrderDetail.stockout_order_list.get(currentGoodsIndex).info_detail.get(0);
            String goodsInfo = goods.goods_name + "[" + goods.spec_no + "]" + "\n" + nowAPLL;
            mView.initialValue("", "", goodsInfo,
                    getString(R.string.batch_print_f_total_number_of_stockout_order_colon) + mOrderDetail.stockout_order_list.size(),
                    getString(R.string.batch_print_f_printed_num_colon) + mPrintSuccessOrderNoSet.size());
        } else {
            mView.initialValue("", "", getString(R.string.batch_print_f_print_multi_goods_one_order)
                            + "\n" + getString(R.string.batch_examine_stock_out_no) + mOrderDetail.stockout_order_list.get(currentGoodsIndex).stockout_no + "\n" + nowAPLL,
                    getString(R.string.batch_print_f_total_number_of_stockout_order_colon) + mOrderDetail.stockout_order_list.size(),
                    getString(R.string.batch_print_f_printed_num_colon) + mPrintSuccessOrderNoSet.size());
        }
        // Fetches the printer hosts by logistics_no and copies them onto every entry with that
        // number. The whole list is then saved as JSON under "k" together with the update time.
        // After that, mCurrentLogistics is re-read for the current order and passed to the view.
        mRepository.queryLogisticsPrintConfig(mCurrentLogistics.logistics_no, new Result<LogisticsPrintConfigResponse>() {
            @Override
            public void onSuccess(LogisticsPrintConfigResponse response) {
                for (Logistics logistic : logisticsList) {
                    if (logistic.logistics_no.equals(mCurrentLogistics.logistics_no)) {
                        logistic.ip_address_list = response.data;
                    }
                }
                mRepository.putAll(new String[]{"k", toJSON(logisticsList), "last_update_logistics", getCurrentTime()});
                mCurrentLogistics = mRepository.getLogisticsById(mOrderDetail.stockout_order_list.get(currentGoodsIndex).logistics_id);
                mView.toast(getString(R.string.setting_f_update_successful));
                mView.refreshView(158, mCurrentLogistics);
                mView.hideWaitingDialog();
            }

            @Override
            public void onError(int code, String error) {
                mView.hideWaitingDialog();
                mView.toast(getString(R.string.examine_goods_operate_f_update_error));
            }

            @Override
            public void success(LogisticsPrintConfigResponse response) {
            }
        });
    }

    final void checkIP(String preIPAddress) {
        // Only warns; the caller has already reported the print error, and nothing is retried
        // here.
        if (!IpSubnetChecker.isInSameSubnet(mView.getSelf(), preIPAddress)) {
            mView.toast(getString(R.string.print_f_not_the_same_lan_detected));
        }
    }

    /*远程打印*/
    final void startPrint(int chosenIndex, int retry) {
        // Prints the current order, either to the host at chosenIndex or to one chosen from the
        // carrier's host list; retry becomes the reprint flag.
        SortingOrder order = mOrderDetail.stockout_order_list.get(currentGoodsIndex);
        String pickSeq = "#" + order.picklist_seq + ":";
        // Reloads the carrier only when it is missing or belongs to a different order, so
        // consecutive orders of one carrier reuse the object and its host list.
        if ((mCurrentLogistics == null) || (mCurrentLogistics.logistics_id != order.logistics_id)) {
            mCurrentLogistics = mRepository.getLogisticsById(order.logistics_id);
        }
        // change is set by sendPrinterCmd when the next order switches carrier. The first call
        // after that only shows the carrier's printer picker, clears listPosition and returns, so
        // the user has to choose a printer before printing resumes.
        if (change) {
            mView.toast(getString(R.string.print_f_print_update_printer));
            mView.refreshView(40, mCurrentLogistics);
            mView.refreshView(11, getString(R.string.print_f_select_the_current_corresponding_logistics_printer));
            listPosition = -1;
            change = false;
            return;
        }
        if (mCurrentLogistics == null) {
            String resultText = getString(R.string.examine_goods_operate_f_not_find_logistics);
            mView.toast(resultText);
            mView.refreshView(11, pickSeq + resultText);
            return;
        }
        // A new carrier or an explicit pick is kept as is. Otherwise lastSelected is reused; for
        // example, with chosenIndex -1, carrier 3 again and lastSelected 2, it prints to host 2.
        if ((lastLogisticsId != mCurrentLogistics.logistics_id) || (chosenIndex != -1)) {
            lastLogisticsId = mCurrentLogistics.logistics_id;
        } else {
            chosenIndex = lastSelected;
        }
        mView.refreshView(40, mCurrentLogistics);
        if (chosenIndex > -1) {
            lastSelected = chosenIndex;
            // chosenIndex must be within ip_address_list, or get throws.
            Host chosen = mCurrentLogistics.ip_address_list.get(chosenIndex);
            String printIPAddress = "http://" + chosen.getIP() + ":" + chosen.port;
            sendPrinterCmd(order, printIPAddress, retry);
        } else if (mCurrentLogistics.ip_address_list != null && mCurrentLogistics.ip_address_list.size() > 0) {
            showLogisticsPrintList(order, retry, pickSeq);
        } else {
            // With no hosts cached, it fetches them. It saves them to "k" and to
            // mCurrentLogistics, then resolves the printer as if they had been cached.
            mRepository.queryLogisticsPrintConfig(mCurrentLogistics.logistics_no, new Result<LogisticsPrintConfigResponse>() {
                @Override
                public void onError(int code, String error) {
                    mView.toast(getString(R.string.examine_goods_operate_f_update_error));
                }

                @Override
                public void onSuccess(LogisticsPrintConfigResponse response) {
                    if (ListUtils.isEmpty(response.data)) {
                        String resultText = getString(R.string.examine_goods_operate_f_update_logistics_retry);
                        mView.toast(resultText);
                        mView.refreshView(11, pickSeq + resultText);
                    } else {
                        saveLogisticsPrint(response.data);
                        mCurrentLogistics.ip_address_list = response.data;
                        showLogisticsPrintList(order, retry, pickSeq);
                    }

                }

                @Override
                public void success(LogisticsPrintConfigResponse response) {
                }
            });
        }
    }

    final void startPrintNew() {
        // Needs a printer bound under "d7"; if none is bound, it asks the user to scan one and
        // sends nothing.
        SortingOrder order = mOrderDetail.stockout_order_list.get(currentGoodsIndex);
        if (StringUtils.isEmpty(mRepository.getString("d7", ""))) {
            mView.toast(getString(R.string.print_f_scan_code_bind_printer));
            mView.refreshView(100, "");
            return;
        }
        // listInfo is reused and cleared on each call, so the request body always holds exactly
        // one entry with the current stockout_id.
        listInfo.clear();
        LogisticsInfo info = new LogisticsInfo();
        info.logistics_id = order.logistics_id;
        info.stockout_id = new ArrayList<>();
        info.stockout_id.add(order.stockout_id);
        listInfo.add(info);
        sendPrinterCmdNew(listInfo, order);
    }

    /*保存需要启动加载数据*/
    final void saveLogisticsPrint(List<Host> ipAddress) {
        // Rewrites the saved carrier list under "k", putting the given hosts on the entries that
        // share mCurrentLogistics' logistics_no, so a later load of "k" sees them. Requires
        // mCurrentLogistics to be set.
        String json = mRepository.getString("k", "");
        List<Logistics> logistics = JSON.parseArray(json, Logistics.class);
        for (Logistics logistic : logistics) {
            if (logistic.logistics_no.equals(mCurrentLogistics.logistics_no)) {
                logistic.ip_address_list = ipAddress;
            }
        }
        mRepository.putString("k", BasePresenter2.toJson(logistics));
    }

    /*发送打印机指令*/
    private void sendPrinterCmd(SortingOrder order, String printIPAddress, int retry) {
        String pickSeq = "#" + order.picklist_seq + ":";
        String sid = mRepository.getString("b1", "");
        String uid = mRepository.getObjectOr("g", "");
        // The sign is the MD5 hex of the lowercased sid, the operator id, the stockout_id and a
        // fixed suffix. sendPrinterCmdNew builds it the same way.
        String signStr = sid.toLowerCase() + uid + order.stockout_id + "SIGN_SALT_PLACEHOLDER";
        String sign = CryptoUtils.md5Hex(signStr);
        int last = 0;
        // last=1 marks the final order of a carrier run: the last order overall, or one whose next
        // order has a different logistics_id. For example, with ids [3,3,5], index 1 gets last=1
        // and index 0 gets 0.
        if ((currentGoodsIndex == mOrderDetail.stockout_order_list.size() - 1) || !(order.logistics_id == mOrderDetail.stockout_order_list.get(currentGoodsIndex + 1).logistics_id)) {
            last = 1;
            // When the next order changes carrier, this preloads that carrier's name and sets
            // change so that the next startPrint shows the printer picker first.
            if (currentGoodsIndex != mOrderDetail.stockout_order_list.size() - 1) {
                Logistics nextLogistics = mRepository.getLogisticsById(mOrderDetail.stockout_order_list.get(currentGoodsIndex + 1).logistics_id);
                nowAPLL = nextLogistics != null ? nextLogistics.logistics_name : "";
                change = true;
            }
        }
        String printUrl = printIPAddress + "?is_auth=" + 0 + "&sid=" + sid + "&operator_id=" + uid + "&stockout_id=" + order.stockout_id + "&sign=" + sign + "&reprint=" + retry + "&last=" + last;
        mView.refreshView(10, pickSeq + getString(R.string.print_f_sending_print_task));
        mRepository.sendRequestByPath(printUrl, new Result<Response>() {
            @Override
            public void success(Response responses) {

            }

            @Override
            public void onError(int code, String error) {
                mView.toast(error);
                checkIP(printIPAddress);
                mView.refreshView(11, pickSeq + error);
            }

            @Override
            public void onSuccess(Response result) {
                mView.toast(result.message);
                // Only a successful result records status 2, adds the order to the printed set,
                // logs operation "68" and advances. A failure stays on the order so it can be
                // retried.
                if (result.success()) {
                    mOrderDetail.stockout_order_list.get(currentGoodsIndex).logistics_print_status = 2;
                    mPrintSuccessOrderNoSet.add(mOrderDetail.stockout_order_list.get(currentGoodsIndex).src_order_no);
                    DCDBHelper.getInstants(mView.getSelf()).addOp("68");
                    mView.refreshView(10, pickSeq + getString(R.string.print_f_print_successful));
                    startNextOrder();
                } else {
                    mView.refreshView(11, pickSeq + result.message);
                }
                // Refreshes the printed counter on both outcomes, since a success has just grown
                // the set.
                mView.setText(24, getString(R.string.batch_print_f_printed_num_colon) + mPrintSuccessOrderNoSet.size());
            }
        });
    }

    /*展示选择列表*/
    final void showLogisticsPrintList(SortingOrder order, int retry, String pickSeq) {
        // With several hosts, it uses the carrier's def index and asks for a default printer when
        // def is negative. A single host is used directly, and an empty list asks the user to
        // refresh.
        if (mCurrentLogistics.ip_address_list.size() > 1) {
            int def = mCurrentLogistics.def;
            if (def < 0) {
                String resultText = getString(R.string.print_f_set_default_printer);
                mView.toast(resultText);
                mView.refreshView(11, pickSeq + resultText);
                return;
            }
            Host chosen = mCurrentLogistics.ip_address_list.get(def);
            String printIPAddress = "http://" + chosen.getIP() + ":" + chosen.port;
            sendPrinterCmd(order, printIPAddress, retry);
        } else if (mCurrentLogistics.ip_address_list.size() == 1) {
            Host chosen = mCurrentLogistics.ip_address_list.get(0);
            String printIPAddress = "http://" + chosen.getIP() + ":" + chosen.port;
            sendPrinterCmd(order, printIPAddress, retry);
        } else {
            String resultText = getString(R.string.examine_goods_operate_f_update_logistics_retry);
            mView.toast(resultText);
            mView.refreshView(11, pickSeq + resultText);
        }
    }

    private void sendPrinterCmdNew(List<LogisticsInfo> printInfo, SortingOrder order) {
        String pickSeq = "#" + order.picklist_seq + ":";
        String sid = mRepository.getString("b1", "");
        String uid = mRepository.getObjectOr("g", "");
        String stockoutID = "0";
        // Falls back to "0" when the request holds no stockout id.
        if (printInfo.size() > 0 && printInfo.get(0).stockout_id.size() > 0) {
            stockoutID = printInfo.get(0).stockout_id.get(0);
        }
        String signStr = sid.toLowerCase() + uid + stockoutID + "SIGN_SALT_PLACEHOLDER";
        String sign = CryptoUtils.md5Hex(signStr);
        // The printer address comes from the "d7" JSON parsed as PrintInfo. Its ip and port build
        // the URL, and reprint and last are always sent as 0.
        PrintInfo info = toObject(mRepository.getString("d7", ""), PrintInfo.class);
        mView.showWaitingDialog();
        String url = "http://" + info.ip + ":" + info.port + "/?stockout_id=" + stockoutID + "&operator_id=" + uid + "&is_auth=" + 0 + "&sign=" + sign + "&reprint=" + 0 + "&last=" + 0 + "&is_new=1";
        mRepository.requestWithBody(url, BasePresenter2.toJson(printInfo), new Result<Response>() {
            @Override
            public void success(Response result) {
                mView.hideWaitingDialog();
                StringBuilder feedback = new StringBuilder();

                // Collects a block for each detail whose msg is not "success"; for example,
                // details ["success", "no paper"] produce one block and the order is not counted.
                for (int i = 0; i < result.details.size(); i++) {
                    if (!"success".equals(result.details.get(i).msg)) {
                        feedback.append(getString(R.string.examine_goods_operate_f_sorting_serial_number));
                        feedback.append(result.details.get(i).picklist_seq);
                        feedback.append("：");
                        feedback.append(result.details.get(i).stockout_no);
                        feedback.append("\n");
                        feedback.append(getString(R.string.print_f_result_colon));
                        feedback.append(result.details.get(i).msg);
                        feedback.append("\n");
                    }
                }
                // An empty feedback means every detail succeeded; only then is the order counted
                // and the flow advanced.
                if (StringUtils.isEmpty(feedback.toString())) {
                    mPrintSuccessOrderNoSet.add(mOrderDetail.stockout_order_list.get(currentGoodsIndex).src_order_no);
                }
                mView.setText(24, getString(R.string.batch_print_f_printed_num_colon) + mPrintSuccessOrderNoSet.size());
                if (!StringUtils.isEmpty(feedback.toString())) {
                    mView.refreshView(11, pickSeq + feedback);
                } else {
                    DCDBHelper.getInstants(mView.getSelf()).addOp("68");
                    mView.refreshView(10, pickSeq + getString(R.string.print_f_print_successful));
                    startNextOrder();
                }
            }

            @Override
            public void onError(int code, String error) {
                mView.hideWaitingDialog();
                mView.toast(error);
                checkIP(info.ip);
                mView.playSound(Constants.SOUND_ERROR);
            }
        });
    }

    /**
     * Carrier of the current order, cached between orders; startPrint reloads it when the order's
     * logistics_id differs.
     */
    Logistics mCurrentLogistics;
    /**
     * Together with lastSelected, remembers the last carrier and host index, so that an order of
     * the same carrier without an explicit pick prints to the same host.
     */
    private int lastLogisticsId = -1;
    private int lastSelected = -1;
    /**
     * Printer position picked in the view, with -1 for none; startPrint's change branch resets it
     * to -1.
     */
    int listPosition = -1;
    private boolean inspection = true;
    private boolean free = true;
    /**
     * Carrier name shown in the header; sendPrinterCmd may set it to the next order's carrier
     * ahead of the switch.
     */
    private String nowAPLL = "";
    /**
     * Set when the next order changes carrier; startPrint clears it after showing the printer
     * picker.
     */
    private boolean change = false;
    boolean isNormalPrint = true;
    /**
     * Request body for startPrintNew, refilled with the current order on each call.
     */
    private List<LogisticsInfo> listInfo = new ArrayList<>();

}
