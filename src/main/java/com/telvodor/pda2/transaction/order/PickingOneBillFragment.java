/*
 * Runs the pick-by-bill screen. It lists goods in an adapter whose display follows the presenter's
 * picking settings, and it forwards taps, long taps, menu choices and panel buttons to the
 * presenter as action codes. The presenter drives the view back through these interface methods:
 * it switches between the task panel and the picking panel, shows the position guide, refreshes
 * the list and opens the confirm dialog. The `taskPanelShown` flag is set only by
 * `showPickingTaskView`. While it is true, the other-info and barcode-input menu items do nothing.
 */
package com.telvodor.pda2.transaction.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.adapter.PickingOneBillAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IPickingOneBillPresenter;
import com.telvodor.pda2.library.view.IPickingOneBillView;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.activity.PickingOneBillSettingActivity;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import java.util.List;

/**
 * Inherits list, dialog and menu handling from `BaseGoodsListFragment`, and adds the task panel,
 * the position guide and a settings screen.
 */
public class PickingOneBillFragment extends BaseGoodsListFragment<IPickingOneBillPresenter> implements IPickingOneBillView {

  @BindView(R.id.ll_position)
  LinearLayout llPosition;
  @BindView(R.id.tv_current_position)
  TextView tvCurrentPosition;
  @BindView(R.id.tv_next_position)
  TextView tvNextPosition;
  @BindView(R.id.ll_task_panel)
  LinearLayout mLlTaskpanel;
  @BindView(R.id.ll_picking_panel)
  LinearLayout mLlPickingPanel;
  @BindView(R.id.tv_task_detail)
  TextView mTvTaskDetail;
  @BindView(R.id.bt_continue_task)
  Button mBtContinueTask;
  @BindView(R.id.bt_new_task)
  Button mBtNewTask;
  @BindView(R.id.tv_delete)
  TextView mTvDelete;

  /**
   * Set only by `showPickingTaskView`. When true, `onOptionsItemSelected` consumes two menu items
   * without acting on them.
   */
  Boolean taskPanelShown = false;

  @Override
  public int getIdentity() {
    return 69;
  }

  @Override
  public String getPresenterKey() {
    return "com.telvodor.pda2.presenter.presenter.order.PickingOneBillPresenter";
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_picking_one_bill_goods_add;
  }

  @Override
  public ListBaseAdapter createAdapter() {
    // The adapter starts with no data and takes the current settings. It is refreshed with new
    // settings in `onActivityResult` after the settings screen returns OK.
    PickingOneBillAdapter adapter = new PickingOneBillAdapter(null, presenter.getPickingOneBillSetting());
    adapter.setOnItemClickListener(this::popGoodsNumEditDialog);
    adapter.setOnItemLongClickListener(this::handleGoodsLongClick);
    return adapter;
  }

  @Override
  public void initMenuItems(String title, boolean enabled) {
    super.initMenuItems(title, enabled);
    // `initMenuItems` hides reset, shows manual barcode entry and adds a settings item with id 1.
    optionsMenu.findItem(R.id.action_reset).setVisible(false);
    optionsMenu.findItem(R.id.action_barcode_input).setVisible(true);
    // settings entry, handled as item id 1 in onOptionsItemSelected
    optionsMenu.add(Menu.NONE, 1,
            Menu.NONE, getString(R.string.p_setting));
    // The have-submitted item is given a new title, and `onOptionsItemSelected` sends it to the
    // presenter as `MENU_OTHER_INFO`.
    MenuItem item = optionsMenu.findItem(R.id.action_havesubmit_goods);
    item.setVisible(true);
    item.setTitle(getString(R.string.transfer_billing_f_other_message));

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 matches the `startActivityForResult(intent, 0)` call for menu item 1. Any
    // other result, including a cancel, leaves the adapter's settings unchanged.
    if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
      // This cast holds because `createAdapter` always builds a `PickingOneBillAdapter`.
      PickingOneBillAdapter adapter = (PickingOneBillAdapter) this.adapter;
      adapter.setSettings(presenter.getPickingOneBillSetting());
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case 1:
        Intent intent = new Intent(getActivity(), PickingOneBillSettingActivity.class);
        startActivityForResult(intent, 0);
        return true;
      case R.id.action_havesubmit_goods:
        // The return value is still true, so the event counts as consumed and does not reach the
        // superclass.
        if (taskPanelShown) {
          return true;
        }
        presenter.onClick(MENU_OTHER_INFO, null);
        return true;
      case R.id.action_barcode_input:
        if (taskPanelShown) {
          return true;
        }
        showBarcodeInputDialog();
        return true;
      default:
        return super.onOptionsItemSelected(menuItem);
    }
  }

  @Override
  public void initViews(View v, Bundle savedInstanceState) {
    super.initViews(v, savedInstanceState);
    setTitle(getString(R.string.picking_one_bill_f_title));
    // Starts at 12, the same value that `reset` restores through `setText(1, "12")`. Keep the two
    // in step.
    this.flags = 12;
    this.emptyView.setText(getString(R.string.picking_one_bill_f_please_scan));
    // Stays hidden until the presenter calls `setPositionGuideShow(true)`.
    llPosition.setVisibility(View.GONE);

    mBtContinueTask.setOnClickListener(this::onContinueTaskClick);
    mBtNewTask.setOnClickListener(this::onNewTaskClick);
    mTvDelete.setOnClickListener(this::onDeleteTaskClick);

  }

  private void onContinueTaskClick(View view0) {
    // Each of the three panel buttons sends its own action code with an empty string argument.
    presenter.onClick(9, "");
  }

  private void onNewTaskClick(View view1) {
    presenter.onClick(CLICK_NEW_TASK, "");
  }

  private void onDeleteTaskClick(View view) {
    presenter.onClick(10, "");
  }

  @Override
  public void popConfirmDialog(int keyCode, String message) {
    // With no host activity, no dialog can be built, so the request is dropped.
    if (getActivity() == null) {
      return;
    }
    // OK maps to `ACTION_EXIT_SAVE` and Cancel to `ACTION_EXIT_DELETE`. Closing the dialog any
    // other way sends neither code and only clears the reference.
    alertDialog = new AlertDialog.Builder(getActivity())
            .setMessage(message)
            .setPositiveButton(getString(R.string.p_ok),
                    this::onPositiveConfirmClick)
            .setNegativeButton(getString(R.string.p_cancel),
                    this::onCancelConfirmClick)
            .setOnDismissListener(this::onAlertDismissedNoCancel)
            .create();
    alertDialog.show();
  }

  private void onPositiveConfirmClick(DialogInterface dialog, int which) {
    presenter.onConfirmClick(ACTION_EXIT_SAVE);
  }

  private void onCancelConfirmClick(DialogInterface dialog, int which) {
    presenter.onConfirmClick(ACTION_EXIT_DELETE);
  }

  private void onAlertDismissedNoCancel(DialogInterface dialog) {
    // Clearing the reference on every dismissal means a stale dialog is never seen as still open.
    alertDialog = null;
  }

  @Override
  public void popGoodsNumEditDialog(int adapterPosition) {
    // Ignoring the tap while an edit dialog is showing stops a double tap from opening two
    // dialogs.
    if (numEditDialog != null && numEditDialog.isShowing()) {
      return;
    }
    Goods goods = (Goods) adapter.getItemAt(adapterPosition);
    EditNumRemarkDialog dialog = new EditNumRemarkDialog(getActivity());
    numEditDialog = dialog;
    // The dialog is filled with the item's current quantity and remark, then the remark field is
    // hidden. The picked-quantity hint depends on the presenter's save state.
    dialog.setupEditView(goods.num, goods.remark);
    dialog.hideRemark();
    dialog.showPickedHint(presenter.getIsSave(), goods.picking_num);
    // Only the quantity string goes to `presenter.alterGoodsNum`, at the same adapter position.
    // The edited remark is discarded.
    dialog.setCallback((num, remark) -> onGoodsNumEdited(adapterPosition, num, remark));
    dialog.setTitle(getString(R.string.goods_f_goods_editor_title));
    numEditDialog.show();
  }

  public void handleGoodsLongClick(int adapterPosition) {
    if (numEditDialog != null && numEditDialog.isShowing()) {
      return;
    }
    Goods goods = (Goods) adapter.getItemAt(adapterPosition);
    // Items with `is_suite` equal to 0 get no long-click action; only non-zero items reach the
    // presenter.
    if (goods.is_suite == 0) {
      return;
    }
    presenter.onGoodsItemLongClick(adapterPosition);
  }

  private void onGoodsNumEdited(int adapterPosition, String num, String remark) {
    presenter.alterGoodsNum(adapterPosition, num);
  }

  @Override
  public MVPFragmentView getPage(int pageCode) {
    switch (pageCode) {
      // Page code 175 opens `ExamineSuitGoodsFragment`. Every other code falls back to the
      // superclass.
      case 175:
        return new ExamineSuitGoodsFragment();
      default:
        return super.getPage(pageCode);
    }
  }

  @Override
  public void showGoodsList(List<Goods> goodsList, int totalNum) {
    super.showGoodsList(goodsList, totalNum);
    if (getActivity() != null) {
      // `showGoodsList` rebuilds the options menu each time the list changes, so `initMenuItems`
      // runs again.
      getActivity().invalidateOptionsMenu();
    }
  }

  @Override
  public void reset() {
    // restore the default flags before resetting
    setText(1, "12");
    super.reset();
  }

  @Override
  public void setText(int key, String value) {
    switch (key) {
      case 1:
        // Key 1 parses the value into `flags`. A non-numeric value throws `NumberFormatException`.
        // All other keys go to the superclass.
        flags = Integer.parseInt(value);
        break;
      default:
        super.setText(key, value);
        break;
    }
  }

  @Override
  public void setPositionGuideShow(Boolean isShow) {
    if (isShow) {
      llPosition.setVisibility(View.VISIBLE);
    } else {
      llPosition.setVisibility(View.GONE);
    }
  }

  @Override
  public void setGuidePosition(String currentPosition, String nextPosition) {
    tvCurrentPosition.setText(currentPosition);
    tvNextPosition.setText(nextPosition);
  }

  @Override
  public void showPickingTaskView(boolean isShow, String taskData) {
    // The two panels are always set to opposite visibility. Hiding the task panel also clears its
    // detail text.
    if (isShow) {
      taskPanelShown = true;
      mLlTaskpanel.setVisibility(View.VISIBLE);
      mLlPickingPanel.setVisibility(View.GONE);
      mTvTaskDetail.setText(taskData);
    } else {
      taskPanelShown = false;
      mTvTaskDetail.setText("");
      mLlTaskpanel.setVisibility(View.GONE);
      mLlPickingPanel.setVisibility(View.VISIBLE);
    }
  }
}
