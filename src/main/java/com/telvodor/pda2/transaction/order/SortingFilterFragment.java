/*
 * Drives the batch-sorting filter screen. The operator picks an operate type from six radio
 * buttons, ticks option check boxes, and enters a car number plus optional order-number,
 * order-count or logistics-number fields, then submits or scans to start a task through the
 * presenter. Listeners wired in initView call the apply*Visibility helpers, which show and hide
 * panels from the current check states and from four flags set by the presenter callbacks and
 * settings. queryOrder maps the chosen radio and options to a single presenter call, and barcode
 * events fill whichever field has focus and may query at once. The presenter answers with dialogs,
 * or asks goFragmentSafe to swap a page from getPage into the container on the back stack.
 */
package com.telvodor.pda2.transaction.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.telvodor.buried_point_lib.BuriedPointManger;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.presenter.IBatchPickingConditionSelectPresenter;
import com.telvodor.pda2.library.view.IBatchPickingConditionSelectView;
import com.telvodor.pda2.presenter.data.PrefStore;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.ui.activity.GuideActivity;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog2;
import com.telvodor.pda2.ui.fragment.BatchExamByBoxFragment;
import com.telvodor.pda2.ui.fragment.BatchPickByBoxFragment;
import com.telvodor.pda2.ui.fragment.PickingFromStockArea;
import com.telvodor.pda2.ui.fragment.SortingSettingsFragment;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.zxing.ScanActivity;

import app.click.DebouncedClickListener;
import app.util.EventBus;
import app.util.text.StringUtils;

import java.util.List;

/**
 * Suppresses the lint warning for switch statements over R.id values, which
 * updatePanelsForOperateType, queryOrder and the two radio/type mapping methods all use.
 */
@SuppressLint("NonConstantResourceId")
public class SortingFilterFragment extends BaseFragment2<IBatchPickingConditionSelectPresenter> implements
        IBatchPickingConditionSelectView {

    @BindView(R.id.cb_same_order)
    CheckBox cbSameOrder;
    @BindView(R.id.back_picking)
    CheckBox mBackPicking;
    @BindView(R.id.filter_car)
    ClearEditView mCarView;
    /**
     * Pick-by-box option. While it is checked and visible, the one-goods, multi-goods and
     * same-order boxes refuse to stay ticked, and getPickingFilterType reports "4".
     */
    @BindView(R.id.cb_pick_by_box)
    CheckBox mCbPickByBox;
    /**
     * Finish-order link; setOrderDetail shows it and queryOrder hides it when it drops the
     * previous detail.
     */
    @BindView(R.id.show_finish_oder)
    TextView mFinishOder;
    @BindView(R.id.go_exam)
    RadioButton mGoExam;
    @BindView(R.id.go_pickaspeprate)
    RadioButton mGoPicSep;
    @BindView(R.id.go_pickaspeprate2)
    RadioButton mGoPicSep2;
    @BindView(R.id.go_pickaspeprate3)
    RadioButton mGoPicSep3;
    @BindView(R.id.go_picking)
    RadioButton mGoPicking;
    @BindView(R.id.go_separate)
    RadioButton mGoSeparate;
    @BindView(R.id.iv_scan_img)
    ImageView mIvScanImg;
    @BindView(R.id.field1_label)
    TextView mLabel1;
    @BindView(R.id.field2_label)
    TextView mLabel2;
    @BindView(R.id.logistics)
    Spinner mLogistics;
    @BindView(R.id.tv_logistics_no)
    EditText mLogisticsNo;
    @BindView(R.id.logistics_panel)
    LinearLayout mLogisticsPanel;
    /**
     * Logistics-query mode switch; while checked, submit and barcode events go to
     * presenter.queryByLogistics instead of the per-operate-type presenter calls.
     */
    @BindView(R.id.logistics_query)
    CheckBox mLogisticsQuery;
    @BindView(R.id.new_task_panel)
    LinearLayout mNewTaskPanel;
    @BindView(R.id.opt_group)
    RadioGroup mOptGroup;
    @BindView(R.id.picklist_id)
    ClearEditView mOrderId;
    @BindView(R.id.order_mul_goods)
    CheckBox mOrderMulGoods;
    @BindView(R.id.order_no_panel)
    LinearLayout mOrderNoPanel;
    @BindView(R.id.order_num)
    EditText mOrderNum;
    @BindView(R.id.order_num_panel)
    LinearLayout mOrderNumPanel;
    @BindView(R.id.order_one_goods)
    CheckBox mOrderOneGoods;
    @BindView(R.id.other_more)
    CheckBox mOtherMore;
    @BindView(R.id.other_settings_panel)
    LinearLayout mOtherSettingsPanel;
    @BindView(R.id.stage_picking)
    CheckBox mStagePicking;
    /**
     * Its label also serves as state: showPickingFilterView sets one of two strings, and the
     * submit handler and onStop test the label length to tell which one is shown.
     */
    @BindView(R.id.filter_submit)
    Button mSubmit;
    @BindView(R.id.delete)
    TextView mTaskDel;
    @BindView(R.id.task_detail)
    TextView mTaskDetail;
    @BindView(R.id.rl_scan_logistics)
    RelativeLayout rlScanLogistics;
    /**
     * Held between setOrderDetail and the next queryOrder, which clears both of its lists and
     * nulls it before starting a new query.
     */
    private SortingOrderDetail sortingOrderDetail;
    /**
     * Kept so popBatchPrintDialog can refuse to open a second print dialog while one is still
     * showing.
     */
    private BatchPrintDialog2 printDialog;
    /**
     * Copied from the last argument of initOperateTypeSelectView; pick-by-box is only made visible
     * when this is true.
     */
    private boolean pickByBoxEnabled;
    /**
     * Read from the pda_back_picking ERP setting in initViews; the back-picking box is only made
     * visible when this is true.
     */
    private boolean backPickingEnabled;
    /**
     * Set only by showView, which never sets it back to false. In logistics-query mode, true shows
     * the order-number and order-count panels and false shows the logistics-number scan row.
     */
    private boolean useOrderNumQuery;
    /**
     * Starts true and is replaced by initOtherConditionView; every visibility helper consults it
     * before showing the order-number panel.
     */
    private boolean orderNoPanelEnabled = true;

    /**
     * Delete link beside an unfinished task's details; the deletion itself is left to the
     * presenter.
     */
    private void onClickDeleteTask(View view) {
        presenter.deleteSavedTask();
    }

    /**
     * Done on the car field's keyboard submits the trimmed car text through the same queryOrder
     * path as the submit button. Returning true for every action consumes all editor actions,
     * including the ones it ignores.
     */
    private boolean onCarEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            queryOrder(mCarView.getText().toString().trim());
        }
        return true;
    }

    /**
     * Checking pick-by-box unticks the three order-type boxes, and unchecking leaves them as they
     * are. The reverse guards sit in those boxes' own handlers, so neither side can stay ticked
     * together while pick-by-box is visible.
     */
    private void onPickByBoxChecked(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }

        mOrderOneGoods.setChecked(false);
        mOrderMulGoods.setChecked(false);
        cbSameOrder.setChecked(false);
    }

    /**
     * Keeps the presenter's same-order flag in step with the box as "1" or "0". If pick-by-box is
     * checked and visible, the tick is undone; setChecked(false) re-enters this listener with
     * isChecked false, so "0" is sent twice in that case.
     */
    private void onSameOrderChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && mCbPickByBox.isChecked() && mCbPickByBox.getVisibility() == View.VISIBLE) {
            cbSameOrder.setChecked(false);
            presenter.setSameOrder("0");
            return;
        }

        presenter.setSameOrder(isChecked ? "1" : "0");
    }

    /**
     * Refuses a multi-goods tick while pick-by-box is checked and visible; the nested callback
     * with false falls through without doing anything.
     */
    private void onOrderMulGoodsChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && mCbPickByBox.isChecked() && mCbPickByBox.getVisibility() == View.VISIBLE) {
            mOrderMulGoods.setChecked(false);
        }
    }

    /**
     * Runs however the print dialog closes, so the presenter always gets its post-print step.
     */
    private void onPrintDialogDismiss(DialogInterface dialog) {
        presenter.afterPreposePrintSuccess();
    }

    /**
     * Positive button of the print-failure dialog; it reports PRE_PRINT_SUCCESS.
     */
    private void onPrintConfirmPositive(DialogInterface dialog, int which) {
        presenter.onConfirmClick(PRE_PRINT_SUCCESS);
    }

    /**
     * Negative button of the print-failure dialog; it reports PRE_PRINT_ALL.
     */
    private void onPrintConfirmNegative(DialogInterface dialog, int which) {
        presenter.onConfirmClick(PRE_PRINT_ALL);
    }

    /**
     * Dismiss handlers such as this one clear the shared alertDialog field so it no longer refers
     * to a closed dialog.
     */
    private void onReleaseDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onBetaDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * type is the value captured when the exit dialog was built in the three-argument
     * popConfirmDialog, so the presenter sees the same code it asked for.
     */
    private void onExitConfirm(int type, DialogInterface dialog, int which) {
        presenter.onConfirmClick(type);
    }

    private void onExitDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * Release-car dialog: yes sends RELEASE_CAR, and no (below) sends DELETE_TASK.
     */
    private void onReleaseCarYes(DialogInterface dialog, int which) {
        presenter.onConfirmClick(RELEASE_CAR);
    }

    private void onReleaseCarNo(DialogInterface dialog, int which) {
        presenter.onConfirmClick(DELETE_TASK);
    }

    /**
     * Runs on every change of the operate-type radio. It first hides the order-number panel and
     * clears the order and logistics fields, then each case re-applies its own layout. Separating
     * shows the panel if enabled and relabels it, then falls into the exam case, which hides the
     * other-settings panel and unticks the more, stage-picking and logistics-query boxes; each of
     * those setChecked calls fires that box's own visibility listener.
     */
    private void updatePanelsForOperateType(int checkedId) {
        mOrderNoPanel.setVisibility(View.GONE);
        mOrderId.setText("");
        mLogisticsNo.setText("");

        switch (checkedId) {
            case R.id.go_picking:
                applyPickingVisibility();
                break;
            case R.id.go_separate:
                mOrderNoPanel.setVisibility(orderNoPanelEnabled ? View.VISIBLE : View.GONE);
                mLabel1.setText(getString(R.string.check_goods_f_separate_order_no_colon));
                // falls through: separating hides the other settings like exam does
            case R.id.go_exam:
                mOtherSettingsPanel.setVisibility(View.GONE);
                if (mOtherMore.isChecked()) {
                    mOtherMore.setChecked(false);
                }
                if (mStagePicking.isChecked()) {
                    mStagePicking.setChecked(false);
                }
                if (mLogisticsQuery.isChecked()) {
                    mLogisticsQuery.setChecked(false);
                }
                break;
            case R.id.go_pickaspeprate:
            case R.id.go_pickaspeprate2:
            case R.id.go_pickaspeprate3:
                applyPickAsSeparateVisibility();
                break;
            default:
                break;
        }
    }

    /**
     * Reached from the back-picking box through onBackPickingChecked. Checked hides the
     * order-type, pick-by-box, more, logistics-query and stage-picking boxes and shows the
     * logistics panel. Unchecked shows them again, with pick-by-box only if enabled, hides the
     * logistics panel and resets the spinner to position 0. The more box is unticked first so its
     * panels close through its own listener.
     */
    private void applyExamOptionsVisibility(boolean isChecked) {
        int otherVisibility = isChecked ? View.GONE : View.VISIBLE;
        if (mOtherMore.isChecked()) {
            mOtherMore.setChecked(false);
        }
        mOrderOneGoods.setVisibility(otherVisibility);
        mOrderMulGoods.setVisibility(otherVisibility);
        cbSameOrder.setVisibility(otherVisibility);
        // Example: unchecked gives otherVisibility VISIBLE, but with pickByBoxEnabled false the
        // box still ends up GONE.
        mCbPickByBox.setVisibility(otherVisibility == View.VISIBLE && pickByBoxEnabled ? View.VISIBLE : View.GONE);
        mOtherMore.setVisibility(otherVisibility);
        mLogisticsQuery.setVisibility(otherVisibility);
        mStagePicking.setVisibility(otherVisibility);
        mLogisticsPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (!isChecked) {
            mLogistics.setSelection(0);
        }
    }

    /**
     * Reached from the logistics-query box. useOrderNumQuery picks the input: true toggles the
     * order-number and order-count panels, false toggles the scan row, and the other input stays
     * hidden. Labels switch to the start/end order texts and all three text fields are cleared.
     * The more box is unticked first so its own panels close.
     */
    private void applyLogisticsQueryVisibility(boolean queryChecked) {
        int vis = queryChecked ? View.VISIBLE : View.GONE;
        int otherVis = queryChecked ? View.GONE : View.VISIBLE;
        if (mOtherMore.isChecked()) {
            mOtherMore.setChecked(false);
        }
        if (useOrderNumQuery) {
            mOrderNoPanel.setVisibility(vis);
            mOrderNumPanel.setVisibility(vis);
            rlScanLogistics.setVisibility(View.GONE);
        } else {
            rlScanLogistics.setVisibility(vis);
            mOrderNoPanel.setVisibility(View.GONE);
            mOrderNumPanel.setVisibility(View.GONE);
        }
        mOtherMore.setVisibility(otherVis);
        // The back-picking box is left untouched while the first pick-as-separate radio is
        // selected.
        if (!mGoPicSep.isChecked()) {
            mBackPicking.setVisibility(backPickingEnabled ? otherVis : View.GONE);
        }
        mLabel1.setText(getString(R.string.batch_examine_in_sequence_f_start_order_no_colon_other));
        mLabel2.setText(getString(R.string.batch_examine_in_sequence_f_end_order_no_colon_other));
        mOrderId.setText("");
        mOrderNum.setText("");
        mLogisticsNo.setText("");
        // When separating with the panel enabled, the order-number panel and its label are forced
        // visible, even if the branch above just hid them. Both branches then stop unless the
        // picking radio is selected, so only picking also toggles the order-type, same-order,
        // stage and pick-by-box boxes.
        if (orderNoPanelEnabled && mGoSeparate.isChecked()) {
            mLabel1.setVisibility(View.VISIBLE);
            mOrderNoPanel.setVisibility(View.VISIBLE);
            mLabel1.setText(getString(R.string.check_goods_f_separate_order_no_colon));
            if (mOptGroup.getCheckedRadioButtonId() != R.id.go_picking) {
                return;
            }
        } else {
            if (mOptGroup.getCheckedRadioButtonId() != R.id.go_picking) {
                return;
            }
        }

        // Picking only: these follow the opposite of the query box, and pick-by-box additionally
        // needs pickByBoxEnabled.
        mOrderOneGoods.setVisibility(otherVis);
        mOrderMulGoods.setVisibility(otherVis);
        cbSameOrder.setVisibility(otherVis);
        mStagePicking.setVisibility(otherVis);
        mCbPickByBox.setVisibility(otherVis == View.VISIBLE && pickByBoxEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Reached from the more box, and called with false from initView to set the starting layout.
     * Checking shows the order-number panel (if enabled), the order-count panel and the logistics
     * panel. Unchecking hides them and resets the spinner. Separating with the panel enabled keeps
     * the order-number panel visible either way, and all three text fields are cleared.
     */
    private void applyOtherMoreVisibility(boolean isChecked) {
        int otherVisibility = isChecked ? View.VISIBLE : View.GONE;
        if (isChecked) {
            mOrderNoPanel.setVisibility(orderNoPanelEnabled ? View.VISIBLE : View.GONE);
        } else {
            mOrderNoPanel.setVisibility(otherVisibility);
        }
        if (mGoSeparate.isChecked() && orderNoPanelEnabled) {
            mOrderNoPanel.setVisibility(View.VISIBLE);
        }
        mOrderNumPanel.setVisibility(otherVisibility);
        mLogisticsPanel.setVisibility(otherVisibility);
        if (!isChecked) {
            mLogistics.setSelection(0);
        }
        mLabel1.setText(getString(R.string.check_goods_f_separate_order_no_colon));
        mLabel2.setText(getString(R.string.batch_picking_by_box_f_order_count_colon));
        mOrderId.setText("");
        mOrderNum.setText("");
        mLogisticsNo.setText("");
    }

    /**
     * Layout for the three pick-as-separate radios: it unticks stage and back picking and shows
     * the other-settings panel, but hides the stage, back, order-type, same-order and pick-by-box
     * boxes. In logistics-query mode, useOrderNumQuery chooses the order panels or the scan row;
     * otherwise all three are hidden first.
     */
    private void applyPickAsSeparateVisibility() {
        if (mStagePicking.isChecked()) {
            mStagePicking.setChecked(false);
        }
        if (mBackPicking.isChecked()) {
            mBackPicking.setChecked(false);
        }
        mOtherSettingsPanel.setVisibility(View.VISIBLE);
        mStagePicking.setVisibility(View.GONE);
        mBackPicking.setVisibility(View.GONE);
        mOrderOneGoods.setVisibility(View.GONE);
        mOrderMulGoods.setVisibility(View.GONE);
        cbSameOrder.setVisibility(View.GONE);
        mCbPickByBox.setVisibility(View.GONE);
        rlScanLogistics.setVisibility(View.GONE);
        if (mLogisticsQuery.isChecked()) {
            mOrderNoPanel.setVisibility(useOrderNumQuery ? View.VISIBLE : View.GONE);
            mOrderNumPanel.setVisibility(useOrderNumQuery ? View.VISIBLE : View.GONE);
            rlScanLogistics.setVisibility(useOrderNumQuery ? View.GONE : View.VISIBLE);
        } else {
            mOrderNoPanel.setVisibility(View.GONE);
            mOrderNumPanel.setVisibility(View.GONE);
            rlScanLogistics.setVisibility(View.GONE);
        }
        // Outside logistics-query mode, this line decides the final order-number panel visibility.
        if (!mLogisticsQuery.isChecked()) {
            mOrderNoPanel.setVisibility(orderNoPanelEnabled && mOtherMore.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the filter code passed to startPicking, with the tests taken in order: only one-goods
     * gives "1", only multi-goods gives "2", then pick-by-box gives "4", then same-order with
     * neither goods box gives "5", otherwise null. Example: both goods boxes ticked, pick-by-box
     * off and same-order on; the first three tests fail and the last sees one-goods ticked, so the
     * result is null.
     */
    private String getPickingFilterType() {
        return (mOrderOneGoods.isChecked() && !mOrderMulGoods.isChecked())
                ? "1"
                : ((!mOrderOneGoods.isChecked() && mOrderMulGoods.isChecked())
                ? "2"
                : (mCbPickByBox.isChecked() ? "4"
                : ((!cbSameOrder.isChecked() || mOrderMulGoods.isChecked() || mOrderOneGoods.isChecked())
                ? null : "5")));
    }

    /**
     * Layout for the picking radio. In logistics-query mode every option box is hidden, and
     * useOrderNumQuery decides between the order-number and count panels and the scan row.
     * Otherwise the stage, order-type, same-order and more boxes are shown, back picking and
     * pick-by-box only if their flags allow, and both order panels only when enabled and more is
     * ticked.
     */
    private void applyPickingVisibility() {
        mOtherSettingsPanel.setVisibility(View.VISIBLE);
        if (mLogisticsQuery.isChecked()) {
            mStagePicking.setVisibility(View.GONE);
            mOrderOneGoods.setVisibility(View.GONE);
            mOrderMulGoods.setVisibility(View.GONE);
            mOtherMore.setVisibility(View.GONE);
            mBackPicking.setVisibility(View.GONE);
            mOrderNoPanel.setVisibility(View.GONE);
            cbSameOrder.setVisibility(View.GONE);
            mCbPickByBox.setVisibility(View.GONE);
            mOrderNoPanel.setVisibility(useOrderNumQuery ? View.VISIBLE : View.GONE);
            mOrderNumPanel.setVisibility(useOrderNumQuery ? View.VISIBLE : View.GONE);
            rlScanLogistics.setVisibility(useOrderNumQuery ? View.GONE : View.VISIBLE);
        } else {
            mStagePicking.setVisibility(View.VISIBLE);
            mOrderOneGoods.setVisibility(View.VISIBLE);
            mOrderMulGoods.setVisibility(View.VISIBLE);
            cbSameOrder.setVisibility(View.VISIBLE);
            mOtherMore.setVisibility(View.VISIBLE);
            mBackPicking.setVisibility(backPickingEnabled ? View.VISIBLE : View.GONE);
            mOrderNoPanel.setVisibility(orderNoPanelEnabled && mOtherMore.isChecked() ? View.VISIBLE : View.GONE);
            mCbPickByBox.setVisibility(pickByBoxEnabled ? View.VISIBLE : View.GONE);
            mOrderNumPanel.setVisibility(orderNoPanelEnabled && mOtherMore.isChecked() ? View.VISIBLE : View.GONE);
            rlScanLogistics.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches every listener before presenter.init, so any view callback the presenter makes from
     * there already triggers them; for example, mOptGroup.check in initOtherConditionView then
     * runs updatePanelsForOperateType.
     */
    private void initView() {
        mOptGroup.setOnCheckedChangeListener((group, checkedId) -> onOperateTypeChanged(group, checkedId));
        mOtherMore.setOnCheckedChangeListener((buttonView, isChecked) -> onOtherMoreChecked(buttonView, isChecked));
        mLogisticsQuery.setOnCheckedChangeListener((buttonView, isChecked) -> onLogisticsQueryChecked(buttonView, isChecked));
        mStagePicking.setOnCheckedChangeListener((buttonView, isChecked) -> onStagePickingChecked(buttonView, isChecked));
        mBackPicking.setOnCheckedChangeListener((buttonView, isChecked) -> onBackPickingChecked(buttonView, isChecked));
        mTaskDel.setOnClickListener(view -> onClickDeleteTask(view));
        mCarView.setOnEditorActionListener((v, actionId, event) -> onCarEditorAction(v, actionId, event));
        // DebouncedClickListener throttles repeated taps; the throttled path either resumes the
        // saved task or runs queryOrder with the trimmed car text.
        mSubmit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick() {
                // a 7-character button text means the "resume unfinished task" label is shown
                if (mSubmit.getText().length() == 7) {
                    presenter.restoreTask();
                } else {
                    queryOrder(mCarView.getText().toString().trim());
                }
            }
        });
        mCbPickByBox.setOnCheckedChangeListener((buttonView, isChecked) -> onPickByBoxChecked(buttonView, isChecked));
        cbSameOrder.setOnCheckedChangeListener((buttonView, isChecked) -> onSameOrderChecked(buttonView, isChecked));
        mOrderMulGoods.setOnCheckedChangeListener((buttonView, isChecked) -> onOrderMulGoodsChecked(buttonView, isChecked));
        mOrderOneGoods.setOnCheckedChangeListener((buttonView, isChecked) -> onOrderOneGoodsChecked(buttonView, isChecked));
        mFinishOder.setOnClickListener(view -> onClickFinishOrder(view));
        presenter.init();
        // Runs after presenter.init, so the more-dependent panels start hidden and the three text
        // fields start empty, whatever init changed.
        applyOtherMoreVisibility(false);
        PrefStore prefStore = new PrefStore();
        // Opens the batch-picking guide screen while the d25 preference is false or absent.
        if (!prefStore.getBoolean("d25", false)) {
            Intent intent = new Intent(getSelf(), GuideActivity.class);
            intent.putExtra("type", GuideActivity.GuideType.BATCH_PICKING.name());
            startActivity(intent);
        }
        // Scan icon launches the camera scanner; its result comes back through onActivityResult.
        mIvScanImg.setOnClickListener(view -> onClickScan(view));
    }

    /**
     * Reached from the stage-picking box. It has the same shape as applyExamOptionsVisibility, but
     * it also hides the back-picking box while stage picking is checked, or always when back
     * picking is disabled. The more box is unticked first and the spinner is reset to 0 on
     * uncheck.
     */
    private void applyStagePickingVisibility(boolean isChecked) {
        int otherVisibility = isChecked ? View.GONE : View.VISIBLE;
        if (mOtherMore.isChecked()) {
            mOtherMore.setChecked(false);
        }
        mOrderOneGoods.setVisibility(otherVisibility);
        mOrderMulGoods.setVisibility(otherVisibility);
        cbSameOrder.setVisibility(otherVisibility);
        mCbPickByBox.setVisibility(otherVisibility == View.VISIBLE && pickByBoxEnabled ? View.VISIBLE : View.GONE);
        mOtherMore.setVisibility(otherVisibility);
        mLogisticsQuery.setVisibility(otherVisibility);
        if (!isChecked) {
            mLogistics.setSelection(0);
        }
        mBackPicking.setVisibility(!backPickingEnabled ? View.GONE : otherVisibility);
        mLogisticsPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Single submit path, reached from the submit button, Done on the car field and nothing else
     * in this class; codePos is the car text. Any previous order detail is dropped first. In
     * logistics-query mode, queryByLogistics gets the operate type plus either the order number
     * and count with mode "1" or the logistics number with mode "2". Otherwise the selected radio
     * picks the presenter call, each after recording a click event.
     */
    private void queryOrder(String codePos) {
        if (sortingOrderDetail != null) {
            sortingOrderDetail.goods_collect.clear();
            sortingOrderDetail.stockout_order_list.clear();
            sortingOrderDetail = null;
            mFinishOder.setVisibility(View.GONE);
        }
        if (mLogisticsQuery.isChecked()) {
            if (useOrderNumQuery) {
                presenter.queryByLogistics(radioIdToOperateType(mOptGroup.getCheckedRadioButtonId()), codePos, mOrderId.getText().toString(), mOrderNum.getText().toString(),
                        "", "1");
            } else {
                presenter.queryByLogistics(radioIdToOperateType(mOptGroup.getCheckedRadioButtonId()), codePos, "", "", mLogisticsNo.getText().toString(), "2");
            }
        } else {
            int checkedId = mOptGroup.getCheckedRadioButtonId();
            switch (checkedId) {
                case R.id.go_exam:
                    BuriedPointManger.getInstance().putClickEvent("订单", "批量分拣-验货操作", "获取分拣单");
                    // Exam sends operate type 4 with no order number.
                    presenter.startOtherOperate(codePos, 4, null);
                    break;
                case R.id.go_pickaspeprate:
                case R.id.go_pickaspeprate2:
                case R.id.go_pickaspeprate3:
                    int operateType;
                    // Same codes as radioIdToOperateType: 3, 5 or 6 for the three radios in order.
                    if (checkedId == R.id.go_pickaspeprate) {
                        operateType = 3;
                    } else {
                        operateType = checkedId == R.id.go_pickaspeprate2 ? 5 : 6;
                    }
                    BuriedPointManger.getInstance().putClickEvent("订单", "批量分拣-边拣边分", "获取分拣单");
                    presenter.startPickingSeparate(codePos, mOrderId.getText().toString(), mOrderNum.getText().toString(), mLogistics.getSelectedItemPosition(), operateType);
                    break;
                case R.id.go_picking:
                    BuriedPointManger.getInstance().putClickEvent("订单", "批量分拣-拣货操作", "获取分拣单");
                    // Stage only goes to the stock area, back only goes to the back area, and
                    // neither calls startPicking with the filter code. With both ticked no branch
                    // matches, so only the click event is recorded.
                    if (mStagePicking.isChecked() && !mBackPicking.isChecked()) {
                        presenter.pickingFromStockArea(codePos, mLogistics.getSelectedItemPosition());
                    } else if (!mStagePicking.isChecked() && mBackPicking.isChecked()) {
                        presenter.pickingFromBackArea(codePos, mLogistics.getSelectedItemPosition());
                    } else if (!mBackPicking.isChecked() && !mStagePicking.isChecked()) {
                        presenter.startPicking(codePos, mOrderId.getText().toString(), mOrderNum.getText().toString(), mLogistics.getSelectedItemPosition(), getPickingFilterType());
                    }
                    break;
                case R.id.go_separate:
                    BuriedPointManger.getInstance().putClickEvent("订单", "批量分拣-分货操作", "获取分拣单");
                    // Sends the trimmed order-number text, which is empty when the user left the
                    // panel blank or it was hidden and cleared.
                    presenter.startOtherOperate(codePos, 2, mOrderId.getText().toString().trim());
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Radio-group listener; all layout work happens in updatePanelsForOperateType.
     */
    private void onOperateTypeChanged(RadioGroup group, int checkedId) {
        updatePanelsForOperateType(checkedId);
    }

    private void onOtherMoreChecked(CompoundButton buttonView, boolean isChecked) {
        applyOtherMoreVisibility(isChecked);
    }

    /**
     * Refuses a one-goods tick while pick-by-box is checked and visible; the nested callback with
     * false does nothing.
     */
    private void onOrderOneGoodsChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && mCbPickByBox.isChecked() && mCbPickByBox.getVisibility() == View.VISIBLE) {
            mOrderOneGoods.setChecked(false);
        }
    }

    /**
     * Passes the detail held since setOrderDetail.
     */
    private void onClickFinishOrder(View view) {
        presenter.clickShowFinishOrder(sortingOrderDetail);
    }

    private void onClickScan(View view) {
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        // Request code 0xC is the one onActivityResult matches.
        startActivityForResult(intent, 0xC);
    }

    private void onLogisticsQueryChecked(CompoundButton buttonView, boolean isChecked) {
        applyLogisticsQueryVisibility(isChecked);
    }

    private void onStagePickingChecked(CompoundButton buttonView, boolean isChecked) {
        applyStagePickingVisibility(isChecked);
    }

    private void onBackPickingChecked(CompoundButton buttonView, boolean isChecked) {
        applyExamOptionsVisibility(isChecked);
    }

    /**
     * Empties the four text inputs; check boxes and the radio keep their state.
     */
    @Override
    public void clearViewData() {
        mCarView.setText("");
        mOrderId.setText("");
        mOrderNum.setText("");
        mLogisticsNo.setText("");
    }

    /**
     * Unknown types make getPage return null, and then nothing happens. A non-null bundle is
     * handed to the page before the transaction. The page replaces the container content, is
     * tagged with its getMarks text and is pushed under the back-stack name "picking", so Back
     * returns here.
     */
    @Override
    public void goFragmentSafe(int type, Bundle bundle) {
        MVPFragmentView page = getPage(type);
        if (page != null && page.getFragment() != null) {
            Fragment fragment = page.getFragment();
            if (bundle != null) {
                page.restoreState(bundle);
            }
            String title = page.getMarks();

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment, title);
            ft.addToBackStack("picking");
            ft.commit();
        }
    }

    /**
     * Shows the finish-order link; the next queryOrder hides it again and drops this detail.
     */
    public void setOrderDetail(SortingOrderDetail sortingOrderDetail) {
        this.sortingOrderDetail = sortingOrderDetail;
        mFinishOder.setVisibility(View.VISIBLE);
    }

    /**
     * needSelectId is a position in logisticsList, and queryOrder later reads the spinner back by
     * position as well.
     */
    @Override
    public void initLogisticsSelectView(List<Logistics> logisticsList, int needSelectId) {
        mLogistics.setAdapter(new ArrayAdapter(getSelf(), android.R.layout.simple_spinner_dropdown_item, logisticsList));
        mLogistics.setSelection(needSelectId);
    }

    /**
     * Relies on optionsMenu already holding the menu_stock items inflated in onCreateOptionsMenu.
     */
    @Override
    public void initMenuItems(String warehouseName) {
        optionsMenu.findItem(R.id.action_position).setVisible(false);
        optionsMenu.findItem(R.id.action_barcode_input).setVisible(false);
        optionsMenu.findItem(R.id.action_warehouse_select).setTitle(warehouseName);
    }

    /**
     * Each flag both shows and enables its radio, so hidden radios cannot be tapped. The last
     * parameter is stored as pickByBoxEnabled and only takes effect the next time a visibility
     * helper runs.
     */
    @Override
    public void initOperateTypeSelectView(boolean showPickingFunc, boolean showSeperate, boolean showPickingAsSeperateFunc, boolean showPickingAsSeperateFunc2, boolean showExcamFunc, boolean showPickingAsSeperateFunc3, boolean needSelectId) {
        mGoPicking.setVisibility(showPickingFunc ? View.VISIBLE : View.GONE);
        mGoPicking.setEnabled(showPickingFunc);
        mGoSeparate.setVisibility(showSeperate ? View.VISIBLE : View.GONE);
        mGoSeparate.setEnabled(showSeperate);
        mGoPicSep.setVisibility(showPickingAsSeperateFunc ? View.VISIBLE : View.GONE);
        mGoPicSep.setEnabled(showPickingAsSeperateFunc);
        mGoPicSep2.setVisibility(showPickingAsSeperateFunc2 ? View.VISIBLE : View.GONE);
        mGoPicSep2.setEnabled(showPickingAsSeperateFunc2);
        mGoExam.setVisibility(showExcamFunc ? View.VISIBLE : View.GONE);
        mGoExam.setEnabled(showExcamFunc);
        this.pickByBoxEnabled = needSelectId;
        mGoPicSep3.setVisibility(!showPickingAsSeperateFunc3 ? View.GONE : View.VISIBLE);
        mGoPicSep3.setEnabled(showPickingAsSeperateFunc3);
    }

    /**
     * These setChecked calls fire the order-type listeners, which untick a box again if
     * pick-by-box is checked and visible.
     */
    @Override
    public void initOrderTypeSelectView(boolean orderCountSelected, boolean goodsCountSelected) {
        mOrderOneGoods.setChecked(orderCountSelected);
        mOrderMulGoods.setChecked(goodsCountSelected);
    }

    /**
     * orderNoPanelEnabled is stored before the radio is checked, so updatePanelsForOperateType
     * already sees it. RadioGroup.check fires no callback when that id is already checked, so the
     * panels are not refreshed in that case. The stage and back visibility set here overrides
     * whatever the radio handler just set.
     */
    @Override
    public void initOtherConditionView(boolean showOrderNoInput, boolean showStagePicking, int type) {
        this.orderNoPanelEnabled = showOrderNoInput;
        mOptGroup.check(operateTypeToRadioId(type));
        mStagePicking.setVisibility(!mGoPicSep.isChecked() && showStagePicking ? View.VISIBLE : View.GONE);
        mStagePicking.setEnabled(showStagePicking);
        mBackPicking.setVisibility(!mGoPicSep.isChecked() && showStagePicking && backPickingEnabled ? View.VISIBLE : View.GONE);
        mBackPicking.setEnabled(showStagePicking);
        if (showOrderNoInput && mGoSeparate.isChecked()) {
            mOrderNoPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a RESULT_OK reply to request 0xC is handled. Focus moves to the logistics-number field
     * before dispatch, so in logistics-query mode onEvent writes the barcode there and queries if
     * the car text is present; otherwise it goes to the car field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 0xC) {
            BarcodeEvent barcodeEvent = new BarcodeEvent(data.getStringExtra("barcode"));
            mLogisticsNo.requestFocus();
            onEvent(barcodeEvent);
        }
    }

    /**
     * Adds a settings entry with item id 1, which onOptionsItemSelected maps to page 101.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_stock, menu);
        menu.add(0, 1, 0, getString(R.string.p_global_settings)).setShowAsActionFlags(
                MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Routes a barcode by focus. In logistics-query mode, the order field passes focus on to count
     * and count passes it on to car; the logistics field queries with mode "2"; with nothing
     * focused the barcode becomes the car number. Each query waits until its required fields are
     * non-empty. Example: car set and count empty, so a scan fills the order field and moves focus
     * to count without querying; the next scan fills count and queries with mode "1".
     */
    @Override
    public void onEvent(BarcodeEvent barcodeEvent) {
        if (mLogisticsQuery.isChecked()) {
            if (mOrderId.isFocused()) {
                mOrderId.setText(barcodeEvent.barcode);
                mOrderNum.requestFocus();
                if (StringUtils.isEmpty(mCarView.getText().toString().trim())
                        || StringUtils.isEmpty(mOrderId.getText().toString())
                        || StringUtils.isEmpty(mOrderNum.getText().toString())) {
                    return;
                }
                presenter.queryByLogistics(radioIdToOperateType(mOptGroup.getCheckedRadioButtonId()), mCarView.getText().toString().trim(),
                        mOrderId.getText().toString(), mOrderNum.getText().toString(), "", "1");
            } else if (mOrderNum.isFocused()) {
                mOrderNum.setText(barcodeEvent.barcode);
                mCarView.requestFocus();
                if (StringUtils.isEmpty(mCarView.getText().toString().trim())
                        || StringUtils.isEmpty(mOrderId.getText().toString())
                        || StringUtils.isEmpty(mOrderNum.getText().toString())) {
                    return;
                }
                presenter.queryByLogistics(radioIdToOperateType(mOptGroup.getCheckedRadioButtonId()), mCarView.getText().toString().trim(),
                        mOrderId.getText().toString(), mOrderNum.getText().toString(), "", "1");
            } else if (mLogisticsNo.isFocused()) {
                mLogisticsNo.setText(barcodeEvent.barcode);
                if (StringUtils.isEmpty(mCarView.getText().toString().trim())
                        || StringUtils.isEmpty(mLogisticsNo.getText().toString())) {
                    return;
                }
                presenter.queryByLogistics(radioIdToOperateType(mOptGroup.getCheckedRadioButtonId()), mCarView.getText().toString().trim(),
                        "", "", mLogisticsNo.getText().toString(), "2");
            } else {
                mCarView.setText(barcodeEvent.barcode);
            }
            return;
        }
        // Outside logistics-query mode, only the order-number field or the car field can take a
        // scan.
        if (mOrderId.isFocused()) {
            mOrderId.setText(barcodeEvent.barcode);
        } else {
            mCarView.setText(barcodeEvent.barcode);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 is the settings entry added in onCreateOptionsMenu; every item still reaches the
        // base handler.
        if (item.getItemId() == 1) {
            goFragmentSafe(101, null);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered for the fragment's started span and paired with unregister in onStop.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter's stop hook runs only while the submit label is the unfinished-task text.
        if (mSubmit.getText().length() == 7) {
            presenter.onFragmentStop();
        }

        EventBus.getInstance().unregister(this);
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        setTitle(getString(R.string.batch_pick_f_title));
        // Read before initView so the presenter's initialization and the visibility helpers
        // already see the setting; the cast expects the stored value to be a Boolean.
        backPickingEnabled = (boolean) ErpSettings.getSettingValue(getSelf(), "pda_back_picking");
        initView();
    }

    /**
     * A request is ignored while an earlier print dialog is showing. Sort type 73 is set only when
     * pick-by-box is checked, and the dismiss listener continues the presenter flow.
     */
    @Override
    public void popBatchPrintDialog(List<SortingOrder> sortingOrderList) {
        if (printDialog != null && printDialog.isShowing()) {
            return;
        }
        printDialog = new BatchPrintDialog2(getActivity());
        if (mCbPickByBox.isChecked()) {
            printDialog.setSortType(73);
        }
        printDialog.setSortingOrders(sortingOrderList);
        printDialog.setOnDismissListener(dialog -> onPrintDialogDismiss(dialog));
        printDialog.startPrinting();
    }

    @Override
    public void popConfirmDialog(int type, String message) {
        // DIALOG_PRINT_FAIL gets a non-cancelable two-button dialog. Type 12 gets a non-cancelable
        // fixed message whose buttons only close it. Every other type goes to the base class.
        if (type != DIALOG_PRINT_FAIL) {
            if (type != 12) {
                super.popConfirmDialog(type, message);
            } else {
                alertDialog = new AlertDialog.Builder(getSelf())
                        .setMessage(getString(R.string.picking_separate_operate_f_use_beta_type_operate))
                        .setPositiveButton(getString(R.string.p_ok), null)
                        .setNegativeButton(getString(R.string.p_cancel), null)
                        .setOnDismissListener(dialog -> onBetaDialogDismiss(dialog))
                        .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        } else {
            alertDialog = new AlertDialog.Builder(getSelf())
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.print_f_print_successful),
                            (dialog, which) -> onPrintConfirmPositive(dialog, which))
                    .setNegativeButton(getString(R.string.p_all),
                            (dialog, which) -> onPrintConfirmNegative(dialog, which))
                    .setOnDismissListener(dialog -> onReleaseDialogDismiss(dialog))
                    .create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    @Override
    public void popReleaseCarDialog(String errorMsg) {
        // The yes and no buttons forward to the presenter as release-car and delete-task.
        alertDialog = new AlertDialog.Builder(getSelf())
                .setMessage(errorMsg)
                .setPositiveButton(getString(R.string.p_yes),
                        (dialog, which) -> onReleaseCarYes(dialog, which))
                .setNegativeButton(getString(R.string.p_no),
                        (dialog, which) -> onReleaseCarNo(dialog, which))
                .show();
    }

    @Override
    public void setText(int id, String text) {
        // Only CAR_NO is handled here, by filling the car field; other ids go to the base class.
        if (id == CAR_NO) {
            mCarView.setText(text);
        } else {
            super.setText(id, text);
        }
    }

    /**
     * True hides the new-task panel, shows the saved task's details and delete link, and sets the
     * resume label; false reverses all of that. The label chosen here is what the length checks in
     * the submit handler and onStop read.
     */
    @Override
    public void showPickingFilterView(boolean isShow, String taskDetail) {
        if (isShow) {
            mNewTaskPanel.setVisibility(View.GONE);
            mTaskDetail.setVisibility(View.VISIBLE);
            mTaskDel.setVisibility(View.VISIBLE);
            mTaskDetail.setText(taskDetail);
            mSubmit.setText(getString(R.string.picking_one_bill_f_start_unfinished_task));
        } else {
            mSubmit.setText(getString(R.string.picking_operate_f_get_picking_order));
            mNewTaskPanel.setVisibility(View.VISIBLE);
            mTaskDetail.setVisibility(View.GONE);
            mTaskDel.setVisibility(View.GONE);
        }
    }

    @Override
    public void showView(int viewId, boolean logistics_next_check) {
        // viewId is ignored, and a false argument leaves useOrderNumQuery unchanged.
        if (logistics_next_check) {
            useOrderNumQuery = logistics_next_check;
        }
    }

    /**
     * Maps a type code to a new page instance on every call. Type 101 comes from the settings menu
     * item, and other types arrive through goFragmentSafe. Unlisted codes give null.
     */
    @Override
    public MVPFragmentView getPage(int type) {
        MVPFragmentView page;
        switch (type) {
            case 4:
                page = new BatchExamFragment();
                break;
            case 5:
                page = new PickingSeparateByBoxFragment();
                break;
            case 6:
                page = new PickingAndSeparateFragment();
                break;
            case 7:
                page = new BatchPickByBoxFragment();
                break;
            case 8:
                page = new BatchExamByBoxFragment();
                break;
            case 10:
                page = new PickingFromStockArea();
                break;
            case 20:
                page = new BackPickingFragment();
                break;
            case 101:
                page = new SortingSettingsFragment();
                break;
            case 102:
                page = new AbnormalGoodsCheck();
                break;
            default:
                page = null;
                break;
        }
        return page;
    }

    @Override
    public void popConfirmDialog(int type, String message, boolean isRetry) {
        // Type 9 gets an exit dialog whose single button forwards type 9 to onConfirmClick;
        // isRetry decides whether the user can cancel it without pressing the button.
        if (type == 9) {
            alertDialog = new AlertDialog.Builder(getSelf())
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.p_exit), (dialog, which) -> onExitConfirm(type, dialog, which))
                    .setOnDismissListener(dialog -> onExitDialogDismiss(dialog))
                    .create();
            alertDialog.setCancelable(isRetry);
            alertDialog.show();
        } else {
            super.popConfirmDialog(type, message, isRetry);
        }

    }

    /**
     * Turns the checked radio into the operate-type code sent to the presenter; for the six listed
     * ids it is the inverse of operateTypeToRadioId.
     */
    private int radioIdToOperateType(int checkedId) {
        switch (checkedId) {
            case R.id.go_exam:
                return 4;
            case R.id.go_pickaspeprate:
                return 3;
            case R.id.go_pickaspeprate2:
                return 5;
            case R.id.go_pickaspeprate3:
                return 6;
            case R.id.go_picking:
                return 1;
            case R.id.go_separate:
                return 2;
            default:
                return R.id.go_picking;
        }
    }

    /**
     * Codes outside 1 to 6 select the picking radio. Example: type 2 returns go_separate, which
     * initOtherConditionView then checks.
     */
    private int operateTypeToRadioId(int type) {
        switch (type) {
            case 1:
                return R.id.go_picking;
            case 2:
                return R.id.go_separate;
            case 3:
                return R.id.go_pickaspeprate;
            case 4:
                return R.id.go_exam;
            case 5:
                return R.id.go_pickaspeprate2;
            case 6:
                return R.id.go_pickaspeprate3;
            default:
                return R.id.go_picking;
        }
    }

    @Override
    public int getIdentity() {
        return 36;
    }

    /**
     * Returns the presenter's fully qualified class name as its lookup key.
     */
    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.order.SortingFilterPresenter";
    }

    @Override
    public int getLayoutId() {
        // The layout whose ids the @BindView fields above refer to.
        return R.layout.fragment_sorting_filter;
    }
}
