/*
 * Runs the by-basket examination screen for sorting orders and acts as the view for its presenter.
 * The presenter pushes state into the view through `initialValue` (a positional argument array),
 * `refreshView` type codes that show or hide the retry, next and printer controls, `setText`, and
 * `popDialog` ids for messages, default printer choice, exam results and batch printing. User
 * actions go back as `onClick` codes or dedicated presenter calls. The single-bag and whole-box
 * options are kept mutually exclusive and sent together through `setSetting`. The fragment is
 * registered with the event bus while its view exists.
 */
package com.telvodor.pda2.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.library.bean.Host;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.presenter.IBatchExamByBoxPresenter;
import com.telvodor.pda2.library.view.IBatchExamByBoxView;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog2;
import com.telvodor.zxing.ScanActivity;

import app.image.ImageLoader;
import app.util.EventBus;

import java.util.List;

public class BatchExamByBoxFragment extends BaseFragment2<IBatchExamByBoxPresenter> implements IBatchExamByBoxView {
    @BindView(R.id.sorting_goods_name)
    TextView mGoodsName;
    @BindView(R.id.tv_unit_name)
    TextView mTvUnitName;
    @BindView(R.id.sorting_goods_num)
    TextView mGoodsNum;
    @BindView(R.id.sorting_current_position)
    TextView mCurrentPosition;//货位
    @BindView(R.id.sorting_goods_kinds)
    TextView mGoodsKinds;//扫描总
    @BindView(R.id.sorting_finish_goods_kinds)
    TextView mFinishGoodsKinds;//完成扫描
    @BindView(R.id.tv_check_num)
    TextView mCheckCount;//已审货品数量
    @BindView(R.id.lv_printer_List)
    ListView mPcList;//打印机列表
    @BindView(R.id.btn_retry_print)
    Button mRetryBt;//重试
    @BindView(R.id.btn_next)
    Button mNextOrder;//下一单
    @BindView(R.id.tv_order_finish)
    TextView mTvOrderFinish;//已完成单数
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;//订单数量
    @BindView(R.id.bt_scan)
    Button mBtnScan;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.iv_fullscreen)
    ImageView mIvFullScreen;
    @BindView(R.id.rb_single_bag_exam)
    RadioButton mScanOnce;
    @BindView(R.id.rb_all_box_exam)
    RadioButton mRbAllBoxExam;

    /**
     * These mirror the two radio buttons. Each click handler clears the other flag, so at most one
     * is true.
     */
    private boolean scanOnce = false;
    private boolean allBoxExam = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sorting3;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.BatchExamByBoxPresenter";
    }

    @Override
    public void endSelf() {
        // Pops back to, and including, the entry named "picking". The null check skips this once
        // the fragment is no longer attached to a manager.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack("picking", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public int getIdentity() {
        return 0;
    }


    @Override
    public BaseFragment getPage(int pageId) {
        // Every page id returns a new order list fragment.
        return new SortingOrderListFragment();
    }

    @Override
    public void initialValue(Object... args) {
        // The array is positional and needs at least 11 entries: name, quantity, checked count,
        // position, scanned kinds, finished kinds, image URL (a String), show-image flag (a
        // non-null Boolean), order count, finished order count and unit name.
        mGoodsName.setText(String.valueOf(args[0]));
        mGoodsNum.setText(String.valueOf(args[1]));
        mCheckCount.setText(String.valueOf(args[2]));   //设置扫描数量
        mCurrentPosition.setText(String.valueOf(args[3]));      //设置当前货位
        mGoodsKinds.setText(String.valueOf(args[4]));   //设置扫描种类
        mFinishGoodsKinds.setText(String.valueOf(args[5])); //设置完成扫描的种类
        if ((boolean) args[7]) {
            mIvImage.setVisibility(View.VISIBLE);
            // The same image goes into the thumbnail and the full-screen view, so the larger view
            // already holds it when a tap shows it.
            ImageLoader.getInstance().loadImage(getSelf(), (String) args[6], mIvImage);
            ImageLoader.getInstance().loadImage(getSelf(), (String) args[6], mIvFullScreen);
        } else {
            mIvImage.setVisibility(View.GONE);
        }
        mTvOrderFinish.setVisibility(View.VISIBLE);
        mTvOrderNum.setVisibility(View.VISIBLE);
        // The kind counters are filled in above but hidden; the order counts are shown in their
        // place.
        mGoodsKinds.setVisibility(View.GONE);
        mFinishGoodsKinds.setVisibility(View.GONE);
        mTvOrderNum.setText(String.format(getString(R.string.examine_goods_operate_f_order_number), args[8]));
        mTvOrderFinish.setText(String.format(getString(R.string.examine_goods_operate_f_completed_order_number), args[9]));
        mTvUnitName.setText(String.valueOf(args[10]));
    }

    @Override
    public boolean onBackPressed() {
        // While the full-screen image is showing, Back only hides it and reports the event as
        // handled.
        if (mIvFullScreen.getVisibility() == View.VISIBLE) {
            mIvFullScreen.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Ids 1, 3, 4 and 5 must match `onOptionsItemSelected`. Details, force completion and
        // rejection become presenter codes 4, 5 and 6 with `false`, and 3 opens barcode entry.
        optionsMenu.add(Menu.NONE, 1, 0, getString(R.string.p_detail)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        optionsMenu.add(Menu.NONE, 3, 0, getString(R.string.p_barcode_input));
        optionsMenu.add(Menu.NONE, 4, 0, getString(R.string.p_force_completion)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        optionsMenu.add(Menu.NONE, 5, 0, getString(R.string.p_rejection_of_audit)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in `onViewCreated`, so the bus drops this fragment
        // whenever its view is destroyed.
        EventBus.getInstance().unregister(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 1:
                presenter.onClick(4, false);
                break;
            case 3:
                showBarcodeInputDialog();
                break;
            case 4:
                presenter.onClick(5, false);
                break;
            case 5:
                presenter.onClick(6, false);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        setTitle(getString(R.string.examine_goods_operate_f_sorting_by_basket));
        // The scan button stays hidden until `refreshView(100)` shows it.
        mBtnScan.setVisibility(View.GONE);
        mScanOnce.setOnClickListener(view -> onScanOnceClick(view));
        mRbAllBoxExam.setOnClickListener(view -> onAllBoxExamClick(view));
        mNextOrder.setOnClickListener(view -> onNextOrderClick(view));
        mRetryBt.setOnClickListener(view -> onRetryClick(view));
        mRetryBt.setOnLongClickListener(view -> onRetryLongClick(view));
        mGoodsName.setOnLongClickListener(view -> onGoodsNameLongClick(view));
        mBtnScan.setOnClickListener(view -> onScanClick(view));
        mIvImage.setOnClickListener(view -> onImageClick(view));
        mIvFullScreen.setOnClickListener(view -> onFullScreenClick(view));
        // Listeners are attached before the presenter is initialised, so state it pushes during
        // initialisation lands on wired views.
        presenter.initWithValue(getPendingArguments(), 0);
    }

    @Override
    public void popDialog(int dialogId, Object customObjArg) {
        switch (dialogId) {
            // Dialogs 5 and 6 are one shared message box. OK sends the same id back with `true`,
            // whereas the menu items for 5 and 6 send `false`.
            case 5:
            case 6:
                String content = String.valueOf(customObjArg);
                alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage(content)
                        .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onPopDialogConfirm(dialogId, dialog, which))
                        .setOnDismissListener(dialog -> onPopDialogDismiss(dialog))
                        .create();
                alertDialog.setCancelable(true);
                alertDialog.show();
                break;
            case 9:
                // For id 9 the argument is an Object array of a printer index (int) and a display
                // name. Confirming makes that index the default.
                Object[] setDefaultPrinterArgs = (Object[]) customObjArg;
                int index = (int) setDefaultPrinterArgs[0];
                String printerName = String.valueOf(setDefaultPrinterArgs[1]);
                AlertDialog dialog = new AlertDialog.Builder(getSelf())
                        .setMessage(printerName)
                        .setPositiveButton(getString(R.string.p_ok), (d, w) -> onDefaultPrinterConfirm(index, d, w))
                        .setNegativeButton(getString(R.string.p_cancel), null)
                        .setOnDismissListener(d -> onPrinterDialogDismiss(d))
                        .create();
                alertDialog = dialog;
                alertDialog.show();
                break;
            case 11:
                // The result lines are plain rows with no click listener. The dialog cannot be
                // cancelled, so the user must pick continue (`afterOrderExamFinished`) or retry
                // (`examErrorOrder`).
                alertDialog = new AlertDialog.Builder(getSelf())
                        .setTitle(getString(R.string.examine_goods_operate_f_examine_result))
                        .setPositiveButton(getString(R.string.p_continue), (d, w) -> onOrderExamFinishConfirm(d, w))
                        .setNegativeButton(getString(R.string.p_retry), (d, w) -> onExamErrorConfirm(d, w))
                        .setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_spinner_item,
                                (List<String>) customObjArg), null).create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case 100:
                // Printing starts as soon as the orders are set, and closing the dialog hands
                // control back through `afterBatchPrintDialogClose`.
                alertDialog = new BatchPrintDialog2(getActivity());
                alertDialog.setOnDismissListener(dialog1 -> onBatchPrintDismiss(dialog1));
                ((BatchPrintDialog2) alertDialog).setSortingOrders((List<SortingOrder>) customObjArg);
                ((BatchPrintDialog2) alertDialog).startPrinting();
                break;
            default:
                break;
        }

    }

    @Override
    public void refreshView(int type, Object args) {
        // 202 shows retry, 203 shows next, and 201 shows both plus the printer list when given a
        // Logistics. 205 hides retry, next and the list, and 100 shows scan, retry and next. Other
        // types are ignored.
        switch (type) {
            case 202:
                mRetryBt.setVisibility(View.VISIBLE);
                break;
            case 203:
                mNextOrder.setVisibility(View.VISIBLE);
                break;
            case 201:
                if (args instanceof Logistics){
                    showPrinterList((Logistics) args);
                }
                mRetryBt.setVisibility(View.VISIBLE);
                mNextOrder.setVisibility(View.VISIBLE);
                break;
            case 205:
                mNextOrder.setVisibility(View.GONE);
                mRetryBt.setVisibility(View.GONE);
                mPcList.setVisibility(View.GONE);
                break;
            case 100:
                mBtnScan.setVisibility(View.VISIBLE);
                mRetryBt.setVisibility(View.VISIBLE);
                mNextOrder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setText(int text, String string) {
        // Only key 7, the checked-goods count, is handled; other keys change nothing.
        switch (text) {
            case 7:
                mCheckCount.setText(string);
                break;
        }
    }

    private void showPrinterList(Logistics l) {
        mPcList.setVisibility(View.VISIBLE);
        // The Logistics is kept as the list's tag, so `setDefaultPrinter` can reach the same host
        // list later.
        mPcList.setTag(l);
        // A negative `def` means no default printer. Otherwise that host is flagged and its row
        // checked, so `onRetryClick` sends its index.
        if (l.def > -1) {
            l.ip_address_list.get(l.def).isDefaultPrinter = true;
        }
        mPcList.setAdapter(new ArrayAdapter<>(getSelf(),
                android.R.layout.simple_list_item_activated_1, l.ip_address_list));
        if (l.def > -1) {
            mPcList.setItemChecked(l.def, true);
        }
        // A long press sends the row position as a non-negative value with code 9.
        mPcList.setOnItemLongClickListener((parent, view, position, id) -> onPrinterLongClick(parent, view, position, id));
    }

    private void setDefaultPrinter(int index) {
        // The chosen index is sent as -(index + 1), so index 0 becomes -1 and index 2 becomes -3.
        // This never overlaps the non-negative positions sent with the same code by a long press.
        presenter.onClick(9, -(index + 1));
        Logistics logis = (Logistics) mPcList.getTag();
        int hosts = logis.ip_address_list.size();
        // Exactly one host ends up flagged, the one at `index`, and `def` is updated to match.
        for (int i = 0; i < hosts; i++) {
            Host h = logis.ip_address_list.get(i);
            h.isDefaultPrinter = (i == index);
        }
        logis.def = index;
        ((ArrayAdapter) mPcList.getAdapter()).notifyDataSetChanged();
        mPcList.setItemChecked(index, true);
    }

    private void onNextOrderClick(View view) {
        presenter.onNextButtonClickInExam();
    }

    private void onDefaultPrinterConfirm(int index, DialogInterface dialog, int which) { setDefaultPrinter(index); }


    private void onPrinterDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onPopDialogConfirm(int dialogId, DialogInterface dialog, int which) {
        presenter.onClick(dialogId, true);
    }


    private void onPopDialogDismiss(DialogInterface dialog) { alertDialog = null; }


    private void onBatchPrintDismiss(DialogInterface dialog) { presenter.afterBatchPrintDialogClose(); }

    private void onOrderExamFinishConfirm(DialogInterface dialog, int which) {
        presenter.afterOrderExamFinished();
    }

    private boolean onPrinterLongClick(AdapterView parent, View view, int position, long id) {
        presenter.onClick(9, position);
        return true;
    }

    private void onScanOnceClick(View view) {
        // The flag, not the radio button's own behaviour, sets the checked state, so a second
        // click unchecks the option. Turning it on clears the whole-box option.
        scanOnce = !scanOnce;
        mScanOnce.setChecked(scanOnce);
        if (scanOnce) {
            mRbAllBoxExam.setChecked(false);
            allBoxExam = false;
        }
        presenter.setSetting(mScanOnce.isChecked(), mRbAllBoxExam.isChecked());
    }

    private void onAllBoxExamClick(View view) {
        // Turning the whole-box option on is refused while the presenter reports single printing,
        // and the box is unchecked again. Turning it off is always allowed.
        if (!allBoxExam && presenter.isSinglePrint()) {
            toast(getString(R.string.examine_goods_operate_f_disable_single_print_prompt));
            mRbAllBoxExam.setChecked(false);
            return;
        }
        allBoxExam = !allBoxExam;
        mRbAllBoxExam.setChecked(allBoxExam);
        if (allBoxExam) {
            mScanOnce.setChecked(false);
            scanOnce = false;
        }
        presenter.setSetting(mScanOnce.isChecked(), mRbAllBoxExam.isChecked());
    }

    private void onRetryClick(View view) {
        // With no row checked, `ListView` reports `INVALID_POSITION` (-1); a long press sends -2
        // instead, so the two cases stay distinct.
        presenter.onRetryButtonClickInExam(mPcList.getCheckedItemPosition());
    }

    private boolean onRetryLongClick(View view) {
        presenter.onRetryButtonClickInExam(-2);
        return true;
    }

    private boolean onGoodsNameLongClick(View view) {
        // A long press on the goods name sends code 3 with 0.
        presenter.onClick(3, 0);
        return true;
    }

    private void onScanClick(View view) {
        // The scanner is started from the hosting activity with request code 51, so its result
        // arrives in the activity's result callback rather than here.
        Intent intent = new Intent(getSelf(), ScanActivity.class);
        ((Activity) getSelf()).startActivityForResult(intent, 51);
    }

    private void onImageClick(View view) {
        mIvFullScreen.setVisibility(View.VISIBLE);
    }

    private void onFullScreenClick(View view) {
        mIvFullScreen.setVisibility(View.GONE);
    }

    private void onExamErrorConfirm(DialogInterface dialog, int which) {
        presenter.examErrorOrder();
    }
}
