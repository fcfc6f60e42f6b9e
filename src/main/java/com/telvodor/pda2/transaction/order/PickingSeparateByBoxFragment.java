/*
 * Runs the separate-by-box screen. Barcodes scanned through the `EventBus` go to the presenter,
 * which answers by showing one goods item's count and position or a grid of distribution cells.
 * The presenter also drives the submit, restart and retry buttons and the batch-print and
 * exam-print dialogs. When a print dialog closes, the fragment calls back into the presenter. The
 * scan handler skips input while `alertDialog` is showing, and `popExamPrintDialog` stores its
 * dialog there. `tableAdapter` is created only in `showTableGoodsInfo`, and `refreshTable` later
 * uses it to move the grid's selection.
 */
package com.telvodor.pda2.transaction.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.PickingSeparateAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.ExamPrintType;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.presenter.IPickingSeparateByBoxPresenter;
import com.telvodor.pda2.library.view.IPickingSeparateByBoxView;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog2;
import com.telvodor.pda2.ui.dialog.ExamPrintDialog;
import com.telvodor.pda2.ui.dialog.PickingSeparateDialog;
import com.telvodor.pda2.ui.widget.MGridView;

import app.util.EventBus;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PickingSeparateByBoxFragment extends BaseFragment2<IPickingSeparateByBoxPresenter> implements IPickingSeparateByBoxView {

  @BindView(R.id.tv_separate_goodsinfo)
  TextView tvGoodsInfo;
  @BindView(R.id.tv_separate_goodsnum)
  TextView tvGoodsNum;
  @BindView(R.id.tv_separate_distribute)
  TextView tvDistribute;
  @BindView(R.id.tv_separate_position)
  TextView tvPosition;
  @BindView(R.id.tv_separate_showposition)
  TextView tvShowPosition;
  @BindView(R.id.tv_separate_showgoodstype)
  TextView tvShowGoodsType;
  @BindView(R.id.btn_separate_submit)
  Button btnSubmit;
  @BindView(R.id.btn_separate_restart)
  Button btnRestart;
  @BindView(R.id.gv_separate_distribute)
  MGridView gvDistribute;
  @BindView(R.id.tv_separate_num_title)
  TextView tvNumTitle;
  @BindView(R.id.tv_separate_position_title)
  TextView tvPositionTitle;
  @BindView(R.id.tv_distribute_title)
  TextView tvDistributeTitle;

  /**
   * Assigned only in `showTableGoodsInfo`. `refreshTable` therefore needs the table to have been
   * shown first.
   */
  private PickingSeparateAdapter tableAdapter;

  @Override
  public int getIdentity() {
    return 73;
  }

  @Override
  public String getPresenterKey() {
    return "com.telvodor.pda2.presenter.presenter.order.PickingSeparateByBoxPresenter";
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_picking_separate_bybox;
  }

  @Override
  public void initViews(View v, Bundle savedInstanceState) {
    setTitle(getString(R.string.picking_separate_operate_f_title));
    // Listeners are set before the presenter reads the pending arguments, so any button state it
    // sets during `initWithArguments` is already wired.
    btnRestart.setOnClickListener(this::onRestartClick);
    btnSubmit.setOnClickListener(this::onSubmitClick);
    tvGoodsInfo.setOnClickListener(this::onGoodsInfoClick);

    presenter.initWithArguments(getPendingArguments());
  }

  private void onRestartClick(View v) {
    presenter.onRestartButtonClick();
  }

  private void onSubmitClick(View v) {
    // The cast to `String` picks the `onClick` overload that takes a `String` argument, which is
    // passed as null.
    presenter.onClick(FIELD_SUBMIT, (String) null);
  }

  @Override
  public void showSubmitButton(String title) {
    btnSubmit.setVisibility(View.VISIBLE);
    btnSubmit.setText(title);
  }

  @Override
  public void showRestartButton(boolean isShow) {
    if (isShow) {
      btnRestart.setVisibility(View.VISIBLE);
    } else {
      btnRestart.setVisibility(View.GONE);
    }
  }

  private void onGoodsInfoClick(View v) {
    presenter.onClick(FIELD_JUMP_ONE_GOODS, (String) null);
  }

  @Override
  public void showSummaryInfo(String taskName, String typeName) {
    // If either summary line is hidden, for example by `showTableGoodsInfo`, both are shown again
    // before their text is set.
    if (tvShowGoodsType.getVisibility() == View.GONE
            || tvShowPosition.getVisibility() == View.GONE) {
      tvShowPosition.setVisibility(View.VISIBLE);
      tvShowGoodsType.setVisibility(View.VISIBLE);
    }
    tvShowPosition.setText(taskName);
    tvShowGoodsType.setText(typeName);
  }

  @Override
  public void showTableGoodsInfo(List<String> mGoods, List<String> mGoodsNum, boolean isSinglePosition) {
    // The position row is hidden only for a single position. If this is false, the position row
    // keeps whatever visibility it had.
    if (isSinglePosition) {
      tvPosition.setVisibility(View.GONE);
      tvPositionTitle.setVisibility(View.GONE);
    }
    tvDistributeTitle.setVisibility(View.VISIBLE);
    tvDistribute.setVisibility(View.VISIBLE);
    gvDistribute.setVisibility(View.VISIBLE);
    tvGoodsNum.setVisibility(View.GONE);
    tvShowPosition.setVisibility(View.GONE);
    tvShowGoodsType.setVisibility(View.GONE);
    tvNumTitle.setVisibility(View.GONE);
    // The casts need the presenter to pass `ArrayList` instances; any other `List` type throws
    // `ClassCastException`. A new adapter is built each time, which drops the previous grid
    // selection.
    tableAdapter = new PickingSeparateAdapter(getActivity(), (ArrayList<String>) mGoods, (ArrayList<String>) mGoodsNum);
    gvDistribute.setAdapter(tableAdapter);
  }

  @Override
  public void showCurrentGoodsInfo(String goodsInfo, String goodsNum, String distribute, String position) {
    // This switches back from grid mode: it hides the distribution row and the grid, and restores
    // the quantity and position rows with their titles.
    tvDistribute.setVisibility(View.GONE);
    tvDistributeTitle.setVisibility(View.GONE);
    if (tvGoodsNum.getVisibility() == View.GONE
            || tvPosition.getVisibility() == View.GONE) {
      tvGoodsNum.setVisibility(View.VISIBLE);
      tvPosition.setVisibility(View.VISIBLE);
      tvNumTitle.setVisibility(View.VISIBLE);
      tvPositionTitle.setVisibility(View.VISIBLE);
    }
    if (gvDistribute.getVisibility() == View.VISIBLE) {
      gvDistribute.setVisibility(View.GONE);
    }
    tvGoodsInfo.setText(goodsInfo);
    tvGoodsNum.setText(goodsNum);
    tvDistribute.setText(distribute);
    tvPosition.setText(position);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_add_goods, menu);
    // `onCreateOptionsMenu` reuses the shared add-goods menu: three items are hidden, barcode
    // entry is shown, and the have-submitted item is relabelled to open the table-size dialog.
    menu.findItem(R.id.action_warehouse_select).setVisible(false);
    menu.findItem(R.id.action_done).setVisible(false);
    menu.findItem(R.id.action_reset).setVisible(false);
    menu.findItem(R.id.action_havesubmit_goods).setVisible(true).setTitle(getString(R.string.batch_pick_f_modify_table_size));
    menu.findItem(R.id.action_barcode_input).setVisible(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_barcode_input:
        showBarcodeInputDialog();
        return true;
      case R.id.action_havesubmit_goods:
        showTableSizeDialog();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * 弹出设置表格对话框
   */
  private void showTableSizeDialog() {
    // Each call builds a new dialog, and its confirm callback goes to `onTableSizeConfirmed`.
    PickingSeparateDialog dialog = new PickingSeparateDialog(getActivity());
    dialog.buildView();
    dialog.setCallback(this::onTableSizeConfirmed);
    dialog.show();
  }

  private void onTableSizeConfirmed(String row, String column) {
    hideKeyboard();
    // If either field is empty, a toast is shown and the presenter is not called. Otherwise the
    // values go to `presenter.setTable` as strings without being parsed here.
    if (StringUtils.isEmpty(row) || StringUtils.isEmpty(column)) {
      toast(getString(R.string.batch_pick_f_please_input_table_size));
    } else {
      presenter.setTable(row, column);
    }
  }

  @Override
  public void showBatchPrintDialog(List<SortingOrder> mSortingOrderList) {
    BatchPrintDialog2 batchPrintDialog = new BatchPrintDialog2(getActivity());
    // Printing starts at once. Dismissing the dialog calls `presenter.afterPrintFinished`.
    batchPrintDialog.setOnDismissListener(this::onBatchPrintDialogDismissed);
    batchPrintDialog.setSortingOrders(mSortingOrderList);
    batchPrintDialog.startPrinting();
  }

  private void onBatchPrintDialogDismissed(DialogInterface dialog) {
    presenter.afterPrintFinished();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registering here and unregistering in `onDestroyView` keeps scan events tied to the view's
    // lifetime.
    EventBus.getInstance().register(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getInstance().unregister(this);
  }

  @Override
  public void onEvent(BarcodeEvent event) {
    // While an exam print dialog or another alert is on screen, scans are dropped and never reach
    // the presenter.
    if (alertDialog != null && alertDialog.isShowing()) {
      return;
    }
    String code = event.barcode;
    // Null or empty barcodes are ignored.
    if (code == null || code.length() == 0) {
      return;
    }
    presenter.onScanBarcode(event.barcode);
  }

  @Override
  public void popExamPrintDialog(SortingOrder mCurrentOrder, ExamPrintType mExamPrintType, String title, boolean showBatch) {
    // The dialog is stored in `alertDialog` so that `onEvent` skips scans while it is visible.
    // Dismissing it calls `presenter.afterExamPrintDialogClose`.
    alertDialog = new ExamPrintDialog(getActivity());
    ((ExamPrintDialog) alertDialog).setData(mCurrentOrder, mExamPrintType, title, showBatch);
    alertDialog.setOnDismissListener(this::onExamPrintDialogDismissed);
    ((ExamPrintDialog) alertDialog).showAndStart();
  }

  private void onExamPrintDialogDismissed(DialogInterface dialog) {
    presenter.afterExamPrintDialogClose();
  }

  @Override
  public void refreshTable(int nextTableIndex) {
    // Moves the selection to `nextTableIndex` and redraws the grid.
    tableAdapter.setSelection(nextTableIndex, true);
    tableAdapter.notifyDataSetChanged();
  }

  @Override
  public void modifyTableColumn(int maxColumn) {
    // Changes only how many columns the grid lays out; the adapter's data stays the same.
    gvDistribute.setNumColumns(maxColumn);
  }

  @Override
  public void showView(int viewCode, boolean isShow) {
    int visibility = isShow ? View.VISIBLE : View.GONE;
    switch (viewCode) {
      // The restart button is reused as a Retry button. Its click listener is replaced, so from
      // then on it sends `FIELD_RETRY` instead of calling `onRestartButtonClick`. View codes other
      // than `FIELD_RETRY` are ignored.
      case FIELD_RETRY:
        btnRestart.setText(getString(R.string.p_retry));
        btnRestart.setVisibility(visibility);
        btnRestart.setOnClickListener(this::onRetryClick);
        break;

    }
  }

  private void onRetryClick(View view) {
    presenter.onClick(FIELD_RETRY, (String) null);
  }
}
