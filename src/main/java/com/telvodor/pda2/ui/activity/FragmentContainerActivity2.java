/*
 * Hosts a fragment that is chosen at runtime by class name from the intent and passes it a
 * "barcode" extra as state. Only a fresh launch builds the screen: an instance restored from saved
 * state finishes at once. While it is alive, the activity is registered with APP. While it is
 * resumed, ContextHolder points at it. Each resume runs the server version check, tells the
 * registered fragment and then shows an update dialog that cannot be cancelled. For request 51, a
 * scanned barcode that contains "pda_batch_print" is saved under "d7" and sent through
 * SettingsUploader.
 */
package com.telvodor.pda2.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.update.UpdateDialog;
import com.telvodor.pda2.library.bean.LoginResponse;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.UpdateInfo;
import com.telvodor.pda2.library.utils.ToastUtils;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.service2.LoginManager;
import com.telvodor.pda2.prefs.SettingsUploader;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import app.util.ContextHolder;
import com.telvodor.pda2.utils.StatusBarHelper;

/**
 * Hosts one MVPFragmentView whose class name arrives in the "fragment" extra. Back and key-up events
 * reach the fragment only after it is registered through setFragment.
 */
public class FragmentContainerActivity2 extends AppCompatActivity {
    public FrameLayout container;
    public Toolbar toolbar;



    /**
     * Stays null until setFragment is called. Back, key-up and update handling all check it for
     * null.
     */
    private MVPFragmentView fragment;

    /**
     * Assigned only on the fresh-launch path of onCreate.
     */
    private GoodsDataRepository preferences;


    private void loadFragment() {
        try {
            final String fragmentCls = getIntent().getStringExtra("fragment");
            // If the intent has no extras, getExtras() returns null and the exception is caught
            // below. The missing keys fall back to "tmp" and "".
            final String tag = getIntent().getExtras().getString("tag", "tmp");
            final String barcode = getIntent().getExtras().getString("barcode", "");
            // The class is created by reflection, so it needs an accessible no-argument
            // constructor and must implement MVPFragmentView. This local does not set the fragment
            // field.
            final MVPFragmentView fragment = (MVPFragmentView) getClassLoader().loadClass(fragmentCls).newInstance();
            Bundle args = new Bundle();
            args.putString("barcode", barcode);
            // The barcode reaches the fragment through restoreState, not through Fragment
            // arguments.
            fragment.restoreState(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment is added under the given tag so it can be found by tag in the fragment
            // manager.
            transaction.add(R.id.container, fragment.getFragment(), tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure here, such as a missing class, a wrong type or no usable constructor, is
            // only printed. The activity stays open with an empty container.
            e.printStackTrace();
        }
    }

    public void setFragment(MVPFragmentView fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 51 is handled. Other request codes and cancelled
        // results are ignored.
        if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
            String barcode = data.getStringExtra("barcode");
            // A null barcode, or one without the marker, falls to the else branch and shows a
            // prompt to scan the correct code.
            if (barcode != null && barcode.contains("pda_batch_print")) {
                // The value is stored before the upload starts, so it is kept even when the upload
                // fails. The toasts report only the upload result.
                preferences.putString("d7", barcode);
                new SettingsUploader(this).uploadSettings(new ResultCallback<Response>(getLifecycle()) {
                    @Override
                    public void onSuccess(Response result) {
                        // Only code 0 counts as saved. Any other code and any error show the
                        // failure toast.
                        if (result.code == 0) {
                            ToastUtils.getInstance().toast(getSelf(), getString(R.string.base_activity_f_configuration_saved_successfully));
                        } else {
                            ToastUtils.getInstance().toast(getSelf(), getString(R.string.base_activity_f_configuration_saved_failed));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.getInstance().toast(getSelf(), getString(R.string.base_activity_f_configuration_saved_failed));
                    }

                    @Override
                    public String getInvoker() {
                        return null;
                    }
                });
            } else {
                ToastUtils.getInstance().toast(getSelf(), getString(R.string.base_activity_f_scan_the_correct_code));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            // The fragment returns true when it has handled back itself. On false, the default
            // handling runs and closes the activity.
            if (!fragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance closes itself instead of building the hosted fragment again from
        // saved state.
        if (savedInstanceState != null) {
            finish();
        } else {
            this.setContentView(R.layout.activity_fragment_container2);
            StatusBarHelper.setupStatusBar(this);
            APP.addActivity(this);

            this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
            this.container = (FrameLayout) this.findViewById(R.id.container);

            setSupportActionBar(toolbar);
            // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns
            // it here.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            preferences = GoodsDataRepository.getInstance();
            ContextHolder.setContext(this);
            // preferences and ContextHolder are ready before the fragment is created and added.
            loadFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addActivity call in onCreate.
        APP.removeActivity(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (fragment != null) {
            // The fragment only sees the key code. Its result is not used, and the default key
            // handling still runs.
            fragment.onKeyUp(keyCode);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ContextHolder.clear();
    }


    @Override
    protected void onResume() {
        super.onResume();
        ContextHolder.setContext(this);
        GoodsDataRepository.getInstance()
                .checkServerVersion(APP.getVersionName(), APP.getVersionCode() + "", new ResultCallback<LoginResponse>(getLifecycle()) {
                    @Override
                    public void onSuccess(LoginResponse result) {
                        // The response can arrive after the activity has started finishing. In
                        // that case, no dialog is built.
                        if (isFinishing()) {
                            return;
                        }

                        if (result.code == 212) {
                            if (fragment != null) {
                                // The fragment is told before the dialog appears.
                                fragment.onUpdate();
                            }
                            UpdateInfo update = UpdateInfo.getInfo(result.data);
                            // Unlike BaseActivity, which uses a fixed string, the message text
                            // here comes from the server's update info.
                            new AlertDialog.Builder(getSelf()).setMessage(update.msg)
                                .setPositiveButton(getString(R.string.main_page_f_update_tip_update), (di, which) -> installUpdate(update, di, which))
                                .setCancelable(false)
                                .show();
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
    protected void onStart() {
        super.onStart();
        // Bottom padding equal to the navigation bar height keeps the fragment's content clear of
        // that bar. It is recomputed on every start.
        int height = StatusBarHelper.getNavigationBarHeight(this, getWindow());
        container.setPadding(0, 0, 0, height);
    }

    private Context getSelf() {
        return this;
    }

    private void installUpdate(UpdateInfo info, DialogInterface di, int which) {
        UpdateDialog.show(getSelf(), info);
    }
}
