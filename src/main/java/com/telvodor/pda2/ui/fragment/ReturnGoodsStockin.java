/*
 * Drives a return-goods stock-in screen. The user searches by one of five key types, by typing or
 * by scanning a barcode, and the presenter answers with form data, a matched pre-refund record or
 * a list to pick from. refreshView switches the screen between an empty prompt state and a visible
 * form. It fills the form either from the search data or from a pre-refund record, with personal
 * fields masked and locked. popDialog shows the presenter's prompts and returns the user's answers
 * as numbered onClick calls, and collectFormData sends the whole form back on the next-step
 * button. All prompts and the barcode handler share the single dialog field, which each dismiss
 * listener clears.
 */
package com.telvodor.pda2.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.CustomerAdapter;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Flag;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.PreRefundInfo;
import com.telvodor.pda2.library.bean.Warehouse;

import app.util.EventBus;
import app.util.StringMasker;
import app.util.text.StringUtils;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public class ReturnGoodsStockin extends BaseFragment {
    @BindView(R.id.keywords)
    EditText mEtKeywords;
    @BindView(R.id.search)
    Button mBtnSearch;
    @BindView(R.id.search_type)
    RadioGroup mSearchType;
    @BindView(R.id.other_info)
    CheckBox mOtherInfo;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.pre_refund_warehouse_no)
    Spinner spinnerWarehouse;
    @BindView(R.id.pre_refund_logistics_code)
    Spinner mSpinnerLogisticsCode;
    @BindView(R.id.pre_refund_logistics_no)
    EditText mEtLogisticsNo;
    @BindView(R.id.pre_refund_nick_name)
    EditText mEtNickName;
    @BindView(R.id.pre_refund_name)
    EditText mEtName;
    @BindView(R.id.pre_refund_mobile)
    EditText mEtMobile;
    @BindView(R.id.pre_refund_discount_amount)
    EditText mEtDiscountAmount;
    @BindView(R.id.pre_refund_other_fee)
    EditText mEtOtherFee;
    @BindView(R.id.pre_refund_post_fee)
    EditText mEtPostFee;
    @BindView(R.id.pre_refund_flag_name)
    Spinner mSpFlagName;
    @BindView(R.id.pre_refund_remark)
    EditText mEtRemark;
    @BindView(R.id.pre_refund_address)
    EditText mEtAddress;
    @BindView(R.id.pre_refund_btn)
    Button mBtnNextStep;
    /**
     * Discount row, hidden for a matched pre-refund record and shown again on every reset.
     */
    @BindView(R.id.ll_discount)
    LinearLayout mLlDiscount;
    /**
     * Shown in place of the form whenever no result is on screen.
     */
    @BindView(R.id.tv_prompt_message)
    TextView mTvPromptMessage;

    /**
     * 收集输入框的数据
     */
    private void collectFormData() {
        // Entries are positional: 0 warehouse, 1 logistics company, 2 logistics number
        // (untrimmed), 3 nickname, 4 name, 5 mobile, 6 flag, 7 remark, 8 discount, 9 post fee, 10
        // other fee, 11 address. Reordering shifts what the receiver finds at each index, and an
        // empty spinner contributes null.
        Object[] objects = {
                (Warehouse) spinnerWarehouse.getSelectedItem(),
                (Logistics) mSpinnerLogisticsCode.getSelectedItem(),
                mEtLogisticsNo.getText().toString(),
                mEtNickName.getText().toString().trim(),
                mEtName.getText().toString().trim(),
                mEtMobile.getText().toString().trim(),
                (Flag) mSpFlagName.getSelectedItem(),
                mEtRemark.getText().toString().trim(),
                mEtDiscountAmount.getText().toString().trim(),
                mEtPostFee.getText().toString().trim(),
                mEtOtherFee.getText().toString().trim(),
                mEtAddress.getText().toString().trim()
        };
        presenter.onClick(8, objects);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.return_goods_stockin_f_title));
        mBtnSearch.setOnClickListener(this::onSearchClick);
        mOtherInfo.setOnCheckedChangeListener(this::onOtherInfoToggled);
        mBtnNextStep.setOnClickListener(this::onNextStepClick);

        presenter.init();
    }

    /**
     * which is the row index in the picker built over this same list, so list.get(which) is the
     * chosen order.
     */
    private void onStockinOrderPicked(List list, DialogInterface dialog, int which) {
        presenter.onClick(19, list.get(which));
    }

    private void onMessageDismissed(DialogInterface dialog) {
        // Forgetting the finished dialog lets barcode scans through again, since onEvent ignores
        // scans only while this field holds a showing dialog.
        this.dialog = null;
    }

    private void onSearchClick(View view) {
        // Mode 0 resets the form and shows the prompt but keeps the keywords, unlike mode 2, so
        // the search uses what was typed.
        refreshView(0, null);
        presenter.submit(mEtKeywords.getText().toString().trim(),
                getTypeForRadioId(mSearchType.getCheckedRadioButtonId()));
    }

    private void onOtherInfoToggled(CompoundButton buttonView, boolean isChecked) {
        // Passes the new checked state to the presenter.
        presenter.onClick(30, isChecked);
    }

    private void onNextStepClick(View view) {
        collectFormData();
    }

    @Override
    public void initialValue(Object... args) {
        // args layout: 0 search type code, 1 logistics options, 2 warehouses, 3 selected warehouse
        // index. fillFormFromData uses a different index layout for similar data.
        int radioId = (int) args[0];
        mSearchType.check(getRadioIdForType(radioId));
        spinnerWarehouse.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, (List) args[2]));
        spinnerWarehouse.setSelection((int) args[3]);
        mSpinnerLogisticsCode.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, (List) args[1]));
    }

    @Override
    public void refreshView(int caseFlag, Object flag) {
        // Modes 2 and 0 return to the empty prompt state, 18 shows the form filled from search
        // data, and 19 shows a matched pre-refund record; other modes go to the base class.
        switch (caseFlag) {
            case 2: // also clears the keywords before resetting the form
                mEtKeywords.setText("");
            // Re-enables the four personal fields and the discount row that mode 19 locks or
            // hides, so every reset restores an editable form.
            case 0:
                mBtnNextStep.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                mTvPromptMessage.setVisibility(View.VISIBLE);
                mEtNickName.setEnabled(true);
                mEtName.setEnabled(true);
                mEtAddress.setEnabled(true);
                mEtMobile.setEnabled(true);
                mLlDiscount.setVisibility(View.VISIBLE);
                clearForm();

                break;

            case 18:
                mBtnNextStep.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.VISIBLE);
                mTvPromptMessage.setVisibility(View.GONE);
                // Focus goes to the logistics number so the next typed or scanned value lands
                // there.
                mEtLogisticsNo.setFocusable(true);
                mEtLogisticsNo.requestFocus();
                fillFormFromData(flag);
                break;
            case 19:

                // flag must be a PreRefundInfo here; the cast or the field reads below throw on
                // any other type or on null.
                PreRefundInfo preRefundInfo = (PreRefundInfo) flag;
                mScrollView.setVisibility(View.VISIBLE);
                mTvPromptMessage.setVisibility(View.GONE);
                mBtnNextStep.setVisibility(View.VISIBLE);
                // Spinner code 1 looks the warehouse up by number, and 2 looks the logistics
                // company up by name; an unmatched logistics name selects the first entry.
                spinnerWarehouse.setSelection(findSpinnerPosition(1, preRefundInfo.warehouse_no));
                mSpinnerLogisticsCode.setSelection(findSpinnerPosition(2, preRefundInfo.logistics_name));
                mEtLogisticsNo.setText(preRefundInfo.logistics_no);
                mEtPostFee.setText(preRefundInfo.post_amount);
                // Nick, name, address and mobile are shown masked and locked against edits; these
                // fields then hold the masked text, which is what collectFormData reads.
                mEtNickName.setText(StringMasker.maskName(preRefundInfo.buyer_nick));
                mEtNickName.setEnabled(false);
                mEtName.setText(StringMasker.maskName(preRefundInfo.customer_name));
                mEtName.setEnabled(false);
                mEtAddress.setText(StringMasker.maskTail(preRefundInfo.receiver_address));
                mEtAddress.setEnabled(false);
                mEtRemark.setText(preRefundInfo.remark);
                mEtMobile.setText(StringMasker.maskCenterFour(preRefundInfo.return_mobile));
                mEtMobile.setEnabled(false);
                mLlDiscount.setVisibility(View.GONE);
                break;

            default:
                super.refreshView(caseFlag, flag);
                break;
        }
    }

    @Override
    public void refreshList(Object flag) {
        // Replaces the flag spinner's options with the given list; the spinner then selects the
        // first flag.
        mSpFlagName.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, (List) flag));
    }

    @Override
    public void popDialog(int type, Object flag) {
        // The waiting dialog is hidden for every type, including types this switch does not
        // handle, which show nothing.
        hideWaitingDialog();
        switch (type) {
            case 14: // warehouse change prompt
                // Storing the dialog in the shared field makes onEvent ignore scans while it is
                // up; OK reports code 72 and cancel code 11, both with the same flag.
                dialog = new AlertDialog.Builder(getSelf())
                        .setTitle(getString(R.string.return_goods_stockin_f_change_warehouse_prompt))
                        .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onConfirmWarehouseChange(flag, dialog, which))
                        .setNegativeButton(getString(R.string.p_cancel), (dialog, which) -> onCancelWarehouseChange(flag, dialog, which))
                        .setOnDismissListener(dialog -> clearDialogRefTwo(dialog))
                        .create();
                dialog.show();
                break;

            case 18: // order not found
                dialog = new AlertDialog.Builder(getSelf())
                        .setMessage(getString(R.string.return_goods_stockin_f_not_found_order))
                        .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onConfirmNotFound(dialog, which))
                        .setNegativeButton(getString(R.string.p_reenter), (dialog, which) -> onReenterKeywords(dialog, which))
                        .setOnDismissListener(dialog -> clearDialogRefThree(dialog))
                        .create();
                dialog.show();
                break;

            case 19: // user has to pick a stockin order
                final List list = (List) flag;
                dialog = new AlertDialog.Builder(getSelf())
                        .setTitle(getString(R.string.return_goods_stockin_f_select_stockin_order))
                        .setAdapter(new CustomerAdapter(list),
                                (dialog, which) -> ReturnGoodsStockin.this.onStockinOrderPicked(list, dialog, which))
                        .setOnDismissListener(this::onMessageDismissed)
                        .create();
                dialog.show();
                break;
        }
    }

    private void clearDialogRefTwo(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onConfirmNotFound(DialogInterface dialog, int which) {
        // Re-sends the query with the current key type, the raw keyword Editable rather than a
        // String, and the selected flag.
        presenter.onClick(18,
                new Object[]{
                        getTypeForRadioId(mSearchType.getCheckedRadioButtonId()),
                        mEtKeywords.getText(),
                        mSpFlagName.getSelectedItem()
                });
    }

    private void onReenterKeywords(DialogInterface dialog, int which) {
        // Mode 2 resets the screen to the prompt state with empty keywords so the user can enter a
        // new key.
        refreshView(2, null);
        mEtKeywords.setText("");
    }

    private void clearDialogRefThree(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onConfirmWarehouseChange(Object flag, DialogInterface dialog, int which) {
        // The lambda parameter named dialog shadows the field, hence this.dialog; the prompt is
        // closed before the presenter is notified.
        this.dialog.dismiss();
        presenter.onClick(72, flag);
    }

    private void onCancelWarehouseChange(Object flag, DialogInterface dialog, int which) {
        this.dialog.dismiss();
        presenter.onClick(11, flag);

    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // Scans are dropped while any prompt is showing, so a barcode never changes the screen
        // behind an open dialog.
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // With a result on screen and keywords present, a scan is taken as the logistics number.
        // For example, after a nickname search, scanning a waybill fills mEtLogisticsNo without
        // starting a new search.
        if (mScrollView.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(mEtKeywords.getText())) {
            mEtLogisticsNo.setText(event.barcode);
            return;
        }
        // Otherwise the scan becomes a fresh search: the screen is reset, the barcode is placed in
        // the keyword box and submitted with the currently checked key type.
        refreshView(2, null);
        mEtKeywords.setText(event.barcode);
        presenter.submit(mEtKeywords.getText(), getTypeForRadioId(mSearchType.getCheckedRadioButtonId()));

    }

    /**
     * Inverse of getTypeForRadioId for codes 1 to 5; any other code falls back to the logistics
     * radio, so 0 maps to R.id.logistics.
     */
    private int getRadioIdForType(int type) {
        switch (type) {
            case 2:
                return R.id.nick;
            case 3:
                return R.id.name;
            case 4:
                return R.id.mobile;
            case 5:
                return R.id.rb_order_logistics;
            case 1:
            default:
                return R.id.logistics;
        }
    }

    /**
     * Returns 0 for an unknown id, including the -1 that RadioGroup reports when no button is
     * checked. With nothing checked the submitted type is therefore 0, while 0 mapped back through
     * getRadioIdForType checks logistics.
     */
    private int getTypeForRadioId(int id) {
        switch (id) {
            case R.id.logistics:
                return 1;
            case R.id.nick:
                return 2;
            case R.id.name:
                return 3;
            case R.id.mobile:
                return 4;
            case R.id.rb_order_logistics:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Spinner code 1 asks prefs for the warehouse index, and any other code scans the logistics
     * options for an exact name match. The scan returns 0, the first entry, when nothing matches,
     * while the warehouse branch returns whatever prefs gives.
     */
    public int findSpinnerPosition(int spinner, String value) {
        if (spinner == 1) {
            return prefs.getWarehouseIndex(value);
        } else {
            List<Logistics> list = prefs.getLogisticsOptions();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                if (list.get(i).logistics_name.equals(value)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public BaseFragment findPage(int page) {
        return new GoodReturnListFragment();
    }

    /**
     * data layout: 0 logistics options, 1 warehouses, 2 search type code, 3 search key, 4 selected
     * warehouse index. The key is copied into the field matching its type; type 5 and any other
     * code leave all fields unchanged.
     */
    public void fillFormFromData(Object obj) {
        Object[] data = (Object[]) obj;
        spinnerWarehouse.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, (List) data[1]));
        spinnerWarehouse.setSelection((int) data[4]);
        mSpinnerLogisticsCode.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, (List) data[0]));
        switch ((int) data[2]) {
            case 1:
                mEtLogisticsNo.setText(String.valueOf(data[3]));
                return;
            case 2:
                mEtNickName.setText(String.valueOf(data[3]));
                return;
            case 3:
                mEtName.setText(String.valueOf(data[3]));
                return;
            case 4:
                mEtMobile.setText(String.valueOf(data[3]));
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume returns to the empty prompt state with the keywords cleared, so a result
        // never survives leaving the screen.
        refreshView(2, null);
    }

    /**
     * Clears text fields only; spinner selections, the keyword box and the enabled state of the
     * fields stay as they are.
     */
    public void clearForm() {
        mEtLogisticsNo.setText("");
        mEtNickName.setText("");
        mEtName.setText("");
        mEtMobile.setText("");
        mEtRemark.setText("");
        mEtDiscountAmount.setText("");
        mEtPostFee.setText("");
        mEtOtherFee.setText("");
        mEtAddress.setText("");
    }

    @Override
    public int getIndentity() {
        return 32;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goodsreturnsearch;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so onEvent, which touches bound
        // views, only receives scans while the view exists.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }
}
