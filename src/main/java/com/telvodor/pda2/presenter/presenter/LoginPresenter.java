/*
 * Drives the login screen: it restores saved credentials, validates and submits a login through
 * LoginManager, then chains follow-up requests whose callbacks work directly on this presenter's
 * package-private fields. A successful login stores the account details, refreshes rights first
 * when the app version changed, and loads employee rights. RightsCallback then calls cacheData.
 * Each cache callback increments mCacheNumber and calls finishCache, which waits for the count of
 * requests cacheData issued before it reports failure or picks the next screen. initWithData must
 * run before any button handling, because it sets the MAC and version values sent with the login.
 */
package com.telvodor.pda2.presenter.presenter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.LoginBean;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.presenter.ILoginPresenter;
import com.telvodor.pda2.library.view.ILoginView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.presenter.data.PrefStore;
import com.telvodor.pda2.service2.LoginManager;

import app.prefs.KeyValueStore;
import app.log.FileLogger;
import app.util.text.StringUtils;

@SuppressWarnings("all")
public class LoginPresenter extends BasePresenter2<ILoginView> implements ILoginPresenter {

    private LoginManager mLoginUtils;
    private Context mContext;
    private String mVersion;
    private String mMac;
    private int mVersionCode;

    Rights rights;
    /**
     * Shared with the cache callbacks: PdaSettingCallback sets the error flag, and each callback
     * increments the counter before calling finishCache.
     */
    boolean mCacheHasError = false;
    int mCacheNumber = 0;
    /**
     * Local store that holds the device-type key "b8" and the last seen app version, kept apart
     * from mRepository.
     */
    private KeyValueStore mCache;
    /**
     * Set by the first successful finishCache and never cleared here, so later calls on this
     * presenter do not navigate again.
     */
    private boolean mIsGoOther = false;

    /**
     * 构造函数
     *
     * @param loginView 登录界面
     */
    public LoginPresenter(ILoginView loginView) {
        super(loginView);

        mLoginUtils = new LoginManager();
        mCache = new PrefStore();
        mContext = loginView.getSelf();
    }

    @Override
    public void initWithData(String version, int versionCode, String mac) {
        this.mVersionCode = versionCode;
        this.mVersion = version;
        this.mMac = mac;
        // An empty MAC is replaced with a fixed non-empty string, so neither the login request nor
        // the stored "b6" value gets an empty MAC.
        if (StringUtils.isEmpty(mac)) {
            this.mMac = "#@*#123@@";
        }
        FileLogger.logWithTag("LoginPresenter", "当前设备的mac:" + mMac);
        /* 恢复本地记录的登陆帐号信息 */
        recoveryLoginInfo();
        /* 检查是否已经选择了手持类型 */
        if (StringUtils.isEmpty(mCache.getString("b8", ""))) {
            // This check runs after recoveryLoginInfo, so a pending auto-login has already been
            // tried and stopped by the same check in onClickLoginButton.
            mView.goNextActivity(3);
        }
    }

    @Override
    public void onClick(int flag, String clickValue) {
        /* 判断如果用户的sid没有，则提示先登陆 */
        if (StringUtils.isEmpty(mRepository.getObjectOr("b1", ""))) {
            // flag and clickValue are not used. Screen 4 opens only when an earlier successful
            // login stored a sid under "b1".
            mView.toast(getString(R.string.main_page_f_message_login_with_account));
        } else {
            mView.goNextActivity(4);
        }
    }

    @Override
    public void onClickLoginButton(final String sid, final String userName,
                                   final String password, final boolean rememberPassword,
                                   final boolean autoLogin) {
        // The device-type check comes first, so nothing is validated or sent until a type is
        // chosen.
        if (StringUtils.isEmpty(mCache.getString("b8", ""))) {
            mView.popConfirmDialog(1,
                    getString(R.string.login_page_f_message_select_mobile_type));
            return;
        }

        // sid and user name are trimmed, and the trimmed values are the ones saved on success. The
        // password is passed unchanged, so spaces in it count.
        final String realSid = sid.trim();
        final String realUserName = userName.trim();
        if (!isLoginInfoValid(realSid, realUserName, password)) {
            return;
        }

        /* 显示：正在登录中 */
        mView.showLoadingView(true);

        /** 调用登陆类的登陆方法 */
        mLoginUtils.login(realSid, realUserName, password, mMac, mVersion, mVersionCode, mView.getMarks());

        /** 登陆错误回调 */
        mLoginUtils.setErrorListener((i, s) -> showLoginError(i, s));
        /** 登陆成功回调 */
        mLoginUtils.setSuccessListener((employeeId, employeeNo) ->
                onLoginSucceeded(realSid, realUserName, autoLogin, rememberPassword, employeeId, employeeNo));
        /** 需要更新时的回调 */
        mLoginUtils.setReloginListener((errCode, loginBean) -> showUpdateDialog(errCode, loginBean));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 恢复登陆信息
     */
    private void recoveryLoginInfo() {
        // A positive saved operator id means an earlier login succeeded, so its stored fields are
        // restored. Otherwise the form starts blank, with remember-password on and auto-login off.
        int saveOperatorId = mLoginUtils.getOperatorId();
        if (saveOperatorId > 0) {
            mRepository.removeGroup(saveOperatorId);

            boolean autoLogin = mRepository.getBoolean("b", false);
            boolean rememberPassword = mRepository.getBoolean("c", true);
            String sid = mRepository.getObjectOr("b1", "");
            String login = mRepository.getObjectOr("b5", "");
            String password = mLoginUtils.getSavedPassword();
            password = StringUtils.isEmpty(login) ? "" : password;

            if (rememberPassword) {
                mView.initViewWithData(sid, login, password, true, autoLogin);
                /* 自动登陆，且已经保存密码 */
                if (autoLogin) {
                    // Auto-login goes through the normal button path, so validation still applies.
                    // With no stored user name the password is blank and validation stops at error
                    // 3.
                    onClickLoginButton(sid, login, password, true, true);
                }
            } else {
                password = "";
                mView.initViewWithData(sid, login, password, false, autoLogin);
            }
        } else {
            mView.initViewWithData("", "", "", true, false);
        }
    }

    /**
     * 检测版本是否升级
     */
    private boolean checkRightsUpdate() {
        // Returns true when the installed versionName differs from the one stored under "ee1", and
        // stores the new value at once. On first run the stored "" differs, so the result is true.
        // If the package lookup fails, the result stays false.
        boolean isVersionUpdate = false;
        try {
            String versionCur = mContext.getPackageManager().
                    getPackageInfo(mContext.getPackageName(), 0).versionName;
            if (!versionCur.equals(mCache.getString("ee1", ""))) {
                isVersionUpdate = true;
                mCache.putString("ee1", versionCur);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isVersionUpdate;
    }

    /**
     * Checks sid, then user name, then password, and reports only the first empty one, with view
     * error code 1, 2 or 3.
     */
    private boolean isLoginInfoValid(String sid, String userName, String password) {
        if (StringUtils.isEmpty(sid)) {
            mView.showErrorMessage(1,
                    getString(R.string.login_page_f_message_sid_error));
            return false;
        }

        if (StringUtils.isEmpty(userName)) {
            mView.showErrorMessage(2,
                    getString(R.string.login_page_f_message_user_name_error));
            return false;
        }

        if (StringUtils.isEmpty(password)) {
            mView.showErrorMessage(3,
                    getString(R.string.login_page_f_message_password_error));
            return false;
        }

        return true;
    }

    /**
     * With again set to true, RightsUpdateCallback loads employee rights after the refresh.
     * RightsCallback passes false, so its -9051 retry does not start another rights load.
     */
    final void updateRights(boolean again) {
        mRepository.updateRightsAuto(new RightsUpdateCallback(this, again));
    }

    /**
     * 批量加载缓存资料
     */
    final void cacheData() {
        mRepository.getErpSetting(ErpSettings.getSettingKeys(), new ErpSettingCallback(this));
        mRepository.queryPdaSetting(new PdaSettingCallback(this));
        // With a current warehouse that has an id, only the ERP and PDA requests go out (two).
        // Otherwise all six go out, which matches finishCache's thresholds.
        if (mRepository.getCurrentWarehouse() != null &&
                mRepository.getCurrentWarehouse().warehouse_id != null) {
            return;
        }
        mRepository.getWarehouseList("0", new LoginWarehouseCallback(this));
        mRepository.queryPurchaseProviderList(new LoginProviderCallback(this));
        mRepository.getShopList(new LoginShopCallback(this));
        mRepository.getLogisticsConfigList(new LoginLogisticsCallback(this));
    }

    final void loadEmployeeRight() {
        mRepository.queryEmployeeRights(new RightsCallback(this));
    }

    /**
     * 所有缓存请求返回后，结束登录流程
     */
    final void finishCache() {
        // The required count uses the same warehouse test as cacheData: more than 5 without a
        // warehouse id, at least 2 with one. Example with a warehouse: the first reply makes the
        // count 1 and returns; the second makes it 2 and goes on.
        if (mRepository.getCurrentWarehouse() == null ||
                mRepository.getCurrentWarehouse().warehouse_id == null) {
            if (mCacheNumber <= 5) {
                return;
            }
        } else {
            if (mCacheNumber < 2) {
                return;
            }
        }

        if (mCacheHasError) {
            FileLogger.logInfo("has error!");
            mCacheNumber = 0;//重置状态，使下次登陆可以重新计数
            mCacheHasError = false;
            mView.showLoadingView(false);
            mView.toast(getString(R.string.login_page_f_message_login_error));
        } else {
            if (!mIsGoOther) { //防止多次跳转
                mIsGoOther = true;
                mView.showLoadingView(false);
                mView.toast(getString(R.string.login_page_f_message_login_success));
                whichActivityGo();
            }
        }
    }

    /**
     * 错误码为212时弹出更新对话框
     */
    private void showUpdateDialog(int errCode, LoginBean data) {
        // Only code 212 is handled; any other code leaves the view unchanged here.
        if (errCode == 212) {
            mView.showLoadingView(false);
            mView.popUpdateDialog(data);
        }
    }

    private void showLoginError(int errCode, String errInfo) {
        mView.showLoadingView(false);
        // Code 100 shows a toast; every other code opens a confirm dialog with id -1.
        if (errCode == 100) {
            mView.toast(errInfo);
        } else {
            mView.popConfirmDialog(-1, errInfo);
        }
    }

    /**
     * 登陆成功后得到返回的数据，做登陆保存信息，做相应权限等的判断
     *
     * @param sid         sid
     * @param userName    userName
     * @param autoLogin   autoLogin
     * @param rememberPwd rememberPwd
     * @param operatorId  operatorId
     * @param uid         uid
     */
    private void onLoginSucceeded(String sid, String userName, boolean autoLogin, boolean rememberPwd, int operatorId, String uid) {
        // These keys are the ones recoveryLoginInfo reads on the next start, so both places must
        // use the same keys.
        mRepository.removeGroup(operatorId);
        mRepository.putObject("g", operatorId);
        mRepository.putObject("aw", mVersion);
        mRepository.putString("b1", sid);
        mRepository.putString("b5", userName);
        mRepository.putString("b6", mMac);

        mRepository.putBoolean("b", autoLogin);
        mRepository.putBoolean("c", rememberPwd);
        mRepository.putString("employee_no", uid);

        // Both branches end in RightsCallback. After a version change, the rights refresh comes
        // first and its callback loads employee rights.
        if (checkRightsUpdate()) {
            updateRights(true);
        } else {
            loadEmployeeRight();
        }
    }

    /**
     * 决定跳到哪个Activity中去
     */
    private void whichActivityGo() {
        // Only a null warehouse is tested here, not its id. No warehouse gives screen 2, isFirst()
        // gives 5, and otherwise the screen is 1.
        if (mRepository.getCurrentWarehouse() == null) {
            mView.goNextActivity(2);
        } else if (mView.isFirst()) {
            mView.goNextActivity(5);
        } else {
            mView.goNextActivity(1);
        }
    }


}
