/*
 * Supplies the shared lifecycle, dialog and feedback behaviour for activities driven by a
 * presenter of type T. onCreate builds the loading dialog and then the presenter through
 * PresenterFactory, using the name from getPresenterName, and later lifecycle hooks forward to
 * that presenter. Each resume makes the activity the current context in ContextHolder and sends a
 * login request whose result can open an update dialog, and each pause clears ContextHolder. The
 * confirm, goods and update dialogs share the currentDialog slot, which dismiss listeners reset
 * and which onDestroy closes before the presenter is destroyed.
 */
package com.telvodor.pda2.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LoginBean;
import com.telvodor.pda2.library.bean.LoginResponse;
import com.telvodor.pda2.library.bean.UpdateInfo;
import com.telvodor.pda2.library.presenter.IPresenter;
import com.telvodor.pda2.library.utils.Logger;
import com.telvodor.pda2.library.utils.ToastUtils;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.service2.LoginManager;
import com.telvodor.pda2.ui.adapter.GoodsSelectAdapter;
import com.telvodor.pda2.ui.dialog.LoadingDialog;
import app.util.ContextHolder;
import com.telvodor.pda2.arch.mvp.current.PresenterFactory;
import app.util.SpeechHelper;
import com.telvodor.pda2.update.UpdateDialog;

import java.util.List;

public abstract class BaseActivity2<T extends IPresenter> extends ActivityWrapper2 {

    /**
     * Null until the end of onCreate; most callers in this class check it for null before use.
     */
    public T presenter;

    /**
     * Holds the menu given to onCreateOptionsMenu; null until that callback has run.
     */
    protected Menu optionsMenu;

    /**
     * Simple class name and identity hash, set in onCreate and used only to tag lifecycle log
     * lines.
     */
    private String className;
    private String instanceTag;

    private LoadingDialog loadingDialog;
    /**
     * Fragment offered each back press first; set through setCurrentFragment and may be null.
     */
    private BaseFragment2 currentFragment;

    /**
     * Runs when the user cancels the loading dialog; the null check covers the case where there is
     * no presenter.
     */
    private void onLoadingCancelled() {
        if (presenter != null) {
            presenter.onLoadingCancel();
        }
    }

    /**
     * Subclasses return the name that PresenterFactory uses to build the presenter in onCreate.
     */
    public abstract String getPresenterName();

    /**
     * The single dialog this activity tracks; each pop method overwrites it without dismissing a
     * dialog already held, and the dismiss listeners set it back to null.
     */
    public AppCompatDialog currentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className = this.getClass().getSimpleName();
        instanceTag = String.valueOf(this.hashCode());
        Logger.log("activity_life_cycle", "onCreate --->" + className + "---" + instanceTag);
        // Marks this activity as the current context; onResume sets it again and onPause clears
        // it, so it follows the activity in the foreground.
        ContextHolder.setContext(this);
        APP.register(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("请稍候...");
        loadingDialog.setOnCancelListener(dialog -> onLoadingCancelled());
        // The cast is unchecked, so a factory result of the wrong type fails only later, where it
        // is used as T.
        presenter = (T) PresenterFactory.createPresenter(this, getPresenterName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("activity_life_cycle", "onStart --->" + className + "---" + instanceTag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log("activity_life_cycle", "onRestart --->" + className + "---" + instanceTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("activity_life_cycle", "onResume --->" + className + "---" + instanceTag + "---" + getTitle());
        ContextHolder.setContext(this);
        if (presenter != null) {
            presenter.onResume();
        }
        // Runs on every resume, including the first one after onCreate, so the login request
        // repeats each time the activity comes back to the foreground.
        requestLogin();
    }

    /**
     * Requires the current content view to contain a Toolbar with id R.id.toolbar, so it must be
     * called after the layout is set.
     */
    public void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    public void setCurrentFragment(BaseFragment2 fragment) {
        this.currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // If the fragment's onBackPressed returns true, the press is consumed and the activity
        // neither logs it nor goes back.
        if (this.currentFragment != null) {
            if (this.currentFragment.onBackPressed()) {
                return;
            }
        }
        Logger.log("onBackPressed");
        super.onBackPressed();
    }

    @Override
    public void endSelf() {
        finish();
    }

    @Override
    public Lifecycle getPageLifeCycle() {
        return this.getLifecycle();
    }

    @Override
    public String getMarks() {
        return getTitle().toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here and setting again in onResume keeps ContextHolder from pointing at an
        // activity that has left the foreground.
        ContextHolder.clear();
        Logger.log("activity_life_cycle", "onPause --->" + className + "---" + instanceTag);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("activity_life_cycle", "onStop --->" + className + "---" + instanceTag);
    }

    @Override
    protected void onDestroy() {
        Logger.log("activity_life_cycle", "onDestroy --->" + className + "---" + instanceTag + "---" + getTitle());
        // The held dialog is dismissed before super.onDestroy so it does not outlive its window;
        // only a dialog still referenced by currentDialog is covered.
        if (currentDialog != null && currentDialog.isShowing()) {
            Logger.log("页面关闭前先关闭弹框");
            currentDialog.dismiss();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        APP.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.log("activity_life_cycle", "onRestoreInstanceState --->" + className + "---" + instanceTag);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored before the presenter hook runs, so the menu is already available when that hook
        // executes.
        optionsMenu = menu;
        if (presenter != null) {
            presenter.onCreateOptionsMenu();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 弹出确认对话框
     */
    @Override
    public void popConfirmDialog(final int code, final String message) {
        // Cancel only closes the dialog; only OK reaches the presenter, with the given code so the
        // presenter can tell which confirmation was answered.
        currentDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> onConfirmClick(code, dialog, which))
                .setNegativeButton("取消", null)
                .setOnDismissListener(dialog -> clearDialogOnDismiss(dialog))
                .create();
        currentDialog.show();
    }

    @Override
    public void popGoodsSelectDialog(List<Goods> list) {
        final GoodsSelectAdapter adapter = new GoodsSelectAdapter(list);
        adapter.setChoiceMode(1);
        // A tap on row which passes list.get(which) to the presenter, so the adapter rows must
        // keep the order of list.
        currentDialog = new AlertDialog.Builder(this)
                .setTitle("选择商品")
                .setAdapter(adapter, (dialog, which) -> onGoodsPicked(list, dialog, which))
                .setOnDismissListener(dialog -> clearGoodsDialogRef(dialog))
                .create();
        currentDialog.show();
    }

    @Override
    public void popUpdateDialog(LoginBean bean) {
        // Nothing is shown while the activity is finishing or when there is no login data to read
        // the update info from.
        if (isFinishing()) {
            return;
        }
        if (bean == null) {
            return;
        }
        final UpdateInfo update = UpdateInfo.getInfo(bean);
        currentDialog = new AlertDialog.Builder(getSelf())
                .setMessage(update.msg)
                .setPositiveButton("立即更新", (dialog, which) -> installUpdate(update, dialog, which))
                .setOnDismissListener(dialog -> clearUpdateDialogRef(dialog))
                .create();
        // Not cancelable, so back presses and outside touches do not close it; only the update
        // button acts.
        currentDialog.setCancelable(false);
        currentDialog.show();
    }

    @Override
    public void showLoadingView(boolean visible) {
        if (visible) {
            loadingDialog.showIfAlive();
        } else {
            // Hiding checks isShowing first, so a hide request with no dialog on screen does
            // nothing.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissIfAlive();
            }
        }
    }

    @Override
    public void toast(String message) {
        if (message == null) {
            return;
        }
        // Null, empty and the literal text "null" are all dropped, so a message built by
        // concatenating a null value never reaches the user.
        if (message.length() == 0 || message.equals("null")) {
            return;
        }
        ToastUtils.getInstance().toast(APP.getContext(), message);
        // Unlike toast2, the same text is also spoken aloud.
        SpeechHelper.getInstance().speak(message);
    }

    @Override
    public void toast2(String message) {
        if (message == null) {
            return;
        }
        if (message.length() == 0 || message.equals("null")) {
            return;
        }
        ToastUtils.getInstance().toast(APP.getContext(), message);
    }

    @Override
    public void vibrateAlert() {
        // Vibrates only when the stored flag "d22" is true, defaulting to false; the pattern waits
        // 0 ms, vibrates 400 ms, pauses 200 ms and vibrates 400 ms again, and -1 means it does not
        // repeat.
        if (GoodsDataRepository.getInstance().getBoolean("d22", false)) {
            Vibrator vibrato = (Vibrator) APP.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrato.vibrate(new long[]{0, 400, 200, 400}, -1);
        }
    }

    @Override
    public void popConfirmDialog(int code, String message, boolean cancelable) {
        currentDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> onConfirmClickNoCancel(code, dialog, which))
                .setOnDismissListener(dialog -> clearNoCancelDialogRef(dialog))
                .create();
        // As in BaseFragment2, false leaves only the OK button to close it.
        currentDialog.setCancelable(cancelable);
        currentDialog.show();
    }

    private void onConfirmClick(int code, DialogInterface dialog, int which) {
        presenter.onConfirmClick(code);
    }

    private void clearDialogOnDismiss(DialogInterface dialog) {
        // Clears only when the dismissed dialog is still the held one, so a late dismiss from a
        // replaced dialog leaves the newer reference in place.
        if (currentDialog == dialog) {
            currentDialog = null;
        }
    }

    private void onConfirmClickNoCancel(int code, DialogInterface dialog, int which) {
        presenter.onConfirmClick(code);
    }

    private void clearNoCancelDialogRef(DialogInterface dialog) {
        // Clears the slot whatever dialog is held at the moment, as the goods and update listeners
        // below also do.
        currentDialog = null;
    }

    private void onGoodsPicked(List list, DialogInterface dialog, int which) {
        if (presenter != null) {
            // which is the index of the tapped row in list.
            presenter.afterSearchedOneGoods((Goods) list.get(which));
        }
    }

    private void clearGoodsDialogRef(DialogInterface dialog) {
        currentDialog = null;
    }

    private void installUpdate(UpdateInfo update, DialogInterface dialog, int which) {
        // Hands the update info parsed from the login data to UpdateDialog.
        UpdateDialog.show(getSelf(), update);
    }

    private void clearUpdateDialogRef(DialogInterface dialog) {
        currentDialog = null;
    }

    protected void requestLogin() {
        // The user id is turned into a String by concatenation, and the callback is tied to this
        // activity's Lifecycle.
        GoodsDataRepository.getInstance().login(APP.getAccount(), "" + APP.getUserId(), new ResultCallback<LoginResponse>(getLifecycle()) {
            @Override
            public void onSuccess(LoginResponse result) {
                int code = result.code;
                // Only two result codes are handled. 212 opens the update dialog with result.data,
                // and -9999 passes this request's params to LoginManager. Every other code is
                // ignored.
                switch (code) {
                    case 212:
                        BaseActivity2.this.popUpdateDialog(result.data);
                        break;
                    case -9999:
                        // The retry receives the original request params together with this same
                        // callback object.
                        new LoginManager().retryLogin(mRequestParams, this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int statusCode, String response) {
            }

            @Override
            public String getInvoker() {
                return null;
            }
        });
    }
}
