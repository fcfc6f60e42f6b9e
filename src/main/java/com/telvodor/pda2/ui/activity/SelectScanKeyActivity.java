/*
 * Configures which scanner broadcast the app listens to: a device model picked from a list of
 * BarcodeCfgBean entries, or a custom broadcast code typed in. Clicks go to the presenter as
 * onClick codes and list indices. The view methods fill the list, switch between the list and
 * custom panels, update the current-setting label, and pass a chosen action, extra, user mode and
 * value to APP.registerScanReceiver.
 */
package com.telvodor.pda2.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ScanKeyAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseActivity2;
import com.telvodor.pda2.library.bean.BarcodeCfgBean;
import com.telvodor.pda2.library.presenter.ISelectScanKeyPresenter;
import com.telvodor.pda2.library.view.ISelectScanKeyView;

import java.util.List;

public class SelectScanKeyActivity extends BaseActivity2<ISelectScanKeyPresenter> implements ISelectScanKeyView {

    @BindView(R.id.mobile_type_ll)LinearLayout mobile_type_ll;
    @BindView(R.id.refresh_btn)TextView refresh_btn;
    @BindView(R.id.edit_scan_key)TextView edit_scan_key;
    @BindView(R.id.mobile_type_empty_ll) LinearLayout mobile_type_empty_ll;
    @BindView(R.id.mobile_type_lv) ListView mobile_type_lv;
    @BindView(R.id.edit_scan_key_ll)LinearLayout edit_scan_key_ll;
    @BindView(R.id.add_scan_key_et)EditText add_scan_key_et;
    @BindView(R.id.sure_add_scan_type)TextView sure_add_scan_type;
    @BindView(R.id.tv_context) TextView tv_context;
    @BindView(R.id.select_mobile_type)TextView select_mobile_type;

    private ScanKeyAdapter mobileTypeAdapter;   //已有的型号列表和广播码

    private void onRefreshClick(View view) {
        // Action codes: 3 is refresh with an empty value, 2 is the panel toggle with its label,
        // and 1 is add with the typed code.
        presenter.onClick(3, "");
    }

    private void onEditScanKeyClick(View view) {
        // showEditScanKey sets this label to the custom-code string while the list panel shows and
        // to the existing-types string while the custom panel shows, so the text passed tells
        // which panel is open.
        presenter.onClick(2, edit_scan_key.getText().toString());
    }

    private void onSureAddClick(View view) {
        presenter.onClick(1, add_scan_key_et.getText().toString());
    }

    private void onMobileTypeItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onSelectMobileType(position);
    }

    @Override
    public int getVersion() {
        return
                APP.getVersionCode();
    }

    @Override
    public void initialValue(List<BarcodeCfgBean> barcodeCfgs) {
        // Always returns to the list panel and hides the custom panel, with a new adapter over the
        // given configs.
        mobile_type_ll.setVisibility(View.VISIBLE);
        mobileTypeAdapter = new ScanKeyAdapter(barcodeCfgs);    //创建一个列表适配器
        mobile_type_lv.setAdapter(mobileTypeAdapter);

        edit_scan_key_ll.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_scan_key);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.p_setting));    //设置标题，设置
        refresh_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The ListView shows this layout instead of rows whenever the adapter has none.
        mobile_type_lv.setEmptyView(mobile_type_empty_ll);
        presenter.init();
        refresh_btn.setOnClickListener(view -> onRefreshClick(view));
        edit_scan_key.setOnClickListener(view -> onEditScanKeyClick(view));
        sure_add_scan_type.setOnClickListener(view -> onSureAddClick(view));
        mobile_type_lv.setOnItemClickListener((parent, view, position, id) -> onMobileTypeItemClick(parent,view,position,id));

    }

    @Override
    protected void checkLoginStatus() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setRegisterBarcode(String action, String extra, int userMode, String value) {
        // The four values go to the application object unchanged.
        APP.getInstance().registerScanReceiver(action, extra, userMode, value);
    }

    @Override
    public void setText(int viewId, String text) {
        super.setText(viewId, text);
        // Ids 0 and 1 choose the label prefix (device model or broadcast code) and show the text
        // after it; other ids only reach super.
        switch (viewId) {
            case 0:
                tv_context.setText(getString(R.string.select_scan_key_f_current_device_model_colon));
                select_mobile_type.setText(text);
                break;
            case 1:
                tv_context.setText(getString(R.string.select_scan_key_f_current_scan_broadcast_code_colon));
                select_mobile_type.setText(text);
                break;
        }
    }

    @Override
    public void showEditScanKey(String text) {
        // Given the custom-code string, opens the custom panel and relabels the toggle to the
        // existing-types string; any other text restores the list panel and the custom-code label,
        // so the label always names the panel the next toggle leads to.
        if (text.equals(getString(R.string.select_scan_key_f_custom_broadcast_code))) {
            edit_scan_key.setText(getString(R.string.select_scan_key_f_existing_device_types));
            mobile_type_ll.setVisibility(View.GONE);
            edit_scan_key_ll.setVisibility(View.VISIBLE);
        } else {
            edit_scan_key.setText(getString(R.string.select_scan_key_f_custom_broadcast_code));
            mobile_type_ll.setVisibility(View.VISIBLE);
            edit_scan_key_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPresenterName() {
        return "com.telvodor.pda2.presenter.presenter.SelectScanKeyPresenter";
    }

    @Override
    public int getIdentity() {
        return 84;
    }
}
