/*
 * Base for screens that implement MVPView. onCreate tags lifecycle logs with the class name and
 * instance hash, builds a cancellable loading dialog and gets a presenter from
 * LegacyPresenterFactory. ContextHolder is set in onCreate and onResume and cleared in onPause, so
 * while an activity is in front it points at that activity. Each resume asks GoodsDataRepository
 * for a server version check, and code 212 leads to popUpdateDialog. Most MVPView methods have
 * empty bodies here, so a subclass overrides only the ones it uses.
 */
package com.telvodor.pda2.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.update.UpdateDialog;
import com.telvodor.pda2.library.MVPPresenter;
import com.telvodor.pda2.library.MVPView;
import com.telvodor.pda2.library.bean.LoginBean;
import com.telvodor.pda2.library.bean.LoginResponse;
import com.telvodor.pda2.library.bean.UpdateInfo;
import com.telvodor.pda2.library.utils.Logger;
import com.telvodor.pda2.library.utils.ToastUtils;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.service2.LoginManager;
import com.telvodor.pda2.ui.dialog.LoadingDialog;
import app.util.ContextHolder;
import com.telvodor.pda2.arch.mvp.old.LegacyPresenterFactory;

public abstract class BaseActivity extends AppCompatActivity implements MVPView {

    /**
     * Assigned in onCreate from the factory; cancelRequest checks it for null because the
     * factory's result is not checked here.
     */
    public MVPPresenter presenter;
    /**
     * Created in onCreate, so showWaitingDialog and hideWaitingDialog must only be called after
     * super.onCreate has run.
     */
    private LoadingDialog waitingDialog;

    /**
     * This and instanceHash are appended to every lifecycle log line, so two live instances of the
     * same screen can be told apart.
     */
    private String className;
    private String instanceHash;
    //<editor-fold desc="生命周期">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className = getClass().getSimpleName();
        instanceHash = String.valueOf(hashCode());
        Logger.log("activity_life_cycle", "onCreate --->" + className + "---" + instanceHash);
        ContextHolder.setContext(this);
        waitingDialog = new LoadingDialog(this);
        waitingDialog.setMessage(getString(R.string.base_activity_f_waiting));
        // Cancelling the dialog, for example with the back key, goes through cancelRequest to the
        // presenter.
        waitingDialog.setOnCancelListener(dialog -> cancelRequest());
        LegacyPresenterFactory factory = new LegacyPresenterFactory();
        // The dialog exists before the factory receives this view, so a presenter that shows the
        // waiting dialog at once finds it ready.
        this.presenter = factory.generatePresenter(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("activity_life_cycle", "onStart --->" + className + "---" + instanceHash);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("activity_life_cycle", "onStop --->" + className + "---" + instanceHash);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log("activity_life_cycle", "onRestart --->" + className + "---" + instanceHash);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The next activity to resume sets ContextHolder again in its own onResume.
        ContextHolder.clear();
        Logger.log("activity_life_cycle", "onPause --->" + className + "---" + instanceHash);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.log("activity_life_cycle", "onRestoreInstanceState --->" + className + "---" + instanceHash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContextHolder.setContext(this);
        Logger.log("activity_life_cycle", "onResume --->" + className + "---" + instanceHash + "---" + getTitle());

        // Runs on every resume, so coming back to any screen re-checks the version. Code 212 opens
        // the update dialog and -9999 goes to LoginManager with the request params. Other codes
        // and errors are ignored.
        GoodsDataRepository.getInstance()
                .checkServerVersion(APP.getVersionName(), APP.getVersionCode() + "", new ResultCallback<LoginResponse>(getLifecycle()) {
                    @Override
                    public void onSuccess(LoginResponse result) {
                        if (result.code == 212) {
                            popUpdateDialog(result.data);
                        } else if (result.code == -9999) {
                            // Passes this callback's request params and the callback itself to
                            // retryLogin.
                            new LoginManager().retryLogin(mRequestParams, this);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public String getInvoker() {
                        return null;
                    }
                });

    }

    @Override
    protected void onDestroy() {
        Logger.log("activity_life_cycle", "onDestroy --->" + className + "---" + getTitle());
        super.onDestroy();
    }
    //</editor-fold>

    @Override
    public void initialValue(Object... param) {

    }

    @Override
    public void refreshMenu() {

    }

    @Override
    public void reset() {

    }

    @Override
    public Context getSelf() {
        return this;
    }

    public void initToolbar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
    }

    @Override
    public void setListData(Object object) {

    }

    @Override
    public void refreshList(Object object) {

    }

    @Override
    public void refreshView(int resId, Object object) {

    }

    @Override
    public void goFragmentSafe(int index, Object... params) {

    }

    @Override
    public void endSelf() {
        // Closes the screen through finish, so the normal onPause, onStop and onDestroy sequence
        // follows.
        finish();
    }

    @Override
    public void popDialog(int index, Object object) {

    }

    @Override
    public void vibrateAlert() {

    }

    @Override
    public void playSound(int resId) {

    }

    @Override
    public void speak(String msg) {

    }

    @Override
    public void goActivity(int index, Object object) {

    }

    @Override
    public void showWaitingDialog() {
        waitingDialog.show();
    }

    @Override
    public void hideWaitingDialog() {
        waitingDialog.dismiss();
    }

    /**
     * Sends code 44 with null data to presenter.onClick. If no presenter was created, nothing
     * happens.
     */
    private void cancelRequest() {
        if (this.presenter != null) {
            this.presenter.onClick(44, null);
        }

    }

    @Override
    public void toast(String msg) {
        // Null or empty messages are dropped, so callers can pass an empty string without an empty
        // toast appearing.
        if (msg != null && msg.length() > 0) {
            ToastUtils.getInstance().toast(this, msg);
        }
    }

    @Override
    public void toast2(String msg) {

    }

    @Override
    public void toast3(String msg, int time) {

    }

    @Override
    public void setError(int flag, String msg) {

    }

    @Override
    public void setText(int tag, String msg) {

    }

    @Override
    public void toast(String msg, boolean isSuc) {

    }

    @Override
    public void setMenuData(Object... params) {

    }

    @Override
    public void setMenuData(Menu menu, Object... params) {

    }

    @Override
    public int getIndentity() {
        // Subclasses that do not override this return 0, so getMarks gives "tag0".
        return 0;
    }

    @Override
    public String getMarks() {
        return "tag" + getIndentity();
    }


    /**
     * APP版本更新提示
     *
     * @param loginBean 服务器返回的数据
     */
    @Override
    public void popUpdateDialog(LoginBean loginBean) {
        // Stops before building a dialog for an activity that is closing, or when there is no
        // server data to convert.
        if (isFinishing() || loginBean == null) {
            return;
        }

        UpdateInfo update = UpdateInfo.getInfo(loginBean);
        // The dialog has a fixed message and cannot be cancelled, so it closes only through the
        // update button.
        new AlertDialog.Builder(getSelf()).setMessage(getString(R.string.base_activity_f_new_version_of_pda))
                .setPositiveButton(getString(R.string.main_page_f_update_tip_update), (di, which) -> installUpdate(update, di, which))
                .setCancelable(false)
                .show();
    }

    private void installUpdate(UpdateInfo info, DialogInterface di, int which) {
        // Opens UpdateDialog with the converted UpdateInfo. The alert closes on its own when its
        // positive button is pressed.
        UpdateDialog.show(getSelf(), info);
    }
}
