/*
 * Drives a warehouse work-registration screen: the user enters an operator number, picks a work
 * type from a spinner and enters a bill number (or a start/end range in batch mode), and the
 * confirm button hands these to the presenter. Input arrives by typing, by barcode events written
 * into whichever field has focus, or by camera scans returned through onActivityResult with
 * request codes 10 to 14. Spinner positions 0 and 1 get deliver and cover toggles, and position 1
 * also gets package selection; other positions use the presenter's generic registration. In batch
 * mode the presenter must first answer a start/end query with a BatchPerformRegist before confirm
 * is accepted, and the toggle states are kept in prefStore.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.BatchPerformRegist;
import com.telvodor.pda2.library.bean.PackageInfo;
import com.telvodor.pda2.library.bean.Performance;
import com.telvodor.pda2.library.presenter.IPerformRegistPresenter;
import com.telvodor.pda2.library.view.IPerformRegistView;
import com.telvodor.pda2.transaction.order.CustomPerformanceGoodsFragment;
import com.telvodor.pda2.transaction.order.CustomPerformanceOrderAndGoodsFragment;
import com.telvodor.pda2.transaction.order.performRegister.BatchPerformRegisterGoodsListFragment;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.zxing.ScanActivity;

import app.util.CameraUtils;
import app.util.text.StringUtils;
import app.util.collect.ListUtils;

import java.util.List;

/**
 * Implements the view callbacks the presenter drives (changeEtOrderStatus, refreshInfo,
 * setBatchPerformRegist, setPackageList and others), while the private handlers below react to
 * user input and forward it to the presenter.
 */
public class PerformRegistFragment extends BaseFragment2<IPerformRegistPresenter>
        implements IPerformRegistView {

    @BindView(R.id.sc_batch_regist)
    SwitchCompat scBatchRegist;
    @BindView(R.id.et_reg_order)
    ClearEditView mEtRegOrder;
    @BindView(R.id.iv_bill_no_scan)
    ImageView mIvBillNoScan;
    @BindView(R.id.btn_sure_btn)
    Button mBtnSureBtn;
    @BindView(R.id.ll_batch_regist)
    LinearLayout llBatchRegist;
    @BindView(R.id.et_pickUser)
    ClearEditView mEtPickUser;
    @BindView(R.id.iv_pickerScan)
    ImageView mIvPickerScan;
    @BindView(R.id.tv_errorinfo)
    TextView mTvErrorInfo;
    @BindView(R.id.sp_userType)
    Spinner mSpUserType;
    @BindView(R.id.tv_userType)
    TextView mTvUserType;
    @BindView(R.id.btn_resetBtn)
    Button mBtnResetBtn;
    @BindView(R.id.tv_finishOrder)
    TextView mTvFinishOrder;
    @BindView(R.id.iv_typeScan)
    ImageView mIvTypeScan;
    @BindView(R.id.ll_endOrder)
    LinearLayout llEndOrder;
    @BindView(R.id.iv_endNoScan)
    ImageView ivEndNoScan;
    @BindView(R.id.et_endOrder)
    ClearEditView etEndOrder;
    @BindView(R.id.tv_performNo)
    TextView tvPerformNo;
    @BindView(R.id.ll_sumNum)
    LinearLayout llSumNum;
    @BindView(R.id.tv_total_order_num)
    TextView tvTotalOrderNum;
    @BindView(R.id.tv_goods_total_num)
    TextView tvGoodsTotalNum;
    @BindView(R.id.cb_deliver)
    SwitchCompat mCbDeliver;
    @BindView(R.id.ll_deliver)
    LinearLayout mLlDeliver;
    @BindView(R.id.cb_cover)
    SwitchCompat mCbCover;
    @BindView(R.id.ll_cover)
    LinearLayout mLlCover;
    @BindView(R.id.cb_package)
    SwitchCompat mCbPackage;
    @BindView(R.id.iv_scan_package)
    ImageView mIvScanPackage;
    @BindView(R.id.sp_select_package)
    Spinner mSpSelectPackage;
    @BindView(R.id.ll_select_package)
    LinearLayout mLlSelectPackage;
    @BindView(R.id.et_package_no)
    EditText mEtPackageNo;
    @BindView(R.id.ll_package)
    LinearLayout mLlPackage;
    @BindView(R.id.ll_perform_type)
    LinearLayout mLlPerformanceType;
    @BindView(R.id.tv_cover)
    TextView mTvCover;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Mirrors the selected position of the type spinner; 0 and 1 get the deliver/cover and batch
     * handling, and 1 alone gets the package fields. It starts at 1 until the spinner or a type
     * scan sets it.
     */
    int performanceType = 1; // 作业类型
    /**
     * Set from changeEtOrderStatus and the spinner listener; while false, the bill and end-order
     * scan buttons refuse and show a toast.
     */
    boolean typeSelectable = true;         //单号是否可修改
    boolean pickUserEditable = true;    //拣货员工号是否可编辑
    boolean packageBarcodeEnabled = true;    //包材条码是否可扫描
    boolean selectPackageEnabled = true;
    boolean pickerDeliver = false;     //拣货员发运
    boolean pickerCover = false;       //拣货员盖尾箱
    boolean packerDeliver = false;     //复核员发运
    boolean packerCover = false;       //复核员盖尾箱
    /**
     * Stored under "a51"; when true at start-up, the saved spec id from "a52" is used to preselect
     * a package in setPackageList.
     */
    boolean packageChecked = false;  //手动指定包材先决状态
    boolean batchRegistEnabled = false;   //批量登记是否启用
    private boolean goodsListMenuVisible;
    /**
     * Null means no start/end range has been queried; confirm in batch mode is refused while null,
     * and resetStartEndOrder sets it back to null.
     */
    private BatchPerformRegist batchPerformRegist;            //批量登记信息
    /**
     * Set only by setShowOverPacker; the spinner listener shows the cover row for types 0 and 1
     * only while this is true.
     */
    private boolean overPackerShown;
    /**
     * Lets onResume tell a return from a scan apart from an ordinary resume, so a scanned bill
     * number is not wiped straight away.
     */
    private boolean scanResultPending;
    /**
     * Compared as a string with PackageInfo.spec_id; it stays "0" unless the package precondition
     * was on at start-up.
     */
    String selectedSpecId = "0";

    /**
     * Unlike the other scan buttons, this one has no guard; the result arrives in onActivityResult
     * under request code 12.
     */
    private void scanType(View view) {
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        startActivityForResult(intent, 12);
    }

    /**
     * Refuses while the presenter has locked the order field; otherwise the scanned bill number
     * comes back under request code 11.
     */
    private void scanBillNo(View view) {
        if (!typeSelectable) {
            toast(getString(R.string.perform_register_f_reselect_performance_type));
            return;
        }

        Intent intent = new Intent(getActivity(), ScanActivity.class);
        startActivityForResult(intent, 11);
    }

    private void scanEndOrder(View view) {
        if (!typeSelectable) {
            toast(getString(R.string.perform_register_f_reselect_performance_type));
            return;
        }
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        startActivityForResult(intent, 14);
    }

    /**
     * Accepts both the IME Done action and a hardware Enter key. For key events, only ACTION_DOWN
     * submits, so one press does not submit twice, but the key-up is still consumed. Outside batch
     * mode submitStartEndOrder does nothing, so Enter is only swallowed.
     */
    private boolean onRegOrderEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                submitStartEndOrder(view);
            return true;
        }
        return false;
    }


    /**
     * Same rule as the start-order field, so Enter in either range field runs the same submit
     * check.
     */
    private boolean onEndOrderEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                submitStartEndOrder(view);
            return true;
        }
        return false;
    }

    /**
     * Refuses once changeEtOrderStatus has locked the operator field; only resetForm unlocks it
     * again.
     */
    private void scanPicker(View view) {
        if (!pickUserEditable) {
            toast(getString(R.string.perform_register_f_can_not_modify_salesperson_after_selecting_performance));
            return;
        }
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        startActivityForResult(intent, 10);

    }

    private void scanPackage(View view) {
        if (!packageBarcodeEnabled) {
            toast(getString(R.string.perform_register_f_scan_package_setting_tips));
            return;
        }
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        startActivityForResult(intent, 13);
    }

    /**
     * Any type other than 0 writes the packer flag, so the value lands in the picker or packer
     * slot for whichever type is current when the switch changes.
     */
    private void onCoverChecked(CompoundButton compoundButton, boolean checked) {
        if (performanceType == 0) {
            pickerCover = checked;
            prefStore.putBoolean("a48", checked);
        } else {
            packerCover = checked;
            prefStore.putBoolean("a50", checked);
        }
    }

    /**
     * Same split as the cover switch: type 0 writes the picker flag, and every other type writes
     * the packer flag.
     */
    private void onDeliverChecked(CompoundButton compoundButton, boolean checked) {
        if (performanceType == 0) {
            pickerDeliver = checked;
            prefStore.putBoolean("a47", checked);
        } else {
            packerDeliver = checked;
            prefStore.putBoolean("a49", checked);
        }
    }

    private void onPackageChecked(CompoundButton compoundButton, boolean checked) {
        packageChecked = checked;
        prefStore.putBoolean("a51", checked);
    }

    /**
     * Only the search action triggers a lookup. The field is cleared before the query so the next
     * scan starts empty, and returning true consumes every action, including ones that do nothing.
     */
    private boolean onPackageNoEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String barcode = mEtPackageNo.getText().toString();
            mEtPackageNo.setText("");
            presenter.searchPackageInfo(barcode);
        }
        return true;
    }

    /**
     * Clears any queried range and all inputs first, so a start/end pair or bill number from the
     * other mode never carries over. The end-order and totals rows appear only in batch mode for
     * types 0 and 1.
     */
    private void onBatchRegistChecked(CompoundButton compoundButton, boolean checked) {
        batchRegistEnabled = checked;
        prefStore.putBoolean("batch_perform_regist", checked);

        resetStartEndOrder();
        clearInputFields();
        if (checked && (performanceType == 1
                || performanceType == 0)) {
            llEndOrder.setVisibility(View.VISIBLE);
            llSumNum.setVisibility(View.VISIBLE);
            mEtRegOrder.setHint(getString(R.string.perform_register_f_start_no_hint));
        } else {
            mEtRegOrder.setHint(getString(R.string.perform_register_f_bill_no_hint));
            llEndOrder.setVisibility(View.GONE);
            llSumNum.setVisibility(View.GONE);
        }
    }

    private void showOrderTotals(String trade_num, String goods_num) {
        tvTotalOrderNum.setText(trade_num);
        tvGoodsTotalNum.setText(goods_num);
    }

    /**
     * Keeps the flag as well as the item, because the menu may not exist yet; onCreateOptionsMenu
     * reapplies the stored value to item id 1.
     */
    private void setGoodsListMenuVisible(boolean visible) {
        goodsListMenuVisible = visible;
        if (optionsMenu != null)
            optionsMenu.findItem(1).setVisible(visible);
    }

    /**
     * Drops the queried range, hides the goods-list menu item and zeroes both totals; the typed
     * start and end numbers are left as they are.
     */
    private void resetStartEndOrder() {
        batchPerformRegist = null;
        setGoodsListMenuVisible(false);
        showOrderTotals("0", "0");
    }

    /**
     * Acts only in batch mode for types 0 and 1. If either number is missing, focus jumps to the
     * other field and nothing is queried: for example, a start typed and then Enter moves focus to
     * the end field. With both present, focus returns to the start field and the presenter answers
     * through setBatchPerformRegist. Scan paths pass null, so the keyboard is hidden only for
     * typed input.
     */
    private void submitStartEndOrder(View view) {
        if (batchRegistEnabled && (performanceType == 1 || performanceType == 0)) {
            String startOrder = mEtRegOrder.getText().toString().trim();
            String endOrder = etEndOrder.getText().toString().trim();
            if (TextUtils.isEmpty(startOrder) || TextUtils.isEmpty(endOrder)) {
                if (mEtRegOrder.hasFocus())
                    etEndOrder.requestFocus();
                else if (etEndOrder.hasFocus()) {
                    mEtRegOrder.requestFocus();
                }
                return;
            }
            mEtRegOrder.requestFocus();
            queryBatchPerformance(startOrder, endOrder);
            if (view != null)
                hideSoftInput(view);
        }
    }

    private void queryBatchPerformance(String start, String end) {
        presenter.batchPerformanceQuery(start, end);
    }

    private void toastPickerPackerOnly(View view) {
        toast(getString(R.string.perform_register_f_only_picker_packer));
    }


    /**
     * Only warns when the operator number is empty; it does not block the type row.
     */
    private void checkPickUserEmpty(View view) {
        if (mEtPickUser.getText().toString().equals("")) {
            toast(getString(R.string.perform_register_f_operator_number_is_empty));
        }
    }

    /**
     * Takes the fragment root view for the window token used to hide the keyboard. It unlocks the
     * operator and order fields that changeEtOrderStatus locked, and setting the spinner back to
     * position 0 lets its listener rebuild the layout.
     */
    private void resetForm(View view, View v) {
        if (batchRegistEnabled && (performanceType == 1 || performanceType == 0)) {
            resetStartEndOrder();
            etEndOrder.setText("");
        }
        clearInputFields();
        mEtPickUser.setText("");
        mEtPickUser.setFocusable(true);
        mEtPickUser.setFocusableInTouchMode(true);
        mSpUserType.setSelection(0);
        mEtRegOrder.setFocusable(true);
        mEtRegOrder.setFocusableInTouchMode(true);
        mEtRegOrder.setBackgroundColor(Color.parseColor("#FFFFFF"));
        pickUserEditable = true;
        InputMethodManager imm = (InputMethodManager) this
                .getSelf().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void canBatchPerformanceRegister(boolean show) {
        // When the presenter disallows batch registration, batch mode is forced off in memory and
        // in preferences, but the switch's checked state is left as it was.
        if (!show) {
            llBatchRegist.setVisibility(View.GONE);
            prefStore.putBoolean("batch_perform_regist", false);
            batchRegistEnabled = false;
        } else {
            llBatchRegist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 改变单号编辑框状态
     */
    @Override
    public void changeEtOrderStatus(boolean editable, String type) {
        mEtRegOrder.setFocusable(editable);
        mEtRegOrder.setFocusableInTouchMode(editable);
        // Also gates the bill and end-order scan buttons. Type "3" switches the labels from bill
        // number to goods barcode.
        typeSelectable = editable;
        if (editable) {
            mEtRegOrder.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mEtRegOrder.requestFocus();
            if (!type.equals("3")) {
                mEtRegOrder.setHint(getString(R.string.perform_register_f_order_no));
                tvPerformNo.setText(getString(R.string.perform_register_f_registration_number_colon));
            } else {
                mEtRegOrder.setHint(getString(R.string.goods_f_tag_goods_barcode));
                tvPerformNo.setText(getString(R.string.perform_register_f_registration_goods_colon));
            }

        } else {
            mEtRegOrder.setBackgroundColor(Color.parseColor("#E1E1E1"));
            mEtRegOrder.setHint("");
            if (!type.equals("3")) {
                tvPerformNo.setText(getString(R.string.perform_register_f_registration_number_colon));
            } else {
                tvPerformNo.setText(getString(R.string.perform_register_f_registration_goods_colon));
            }
        }
        // Runs in both branches, so once the presenter has answered, the operator number stays
        // locked until resetForm.
        mEtPickUser.setFocusable(false);
        mEtPickUser.setFocusableInTouchMode(false);
        pickUserEditable = false;
    }

    @Override
    public void clearStartEndOrder() {
        mEtRegOrder.setText("");
        etEndOrder.setText("");
    }

    @Override
    public void initData(List<Performance> performanceList) {
        // The list items themselves are shown by the adapter; onActivityResult maps scanned text
        // to a position through the presenter.
        ArrayAdapter adapter = new ArrayAdapter(getSelf(), android.R.layout.simple_spinner_dropdown_item, performanceList);
        mSpUserType.setAdapter(adapter);
    }

    /**
     * Clears both range fields, the bill field and the two result labels; the operator number is
     * kept.
     */
    public void clearInputFields() {
        etEndOrder.setText("");
        mEtRegOrder.setText("");
        mTvErrorInfo.setText("");
        mTvFinishOrder.setText("");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set before the result code is checked, so a cancelled scan also stops onResume from
        // clearing the bill field.
        scanResultPending = requestCode >= 10 && requestCode <= 14;
        // A cancelled or failed result returns here for every request code, so super is never
        // called for those.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            // The operator number comes from the "barcode" extra; confirm fires automatically only
            // when a bill number is already present.
            case 10: // 选择作业员
                String pickerName = data.getStringExtra("barcode");
                mEtPickUser.setText(pickerName);
                //如果输入了操作员号码和登记单号自动触发点击确定按钮
                if (!StringUtils.isEmpty(mEtRegOrder.getText().toString()) && !StringUtils.isEmpty(mEtPickUser.getText().toString())) {
                    mBtnSureBtn.performClick();
                }
                break;
            case 11: //选择登记单号（扫描）
                mEtRegOrder.setText(data.getStringExtra("barcode"));
                // In batch mode for types 0 and 1 the scanned number is a range start, so the
                // range check runs instead of confirm.
                if (batchRegistEnabled && (performanceType == 0 || performanceType == 1) ) {
                    submitStartEndOrder(null);
                } else {
                    //如果输入了操作员号码和登记单号自动触发点击确定按钮
                    if (!StringUtils.isEmpty(mEtRegOrder.getText().toString()) && !StringUtils.isEmpty(mEtPickUser.getText().toString())) {
                        mBtnSureBtn.performClick();
                    }
                }
                break;
            case 12: // 选择作业类型（扫描）
                String performance = data.getStringExtra("barcode");
                // A return of -1 means the scanned text matches no type; the toast is shown and
                // nothing changes.
                int position = presenter.getPerformancePosition(performance);
                if (position == -1) {
                    toast(getString(R.string.perform_register_f_no_corresponding_performance_type));
                    return;
                }
                mSpUserType.setSelection(position);
                // Set directly as well as through the spinner, so the auto-confirm below already
                // sees the new type.
                performanceType = position;
                presenter.getPerformanceType(mEtPickUser.getText().toString(), 2, position);
                //如果输入了操作员号码和登记单号自动触发点击确定按钮
                if (!StringUtils.isEmpty(mEtRegOrder.getText().toString()) && !StringUtils.isEmpty(mEtPickUser.getText().toString())) {
                    mBtnSureBtn.performClick();
                }
                break;
            // An empty scan result is ignored; otherwise the presenter looks up the package and
            // may call setSelectedPackage.
            case 13: //扫描获取包材类型
                String packageNo = data.getStringExtra("barcode");
                if (StringUtils.isNotEmpty(packageNo)) {
                    presenter.searchPackageInfo(packageNo);
                }
                break;
            case 14://扫描获取结束单号
                String endOrder = data.getStringExtra("barcode");
                // The range check that follows does nothing outside batch mode for types 0 and 1,
                // so there the scanned end number just stays in the field.
                etEndOrder.setText(endOrder);
                submitStartEndOrder(null);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the goods-list item with id 1 after super, then reapplies the stored visibility,
        // since setBatchPerformRegist may run before the menu exists.
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.perform_register_f_goods_list)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        setGoodsListMenuVisible(goodsListMenuVisible);
    }

    @Override
    public void onEvent(BarcodeEvent barcodeEvent) {
        // The barcode goes into each field that has focus. Text fields receive the text, while the
        // package field triggers a lookup instead.
        if (mEtPickUser.hasFocus())
            mEtPickUser.setText(barcodeEvent.barcode);
        if (mEtRegOrder.hasFocus())
            mEtRegOrder.setText(barcodeEvent.barcode);
        if (etEndOrder.hasFocus())
            etEndOrder.setText(barcodeEvent.barcode);
        if (mEtPackageNo.hasFocus()) {
            presenter.searchPackageInfo(barcodeEvent.barcode);
        }
        // After filling, the same auto-submit rule as the scan results applies: a range check in
        // batch mode for types 0 and 1, otherwise confirm once the operator and bill numbers are
        // both non-empty.
        if (batchRegistEnabled && (performanceType == 0 || performanceType == 1) ) {
            submitStartEndOrder(null);
        } else {
            // 如果输入了操作员号码和登记单号自动触发点击确定按钮
            if (!"".equals(mEtPickUser.getText().toString()) && !"".equals(mEtRegOrder.getText().toString())) {
                mBtnSureBtn.performClick();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Opens card 4, which getPage maps to the batch goods list, with the queried
                // detail list; without a range, only the toast is shown.
                if (batchPerformRegist != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("detail_list",
                            batchPerformRegist.detail_list);
                    goFragmentSafe(4, bundle);
                } else
                    toast("扫描起始/结束单号缺失，无法查询");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Outside batch mode the bill field is focused and cleared on each resume, except straight
        // after a scan result. The flag is then reset so the next resume clears again.
        if (!batchRegistEnabled) {
            mEtRegOrder.requestFocus();
            if (!scanResultPending)
                mEtRegOrder.setText("");
        }
        scanResultPending = false;
    }

    @Override
    public void initViews(final View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.perform_register_f_title));
        // Only the type, bill, end-order and picker scan icons depend on a back camera; the
        // package scan icon stays visible.
        boolean hasBackCamera = CameraUtils.hasBackCamera();
        mIvTypeScan.setVisibility(hasBackCamera ? View.VISIBLE : View.GONE);
        mIvBillNoScan.setVisibility(hasBackCamera ? View.VISIBLE : View.GONE);
        ivEndNoScan.setVisibility(hasBackCamera ? View.VISIBLE : View.GONE);
        mIvPickerScan.setVisibility(hasBackCamera ? View.VISIBLE : View.GONE);

        //取下发类型配置
        selectPackageEnabled = (Boolean) ErpSettings.getSettingValue(getSelf(), "pack_register_select_package");
        packageBarcodeEnabled = (Boolean) ErpSettings.getSettingValue(getSelf(), "pack_register_package_barcode");

        //取登记偏好值
        pickerDeliver = prefStore.getBoolean("a47", false);
        pickerCover = prefStore.getBoolean("a48", false);
        packerDeliver = prefStore.getBoolean("a49", false);
        packerCover = prefStore.getBoolean("a50", false);
        packageChecked = prefStore.getBoolean("a51", false);
        // The saved spec id is read only when the package precondition is on, so otherwise
        // selectedSpecId stays "0".
        if (packageChecked) {
            selectedSpecId = prefStore.getString("a52", "0");
        }

        // With the barcode setting off, the package text field is disabled and the package scan
        // button shows a toast instead.
        mEtPackageNo.setEnabled(packageBarcodeEnabled);

        mIvTypeScan.setOnClickListener(v -> scanType(v));
        mIvBillNoScan.setOnClickListener(v -> scanBillNo(v));
        ivEndNoScan.setOnClickListener(v -> scanEndOrder(v));
        mIvPickerScan.setOnClickListener(v -> scanPicker(v));
        mIvScanPackage.setOnClickListener(v -> scanPackage(v));

        mCbCover.setOnCheckedChangeListener((compoundButton, checked) -> onCoverChecked(compoundButton, checked));

        mCbDeliver.setOnCheckedChangeListener((compoundButton, checked) -> onDeliverChecked(compoundButton, checked));

        mCbPackage.setOnCheckedChangeListener((compoundButton, checked) -> onPackageChecked(compoundButton, checked));
        mEtPackageNo.setOnEditorActionListener((textView, actionId, keyEvent) -> onPackageNoEditorAction(textView, actionId, keyEvent));

        presenter.init();

        mSpUserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemView,
                                       int position, long id) {
                // Every selection resets the range, the totals and the text fields, so nothing
                // typed for one type carries over to another.
                performanceType = position;
                clearInputFields();
                resetStartEndOrder();
                // Types other than 0 and 1 lock the order field and hide the batch, deliver, cover
                // and package rows; the presenter is then asked for the type and may unlock the
                // field through changeEtOrderStatus.
                if (position != 0 && position != 1) {
                    mEtRegOrder.setFocusable(false);
                    mEtRegOrder.setFocusableInTouchMode(false);
                    llEndOrder.setVisibility(View.GONE);
                    llSumNum.setVisibility(View.GONE);
                    mLlDeliver.setVisibility(View.GONE);
                    mLlCover.setVisibility(View.GONE);
                    mLlSelectPackage.setVisibility(View.GONE);
                    mLlPackage.setVisibility(View.GONE);
                    presenter.getPerformanceType(mEtPickUser.getText().toString(), 2, position);
                } else {
                    typeSelectable = true;
                    if (batchRegistEnabled) {
                        llEndOrder.setVisibility(View.VISIBLE);
                        llSumNum.setVisibility(View.VISIBLE);
                        mEtRegOrder.setHint(getString(R.string.perform_register_f_start_no_hint));
                    } else {
                        mEtRegOrder.setHint(getString(R.string.perform_register_f_bill_no_hint));
                    }
                    mEtRegOrder.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    mEtRegOrder.setFocusable(true);
                    mEtRegOrder.setFocusableInTouchMode(true);
                    mLlDeliver.setVisibility(View.VISIBLE);
                    if (overPackerShown) {
                        mLlCover.setVisibility(View.VISIBLE);
                    }
                    if (position == 1) {
                        mLlPackage.setVisibility(View.VISIBLE);
                        mLlSelectPackage.setVisibility(View.VISIBLE);
                        // Focus goes to the package field only when both package settings are on
                        // and nothing past the first item is selected; otherwise it goes to the
                        // order field.
                        if (!selectPackageEnabled
                                || !packageBarcodeEnabled
                                || mSpSelectPackage.getSelectedItemPosition() > 0) {
                            mEtRegOrder.requestFocus();
                        } else {
                            mEtPackageNo.requestFocus();
                        }
                        // setChecked fires the switch listeners, and because performanceType is
                        // already 1, they write these same values back under the packer keys.
                        mCbCover.setChecked(packerCover);
                        mCbDeliver.setChecked(packerDeliver);
                        mCbPackage.setChecked(packageChecked);
                        mTvCover.setText(getString(R.string.perform_register_f_cover_packer));

                        // The list is fetched each time position 1 is selected, and the result
                        // arrives through setPackageList.
                        presenter.getPackageList();

                    } else {
                        // For type 0 the picker flags are restored; the package switch is not
                        // touched, because the package rows are hidden.
                        mCbCover.setChecked(pickerCover);
                        mCbDeliver.setChecked(pickerDeliver);
                        mEtRegOrder.requestFocus();
                        mLlPackage.setVisibility(View.GONE);
                        mTvCover.setText(getString(R.string.perform_register_f_cover_picker));
                        mLlSelectPackage.setVisibility(View.GONE);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpSelectPackage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemView,
                                       int position, long id) {
                // The presenter records each choice. Picking anything past the first item moves
                // focus to the order field, but only if that field is empty and not already
                // focused.
                presenter.saveSelectedPackageId(position);
                if (position > 0) {
                    if ("".equals(mEtRegOrder.getText().toString()) && !mEtRegOrder.hasFocus()) {
                        mEtRegOrder.requestFocus();
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The listener is attached before the saved value is applied, so a stored true runs the
        // same layout path as a tap. A stored false matches the unchecked default and leaves
        // batchRegistEnabled false.
        scBatchRegist.setOnCheckedChangeListener((compoundButton, checked) -> onBatchRegistChecked(compoundButton, checked));
        scBatchRegist.setChecked(prefStore.getBoolean("batch_perform_regist", false));

        // Clearing either range field with its clear-all action discards the queried range, so a
        // stale stockout list cannot be submitted.
        mEtRegOrder.setDeleteAllListener(() -> {
            resetStartEndOrder();
        });
        etEndOrder.setDeleteAllListener(() -> {
            resetStartEndOrder();
        });
        mEtRegOrder.setOnEditorActionListener((textView, actionId, keyEvent) -> onRegOrderEditorAction(textView, actionId, keyEvent));
        etEndOrder.setOnEditorActionListener((textView, actionId, keyEvent) -> onEndOrderEditorAction(textView, actionId, keyEvent));

        // 点击确定按钮
        mBtnSureBtn.setOnClickListener(v -> submitPerformRegister(v));

        mEtPickUser.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The type spinner is enabled only while the operator field is non-empty.
                mSpUserType.setEnabled(!StringUtils.isEmpty(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        mLlPerformanceType.setOnClickListener(v -> checkPickUserEmpty(v));
        mEtRegOrder.requestFocus();
        // Passes the fragment root view rather than the button, for the keyboard hide in
        // resetForm.
        mBtnResetBtn.setOnClickListener(v -> resetForm(view, v));
        tvHint.setOnClickListener(v -> toastPickerPackerOnly(v));

    }

    /**
     * Checks run in order: operator number, then bill number, then, in batch mode for types 0 and
     * 1, a queried range. Type 1 passes 0 with the packer flags and the package spinner position;
     * type 0 passes 1 with the picker flags and -1. Stockout ids are sent only in batch mode, and
     * every other type goes to performanceRegister.
     */
    private void submitPerformRegister(View view) {
        if (mEtPickUser.getText().toString().equals("")) {
            toast(getString(R.string.perform_register_f_operator_number_is_empty));
            return;
        }
        if (mEtRegOrder.getText().toString().equals("")) {
            toast(getString(R.string.perform_register_f_registration_number_is_empty));
            return;
        }
        if (batchRegistEnabled && (performanceType == 0 || performanceType == 1
                ) && batchPerformRegist == null) {
            toast(getString(R.string.perform_register_f_start_end_order_is_empty));
            return;
        }
        if (performanceType == 1) {
            presenter.clickPickOrPackBtn(mEtPickUser.getText().toString(),
                    mEtRegOrder.getText().toString(), 0, packerDeliver, packerCover, mSpSelectPackage.getSelectedItemPosition(),
                    batchRegistEnabled ? this.batchPerformRegist.stockout_ids : null);
        } else if (performanceType == 0) {
            presenter.clickPickOrPackBtn(mEtPickUser.getText().toString(),
                    mEtRegOrder.getText().toString(), 1, pickerDeliver, pickerCover, -1,
                    batchRegistEnabled ? this.batchPerformRegist.stockout_ids : null);
        } else {
            presenter.performanceRegister(mEtPickUser.getText().toString(),
                    mEtRegOrder.getText().toString(), performanceType);
        }
    }

    @Override
    public void refreshInfo(String info) {
        // Called after a registration result. It shows the message and clears the bill number, the
        // range and the totals so the next registration starts empty.
        mTvErrorInfo.setText(info);
        mEtRegOrder.setText("");
        etEndOrder.setText("");
        resetStartEndOrder();
        //如果是打包登记，并且未勾选包材先决
        if (performanceType == 1 && !packageChecked) {
            mSpSelectPackage.setSelection(0);
            if (selectPackageEnabled && packageBarcodeEnabled) {
                mEtPackageNo.requestFocus();
            }
        }
    }

    @Override
    public void refreshOrder(String lastOrderInfo) {
        mTvFinishOrder.setText(lastOrderInfo);
    }

    /**
     * Shows the goods-list menu item and the trade and goods totals; submitPerformRegister reads
     * stockout_ids from this object.
     */
    @Override
    public void setBatchPerformRegist(BatchPerformRegist batchPerformRegist) {
        setGoodsListMenuVisible(true);
        this.batchPerformRegist = batchPerformRegist;
        showOrderTotals(batchPerformRegist.trade_num, batchPerformRegist.goods_num);
    }

    @Override
    public void setPackageList(List<PackageInfo> packageList) {
        ArrayAdapter adapter = new ArrayAdapter(getSelf(), android.R.layout.simple_spinner_dropdown_item, packageList);
        mSpSelectPackage.setAdapter(adapter);
        // With the precondition on, the item whose spec_id equals the saved id is selected, and no
        // match leaves position 0. For example, with spec ids "0", "5" and "7" and a saved "7",
        // position 2 is selected and focus goes to the order field.
        if (ListUtils.isNotEmpty(packageList) && packageChecked) {
            //查找需要选中的项
            int selectPosition = 0;
            for (int i = 0; i < packageList.size(); i++) {
                PackageInfo packageInfo = packageList.get(i);
                if (packageInfo.spec_id.equals(selectedSpecId)) {
                    selectPosition = i;
                    break;
                }
            }
            mSpSelectPackage.setSelection(selectPosition);
            if (selectPackageEnabled
                    && packageBarcodeEnabled
                    && selectPosition <= 0) {
                mEtPackageNo.requestFocus();
            } else {
                mEtRegOrder.requestFocus();
            }
        }
    }

    @Override
    public void setSelectedPackage(int position, PackageInfo packageInfo) {
        // Setting the same position again does not fire the spinner listener, so this method
        // repeats the listener's focus move itself when the scanned package is already selected.
        int originalPos = mSpSelectPackage.getSelectedItemPosition();
        mSpSelectPackage.setSelection(position);
        if (originalPos == position && position > 0) {
            if ("".equals(mEtRegOrder.getText().toString()) && !mEtRegOrder.hasFocus()) {
                mEtRegOrder.requestFocus();
            }
        }
    }

    @Override
    public void setShowOverPacker(boolean show) {
        overPackerShown = show;
        // Hiding the cover row also clears both cover flags in memory; the stored preferences keep
        // their values.
        if (!show) {
            packerCover = false;
            pickerCover = false;
        }
        mLlCover.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setText(int id, String text) {
        // Only id 1, the operator field, is handled; any other id is ignored.
        if (id == 1)
            mEtPickUser.setText(text);
    }

    @Override
    public MVPFragmentView getPage(int cardId) {
        // Card ids map to fragments, and 4 is the one the goods-list menu opens; any other id
        // returns null.
        switch (cardId) {
            case 2:
                return new CustomPerformanceOrderAndGoodsFragment();
            case 3:
                return new CustomPerformanceGoodsFragment();
            case 4:
                return new BatchPerformRegisterGoodsListFragment();
        }

        return null;
    }

    @Override
    public int getIdentity() {
        return 117;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.PerformRegistPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_perform_regist;
    }
}
