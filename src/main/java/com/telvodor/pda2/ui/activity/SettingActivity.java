/*
 * Shows the settings list and the actions behind it: clearing the goods cache, update dialogs and
 * opening other screens. onCreate fills no rows itself; it passes version details to the
 * presenter. Row texts arrive through showSettingItems and refreshSettingItems, while row taps and
 * the cache menu entry go to the presenter by position or by action code. goNextActivity turns a
 * page number into the matching intent and starts it.
 */
package com.telvodor.pda2.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.buried_point_lib.BuriedPointManger;
import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseActivity2;
import com.telvodor.pda2.arch.mvvm.VmFragmentContainerActivity;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.adapter.SettingAdapter;
import com.telvodor.pda2.library.bean.UpdateInfo;
import com.telvodor.pda2.library.presenter.ISettingPresenter;
import com.telvodor.pda2.library.view.ISettingView;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.update.UpdateDialog;

import java.util.List;

public class SettingActivity extends BaseActivity2<ISettingPresenter> implements ISettingView {

    private ListView settingsList;
    private SettingAdapter settingsAdapter;

    /**
     * Shared repository, used in this activity only to store the home-page flag.
     */
    private GoodsDataRepository settingStore;

    @Override
    public String getPresenterName() {
        return "com.telvodor.pda2.presenter.presenter.SettingPresenter";
    }

    @Override
    public int getIdentity() {
        return 15;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.p_setting));
        settingStore = GoodsDataRepository.getInstance();

        settingsList = (ListView) findViewById(R.id.listview);
        // Starts with no data; rows appear once showSettingItems is called.
        settingsAdapter = new SettingAdapter(null);
        settingsList.setAdapter(settingsAdapter);
        settingsList.setOnItemClickListener((parent, view, position, id) -> onSettingItemClick(parent, view, position, id));

        String versionName = APP.getVersionName();
        int versionCode = APP.getVersionCode();
        // Version name and code come from the app; the remaining two arguments are fixed values
        // passed as they are.
        presenter.initWithData(versionName, versionCode, 0, "2024-07-11 14:41:08");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem clearCache = menu.add(0, Menu.FIRST, 0, getString(R.string.setting_f_clear_goods_cache));
        clearCache.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. The Menu.FIRST entry, the clear-cache item added above, goes to
        // the presenter as action 100 with no data.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        else if(item.getItemId() == Menu.FIRST) {
            presenter.onClick(100, null);
        }
        return super.onOptionsItemSelected(item);
    }

    private void onSettingItemClick(AdapterView parent, View view, int position, long id) {
        presenter.onSettingItemClick(position);
    }

    @Override
    public void popNewVersionDialog(boolean isMust, UpdateInfo updateInfo) {

        // isMust picks only the title, message and button texts. Both confirm buttons lead to
        // startAppUpdate, and cancel just closes the dialog.
        if (isMust) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.setting_f_clear_new_version) + updateInfo.versionName)
                    .setMessage(updateInfo.detail)
                    .setPositiveButton(getString(R.string.setting_f_update_to_the_latest_version), (dialog, which) -> onForceUpdateConfirmed(updateInfo, dialog, which))
                    .setNegativeButton(getString(R.string.p_cancel), null);
            builder.show();
        } else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.setting_f_newer_version) + updateInfo.versionName)
                    .setMessage(String.format(getString(R.string.setting_f_newer_version_info), updateInfo.detail, updateInfo.detail))
                    .setPositiveButton(getString(R.string.setting_f_update_to_newer_version), (dialog, which) -> onNewerUpdateConfirmed(updateInfo, dialog, which))
                    .setNegativeButton(getString(R.string.p_cancel), null);
            builder.show();
        }
    }

    private void onForceUpdateConfirmed(UpdateInfo updateInfo, DialogInterface dialog, int which) {
        startAppUpdate(updateInfo);
    }
    private void onNewerUpdateConfirmed(UpdateInfo updateInfo, DialogInterface dialog, int which) {
        startAppUpdate(updateInfo);
    }

    private void startAppUpdate(UpdateInfo updateInfo) {
        UpdateDialog.show(getSelf(), updateInfo);
    }

    @Override
    public void refreshSettingItems() {
        settingsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSettingItems(List<String> left, List<String> right) {
        // left and right carry the two texts shown in each row; refreshSettingItems redraws after
        // later changes.
        settingsAdapter.setData(left, right);
    }

    @Override
    public void goNextActivity(int page, Bundle argument) {
        Intent intent;
        // Page numbers handled here: 10 new home page, 4 filter screen, 5 network ping, 9 privacy
        // policy, 6 feedback page.
        switch (page) {
            case 10:
                BuriedPointManger.getInstance().putClickEvent("\u4e3b\u9875", "\u65e7\u9996\u9875", "\u5207\u6362\u5230\u65b0\u9996\u9875");
                // Stores the flag that SelectWarehouseActivity reads to choose HomeActivity. The
                // flags below then clear the task, so only the new home page remains.
                settingStore.putBoolean("show_new_version_home_page", true);
                intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case 4:
                intent = new Intent(this, ShowFilterActivity.class);
                break;
            case 5:
                // The ping test uses a fixed host with 10 packets of 64 bytes, 1 second apart. The
                // command built below becomes ping -c 10  -i 1  -s 64 followed by the host, with
                // double spaces kept.
                String ip = "www.baidu.com";
                String count= "10";
                String time = "1";
                String size = "64";

                String ping = "ping" + " -c " + count + "  -i " + time + "  -s "
                        + size + " " + ip;
                intent = new Intent();
                intent.setClass(this, com.telvodor.pda2.ui.activity.PingResult1.class);
                // Both the assembled command and its separate values are sent as extras.
                Bundle bundle = new Bundle();
                bundle.putString("ping", ping);
                bundle.putString("ip", ip);
                bundle.putString("count", count);
                bundle.putString("size", size);
                bundle.putString("time", time);
                intent.putExtras(bundle);
                break;
            case 9:
                intent = new Intent();
                intent.setClass(SettingActivity.this, PrivacyPolicyActivity.class);
                break;
            case 6:
                intent = new Intent(this, VmFragmentContainerActivity.class);
                intent.putExtra("page", RouteUtil.PageRoute.FEED_BACK.name());
                break;
            default:
                intent = null;
        }
        startActivity(intent);
    }
}
