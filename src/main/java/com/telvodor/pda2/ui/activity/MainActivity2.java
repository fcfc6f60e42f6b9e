/*
 * Runs the app's home screen: a presenter, named by class, fills a side navigation drawer and a
 * grid of work modules, and this activity turns user input back into presenter calls or into
 * launches of fragment host activities. The presenter pushes data in through the IMainView
 * callbacks: the user and warehouse labels, the drawer menu, the grid's module list, the user's
 * rights and the push alias. Input arrives as grid taps, number and function keys, a right swipe,
 * barcodes from EventBus and camera scan results. The stored rights gate the F6–F9 shortcuts. The
 * grid adapter is built once and refilled on later menus, and failed alias registrations retry
 * every 20 seconds through a Handler. Logout clears the push alias, resets stored values and
 * restarts at the login screen.
 */
package com.telvodor.pda2.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.MenuModuleAdapter;
import com.telvodor.pda2.adapter.NavMenuAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseActivity2;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.arch.mvvm.VmFragmentContainerActivity;
import com.telvodor.pda2.business.stockin.sales_return.ReturnToWarehouseFragment;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.library.bean.NavMenuBean;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.presenter.IMainPresenter;
import com.telvodor.pda2.library.view.IMainView;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.PrefStore;
import com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment;
import com.telvodor.pda2.transaction.order.CrashSaleFragment;
import com.telvodor.pda2.transaction.order.ElectronicSortOrderFragment;
import com.telvodor.pda2.transaction.order.OrderDetailFragment;
import com.telvodor.pda2.transaction.order.PickingOneBillFragment;
import com.telvodor.pda2.transaction.order.StallExamineGoodsFragment;
import com.telvodor.pda2.transaction.order.customProcessReturn.home.CustomProcessReturnHomeFragment;
import com.telvodor.pda2.transaction.order.findOrderByGoods.home.FindOrderByGoodsHomeFragment;
import com.telvodor.pda2.transaction.stall.StallDetailQueryFragment;
import com.telvodor.pda2.transaction.stall.claimGoods.home.StallClaimGoodsHomeFragment;
import com.telvodor.pda2.transaction.stall.printDetailCode.printOrder.StallOrderPrintHomeFragment;
import com.telvodor.pda2.transaction.stockin.ArrivedGoodsFragment;
import com.telvodor.pda2.transaction.stockin.BoxCodeInFragment;
import com.telvodor.pda2.transaction.stockin.CheckGoodsNewFragment;
import com.telvodor.pda2.transaction.stockin.StorageGuideFragment;
import com.telvodor.pda2.transaction.stockin.logisticsBillEntry.home.LogisticsBillEntryFragment;
import com.telvodor.pda2.transaction.stockin.product.home.ProductStockInFragment;
import com.telvodor.pda2.transaction.stockout.BigOrderPickingFilterFragment;
import com.telvodor.pda2.transaction.stockout.BoxCodeOutFragment;
import com.telvodor.pda2.transaction.stockout.ExamineGoodsFragmentTest;
import com.telvodor.pda2.transaction.stockout.product.home.ProductStockOutFragment;
import com.telvodor.pda2.transaction.warehouse.BarcodeMaintainFragment;
import com.telvodor.pda2.transaction.warehouse.BoxGoodsCodeFragment;
import com.telvodor.pda2.transaction.warehouse.GoodsCountStepFragment;
import com.telvodor.pda2.transaction.warehouse.GoodsCountTestN;
import com.telvodor.pda2.transaction.warehouse.PerformRegistFragment;
import com.telvodor.pda2.transaction.warehouse.PositionSelectFragment;
import com.telvodor.pda2.transaction.warehouse.PurchaseInspectionFragment;
import com.telvodor.pda2.transaction.warehouse.StockInventoryFragment;
import com.telvodor.pda2.transaction.warehouse.StockQueryNewFragment;
import com.telvodor.pda2.transaction.warehouse.criticalOperation.criticalTask.CriticalOperationTaskFragment;
import com.telvodor.pda2.transaction.warehouse.goodsMoveStation.selectTask.GoodsMovePositionHomeFragment;
import com.telvodor.pda2.transaction.warehouse.goodsWeigh.GoodsWeighFragment;
import com.telvodor.pda2.transaction.warehouse.takeStock.home.TakeStockHomeFragment;
import com.telvodor.pda2.ui.fragment.ArrivalGoodsSortingFragment;
import com.telvodor.pda2.ui.fragment.BatchExamineGoodsFragment;
import com.telvodor.pda2.ui.fragment.BatchPurchaseStockinFragment;
import com.telvodor.pda2.ui.fragment.BoxStepOneFragment;
import com.telvodor.pda2.ui.fragment.InspectionReturnFragment;
import com.telvodor.pda2.ui.fragment.InspectionStockinFragment;
import com.telvodor.pda2.ui.fragment.OddCheckGoodsFragment;
import com.telvodor.pda2.ui.fragment.OrderBatchExamineFragment;
import com.telvodor.pda2.ui.fragment.OrderBatchPrintFragment;
import com.telvodor.pda2.ui.fragment.OtherStepOutSelectFragment;
import com.telvodor.pda2.ui.fragment.OtherStockinFragment;
import com.telvodor.pda2.ui.fragment.OtherStockinFragment2;
import com.telvodor.pda2.ui.fragment.OtherStockoutFragment;
import com.telvodor.pda2.ui.fragment.PackingBillFragment;
import com.telvodor.pda2.ui.fragment.PickingReturnedAbnormallyFragment;
import com.telvodor.pda2.ui.fragment.PositionCheckFragment;
import com.telvodor.pda2.ui.fragment.PositionExchangeFragment;
import com.telvodor.pda2.ui.fragment.RelayPickingFragment;
import com.telvodor.pda2.ui.fragment.ReplenishmentMissionBrowseFragment;
import com.telvodor.pda2.ui.fragment.ReplenishmentWarningHomeFragment;
import com.telvodor.pda2.ui.fragment.ReturnGoodsStockout1;
import com.telvodor.pda2.ui.fragment.StallPickingFragment;
import com.telvodor.pda2.ui.fragment.TransferFragment;
import com.telvodor.pda2.ui.fragment.TransferInFragment;
import com.telvodor.pda2.ui.fragment.TransferOutFragment;
import com.telvodor.pda2.ui.fragment.WarehouseReplenishmentFragment;
import com.telvodor.pda2.ui.fragment.WeighGoodsFragment;
import com.telvodor.pda2.ui.page.order.process_performance_register.home.ProcessPerformanceRegisterHomeFragment;
import com.telvodor.zxing.ScanActivity;

import app.util.EventBus;
import app.util.CameraUtils;
import app.util.ScreenStatusMonitor;
import app.log.FileLogger;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements IMainView so the presenter can drive the drawer, the module grid, the rights and the
 * push alias; the presenter field itself comes from BaseActivity2.
 */
public class MainActivity2 extends BaseActivity2<IMainPresenter> implements IMainView {

    /**
     * These views stay null until ButterKnife.bind runs in onCreate, so nothing may touch them
     * before setContentView and bind have run.
     */
    @BindView(R.id.clNavMenu)
    ConstraintLayout clNavMenu;
    @BindView(R.id.mGridView)
    GridView mGridView;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.tvUser)
    TextView tvUser;
    @BindView(R.id.tvWarehouse)
    TextView tvWarehouse;
    @BindView(R.id.tvWarehouseChange)
    TextView tvWarehouseChange;
    @BindView(R.id.tvLoginOut)
    TextView tvLoginOut;
    @BindView(R.id.rvNavMenu)
    RecyclerView rvNavMenu;
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;

    /**
     * This adapter is null until the first showSecondMenu call. onKeyUp checks for null so that
     * number keys pressed before any module list arrives are ignored rather than passed to the
     * presenter.
     */
    private MenuModuleAdapter secondMenuAdapter;
    /**
     * Created and started in onCreate and stopped in onDestroy, so its lifetime matches this
     * activity.
     */
    private ScreenStatusMonitor lifecycleHelper;

    /**
     * A value of zero marks the first registration attempt, which alone does the one-time push
     * setup in setJPushAlias; every failed result raises it by one.
     */
    private int aliasRetryCount = 0;
    /**
     * Null until the presenter calls setRights. While it is null, the F6–F9 shortcuts in onKeyUp
     * are skipped and those keys go to the default handling.
     */
    private Rights rights;

    /**
     * Saved only on the first attempt, so every delayed retry re-sends the same alias.
     */
    private String pendingAlias = null;
    /**
     * Every message, whatever its what value, re-runs setJPushAlias with pendingAlias; onDestroy
     * removes any queued messages so no retry fires after the screen is gone.
     */
    private Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setJPushAlias(pendingAlias);
        }
    };

    /**
     * Raising the count first means the retried call skips the one-time setup; the delay is 1000 ×
     * 20 = 20000 ms, and each failed result queues exactly one more attempt.
     */
    private void scheduleAliasRetry() {
        aliasRetryCount++;
        //20s后进行重试
        aliasHandler.sendEmptyMessageDelayed(0, 1000 * 20);
    }

    private void initLifecycleHelper() {
        lifecycleHelper = new ScreenStatusMonitor(this);
        lifecycleHelper.start();
    }

    @Override
    public int getIdentity() {
        return 5;
    }

    /**
     * The presenter is named as a fully qualified class-name string, so the compiler will not flag
     * it if that class is renamed or moved.
     */
    @Override
    public String getPresenterName() {
        return "com.telvodor.pda2.presenter.presenter.MainPresenter";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Binding must follow setContentView and come before setSupportActionBar and
        // initDrawerToggle, which both use the bound toolbar and drawer.
        ButterKnife.bind(this);
        // Registering here lets onEvent receive barcode events for this activity's whole life;
        // onDestroy unregisters it.
        EventBus.getInstance().register(this);
        setSupportActionBar(mToolbar);
        initDrawerToggle();
        initLifecycleHelper();

        // The Wi-Fi MAC address is sent to the presenter along with the app version. It stays an
        // empty string when the Wi-Fi service reports no connection info.
        WifiManager wifi = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        String macAddress = "";
        if (info != null) {
            macAddress = info.getMacAddress();
        }
        presenter.initWithArgs(APP.getVersionCode(), APP.getVersionName(), macAddress);

        // These display metrics are used only for the log line below.
        DisplayMetrics dm = getResources().getDisplayMetrics();

        initGridTouchListener();

        // NotificationChannel exists only from Android 8.0 (API 26), so older devices skip channel
        // creation; the channel id here is what notifications must use to appear under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FileLogger.logInfo("android 8以上");
            String id = "replenishment_task";
            String name = "补货任务提示";
            createNotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        }
        FileLogger.logInfo("density:" + dm.density + "--densityDpi:" + dm.densityDpi + "widthPixel:" + dm.widthPixels + " heightPixel:" + dm.heightPixels);
        logMemoryInfo();
    }

    /**
     * The toggle ties the toolbar's drawer icon to the drawer; syncState makes the icon match the
     * drawer's current open or closed state.
     */
    public void initDrawerToggle() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.open,
                R.string.close);
        toggle.syncState();
        drawerLayout.setDrawerListener(toggle);
        mToolbar.setFitsSystemWindows(false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        FileLogger.logInfo("onLowMemory: ");
    }

    /**
     * These touch coordinates live in fields because the touch listener lambda overwrites them
     * across separate DOWN, MOVE and UP events.
     */
    public float downX;// 按下时 X 坐标
    public float lastTouchX;
    public float downY;
    public float lastTouchY;

    /**
     * Detects a right swipe on the grid and opens the drawer. Example on a 720 px wide screen,
     * where the threshold is 216 px: down at (100,300) and last move at (400,350) gives dx 300 >
     * 216 and 2×50 = 100 < 300, so the drawer opens; a last move at (400,480) gives 2×180 = 360 >
     * 300, so nothing happens.
     */
    private void initGridTouchListener() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The width is read once, when the listener is set up, and the lambda keeps that value.
        final float widthPixel = wm.getDefaultDisplay().getWidth();

        mGridView.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    lastTouchX = downX;
                    lastTouchY = downY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                // The test uses the position from the last MOVE event, not the coordinates carried
                // by the UP event itself; a tap with no MOVE leaves dx at 0 and never opens the
                // drawer.
                case MotionEvent.ACTION_UP:
                    // 右滑打开导航
                    // X 坐标移动大于屏幕宽度的30%，并且水平移动距离是垂直移动距离2倍以上
                    if (lastTouchX - downX > 0 && Math.abs(lastTouchX - downX) > widthPixel * 0.3 && 2 * Math.abs(lastTouchY - downY) < lastTouchX - downX) {
                        drawerLayout.openDrawer(clNavMenu);
                    }
            }
            // Returning false leaves the event unconsumed, so the GridView still scrolls and
            // delivers item clicks and long clicks.
            return false;
        });
    }

    /**
     * Fills in the icon and fragment fields of each module in place, so the adapter sees completed
     * entries.
     */
    private void assignModuleFragments(List<MenuModule> secondMenu) {
        for (MenuModule module : secondMenu) {
            assignModuleFragment(module);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A JPush failure is caught and logged so that presenter.onResume below still runs.
        try {
            JPushInterface.onResume(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.logInfo("JPushInterface.onResume: " + ex.getMessage());
        }

        if (null != presenter) {
            presenter.onResume();
        }
    }

    /**
     * Repeats the presenter initialisation from onCreate, so an intent delivered to the existing
     * instance refreshes the version and MAC data.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        WifiManager wifi = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        String macAddress = "";
        if (info != null) {
            macAddress = info.getMacAddress();
        }
        presenter.initWithArgs(APP.getVersionCode(), APP.getVersionName(), macAddress);
    }

    /**
     * Back first closes an open drawer. Otherwise two presses within 1000 ms send the user to the
     * launcher without finishing this activity. Example: a press at t=5000 shows the toast and
     * stores 5000; a press at 5600 has a gap of 600 ≤ 1000 and goes home; a press at 6200 instead
     * has a gap of 1200, so it toasts again and resets the time.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(clNavMenu)) {
            drawerLayout.closeDrawer(clNavMenu);
        } else {
            long timeStamp = System.currentTimeMillis();
            if (timeStamp - lastBackPressTime > 1000) {
                toast2(getString(R.string.main_page_f_message_click_to_exit));
                lastBackPressTime = timeStamp;
            } else {
                // 回到桌面，不结束当前页面
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
        }
    }

    /**
     * Starting at 0 means the first press always shows the toast, because the current epoch time
     * is far greater than 1000.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        FileLogger.logInfo("main activity destroy,update ...");

        if (lifecycleHelper != null) {
            lifecycleHelper.stop();
        }
        // Passing null removes every pending retry message, so no alias call runs after
        // destruction.
        aliasHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    // 收到的条码事件
    public void onEvent(BarcodeEvent event) {
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        if (event.barcode == null || event.barcode.length() == 0) {
            return;
        }

        presenter.onScanBarcode(event.barcode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 matches the ScanActivity launch in goNextActivity; the camera result
        // goes through the same presenter path as a hardware scan.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            String barcode = data.getStringExtra("barcode");
            presenter.onScanBarcode(barcode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 256 matches the camera permission request in onKeyUp. A grant makes the same
            // presenter.onClick(0, null) call used when permission was already held, and an empty
            // result array leads to no action.
            case 256:
                if (grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        toast("申请照相机权限未通过");
                    } else {
                        presenter.onClick(0, null);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Number keys map to zero-based grid positions. For example, KEYCODE_5 gives position 4,
        // the fifth item, and is used only if the adapter holds more than 4 items; otherwise the
        // key falls through to the checks below.
        if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {  // number keys 1 to 9 ===> GridView's menu item 1 to 9
            int position = keyCode - KeyEvent.KEYCODE_1;
            if (secondMenuAdapter != null && secondMenuAdapter.getCount() > position) {
                if (mGridView != null && presenter != null) {
                    presenter.onSecondMenuItemClick(position);
                    return true;
                }
            }
        }
        // F2：手机摄像头扫码
        else if (keyCode == KeyEvent.KEYCODE_F2 && CameraUtils.hasBackCamera()) {
            // 检查相机权限
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        256);
            } else {
                presenter.onClick(0, null);
            }
            return true;
        }
        // Each rights field is a JSON object string. A shortcut opens its module only if the
        // object contains the named key, yet the key is consumed once the rights are set, even
        // when access is missing or the string is empty. A JSON parse error is printed and the key
        // falls through to super.onKeyUp.
        if (rights != null) {

            try {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_F9:
                        String stockRights = rights.pda_stock;
                        if (stockRights != null) {
                            if (stockRights.length() > 0) {
                                JSONObject json = new JSONObject(rights.pda_stock);
                                if (json.has("pda_stock_query")) {
                                    startActivityWithFragment("com.telvodor.pda2.transaction.warehouse.StockQueryNewFragment", "tag1");
                                }
                            }
                        }

                        return true;
                    case KeyEvent.KEYCODE_F8:
                        String salesRightsF8 = rights.pda_sales_trade;
                        if (salesRightsF8 != null) {
                            if (salesRightsF8.length() > 0) {
                                JSONObject json = new JSONObject(rights.pda_sales_trade);
                                if (json.has("pda_performance_register")) {
                                    startActivityWithFragment("com.telvodor.pda2.transaction.warehouse.PerformRegistFragment", "tag117");
                                }
                            }
                        }

                        return true;
                    case KeyEvent.KEYCODE_F7:
                        String salesRightsF7 = rights.pda_sales_trade;
                        if (salesRightsF7 != null) {
                            if (salesRightsF7.length() > 0) {
                                JSONObject json = new JSONObject(rights.pda_sales_trade);
                                if (json.has("pda_stockout_sales_stockout_exam")) {
                                    startActivityWithFragment("com.telvodor.pda2.transaction.stockout.ExamineGoodsFragmentTest", "tag9");

                                }
                            }
                        }

                        return true;
                    case KeyEvent.KEYCODE_F6:
                        String salesRightsF6 = rights.pda_sales_trade;
                        if (salesRightsF6 != null) {
                            if (salesRightsF6.length() > 0) {
                                JSONObject json = new JSONObject(rights.pda_sales_trade);
                                if (json.has("pda_sales_trade_batch_picking")) {
                                    startActivityWithFragment("com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment", "tag36");

                                }
                            }
                        }
                        return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Logs this app's standard and large heap limits, which ActivityManager reports in megabytes.
     */
    public void logMemoryInfo() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final int memClass = am.getLargeMemoryClass();
        final int smallMem = am.getMemoryClass();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        FileLogger.logWithTag("memory", "largeMemoryClass = " + memClass);
        FileLogger.logWithTag("memory", "memoryClass = " + smallMem);
    }

    /**
     * Builds a vibrating channel; the pattern waits 100 ms, vibrates 100 ms, then pauses 200 ms.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.enableVibration(true);
        long[] vibrationPattern = {100, 100, 200};
        channel.setVibrationPattern(vibrationPattern);
        AudioAttributes attributes = channel.getAudioAttributes();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    /**
     * Only the first attempt saves the alias for retries, limits the notification shade to one
     * notification from this app and resumes the push channel if it was stopped; retries re-send
     * the alias only. The outcome is handled in onAliasSetResult.
     */
    @Override
    public void setJPushAlias(String jPushTag) {
        try {
            if (aliasRetryCount == 0) {
                pendingAlias = jPushTag;
                JPushInterface.setLatestNotificationNumber(APP.getAppContext(), 1);
                if (JPushInterface.isPushStopped(APP.getAppContext())) {//当前通道关闭时重启通道
                    JPushInterface.resumePush(APP.getAppContext());
                }
            }
            // The tag is captured by the lambda so the result log names the alias that was sent.
            JPushInterface.setAlias(APP.getAppContext(), jPushTag, (code, alias, tags) -> {
                onAliasSetResult(jPushTag, code, alias, tags);
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.logInfo("setJPushAlias: " + ex.getMessage());
        }
    }

    @Override
    public void setRights(Rights rights) {
        this.rights = rights;
    }

    /**
     * Builds the drawer menu on a two-column grid. Items with menuType 0 take one column and all
     * others take the full row. Example: types [1,0,0,1] give a full-width row, then two items
     * side by side, then another full-width row.
     */
    @Override
    public void initLeftMainMenu(List<NavMenuBean> navMenuList, String currentUserName, String currentWarehouseName) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvNavMenu.setLayoutManager(gridLayoutManager);
        // getSpanSize reads navMenuList by position, so the list must keep the same size and order
        // as the adapter's data.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (navMenuList.get(position).getMenuType() == 0) {
                    return 1;
                }
                return 2;
            }
        });
        NavMenuAdapter navMenuAdapter = new NavMenuAdapter(this, navMenuList);
        rvNavMenu.setAdapter(navMenuAdapter);
        navMenuAdapter.setOnItemClickListener((position, bean) -> onNavMenuItemClick(navMenuList, navMenuAdapter, position, bean));
        tvUser.setText(currentUserName);
        tvWarehouse.setText(currentWarehouseName);

        // These listeners are set again on each call; setting a new one replaces the old one, so
        // they do not stack.
        tvWarehouseChange.setOnClickListener(v -> onWarehouseChangeClick(v));
        tvLoginOut.setOnClickListener(v -> onLogoutClick(v));
    }

    @Override
    public void showSecondMenu(String title, List<MenuModule> secondMenu) {
        setTitle(title);
        // Icons and fragment names are filled in before the list reaches the adapter, so the grid
        // shows them on its first draw.
        assignModuleFragments(secondMenu);

        // The adapter and its listeners are created only once; later menus reuse the adapter
        // through setItems, which keeps the click handlers attached.
        if (secondMenuAdapter == null) {
            secondMenuAdapter = new MenuModuleAdapter(secondMenu);
            mGridView.setAdapter(secondMenuAdapter);
            // 点击
            mGridView.setOnItemClickListener((adapterView, view, position, id) -> {
                MainActivity2.this.onGridItemClick(adapterView, view, position, id);
            });
            // 长按
            mGridView.setOnItemLongClickListener((parent, view, position, id) -> {
                return onGridItemLongClick(parent, view, position, id);
            });
        } else {
            secondMenuAdapter.setItems(secondMenu);
        }
    }

    /**
     * A null argument leaves the matching label unchanged, so the presenter can update just one of
     * the two.
     */
    @Override
    public void showCurrentWarehouse(String name, String warehouseName) {
        if (name != null) {
            tvUser.setText(name);
        }
        if (warehouseName != null) {
            tvWarehouse.setText(warehouseName);
        }
    }

    /**
     * Code 1 opens warehouse selection as a plain launch; 1001 opens ScanActivity for a result,
     * which returns through onActivityResult.
     */
    @Override
    public void goNextActivity(int requestCode, Bundle bundle) {
        Intent intent = new Intent();

        switch (requestCode) {
            case 1:
                intent.setClass(this, SelectWarehouseActivity.class);
                break;
            case 1001:
                intent.setClass(this, ScanActivity.class);
                break;
        }
        if (requestCode != 1001) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The tag selects the host: tag180 goes to the MVVM container with the class name in the page
     * extra, and all other tags go to FragmentContainerActivity2 with fragment and tag extras.
     * fragmentTag must not be null, because equals is called on it.
     */
    @Override
    public void startActivityWithFragment(String fragmentName, String fragmentTag) {
        if (fragmentTag.equals("tag180")) {
            Intent intent = new Intent(MainActivity2.this, VmFragmentContainerActivity.class);
            intent.putExtra("page", fragmentName);
            startActivity(intent);
        } else {
            // This exact module name shows a toast instead of opening a screen.
            if ("出库验货(移至订单模块)".equals(fragmentName)) {
                toast(getString(R.string.main_page_f_message_click_out_exam));
            } else {
                Intent intent = new Intent(MainActivity2.this, FragmentContainerActivity2.class);
                intent.putExtra("fragment", fragmentName);
                intent.putExtra("tag", fragmentTag);
                startActivity(intent);
            }
        }

    }

    /**
     * Maps a server-supplied module name to a grid icon and a fragment class name. Matching is
     * exact, so a name with no case here keeps its existing icon and fragment values. module_name
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    private void assignModuleFragment(MenuModule module) {
        switch (module.module_name) {
            case "采购退货出库":
                module.icon = R.mipmap.refund;
                // class.getName() keeps the stored name in step with the class if it is renamed or
                // moved, unlike the string names used in onKeyUp.
                module.fragment = ReturnGoodsStockout1.class.getName();
                break;
            case "到货验货":
                module.icon = R.mipmap.arrive;
                module.fragment = ArrivedGoodsFragment.class.getName();
                break;
            case "退货入库":
                module.icon = R.mipmap.refund;
                module.fragment = ReturnToWarehouseFragment.class.getName();
                break;
            case "货品移位":
                module.icon = R.mipmap.batch_pick;
                module.fragment = GoodsMovePositionHomeFragment.class.getName();
                break;
            case "档口到货分拣":
                module.icon = R.mipmap.other_stockin;
                module.fragment = ArrivalGoodsSortingFragment.class.getName();
                break;
            case "箱码入库":
                module.icon = R.mipmap.arrive;
                module.fragment = BoxCodeInFragment.class.getName();
                break;
            case "质检开单":
                module.icon = R.mipmap.stock;
                module.fragment = PurchaseInspectionFragment.class.getName();
                break;
            case "质检退回":
                module.icon = R.mipmap.stock;
                module.fragment = InspectionReturnFragment.class.getName();
                break;
            case "质检入库":
                module.icon = R.mipmap.stock;
                module.fragment = InspectionStockinFragment.class.getName();
                break;
            case "批量采购入库":
                module.icon = R.mipmap.other_stockin;
                module.fragment = BatchPurchaseStockinFragment.class.getName();
                break;
            case "货品校验":
                module.icon = R.mipmap.stock;
                module.fragment = CheckGoodsNewFragment.class.getName();
                break;
            case "一单拣货":
                module.icon = R.mipmap.inventory;
                module.fragment = PickingOneBillFragment.class.getName();
                break;
            case "大单拣货":
                module.icon = R.mipmap.batch_pick;
                module.fragment = BigOrderPickingFilterFragment.class.getName();
                break;
            case "拣货异常放回":
                module.icon = R.mipmap.stock;
                module.fragment = PickingReturnedAbnormallyFragment.class.getName();
                break;
            case "接力拣货":
                module.icon = R.mipmap.stock;
                module.fragment = RelayPickingFragment.class.getName();
                break;
            case "批量分拣":
                module.icon = R.mipmap.batch_pick;
                module.fragment = SortingFilterDevFragment.class.getName();
                break;
            case "电子分拣单":
                module.icon = R.mipmap.batch_pick;
                module.fragment = ElectronicSortOrderFragment.class.getName();
                break;
            case "批量验货":
                module.icon = R.mipmap.stockout;
                module.fragment = BatchExamineGoodsFragment.class.getName();
                break;
            case "顺序批量验货":
                module.icon = R.mipmap.stock;
                module.fragment = OrderBatchExamineFragment.class.getName();
                break;
            case "出库验货":
                module.icon = R.mipmap.stockout;
                module.fragment = ExamineGoodsFragmentTest.class.getName();
                break;
            case "装箱开单":
                module.icon = R.mipmap.stockout;
                module.fragment = PackingBillFragment.class.getName();
                break;
            case "装箱调拨":
                module.icon = R.mipmap.batch_pick;
                module.fragment = BoxStepOneFragment.class.getName();
                break;
            case "档口出库验货":
                module.icon = R.mipmap.stockout;
                module.fragment = StallExamineGoodsFragment.class.getName();
                break;
            case "批量打印":
                module.icon = R.mipmap.other_stockin;
                module.fragment = OrderBatchPrintFragment.class.getName();
                break;
            case "货位盘点":
                module.icon = R.mipmap.inventory;
                module.fragment = PositionSelectFragment.class.getName();
                break;
            case "箱码出库":
                module.icon = R.mipmap.allocation;
                module.fragment = BoxCodeOutFragment.class.getName();
                break;
            case "调拨入库":
                module.icon = R.mipmap.stockout;
                module.fragment = TransferInFragment.class.getName();
                break;
            case "调拨出库":
                module.icon = R.mipmap.stockout;
                module.fragment = TransferOutFragment.class.getName();
                break;
            case "库存调整":
                module.icon = R.mipmap.batch_pick;
                module.fragment = StockInventoryFragment.class.getName();
                break;
            case "货位调换":
                module.icon = R.mipmap.arrive;
                module.fragment = PositionExchangeFragment.class.getName();
                break;
            case "库存查询":
                module.icon = R.mipmap.stock;
                module.fragment = StockQueryNewFragment.class.getName();
                break;
            case "货位清点":
                module.icon = R.mipmap.stock;
                module.fragment = PositionCheckFragment.class.getName();
                break;
            case "库存盘点":
                module.icon = R.mipmap.batch_pick;
                module.fragment = TakeStockHomeFragment.class.getName();
                break;
            case "补货预警":
                module.icon = R.mipmap.stock;
                module.fragment = ReplenishmentWarningHomeFragment.class.getName();
                break;
            case "补货任务":
                module.icon = R.mipmap.stock;
                module.fragment = ReplenishmentMissionBrowseFragment.class.getName();
                break;
            case "巡仓补货":
                module.icon = R.mipmap.stock;
                module.fragment = WarehouseReplenishmentFragment.class.getName();
                break;
            case "条码维护":
                module.icon = R.mipmap.stock;
                module.fragment = BarcodeMaintainFragment.class.getName();
                break;
            case "调拨":
                module.icon = R.mipmap.stockout;
                module.fragment = TransferFragment.class.getName();
                break;
            case "包裹称重":
                module.icon = R.mipmap.arrive;
                module.fragment = WeighGoodsFragment.class.getName();
                break;
            case "货品称重":
                module.icon = R.mipmap.batch_pick;
                module.fragment = GoodsWeighFragment.class.getName();
                break;
            case "货品装箱":
                module.icon = R.mipmap.allocation;
                module.fragment = BoxGoodsCodeFragment.class.getName();
                break;
            case "档口拣货":
                module.icon = R.mipmap.batch_pick;
                module.fragment = StallPickingFragment.class.getName();
                break;
            case "档口取货扫码":
                module.icon = R.mipmap.batch_pick;
                module.fragment = StallClaimGoodsHomeFragment.class.getName();
                break;
            case "加工绩效登记":
                module.icon = R.mipmap.batch_pick;
                module.fragment = ProcessPerformanceRegisterHomeFragment.class.getName();
                break;
            case "绩效登记":
                module.icon = R.mipmap.batch_pick;
                module.fragment = PerformRegistFragment.class.getName();
                break;
            case "临期作业":
                module.icon = R.mipmap.batch_pick;
                module.fragment = CriticalOperationTaskFragment.class.getName();
                break;
            case "以货找单":
                module.icon = R.mipmap.batch_pick;
                module.fragment = FindOrderByGoodsHomeFragment.class.getName();
                break;
            case "入库指引":
                module.icon = R.mipmap.other_stockin;
                module.fragment = StorageGuideFragment.class.getName();
                break;
            case "现款销售":
                module.icon = R.mipmap.crash;
                module.fragment = CrashSaleFragment.class.getName();
                break;
            case "货品计数":
                module.icon = R.mipmap.count;
                module.fragment = GoodsCountTestN.class.getName();
                break;
            case "分步计数":
                module.icon = R.mipmap.count;
                module.fragment = GoodsCountStepFragment.class.getName();
                break;
            case "订单明细":
                module.icon = R.mipmap.other_stockin;
                module.fragment = OrderDetailFragment.class.getName();
                break;

            case "其他入库":
                module.icon = R.mipmap.other_stockin;
                module.fragment = OtherStockinFragment.class.getName();
                break;
            case "分步其他入库":
                module.icon = R.mipmap.other_stockin;
                module.fragment = OtherStockinFragment2.class.getName();
                break;
            case "生产入库":
                module.icon = R.mipmap.batch_pick;
                module.fragment = ProductStockInFragment.class.getName();
                break;
            case "其他出库":
                module.icon = R.mipmap.other_stockout;
                module.fragment = OtherStockoutFragment.class.getName();
                break;
            case "分步其他出库":
                module.icon = R.mipmap.other_stockout;
                module.fragment = OtherStepOutSelectFragment.class.getName();
                break;
            case "生产出库":
                module.icon = R.mipmap.batch_pick;
                module.fragment = ProductStockOutFragment.class.getName();
                break;
            case "明细码打印":
                module.icon = R.mipmap.batch_pick;
                module.fragment = StallOrderPrintHomeFragment.class.getName();
                break;
            case "退货物流单录入":
                module.icon = R.mipmap.logistics_order_entry_logo;
                module.fragment = LogisticsBillEntryFragment.class.getName();
                break;
            case "明细码查询":
                module.icon = R.mipmap.stock;
                module.fragment = StallDetailQueryFragment.class.getName();
                break;
            case "处理清点异常":
                module.icon = R.mipmap.stockout;
                module.fragment = OddCheckGoodsFragment.class.getName();
                break;

            case "定制加工退品上下架":
                module.icon = R.mipmap.refund;
                module.fragment = CustomProcessReturnHomeFragment.class.getName();
                break;

        }
    }

    /**
     * Item id 6 opens Settings and leaves the check mark where it was. Any other id checks only
     * the tapped row and passes the id to the presenter. The drawer closes in both cases, and the
     * adapter refreshes so the new check state shows.
     */
    private void onNavMenuItemClick(List<NavMenuBean> navMenuList, NavMenuAdapter navMenuAdapter, int position, NavMenuBean bean) {
        if (bean.getItemId() != 6) {
            for (int i = 0; i < navMenuList.size(); i++) {
                navMenuList.get(i).setCheck(i == position);
            }
        }
        drawerLayout.closeDrawers();

        navMenuAdapter.notifyDataSetChanged();
        if (bean.getItemId() == 6) {
            startActivity(new Intent(this, SettingActivity.class));
        } else {
            presenter.onMainMenuItemClick(bean.getItemId());
        }

    }

    /**
     * Closes the drawer, then uses request code 1 to open SelectWarehouseActivity.
     */
    private void onWarehouseChangeClick(View v) {
        drawerLayout.closeDrawers();
        goNextActivity(1, null);
    }

    /**
     * Shows the loading view and clears the push alias by setting it to an empty string; the rest
     * of logout runs in onAliasCleared once JPush reports back.
     */
    private void onLogoutClick(View v) {
        showLoadingView(true);
        try {
            JPushInterface.setAlias(APP.getAppContext(), "", (code, alias, tags) -> {
                onAliasCleared(code, alias, tags);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.logInfo("退出：" + ex.getMessage());
        }
    }

    /**
     * Logout goes ahead whatever the result code, so a failed alias removal is only logged. Push
     * is then stopped, the values under keys f and b are reset, and login starts in a new task
     * before every activity is finished.
     */
    private void onAliasCleared(int code, String alias, Set<String> tags) {
        if (code != 0) {
            FileLogger.logInfo("cancel JPush alias with:" + code);
        } else {
            FileLogger.logInfo("cancel JPush alias success!");
        }

        JPushInterface.stopPush(APP.getAppContext());

        showLoadingView(false);
        GoodsDataRepository.getInstance().putObject("f", "");
        GoodsDataRepository.getInstance().putObject("b", false);
        new PrefStore().putObject("f", "");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        APP.finishAllActivities();
    }

    // 各种模块点击，进入 Activity|Fragment
    private void onGridItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onSecondMenuItemClick(position);
    }

    // 各种模块长点击，显示设为常用的菜单
    private boolean onGridItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return showCommonMenu(view, position);
    }

    // 按住模块，设为经常使用
    private boolean showCommonMenu(View view, int position) {
        PopupMenu popupMenu = new PopupMenu(this, view);

        popupMenu.getMenuInflater().inflate(R.menu.menu_set_common, popupMenu.getMenu());
        String title = (String) this.getTitle();
        if (this.getString(R.string.main_page_f_model_common_use).equals(title)) {
            popupMenu.getMenu().findItem(R.id.action_set_common).setTitle(this.getString(R.string.p_delete));
        }

        popupMenu.setOnMenuItemClickListener(item -> MainActivity2.this.onCommonMenuItemClick(position, item));
        popupMenu.show();
        return true;
    }

    /**
     * Returns true to mark the popup item click as handled.
     */
    private boolean onCommonMenuItemClick(int position, MenuItem menuItem) {
        presenter.setCommonMenu(position);
        return true;
    }

    /**
     * Code 0 logs success, code 6002 is logged as a timeout and any other code is logged with its
     * number. Every non-zero code, timeouts included, schedules a retry 20 seconds later.
     */
    private void onAliasSetResult(String jpushTag, int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                FileLogger.logInfo("Set Alias:" + jpushTag + " Success!");
                break;
            case 6002:
                FileLogger.logInfo("Set Alias:" + jpushTag + " Is TimeOut!");
                break;
            default:
                FileLogger.logInfo("Set Alias:" + jpushTag + " Fail Code:" + code);
                break;
        }

        // 失败时重试
        if (code != 0) {
            scheduleAliasRetry();
        }
    }
}
