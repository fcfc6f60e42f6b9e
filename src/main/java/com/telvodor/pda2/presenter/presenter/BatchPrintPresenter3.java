/*
 * Holds a batch of logistics records and optional extra query parameters, then sends them in one
 * HTTP request to a print host whose address comes from a stored setting. setPrintList and
 * setAdditionalParams must be called before sendPrintMessage for the request to carry them.
 * sendPrintMessage signs the request with an MD5 hex digest, shows a progress message and passes
 * the reply to PrintResultCallback. On error, that callback calls checkIP to warn when the device
 * and the print host look like they are on different subnets.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.LogisticsInfo;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.presenter.IBatchPrintPresenter3;
import com.telvodor.pda2.library.view.IBatchPrintView3;

import app.util.IpSubnetChecker;
import app.log.CryptoUtils;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.List;
import java.util.Map;

public class BatchPrintPresenter3 extends BasePresenter2<IBatchPrintView3> implements IBatchPrintPresenter3 {
    /**
     * Set by setPrintList. Only the first record's first stockout_id goes into the URL and the
     * signature, while the whole list is sent as the JSON body.
     */
    private List<LogisticsInfo> mPrintList;
    /**
     * Extra key/value pairs that combineParam appends to the print URL; a null or empty map adds
     * nothing.
     */
    private Map<String, String> mAdditionalParams;

    public BatchPrintPresenter3(IBatchPrintView3 iObjectView) {
        super(iObjectView);
    }

    @Override
    public void setPrintList(List<LogisticsInfo> list) {
        this.mPrintList = list;
    }

    @Override
    public void setAdditionalParams(Map<String, String> map) {
        this.mAdditionalParams = map;
    }

    /**
     * Package-private so PrintResultCallback can call it after a failed request. It only shows a
     * toast and does not stop or retry anything.
     */
    final void checkIP(String ip) {
        if (!IpSubnetChecker.isInSameSubnet(this.mView.getSelf(), ip)) {
            this.mView.toast(getString(R.string.print_f_not_the_same_lan_detected));
        }
    }

    /**
     * Appends each entry as "&key=value" without encoding, in the map's iteration order; for
     * example, {"copies"="2"} turns "...&is_new=1" into "...&is_new=1&copies=2".
     */
    private String combineParam(String url) {
        if (this.mAdditionalParams != null && !this.mAdditionalParams.isEmpty()) {
            for (Map.Entry<String, String> entry : this.mAdditionalParams.entrySet()) {
                url = url + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        return url;
    }

    @Override
    public void sendPrintMessage() {
        // A missing list, an empty list, or a first record without stockout ids only logs a line
        // and shows a toast; no request is sent.
        if (this.mPrintList == null || this.mPrintList.size() == 0 || this.mPrintList.get(0).stockout_id == null || this.mPrintList.get(0).stockout_id.size() == 0) {
            FileLogger.logInfo("打印信息为空");
            this.mView.toast(getString(R.string.batch_print_f_print_info_empty));
        } else if (!StringUtils.isEmpty(this.mRepository.getString("d7", ""))) {
            String signKey = this.mRepository.getString("b1", "");
            String operatorId = this.mRepository.getString("g", "");
            String stockoutId = this.mPrintList.get(0).stockout_id.get(0);
            // request signature over the key, operator, first stockout id and a fixed salt
            String sign = CryptoUtils.md5Hex(signKey.toLowerCase() + operatorId + stockoutId + "SIGN_SALT");
            // "d7" holds JSON parsed into PrintInfo, which supplies the ip and port for the URL;
            // the callback keeps it for checkIP.
            PrintInfo printInfo = toObject(this.mRepository.getString("d7", ""), PrintInfo.class);
            String url = combineParam("http://" + printInfo.ip + ":" + printInfo.port + "/?stockout_id=" + stockoutId + "&operator_id=" + operatorId + "&is_auth=" + 0 + "&sign=" + sign + "&reprint=" + 0 + "&last=0&is_new=1");
            this.mView.showPrintingInfo(getString(R.string.batch_print_f_sending_printer_info));
            this.mRepository.requestWithBody(url, toJson(this.mPrintList), new PrintResultCallback(this, printInfo));
        }
    }

}
