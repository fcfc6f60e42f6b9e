/*
 * Receives scanner broadcasts and pulls the barcode out of the intent extra chosen by configure.
 * It then either shows a read-error toast or cuts the barcode to its first line and posts a
 * BarcodeEvent on two event buses. configure must run before broadcasts arrive: until then
 * extraType is 0 and extraKey is null, so every broadcast falls to the default branch and ends in
 * the error toast.
 */
package com.telvodor.pda2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BarcodeEvent;

import app.ui.ToastUtils;
import app.util.EventBus;
import app.log.FileLogger;
import app.util.text.StringUtils;

public class BarcodeScanReceiver extends BroadcastReceiver {
    /**
     * Selects how onReceive reads the extra: 1 for a string extra, 2 for a byte array; any other
     * value yields no barcode.
     */
    private int extraType;
    private String extraKey;

    public void configure(int type, String key) {
        this.extraKey = key;
        this.extraType = type;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        String barcode = null;

        // get extra data method: 1 = string extra, 2 = byte array extra
        switch (extraType) {
            case 1:
                barcode = intent.getStringExtra(extraKey);
                break;
            case 2:
                try {
                    // The bytes are decoded with the platform default charset. A missing extra
                    // makes the constructor throw, and the catch turns that into an empty string
                    // so it reaches the error branch.
                    barcode = new String(intent.getByteArrayExtra(extraKey));
                } catch (Exception e) {
                    barcode = "";
                }
                break;
            default:
                break;
        }

        // Covers a missing string extra (null) as well as an empty byte array or a failed decode.
        if (StringUtils.isEmpty(barcode)) {
            FileLogger.logInfo("barcode error type:" + extraType + " key:" + extraKey);
            // can not get barcode
            ToastUtils.getInstance().showToast(context.getApplicationContext(),
                    context.getString(R.string.barcode_f_reading_error));

        } else {
            barcode.replace("\r\n", "");
            barcode.replace("\n", "");
            barcode.replace("\r", "");
            barcode.replace(" ", "");
            // check the unwanted characters in barcode string
            if (barcode.indexOf("\r\n") > 0) {                                                // check by line  \r\n
                barcode = barcode.substring(0, barcode.indexOf("\r\n"));
            }
            if (barcode.indexOf("\n") > 0) {                                                // check by line  \n
                barcode = barcode.substring(0, barcode.indexOf("\n"));
            }
            if (barcode.indexOf("\r") > 0) {                                                // check by line  \r
                barcode = barcode.substring(0, barcode.indexOf("\r"));
            }
            barcode = barcode.trim();
            // The same event goes to the app's own bus and to the greenrobot default bus, so
            // subscribers on either one receive the scan.
            EventBus.getInstance().post(new BarcodeEvent(barcode));

            org.greenrobot.eventbus.EventBus.getDefault().post(new BarcodeEvent(barcode));
        }

    }

}
