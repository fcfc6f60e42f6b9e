/*
 * Base for the app's MVP activities: it builds the presenter named by the subclass, logs each
 * lifecycle step with the class name and hash code, and forwards resume, menu creation,
 * loading-cancel, confirm and goods-selection events to that presenter. The activity is set in
 * ContextHolder between resume and pause, and it stays in APP's activity list from creation to
 * destruction. Dialogs it opens are kept in currentDialog, which their dismiss listeners reset and
 * onDestroy closes if still showing. Each resume also checks the server version and may open the
 * update dialog or retry login.
 */
package com.telvodor.pda2.arch.mvp.current;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.gyf.immersionbar.ImmersionBar;
import com.telvodor.buried_point_lib.BuriedPointManger;
import com.telvodor.pda2.APP;
import com.telvodor.pda2.Constants;
import com.telvodor.pda2.R;
import com.telvodor.pda2.common.DisplayScaler;
import com.telvodor.pda2.adapter.StockInGoodsAdapter2;
import com.telvodor.pda2.update.UpdateDialog;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LoginBean;
import com.telvodor.pda2.library.bean.LoginResponse;
import com.telvodor.pda2.library.bean.UpdateInfo;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.service2.LoginManager;
import com.telvodor.pda2.ui.dialog.LoadingDialog;

import app.log.FileLogger;
import app.util.ContextHolder;
import app.util.SpeechHelper;
import app.ui.ToastUtils;

import java.util.List;

/**
 * T is the presenter type; the instance is created in onCreate, so it is null before then, and
 * most forwarding calls check it for null.
 */
public abstract class BaseActivity2<T extends IPresenter>
        extends ActivityWrapper2 {

    /**
     * 当前显示的fragment，用于回退
     */
    private BaseFragment2 currentFragment;
    /**
     * 当前显示的dialog
     */
    public AppCompatDialog currentDialog;

    /**
     * Menu
     */
    protected Menu optionsMenu;

    /**
     * 当前页面的presenter
     */
    public T presenter;

    /**
     * 加载对话框
     */
    private LoadingDialog loadingDialog;

    /**
     * 用于生命周期日志
     */
    private String pageName;
    /**
     * 用于生命周期日志
     */
    private String instanceId;

    /**
     * Name passed to PresenterFactory in onCreate; the cast to T there is unchecked, so the name
     * must select a presenter of type T.
     */
    public abstract String getPresenterName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);  //是否可以修改状态栏字体颜色
        immersionBar.init();
        DisplayScaler.restoreDisplay(this);

        // pageName and instanceId tag every lifecycle log line, and the hash code tells apart two
        // live instances of the same activity class.
        pageName = this.getClass().getSimpleName();
        instanceId = String.valueOf(this.hashCode());
        FileLogger.logWithTag("activity_life_cycle", "onCreate --->" + pageName + "---" + instanceId);

        // ContextHolder points at this activity from creation and from each resume until onPause
        // clears it.
        ContextHolder.setContext(this);
        // Registered with APP here and removed again in onDestroy.
        APP.addActivity(this);

        loadingDialog = new LoadingDialog(this);

        loadingDialog.setMessage("请稍候...");
        // Cancelling the loading dialog goes through cancelLoading to the presenter, which is only
        // created below, hence the null check in cancelLoading.
        loadingDialog.setCancelListener(this::cancelLoading);

        presenter = (T) PresenterFactory.createPresenter(this, getPresenterName());

        initBuriedPoint();
    }

    /**
     * Reads the warehouse id and name, shop id and company id from GoodsDataRepository and hands
     * them to the tracking manager; a missing shop id defaults to -1 and is sent as the string
     * "-1".
     */
    private void initBuriedPoint() {
        GoodsDataRepository instance = GoodsDataRepository.getInstance();
        String wareHouseId = instance.getString("b1", "");
        String wareHouseName = instance.getString("b5", "");
        int shopId = instance.getObjectOr("g", -1);
        String companyId = instance.getObjectOr("aw", "");
        BuriedPointManger.getInstance().init(this, "PDA", wareHouseId, "企业版",
                wareHouseName, String.valueOf(shopId), companyId, Constants.FALSE_FLAG);
    }

    private void cancelLoading() {
        if (presenter != null) {
            presenter.onLoadingCancel();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is stored before the presenter is notified, so optionsMenu is already set when
        // presenter.onCreateOptionsMenu runs.
        this.optionsMenu = menu;
        if (presenter != null) {
            presenter.onCreateOptionsMenu();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FileLogger.logWithTag(
                "activity_life_cycle", "onResume --->" + pageName + "---"
                        + instanceId + "---" + getTitle());

        ContextHolder.setContext(this);
        if (presenter != null) {
            presenter.onResume();
        }

        // Runs on every resume, so the version check repeats each time the page returns to the
        // foreground.
        checkLoginStatus();
    }

    /**
     * 检查登录是否异常
     */
    protected void checkLoginStatus() {
        // Sends the app's version name and code as strings; the callback is bound to this
        // activity's lifecycle, and errors are ignored.
        GoodsDataRepository.getInstance().checkServerVersion(APP.getVersionName(),
                "" + APP.getVersionCode(), new ResultCallback<LoginResponse>(getLifecycle()) {
                    @Override
                    public void onError(int errCode, String errMsg) {

                    }

                    @Override
                    public void onSuccess(LoginResponse response) {
                        // Response code 212 opens the update dialog with the returned data; -9999
                        // retries login with the callback's request params and the same callback;
                        // any other code does nothing.
                        switch (response.code) {
                            case 212:
                                popUpdateDialog(response.data);
                                break;
                            case -9999:
                                new LoginManager().retryLogin(mRequestParams, this);
                        }
                    }

                    @Override
                    public String getInvoker() {
                        return null;
                    }
                });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        FileLogger.logWithTag(
                "activity_life_cycle", "onRestoreInstanceState --->" + pageName + "---" + instanceId);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        FileLogger.logWithTag(
                "activity_life_cycle", "onRestart --->" + pageName + "---" + instanceId);
    }

    public void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }


    @Override
    protected void onStart() {
        super.onStart();
        FileLogger.logWithTag(
                "activity_life_cycle", "onStart --->" + pageName + "---" + instanceId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FileLogger.logWithTag(
                "activity_life_cycle", "onStop --->" + pageName + "---" + instanceId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the holder set in onResume so it does not keep pointing at a paused activity.
        ContextHolder.clear();
        FileLogger.logWithTag(
                "activity_life_cycle", "onPause --->" + pageName + "---" + instanceId);
    }

    @Override
    protected void onDestroy() {
        FileLogger.logWithTag(
                "activity_life_cycle", "onDestroy --->" + pageName + "---"
                        + instanceId + "---" + getTitle());
        // A dialog still showing is dismissed before super.onDestroy so its window does not
        // outlive the activity.
        if (currentDialog != null && currentDialog.isShowing()) {
            FileLogger.logInfo("页面关闭前先关闭弹框");
            currentDialog.dismiss();
        }
        if (presenter != null) {
            // The presenter is told before the activity leaves APP's list and before
            // super.onDestroy runs.
            presenter.onDestroy();
        }
        APP.removeActivity(this);

        super.onDestroy();
    }

    /**
     * 设置当前显示的fragment
     *
     * @param currentFragment 设置当前显示的fragment
     */
    public void setCurrentFragment(BaseFragment2 currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void onBackPressed() {
        // 先交给当前fragment处理
        if (currentFragment == null
                || !currentFragment.onBackPressed()) {
            FileLogger.logInfo("onBackPressed");
            super.onBackPressed();
        }
    }

    @Override
    public void endSelf() {
        finish();
    }

    @Override
    public String getMarks() {
        return getTitle().toString();
    }

    @Override
    public Lifecycle getPageLifeCycle() {
        return getLifecycle();
    }

    @Override
    public Context getSelf() {
        return this;
    }



    @Override
    public void popConfirmDialog(int requestCode, String message) {
        // Two-button dialog: confirm forwards requestCode to the presenter's onConfirmClick,
        // cancel only dismisses.
        currentDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> handleConfirm(requestCode, dialog, which))
                .setNegativeButton("取消", null)
                .setOnDismissListener(this::clearConfirmDialog)
                .create();

        currentDialog.show();
    }

    private void handleConfirm(int code, DialogInterface dialog, int which) {
        presenter.onConfirmClick(code);
    }

    private void clearConfirmDialog(DialogInterface dialog) {
        // Clears the field only if the dismissed dialog is still the current one, so a dialog
        // opened after it keeps its reference.
        if (currentDialog == dialog) {
            currentDialog = null;
        }
    }

    @Override
    public void popGoodsSelectDialog(List<Goods> results) {
        StockInGoodsAdapter2 adapter = new StockInGoodsAdapter2(results);
        adapter.setMode(1);

        // Tapping row which hands results.get(which) to the presenter as the chosen goods.
        currentDialog = new AlertDialog.Builder(this)
                .setTitle("选择商品")
                .setAdapter(adapter, (dialog, which) -> onGoodsChosen(results, dialog, which))
                .setOnDismissListener(this::clearGoodsDialog)
                .create();

        currentDialog.show();
    }

    private void onGoodsChosen(List goods, DialogInterface dialog, int which) {
        if (presenter != null) {
            presenter.afterSearchedOneGoods((Goods) goods.get(which));
        }
    }

    private void clearGoodsDialog(DialogInterface dialog) {
        currentDialog = null;
    }

    @Override
    public void popUpdateDialog(LoginBean data) {
        // A finishing activity or null data shows nothing.
        if (isFinishing()) {
            return;
        }
        if (data != null) {
            UpdateInfo updateInfo = UpdateInfo.getInfo(data);

            currentDialog = new AlertDialog.Builder(getSelf())
                    .setMessage(updateInfo.msg)
                    .setPositiveButton("立即更新", (dialog, which) -> startUpdate(updateInfo, dialog, which))
                    .setOnDismissListener(this::clearUpdateDialog)
                    .create();
            // Not cancellable, so back or an outside tap cannot close it; only the update button,
            // which opens UpdateDialog, dismisses it.
            currentDialog.setCancelable(false);
            currentDialog.show();

            // Attributes are changed after show(); the width is 95% of the screen with integer
            // division first, e.g. 1080 px gives 108 * 9.5 = 1026, and 1085 px also gives 1026.
            if (currentDialog.getWindow() != null) {
                WindowManager.LayoutParams params = currentDialog.getWindow().getAttributes();
                Display display = getWindowManager().getDefaultDisplay();
                params.width = (int) (display.getWidth() / 10 * 9.5);
                params.gravity = Gravity.CENTER;
                currentDialog.getWindow().setAttributes(params);
            }
        }
    }

    private void startUpdate(UpdateInfo updateInfo, DialogInterface dialog, int which) {
        UpdateDialog.show(getSelf(), updateInfo);
    }

    private void clearUpdateDialog(DialogInterface dialog) {
        currentDialog = null;
    }

    /**
     * 显示或隐藏加载对话框
     */
    @Override
    public void showLoadingView(boolean show) {
        // Hiding only when showing avoids dismissing a dialog that is not on screen.
        if (show) {
            loadingDialog.showIfAlive();
        } else if (loadingDialog.isShowing()) {
            loadingDialog.dismissIfAlive();
        }
    }

    @Override
    public void toast(String text) {
        // Null, empty or the literal text "null" is dropped; otherwise the text is both toasted
        // and spoken in truncated form.
        if (text == null || text.length() == 0 || text.equals("null")) {
            return;
        }
        ToastUtils.getInstance().showToast(APP.getAppContext(), text);
        SpeechHelper.getInstance().speakTruncated(text);
    }

    @Override
    public void toast2(String errMsg) {
        // Same filter as toast, but the message is shown without speech.
        if (errMsg == null || errMsg.length() == 0 || errMsg.equals("null")) {
            return;
        }
        ToastUtils.getInstance().showToast(APP.getAppContext(), errMsg);
    }

    /**
     * 调用该方法会震动
     */
    @Override
    public void vibrateAlert() {
        // Vibration only happens when the stored "d22" flag is true; it defaults to false when
        // unset.
        Boolean aBoolean = GoodsDataRepository.getInstance().getObjectOr("d22", Boolean.FALSE);
        if (!aBoolean) {
            return;
        }
        Vibrator vibrator = (Vibrator) APP.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = new long[]{0, 400, 200, 400};   // 停止，开启，停止，开启
        // Repeat index -1 plays the pattern once.
        vibrator.vibrate(pattern, -1);
    }

    /**
     * 弹出只有确定按钮的提示弹框
     */
    @Override
    public void popConfirmDialog(int requestCode, String message, boolean canCancel) {
        // Single-button variant: canCancel decides whether back or an outside tap can dismiss it,
        // and confirm forwards requestCode to the presenter.
        currentDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> handleConfirmNoCancel(requestCode, dialog, which))
                .setOnDismissListener(this::clearConfirmDialogNoCancel)
                .create();
        currentDialog.setCancelable(canCancel);
        currentDialog.show();
    }

    private void handleConfirmNoCancel(int code, DialogInterface dialog, int which) {
        presenter.onConfirmClick(code);
    }

    private void clearConfirmDialogNoCancel(DialogInterface dialog) {
        currentDialog = null;
    }
}
