/*
 * Runs the batch picking and sorting screen. A top strip shows the goods to pick next, and a
 * ListView below shows boxes. That same ListView is later switched to lists of unfinished orders
 * or unfinished goods. The presenter receives the pending arguments in initViews and drives the
 * screen through the IPickingAndSeparateView callbacks. User actions (long press to skip, box
 * taps, menu items 1 to 3, dialog buttons) go back to it. Box taps reach the presenter only after
 * getFinishPickSepa(true). Print dialogs report their dismissal so the presenter can move on.
 * setMenuData must run before refreshMenu, which looks up the items it added by id. The fragment
 * stays registered on EventBus from onViewCreated until onDestroyView.
 */
package com.telvodor.pda2.transaction.order;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.PickAndSepFinishAdapter;
import com.telvodor.pda2.adapter.PickBoxAdapter;
import com.telvodor.pda2.adapter.SeparateBoxAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.ExamPrintType;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.presenter.IPickingAndSeparatePresenter;
import com.telvodor.pda2.library.view.IPickingAndSeparateView;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog2;
import com.telvodor.pda2.ui.dialog.ExamPrintDialog;

import app.util.EventBus;

import java.util.ArrayList;

public class PickingAndSeparateFragment extends BaseFragment2<IPickingAndSeparatePresenter> implements IPickingAndSeparateView {


    //取货
    @BindView(R.id.line_goods_info)
    LinearLayout lineLayout;
    @BindView(R.id.position_no)
    TextView positionNo;
    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.goods_count)
    TextView goodsCount;
    @BindView(R.id.check_count)
    TextView goodsCheck;

    //播种
    @BindView(R.id.box_title)
    TextView boxListTitle;
    @BindView(R.id.scan_once)
    CheckBox mScanOnce;

    @BindView(R.id.rela_remind)
    RelativeLayout relaLayout;

    @BindView(R.id.list_box)
    ListView boxList;

    //adapter
    private PickBoxAdapter unfinishedOrderAdapter;
    private PickAndSepFinishAdapter unfinishedGoodsAdapter;

    private SeparateBoxAdapter boxAdapter;

    /**
     * Starts false and is only changed by the presenter through getFinishPickSepa; it gates
     * box-list taps.
     */
    private boolean getFinishPickSepa = false;

    /**
     * 获取当前批次单是否完成
     *
     * @param getFinish 当前批次单是否完成
     */
    @Override
    public void getFinishPickSepa(boolean getFinish) {
        // Despite its name, this only stores the presenter's flag and returns nothing.
        getFinishPickSepa = getFinish;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.picking_separate_operate_f_title));
        flags = 32;

        Bundle arguments = getPendingArguments();
        // The presenter gets its arguments before any listener is wired.
        presenter.initWithData(arguments);

        // A long press on the goods strip asks whether to skip the current goods; returning true
        // consumes the long press.
        lineLayout.setOnLongClickListener(v -> onLineLayoutLongClick(v));

        boxList.setOnItemClickListener(
                (parent, itemView, position, id) -> onBoxItemClick(parent, itemView, position, id));
    }

    private boolean onLineLayoutLongClick(View v) {
        showSkipGoodsDialog();
        return true;
    }

    private void onBoxItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until the presenter reports the batch finished; for example, a tap
        // during picking does nothing.
        if (getFinishPickSepa) {
            presenter.boxlistItemClick(position);
        }
    }

    @Override
    public void refreshPickingView(boolean isPicking) {
        if (isPicking) {
            // Grey marks picking in progress, light blue marks the other state.
            lineLayout.setBackgroundColor(Color.parseColor("#b7b7b7"));
        } else {
            lineLayout.setBackgroundColor(Color.parseColor("#78d0f3"));
        }
    }

    @Override
    public void refreshSeparateView(int boxId) {
        // boxAdapter must already exist from showBoxList. boxId is used as a list position, which
        // is checked and then scrolled to.
        boxAdapter.notifyDataSetChanged();
        boxList.setItemChecked(boxId, true);
        boxList.smoothScrollToPosition(boxId);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The ids 1 to 3 are the items added in setMenuData; each handled case falls through
            // to return true, and any other id goes to the base class.
            case 1:
                showBarcodeInputDialog();
                break;
            case 2:
                presenter.selectRejectExamine();
                break;
            case 3:
                presenter.showSkipGoodsList();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void refreshMenu(boolean needSepa) {
        // Items 1 and 2 are always hidden; item 3 stays visible only when needSepa is true.
        // findItem returns null if setMenuData has not run.
        optionsMenu.findItem(1).setVisible(false);
        optionsMenu.findItem(2).setVisible(false);
        if (!needSepa) {
            optionsMenu.findItem(3).setVisible(false);
        }
    }

    @Override
    public void showPickingInfo(String positionNo, String goodsName, String goodsCount,
                                String goodsCheck) {
        this.positionNo.setText(positionNo);
        this.goodsName.setText(goodsName);
        this.goodsCount.setText(goodsCount);
        this.goodsCheck.setText(goodsCheck);
    }

    @Override
    public void showExamPrintDialog(int reason, SortingOrder sortingOrder,
                                    ExamPrintType mExamPrintType, String mPrintNum,
                                    boolean mEnterRejectMode) {
        ExamPrintDialog examPrintDialog = new ExamPrintDialog(getActivity());
        // The dialog is kept in alertDialog, replacing any earlier reference held there.
        alertDialog = examPrintDialog;
        examPrintDialog.setData(sortingOrder, mExamPrintType, mPrintNum, mEnterRejectMode);
        // The dismiss listener is attached before showAndStart, so closing the dialog always
        // reaches afterExamPrintDialogClose.
        examPrintDialog.setOnDismissListener(dialog -> onExamPrintDismiss(dialog));
        examPrintDialog.showAndStart();
    }

    private void onExamPrintDismiss(DialogInterface dialog) {
        presenter.afterExamPrintDialogClose();
    }

    @Override
    public void showBatchPrintDialog(int type, ArrayList<SortingOrder> sortingOrders) {
        BatchPrintDialog2 batchPrintDialog = new BatchPrintDialog2(getActivity());
        alertDialog = batchPrintDialog;
        // The listener is attached and the orders are set before printing starts; dismissal calls
        // afterBatchPrintDialogClose.
        batchPrintDialog.setOnDismissListener(dialog -> onBatchPrintDismiss(dialog));
        batchPrintDialog.setSortingOrders(sortingOrders);
        batchPrintDialog.startPrinting();
    }

    private void onBatchPrintDismiss(DialogInterface dialog) {
        presenter.afterBatchPrintDialogClose();
    }

    @Override
    public void showBoxList(ArrayList<Goods> goodsList) {
        // The first call creates the box adapter and attaches it to the list; later calls only
        // replace its items.
        if (boxAdapter != null) {
            boxAdapter.setItems(goodsList);
        } else {
            boxAdapter = new SeparateBoxAdapter(goodsList);
            boxList.setAdapter(boxAdapter);
        }
    }

    @Override
    public void showUnFinishOrderList(ArrayList<SortingOrder> unFinishList) {
        // Hides the pick strip and the reminder row, and shows unfinished orders in the box list.
        lineLayout.setVisibility(View.GONE);
        relaLayout.setVisibility(View.GONE);
        if (unfinishedOrderAdapter != null) {
            unfinishedOrderAdapter.setItems(unFinishList);
        } else {
            unfinishedOrderAdapter = new PickBoxAdapter(unFinishList);
            boxList.setAdapter(unfinishedOrderAdapter);
        }
    }

    @Override
    public void showUnFinishGoodsList(int type, ArrayList<Goods> unFinishGoodsList) {
        lineLayout.setVisibility(View.GONE);
        relaLayout.setVisibility(View.GONE);
        if (unfinishedGoodsAdapter != null) {
            unfinishedGoodsAdapter.setItems(unFinishGoodsList);
            // The info type is reapplied on every call, so the same adapter can switch display
            // type.
            unfinishedGoodsAdapter.setInfoType2(type);
        } else {
            unfinishedGoodsAdapter = new PickAndSepFinishAdapter(unFinishGoodsList);
            unfinishedGoodsAdapter.setInfoType2(type);
            boxList.setAdapter(unfinishedGoodsAdapter);
        }
    }

    @Override
    public void showPromptDialog() {
        // OK only clears alertDialog and keeps the page open; the second button ends the page
        // through endSelf.
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.p_prompt))
                .setMessage(
                        getString(R.string.separate_operate_f_confirm_outstanding_order)).setPositiveButton(
                        getString(R.string.p_ok), (dialog, which) -> onPromptPositive(dialog, which))
                .setNegativeButton(getString(R.string.p_simply_exit),
                        (dialog, which) -> onPromptNegative(dialog, which)).show();
    }

    private void onPromptPositive(DialogInterface dialog, int which) {
        alertDialog = null;
    }

    private void onPromptNegative(DialogInterface dialog, int which) {
        endSelf();
    }

    @Override
    public void showRetryDialog(int retry_time, String errMsg) {
        // The dialog cannot be cancelled, so OK is the only way out. retry_time is captured and
        // passed back to onConfirmClick.
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.p_retry))
                .setMessage(errMsg)
                .setPositiveButton(getString(R.string.p_ok),
                        (dialog, which) -> onRetryConfirm(retry_time, dialog, which))
                .setCancelable(false)
                .show();
    }

    private void onRetryConfirm(int retry_time, DialogInterface dialog, int which) {
        presenter.onConfirmClick(retry_time);
    }

    @Override
    public void selectScanOnce(boolean scanOnce) {
        // The checkbox shows the presenter's scan-once choice and is made unclickable so a tap
        // cannot change it.
        mScanOnce.setChecked(scanOnce);
        mScanOnce.setClickable(false);
    }

    @Override
    public void setMenuData() {
        // Items go into Menu.NONE with fixed ids 1, 2 and 3, which onOptionsItemSelected and
        // refreshMenu depend on.
        optionsMenu.add(Menu.NONE, 1, 0, getString(R.string.p_barcode_input));
        optionsMenu.add(Menu.NONE, 2, 0, getString(R.string.p_rejection_of_audit));
        optionsMenu.add(Menu.NONE, 3, 0, getString(R.string.picking_separate_operate_f_skip_goods_list));
    }

    @Override
    public int getIdentity() {
        return 87;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.order.PickingAndSeparatePresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_picking_and_separate;
    }

    public void showSkipGoodsDialog() {
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.batch_pick_f_skip))
                .setMessage(getString(R.string.picking_separate_operate_f_sure_skip_current_goods))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onSkipConfirm(dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), (dialog, which) -> onSkipCancel(dialog, which))
                .show();
    }

    private void onSkipConfirm(DialogInterface dialog, int which) {
        // Confirming sends the skip request to the presenter.
        presenter.onLongClickSkipTheGoods();
    }

    private void onSkipCancel(DialogInterface dialog, int which) {
        // Cancel closes the dialog through the alertDialog field, which showSkipGoodsDialog set to
        // this dialog.
        alertDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public MVPFragmentView getPage(int index) {
        // The index is ignored; every index gives a new PickAndSepaGoodsFragment.
        return new PickAndSepaGoodsFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }
}
