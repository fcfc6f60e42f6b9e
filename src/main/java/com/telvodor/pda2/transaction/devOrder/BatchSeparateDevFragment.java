/*
 * Runs the separation screen for batch sorting orders as a passive view. The presenter named by
 * getPresenterKey receives the pending arguments at the end of initViews, then calls back into the
 * show, refresh and set methods to fill the goods panel, box list, light-device panel, menu and
 * dialogs. User actions go the other way: list clicks, checkbox changes, device buttons, menu
 * items and dialog buttons are forwarded to the presenter. Values stored by initViewInfo shape
 * later calls to showInfo and endSelf, showBoxList must create the adapter before refreshBoxView
 * or showCurBox run, and scans are dropped while a print dialog is open.
 */
package com.telvodor.pda2.transaction.devOrder;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SortingOrderAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.ExamPrintType;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.presenter.IBatchSeparateDevPresenter;
import com.telvodor.pda2.library.view.IBatchSeparateDevView;
import com.telvodor.pda2.transaction.order.BatchExamFragment;
import com.telvodor.pda2.transaction.order.SortingFilterFragment;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog2;
import com.telvodor.pda2.ui.dialog.ExamPrintDialog;
import com.telvodor.pda2.ui.fragment.SortingOrderListFragment;
import com.telvodor.pda2.ui.widget.ExpandableTextView;

import app.image.ImageLoader;
import app.light.LightDevice;
import app.log.FileLogger;
import app.util.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BatchSeparateDevFragment extends BaseFragment2<IBatchSeparateDevPresenter> implements IBatchSeparateDevView {
    @BindView(R.id.rela_info)
    RelativeLayout layoutOrderInfo;
    @BindView(R.id.rela_goods)
    LinearLayout layoutGoodsInfo;
    @BindView(R.id.goods_name)
    ExpandableTextView mGoodsName;
    @BindView(R.id.goods_count)
    TextView mGoodsNum;
    @BindView(R.id.check_count)
    TextView mCheckCount;
    @BindView(R.id.order_info)
    TextView mOrderInfo;
    @BindView(R.id.scan_once)
    CheckBox mScanOnce;
    @BindView(R.id.goods_list)
    ListView mBoxList;
    @BindView(R.id.device_panel)
    RelativeLayout mDevicePanel;
    @BindView(R.id.connect_ps)
    ProgressBar mConnectProgress;
    @BindView(R.id.message)
    TextView mConnectMessage;
    @BindView(R.id.connect_bt)
    Button mConnectBt;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.iv_full_screen)
    ImageView mIvFullScreen;
    @BindView(R.id.tv_box_no)
    TextView mTvBoxNo;
    @BindView(R.id.tv_unit_name)
    TextView mTvUnitName;
    @BindView(R.id.ll_assist_unit)
    LinearLayout llAssistUnit;
    @BindView(R.id.llnum1)
    LinearLayout llnum1;
    @BindView(R.id.llnum2)
    LinearLayout llnum2;
    @BindView(R.id.tv_assist_unit)
    TextView tvAssistUnit;
    @BindView(R.id.tv_box_goods_count)
    TextView tvBoxGoodsCount;
    @BindView(R.id.tv_box_check_count)
    TextView tvBoxCheckCount;
    /**
     * 是否启用多辅助单位模式
     */
    private boolean assistUnitMode;
    /**
     * Created once by showBoxList and reused afterwards; refreshBoxView and showCurBox use it
     * without a null check.
     */
    SortingOrderAdapter boxAdapter;

    /**
     * Set only by refreshBoxView; the list click handler reads it to choose which mode it passes
     * to the presenter.
     */
    private ArrayList<SortingOrder> sortingOrders;

    /**
     * Both print dialogs are kept in fields so isPrintDialogShowing can tell whether a scan should
     * be ignored.
     */
    private BatchPrintDialog2 batchPrintDialog;

    private ExamPrintDialog examPrintDialog;
    /**
     * 页面来源
     */
    private int sourceType = 0;


    @Override
    public int getLayoutId() {
        return R.layout.batch_pciking_separate;
    }

    @Override
    public int getIdentity() {
        return 54;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.devOrder.BatchSeparateDevPresenter2";
    }

    @Override
    public MVPFragmentView getPage(int requestCode) {
        // Request code 4 opens the exam page, and every other code falls back to the sorting order
        // list page.
        if(requestCode==4){
            return new BatchExamFragment();
        }else {
            return new SortingOrderListFragment();
        }

    }

    @Override
    public void initViews(View bindedView, Bundle savedInstanceState) {

        setTitle(getString(R.string.separate_operate_f_title));

        flags= 32;

        // The listener reads the checkbox state itself, so setChecked in initViewInfo also reports
        // to the presenter.
        this.mScanOnce.setOnCheckedChangeListener((buttonView1, isChecked) -> presenter.isScanOnce(mScanOnce.isChecked()));
        // The presenter gets the length of the button's current label, which refreshLightView
        // changes between its connect and break-off texts.
        this.mConnectBt.setOnClickListener(v -> presenter.deviceOpt(mConnectBt.getText().length(), null));
        this.mConnectMessage.setOnLongClickListener(v -> {
            // A long press on the message asks for device selection only when the button label has
            // exactly four characters.
            if (mConnectBt.getText().length() == 4) {
                presenter.selectDevice();
            }
            return true;
        });
        this.mBoxList.setOnItemClickListener((parent, view, position, id) -> {
            // When refreshBoxView has not run or gave an empty list, the click is passed with mode
            // 1, otherwise with mode 0; the position is passed unchanged.
            if(sortingOrders == null||sortingOrders.size()==0) {
                presenter.onItemClick(position, 1);
            }else {
                presenter.onItemClick(position, 0);
            }
        });
        this.mIvImage.setOnClickListener(v -> {
            mIvFullScreen.setVisibility(View.VISIBLE);
        });
        this.mIvFullScreen.setOnClickListener(v -> {
            mIvFullScreen.setVisibility(View.GONE);
        });
        // Runs last, after every listener is attached, so presenter callbacks made while parsing
        // find a fully wired view.
        presenter.parseBundleData(getPendingArguments());

    }

    @Override
    public void endSelf() {
        // Without a fragment manager the page is left as it is.
        if (getFragmentManager() != null) {
            forceStateNotSaved();
            // Source type 1 clears the whole back stack; any other source pops down to and
            // including the entry named "picking".
            if (sourceType == 1) {
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                getFragmentManager().popBackStack("picking", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

        }
    }

    @Override
    public void getSortingOrderToReturn(SortingOrderDetail sortingOrderDetail) {
        if(sortingOrderDetail==null||getFragmentManager()==null){
            return;
        }
        // The detail only reaches the filter page when a fragment tagged "tag36" is still in the
        // manager; otherwise the source type is just logged.
        SortingFilterFragment sortingFilterFragment=(SortingFilterFragment)getFragmentManager().findFragmentByTag("tag36");
        if(sortingFilterFragment!=null){
            sortingFilterFragment.setOrderDetail(sortingOrderDetail);
        }else {
            String type=sourceType==1?"来自电子分拣单":"来自批量分拣";
            FileLogger.logInfo(type);
        }
    }

    @Override
    public void goFragmentSafe(int requestCode, Bundle bundle) {
        // GOFRAGMENT requests are started with result code 1000, which is the only code
        // onActivityResult2 acts on.
        if (requestCode == GOFRAGMENT) {
            super.goFragmentForResult(requestCode, bundle, 1000);
        }else {
            super.goFragmentSafe(requestCode, bundle);
        }
    }

    @Override
    public void initViewInfo(boolean scanOnce, boolean enableImage, int sourceType, int extraAttributes) {
        // 位1：辅助单位模式；位2：显示第一行数量；位4：显示辅助单位
        assistUnitMode = ((extraAttributes & 0x01) == 0x01);
        if (assistUnitMode) {
            llnum1.setVisibility((extraAttributes & 0x02) == 0x02 ? View.VISIBLE : View.GONE);
            llAssistUnit.setVisibility((extraAttributes & 0x04) == 0x04 ? View.VISIBLE : View.GONE);
            llnum2.setVisibility(View.VISIBLE);
        } else {
            llnum1.setVisibility(View.VISIBLE);
            llAssistUnit.setVisibility(View.GONE);
            llnum2.setVisibility(View.GONE);
        }

        // Setting the checkbox fires its listener, so the presenter hears the scan-once value
        // back.
        this.mScanOnce.setChecked(scanOnce);
        this.mIvImage.setVisibility(enableImage ? View.VISIBLE : View.GONE);
        this.sourceType = sourceType;

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Bundle bundle) {
        super.onActivityResult2(requestCode, resultCode, bundle);
        FileLogger.logInfo("onFragmentResult :" + requestCode + "  resultCode: " + resultCode + "   resultBundle: " + bundle);

        // Only a result from the page opened with code 1000 and carrying a bundle is handled.
        if (1000 == requestCode && bundle != null) {
            int boxno = bundle.getInt("boxNo", -1);
            ArrayList<String> specIds = bundle.getStringArrayList("specIds");
            ArrayList<String> checkNums = bundle.getStringArrayList("checkNums");

            // A missing boxNo reads as -1 and is dropped; specIds and checkNums are passed as they
            // are and may be null.
            if (boxno != -1) {
                presenter.orderForceFinishAfter(boxno, specIds, checkNums);
            }
        }
    }


    @Override
    public boolean onBackPressed() {
        // Back first closes the full-screen image and is consumed; only then does normal back
        // handling run.
        if (mIvFullScreen.getVisibility() == View.VISIBLE) {
            mIvFullScreen.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so barcode events stop once the view is
        // gone.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // 2 个打印弹出窗显示时不处理扫码
        if (isPrintDialogShowing()) {
            return;
        }
        super.onEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case MENU_FORCE_FINISH:
                presenter.onClick(MENU_FORCE_FINISH, "");
                break;
            case MENU_INPUT:
                showBarcodeInputDialog();
                break;
            case MENU_REJECT:
                presenter.onClick(MENU_REJECT, "");
                break;
            // Id 1 is the other-information item added by setMenuData, and it is forwarded as
            // MENU_OTHER_INFO.
            case 1:
                presenter.onClick(MENU_OTHER_INFO, "");
                break;
        }
        // The base handler runs after every branch, including ids that matched none of the cases.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public void refreshBoxView(ArrayList<SortingOrder> sortingOrders) {
        // Switches to list mode: the goods, order and device panels are hidden and no box is
        // marked current.
        this.sortingOrders=new ArrayList<>();
        this.sortingOrders=sortingOrders;
        layoutGoodsInfo.setVisibility(View.GONE);
        layoutOrderInfo.setVisibility(View.GONE);
        mDevicePanel.setVisibility(View.GONE);
        boxAdapter.setItems(sortingOrders);
        boxAdapter.setCurrentSeq(-1);
    }

    @Override
    public void refreshLightView(int state, String msg) {
        // Unknown states change nothing. 300 and 301 both re-enable the button and hide the
        // progress bar, differing only in the label; 302 disables the button and shows progress.
        switch (state) {
            case 300:
                mConnectBt.setEnabled(true);
                mConnectBt.setText(getString(R.string.print_f_break_off));
                mConnectProgress.setVisibility(View.GONE);
                mConnectMessage.setText(String.valueOf(msg));
                break;
            case 301:
                mConnectBt.setEnabled(true);
                mConnectBt.setText(getString(R.string.print_f_connect_device));
                mConnectProgress.setVisibility(View.GONE);
                mConnectMessage.setText(String.valueOf(msg));
                break;
            case 302:
                mConnectBt.setEnabled(false);
                mConnectProgress.setVisibility(View.VISIBLE);
                mConnectMessage.setText(String.valueOf(msg));
                break;
        }
    }

    @Override
    public void setDevicePanel(int visibility) {
        this.mDevicePanel.setVisibility(visibility);
    }

    @Override
    public void setMenuData(boolean isTrialRejectEnable, boolean isForceFinishEnable) {
        // Barcode input and other information are always added; force finish and reject appear
        // only when their flag is set.
        optionsMenu.add(0, MENU_INPUT, 0, getString(R.string.p_barcode_input));
        if (isForceFinishEnable) {
            optionsMenu.add(0, MENU_FORCE_FINISH, 0, getString(R.string.p_force_completion)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        if (isTrialRejectEnable) {
            optionsMenu.add(0, MENU_REJECT, 0, getString(R.string.p_rejection_of_audit)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        optionsMenu.add(0, 1, 0, getString(R.string.p_other_message)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public void setText(int type, String value) {
        // Types other than LASTBOX and CHECKCOUNT are ignored.
        switch (type) {
            case LASTBOX:
                this.mOrderInfo.setText(value);
                break;
            case CHECKCOUNT:
                this.mCheckCount.setText(value);
                break;
        }
    }

    @Override
    public void showBatchPrintDialog(int id, ArrayList<SortingOrder> orders) {
        // Without a host activity no dialog is built and the presenter is not told about a close.
        if (getActivity() == null) {
            return;
        }

        this.batchPrintDialog = new BatchPrintDialog2(getActivity());
        // Closing the dialog by any means notifies the presenter, which resumes the flow after
        // printing.
        this.batchPrintDialog.setOnDismissListener(dialog -> presenter.afterBatchPrintDialogClose());
        this.batchPrintDialog.setSortingOrders(orders);
        this.batchPrintDialog.startPrinting();
    }

    @Override
    public void showBoxList(List<SortingOrder> sortingOrders) {
        // The first call creates and attaches the adapter; later calls only swap its items.
        if (this.boxAdapter == null) {
            this.boxAdapter = new SortingOrderAdapter(sortingOrders);
            this.mBoxList.setAdapter(this.boxAdapter);
        } else {
            this.boxAdapter.setItems(sortingOrders);
        }

    }

    @Override
    public void showCurBox(int boxNo, int position) {
        // position is a list position, while boxNo is the sequence handed to the adapter. Needs
        // boxAdapter created by showBoxList.
        this.mBoxList.setItemChecked(position, true);
        this.mBoxList.smoothScrollToPosition(position);
        this.boxAdapter.setCurrentSeq(boxNo);
        this.boxAdapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorCloseDialog() {
        new AlertDialog.Builder(getSelf())
                .setMessage(getString(R.string.batch_pick_f_recovery_task_failed))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                    // The dialog cannot be cancelled, so OK and ending the page is the only way
                    // out.
                    endSelf();
                }).setCancelable(false).create().show();
    }


    @Override
    public void showExamPrintDialog(int method, SortingOrder sortingOrder, ExamPrintType examPrintType, String examPrinter, boolean printCheck) {
        // Unlike the batch print dialog, there is no check for a missing activity here.
        this.examPrintDialog = new ExamPrintDialog(getActivity());
        this.examPrintDialog.setData(sortingOrder, examPrintType, examPrinter, printCheck);
        this.examPrintDialog.setOnDismissListener(dialog -> presenter.afterExamPrintDialogClose());
        this.examPrintDialog.showAndStart();
    }

    @Override
    public void showFinishGoodsOrderDialog(String msg) {
        this.alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.separate_operate_f_separate_goods_completed))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> alertDialog = null).show();
    }

    @Override
    public void showInfo(String msg, String goodsName, String goodsNum, String checkNum, String url, String stdUnitName, String eachCount, String assistUnitName) {
        this.mTvBoxNo.setText(msg);
        // A null or blank box number hides the view instead of showing an empty line.
        this.mTvBoxNo.setVisibility((msg == null || msg.trim().length() == 0) ? View.GONE : View.VISIBLE);
        this.mGoodsName.setText(goodsName);
        this.mGoodsNum.setText(goodsNum);
        this.mCheckCount.setText(checkNum);
        this.mTvUnitName.setText(stdUnitName);

        // The same image goes into the thumbnail and the full-screen view, so a thumbnail click
        // can show it large at once.
        ImageLoader.getInstance()
                .loadImage(getSelf(), url, mIvImage);
        ImageLoader.getInstance()
                .loadImage(getSelf(), url, mIvFullScreen);

        if (assistUnitMode) {
            this.tvAssistUnit.setText(assistUnitName);

            int assistUnitCount = 0;
            try {
                // A null, empty or non-numeric value throws inside the try and leaves the count at
                // 0; any fraction is cut off by intValue.
                assistUnitCount = new BigDecimal(goodsNum).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int assistCheckCount = 0;
            try {
                assistCheckCount = new BigDecimal(checkNum).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int enchStdUnitCount = 0;
            try {
                enchStdUnitCount = new BigDecimal(eachCount).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 已拣
            String pickCount;
            // Example: goodsNum "25" with eachCount "12" shows "2/1", that is 2 whole groups and 1
            // left. If eachCount is 0 or unreadable the result is "0/25", avoiding division by
            // zero.
            if (enchStdUnitCount != 0) {
                pickCount = (assistUnitCount / enchStdUnitCount) + "/" + (assistUnitCount % enchStdUnitCount);
            } else {
                pickCount = "0/" + assistUnitCount;
            }
            this.tvBoxGoodsCount.setText(pickCount);

            // 验货 同上
            String checkCount;
            // Uses the same split as the picked count, applied to the checked number.
            if (enchStdUnitCount != 0) {
                checkCount = (assistCheckCount / enchStdUnitCount) + "/" + (assistCheckCount % enchStdUnitCount);
            } else {
                checkCount = "0/" + assistCheckCount;
            }
            this.tvBoxCheckCount.setText(checkCount);
        }

    }

    @Override
    public void showLackMessageDialog(String msg, boolean isSupplyEnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getSelf())
                .setNegativeButton(getString(R.string.p_know), (dialog, position) -> endSelf())
                .setMessage(msg);
        // The second button, which asks the presenter for exam information, appears only when
        // supply is enabled.
        if (isSupplyEnable) {
            builder.setPositiveButton(getString(R.string.picking_separate_operate_f_go_examine_goods), (dialog, position) -> presenter.getExamMessage());
        }
        final Dialog promptDialog = builder.create();
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.show();
    }

    @Override
    public void showPromptDialog() {
        this.alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.p_prompt))
                .setMessage(getString(R.string.separate_operate_f_confirm_outstanding_order))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> alertDialog = null)
                .setNegativeButton(getString(R.string.p_simply_exit), (dialog, which) -> endSelf()).create();
        this.alertDialog.show();
    }

    @Override
    public void showRejectRetryDialog(String msg) {
        this.alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.p_error_prompt))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.p_retry), (dialog, which) -> {
                    // The dialog cannot be cancelled, so the only way out is retry, which calls
                    // rejectSortingOrder with 0.
                    presenter.rejectSortingOrder(0);
                }).setCancelable(false).create();
        this.alertDialog.show();
    }

    @Override
    public void showSelectDeviceDialog(List<LightDevice> deviceList) {
        ArrayAdapter<LightDevice> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, deviceList);
        this.alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.picking_separate_operate_f_shelf_selection))
                .setAdapter(arrayAdapter, (dialog, which) -> presenter.deviceOpt(0, deviceList.get(which)))
                .setOnDismissListener(dialog -> alertDialog = null).create();
        this.alertDialog.show();
    }

    @Override
    public void showUpdateSortingDialog(String msg, boolean showExit) {
        // With showExit, an exit button also removes the task before ending the page.
        // Otherwise retry is the only button.
        if (showExit) {
            this.alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.p_error_prompt))
                    .setMessage(msg)
                    .setPositiveButton(getString(R.string.p_retry), (dialog, which) -> presenter.selectRetry())
                    .setNegativeButton(getString(R.string.p_exit), (dialog, which) -> {
                        // The task is removed before endSelf pops the page.
                        presenter.removeTask();
                        endSelf();
                    }).setCancelable(false).setOnDismissListener(dialog -> alertDialog = null).create();
        } else {
            this.alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.p_error_prompt))
                    .setMessage(msg)
                    .setPositiveButton(getString(R.string.p_retry), (dialog, which) -> presenter.selectRetry()).setCancelable(false).setOnDismissListener(dialog -> alertDialog = null).create();
        }
        this.alertDialog.show();
    }

    private boolean isPrintDialogShowing() {
        // Each dialog field is null until its dialog is first shown, and the null checks cover
        // that.
        return (this.batchPrintDialog != null && this.batchPrintDialog.isShowing()) ||
                (this.examPrintDialog != null && this.examPrintDialog.isShowing());

    }

}
