/*
 * Runs the login screen: it collects a sid, user name and password, checks them, requires the
 * privacy-policy checkbox to be accepted, and hands the login to an ILoginPresenter, which calls
 * back through the ILoginView methods here to fill fields, show errors and navigate. Scanned
 * barcodes arrive as BarcodeEvents or as results of the camera scan activity and go to the
 * presenter's onScanBarcode. Consent is held in privacyPolicyChecked and saved under
 * check_privacy_policy; the checkbox listener keeps both in step, and the consent dialogs change
 * them only by setting the checkbox. goNextActivity picks the next screen and decides whether this
 * one finishes.
 */
package com.telvodor.pda2.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseActivity2;
import com.telvodor.pda2.arch.mvvm.VmFragmentContainerActivity;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.common.DisplayScaler;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.presenter.ILoginPresenter;
import com.telvodor.pda2.library.view.ILoginView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.presenter.LoginPresenter;
import com.telvodor.pda2.ui.dialog.PrivacyPolicyDialog;
import com.telvodor.pda2.ui.dialog.PrivacyPolicyDialog2;
import com.telvodor.zxing.ScanActivity;

import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import app.device.DeviceUtils;
import app.util.CameraUtils;
import app.util.EventBus;
import app.util.SpeechHelper;

import kotlin.Unit;

public class LoginActivity extends BaseActivity2<ILoginPresenter> implements ILoginView, View.OnClickListener {

    @BindView(R.id.sid_edit)
    EditText mSid;
    @BindView(R.id.username_edit)
    EditText mUser;
    @BindView(R.id.password_edit)
    EditText mPsw;
    @BindView(R.id.tv_login)
    TextView mLoginBt;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.cb_privacy_policy)
    CheckBox cbPrivacyPolicy;
    @BindView(R.id.record_psw)
    CheckBox mRememberPsw;
    @BindView(R.id.auto_login)
    CheckBox mAutoLogin;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_opinion)
    ImageView ivOpinion;

    /** 是否勾选了隐私权政策 */
    private boolean privacyPolicyChecked;

    /**
     * mRememberPsw is set before mAutoLogin, so if the remember listener fires and clears
     * auto-login, the autoLogin value applied next still wins.
     */
    @Override
    public void initViewWithData(String sid, String user, String password, boolean rememberPassword, boolean autoLogin) {
        mSid.setText(sid);
        mUser.setText(user);
        mPsw.setText(password);
        mRememberPsw.setChecked(rememberPassword);
        mAutoLogin.setChecked(autoLogin);
    }

    @Override
    public void showErrorMessage(int type, String msg) {
        switch (type) {
            case 1:
                mSid.setError(msg);
                break;
            case 2:
                mUser.setError(msg);
                break;
            case 3:
                mPsw.setError(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void toast(String text) {
        toast2(text);
    }

    @Override
    public int getIdentity() {
        return 3;
    }

    @Override
    public String getPresenterName() {
        // Given as a plain string, so renaming or moving LoginPresenter does not update it.
        return "com.telvodor.pda2.presenter.presenter.LoginPresenter";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
        // Creates the presenter here only when the base class has not supplied one, so the
        // presenter calls later in onCreate have an instance.
        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }
        // setContentView has to run before ButterKnife.bind, because binding looks up the
        // @BindView ids in the content just set, and the listeners below use those fields.
        View view = this.getLayoutInflater().inflate(R.layout.activity_login, null);
        setContentView(view);
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy.
        EventBus.getInstance().register(this);
        ivSetting.setOnClickListener(this);
        ivOpinion.setOnClickListener(this);
        String androidId = DeviceUtils.getDeviceId(getApplicationContext());

        SpeechHelper.getInstance().init(this);

        bindListeners();

        mTvVersion.setText(getString(R.string.login_page_f_version_with_value, APP.getVersionName()));
        presenter.initWithData(APP.getVersionName(), APP.getVersionCode(), androidId);

        // 隐私权政策
        privacyPolicyChecked = SettingsManager.getInstance().getBoolean("check_privacy_policy");
        // The checkbox is restored before its listener is attached, so this restore does not write
        // the value back to settings.
        cbPrivacyPolicy.setChecked(privacyPolicyChecked);
        cbPrivacyPolicy.setOnCheckedChangeListener(this::onPrivacyPolicyCheckedChanged);
        // Tapping the policy text opens the full policy dialog with performLogin false, so its
        // answer updates the checkbox but never starts a login.
        tvPrivacyPolicy.setOnClickListener(this::onPrivacyPolicyTextClick);
    }


    private void onPrivacyPolicyCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Apart from onCreate, this listener is the only writer of privacyPolicyChecked; each
        // change is saved at once, so the choice outlasts a restart.
        privacyPolicyChecked = isChecked;
        SettingsManager.getInstance().putBoolean("check_privacy_policy", isChecked);
    }


    private void onPrivacyPolicyTextClick(View view) {
        showPrivacyPolicyDialog(false);
    }


    @Override
    protected void checkLoginStatus() {
        // do nothing.
    }

    @Override
    protected void onResume() {
        // Scaling is applied on every resume, before super.onResume, and restored in onDestroy.
        DisplayScaler.scaleDisplay(this, 375.0F);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        DisplayScaler.restoreDisplay(this);
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // The settings icon leads to goNextActivity(3) and the feedback icon to goNextActivity(6);
        // neither finishes this screen.
        switch (v.getId()) {
            case R.id.iv_setting:
                goNextActivity(3);
                break;
            case R.id.iv_opinion:
                // 意见反馈
                goNextActivity(6);
                break;
            default:
                break;
        }
    }

    @Override
    public void goNextActivity(int type) {
        Intent intent = new Intent();

        // Type picks the target: 1 HomeActivity or MainActivity2, 2 warehouse selection, 3 scan
        // key selection, 4 the camera scanner, 5 the login guide, 6 the feedback page.
        switch (type) {
            case 1:

                // HomeActivity is chosen only when sys_version_total equals "d" and
                // show_new_version_home_page is true, which is its default when unset; for example
                // "d" with the flag unset opens HomeActivity, and any other version opens
                // MainActivity2.
                String sysVersionTotal = (String) ErpSettings.getSettingValue(getSelf(), "sys_version_total");
                boolean showNewVersionHomePage = GoodsDataRepository.getInstance().getBoolean("show_new_version_home_page", true);

                if ("d".equals(sysVersionTotal) && showNewVersionHomePage) {
                    intent.setClass(LoginActivity.this, HomeActivity.class);
                } else {
                    intent.setClass(LoginActivity.this, MainActivity2.class);
                }
                break;
            case 2:
                intent.setClass(LoginActivity.this, SelectWarehouseActivity.class);
                break;
            case 3:
                intent.setClass(LoginActivity.this, SelectScanKeyActivity.class);
                break;
            case 4:
                intent.setClass(LoginActivity.this, ScanActivity.class);
                break;
            case 5:
                intent.setClass(LoginActivity.this, GuideActivity.class);
                intent.putExtra("type", GuideActivity.GuideType.LOGIN.name());
                break;
            case 6:
                // The bundle marks the feedback page as opened without a login and carries the sid
                // and user name as currently typed, which may be empty.
                intent = new Intent(LoginActivity.this, VmFragmentContainerActivity.class);
                intent.putExtra("page", RouteUtil.PageRoute.FEED_BACK.name());
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNotLogin", true);
                bundle.putString("sid", String.valueOf(mSid.getText()));
                bundle.putString("user", String.valueOf(mUser.getText()));
                intent.putExtras(bundle);
                break;
            default:
                break;
        }
        // isShowGuide comes from isFirst, which is true only on its first call ever, so the
        // warehouse screen is asked to show its guide just once.
        if (type == 2) {
            intent.putExtra("isShowGuide", isFirst());
            startActivity(intent);
        } else if (type == 4) {
            // The scanner is started for a result with request code 10001, and its barcode returns
            // through onActivityResult.
            startActivityForResult(intent, 10001);
        } else {
            startActivity(intent);
        }

        // Types 3, 4 and 6 keep the login screen in the back stack; every other type finishes it.
        if (type != 3
                && type != 4
                && type != 6) {
            finish();
        }
    }

    @Override
    public boolean isFirst() {
        // The first call returns true and stores false, so every later call, even after a restart,
        // returns false; apply updates the in-memory value at once and writes to disk later.
        boolean isFirst = getSharedPreferences("isFirst1", Context.MODE_PRIVATE).getBoolean("isFirst1", true);
        if (isFirst) {
            SharedPreferences.Editor editor = getSharedPreferences("isFirst1", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isFirst1", false);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int key, KeyEvent event) {    // 监听系统按键
        // F2 calls presenter.onClick(0, null) only on devices with a back camera; the key goes on
        // to super either way.
        if (key == KeyEvent.KEYCODE_F2 && CameraUtils.hasBackCamera()) {
            presenter.onClick(0, null);
        }
        return super.onKeyUp(key, event);
    }

    public void onEvent(BarcodeEvent barcodeEvent) {
        // Scans are dropped while a dialog is showing and when the barcode is null or empty, so
        // only non-empty codes reach onScanBarcode.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }

        if (barcodeEvent.barcode == null || barcodeEvent.barcode.length() == 0) {
            return;
        }

        presenter.onScanBarcode(barcodeEvent.barcode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used; their barcode extra goes to the presenter the same way
        // as a hardware scan.
        if (resultCode == RESULT_OK) {
            String barcode = data.getStringExtra("barcode");
            presenter.onScanBarcode(barcode);
        }
    }

    private void bindListeners() {
        mLoginBt.setOnClickListener(LoginActivity.this :: onLoginClick);
        mRememberPsw.setOnCheckedChangeListener(LoginActivity.this :: onRememberPswCheckedChanged);
        mPsw.setOnEditorActionListener(LoginActivity.this :: onPswEditorAction);
    }

    private void onLoginClick(View view) {
        // Fields are checked in the order sid, user name, password; the first one that is empty
        // after trimming gets the error and stops the login, so a blank sid with an empty password
        // shows only the sid error.
        if (StringUtils.isEmpty(mSid.getText().toString().trim())) {
            showErrorMessage(1, getString(R.string.login_page_f_message_sid_error));
            return;
        }
        if (StringUtils.isEmpty(mUser.getText().toString().trim())) {
            showErrorMessage(2, getString(R.string.login_page_f_message_user_name_error));
            return;
        }
        if (StringUtils.isEmpty(mPsw.getText().toString().trim())) {
            showErrorMessage(3, getString(R.string.login_page_f_message_password_error));
            return;
        }

        // checkPrivacyPolicyAccepted returns true when consent is missing; by then it has opened
        // the consent prompt, and the login waits for its answer.
        if (checkPrivacyPolicyAccepted()) {
            return;
        }

        // Values are sent as typed, without the trimming used by the checks above.
        presenter.onClickLoginButton(mSid.getText().toString(), mUser.getText().toString(), mPsw.getText().toString(), mRememberPsw.isChecked(), mAutoLogin.isChecked());
    }


    private void onRememberPswCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Auto-login is available only while remember-password is checked; unchecking
        // remember-password both disables and clears auto-login, while checking it only enables
        // auto-login again.
        mAutoLogin.setEnabled(isChecked);
        if (!isChecked) {
            mAutoLogin.setChecked(false);
        }
    }


    private boolean onPswEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the keyboard goes straight to the privacy check and the presenter, without the
        // empty-field checks that onLoginClick makes.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (checkPrivacyPolicyAccepted()) {
                return true;
            }
            presenter.onClickLoginButton(mSid.getText().toString(), mUser.getText().toString(), mPsw.getText().toString(), mRememberPsw.isChecked(), mAutoLogin.isChecked());
        }
        // Returns true for every action, so the editor consumes all actions, not only Done.
        return true;
    }


    /**
     * @return true: 没有勾选隐私权政策, 否则false
     */
    private boolean checkPrivacyPolicyAccepted() {
        // The prompt is shown and then its callback is attached; this method returns at once, and
        // the login resumes from the callback, not from the caller.
        if (!privacyPolicyChecked) {
            PrivacyPolicyDialog2 dialog = new PrivacyPolicyDialog2(this);
            dialog.show();
            dialog.setListener(new PrivacyPolicyDialog2.Callback() {
                @Override
                public void onLinkClick() {
                    // The link opens the full policy dialog with performLogin true, so agreeing
                    // there also retries the login.
                    showPrivacyPolicyDialog(true);
                }

                @Override
                public void onAgreeResult(boolean isAgree) {
                    // isAgree is passed as both arguments, so declining only unchecks the box,
                    // while agreeing checks it and retries the login.
                    setPrivacyPolicyAndLogin(isAgree, isAgree);
                }
            });
            return true;
        }
        return false;
    }


    /**
     * 显示隐私权政策对话框
     *
     * @param performLogin true: 对话框关闭后执行登录动作. false: 只更新是否勾选隐私权政策, 不执行登录动作
     */
    private void showPrivacyPolicyDialog(boolean performLogin) {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        dialog.show();
        // The listener lambda yields the Unit returned by setPrivacyPolicyAndLogin, which is why
        // that method has a Unit return type.
        dialog.setPrivacyListener((Boolean agree) -> setPrivacyPolicyAndLogin(performLogin, agree));
    }


    /**
     * 设置"隐私/协议"是否同意, 并看情况是否执行登录操作
     */
    private Unit setPrivacyPolicyAndLogin(boolean performLogin, boolean agree) {
        // Setting the checkbox fires onPrivacyPolicyCheckedChanged when the state changes, which
        // updates privacyPolicyChecked and the saved setting before the click below reads it.
        if (this.cbPrivacyPolicy != null) {
            this.cbPrivacyPolicy.setChecked(agree);
        }

        if (performLogin) {
            // performClick runs onLoginClick again with the new consent state; for example, with
            // all fields filled and agree false, the consent prompt opens again.
            mLoginBt.performClick();
        }

        return null;
    }
}
