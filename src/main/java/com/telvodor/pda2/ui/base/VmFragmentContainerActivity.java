/*
 * Serves as the single activity that shows BaseVMFragment pages in R.id.container, keeping the
 * toolbar, the current fragment and the scaffold menu callback in a ViewModel that survives
 * recreation. On each resume it attaches app-wide helpers to itself, opens the initial page named
 * by the "page" extra when no page is showing, and runs a login check whose response can show an
 * update dialog or retry the login; onPause detaches those helpers again. The back key, the home
 * button and menu clicks go to the scaffold callback first, and key presses go to the current
 * fragment first.
 */
package com.telvodor.pda2.ui.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.update.UpdateDialog;
import com.telvodor.pda2.library.bean.LoginResponse;
import com.telvodor.pda2.library.bean.UpdateInfo;
import com.telvodor.pda2.library.utils.ToastUtils;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.service2.LoginManager;
import com.telvodor.pda2.ui.widget.Scaffold;
import com.telvodor.pda2.ui.widget.LoadingDialogManager;
import com.telvodor.pda2.ui.widget.PopUp;
import com.telvodor.pda2.utils.RouteUtil;
import app.click.ClickThrottle;
import app.ui.ActivityTracker;
import app.util.ContextHolder;
import com.telvodor.pda2.utils.StatusBarHelper;

/**
 * fragment 容器基类
 */
@SuppressLint("NonConstantResourceId")
public class VmFragmentContainerActivity extends AppCompatActivity {
    private ContainerViewModel viewState;

    private void onUpdateConfirmed(UpdateInfo updateInfo, DialogInterface dialogInterface, int i) {
        UpdateDialog.show(this, updateInfo);
    }

    /**
     * The dialog cannot be cancelled, so it closes only through the update button.
     */
    private void showUpdateDialog(UpdateInfo updateInfo) {
        new AlertDialog.Builder(this)
                .setMessage(updateInfo.msg)
                .setPositiveButton(getString(R.string.main_page_f_update_tip_update),
                        (dialog, which) -> {
                            onUpdateConfirmed(updateInfo, dialog, which);
                        })
                .setCancelable(false)
                .show();
    }

    private void openInitialPage() {
        // The value must exactly name a PageType constant, or valueOf throws.
        String page = getIntent().getStringExtra("page");
        Bundle data = getIntent().getExtras();
        if (data == null) {
            RouteUtil.openPage(RouteUtil.PageType.valueOf(page));
        } else {
            // The full extras bundle, not only the page name, is passed as the page arguments.
            RouteUtil.openPageWithArgs(RouteUtil.PageType.valueOf(page), data);
        }
    }

    public Toolbar getToolbar() {
        return viewState.toolbar;
    }

    public BaseVMFragment getCurrentFragment() {
        return viewState.currentFragment;
    }

    /**
     * 控制actionbar的显示隐藏
     */
    public void setActionBarHidden(boolean hidden) {
        if (hidden) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
    }

    public void popBackStackOrFinish() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Every page is added to the back stack, so the first page is itself an entry: with 2
        // entries it pops back to the first page, and with 1 it finishes rather than leaving an
        // empty container.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    public void addFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The same tag serves as both the fragment tag and the back-stack entry name.
        transaction.replace(R.id.container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    public void setScaffoldCallback(Scaffold.MenuCallback scaffoldCallback) {
        viewState.scaffoldCallback = scaffoldCallback;
    }

    public void setCurrentFragment(BaseVMFragment fragment) {
        // Called from BaseVMFragment.onResume, so it follows the most recently resumed page.
        viewState.currentFragment = fragment;
    }
    // ================生命周期======================

    @Override
    public void onBackPressed() {
        // Repeated presses that come too quickly are dropped without any action.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        // 判断返回键 是否被拦截掉
        if (viewState.scaffoldCallback != null && viewState.scaffoldCallback.onBackPressed()) {
            return;
        }
        // When no callback consumed the press, the route helper closes the container.
        RouteUtil.finishContainer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar and the current fragment live in this ViewModel so they survive
        // configuration changes.
        viewState = ViewModelProviders.of(this).get(ContainerViewModel.class);
        if (savedInstanceState != null && viewState == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_vm_fragment_container);
        StatusBarHelper.apply(this);
        APP.addActivity(this);
        viewState.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(viewState.toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Scaffold.reset();
        // The loading dialog context is set here and again in onResume.
        LoadingDialogManager.setContext(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Assumes a scaffold callback has been set before the menu is created.
        viewState.scaffoldCallback.onMenuPrepared(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Scaffold.release(this);
        LoadingDialogManager.reset(this);
        APP.removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Assumes a current fragment was set by its onResume before any key arrives.
        if (viewState.currentFragment.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // 判断点击事件是否被拦截掉
        if (ClickThrottle.isTooFrequent()) {
            // Throttled clicks go to default handling instead of being consumed, unlike the back
            // key.
            return super.onOptionsItemSelected(item);
        }
        if (item.getItemId() == android.R.id.home) {
            // The up arrow follows the same path as onBackPressed, but the event is always
            // consumed.
            if (viewState.scaffoldCallback != null && viewState.scaffoldCallback.onBackPressed()) {
                return true;
            }
            RouteUtil.finishContainer();
            return true;
        }
        if (viewState.scaffoldCallback != null && viewState.scaffoldCallback.onMenuItemClick(item.getItemId())) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Global helpers drop this activity while it is paused, and onResume attaches them again.
        ContextHolder.clear();
        ToastUtils.dispose();
        PopUp.clearActivity();
        RouteUtil.getInstance().release();
        ActivityTracker.getInstance().clearActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance().setActivity(this);
        RouteUtil.getInstance().attach(this);
        PopUp.setActivity(this);
        LoadingDialogManager.setContext(this);
        ToastUtils.init(this);
        ContextHolder.setContext(this);
        // The initial page opens only when no page has been resumed and the back stack is empty,
        // so it is not added a second time.
        if (viewState.currentFragment == null) {
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            if (backStackEntryCount == 0) {
                openInitialPage();
            }
        }
        // The login check runs on every resume and is bound to this activity's lifecycle.
        GoodsDataRepository.getInstance().checkLogin(APP.getAccount(), APP.getUserId() + "", new ResultCallback<LoginResponse>(
                getLifecycle()) {
            @Override
            public String getInvoker() {
                return null;
            }

            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // Responses that arrive while the activity is finishing are ignored.
                if (isFinishing()) {
                    return;
                }
                // Only codes 212 and -9999 cause an action; for -9999 the same request parameters
                // and this callback are passed to a new login retry.
                switch (loginResponse.code) {
                    case 212: {
                        showUpdateDialog(UpdateInfo.getInfo(loginResponse.data));
                        break;
                    }
                    case -9999: {
                        new LoginManager().retryLogin(mRequestParams, this);
                        break;
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    protected void onStart() {
        // Attaching before super.onStart makes Scaffold available before the fragments receive
        // onStart.
        Scaffold.attach(this);
        super.onStart();
    }

    /**
     * Holds plain references that must outlive recreation of the activity.
     */
    public static class ContainerViewModel extends ViewModel {
        public Toolbar toolbar;
        public BaseVMFragment<?, ?> currentFragment;
        public Scaffold.MenuCallback scaffoldCallback;

        @Override protected void onCleared() {
            super.onCleared();
        }
    }
}
