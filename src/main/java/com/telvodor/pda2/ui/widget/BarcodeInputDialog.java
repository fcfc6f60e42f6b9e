/*
 * Shows a dialog for typing a barcode and returns a jdeferred promise. The promise resolves with
 * the barcode or rejects with an empty string. Confirming with non-blank text resolves it, and
 * closing the dialog any other way rejects it through the dismiss listener. If the device has a
 * back camera, a second button opens the scan page, and the promise then follows that page's
 * result. A shared flag tells the dismiss listener which of the two paths was taken.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.arch.mvvm.route.RouteUtil;

import app.click.ThrottledClickListener;
import app.util.CameraUtils;
import app.log.FileLogger;
import app.util.text.StringUtils;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import java.util.concurrent.atomic.AtomicBoolean;

public class BarcodeInputDialog {

    public static Promise<String, String, String> showBarcodeInput(Context context, String title, String hint) {

        DeferredObject<String, String, String> promise = new DeferredObject<>();

        // Set once the camera path starts. Closing the dialog after that leaves the promise to the
        // scan page's result.
        AtomicBoolean isOutDialog = new AtomicBoolean(false);

        EditText editText = new EditText(context);
        editText.setHint(hint);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("确定", new ThrottledClickListener((dialog, which) -> {
                    //弹框读取了条码
                    String barcode = editText.getText().toString().trim();

                    // Input is trimmed first. Blank or whitespace-only text leaves the promise
                    // pending here, and the dismissal that follows the button click then rejects
                    // it.
                    if (!StringUtils.isEmpty(barcode)) {
                        FileLogger.logInfo("barcode input dialog:" + barcode);
                        promise.resolve(barcode);
                    }
                }))
                .setOnDismissListener(dialog -> {
                    if (!promise.isResolved() && !isOutDialog.get()) {
                        promise.reject("");
                    }
                });
        //如果有摄像头，才显示摄像头扫码
        if (CameraUtils.hasBackCamera()) {
            builder.setNegativeButton("相机扫码", new ThrottledClickListener((dialog, which) -> {
                isOutDialog.set(true);
                RouteUtil.openPage(RouteUtil.PageRoute.SCAN)
                        .then(data -> {
                            String barcode = "";
                            if (data != null) {
                                barcode = data.getString("barcode");
                            }
                            // A missing result bundle or an empty "barcode" value rejects with the
                            // same empty string as a cancelled dialog, so callers cannot tell
                            // these cases apart.
                            if (StringUtils.isEmpty(barcode)) {
                                promise.reject("");
                            } else {
                                promise.resolve(barcode);
                            }
                        }).fail(param -> promise.reject(""));

            }));
        }

        builder.show();

        promise.promise();

        return promise;
    }
}
