/*
 * Base screen for editing a transfer bill, shared by subclasses through the generic presenter
 * type. It shows the bill header, and it lets the user edit goods quantities, pick positions and
 * save or submit. The presenter drives the screen through the IBaseTransferView callbacks, and the
 * screen reports user actions back with presenter.onClick and a numeric code. Each dialog is
 * stored in the inherited alertDialog field, and some dismiss listeners set that field back to
 * null. Picking a position in QueryPositionActivity comes back through onActivityResult and is
 * passed to presenter.upDatePosition.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IBaseTransferPresenter;
import com.telvodor.pda2.library.view.IBaseTransferView;
import com.telvodor.pda2.ui.activity.QueryPositionActivity;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import app.util.text.StringUtils;

public abstract class BaseTransferFragment<T extends IBaseTransferPresenter> extends BaseFragment2<T> implements
    IBaseTransferView {

  @BindView(R.id.tv_type)
  TextView mTvType;
  @BindView(R.id.tv_mode)
  TextView mTvMode;
  @BindView(R.id.tv_from_position)
  TextView mTvFromWarehouse;
  @BindView(R.id.tv_to_position)
  TextView mTvToWarehouse;
  @BindView(R.id.tv_list_head)
  TextView mTvListHead;
  @BindView(R.id.rv_list)
  RecyclerView mRvList;
  @BindView(R.id.ll_btn)
  LinearLayout mLlBtn;
  @BindView(R.id.btn_save)
  Button mBtnSave;
  @BindView(R.id.btn_submit)
  Button mBtnSubmit;
  @BindView(R.id.tv_empty)
  TextView mTvEmpty;

  /**
   * Positive button of the delete-or-continue dialog; it sends code 8 to the presenter.
   */
  private void onContinueTransferClick(DialogInterface dialog, int which) {
    presenter.onClick(8, null);
  }

  /**
   * Negative button of the same dialog; it sends code 10.
   */
  private void onDeleteTransferClick(DialogInterface dialog, int which) {
    presenter.onClick(10, null);
  }

  /**
   * A blank quantity is sent as "0", so the presenter always gets a number string. For example,
   * clearing the field gives changeGoodsNum(goods, "0"). The remark is dropped because the remark
   * field is hidden.
   */
  private void onGoodsNumChanged(Goods goods, String num, String remark) {
    if (StringUtils.isEmpty(num)) {
      num = "0";
    }
    presenter.changeGoodsNum(goods, num);
  }

  /**
   * Clears the shared dialog reference once the quantity editor closes.
   */
  private void onItemEditDismiss(DialogInterface dialog) {
    alertDialog = null;
  }

  /**
   * Sends the chosen position text, not its index. For example, picking index 1 of {"A1","B2"}
   * sends "B2" with code 1.
   */
  private void onPositionSelected(String[] characters, DialogInterface dialog, int which) {
    presenter.onClick(1, characters[which]);
  }

  private void onPositionDialogDismiss(DialogInterface dialog) {
    alertDialog = null;
  }

  /**
   * The Save button sends code 3, and Submit below sends code 4.
   */
  private void onSaveClick(View v) {
    presenter.onClick(3, null);
  }

  private void onSubmitClick(View v) {
    presenter.onClick(4, null);
  }

  /**
   * Maps a mode string to its label: "0" is single product, "1" is position and "2" is detail
   * transfer, and any other value gives an empty string. A null mode throws NullPointerException,
   * because Java cannot switch on a null String.
   */
  protected String getModeName(String mode) {
    switch (mode) {
      case "0":
        return getString(R.string.transfer_billing_f_single_product_transfer);
      case "1":
        return getString(R.string.transfer_f_position_transfer);
      case "2":
        return getString(R.string.transfer_billing_f_detail_transfer);
      default:
        return "";
    }
  }

  /**
   * Opens position lookup with request code 0, which onActivityResult checks. The bundle keys must
   * match the ones QueryPositionActivity reads.
   */
  @Override
  public void goPositionActivity(String specNo, String specId, String purpose, String warehouseId) {
    Intent intent = new Intent(getActivity(), QueryPositionActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("GoodSpecNo", specNo);
    bundle.putString("GoodsSpecId", specId);
    bundle.putString("QueryKeyword", purpose);
    bundle.putString("WareHouseId", warehouseId);
    intent.putExtras(bundle);
    startActivityForResult(intent, 0);
  }

  /**
   * Returns the same step-by-step label whatever type is given; subclasses may override it because
   * it is protected.
   */
  protected String getTypeName(String type) {
    return getString(R.string.transfer_billing_f_transfer_step_by_step);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 0 from goPositionActivity with RESULT_OK is handled, and a result with no
    // extras is ignored.
    if (requestCode == 0) {
      if (resultCode == Activity.RESULT_OK) {
        Bundle bundle = data.getExtras();
        if (null != bundle) {
          String position = bundle.getString("SelectPosition");
          String positionId = bundle.getString("SelectPositionId");
          presenter.upDatePosition(position, positionId);
        }
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // The item id Menu.FIRST + 99 must match the check in onOptionsItemSelected.
    menu.add(Menu.NONE, Menu.FIRST + 99, 0, getString(R.string.barcode_f_input_barcode));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The barcode dialog opens and the event still goes on to super, so the method returns
    // whatever the superclass returns.
    if (item.getItemId() == Menu.FIRST + 99) {
      showBarcodeInputDialog();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void initViews(View v, Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    // Sets the inherited flags field to 32 after enabling the options menu.
    flags = 32;
  }

  @Override
  public void popDeleteConfirmDialog() {
    // The dialog is stored in alertDialog, but no dismiss listener clears it here.
    alertDialog = new AlertDialog.Builder(getSelf())
        .setMessage(getString(R.string.transfer_billing_f_transfer_bill_no_goods_delete_or_continue))
        .setPositiveButton(getString(R.string.transfer_billing_f_continue_transfer),
            (dialog, which) -> onContinueTransferClick(dialog, which))
        .setNegativeButton(getString(R.string.p_delete), (dialog, which) -> onDeleteTransferClick(dialog, which))
        .show();
  }

  @Override
  public void popItemEditDialog(String barcode, Goods goods) {
    // Returns early while another dialog is showing, so repeated scans do not stack editors.
    if (isDialogShowing()) {
      return;
    }
    EditNumRemarkDialog itemEditDialog = new EditNumRemarkDialog(getSelf());
    // The editor starts at the goods' current check_num.
    itemEditDialog.setupEditView(goods.check_num, null);
    itemEditDialog.hideRemark();
    itemEditDialog.setCallback((num, remark) -> onGoodsNumChanged(goods, num, remark));
    alertDialog = itemEditDialog;
    itemEditDialog.setOnDismissListener(dialog -> onItemEditDismiss(dialog));
    alertDialog.show();
  }

  @Override
  public void popSelectPositionDialog(String[] positions) {
    // Builds on getActivity(), not getSelf(), and clears alertDialog on dismiss like the quantity
    // editor does.
    alertDialog = new AlertDialog.Builder(getActivity())
        .setTitle(getString(R.string.position_f_title_position_select))
        .setItems(positions, (dialog, which) -> onPositionSelected(positions, dialog, which))
        .setOnDismissListener(dialog -> onPositionDialogDismiss(dialog))
        .create();
    alertDialog.show();
  }

  @Override
  public void setText(int index, String message) {
    // Only index 2, the submit button label, is supported; other indexes are ignored.
    if (index == 2) {
      mBtnSubmit.setText(message);
    }
  }

  @Override
  public void showBillMessage(String type, String mode, String fromWarehouse, String toWarehouse) {
    mTvType.setText(getTypeName(type));
    mTvMode.setText(getModeName(mode));
    mTvFromWarehouse.setText(fromWarehouse);
    mTvToWarehouse.setText(toWarehouse);

    // The click listeners are attached here rather than in initViews, so Save and Submit do
    // nothing until the bill header has been shown once. Each call replaces the earlier listeners.
    mBtnSave.setOnClickListener(v -> onSaveClick(v));
    mBtnSubmit.setOnClickListener(v -> onSubmitClick(v));
  }

  @Override
  public void showView(int index, boolean show) {
    // For index 2 the buttons and the empty hint are shown in opposite states: when there are
    // items the buttons appear and the hint hides.
    if (index == 2) {
      mBtnSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
      mBtnSave.setVisibility(show ? View.VISIBLE : View.GONE);
      mTvEmpty.setVisibility(show ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_base_transfer;
  }

  @Override
  public void refreshSummaryView(String summaryMessage, String summaryMessageEx) {

  }
}
