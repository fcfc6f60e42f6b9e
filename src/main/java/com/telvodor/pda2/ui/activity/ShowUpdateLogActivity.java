/*
 * Shows a list of version update log entries that the launching Intent passes in under "infos", in
 * a vertical RecyclerView. Pulling down the SwipeRefreshLayout asks the presenter to reload the
 * list for the app's current version code. The presenter replies through getRefreshData, which
 * swaps the adapter data and hides the spinner. The toolbar up arrow closes the screen.
 */
package com.telvodor.pda2.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.VersionUpdateLogInfo;
import com.telvodor.pda2.library.presenter.IShowUpdateLogPresenter;
import com.telvodor.pda2.library.view.IShowUpdateLogView;
import com.telvodor.pda2.arch.mvp.current.BaseActivity2;
import com.telvodor.pda2.ui.adapter.UpdateLogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示软件更新日志的Activity(设置-->更新日志)
 */
public class ShowUpdateLogActivity extends BaseActivity2<IShowUpdateLogPresenter> implements IShowUpdateLogView {

    private RecyclerView logRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;

    private UpdateLogAdapter adapter;

    private List<VersionUpdateLogInfo> updateLogs;

    @Override
    public String getPresenterName() {
        // Returned as a plain string, so renaming the presenter class is not caught at compile
        // time.
        return "com.telvodor.pda2.presenter.presenter.ShowUpdateLogPresenter";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_update_log);
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.setting_f_update_log));

        logRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerview_log);
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);

        refreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);

        layoutManager = new LinearLayoutManager(ShowUpdateLogActivity.this);
        logRecyclerView.setLayoutManager(layoutManager);

        // The launching Intent must carry extras; if it has none, getExtras() returns null and
        // this line throws.
        updateLogs = getIntent().getExtras().getParcelableArrayList("infos");
        // The cast holds because getParcelableArrayList returns an ArrayList.
        adapter = new UpdateLogAdapter(ShowUpdateLogActivity.this, (ArrayList<VersionUpdateLogInfo>) updateLogs);
        logRecyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::refreshLogs);
    }

    /**
     * 下拉刷新
     */
    private void refreshLogs() {
        // Keeps the spinner visible until getRefreshData clears it.
        refreshLayout.setRefreshing(true);
        int versionCode = APP.getVersionCode();
        presenter.onRefreshList(versionCode);
    }


    @Override
    public void getRefreshData(List<VersionUpdateLogInfo> updateLogInfos) {
        // A null result keeps the current list on screen, but the spinner is still turned off
        // below so it never stays stuck.
        if (updateLogInfos != null) {
            adapter.setData(updateLogInfos);
        }
        refreshLayout.setRefreshing(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // The home case still falls through to the superclass after finish() and returns its
        // result.
        return super.onOptionsItemSelected(item);
    }
}
