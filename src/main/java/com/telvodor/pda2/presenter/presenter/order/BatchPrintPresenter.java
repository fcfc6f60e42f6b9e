/*
 * Runs a print job over a list of sorting orders. The list is sorted once. Then either each order
 * goes in turn to a printer host over HTTP, or, when normal print is off, the whole run goes as
 * one batch request to a single stored printer. startPrintNextOrder picks the current order and
 * its logistics record, and printFromMultPrinter decides whether hosts must be fetched or reloaded
 * first. showLogisticsPrintList then chooses a host and calls sendPrinterCmd. The callback classes
 * read and change the shared fields mCurrentIndex, mCurrentLogistics, NowAPLL and change.
 * getSetting must run before initSortingOrderList, and that before onResume.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Host;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.LogisticsInfo;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.presenter.IBatchPrintPresenter;
import com.telvodor.pda2.library.view.IBatchPrintView;

import app.util.IpSubnetChecker;
import app.log.CryptoUtils;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import java8.util.stream.StreamSupport;

public class BatchPrintPresenter extends BasePresenter2<IBatchPrintView> implements IBatchPrintPresenter {

    @Override
    public boolean getSetting() {
        // Reads the print mode from "d6", defaulting to normal per-order print, and resets "bp" to
        // false. initSortingOrderList later uses the mode to decide whether listInfo is built.
        isNormalPrint = mRepository.getObjectOr("d6", Boolean.TRUE);
        mRepository.putBoolean("bp", false);
        return isNormalPrint;
    }

    @Override
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Sorted in place by initSortingOrderList and null until then; onResume ends the view when it
     * is null or empty.
     */
    List<SortingOrder> mOrderList = null;
    /**
     * 当前打印的订单orderList索引
     */
    int mCurrentIndex = -1;

    /**
     * Logistics id of the order before the current one; showLogisticsPrintList compares it to
     * decide whether last_selected still applies.
     */
    private int last_logistics_id = -1;
    /**
     * Host index the user last picked. When it is reused as pos while still -2, it fails the pos >
     * -1 test and the default host is used.
     */
    private int last_selected = -2;      //可能为 0，默认值不取0.
    /**
     * Logistics name of the group being printed. It is compared with the next order's name to set
     * the last flag, and with the current one to warn about checking the printer.
     */
    private String NowAPLL = "";
    /**
     * Set after the last order of a logistics group is sent, so the next printFromMultPrinter call
     * shows the printer-name check again even when the name repeats.
     */
    private boolean change = false;
    private boolean isNormalPrint = true;
    /**
     * Batch payload: one entry per logistics id, in first-seen order, each holding the stockout
     * ids of that id.
     */
    private List<LogisticsInfo> listInfo = new ArrayList<>();
    /**
     * Set by SendBatchPrintCallback; onConfirmClick(1) ends the run only when it is true.
     */
    boolean isAllPrinted = false;
    private int sortType = 0;

    /**
     * Logistics record of the order at mCurrentIndex; null when the repository has no match, in
     * which case loadLogisticsPrint looks it up in a freshly loaded list.
     */
    Logistics mCurrentLogistics;

    public BatchPrintPresenter(IBatchPrintView view) {
        super(view);
    }

    @Override
    public void initSortingOrderList(List<SortingOrder> orderList) {
        mOrderList = orderList;

        // With sortType 73, orders go by picklist_seq ascending, then by box_seq ascending with
        // box_seq 0 last; e.g. box_seq 3, 0, 1 sort to 1, 3, 0.
        if (sortType == 73) {
            Collections.sort(mOrderList, (o1, o2) -> {
                if (o1.picklist_seq != o2.picklist_seq) {
                    return o1.picklist_seq - o2.picklist_seq;
                } else {
                    if (o1.box_seq == o2.box_seq) {
                        return 0;
                    }
                    if (o1.box_seq == 0) {
                        return 1;
                    }
                    if (o2.box_seq == 0) {
                        return -1;
                    }
                    return o1.box_seq - o2.box_seq;  // 任务内从小到大
                }
            });
        } else {
            // 按物流ID排序
            Collections.sort(mOrderList, (o1, o2) -> o1.logistics_id - o2.logistics_id);
        }

        // keyTemp keeps logistics ids in the order first met in the sorted list, because HashMap
        // iteration order is undefined; listInfo therefore follows the sort.
        if (!isNormalPrint) {
            HashMap<Integer, List<String>> hashMap = new HashMap<>();
            List<Integer> keyTemp = new ArrayList<>();
            for (SortingOrder order : mOrderList) {
                if (hashMap.containsKey(order.logistics_id)) {
                    hashMap.get(order.logistics_id).add(order.stockout_id);
                } else {
                    keyTemp.add(order.logistics_id);
                    hashMap.put(order.logistics_id, new ArrayList<>());
                    hashMap.get(order.logistics_id).add(order.stockout_id);
                }
            }
            for (int i = 0; i < keyTemp.size(); i++) {
                LogisticsInfo logisticsInfo = new LogisticsInfo();
                logisticsInfo.logistics_id = keyTemp.get(i);
                // The cast holds because every list put in hashMap above is created as an
                // ArrayList.
                logisticsInfo.stockout_id = (ArrayList<String>) hashMap.get(logisticsInfo.logistics_id);
                listInfo.add(logisticsInfo);
            }
        }
    }

    @Override
    public void onResume() {
        // Every resume calls startPrintNextOrder. The first call moves mCurrentIndex from -1 to 0;
        // later calls send the order at the current index again.
        if (mOrderList == null || mOrderList.isEmpty()) {
            mView.endSelf();
            return;
        }

        startPrintNextOrder();
    }

    /**
     * 修改选中的物流默认的打印机
     */
    @Override
    public void onLongClickListItem(int position) {
        FileLogger.logInfo("onLongClickListItem");
        // position indexes ip_address_list; stored as def, it becomes the host
        // showLogisticsPrintList uses when no host is picked.
        mCurrentLogistics.def = position;
        mRepository.updateLogistics(mCurrentLogistics);

        mView.showSelectedDefaultPrinterInfo(String.format(
                getString(R.string.batch_print_f_examine_set_default_printer), mCurrentLogistics.ip_address_list.get(position)));
    }

    @Override
    public void onLongClickRetryButton() {
        // 重新更新数据
        loadLogisticsData();
    }

    @Override
    public void onClickNextButton() {
        // Skips the current order without waiting for its result, the same step
        // SendPrintCmdCallback takes on success.
        mCurrentIndex++;
        startPrintNextOrder();
    }

    @Override
    public void onClickRetryButton(int position) {
        // Sends the current order again to the host at position. A negative position falls back to
        // last_selected or def in showLogisticsPrintList.
        SortingOrder order = mOrderList.get(mCurrentIndex);
        printFromMultPrinter(order, position);
    }

    @Override
    public void onClickStopButton() {
        // Setting the index to the list size makes any later startPrintNextOrder end the view
        // instead of printing; "bp" stays true until getSetting clears it.
        mCurrentIndex = mOrderList.size();
        mRepository.putBoolean("bp", true);
        mView.endSelf();

    }

    @Override
    public void onConfirmClick(int index) {
        switch (index) {
            case 1:
                // Dialog 1 is the batch error list from SendBatchPrintCallback. Confirming it
                // closes the run only when isAllPrinted is set; otherwise the view stays open.
                if (isAllPrinted) {
                    mCurrentIndex = mOrderList.size();
                    mView.endSelf();
                }
                break;
            default:
                super.onConfirmClick(index);
        }
    }

    private void loadLogisticsData() {
        mView.showPrintingInfo(getString(R.string.batch_print_f_updating_printer_info));
        // LoadLogisticsCallback passes the list to loadLogisticsPrint, and
        // UpdatePrinterConfigCallback then prints the current order again with the fresh hosts.
        mRepository.getLogisticsConfigList(new LoadLogisticsCallback(this));
    }

    final void startPrintNextOrder() {
        // Only the first call, from index -1, moves to order 0 and seeds NowAPLL with its
        // logistics name, so the first order is not taken as a name change. A null name becomes ""
        // so the later equals calls have a receiver.
        if (mCurrentIndex == -1) {
            mCurrentIndex += 1;
            SortingOrder order = mOrderList.get(mCurrentIndex);
            Logistics logistics = mRepository.getLogisticsById(order.logistics_id);
            if (logistics == null) {
                NowAPLL = "";
            } else {
                NowAPLL = logistics.logistics_name;
            }
            if (NowAPLL == null) {
                NowAPLL = "";
            }
        }

        // The index reaches the list size after the last order or after a stop.
        if (mCurrentIndex == mOrderList.size()) {
            mView.endSelf();
        } else {
            final SortingOrder order = mOrderList.get(mCurrentIndex);
            // Keeps the previous order's logistics id before mCurrentLogistics is replaced, so a
            // repeat of the same logistics can reuse the last host pick.
            if (mCurrentLogistics != null) {
                last_logistics_id = mCurrentLogistics.logistics_id;
            }

            mCurrentLogistics = mRepository.getLogisticsById(order.logistics_id);

            // -2 means no host has been picked for this order yet.
            printFromMultPrinter(order, -2);

        }
    }

    final void printFromMultPrinter(SortingOrder order, int lastSelectedPrinterIndex) {
        if (isNormalPrint) {
            // A missing logistics record starts a full reload, which ends by calling this method
            // again for the current order.
            if (mRepository.getLogisticsById(order.logistics_id) == null) {
                mView.speak(String.format(getString(R.string.batch_print_f_logistics_not_found), order.logistics_id));
                loadLogisticsData();
                return;
            }
            // The printer-name warning appears when the name differs from NowAPLL or a group has
            // just ended, and only when the logistics has other than exactly one host.
            if (!NowAPLL.equals(mRepository.getLogisticsById(order.logistics_id).logistics_name) || change) {
                NowAPLL = mRepository.getLogisticsById(order.logistics_id).logistics_name;
                change = false;
                if (mCurrentLogistics != null && mCurrentLogistics.ip_address_list != null
                        && mCurrentLogistics.ip_address_list.size() != 1) {
                    mView.showErrorInfo(String.format(getString(R.string.batch_print_f_examine_printer_name), NowAPLL));
                }
            }
            // mCurrentLogistics comes from the lookup in startPrintNextOrder, not from the check
            // above.
            if (mCurrentLogistics == null) {
                mView.speak(String.format(getString(R.string.batch_print_f_logistics_not_found), order.logistics_id));
                loadLogisticsData();
            } else {
                final List<Host> ipAddressList = mCurrentLogistics.ip_address_list;
                // With no cached hosts, fetch them; FetchPrinterConfigCallback stores them and
                // continues in showLogisticsPrintList with the same pos.
                if (ipAddressList == null || ipAddressList.isEmpty()) {
                    mRepository.queryLogisticsPrintConfig(mCurrentLogistics.logistics_no, new FetchPrinterConfigCallback(this, order, lastSelectedPrinterIndex));
                } else {
                    showLogisticsPrintList(order, lastSelectedPrinterIndex);
                }
            }
        } else {
            // Batch mode needs a printer stored under "d7"; without one it only speaks a warning
            // and sends nothing.
            if (StringUtils.isEmpty(mRepository.getString("d7", ""))) {
                mView.speak(getString(R.string.batch_print_f_not_found_printer));
            } else {
                sendPrinterCmdBatch();
            }
        }
    }

    /**
     * 显示物流（打印机）列表，并根据设置值，尝试打印
     *
     * @param pos:用户选择的某一个打印机，设置值
     */
    final void showLogisticsPrintList(SortingOrder order, int pos) {
        final List<Host> hosts = mCurrentLogistics.ip_address_list;
        String uri = null;
        String ip = null;
        // A single host is used at once. With several, pos -2 shows the host list and reuses
        // last_selected if the logistics id matches the previous order's; any other negative pos
        // uses def. E.g. 3 hosts, pos -2, same logistics, last_selected 1 prints to host 1; with a
        // new logistics, def is used, or an error shows when def is -1.
        switch (hosts.size()) {
        case 0:
            mView.showErrorInfo(mCurrentLogistics.logistics_name + getString(R.string.batch_print_f_not_set_printer_info));
            break;
        case 1:
            Host host = hosts.get(0);
            uri = "http://" + host.getIP() + ":" + host.port;
            ip = host.getIP();
            break;
        default:
            if (pos == -2) {
                if (last_logistics_id == mCurrentLogistics.logistics_id) {
                    pos = last_selected;
                }
                mView.showPrintersInfo(mCurrentLogistics);
            }
            if (pos > -1) {
                last_selected = pos;
                Host selectedHost = hosts.get(pos);
                uri = "http://" + selectedHost.getIP() + ":" + selectedHost.port;
                ip = selectedHost.getIP();
            } else {
                if (mCurrentLogistics.def == -1) {
                    mView.showErrorInfo(getString(R.string.batch_print_f_select_default_logistics));
                    break;
                } else {
                    Host defHost = hosts.get(mCurrentLogistics.def);
                    uri = "http://" + defHost.getIP() + ":" + defHost.port;
                    ip = defHost.getIP();
                }
            }
            break;
        }

        // Only a chosen host leads to a send; on the error paths uri stays null and the run waits
        // for the user.
        if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(uri)) {
            sendPrinterCmd(order, uri);
        }
    }

    final void loadLogisticsPrint(ArrayList<Logistics> allLogistics) {
        if (mCurrentLogistics == null) {
            // With no current record, the current order's logistics id is looked up in the fresh
            // list; no match stops here with an error.
            SortingOrder order = mOrderList.get(mCurrentIndex);
            mCurrentLogistics = StreamSupport.stream(allLogistics)
                    .filter(logistics -> logistics.logistics_id == order.logistics_id)
                    .findFirst().orElse(null);

            if (mCurrentLogistics == null) {
                mView.showErrorInfo(getString(R.string.examine_goods_operate_f_no_matching_logistics_found));
                return;
            }
        }

        // The hosts are then queried again by logistics number, whether or not the record was just
        // found.
        mRepository.queryLogisticsPrintConfig(mCurrentLogistics.logistics_no,
                new UpdatePrinterConfigCallback(this, allLogistics));
    }

    final void saveLogisticsPrint(List<Host> ipAddressList) {
        // Rewrites the JSON logistics list stored under "k", giving every entry with the current
        // logistics_no the new hosts; the caller updates mCurrentLogistics itself.
        String data = mRepository.getString("k", "");

        List<Logistics> logistics_list = JSON.parseArray(data, Logistics.class);
        for (Logistics logistics : logistics_list) {
            if (logistics.logistics_no.equals(mCurrentLogistics.logistics_no)) {
                logistics.ip_address_list = ipAddressList;
            }
        }

        mRepository.putString("k", toJson(logistics_list));
    }

    /**
     * 发送打印指令
     */
    private void sendPrinterCmd(SortingOrder order, final String printerUrl) {
        mView.showPrintingInfo(String.format(getString(R.string.batch_print_f_order_sending_printer_info), order.picklist_seq));

        String sid = mRepository.getString("b1", "");
        String type;
        // last is "1" for the final order, or when the next order's logistics is missing or named
        // differently from NowAPLL, and change is set then; otherwise "0". E.g. logistics A, A, B:
        // index 0 sends last=0, index 1 sends last=1.
        if (mCurrentIndex >= mOrderList.size() - 1) {
            //最后一个
            type = "1";
            change = true;
        } else {
            Logistics logisticsNext = mRepository.getLogisticsById(mOrderList.get(mCurrentIndex + 1).logistics_id);
            if (logisticsNext == null || !NowAPLL.equals(logisticsNext.logistics_name)) {
                //是最后一个,或者是同种类型的最后一个快递
                type = "1";
                change = true;
            } else {
                //不是某种类型的最后一个快递
                type = "0";
            }
        }
        String operatorId = mRepository.getObjectOr("g", "");
        // The sign is the MD5 hex of the lowercased sid, the operator id, the stockout id and a
        // fixed suffix; sendPrinterCmdBatch builds it the same way.
        String signValue = CryptoUtils.md5Hex(sid.toLowerCase() + operatorId + order.stockout_id + "WDTPDA");
        String httpsUrl = (printerUrl + "?is_auth=" + "0"
                + "&sid=" + sid
                + "&operator_id=" + operatorId
                + "&stockout_id=" + order.stockout_id + "&sign=" + signValue
                + "&reprint=" + "0" + "&last=" + type);
        // printerUrl is passed on so a failure can check whether the printer is on the device's
        // subnet.
        mRepository.sendRequestByPath(httpsUrl, new SendPrintCmdCallback(this, printerUrl));
    }

    /**
     * 发送批量打印的打印指令
     */
    private void sendPrinterCmdBatch() {
        mView.showPrintingInfo(getString(R.string.batch_print_f_sending_printer_info));
        String sid = mRepository.getString("b1", "");
        // Uses the same group-end test as sendPrinterCmd, here only to set change.
        if (mCurrentIndex >= mOrderList.size() - 1 ||
                mRepository.getLogisticsById(mOrderList.get(mCurrentIndex + 1).logistics_id) == null ||
                !NowAPLL.equals(mRepository.getLogisticsById(mOrderList.get(mCurrentIndex + 1).logistics_id).logistics_name)) {
            change = true;
        }
        String operatorId = mRepository.getObjectOr("g", "");

        // The signed stockout id is the first id of the first group, or "0" when listInfo or that
        // group is empty; all groups travel in the JSON body.
        String stockout_id = "0";
        if(listInfo.size()>0){
            if(listInfo.get(0).stockout_id.size()>0){
                stockout_id = listInfo.get(0).stockout_id.get(0);
            }
        }

        String signValue = CryptoUtils.md5Hex(sid.toLowerCase() + operatorId + stockout_id + "WDTPDA");
        FileLogger.log("sign","sign info:"+operatorId+" "+stockout_id);

        // "d7" holds a JSON PrintInfo whose ip and port form the batch URL.
        PrintInfo printInfo = toObject(mRepository.getString("d7", ""), PrintInfo.class);
        String httpsUrl = "http://" + printInfo.ip + ":" + printInfo.port + "/?" + "stockout_id=" + stockout_id
                + "&operator_id=" + operatorId + "&is_auth=" + "0" + "" + "&sign=" + signValue + "&reprint=" + "0"
                + "&last=" + "0" + "&is_new=1";
        mRepository.requestWithBody(httpsUrl, toJson(listInfo), new SendBatchPrintCallback(this, printInfo));
    }

    final void checkIP(String printerUrl) {
        // Only shows a toast when the printer address is outside the device's subnet; it does not
        // stop or retry the print.
        if (!IpSubnetChecker.isInSameSubnet(mView.getSelf(), printerUrl)) {
            mView.toast(getString(R.string.print_f_not_the_same_lan_detected));
        }
    }
}
