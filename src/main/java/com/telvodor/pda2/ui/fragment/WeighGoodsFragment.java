/*
 * Drives a scan-and-weigh screen. The user enters a packager, a query number and a package, and
 * the weight comes either from typing or from a Bluetooth scale through BluetoothConnector
 * callbacks. The submit button hands these values to the presenter. The presenter calls back
 * through the IGoodsWeightView methods: it addresses widgets by integer codes in setText and
 * hasFocus, opens confirm dialogs and asks for a device or package to be chosen. The query field's
 * TextWatcher reports each edit to the presenter, so code that rewrites that field detaches the
 * watcher first. Both dialogs share the inherited alertDialog field, which is cleared on dismiss
 * so that isShowDialog reflects only a dialog that is open.
 */
package com.telvodor.pda2.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.PackageInfo;
import com.telvodor.pda2.library.presenter.IGoodsWeightPresenter;
import com.telvodor.pda2.library.view.IGoodsWeightView;
import com.telvodor.pda2.ui.activity.SelectItemActivity;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.bluetooth.BluetoothConnector;
import app.bluetooth.MessageReader;
import app.click.ThrottledClickListener;
import app.util.text.StringUtils;

import java.util.List;

/**
 * 扫描物流称重
 */

@SuppressLint("NonConstantResourceId")
public class WeighGoodsFragment extends BaseFragment2<IGoodsWeightPresenter> implements IGoodsWeightView, BluetoothConnector.Callback {


    @BindView(R.id.btn_select_package)
    Button mBtnSelectPackage;
    @BindView(R.id.btn_weigh_submit)
    Button mBtnSubmit;
    @BindView(R.id.cb_auto_read)
    CheckBox mCbAutoRead;
    @BindView(R.id.cb_batch_weigh)
    CheckBox mCbBatchWeigh;
    @BindView(R.id.ck_rescan)
    CheckBox mCkRescan;
    @BindView(R.id.et_batch_weigh_end_no)
    EditText mEtBatchWeighEndNo;
    @BindView(R.id.et_package_no)
    EditText mEtPackageNo;
    @BindView(R.id.et_packager)
    ClearEditView mEtPackager;
    @BindView(R.id.et_goods_weigh_query)
    ClearEditView mEtQueryNo;
    @BindView(R.id.tv_weigh)
    EditText mEtWeighResult;
    @BindView(R.id.ll_batch_weigh_end_no)
    LinearLayout mLlBatchWeighEndNo;
    @BindView(R.id.ll_order_num)
    LinearLayout mLlOrderNum;
    @BindView(R.id.ll_packager)
    LinearLayout mLlPackager;
    @BindView(R.id.ll_rescan)
    LinearLayout mLlRescan;
    @BindView(R.id.select_device)
    TextView mSelectDevice;
    @BindView(R.id.tv_abnormal_num)
    TextView mTvAbnormalNum;
    @BindView(R.id.tv_weigh_conn_info)
    TextView mTvBluetoothConnInfo;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    /**
     * Scale connection, created in initViews with this fragment as its callback.
     * restoreBluetoothDevice gives it its reader, and onDestroy disconnects it.
     */
    private BluetoothConnector deviceConnector;
    /**
     * Forwards each finished edit of the query field to presenter.setCurrentLogistics. It is kept
     * as a field so reset and setText(105) can detach it and reattach it.
     */
    private TextWatcher queryTextWatcher;

    /**
     * The batch end number is sent only when batch mode is checked; otherwise an empty string goes
     * to the presenter together with the raw query and weight text.
     */
    private void submitWeigh(View view) {
        String endNo = mCbBatchWeigh.isChecked() ? mEtBatchWeighEndNo.getText().toString() : "";
        presenter.weight(mEtQueryNo.getText().toString(), mEtWeighResult.getText().toString(), endNo);
    }

    /**
     * With auto-read on, onCallback fills the weight field from the scale, so typing into it is
     * disabled.
     */
    private void onAutoReadCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mEtWeighResult.setEnabled(!isChecked);
    }

    private void onSelectPackageClick(View v) {
        presenter.onClick(102, null);
    }

    private void onBatchWeighCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setBatchWeighMode(isChecked);
    }

    private void onAbnormalClick(View view) {
        presenter.goErrorFragment();
    }

    /**
     * Runs from the positive button of popConfirmWeightDialog. Type 2 finishes a single weighing
     * and type 3 finishes the second batch step, both passing false; any other type does nothing.
     */
    private void onPositiveConfirm(int type, String number, String weight, DialogInterface dialog, int which) {
        if (type == 2) {
            presenter.finishWeight(number, weight, false);
        } else if (type == 3) {
            presenter.finishBatchWeightStepTwo(number, weight, false);
        }
    }

    /**
     * Only type 2 resets the form on cancel; a declined type 3 confirmation leaves every field as
     * it is.
     */
    private void onNegativeClick(int type, DialogInterface dialog, int which) {
        if (type == 2) {
            presenter.reset();
        }
    }

    /**
     * Clearing the shared dialog field makes isShowDialog report false once this dialog is gone.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * which is the position of the tapped entry in the list given to showDeviceSelectDialog.
     */
    private void onDeviceSelected(DialogInterface dialog, int which) {
        presenter.storageTheDeviceInfo(which);
    }

    private void onDeviceDialogDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * Batch mode shows the end-number row and counters and asks for the first logistics number.
     * The counter row becomes INVISIBLE rather than GONE, so it keeps its space in the layout. The
     * form is reset before the presenter learns the new mode, and reset picks the submit label
     * from the checkbox state.
     */
    public void setBatchWeighMode(Boolean isBatchWeigh) {
        if (isBatchWeigh) {
            mEtQueryNo.setHint(getString(R.string.weigh_goods_f_please_first_logistics));
            mLlBatchWeighEndNo.setVisibility(View.VISIBLE);
            mLlOrderNum.setVisibility(View.VISIBLE);
        } else {
            mEtQueryNo.setHint(getString(R.string.weigh_goods_f_please_logistics));
            mLlBatchWeighEndNo.setVisibility(View.GONE);
            mLlOrderNum.setVisibility(View.INVISIBLE);
        }
        reset();
        presenter.onBatchWeighCheckedChanged(isBatchWeigh);
    }

    @Override
    public String getPackager() {
        String packager = String.valueOf(mEtPackager.getText());
        // Keep only the part before the first "/"
        if (packager.indexOf("/") > 0) {
            // Example: "P07/B2" gives "P07". Because indexOf must be above 0, "/P07" with a
            // leading slash is returned whole, as is any text with no slash.
            packager = packager.substring(0, packager.indexOf("/"));
        }
        return packager;
    }

    @Override
    public String getWeight() {
        return mEtWeighResult.getText().toString();
    }

    @Override
    public void goActivity(Bundle bundle) {
        // Request code 100 is matched in onActivityResult, which reads the chosen PackageInfo
        // back.
        Intent intent = new Intent(getSelf(), SelectItemActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    public boolean hasFocus(int id) {
        // Maps the presenter's field codes to widgets, using the same codes as setText; any other
        // code reports no focus.
        switch (id) {
            case 101:
                return mEtPackageNo.hasFocus();
            case 103:
                return mEtQueryNo.hasFocus();
            case 104:
                return mEtPackager.hasFocus();
            case 106:
                return mEtBatchWeighEndNo.hasFocus();
        }
        return false;
    }

    @Override
    public boolean isShowDialog() {
        // Only a dialog that exists and is on screen counts. The dismiss listeners null the field,
        // so a dismissed dialog reads as not showing.
        if (alertDialog != null && alertDialog.isShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the request started in goActivity is handled. A missing extras
        // bundle or a null "select" parcelable is ignored.
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 1:
                        if (data.getExtras() != null) {
                            PackageInfo packageInfo = data.getExtras().getParcelable("select");
                            if (null == packageInfo) {
                                return;
                            }
                            presenter.onSelectPackage(packageInfo);
                        }
                        break;
                }
        }
    }

    @Override
    public void onCallback(int what, String info) {
        // Handling stops when getSelf returns null, before any widget is touched.
        if (getSelf() == null) {
            return;
        }
        switch (what) {
            // Code 10 carries a reading. It is shown only when auto-read is on, and it reaches
            // presenter.onWeightChanged only while the loading dialog is hidden, so readings
            // during a pending request update the field without starting another one.
            case 10:
                if (!mCbAutoRead.isChecked()) {
                    return;
                }
                mEtWeighResult.setText(info);
                if (loadingDialog.isShowing()) {
                    return;
                }
                presenter.onWeightChanged(info);
                break;
            // Code 11 goes to the presenter to be stored as the current device; every other code
            // is shown as connection status text.
            case 11:
                presenter.saveCurrentDeviceInfo(info);
                break;
            default:
                mTvBluetoothConnInfo.setText(info);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_weigh_goods, menu);
        // Item id 1 is added in code rather than taken from the menu resource, and case 1 of
        // onOptionsItemSelected handles it.
        menu.add(0, 1, 0, getString(R.string.goods_weighing_f_scale_selection));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (deviceConnector != null) {
            deviceConnector.disconnect();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items the base class consumes stop here. The Bluetooth item opens the connector's device
        // list, and item 1 asks the presenter for scale selection.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            default:
                return false;
            case R.id.menu_weigh_bluetooth:
                deviceConnector.showDeviceDialog(getActivity());
                return true;
            case 1:
                presenter.onClickSelectDevice();
                return true;
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.goods_weighing_f_title));
        mBtnSubmit.setOnClickListener(v -> {
            submitWeigh(v);
        });
        mCbAutoRead.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAutoReadCheckedChanged(buttonView, isChecked);
        });
        mBtnSelectPackage.setOnClickListener(v -> {
            onSelectPackageClick(v);
        });

        // The weight field starts disabled; only the auto-read listener enables it, when the box
        // is unchecked.
        mEtWeighResult.setEnabled(false);
        // A null key listener blocks typing, so the package number changes only through
        // setText(101, ...) or reset.
        mEtPackageNo.setKeyListener(null);
        queryTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                WeighGoodsFragment.this.presenter.setCurrentLogistics(s.toString());
            }
        };
        mCbBatchWeigh.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onBatchWeighCheckedChanged(buttonView, isChecked);
        });
        mEtQueryNo.addTextChangedListener(queryTextWatcher);
        // restoreBluetoothDevice uses this connector without a null check, so the connector is
        // built before presenter.init().
        this.deviceConnector = new BluetoothConnector(this);
        presenter.init();
        mTvAbnormalNum.setOnClickListener(v -> {
            onAbnormalClick(v);
        });
    }

    @Override
    public void popConfirmWeightDialog(int type, String msg, String number, String weight) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setMessage(msg);
            // The positive click passes through a ThrottledClickListener set to an interval of
            // 800, and the number and weight are captured for onPositiveConfirm.
            ThrottledClickListener clickListener = new ThrottledClickListener((dialog, which) -> {
                onPositiveConfirm(type, number, weight, dialog, which);
            });
            clickListener.setInterval(800);
            // The dialog is stored in the shared alertDialog field so that isShowDialog can see
            // it.
            alertDialog = builder
                    .setPositiveButton("确定", clickListener)
                    .setNegativeButton("取消", (dialog, which) -> {
                        onNegativeClick(type, dialog, which);
                    })
                    .setOnDismissListener(dialog -> {
                        onDialogDismissed(dialog);
                    })
                    .create();
            alertDialog.show();
        }
    }

    @Override
    public void reset() {
        // With rescan checked, the packager is cleared and focused so a new packager is entered
        // first; otherwise the packager is kept and focus goes to the query field.
        if (mCkRescan.isChecked()) {
            mEtPackager.setText("");
            mEtPackager.setFocusable(true);
            mEtPackager.requestFocus();
        } else {
            mEtQueryNo.setFocusable(true);
            mEtQueryNo.requestFocus();
        }
        // The watcher is detached while the field is cleared, so the presenter is not handed an
        // empty logistics number.
        mEtQueryNo.removeTextChangedListener(queryTextWatcher);
        mEtQueryNo.setText("");
        mEtQueryNo.addTextChangedListener(queryTextWatcher);
        mEtPackageNo.setText("");
        // With auto-read on, the last scale reading is kept, because the scale writes this field.
        if (!mCbAutoRead.isChecked()) {
            mEtWeighResult.setText("");
        }
        // In batch mode the end number is cleared and the button shows the start label; in single
        // mode it shows the confirm label.
        if (mCbBatchWeigh.isChecked()) {
            mEtBatchWeighEndNo.setText("");
            mBtnSubmit.setText(getString(R.string.p_start));
        } else {
            mBtnSubmit.setText(getString(R.string.p_affirm));
        }
        mTvTotalNum.setText("");
        mTvAbnormalNum.setText("");
    }

    @Override
    public void restoreBluetoothDevice(MessageReader reader, String deviceName) {
        // The reader is installed even without a stored device name; auto-connect runs only when
        // the name is non-empty.
        this.deviceConnector.setReader(reader);
        if (!StringUtils.isEmpty(deviceName)) {
            deviceConnector.autoConnect(deviceName);
        }
    }

    @Override
    public void setText(int where, String msg) {
        // Each entry code moves focus to the next field once its text is non-empty: packager (104)
        // goes to query, query (105) goes to package number, and package number (101) goes to end
        // number in batch mode only. Code 0 also makes the device label visible; unknown codes are
        // ignored.
        switch (where) {
            default:
                return;
            case 0:
                mSelectDevice.setVisibility(View.VISIBLE);
                mSelectDevice.setText(msg);
                return;
            case 101:
                mEtPackageNo.setText(msg);
                if (!StringUtils.isEmpty(msg) && mCbBatchWeigh.isChecked()) {
                    mEtBatchWeighEndNo.setFocusable(true);
                    mEtBatchWeighEndNo.setFocusableInTouchMode(true);
                    mEtBatchWeighEndNo.requestFocus();
                }
                break;
            case 104:
                mEtPackager.setText(msg);
                if (!StringUtils.isEmpty(msg)) {
                    mEtQueryNo.setFocusable(true);
                    mEtQueryNo.setFocusableInTouchMode(true);
                    mEtQueryNo.requestFocus();
                }
                break;
            case 105:
                // Set the query number without triggering the text watcher
                mEtQueryNo.removeTextChangedListener(queryTextWatcher);
                mEtQueryNo.setText(msg);
                mEtQueryNo.addTextChangedListener(queryTextWatcher);
                if (!StringUtils.isEmpty(msg)) {
                    mEtPackageNo.setFocusable(true);
                    mEtPackageNo.setFocusableInTouchMode(true);
                    mEtPackageNo.requestFocus();
                }
                break;
            case 106:
                mEtBatchWeighEndNo.setText(msg);
                break;
            case 107:
                mTvTotalNum.setText(msg);
                break;
            case 108:
                mTvAbnormalNum.setText(msg);
                break;
            case 109:
                mBtnSubmit.setText(msg);
                break;
        }
    }

    @Override
    public void showDeviceSelectDialog(List<String> devices) {
        // Tapping an entry passes its position to onDeviceSelected. An adapter-backed AlertDialog
        // closes on selection, and its dismiss listener then clears alertDialog.
        alertDialog = new AlertDialog.Builder(getSelf()).setTitle(getString(R.string.p_please_select))
                .setAdapter(new ArrayAdapter<String>(getSelf(), android.R.layout.simple_expandable_list_item_1, devices),
                        (dialog, which) -> {
                            onDeviceSelected(dialog, which);
                        }).setOnDismissListener(dialog -> {
                    onDeviceDialogDismissed(dialog);
                }).show();

    }

    @Override
    public void showView(int id, boolean isVisible) {
        // The flag shows or hides the packager and rescan rows together and moves focus to the
        // packager or to the query field.
        if (isVisible) {
            mLlPackager.setVisibility(View.VISIBLE);
            mLlRescan.setVisibility(View.VISIBLE);
            mEtPackager.requestFocus();
        } else {
            mLlPackager.setVisibility(View.GONE);
            mLlRescan.setVisibility(View.GONE);
            mEtQueryNo.requestFocus();
        }
    }

    @Override
    public MVPFragmentView getPage(int position) {
        // Each call returns a new WeighBatchErrorFragment, whatever the position.
        return new WeighBatchErrorFragment();
    }

    @Override
    public int getIdentity() {
        return 75;
    }

    @Override
    public String getPresenterKey() {
        // The presenter is named by this fully qualified class-name string, not by a type
        // reference.
        return "com.telvodor.pda2.presenter.presenter.order.WeighGoodsPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_weigh;
    }
}
