/*
 * Sends one print request for a trade to the printer whose address is saved as JSON under "d7",
 * then reports the result on the view. Call initTradeId before any print, because the trade id
 * goes into both the request URL and its signature. A print starts on every onResume and on
 * op_type 2, and op_type 1 closes the view. On failure the error is shown next to a subnet check
 * that hints at a network cause.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.presenter.ICrashSalePrintReceiptsPresenter;
import com.telvodor.pda2.library.view.ICrashSalePrintReceiptsView;
import com.telvodor.pda2.library.Constants;

import app.util.IpSubnetChecker;
import app.log.CryptoUtils;
import app.util.text.StringUtils;

public class CrashSalePrintReceiptsPresenter extends BasePresenter2<ICrashSalePrintReceiptsView> implements ICrashSalePrintReceiptsPresenter {

    /**
     * Stays "0" until initTradeId sets it, so a print started before that signs and sends trade id
     * "0".
     */
    private String mTradeId = "0";

    public CrashSalePrintReceiptsPresenter(ICrashSalePrintReceiptsView view) {
        super(view);
    }

    /**
     * Only warns and never blocks: a toast appears when this device and the printer IP fall
     * outside the same subnet.
     */
    final void checkIP(String ip) {
        if (!IpSubnetChecker.isInSameSubnet(mView.getSelf(), ip)) {
            mView.toast(getString(R.string.print_f_not_the_same_lan_detected));
        }
    }

    private void startPrin() {
        // A blank printer config skips the request and only speaks the not-found message.
        if (!StringUtils.isBlank(mRepository.getString("d7", ""))) {
            mView.showPrintingInfo(getString(R.string.print_f_printing_ticket), true);
            String operatorName = mRepository.getString("b1", "");
            String operatorId = mRepository.getObjectOr("g", "");
            // request signature over operator, trade id and salt
            String sign = CryptoUtils.md5Hex(operatorName.toLowerCase() + operatorId + mTradeId + "YOUR_SIGN_SALT");
            PrintInfo printInfo = toObject(mRepository.getString("d7", ""), PrintInfo.class);
            // The host and port come from the stored PrintInfo, and the query flags are fixed for
            // every print.
            mRepository.sendRequestByPath("http://" + printInfo.ip + ":" + printInfo.port + "/?trade_id=" + mTradeId +
                            "&operator_id=" + operatorId +
                            "&is_auth=0&sign=" + sign +
                            "&reprint=0&last=0&is_new=1&type=1",
                    new PresenterCallback<Response>() {
                        @Override
                        public void handleSuccess(Response data) {
                            // Success closes the view right after speaking, so no retry is
                            // offered.
                            mView.speak(getString(R.string.print_f_print_successful));
                            mView.endSelf();
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            // The subnet check runs before the error is shown, so its toast
                            // explains why the request failed.
                            checkIP(printInfo.ip);
                            mView.showPrintingInfo(msg, false);
                            mView.playSound(Constants.SOUND_ERROR);
                        }
                    }
            );
        } else {
            mView.speak(getString(R.string.batch_print_f_not_found_printer));
        }
    }

    @Override
    public void initTradeId(String tradeId) {
        mTradeId = tradeId;
    }

    @Override
    public void onClick(int op_type, String barcode) {
        // An op_type other than 1 or 2 does nothing.
        switch (op_type) {
            case 2:
                startPrin();
                break;
            case 1:
                mView.endSelf();
                break;
        }
    }

    @Override
    public void onResume() {
        // Each resume sends the request again, including the return to this screen after a
        // failure.
        startPrin();
    }

}
