/*
 * Drives the screen for batch picking with separation: it shows the current goods, a grid of
 * distribution cells, a light-device connection panel and a set of dialogs. Clicks, menu items and
 * dialog buttons are forwarded to the presenter. The presenter calls back through the
 * IBatchPickingSeparateDevView methods to fill text, toggle views, set the grid data and scroll
 * it. One inherited alertDialog reference tracks the open alert, and each dismiss listener clears
 * it. setTableData must run before refreshTable or the unmark-lack button is used, because it
 * creates the grid adapter those paths read.
 */
package com.telvodor.pda2.transaction.devOrder;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.PickingGoodsAdapter;
import com.telvodor.pda2.adapter.PickingSeparateAdapter3;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PickAndSepatateData;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.presenter.IBatchPickingSeparateDevPresenter;
import com.telvodor.pda2.library.view.IBatchPickingSeparateDevView;
import com.telvodor.pda2.transaction.order.BatchExamFragment;
import com.telvodor.pda2.transaction.order.GoodsDistributeFragment;
import com.telvodor.pda2.ui.dialog.BatchExamPrintDialog;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog2;
import com.telvodor.pda2.ui.dialog.OtherOperationDialog;
import com.telvodor.pda2.ui.dialog.PickBoxDialog;
import com.telvodor.pda2.ui.dialog.PickingSeparateDialog;
import com.telvodor.pda2.ui.fragment.SortingOrderListFragment;
import com.telvodor.pda2.ui.widget.MGridView;

import app.util.DecimalMath;
import app.light.LightDevice;
import app.util.text.StringUtils;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's NonConstantResourceId check is suppressed because getPage uses R.id values as switch case
 * labels.
 */
@SuppressLint("NonConstantResourceId")
public class BatchPickingSeparateDevFragment extends BaseFragment2<IBatchPickingSeparateDevPresenter> implements IBatchPickingSeparateDevView {
    /**
     * Top panel. refreshTable subtracts its measured height from the screen height to get the
     * height of one page of the grid.
     */
    @BindView(R.id.line1)
    LinearLayout linearLayout;
    /**
     * Grid of distribution cells. Its height is captured once, after the first layout, into
     * gridHeight.
     */
    @BindView(R.id.gv_distribute)
    MGridView gvDistribute;

    @BindView(R.id.tv_next_position_text)
    TextView mNextPositionText;
    @BindView(R.id.tv_check_count)
    TextView mCheckCount;

    @BindView(R.id.tv_current_position)
    TextView mCurrentPosition;

    /**
     * Shown underlined, and tapping it asks the presenter for the previous goods. Its text is set
     * through setText with NEXT_POSITION.
     */
    @BindView(R.id.tv_next_position)
    TextView mNextPosition;
    @BindView(R.id.view_line_next)
    View nextGoodsPositionLine;

    @BindView(R.id.btn_now_goods)
    Button mBtnNowGoods;
    @BindView(R.id.btn_next_goods)
    Button mNextGoods;
    @BindView(R.id.btn_next_goods_position)
    TextView mNextGoodsPosition;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.iv_fullscreen)
    ImageView mIvFullScreen;
    @BindView(R.id.btn_jump)
    Button mBtnJumpOver;
    @BindView(R.id.btn_markLack)
    Button mBtnMarkLack;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;

    @BindView(R.id.connect_pb)
    ProgressBar mConnectProgress;
    @BindView(R.id.connect_message)
    TextView mConnectMessage;
    /**
     * The length of this button's label, not its text, is what onConnectClick sends to the
     * presenter and what onConnectLongClick tests.
     */
    @BindView(R.id.connect_bt)
    Button mConnectBt;
    @BindView(R.id.device_panel)
    RelativeLayout mDevicePanel;
    @BindView(R.id.line_next_goods_position)
    LinearLayout lineNextGoodsPosition;
    @BindView(R.id.unmark_lack)
    Button mBtnUnMarkLack;
    @BindView(R.id.tv_lack)
    TextView mTvLack;
    @BindView(R.id.ll_lack)
    LinearLayout mLLLack;
    @BindView(R.id.tv_lack_head)
    TextView mTvLackHead;
    @BindView(R.id.end_sorting)
    Button mBtnEndSorting;
    @BindView(R.id.group_sepc_no)
    Group gpSpecNo;
    @BindView(R.id.group_sepc_code)
    Group gpSpecCode;
    @BindView(R.id.group_goods_no)
    Group gpGoodsNo;
    @BindView(R.id.group_goods_name)
    Group gpGoodsName;
    @BindView(R.id.group_short_name)
    Group gpShortName;
    @BindView(R.id.group_format_name)
    Group gpFormatName;
    @BindView(R.id.group_barcode)
    Group gpGoodsBarcode;
    @BindView(R.id.group_goods_batch)
    Group gpGoodsBatch;
    @BindView(R.id.goods_num)
    TextView mGoodsNum;
    @BindView(R.id.goods_unit)
    TextView mTvUnitName;
    @BindView(R.id.tv_goods_batch)
    TextView mGoodsBatch;
    @BindView(R.id.tv_goods_expire)
    TextView mGoodsExpireDate;
    @BindView(R.id.group_expire_date)
    Group gpExpireDate;

    @BindView(R.id.tv_sepc_no)
    TextView tvSpecNo;
    @BindView(R.id.tv_sepc_code)
    TextView tvSpecCode;
    @BindView(R.id.tv_goods_no)
    TextView tvGoodsNo;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_barcode)
    TextView tvGoodsBarcode;
    @BindView(R.id.tv_format_name)
    TextView tvFormatName;
    @BindView(R.id.tv_short_name)
    TextView tvShortName;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Created in setTableData and null until then. refreshTable and onUnmarkLackClick dereference
     * it without a check.
     */
    private PickingSeparateAdapter3 distributeAdapter;

    @BindView(R.id.btn_no_code_pick)
    Button btnNoCodePick;

    /**
     * Kept, along with examDialog, so that isPrintDialogShowing can block barcode events and retry
     * dialogs while either one is open.
     */
    private BatchPrintDialog2 printDialog;
    private BatchExamPrintDialog examDialog;
    private PickBoxDialog noBarcodeDialog;

    /**
     * Replaces the fragment's content in showSkipGoodsList and is detached again in onDestroyView.
     */
    private ListView skipListView;

    /**
     * Whole rows per visible page minus one, computed in refreshTable. It starts at 1 so the
     * page-jump branch has a nonzero divisor before any row math has run.
     */
    int maxScrollRows = 1;
    /**
     * Used only for the row math in refreshTable. setColumn and applyTableSize update it, but
     * refreshDistributeTableLayout does not.
     */
    private int tableColumns = 4;
    /**
     * Given to the grid only in initViews. setColumn updates it along with tableColumns.
     */
    private int numColumns = 4;

    /**
     * Set by the presenter through isChangeTable. It decides whether menu item 4 opens the
     * table-size dialog or only shows a toast.
     */
    private boolean canChangeTable = true;
    /**
     * Pixel height of the grid from its first layout, and 0 before that. refreshTable divides it
     * by the row count to get the row height.
     */
    private int gridHeight = 0;
    /**
     * Set by showView with PICK_ALL_ON_SCAN. It seeds the no-barcode dialog and decides whether
     * the settings dialog shows its pick-all option.
     */
    private boolean noBarcodeEnabled;

    /**
     * Set in initPickingView and read in onCreateOptionsMenu. Menu item 8 is added only if this is
     * true when the menu is built.
     */
    private boolean noCodePickAllowed;

    /**
     * Wires every listener and hides the next-goods button, its position row and its divider until
     * the presenter shows them through showView with FIELD_BT_NEXT.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.picking_separate_operate_f_title));
        mNextGoods.setVisibility(View.GONE);
        lineNextGoodsPosition.setVisibility(View.GONE);
        nextGoodsPositionLine.setVisibility(View.GONE);
        mNextGoods.setOnClickListener(this::onNextGoodsClick);
        view.findViewById(R.id.goods_info_panel).setOnLongClickListener(this::onGoodsLongClick);
        // The listener removes itself on its first call, so gridHeight keeps the first measured
        // height even if the grid is laid out again.
        gvDistribute.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                gridHeight = gvDistribute.getHeight();
                gvDistribute.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        mNextPosition.getPaint().setUnderlineText(true);
        mNextPosition.setOnClickListener(this::onPreGoodsClick);
        mBtnNowGoods.setOnClickListener(this::onCurrentGoodsClick);

        mIvImage.setOnClickListener(this::onFullScreenShowClick);
        mIvFullScreen.setOnClickListener(this::onFullScreenHideClick);
        mBtnJumpOver.setOnClickListener(this::onJumpOverClick);

        mBtnUnMarkLack.setOnClickListener(this::onUnmarkLackClick);
        mBtnMarkLack.setOnClickListener(this::onMarkLackClick);
        mBtnComplete.setOnClickListener(this::onCompleteClick);

        mBtnEndSorting.setOnClickListener(this::onEndSortingClick);
        mConnectMessage.setOnLongClickListener(this::onConnectLongClick);
        mConnectBt.setOnClickListener(this::onConnectClick);

        // Runs after the listeners are attached and before the column count is applied. If the
        // presenter calls setColumn during this call, the new numColumns is the value the next
        // line gives the grid.
        presenter.initWithData(getPendingArguments());
        gvDistribute.setNumColumns(numColumns);

        btnNoCodePick.setOnClickListener(this::onNoCodePickClick);
    }

    /**
     * Sends the complete action with an empty value.
     */
    private void onCompleteClick(View v) {
        presenter.onClick(CLICK_BTN_COMPLETE, "");
    }

    private void onFullScreenHideClick(View view) {
        mIvFullScreen.setVisibility(View.GONE);
    }

    private void onEndSortingClick(View view) {
        presenter.updatePickingStatus();
    }

    /**
     * Passes the label length as the first argument and no device.
     */
    private void onConnectClick(View v) {
        presenter.deviceOpt(mConnectBt.getText().length(), null);
    }

    /**
     * Opens device selection only when the label is exactly four characters long. It returns true
     * so the long press is consumed either way.
     */
    private boolean onConnectLongClick(View v) {
        if (mConnectBt.getText().length() == 4) {
            presenter.selectDevice();
        }
        return true;
    }

    private void onFullScreenShowClick(View v) {
        mIvFullScreen.setVisibility(View.VISIBLE);
    }
    private void onNoCodePickClick(View v) {
        presenter.doNoCodePick();
    }

    /**
     * Does nothing while any alert, print or exam dialog is open. The input is prefilled with the
     * remaining quantity cut to a whole number, e.g. "3.5" becomes 3. Any failure to parse it,
     * null included, leaves 0.
     */
    private void onMarkLackClick(View v) {
        if (hasDialogShowing()) {
            return;
        }
        EditText input = new EditText(getSelf());
        input.setHint(getString(R.string.picking_operate_f_please_input_shortage_num));
        int num = 0;
        try {
            num = Double.valueOf(presenter.getCurrentGoodsLastNum()).intValue();
        }catch (Exception e){
        }

        input.setText(String.valueOf(num));
        // Selects the whole prefilled number so typing replaces it instead of appending to it.
        input.setSelection(0, String.valueOf(num).length());
        // Number input class without decimal or signed flags, so the keyboard offers plain digits,
        // matching the integer parse in onShortageEntered.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alertDialog = new AlertDialog.Builder(getSelf())
                .setTitle(getString(R.string.picking_operate_f_shortage_num))
                .setView(input)
                .setPositiveButton(getString(R.string.picking_operate_f_mark_shortage), (dialog, which) -> onShortageEntered(input, dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .create();
        alertDialog.show();
    }

    /**
     * 取消缺货标记，未选中任何格子时作用于全部
     */
    private void onUnmarkLackClick(View view) {
        List<Boolean> booleanList = distributeAdapter.getSelectedStates();
        boolean anySelected = false;
        // Stops at the first selected flag. An empty list counts as nothing selected.
        for (boolean selected : booleanList) {
            if (selected) {
                anySelected = true;
                break;
            }
        }
        if (!anySelected) {
            // Builds a new list instead of overwriting the adapter's flags, so the adapter's own
            // selection state is left unchanged. The list has one entry per adapter cell.
            booleanList = new ArrayList<>();
            for (int i = 0; i < distributeAdapter.getCount(); i++) {
                booleanList.add(true);
            }
        }
        presenter.unmarkLack(booleanList);
    }

    /**
     * Shows the verification dialog and clears the menu. It then removes every view from the
     * fragment root's parent, this fragment's own view included, and puts a list of the skipped
     * goods in their place.
     */
    @Override
    public void showSkipGoodsList(List<Goods> goodses) {
        setTitle(getString(R.string.picking_separate_operate_f_skip_goods));
        showVerifyDialog();
        optionsMenu.clear();
        ViewGroup parent = (ViewGroup) getView().getParent();
        parent.removeAllViews();
        skipListView = new ListView(getActivity());
        parent.addView(skipListView);

        PickingGoodsAdapter adapter = new PickingGoodsAdapter(goodses);

        skipListView.setAdapter(adapter);
    }


    /**
     * The dialog's first value is passed as the row count and its second as the column count.
     */
    public void showTableSizeDialog() {
        PickingSeparateDialog tableSetDialog = new PickingSeparateDialog(getActivity());
        tableSetDialog.buildView();
        tableSetDialog.setCallback((width, height) -> applyTableSize(width, height));
        tableSetDialog.show();
    }
    @Override
    public void isChangeTable(boolean isIt) {
        canChangeTable = isIt;
    }
    @Override
    public void initPickingView(boolean showImage, boolean showSkip, boolean showMarkShortage, boolean canNoCodePick) {
        noCodePickAllowed = canNoCodePick;
        mIvImage.setVisibility(showImage ? View.VISIBLE : View.GONE);
        mBtnJumpOver.setVisibility(showSkip ? View.VISIBLE : View.GONE);
        mBtnMarkLack.setVisibility(showMarkShortage ? View.VISIBLE : View.GONE);
    }

    @Override
    public MVPFragmentView getPage(int value) {
        switch (value) {
            case GOODS_DISTRIBUTE_VIEW:
                return new GoodsDistributeFragment();
            case GOODS_EXAM_VIEW:
            case R.id.action_separate_pick_f_to_seperate_pick_input_f:
                return new BatchExamFragment();
            case FRAGMENT_SUPPLEMENT_PICK:
            case R.id.action_separate_pick_f_to_batch_picking_f:
                return new SupplementPickFragment();
            default:
                return new SortingOrderListFragment();
        }
    }

    @Override
    public void showErrorCloseDialog() {
        new AlertDialog.Builder(getSelf())
                .setMessage(getString(R.string.batch_pick_f_recovery_task_failed))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onErrorConfirmed(dialog, which))
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void refreshPositionView(boolean visiable) {
        if (visiable) {
            mNextPosition.setVisibility(View.VISIBLE);
            mNextPositionText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFinishConfirmDialog() {
        if (isDialogShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(getSelf())
                .setMessage(getString(R.string.batch_pick_f_sure_end_operation))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onFinishConfirmed(dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), (dialog, which) -> onFinishCancelled(dialog, which))
                .setOnDismissListener(dialog -> onFinishDismissed(dialog))
                .create();
        // Touches outside are ignored, and the key listener consumes the first back press (repeat
        // count 0), so the dialog ends only through its buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener((dialog, keyCode, event) -> onFinishKey(dialog, keyCode, event));
        alertDialog.show();
    }

    /**
     * Opens the dialog with the current noBarcodeEnabled state, and each toggle is forwarded to
     * the presenter.
     */
    private void showNoBarcodeDialog(){
        noBarcodeDialog = new PickBoxDialog(getActivity());
        noBarcodeDialog.setupView(noBarcodeEnabled);
        noBarcodeDialog.setListener(this::onNoBarcodeTypeChanged);
        noBarcodeDialog.show();
    }

    @Override
    public void showView(int key, boolean show,String value) {
        int status = show ? View.VISIBLE : View.GONE;
        switch (key) {
            case FIELD_BT_NEXT:
                mNextGoods.setVisibility(status);
                lineNextGoodsPosition.setVisibility(status);
                nextGoodsPositionLine.setVisibility(status);
                mNextGoodsPosition.setText(value);
                break;
            case PICK_ALL_ON_SCAN:
                noBarcodeEnabled = show;
                break;
        }

        if (key == FIELD_BT_NEXT) {
            mNextGoods.setVisibility(status);
            lineNextGoodsPosition.setVisibility(status);
            nextGoodsPositionLine.setVisibility(status);
            mNextGoodsPosition.setText(value);
        }

    }

    private void onNoBarcodeTypeChanged(boolean checked) {
        presenter.clickNoBarcodeType(checked);
    }

    @Override
    public void refreshTable(List<String> selected, int currentIndex) {
        // Needs the adapter from setTableData.
        distributeAdapter.notifyDataSetChanged();
        // 根据当前拣货位置滚动
        int mScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // pageHeight is the screen height left below the top panel. It is the height of one visible page
        // of the grid.
        int pageHeight = mScreenHeight - linearLayout.getMeasuredHeight() ;

        // With a null list these defaults stand: no relative scroll, and the page jump uses the
        // maxScrollRows left from an earlier call.
        int selectedRow = 0;
        int rows = 0;
        float rowHeight = 1;
        if (selected != null) {
            // Entries 1 and 2 are read only when the list has at least three entries. Entry 0 is
            // read for any non-null list, so such a list needs at least one entry.
            if (selected.size() > 2) {
                // The remainder test rounds up: 12 over 4 columns gives 3, and 13 gives 4.
                // tableColumns must be nonzero here, or the modulo throws.
                selectedRow = Integer.parseInt(selected.get(2)) % tableColumns == 0 ?
                        (Integer.parseInt(selected.get(2)) / tableColumns) :
                        (Integer.parseInt(selected.get(2)) / tableColumns + 1 );
                selectedRow -= Integer.parseInt(selected.get(1)) % tableColumns == 0 ?
                        (Integer.parseInt(selected.get(1)) / tableColumns) :
                        (Integer.parseInt(selected.get(1)) / tableColumns + 1);
            }

            // Total row count from entry 0, rounded up the same way.
            rows = Integer.parseInt(selected.get(0)) % tableColumns == 0 ?
                    (Integer.parseInt(selected.get(0)) / tableColumns) :
                    (Integer.parseInt(selected.get(0)) / tableColumns + 1);
            if (rows != 0) {
                // Integer division happens before widening to float, so 1000 / 6 yields 166, not
                // 166.67.
                rowHeight = gridHeight / rows;
            }
        }
        if (rows != 0) {
            // Number of whole rows that fit in one page, minus one, e.g. pageHeight 1000 and rowHeight 166
            // give (int)(6.02 - 1) = 5. It keeps its previous value when rows is 0.
            maxScrollRows = (int) (pageHeight / rowHeight - 1);
        }

        // More than one row of difference scrolls relatively by whole rows. A difference of 0, 1
        // or a negative number falls to the absolute page jump.
        if (selectedRow > 1) {
            scrollView.smoothScrollBy(0, (int) (rowHeight * selectedRow));
        } else {
            // The guard keeps the page size nonzero before dividing. The offset advances a whole
            // page per full page of cells, e.g. 4 columns and 3 rows make 12 cells per page, so
            // currentIndex 13 gives (14/12)*pageHeight = pageHeight.
            if (tableColumns != 0 && maxScrollRows != 0)
                scrollView.smoothScrollTo(
                        0,
                        ((currentIndex + 1) / (tableColumns * maxScrollRows)) * pageHeight
                );
        }
    }

    @Override
    public void showRetryDialog(String message, boolean isExit) {
        if (isDialogShowing()) {
            return;
        }
        if (isPrintDialogShowing()) {
            return;
        }
        if (isExit) {
            alertDialog = new AlertDialog.Builder(getSelf())
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.p_retry), (dialog, which) -> onRetryConfirmed(dialog, which))
                    .setNegativeButton(getString(R.string.p_exit), (dialog, which) -> onRetryExit(dialog, which))
                    .setOnDismissListener(dialog -> onRetryDismissed(dialog))
                    .create();
        } else {
            alertDialog = new AlertDialog.Builder(getSelf())
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.p_retry), (dialog, which) -> onRetryOnlyClick(dialog, which))
                    .setOnDismissListener(dialog -> onRetryOnlyDismissed(dialog))
                    .create();
        }
        alertDialog.show();
    }

    @Override
    public void setColumn(int num) {
        this.numColumns = num;
        this.tableColumns = num;
    }

    /**
     * @param batch  是否显示批次号
     * @param expire 是否显示失效期
     */
    @Override
    public void setBatchExpireDate(int batch, int expire) {
        gpGoodsBatch.setVisibility(batch == 1 ? View.VISIBLE : View.GONE);
        gpExpireDate.setVisibility(expire == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setText(int key, String value) {
        if (key == FIELD_POSITION) {
            mCurrentPosition.setText(value);
        } else if (key == FIELD_CHECK_NUM) {
            mCheckCount.setText(value);
        } else if (key == NEXT_POSITION) {
            mNextPosition.setText(value);
        }

    }

    @Override
    public void showBtnComplete() {
        /**显示button */
        mBtnComplete.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBtnEndSorting() {
        mBtnEndSorting.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDevicePanel(int visibility) {
        mDevicePanel.setVisibility(visibility);
    }

    @Override
    public void refreshLightView(int key, String value) {
        switch (key) {
            case 300:
                mConnectBt.setEnabled(true);
                mConnectBt.setText(getString(R.string.print_f_break_off));
                mConnectProgress.setVisibility(View.GONE);
                mConnectMessage.setText(String.valueOf(value));
                break;
            case 301:
                mConnectBt.setEnabled(true);
                mConnectBt.setText(getString(R.string.print_f_connect_device));
                mConnectProgress.setVisibility(View.GONE);
                mConnectMessage.setText(String.valueOf(value));
                break;
            case 302:
                mConnectBt.setEnabled(false);
                mConnectProgress.setVisibility(View.VISIBLE);
                mConnectMessage.setText(String.valueOf(value));
                break;
        }
    }

    /**
     * Either dialog is null until its first popup, so the null checks make this false before then.
     */
    private boolean isPrintDialogShowing() {
        return (printDialog != null && printDialog.isShowing())
                || (examDialog != null && examDialog.isShowing());
    }

    @Override
    public boolean hasDialogShowing() {
        return isPrintDialogShowing() || isDialogShowing();
    }

    @Override
    public void showGoodsInfo(Goods currentGoods, int scanType) {
        boolean visible = currentGoods.showSpecNo(scanType);
        gpSpecNo.setVisibility(visible ? View.VISIBLE : View.GONE);
        visible = currentGoods.showGoodsName(scanType);
        gpGoodsName.setVisibility(visible ? View.VISIBLE : View.GONE);
        visible = currentGoods.showShortName(scanType);
        gpShortName.setVisibility(visible ? View.VISIBLE : View.GONE);
        visible = currentGoods.showGoodsNo(scanType);
        gpGoodsNo.setVisibility(visible ? View.VISIBLE : View.GONE);
        visible = currentGoods.showSpecName(scanType);
        gpFormatName.setVisibility(visible ? View.VISIBLE : View.GONE);
        visible = currentGoods.showBarcode(scanType);
        gpGoodsBarcode.setVisibility(visible ? View.VISIBLE : View.GONE);
        visible = currentGoods.showSpecCode(scanType);
        gpSpecCode.setVisibility(visible ? View.VISIBLE : View.GONE);

        tvSpecNo.setText(currentGoods.spec_no==null?"": currentGoods.spec_no);
        tvGoodsName.setText(currentGoods.goods_name==null?"":currentGoods.goods_name);
        tvShortName.setText(currentGoods.short_name==null?"": currentGoods.short_name);
        tvGoodsNo.setText(currentGoods.goods_no==null?"": currentGoods.goods_no);
        tvFormatName.setText(currentGoods.spec_name==null?"": currentGoods.spec_name);
        tvGoodsBarcode.setText(currentGoods.barcode==null?"":currentGoods.barcode);
        tvSpecCode.setText(currentGoods.spec_code==null?"":currentGoods.spec_code);

        mGoodsNum.setText(currentGoods.num);
        mCheckCount.setText(currentGoods.check_num);
        mTvUnitName.setText(StringUtils.isEmpty(currentGoods.unit_name) ? "" : currentGoods.unit_name);
        // An empty expiry date or the all-zero timestamp shows the "not have" text in black. Any
        // other value is shown in red.
        if (TextUtils.isEmpty(currentGoods.expire_date) || currentGoods.expire_date.equals("0000-00-00 00:00:00")) {
            mGoodsExpireDate.setText(getString(R.string.p_not_have));
            mGoodsExpireDate.setTextColor(Color.BLACK);
        } else {
            mGoodsExpireDate.setText(currentGoods.expire_date);
            mGoodsExpireDate.setTextColor(Color.RED);
        }

        // The batch number is shown, in red, only when batch_id is non-empty and not "0".
        // Otherwise the "not have" text is shown in black.
        if (TextUtils.isEmpty(currentGoods.batch_id) || "0".equals(currentGoods.batch_id)) {
            /**批次号*/
            mGoodsBatch.setText(getString(R.string.p_not_have));
            mGoodsBatch.setTextColor(Color.BLACK);
        } else {
            mGoodsBatch.setText(currentGoods.batch_no==null?"":currentGoods.batch_no);
            mGoodsBatch.setTextColor(Color.RED);
        }

        // The shortage row and the unmark button are hidden when shortage_num is empty or when
        // DecimalMath.compare finds it equal to "0".
        if (StringUtils.isEmpty(currentGoods.shortage_num)
                || DecimalMath.compare("0", currentGoods.shortage_num) == 0) {
            mLLLack.setVisibility(View.GONE);
            mBtnUnMarkLack.setVisibility(View.GONE);
        } else {
            mLLLack.setVisibility(View.VISIBLE);
            /**缺货数量*/
            mTvLack.setText(currentGoods.shortage_num);
            mBtnUnMarkLack.setVisibility(View.VISIBLE);
        }
        /**商品图片*/
        ImageLoader.getInstance().loadImage(getSelf(), currentGoods.img_url, mIvImage);
        // The same image is loaded into the full-screen view now, so it is ready when the
        // thumbnail is tapped.
        ImageLoader.getInstance().loadImage(getSelf(), currentGoods.img_url, mIvFullScreen);
    }

    @Override
    public void showSelectDeviceDialog(List<LightDevice> devices) {
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.picking_separate_operate_f_shelf_selection))
                .setAdapter(new ArrayAdapter<LightDevice>(getActivity(), android.R.layout.simple_list_item_1, devices), (dialog, which) -> onDeviceChosen(devices, dialog, which))
                .setOnDismissListener(dialog -> onDeviceSelectDismissed(dialog))
                .create();
        alertDialog.show();
    }

    @Override
    public void popLightDeviceSelectDialog(List<LightDevice> devices) {
        alertDialog = new AlertDialog.Builder(getSelf())
                .setTitle(getString(R.string.picking_separate_operate_f_shelf_selection))
                .setAdapter(
                        new ArrayAdapter<LightDevice>(getSelf(), android.R.layout.simple_list_item_1, devices),
                        (dialog, which) -> onLightDeviceClick(devices, dialog, which)
                )
                .setOnDismissListener(dialog -> onDeviceDialogDismissed(dialog))
                .create();
        alertDialog.show();
    }

    @Override
    public void popSkipOptSelectDialog() {
        alertDialog = new AlertDialog.Builder(getSelf())
                .setMessage(getString(R.string.picking_separate_operate_f_reject_order_contain_goods))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onJumpConfirmed(dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(dialog -> onSkipDialogDismissed(dialog))
                .create();
        alertDialog.show();
    }

    @Override
    public void popBatchPrintDialog(List<SortingOrder> sortingOrders) {
        printDialog = new BatchPrintDialog2(getActivity());
        printDialog.setOnDismissListener(dialog -> onPrintDismissed(dialog));
        printDialog.setSortingOrders(sortingOrders);
        printDialog.startPrinting();
    }

    @Override
    public void popBatchExamDialog(String boxCode, List<SortingOrder> sortingOrderList) {
        examDialog = new BatchExamPrintDialog(getActivity());
        examDialog.initOrders(sortingOrderList, boxCode);
        examDialog.setOnDismissListener(dialog -> onExamDismissed(dialog));
        examDialog.showAndExamNext();
    }

    @Override
    public void showLackMessageDialog(String msg, boolean showGoExam, boolean finishFragment, boolean deleteTask) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getSelf())
                .setMessage(msg)
                .setPositiveButton(getString(R.string.p_know), (dialog, which) -> onLackAcknowledged(deleteTask, finishFragment, dialog, which))
                .setOnDismissListener(dialog -> onLackDismissed(dialog));
        if (showGoExam) {
            builder.setNegativeButton(getString(R.string.picking_separate_operate_f_go_examine_goods), (dialog, which) -> onExamNavigate(dialog, which));
        } else if (deleteTask) {
            builder.setNegativeButton(getString(R.string.picking_separate_operate_f_go_supplementary_picking), (dialog, which) -> onSupplementNavigate(dialog, which));
        }
        builder.show();
    }


    /**
     * Long press on the goods panel skips the current goods and consumes the event.
     */
    private boolean onGoodsLongClick(View v) {
        presenter.skipCurrentGoods();
        return true;
    }

    /**
     * Clears the shared reference once the light-device dialog closes.
     */
    private void onDeviceDialogDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onLightDeviceClick(List<LightDevice> devices, DialogInterface dialog, int which) {
        presenter.onClick(500, devices.get(which).ip);
    }

    private void onPrintDismissed(DialogInterface dialog) {
        presenter.afterBatchPrintDialogClose();
    }

    private void onDeviceSelectDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * OK only closes the dialog. The exit button finishes the fragment through the presenter.
     */
    private void showVerifyDialog() {
        alertDialog = new AlertDialog.Builder(getSelf())
                .setMessage(getString(R.string.picking_separate_operate_f_operate_completed_verification_goods))
                .setPositiveButton(getString(R.string.p_ok), null)
                .setNegativeButton(getString(R.string.p_simply_exit), (dialog, which) -> onExitConfirmed(dialog, which))
                .create();
        alertDialog.show();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        presenter.finishFragment();
    }

    private void onExamDismissed(DialogInterface dialog) {
        presenter.afterBatchExamFinished();
    }


    private void onJumpOverClick(View v) {
        presenter.skipGoodsOrReject(false);
    }

    private void onDeviceChosen(List<LightDevice> devices, DialogInterface dialog, int which) {
        presenter.deviceOpt(0, devices.get(which));
    }

    /**
     * Hides the keyboard first. Either count empty gives a toast. A count that is non-numeric or
     * above 1000 gives a different toast and stops. Otherwise both counts are parsed, e.g. rows
     * "3" and columns "12" set tableColumns to 12.
     */
    private void applyTableSize(
            String rowCount,
            String columnCount
    ) {
        hideKeyboard();
        if (StringUtils.isEmpty(rowCount) || StringUtils.isEmpty(columnCount)) {
            toast3(getString(R.string.batch_pick_f_please_input_table_size), 1);
        } else {
            if (isOverLimit(columnCount) || isOverLimit(rowCount)) {
                toast(getString(R.string.batch_pick_f_table_size_out_of_limit));
                return;
            }
            // Only the column count is kept here, because refreshTable needs it for its row math.
            // Both counts go to the presenter. A size over the limit only shows a toast and is not
            // applied.
            tableColumns = Integer.parseInt(columnCount);
            presenter.onChangeTableLayout(Integer.parseInt(columnCount), Integer.parseInt(rowCount));
        }
    }

    /**
     * Text that does not parse counts as over the limit, so "abc" is rejected just like "1001".
     */
    private boolean isOverLimit(String count) {
        try {
            return Integer.parseInt(count) > 1000;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private void onFinishDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * Shows the end-sorting button again after the end is declined.
     */
    private void onFinishCancelled(DialogInterface dialog, int which) {
        mBtnEndSorting.setVisibility(View.VISIBLE);
    }

    private void onFinishConfirmed(DialogInterface dialog, int which) {
        presenter.updatePickingStatus();
    }

    /**
     * Returning true consumes the key, so the first back press does not cancel the finish dialog.
     */
    private boolean onFinishKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return isBackKey(keyCode, event);
    }



    private void onSkipDialogDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onErrorConfirmed(DialogInterface dialog, int which) {
        endSelf();
    }

    /**
     * A repeat count of 0 limits this to the first event of a press, not auto-repeats.
     */
    private boolean isBackKey(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    private void onNextGoodsClick(View v) {
        presenter.showNextGoods(false);
    }

    private void onCurrentGoodsClick(View v) {
        presenter.showCurrentGoods();
    }

    private void onPreGoodsClick(View v) {
        presenter.showPreGoods();
    }

    private void onJumpConfirmed(DialogInterface dialog, int which) {
        presenter.skipGoodsOrReject(true);
    }

    /**
     * Hides the keyboard, then re-parses the text so the presenter gets a normalised integer
     * string, e.g. "007" becomes "7". Empty or out-of-range text throws NumberFormatException and
     * shows a toast instead.
     */
    private void onShortageEntered(EditText input, DialogInterface dialog, int which) {
        try {
            hideKeyboard();
            presenter.markLack(Integer.valueOf(input.getText().toString()).toString());
        } catch (NumberFormatException e) {
            toast(getString(R.string.picking_operate_f_please_input_correct_shortage_num));
        }
    }

    /**
     * The task is deleted before the fragment ends, when both flags are set.
     */
    private void onLackAcknowledged(boolean deleteTask, boolean finishFragment, DialogInterface dialog, int which) {
        if (deleteTask) {
            presenter.deleteTask();
        }
        if (finishFragment) {
            endSelf();
        }
    }

    private void onLackDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * 前往补拣页面
     */
    private void onSupplementNavigate(DialogInterface dialog, int which) {
        presenter.goSupplementFragment();
    }

    private void onExamNavigate(DialogInterface dialog, int which) {
        presenter.loadExamMessage();
    }

    private void onRetryExit(DialogInterface dialog, int which) {
        presenter.finishFragment();
    }

    private void onRetryConfirmed(DialogInterface dialog, int which) {
        presenter.updatePickingStatus();
    }

    private void onRetryDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onRetryOnlyClick(DialogInterface dialog, int which) {
        presenter.updatePickingStatus();
    }

    private void onRetryOnlyDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * Pushes each of the four choices to the presenter, then shows or hides the no-code pick
     * button to match the last one.
     */
    private void onSettingsChanged(boolean batchConfirm, boolean autoNext, boolean scanPickAll, boolean noCode){
        presenter.onSelectScanOnce(batchConfirm);
        presenter.onSelectAutoNext(autoNext);
        presenter.setScanPickAllSetting(scanPickAll);
        presenter.onNoCodePick(noCode);
        showNoCodePick(noCode);
    }

    /**
     * Seeds every option from the presenter's current values. The pick-all option is offered only
     * when noBarcodeEnabled is true.
     */
    private void showSettingsDialog() {
        OtherOperationDialog dialog = new OtherOperationDialog(getActivity());
        dialog.setAutoNext(presenter.isAutoNext());
        dialog.setScanOnce(presenter.isScanOnce());
        dialog.setPickAllChecked(presenter.isPickAll());
        dialog.setNoCodeOptions(presenter.isNoCodePickShow(), presenter.isNoCodePick());
        dialog.setShowPickAll(noBarcodeEnabled);
        dialog.setListener(this::onSettingsChanged);
        dialog.show();
    }



    @Override
    public void showNoCodePick(boolean isShow) {
        btnNoCodePick.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.devOrder.BatchPickingSeparateDevPresenter2";
    }

    @Override
    public int getIdentity() {
        return 55;
    }

    @Override
    public boolean onBackPressed() {
        if (mIvFullScreen.getVisibility() == View.VISIBLE) {
            mIvFullScreen.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onKeyUp(int keyCode) {
        if (keyCode == 13 && mNextGoods.getVisibility() == View.VISIBLE) {
            presenter.showNextGoods(false);
        } else {
            super.onKeyUp(keyCode);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu.add(Menu.NONE, 1, 0, getString(R.string.p_detail)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        optionsMenu.add(Menu.NONE, 2, 0, getString(R.string.goods_f_detail));
        optionsMenu.add(Menu.NONE, 3, 0, getString(R.string.p_input_barcode));
        optionsMenu.add(Menu.NONE, 4, 0, getString(R.string.batch_pick_f_modify_table_size));
        optionsMenu.add(Menu.NONE, 6, 0, getString(R.string.p_other_message));
        optionsMenu.add(Menu.NONE, 7, 0, getString(R.string.picking_operate_f_create_replenishment_warning));
        if (noCodePickAllowed) {
            optionsMenu.add(Menu.NONE, 8, 0, getString(R.string.picking_operate_f_pixk_no_barcode));
        }
        optionsMenu.add(Menu.NONE, 9, 0, getString(R.string.picking_operate_f_other_operation));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                presenter.goBoxListFragment();
                break;
            case 2:
                presenter.goGoodsDistributeListFragment();
                break;
            case 3:
                showBarcodeInputDialog();
                break;
            case 4:
                if (canChangeTable) {
                    showTableSizeDialog();
                } else {
                    toast3(getString(R.string.batch_pick_f_disable_modify_table_size), 1);
                }
                break;
            case 6:
                presenter.onClick(OTHER_ORDER_INFO, null);
                break;
            case 7:
                presenter.createWarn();
                break;
            case 8:
                showNoBarcodeDialog();
                break;
            case 9:
                showSettingsDialog();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onEvent(BarcodeEvent event) {
        if (isPrintDialogShowing()) {
            return;
        }
        super.onEvent(event);
    }

    @Override
    public void onDestroyView() {
        if (skipListView != null && skipListView.getParent() != null) {
            ((ViewGroup) skipListView.getParent()).removeAllViews();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_batch_picking_sepatate_dev;
    }

    @Override
    public void refreshDistributeTableLayout(int numColumns) {
        gvDistribute.setNumColumns(numColumns);
    }

    @Override
    public void setTableData(List<PickAndSepatateData> list) {
        distributeAdapter = new PickingSeparateAdapter3(getActivity(), list);
        gvDistribute.setAdapter(distributeAdapter);
    }

}
