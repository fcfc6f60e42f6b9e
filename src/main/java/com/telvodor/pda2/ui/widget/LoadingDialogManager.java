package com.telvodor.pda2.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.presenter.data.DataCollectionUtil;
import com.telvodor.pda2.presenter.network.NetDelegate;
import com.telvodor.pda2.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Process-wide holder of one LoadingDialog, bound to whichever Context was set last.
 */
public class LoadingDialogManager {

    private LoadingDialog dialog;
    private Context context;

    @SuppressLint("StaticFieldLeak")
    private static LoadingDialogManager instance = null;

    /**
     * Created on first use and registered on the default EventBus exactly once, at creation.
     */
    public static LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /**
     * Setting the same Context keeps the dialog. A different Context dismisses a visible dialog and
     * drops the reference so the next show builds one on the new Context.
     */
    public static void setContext(Context context) {
        if (context == getInstance().context) {
            return;
        }
        getInstance().dismissDialog();
        getInstance().context = context;
        getInstance().dialog = null;
    }

    public static void setShowing(boolean shown) {
        if (shown) {
            getInstance().showDialog();
        } else {
            getInstance().dismissDialog();
        }
    }

    /**
     * Reuses the existing dialog. Showing while it is already visible does nothing.
     */
    private void showDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (dialog == null) {
            dialog = new LoadingDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            // Cancelling the loading dialog aborts all network requests and data collection tasks.
            dialog.setCancelListener(() -> {
                NetDelegate.getInstance().cancelAll();
                DataCollectionUtil.cancelAll();
            });
        }
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Dismisses a visible dialog and forgets both the Context and the dialog, when context is the
     * one set last. A later show needs setContext first.
     */
    public static void reset(Context context) {
        if (context != getInstance().context) {
            return;
        }
        getInstance().context = null;
        if (getInstance().dialog != null) {
            if (getInstance().dialog.isShowing()) {
                setShowing(false);
            }
        }
        getInstance().dialog = null;
    }

    /**
     * Priority 3 runs this before lower-priority subscribers. While loading is shown, the scan is
     * not passed on to them.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 3)
    public void onScanBarcode(BarcodeEvent event) {
        if (dialog != null && dialog.isShowing()) {
            EventBus.getDefault().cancelEventDelivery(event);
        }
    }
}
