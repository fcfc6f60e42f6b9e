/*
 * Main home screen hosting a tabbed ViewPager2 of operation pages supplied by HomePresenter, a
 * side drawer menu and hardware-key shortcuts. onCreate binds views with ButterKnife and builds
 * tabs whose custom TextViews are restyled on each page change. It also starts a
 * ScreenStatusMonitor that onDestroy stops, and parses stored rights JSON that onKeyUp checks
 * before opening screens for function keys. Scanning runs either through the presenter after a
 * camera permission check, or through ScanActivity, whose barcode result is handed back to the
 * presenter. Drawer items go through onClick to feedback, settings, warehouse selection, privacy
 * policy, logout, or a dialog that switches to MainActivity2.
 */
package com.telvodor.pda2.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvodor.buried_point_lib.BuriedPointManger;
import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseActivity2;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.arch.mvvm.VmFragmentContainerActivity;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.view.IHomeView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.PrefStore;
import com.telvodor.pda2.presenter.presenter.HomePresenter;
import com.telvodor.pda2.adapter.HomeOperatePagerAdapter;
import com.telvodor.zxing.ScanActivity;

import app.image.ImageLoader;
import app.util.CameraUtils;
import app.util.ScreenStatusMonitor;
import app.log.FileLogger;

import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class HomeActivity extends BaseActivity2<HomePresenter> implements IHomeView, View.OnClickListener {
    @BindView(R.id.ll_nav_view)
    RelativeLayout mLlNavView;
    @BindView(R.id.dl_root)
    DrawerLayout mDlRoot;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_user)
    TextView mTvUser;
    @BindView(R.id.rl_menu_update_information)
    LinearLayout rlMenuUpdateInformation;
    @BindView(R.id.rl_change_home_page)
    LinearLayout rlChangeHomePage;
    @BindView(R.id.rl_menu_feedback)
    LinearLayout rlMenuFeedback;
    @BindView(R.id.rl_menu_setting)
    LinearLayout rlMenuSetting;
    @BindView(R.id.rl_menu_exit)
    LinearLayout rlMenuExit;
    @BindView(R.id.ll_warehouse)
    LinearLayout mLlWarehouse;
    @BindView(R.id.iv_user)
    ImageView mIvUser;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rl_privacy_policy)
    LinearLayout rlPrivacyPolicy;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_change_page)
    TextView tvChangePage;
    @BindView(R.id.vp_container)
    ViewPager2 mVpContainer;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Set in onCreate and used for the home-page flag, the rights string, logout clearing and the
     * current warehouse title.
     */
    private GoodsDataRepository preferences;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet, so
     * the first press always only shows the toast.
     */
    private long lastBackPressTime = 0;

    private ScreenStatusMonitor updateChecker;

    /**
     * Parsed in onCreate from the stored "ri" string; while it is null, onKeyUp skips the
     * function-key shortcuts.
     */
    private Rights rights;

    /**
     * Only called on API 26 or later, where NotificationChannel exists. The pattern uses the
     * platform's alternating off/on format in milliseconds: wait 100, vibrate 100, then pause 200.
     * Registering a channel whose id already exists does not reset its importance or vibration on
     * the platform.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{100, 100, 200});
        channel.getAudioAttributes();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Gives each tab a plain TextView titled from the presenter's list at the same position; the
     * page-change callback in onCreate casts getCustomView back to TextView, so the custom view
     * must stay a TextView.
     */
    private void setupTabView(TabLayout.Tab tab, int position) {
        TextView textView = new TextView(this);
        textView.setText(presenter.getTitles().get(position));
        tab.setCustomView(textView);
    }


    /**
     * Acts only while the new home page is on. It records a click event and turns
     * show_new_version_home_page off, so GuideActivity's LOGIN path later opens MainActivity2. It
     * then opens MainActivity2 and closes this screen.
     */
    private void onChangeHomePageConfirmed(DialogInterface dialog, int which) {
        //如果新首页显示出来，则埋点
        if (preferences.getBoolean("show_new_version_home_page", true)) {
            BuriedPointManger.getInstance().putClickEvent("主页", "新首页", "切换到旧首页");
            preferences.putBoolean("show_new_version_home_page", false);
            Intent intent = new Intent(this, MainActivity2.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Clears currentDialog once the dialog closes by either button, so no reference to a dismissed
     * dialog is kept.
     */
    private void onChangeHomePageDismissed(DialogInterface dialog) {
        currentDialog = null;
    }

    /**
     * The monitor is kept in a field so onDestroy can stop it; starting it from onCreate ties its
     * running time to this activity.
     */
    private void startUpdateCheck() {
        updateChecker = new ScreenStatusMonitor(this);
        updateChecker.start();
    }

    /**
     * The dialog is stored in currentDialog before it is shown, and the dismiss listener clears
     * that field again.
     */
    private void showChangeHomePageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.home_page_f_confirm_change_page))
                .setPositiveButton(R.string.p_ok, (dialog, which) -> {
                    onChangeHomePageConfirmed(dialog, which);
                }).setNegativeButton(R.string.p_cancel, null).setOnDismissListener(dialog -> {
                    onChangeHomePageDismissed(dialog);
                });
        currentDialog = builder.create();
        currentDialog.show();
    }

    /**
     * Writes the per-app heap limits that ActivityManager reports, in megabytes, to the file log
     * under the memory tag.
     */
    public void logMemoryInfo() {
        //得到ActivityManager
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        //获取大堆内存上限
        int largeMemoryClass = am.getLargeMemoryClass();
        /**
         * 获得系统分配给应用的内存，每个APP固定的内存阈值，超过将会导致OOM
         */
        int memoryClass = am.getMemoryClass();
        // 新建一个MemoryInfo对象
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 获取内存信息
        am.getMemoryInfo(memoryInfo);
        FileLogger.logWithTag("memory", "largeMemoryClass = " + largeMemoryClass);
        FileLogger.logWithTag("memory", "memoryClass = " + memoryClass);
    }

    @Override
    public void goNextActivity(int action, Bundle data) {
        // Action 1001 opens ScanActivity for a result, which onActivityResult reads. Other actions are ignored.
        if (action == 1001) {
            Intent intent = new Intent(this, ScanActivity.class);
            startActivityForResult(intent, 1001);
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan fails the RESULT_OK test and is ignored; on success the result intent
        // is expected to carry the scanned text under "barcode".
        if (resultCode == RESULT_OK && requestCode == 1001) {
            String barcode = data.getStringExtra("barcode");
            presenter.onScanBarcode(barcode);
        }
    }

    /**
     * An open drawer is closed first. Otherwise two presses within one second send the user to the
     * launcher home screen without finishing this activity. Example: a press at 5000 ms shows the
     * toast and stores 5000. One at 5600 gives 600, not above 1000, so home opens. One at 6200
     * instead gives 1200 and only repeats the toast.
     */
    @Override
    public void onBackPressed() {
        if (mDlRoot.isDrawerOpen(mLlNavView)) {
            mDlRoot.closeDrawer(mLlNavView);
        } else {
            if (System.currentTimeMillis() - lastBackPressTime > 1000) {
                toast2(getString(R.string.main_page_f_message_click_to_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_menu_feedback:
                Intent intentFeedback = new Intent(HomeActivity.this, VmFragmentContainerActivity.class);
                intentFeedback.putExtra("page", RouteUtil.PageRoute.FEED_BACK.name());
                startActivity(intentFeedback);
                break;
            case R.id.rl_menu_setting:
                startActivity(new Intent(HomeActivity.this, ShowFilterActivity.class));
                break;
            case R.id.rl_menu_exit:
                // Logout empties "f" in both stores and sets "b" to false, then starts
                // LoginActivity in a new task before finishing this activity and calling
                // APP.finishAllActivities.
                preferences.putObject("f", "");
                preferences.putObject("b", Boolean.FALSE);
                new PrefStore().putString("f", "");
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                APP.finishAllActivities();
                break;
            case R.id.ll_warehouse:
                startActivity(new Intent(HomeActivity.this, SelectWarehouseActivity2.class));
                break;
            case R.id.rl_menu_update_information:
                presenter.updateInformation();
                break;
            case R.id.rl_change_home_page:
                showChangeHomePageDialog();
                break;
            case R.id.rl_privacy_policy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Must be assigned before anything below or onResume reads preferences.
        preferences = GoodsDataRepository.getInstance();
        setSupportActionBar(mToolbar);
        setTitle("");
        startUpdateCheck();
        ImageLoader.getInstance().loadCircleImage(getSelf(), R.mipmap.error, mIvUser, 1);
        // Pages come from getOperateList and tab titles from getTitles, so getTitles needs an
        // entry for every page the adapter holds.
        mVpContainer.setAdapter(new HomeOperatePagerAdapter(this, presenter.getOperateList()));
        new TabLayoutMediator(tabLayout, mVpContainer, (tab, position) -> {
            setupTabView(tab, position);
        }).attach();
        // Registered before setCurrentItem below, so the jump to page 2 fires onPageSelected and
        // the starting tab gets styled. The selected tab gets 20sp bold dark text and the others
        // 16sp monospace normal text.
        mVpContainer.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                int tableCount = tabLayout.getTabCount();
                for (int i = 0; i < tableCount; i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    TextView tabView = (TextView) tab.getCustomView();
                    if (tabView != null) {
                        if (tab.getPosition() == position) {
                            tabView.setTextSize(20);
                            tabView.setTypeface(Typeface.DEFAULT_BOLD);
                            tabView.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.black_dark));
                        } else {
                            tabView.setTextSize(16);
                            tabView.setTypeface(Typeface.MONOSPACE);
                            tabView.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.black_normal));
                        }
                    }
                }
            }
        });
        // Opens the third page without animation; ViewPager2 clamps the index to the last page if
        // the adapter has fewer than three.
        mVpContainer.setCurrentItem(2, false);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDlRoot, mToolbar, R.string.open, R.string.close);
        toggle.syncState();
        mDlRoot.setDrawerListener(toggle);
        mTvUser.setText(presenter.getUserName());
        //菜单栏
        rlMenuUpdateInformation.setOnClickListener(this);
        rlMenuFeedback.setOnClickListener(this);
        rlMenuSetting.setOnClickListener(this);
        rlMenuExit.setOnClickListener(this);
        mLlWarehouse.setOnClickListener(this);
        rlPrivacyPolicy.setOnClickListener(this);

        // The switch-page entry is shown only for the "d" system version; its label is replaced
        // only while the new home page is on, otherwise the layout's text stays.
        String erpCode = (String) ErpSettings.getSettingValue(getSelf(), "sys_version_total");
        boolean showNewHomePage = preferences.getBoolean("show_new_version_home_page", true);
        if ("d".equals(erpCode)) {
            //sys_version_total 为 d 时显示切换首页入口
            rlChangeHomePage.setVisibility(View.VISIBLE);
            if (showNewHomePage) {
                tvChangePage.setText(getString(R.string.home_page_f_change_old_page));
            }
        } else {
            rlChangeHomePage.setVisibility(View.GONE);
        }
        rlChangeHomePage.setOnClickListener(this);

        tvVersion.setText("版本号 V" + APP.getVersionName());

        //JSON字符串解析获取权限
        try {
            // An empty string is parsed when nothing is stored; any parse exception is only
            // printed, and rights keeps its null value.
            String rightStr = preferences.getString("ri", "");
            rights = JSON.parseObject(rightStr, Rights.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //android 8.0 以上创建通知渠道,并在通知渠道中设置震动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FileLogger.logInfo("android 8以上");
            String id = "replenishment_task";
            String name = "补货任务提示";
            /**
             * id:指定通知渠道的id
             * name:通知渠道的名称
             * importance:通知渠道的重要性级别
             */
            int importance = NotificationManager.IMPORTANCE_HIGH;
            createNotificationChannel(id, name, importance);
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        FileLogger.logInfo("density:" + displayMetrics.density + "--densityDpi:" + displayMetrics.densityDpi + "widthPixel:" + displayMetrics.widthPixels
                + " heightPixel:" + displayMetrics.heightPixels);
        logMemoryInfo();


    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that comes before startUpdateCheck has run.
        if (updateChecker != null) {
            updateChecker.stop();
        }
        super.onDestroy();
    }

    /**
     * F2 is handled only on devices with a back camera. Without camera permission it requests it
     * under code 256 and returns, and onRequestPermissionsResult continues the scan once the
     * permission is granted. Either way the key is consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //按键 132 时调用摄像头扫码
        if ((keyCode == KeyEvent.KEYCODE_F2) && CameraUtils.hasBackCamera()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 256);
                return true;
            }
            presenter.onClick(0, null);
            return true;
        }
        // Each function key opens its screen only when the matching rights group, a JSON object
        // string, contains the named key; the key is consumed even when the right is missing. A
        // malformed group throws inside the try, is printed, and the key falls through to default
        // handling. Example: F9 with pda_stock holding an object that has pda_stock_query opens
        // the stock query fragment with tag "tag1".
        if (rights != null) {
            try {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_F7:
                        if ((rights.pda_sales_trade != null) && (!rights.pda_sales_trade.isEmpty())
                                && new JSONObject(rights.pda_sales_trade).has("pda_stockout_sales_stockout_exam")) {
                            startActivityWithFragment("com.telvodor.pda2.transaction.stockout.ExamineGoodsFragmentTest", "tag9");
                        }
                        return true;
                    case KeyEvent.KEYCODE_F6:
                        if ((rights.pda_sales_trade != null) && (!rights.pda_sales_trade.isEmpty())
                                && new JSONObject(rights.pda_sales_trade).has("pda_sales_trade_batch_picking")) {
                            startActivityWithFragment("com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment", "tag36");
                        }
                        return true;
                    case KeyEvent.KEYCODE_F9:
                        if ((rights.pda_stock != null) && (!rights.pda_stock.isEmpty()) && new JSONObject(rights.pda_stock).has("pda_stock_query")) {
                            startActivityWithFragment("com.telvodor.pda2.transaction.warehouse.StockQueryNewFragment", "tag1");
                        }
                        return true;
                    case KeyEvent.KEYCODE_F8:
                        if ((rights.pda_sales_trade != null) && (!rights.pda_sales_trade.isEmpty())
                                && new JSONObject(rights.pda_sales_trade).has("pda_performance_register")) {
                            startActivityWithFragment("com.telvodor.pda2.transaction.warehouse.PerformRegistFragment", "tag117");
                        }
                        return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check skips a cancelled request, which delivers empty results; only the first
        // entry is read because a single permission was requested.
        if (requestCode == 256 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                toast(getString(R.string.home_page_f_no_permission));
            } else {
                presenter.onClick(0, null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate, so the title follows the stored
        // current warehouse each time this screen returns to the front.
        mTvTitle.setText(preferences.getCurrentWarehouse().name);
    }

    /**
     * Opens FragmentContainerActivity2 with a fully qualified fragment class name and a tag as
     * string extras; the onKeyUp shortcuts rely on it.
     */
    public void startActivityWithFragment(String fragmentName, String tag) {
        Intent intent = new Intent(this, FragmentContainerActivity2.class);
        intent.putExtra("fragment", fragmentName);
        intent.putExtra("tag", tag);
        startActivity(intent);
    }

    @Override
    public String getPresenterName() {
        return "com.telvodor.pda2.presenter.presenter.HomePresenter";
    }
}
