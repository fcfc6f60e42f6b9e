/*
 * Serves as the base for the activities in this MVP layer. On creation it turns on dark status-bar
 * icons, registers itself with ContextHolder, builds a loading dialog whose cancel goes to the
 * presenter, and gets its presenter from LegacyPresenterFactory. Each lifecycle callback writes a
 * log line tagged with the class's simple name and the instance hash code. On each resume it
 * registers the context again and asks GoodsDataRepository to check the app version against the
 * server, which can open a non-cancelable update prompt or retry the login. Many MVPView callbacks
 * are left empty, so subclasses override only the ones they need.
 */
package com.telvodor.pda2.arch.mvp.old;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.service2.LoginManager;
import com.telvodor.pda2.library.bean.LoginBean;
import com.telvodor.pda2.library.bean.LoginResponse;
import com.telvodor.pda2.library.bean.UpdateInfo;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.ui.dialog.LoadingDialog;
import com.telvodor.pda2.update.UpdateDialog;

import app.ui.ToastUtils;
import app.util.ContextHolder;
import app.log.FileLogger;

/**
 * MVPActivity 的基类
 */

public abstract class BaseActivity extends AppCompatActivity implements MVPView {

    /**
     * Set once in onCreate and used only in log lines; the hash code tells apart two live
     * instances of the same activity class.
     */
    private String className;
    private String instanceTag;

    /**
     * Created in onCreate, so showWaitingDialog and hideWaitingDialog throw NullPointerException
     * if called before it.
     */
    private LoadingDialog waitingDialog;

    /**
     * Assigned in onCreate from LegacyPresenterFactory and may be null, which is why
     * cancelPresenterRequest checks it.
     */
    public MVPPresenter presenter;

    /**
     * Runs when the user cancels the loading dialog and passes code 44 with no argument to the
     * presenter's onClick.
     */
    private void cancelPresenterRequest() {
        if (this.presenter != null) {
            this.presenter.onClick(44, null);
        }
    }

    /**
     * Handles the update prompt's positive button; dialog and which only match the listener's
     * shape and are not read.
     */
    private void startUpdate(UpdateInfo updateInfo, DialogInterface dialog, int which) {
        UpdateDialog.show(getSelf(), updateInfo);
    }

    @Override
    public int getIndentity() {
        // BaseActivity has no identity.
        return 0;
    }

    public void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public void endSelf() {
        finish();
    }

    @Override
    public Context getSelf() {
        return this;
    }

    @Override
    public String getMarks() {
        // With the identity of 0 used here this gives "tag0"; a subclass that returns 12 from
        // getIndentity gets "tag12".
        return "tag" + this.getIndentity();
    }

    @Override
    public void goActivity(int index, Object params) {

    }

    @Override
    public void goFragmentSafe(int pageIdentity, Object... params) {
    }

    @Override
    public void hideWaitingDialog() {
        // Depends on the dialog built in onCreate.
        this.waitingDialog.dismissIfAlive();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        className = this.getClass().getSimpleName();
        // Both values are computed once here and reused by every later lifecycle log line.
        instanceTag = String.valueOf(hashCode());
        FileLogger.logWithTag("activity_life_cycle", "onCreate --->" + className + "---" + instanceTag);

        // 初始化context对象。
        ContextHolder.setContext(this);

        // 初始化
        this.waitingDialog = new LoadingDialog(this);
        this.waitingDialog.setMessage(this.getString(R.string.base_activity_f_waiting));
        // Cancelling the loading dialog is routed to cancelPresenterRequest.
        this.waitingDialog.setCancelListener(this::cancelPresenterRequest);

        // Created after the waiting dialog, so the dialog already exists if the presenter shows it
        // while it is being created.
        this.presenter = new LegacyPresenterFactory().generatePresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Unlike the other lifecycle logs, this one records the activity title in place of the
        // instance hash.
        FileLogger.logWithTag("activity_life_cycle", "onDestroy --->" + className + "---" + this.getTitle());

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing here and setting again in onResume keeps ContextHolder pointing at this
        // activity only between onResume and onPause.
        ContextHolder.clear();
        FileLogger.logWithTag("activity_life_cycle", "onPause --->" + className + "---" + instanceTag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FileLogger.logWithTag("activity_life_cycle", "onRestart --->" + className + "---" + instanceTag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FileLogger.logWithTag("activity_life_cycle", "onRestoreInstanceState --->" + className + "---" + instanceTag);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ContextHolder.setContext(this);
        FileLogger.logWithTag("activity_life_cycle", "onResume --->" + className + "---" + instanceTag + "---" + getTitle());

        // Runs on every resume and sends the version name and the version code as a string. The
        // callback is bound to this activity's Lifecycle, and errors are ignored.
        GoodsDataRepository.getInstance().checkServerVersion(APP.getVersionName(), APP.getVersionCode() + "", new ResultCallback<LoginResponse>(getLifecycle()) {
            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // Code 212 opens the update prompt with the returned data, and -9999 hands
                // mRequestParams and this same callback to LoginManager.retryLogin. Any other code
                // does nothing.
                if (loginResponse.code == 212){
                    popUpdateDialog(loginResponse.data);
                } else if (loginResponse.code == -9999){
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
    protected void onStart() {
        super.onStart();
        FileLogger.logWithTag("activity_life_cycle", "onStart --->" + className + "---" + instanceTag);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FileLogger.logWithTag("activity_life_cycle", "onStop --->" + className + "---" + instanceTag);
    }

    @Override
    public void playSound(int sound) {

    }

    @Override
    public void popDialog(int dialogType, Object arg) {

    }

    @Override
    public void popUpdateDialog(LoginBean loginBean) {
        // Skips the prompt when the activity is finishing or there is no data. Because
        // setCancelable(false) is set, only the update button closes the dialog.
        if (!isFinishing() && loginBean != null) {
            final UpdateInfo updateInfo = UpdateInfo.getInfo(loginBean);
            new AlertDialog.Builder(this.getSelf())
                    .setMessage(this.getString(R.string.base_activity_f_new_version_of_pda))
                    .setPositiveButton(this.getString(R.string.main_page_f_update_tip_update), ((dialog, which) -> {
                        this.startUpdate(updateInfo, dialog, which);
                    }))
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public void refreshList(Object list) {

    }

    @Override
    public void refreshMenu() {

    }

    @Override
    public void refreshView(int requestCode, Object resultBody) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setError(int errorCode, String errorMsg) {

    }

    @Override
    public void setListData(Object list) {

    }

    @Override
    public void setMenuData(Menu menu, Object... params) {

    }

    @Override
    public void setMenuData(Object... datas) {

    }

    @Override
    public void setText(int id, String text) {

    }

    @Override
    public void showWaitingDialog() {
        this.waitingDialog.showIfAlive();
    }

    @Override
    public void speak(String message) {

    }

    @Override
    public void toast(String message) {
        // Null or empty messages are dropped before any toast is shown.
        if (message == null || message.length() <= 0) {
            return;
        }
        ToastUtils.getInstance().showToast(this, message);
    }

    @Override
    public void toast2(String message) {

    }

    @Override
    public void toast3(String message, int soundType) {

    }

    @Override
    public void toast(String message, boolean isSpeakAloud) {

    }

    @Override
    public void vibrateAlert() {

    }

    @Override
    public void initialValue(Object... params) {

    }
}
