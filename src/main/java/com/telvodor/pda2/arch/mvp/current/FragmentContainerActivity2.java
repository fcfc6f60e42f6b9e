/*
 * Hosts one MVP fragment chosen at launch: onCreate reads the fragment's class name, tag and
 * barcode from the intent, builds it by reflection and adds it to the container. Back and key-up
 * events go first to the fragment passed to setCurrentFragment, which stays null until something
 * calls it. Each resume points ContextHolder at this activity (pause clears it again) and asks the
 * server whether this app version needs an update. A scan result with request code 51 saves a
 * batch-print configuration and uploads it.
 */
package com.telvodor.pda2.arch.mvp.current;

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
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.ext.SoftInputAdjuster;
import com.telvodor.pda2.update.UpdateDialog;
import com.telvodor.pda2.library.bean.LoginResponse;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.UpdateInfo;
import com.telvodor.pda2.prefs.SettingsUploader;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.service2.LoginManager;

import app.ui.ToastUtils;
import app.util.ContextHolder;

public class FragmentContainerActivity2 extends AppCompatActivity {

    /**
     * Receives back and key events; only setCurrentFragment assigns it, not
     * loadFragmentFromIntent.
     */
    private MVPFragmentView currentFragment;

    /**
     * Assigned in onCreate; onActivityResult writes the scanned configuration through it.
     */
    private GoodsDataRepository repository;

    public Toolbar toolbar;

    private void loadFragmentFromIntent() {
        try {
            String clsName = getIntent().getStringExtra("fragment");
            // If the intent carries no extras this line throws into the catch below, and the
            // container stays empty; "tag" defaults to "tmp" and "barcode" to an empty string.
            String fragmentTag = getIntent().getExtras().getString("tag", "tmp");
            String barcode = getIntent().getExtras().getString("barcode", "");

            Class<?> cls = getClassLoader().loadClass(clsName);
            // The named class needs a public no-argument constructor and must implement
            // MVPFragmentView, or the exception is printed and no fragment is added.
            MVPFragmentView fr = (MVPFragmentView) (cls).newInstance();
            Bundle args = new Bundle();
            args.putString("barcode", barcode);
            // The barcode reaches the fragment through restoreState, not through setArguments.
            fr.restoreState(args);
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, fr.getFragment(), fragmentTag);
            fragmentTransaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCurrentFragment(MVPFragmentView currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * 扫描二维码回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //通过二维码扫描保存配置
        if (requestCode == 51 && resultCode == RESULT_OK) {
            String barcode = data.getStringExtra("barcode");
            // Only a barcode containing "pda_batch_print" is accepted; it is written to the
            // repository under "d7" before the upload starts, so the write does not depend on the
            // upload's result.
            if (barcode != null && barcode.contains("pda_batch_print")) {
                repository.putString("d7", barcode);
                new SettingsUploader(this).uploadSettings(new ResultCallback<Response>(getLifecycle()) {

                    @Override
                    public String getInvoker() {
                        return null;
                    }

                    @Override
                    public void onSuccess(Response response) {
                        // Only code 0 counts as saved; any other code, or an error, shows the
                        // failure toast.
                        if (response.code == 0) {
                            ToastUtils.getInstance().showToast(getSelf(), getString(R.string.base_activity_f_configuration_saved_successfully));
                        } else {
                            ToastUtils.getInstance().showToast(getSelf(), getString(R.string.base_activity_f_configuration_saved_failed));
                        }
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        ToastUtils.getInstance().showToast(getSelf(), getString(R.string.base_activity_f_configuration_saved_failed));
                    }
                });
            } else {
                ToastUtils.getInstance().showToast(getSelf(), getString(R.string.base_activity_f_scan_the_correct_code));
            }
        }
    }


    @Override
    public void onBackPressed() {
        /*
         * 通过Fragment来得到back键的响应
         * 返回true表示fragment（或者包含的子fragment）响应了这个事件，否则交给Activity处理
         */
        if(currentFragment != null) {
            // Default back handling runs only when the fragment returns false.
            if (!currentFragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null saved state means the activity is being recreated; it finishes instead of
        // rebuilding, so the fragment is loaded only on a fresh start.
        if(savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_fragment_container2);
        APP.addActivity(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        FrameLayout container = (FrameLayout) findViewById(R.id.container);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SoftInputAdjuster.assistActivity(this);

        repository = GoodsDataRepository.getInstance();
        // Set before the fragment is created so ContextHolder already points at this activity
        // during creation; onResume sets it again after each pause.
        ContextHolder.setContext(this);
        loadFragmentFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        APP.removeActivity(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (currentFragment != null) {
            // The fragment sees each key-up first, but the event still goes on to the default
            // handling.
            currentFragment.onKeyUp(keyCode);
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

        // Runs on every resume and sends the version name with the version code as a string.
        GoodsDataRepository.getInstance().checkServerVersion(APP.getVersionName(), APP.getVersionCode() + "", new ResultCallback<LoginResponse>(getLifecycle()) {
            @Override
            public String getInvoker() {
                return null;
            }

            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // Responses that arrive after finishing has begun are ignored.
                if (isFinishing()) {
                    return;
                }

                switch (loginResponse.code) {
                    // For 212 the fragment is told first; the dialog has no cancel button and is
                    // not cancelable, so it can only be left through its update button, which
                    // opens UpdateDialog.
                    case 212:
                        if (currentFragment != null) {
                            currentFragment.onUpdate();
                        }

                        final UpdateInfo info = UpdateInfo.getInfo(loginResponse.data);
                        new AlertDialog.Builder(getSelf())
                                .setMessage(info.msg)
                                .setPositiveButton(getString(R.string.main_page_f_update_tip_update), (dialog, which) -> installUpdate(info, dialog, which))
                                .setCancelable(false)
                                .show();

                        break;
                    // -9999 retries login with this callback's request parameters; other codes,
                    // and all errors in onError, are ignored.
                    case -9999:
                        final LoginManager loginManager = new LoginManager();
                        loginManager.retryLogin(this.mRequestParams, this);
                        break;
                }
            }

            @Override
            public void onError(int code, String errMsg) {

            }

            private void installUpdate(UpdateInfo info, DialogInterface dialog, int which) {
                UpdateDialog.show(getSelf(), info);
            }
        });
    }

    private Context getSelf() {
        return this;
    }
}
