/*
 * Drives a batch goods-examination screen in which each tap, long press and menu choice goes to
 * the presenter as presenter.onClick(code, arg), and the presenter's updates return through
 * initialValue, refreshView, setText and popDialog. initViews wires every listener before calling
 * presenter.initWithValue, so any reply that arrives during that call already finds working
 * controls. The two radio flags are state kept only in this class, while the printer list keeps
 * its Logistics object in the list's tag so that setDefaultPrinter can update it later. EventBus
 * registration follows the view's lifetime, from onViewCreated to onDestroyView.
 */
package com.telvodor.pda2.transaction.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog2;
import com.telvodor.pda2.ui.fragment.SortingOrderListFragment;
import com.telvodor.pda2.ui.widget.ExpandableTextView;
import com.telvodor.pda2.ui.widget.MyListView;
import com.telvodor.zxing.ScanActivity;

import app.image.ImageLoader;
import app.util.EventBus;

import java.util.List;

/**
 * The screen is built from fragment_sorting3 and reports identity 56; every numeric code it sends
 * to the presenter or receives from it is a literal that must agree with the presenter side.
 */
@SuppressLint("NonConstantResourceId")
public class BatchExamFragment extends BaseFragment {
    @BindView(R.id.goods_name)
    ExpandableTextView mGoodsName;
    @BindView(R.id.goods_count)
    TextView mGoodsNum;
    @BindView(R.id.check_count)
    TextView mCheckCount;
    @BindView(R.id.current_position)
    TextView mCurrentPosition;
    @BindView(R.id.goods_kinds)
    TextView mGoodsKinds;
    @BindView(R.id.finish_kinds)
    TextView mFinishGoodsKinds;
    @BindView(R.id.rb_scan_once)
    RadioButton mScanOnce;
    @BindView(R.id.rb_all_box_exam)
    RadioButton mRbAllBoxExam;
    @BindView(R.id.retry)
    Button mRetryBt;
    @BindView(R.id.next_order)
    Button mNextOrder;
    @BindView(R.id.pc_list)
    MyListView mPcList;
    @BindView(R.id.message)
    TextView mConnectMessage;
    @BindView(R.id.connect_bt)
    Button mConnectBt;
    @BindView(R.id.scan_bar)
    Button mScanBar;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.iv_full_screen)
    ImageView mIvFullScreen;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_order_finish)
    TextView mTvOrderFinish;
    @BindView(R.id.tv_unit_name)
    TextView mTvUnitName;
    @BindView(R.id.ll_num1)
    LinearLayout llNum1;
    @BindView(R.id.ll_num2)
    LinearLayout llNum2;
    @BindView(R.id.ll_assist_unit)
    LinearLayout llAssistUnit;
    @BindView(R.id.tv_box_goods_count)
    TextView tvBoxGoodsCount;
    @BindView(R.id.tv_box_check_count)
    TextView tvBoxCheckCount;
    @BindView(R.id.tv_assist_unit)
    TextView tvAssistUnit ;


    /**
     * A RadioButton cannot be unchecked by tapping it again, so these flags hold the real state
     * and the click handlers set each button from them, which lets a second tap clear it.
     */
    private boolean scanOnceChecked = false;
    private boolean allBoxExamChecked = false;


    @Override
    public void initViews(View view, Bundle bundle) {
        setTitle(getString(R.string.examine_goods_operate_f_title));
        mScanBar.setVisibility(View.GONE);
        mScanOnce.setOnClickListener(this::onScanOnceClick);
        mRbAllBoxExam.setOnClickListener(this::onAllBoxExamClick);
        mNextOrder.setOnClickListener(this::onNextOrderClick);
        mRetryBt.setOnClickListener(this::onRetryClick);
        mConnectBt.setOnClickListener(this::onConnectClick);
        mRetryBt.setOnLongClickListener(this::onRetryLongClick);
        mGoodsName.setOnLongClickListener(this::onGoodsNameLongClick);
        mConnectMessage.setOnLongClickListener(this::onConnectMessageLongClick);
        this.mScanBar.setOnClickListener(this::onScanBarClick);
        this.mIvImage.setOnClickListener(this::showFullScreenImage);
        this.mIvFullScreen.setOnClickListener(this::hideFullScreenImage);
        // Called last so that the first values the presenter pushes land on views whose listeners
        // are already attached.
        presenter.initWithValue(getExtraArgs(), 0);
    }

    private boolean onGoodsNameLongClick(View view) {
        presenter.onClick(32, 0);
        return true;
    }

    private boolean onConnectMessageLongClick(View view) {
        presenter.onClick(501, null);
        return true;
    }


    private boolean onRetryLongClick(View view) {
        // A long press on retry sends -2 under the same code 27 that a short press uses, a value
        // that no checked row position can take.
        presenter.onClick(27, -2);
        return true;
    }

    private void onConnectClick(View view) {
        // Only the length of the button label is sent, so the presenter can tell an empty label
        // (0) from a non-empty one without reading the text itself.
        presenter.onClick(500, mConnectBt.getText().length());
    }

    private void onRetryClick(View view) {
        // Sends the row that is checked in the printer list, which is the ListView invalid
        // position when no row has been checked.
        presenter.onClick(27, mPcList.getCheckedItemPosition());
    }

    private void onNextOrderClick(View view) {
        presenter.onClick(26, null);
    }

    /**
     * Turning this option on clears scan-once, while turning it off leaves scan-once unchanged.
     * Example: with scan-once on, a tap here sends (22, false) and then (23, true).
     */
    private void onAllBoxExamClick(View view) {
        allBoxExamChecked = !allBoxExamChecked;
        mRbAllBoxExam.setChecked(allBoxExamChecked);
        if (allBoxExamChecked) {
            mScanOnce.setChecked(false);
            scanOnceChecked = false;
        }
        // Both states are always sent as a pair, in the order 22 then 23, so the presenter never
        // sees one option updated without the other.
        presenter.onClick(22, mScanOnce.isChecked());
        presenter.onClick(23, mRbAllBoxExam.isChecked());
    }

    /**
     * The mirror of onAllBoxExamClick: turning scan-once on clears all-box, and both flags are
     * then reported.
     */
    private void onScanOnceClick(View view) {
        scanOnceChecked = !scanOnceChecked;
        mScanOnce.setChecked(scanOnceChecked);
        if (scanOnceChecked) {
            mRbAllBoxExam.setChecked(false);
            allBoxExamChecked = false;
        }
        presenter.onClick(22, mScanOnce.isChecked());
        presenter.onClick(23, mRbAllBoxExam.isChecked());
    }


    /**
     * lo.def is the index of the default printer, and -1 or lower means there is none; the
     * Logistics object goes into the list's tag so that setDefaultPrinter can reach it later.
     */
    private void showPrinterList(Logistics lo) {
        mPcList.setVisibility(View.VISIBLE);
        mPcList.setTag(lo);

        if (lo.def > -1) {
            // The default flag is set on the item before the adapter is built, so the first
            // rendering of the list already sees it.
            lo.ip_address_list.get(lo.def).isDefaultPrinter = true;
        }

        mPcList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, lo.ip_address_list));

        if (lo.def > -1) {
            // The list uses the activated row layout, so checking the default row highlights it.
            mPcList.setItemChecked(lo.def, true);
        }

        // A long press sends the row position, which is zero or greater, under code 29; the
        // presenter is then expected to ask for confirmation through popDialog case 29.
        mPcList.setOnItemLongClickListener((parent, view, position, id) -> onPrinterLongClick(parent, view, position, id));
    }

    private boolean onPrinterLongClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onClick(29, position);
        return true;
    }



    //设置默认打印机
    private void setDefaultPrinter(int host_id) {
        //把默认打印机host_id传过去
        presenter.onClick(29, -(host_id + 1));

        // The presenter call above encodes the host as -(host_id + 1), so host 0 becomes -1 and
        // host 2 becomes -3, which keeps it apart from the non-negative positions that a long
        // press sends under the same code 29.
        Logistics lg = (Logistics) mPcList.getTag();
        // Exactly one item ends up flagged as default, namely the one at host_id, and every other
        // item's flag is cleared.
        for (int i = 0, len = lg.ip_address_list.size(); i < len; i++) {
            lg.ip_address_list.get(i).isDefaultPrinter = i == host_id;
        }
        // def is updated as well, so the cached Logistics stays consistent with the flags if the
        // list is shown again.
        lg.def = host_id;

        ((ArrayAdapter) mPcList.getAdapter()).notifyDataSetChanged();
        // The adapter is refreshed before the row is checked, so the highlight falls on the
        // rebuilt row.
        mPcList.setItemChecked(host_id, true);
    }

    @Override
    public void refreshView(int interact_action, Object data) {
        // Action codes other than the ones listed are ignored, and each listed case only shows or
        // hides controls except 201, which can also build the printer list.
        switch (interact_action) {
            case 100:
                mScanBar.setVisibility(View.VISIBLE);
                mRetryBt.setVisibility(View.VISIBLE);
                mNextOrder.setVisibility(View.VISIBLE);
                break;
            case 202:
                mRetryBt.setVisibility(View.VISIBLE);
                break;
            case 203:
                mNextOrder.setVisibility(View.VISIBLE);
                break;
            case 205:
                mNextOrder.setVisibility(View.GONE);
                mRetryBt.setVisibility(View.GONE);
                // Hiding the printer list does not clear its tag or adapter, so an earlier
                // Logistics object stays attached.
                mPcList.setVisibility(View.GONE);

                break;
            case 201:
                // The printer list is built only when data is a Logistics object, but retry and
                // next-order are shown in either case.
                if (data instanceof Logistics) {
                    showPrinterList((Logistics)data);
                }
                mRetryBt.setVisibility(View.VISIBLE);
                mNextOrder.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void showFullScreenImage(View view) {
        this.mIvFullScreen.setVisibility(View.VISIBLE);
    }

    private void hideFullScreenImage(View view) {
        this.mIvFullScreen.setVisibility(View.GONE);
    }

    private void onScanBarClick(View view) {
        Intent intent = new Intent(getContext(), ScanActivity.class);
        ((Activity) getContext()).startActivityForResult(intent, 51);
    }

    @Override
    public void initialValue(Object... args) {
        // The arguments are positional and indices 0 to 15 are read; a wrong type at any cast
        // index, or fewer arguments, throws here.
        mGoodsName.setText(String.valueOf(args[0]));
        mGoodsNum.setText(String.valueOf(args[1]));
        mCheckCount.setText(String.valueOf(args[2]));
        mCurrentPosition.setText(String.valueOf(args[3]));
        mGoodsKinds.setText(String.valueOf(args[4]));
        mFinishGoodsKinds.setText(String.valueOf(args[5]));
        // The image URL in args[6] is loaded into both the thumbnail and the full-screen view, so
        // tapping the thumbnail needs no second load.
        if ((Boolean) args[7]) {
            mIvImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(getSelf(), (String) args[6], mIvImage);
            ImageLoader.getInstance().loadImage(getSelf(), (String) args[6], mIvFullScreen);
        } else {
            mIvImage.setVisibility(View.GONE);
        }
        // A nonzero order count in args[8] switches the counters from goods kinds to order totals,
        // and args[9] supplies the completed count.
        if ((Integer) args[8] != 0) {
            mTvOrderFinish.setVisibility(View.VISIBLE);
            mTvOrderNum.setVisibility(View.VISIBLE);
            mGoodsKinds.setVisibility(View.GONE);
            mFinishGoodsKinds.setVisibility(View.GONE);
            mTvOrderNum.setText(String.format(getString(R.string.examine_goods_operate_f_order_number), args[8]));
            mTvOrderFinish.setText(String.format(getString(R.string.examine_goods_operate_f_completed_order_number), args[9]));
        } else {
            mTvOrderFinish.setVisibility(View.GONE);
            mTvOrderNum.setVisibility(View.GONE);
            mGoodsKinds.setVisibility(View.VISIBLE);
            mFinishGoodsKinds.setVisibility(View.VISIBLE);
        }
        mRbAllBoxExam.setVisibility((boolean)args[10] ? View.VISIBLE : View.GONE);
        mTvUnitName.setText(String.valueOf(args[11]));

        // Bit 1 of args[15] turns on the box and assist section, after which bit 2 shows llNum1
        // and bit 4 shows the assist unit. Example: flag 5 hides llNum1, shows the assist unit and
        // shows llNum2, while flag 6 has bit 1 clear and falls to the else branch whatever bits 2
        // and 4 say.
        int flag = (int) args[15];
        int bit = flag & 1;
        if (bit == 1) {
            bit = flag & 2;
            if (bit == 2) {
                llNum1.setVisibility(View.VISIBLE);
            } else {
                llNum1.setVisibility(View.GONE);
            }

            bit = flag & 4;
            if (bit == 4) {
                llAssistUnit.setVisibility(View.VISIBLE);
            } else {
                llAssistUnit.setVisibility(View.GONE);
            }
            llNum2.setVisibility(View.VISIBLE);
            // args[12] to args[14] are cast rather than passed through String.valueOf, so each
            // must be a String or null.
            tvAssistUnit.setText((String) args[14]);
            tvBoxGoodsCount.setText((String)args[12]);
            tvBoxCheckCount.setText((String)args[13]);
        } else {
            llNum1.setVisibility(View.VISIBLE);
            llAssistUnit.setVisibility(View.GONE);
            llNum2.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // When the full-screen image is open, back closes it and the press is consumed instead of
        // leaving the screen.
        if(this.mIvFullScreen.getVisibility() ==View.VISIBLE){
            this.mIvFullScreen.setVisibility(View.GONE);
            return  true;
        }
        return  super.onBackPressed();
    }

    @Override
    public void setText(int type, String text) {
        // Only types 24 (title) and 23 (check count) are handled, and any other type is ignored.
        switch (type) {
            case 24:
                setTitle(text);
                break;
            case 23:
                mCheckCount.setText(text);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register call in onViewCreated, so events stop once
        // the views they would touch are gone.
        EventBus.getInstance().unregister(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Menu ids 4 and 5 send false under codes 31 and 54, and the confirm dialog in
                // popDialog sends the same codes with true.
                presenter.onClick(19, null);
                break;
            case 3:
                showBarcodeInputDialog();
                break;
            case 4:
                presenter.onClick(31, false);
                break;
            case 5:
                presenter.onClick(54, false);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setMenuData(Object... args) {
        // Item ids 1, 3, 4 and 5 must match the cases in onOptionsItemSelected.
        optionsMenu.add(0, 1, 0, getString(R.string.p_detail)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        optionsMenu.add(0, 3, 0, getString(R.string.p_barcode_input));
        optionsMenu.add(0, 4, 0, getString(R.string.p_force_completion)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        optionsMenu.add(0, 5, 0, getString(R.string.p_rejection_of_audit)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public void endSelf() {
        if (getFragmentManager() != null) {
            // Pops back to the back-stack entry named "picking" and removes that entry too because
            // of the inclusive flag; nothing happens when the fragment has no manager.
            getFragmentManager().popBackStack("picking", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public BaseFragment findPage(int page) {
        // The page argument is not read, so every request yields a new SortingOrderListFragment.
        return new SortingOrderListFragment();
    }

    private void onDialogConfirmed(int dialogCode, DialogInterface dialogInterface, int i) {
        // Only the OK button reaches this method, so true means the user confirmed.
        presenter.onClick(dialogCode, true);
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        // Clearing the field on dismissal means that a later popDialog does not hold on to a
        // dialog that has already closed.
        dialog = null;
    }

    private void onListDialogDismissed(int dialogCode, DialogInterface dialogInterface) {
        // Dismissing the batch print dialog reports a fixed value of 1 under the dialog's code.
        presenter.onClick(dialogCode, 1);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_sorting3;
    }

    @Override
    public int getIndentity() {
        return 56;
    }

    @Override
    public void popDialog(int dialogCode, Object data) {
        switch (dialogCode) {
            // data is expected to be an Object array holding the host id at index 0 and the
            // address text at index 1; only OK goes on to setDefaultPrinter.
            case 29:
                final Object[] printer = (Object[]) data;
                final int host_id = (int) printer[0];
                final String ip_address = String.valueOf(printer[1]);
                this.dialog = new AlertDialog.Builder(getContext())
                        .setMessage(ip_address)
                        .setPositiveButton(getString(R.string.p_ok), (dialogInterface, i) -> onSetDefaultPrinterConfirmed(host_id, dialogInterface, i))
                        .setNegativeButton(getString(R.string.p_cancel), null)
                        .setOnDismissListener(this::onPrinterDialogDismissed)
                        .create();
                this.dialog.show();
                break;
            case 100:
                // The dialog receives the list passed in data and starts printing at once, and its
                // dismissal reports back through onListDialogDismissed with code 100.
                this.dialog = new BatchPrintDialog2(getActivity());
                this.dialog.setOnDismissListener(dialogInterface -> onListDialogDismissed(100, dialogInterface));
                ((BatchPrintDialog2) this.dialog).setSortingOrders((List) data);
                ((BatchPrintDialog2) this.dialog).startPrinting();
                break;
            case 31:
            case 54:
                final String content = String.valueOf(data);
                // Inside this method, dialogCode is the int parameter, not the field. The lambda
                // therefore sends 31 or 54 back to the presenter.
                this.dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(content)
                        .setPositiveButton(getString(R.string.p_ok), (dialogInterface, i) -> onDialogConfirmed(dialogCode, dialogInterface, i))
                        .setOnDismissListener(this::onDialogDismissed)
                        .create();
                // The dialog can be dismissed without pressing OK, in which case nothing is sent
                // to the presenter.
                this.dialog.setCancelable(true);
                this.dialog.show();
                break;
            default:
                // Codes not handled here fall through to the base fragment's dialog handling.
                super.popDialog(dialogCode, data);
        }
    }

    private void onSetDefaultPrinterConfirmed(int host_id, DialogInterface dialogInterface, int i) {
        // The confirmation lambda captured host_id from the dialog's data, so the id used here is
        // the one the dialog showed.
        setDefaultPrinter(host_id);
    }

    private void onPrinterDialogDismissed(DialogInterface dialogInterface) {
        dialog = null;
    }
}
