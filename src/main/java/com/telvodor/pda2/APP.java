/*
 * Application entry point: onCreate first publishes the static instance, context and activity
 * list, then sets up push, the buried-point database and the remaining modules in a fixed order.
 * Activities are tracked in a static list where the last one added counts as the top. As
 * CrashCallback it reports crash text and, on a looper crash, asks the user to exit through a
 * dialog on the top activity. It also owns one barcode-scan broadcast receiver that can be
 * re-registered with new settings.
 */
package com.telvodor.pda2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.appcompat.app.AlertDialog;
import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mmkv.MMKV;
import com.telvodor.buried_point_lib.dao.SQLiteUtil;
import com.telvodor.pda2.library.bean.BarcodeCfgBean;
import com.telvodor.pda2.library.utils.Logger;
import com.telvodor.pda2.library.utils.PermissionUtil;
import com.telvodor.pda2.presenter.data.DataCollectionUtil;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.GoodsSearchDbHelper;
import com.telvodor.pda2.presenter.data.PrefStore;
import com.telvodor.pda2.presenter.network.RequestParams;
import com.telvodor.pda2.ext.CrashReporter;
import com.telvodor.pda2.service.BarcodeScanReceiver;
import com.telvodor.pda2.sound.SoundPlayer;

import app.prefs.SettingsManager;
import app.crash.CrashCallback;
import app.crash.CrashHandler;
import app.prefs.KeyValueStore;
import app.ui.ToastUtils;
import app.util.ContextHolder;
import app.util.PermissionUtils;
import app.util.SpeechHelper;
import app.log.FileLogger;
import app.util.text.StringUtils;
import app.log.AppLogger;
import app.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class APP extends Application implements CrashCallback {
    private CrashHandler appHelper;
    /**
     * Created in onCreate, so add, remove and finish calls before that point hit a null list.
     * Insertion order is kept, so the last element is the top activity.
     */
    private static List<Activity> activityStack;
    private static Context appContext;
    private static APP instance;
    private static String versionName;
    private static int versionCode;
    private BarcodeScanReceiver scanReceiver;


    public static void addActivity(Activity activity) {
        // 添加Activity到堆栈
        activityStack.add(activity);
    }

    /**
     * Reads two stored strings, defaulting to empty, and hands them with the application context
     * to the crash reporter.
     */
    private void initConfig() {
        String bugHockUrl = GoodsDataRepository.getInstance().getString("b1", "");
        String fileHockUrl = GoodsDataRepository.getInstance().getString("b5", "");
        CrashReporter.getInstance().initCrashReport(getApplicationContext(), bugHockUrl, fileHockUrl);
    }

    /**
     * Walks the list by index up to the size read at the start and calls finish on each entry. It
     * does not clear the list itself.
     */
    public static void finishAllActivities() {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            activityStack.get(i).finish();
        }
    }


    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns null both before onCreate and when no activity is registered.
     */
    public static Activity getTopActivity() {
        List<Activity> list = APP.activityStack;
        if (list != null && list.size() > 0) {
            return list.get(list.size() - 1);
        }
        return null;
    }

    public static APP getInstance() {
        return instance;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * Speech rate defaults to 25 and the request base URL comes from key b3. The scan receiver is
     * registered only when a barcode config object is stored under b8.
     */
    private void initModules(Context context) {
        FileLogger.getInstance().setContext(context);
        Logger.getInstance().setContext(context);
        SpeechHelper.getInstance().setSpeechRate(SettingsManager.getInstance().getInt("voice_char_length", 25));
        KeyValueStore store = new PrefStore();
        RequestParams.baseUrl = store.getString("b3", "");
        BarcodeCfgBean cfgBean = store.getObject("b8", BarcodeCfgBean.class);
        if (cfgBean != null) {
            registerScanReceiver(cfgBean.scan_key, cfgBean.data_key, cfgBean.data_type, cfgBean.category);
        }

        appHelper = new CrashHandler(this);

        initConfig();

        try {
            PackageInfo info = getAppContext().getPackageManager().
                    getPackageInfo(getAppContext().getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        GoodsSearchDbHelper.getInstance(appContext);
        SoundPlayer.getOrCreate(this);
        ContextHolder.setApplication(this);
        DebugLog.addLogger(new AppLogger());
        ToastUtils.getInstance().setContext(this);
    }

    private void initJPush() {
        try { // 异常处理，不能导致app崩溃
            JPushInterface.init(this);
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logInfo("initJPush: " + e.getMessage());
        }
    }

    /**
     * The signature matches DialogInterface.OnClickListener so onLooperCrash can pass it as a
     * method reference. Both arguments are ignored.
     */
    private void exitAfterCrash(DialogInterface dialog, int which) {
        appHelper.killApp();
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    @Override
    public void onCleanup() {
        finishAllActivities();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // API 21 and later load multiple dex files natively, so the install is needed only on
        // older versions.
        if (Build.VERSION.SDK_INT < 21) {
            MultiDex.install(this);
        }
    }

    @Override
    public void onCrashInfo(String info) {
        DataCollectionUtil.getInstance().reportError(info);
    }

    @Override
    public void onLooperCrash() {
        // getTopActivity can return null. If building or showing the dialog throws, the catch logs
        // and kills the process at once instead of waiting for the button.
        try {
            new AlertDialog.Builder(getTopActivity())
                    .setMessage("数据处理异常，请退出后再重新使用！")
                    .setPositiveButton("确定", this::exitAfterCrash)
                    .setCancelable(false)
                    .show();

        } catch (Exception e) {
            FileLogger.logWithTag("CrashHandler", "show dialog:" + e.toString());
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);  // 腾讯的key-value数据库
        SettingsManager.init(this);
        // Must be set before initModules, which reads appContext directly and through
        // getAppContext().
        instance = this;
        appContext = getApplicationContext();
        activityStack = new ArrayList<>();
        PermissionUtils.init(this);
        PermissionUtil.init(this);

        initJPush();
        // 初始化 外部埋点
        SQLiteUtil.getInstance().initDb(this);
        initModules(appContext);
    }

    /**
     * Keeps a single receiver and first tries to unregister it, swallowing the exception thrown
     * when it is not registered, so repeated calls replace the old filter instead of registering
     * twice. The category is added only when non-empty.
     */
    public void registerScanReceiver(String scan, String data, int type, String category) {
        if (scanReceiver == null) {
            scanReceiver = new BarcodeScanReceiver();
        }
        try {
            unregisterReceiver(scanReceiver);
        } catch (Exception ignore) {
        }
        scanReceiver.configure(type, data);
        IntentFilter intentFilter = new IntentFilter(scan);
        if (!StringUtils.isEmpty(category)) {
            intentFilter.addCategory(category);
        }
        registerReceiver(scanReceiver, intentFilter);
    }
}
