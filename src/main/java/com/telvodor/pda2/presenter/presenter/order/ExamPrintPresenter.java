/*
 * Drives one sorting order through exam submission, printing to a logistics printer, or both.
 * start() picks the path from optType: PRINT goes straight to printFromMultPrinter, while EXAM and
 * EXAM_PRINT call submitExamOpt first. The printer is chosen from the logistics record's host list
 * and its stored default index. A missing record triggers loadLogisticsData, whose
 * LogisticsUpdateCallback retries the print. sendPrinterCmd builds a signed request URL and
 * SendPrinterCallback reports the outcome. initWithData must run before start(), since every path
 * reads mOrder, optType and mLogistics.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ExamPrintType;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Host;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.SortingExam;
import com.telvodor.pda2.library.bean.SortingExamGoods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.presenter.IExamPrintPresenter;
import com.telvodor.pda2.library.view.IExamPrintView;

import app.util.IpSubnetChecker;
import app.log.CryptoUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamPrintPresenter extends BasePresenter2<IExamPrintView> implements IExamPrintPresenter {

    /**
     * Package-visible so LogisticsUpdateCallback can replace it after a refresh;
     * printFromMultPrinter treats null as "no record found for the order".
     */
    Logistics mLogistics;
    SortingOrder mOrder;
    private String mCar;
    private boolean is_end;
    ExamPrintType optType;

    /**
     * Only read in onRetryClick; once true, a retry skips resubmitting the exam and only reprints.
     */
    boolean exam_finished = false;

    public ExamPrintPresenter(IExamPrintView view) {
        super(view);
    }

    /**
     * SendPrinterCallback.onError calls this with the printer base URL, so a failed print also
     * warns when the device and the printer are not judged to be on one subnet; it only shows a
     * toast and stops nothing.
     */
    final void checkIP(String ip) {
        if (!IpSubnetChecker.isInSameSubnet(mView.getSelf(), ip)) {
            mView.toast(getString(R.string.print_f_not_the_same_lan_detected));
        }
    }

    /**
     * reprint is passed through as the URL flag: "0" from start and the logistics refresh, "1"
     * from retries. For set_def, -1 reports that a default must be chosen, -2 shows the printer
     * list and prints to the saved default, and 0 or more indexes ip_address_list. Example: three
     * hosts, def 1 and set_def -2 show the list and print to host 1. A one-host list prints to
     * host 0 whatever set_def is.
     */
    final void printFromMultPrinter(String reprint, int set_def) {
        // With no record, the order's logistics id is spoken and the config is reloaded; the
        // refresh callback calls back into this method.
        if (mLogistics == null) {
            mView.speak(
                    String.format(getString(R.string.batch_print_f_logistics_not_found), mOrder.logistics_id));
            loadLogisticsData();
            return;
        }
        if (mLogistics.ip_address_list == null || mLogistics.ip_address_list.isEmpty()) {
            mView.speak(getString(R.string.examine_goods_operate_f_configure_printer));
            mView.showErrorInfo(mLogistics.logistics_name + getString(R.string.batch_print_f_not_set_printer_info));
            return;
        }
        if (mLogistics.ip_address_list.size() == 1) {        //if only 1 item in list, no need to select printer. auto print.
            Host host = mLogistics.ip_address_list.get(0);
            String addr = "http://" + host.getIP() + ":" + host.port;
            sendPrinterCmd(mOrder, addr, reprint);
            return;
        }
        if (set_def == -1) {
            mView.showErrorInfo(getString(R.string.print_f_select_printer_set_default_printer));
            return;
        }
        if (set_def == -2) {    //set_def == -2 means show select_printer_dialog
            mView.showPrinterList(mLogistics.ip_address_list, mLogistics.def);
        
            // A def of -1 means no default is stored, so nothing prints until the user picks a
            // printer from the list just shown.
            if (mLogistics.def == -1) {
                mView.showErrorInfo(getString(R.string.print_f_select_printer_set_default_printer));
            } else {
                Host host = mLogistics.ip_address_list.get(mLogistics.def);
                String addr = "http://" + host.getIP() + ":" + host.port;
                sendPrinterCmd(mOrder, addr, reprint);
            }
        
            return;
        }
    
        // Any other value is used directly as an index, so it must lie within the list.
        Host host = mLogistics.ip_address_list.get(set_def);
        String addr = "http://" + host.getIP() + ":" + host.port;
        sendPrinterCmd(mOrder, addr, reprint);
    }

    private void sendPrinterCmd(SortingOrder sortingOrder, String address, String isReprint) {
        mView.showCurrentDoingInfo(String.format(getString(R.string.batch_print_f_order_sending_printer_info),
                sortingOrder.picklist_seq));
        // The sign is the MD5 hex of the lowercased sid, the operator id, the stockout id and a
        // fixed suffix, joined in that order; changing the order or the case changes the
        // signature.
        String sid = mRepository.getString("b1", "");
        String operator_id = mRepository.getObjectOr("g", "");

        String auth = sid.toLowerCase() + operator_id + sortingOrder.stockout_id + "SIGN_SALT_PLACEHOLDER";
        auth = CryptoUtils.md5Hex(auth);

        // Values are joined by plain concatenation without URL encoding.
        String url = address + "?is_auth=0" + "&sid=" + sid +
                "&operator_id=" + operator_id
                + "&stockout_id=" + sortingOrder.stockout_id +
                "&sign=" + auth +
                "&reprint=" + isReprint
                + "&last=1";

        // The callback keeps the order and address so an error can name the picklist and run the
        // subnet check.
        mRepository.sendRequestByPath(url, new SendPrinterCallback(this, sortingOrder, address));
    }

    /**
     * Copies only spec_id, scan_type and serial numbers of each goods line into the exam payload,
     * keeping the order of mOrder.goods_list, then hands the payload to
     * ExamPrintSubmitExamCallback.
     */
    private void submitExamOpt() {
        mView.showCurrentDoingInfo(String.format(getString(R.string.batch_print_f_order_examining),
                mOrder.picklist_seq));

        String outerNO = getOuterNO();
        SortingExam sortingExam = new SortingExam();
        sortingExam.stockout_id = mOrder.stockout_id;
        sortingExam.cart_no = mCar;
        sortingExam.outer_no = outerNO;
        // is_end is sent as the string "1" or "0".
        sortingExam.is_end = is_end ? "1" : "0";
        List<Goods> goodsList = mOrder.goods_list;
        int listSize = goodsList.size();
        List<SortingExamGoods> modGoodsList = new ArrayList<>();
        for (int i = 0; i < listSize; ++i) {
            Goods goods = goodsList.get(i);
            SortingExamGoods modGoods = new SortingExamGoods();
            modGoods.spec_id = goods.spec_id;
            modGoods.scan_type = goods.scan_type;
            // A null sn_list is skipped, which leaves that line's serial list as SortingExamGoods
            // sets it.
            if (goods.sn_list != null) {
                modGoods.sn_list.addAll(goods.sn_list);
            }
            modGoodsList.add(modGoods);
        }
        sortingExam.goods_list = modGoodsList;
        mRepository.submitSalesInspection(sortingExam, new ExamPrintSubmitExamCallback(this));
    }

    @Override
    public void initWithData(SortingOrder order, ExamPrintType opt_type, String car, boolean isEnd) {
        mOrder = order;
        optType = opt_type;
        mCar = car;
        is_end = isEnd;
        // Looked up once here; a null result is handled later, when printFromMultPrinter reloads
        // the config.
        mLogistics = mRepository.getLogisticsById(order.logistics_id);
    }

    @Override
    public void loadLogisticsData() {
        mView.showCurrentDoingInfo(getString(R.string.examine_print_f_updating_logistics_info));
        mRepository.getLogisticsConfigList(new LogisticsUpdateCallback(this));
    }

    @Override
    public void onRetryClick(int printerIndex) {
        // A PRINT operation always reprints; EXAM and EXAM_PRINT resubmit the exam until
        // exam_finished is set.
        if (optType != ExamPrintType.PRINT) {
            if (!exam_finished) {
                submitExamOpt();
                return;
            }
        }
        printFromMultPrinter("1", printerIndex);
    }

    @Override
    public void setDefaultPrinter(int index) {
        // The new default is persisted through updateLogistics, so later calls with -2 print to
        // it; index must be valid in ip_address_list.
        mLogistics.def = index;
        mRepository.updateLogistics(mLogistics);
        mView.showResultInfo(String.format(getString(R.string.examine_print_f_set_default_printer),
                mLogistics.ip_address_list.get(mLogistics.def)));
    }

    @Override
    public void start() {
        // PRINT skips the exam. EXAM and EXAM_PRINT submit first, and ExamPrintSubmitExamCallback decides
        // whether to print.
        switch (optType) {
            case PRINT:
                //直接选打印机
                printFromMultPrinter("0", -2);
                return;
            case EXAM:
            case EXAM_PRINT:
                submitExamOpt();
                return;
            default:
                break;
        }
    }
}
