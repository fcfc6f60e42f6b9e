/*
 * A screen where goods are scanned, optionally tied to a position, edited and deleted before
 * submission, built on BaseAddGoodsFragment's adapter and summary labels. Scans, clicks and menu
 * items become presenter calls with numeric codes, and the presenter answers through popDialog,
 * refreshView and setText. directSubmit, set by refresh code 18, decides whether a scan is sent as
 * a lookup (code 20) or submitted together with the typed position. offShelfFlag, read from the
 * arguments in initViews, adds stricter quantity rules when goods are edited. Deleting or editing
 * goods updates the count labels in place by parsing the number after their colon.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsShelfAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.BaseGoodsMessage;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.ShowFilterBean;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.util.DecimalMath;
import app.log.FileLogger;
import app.util.text.StringUtils;

public class OtherStepOutAddFragment extends BaseAddGoodsFragment {

  @BindView(R.id.rb_step_stockout_goods)
  RadioButton mScanGoods;
  @BindView(R.id.et_step_stockout)
  ClearEditView mEditText;
  @BindView(R.id.btn_step_stockout)
  Button mSearch;
  @BindView(R.id.rb_step_stockout_pos)
  RadioButton mScanPosition;
  @BindView(R.id.tv_other_out_price) TextView tvPrice;
  @BindView(R.id.ll_step_stockout) LinearLayout llPos;

  /**
   * Starts true, so scans go out as code 20 until refresh code 18 sets it false.
   */
  private boolean directSubmit = true;

  /**
   * When this is 1, an edited quantity must equal the available or stock amount; see
   * applyGoodsEdit2.
   */
  private int offShelfFlag;


  @Override
  public int getIndentity() {
    return 46;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_othre_step_stockout;
  }

  @Override
  public ListBaseAdapter createAdapter() {
    // The adapter starts with no items; rows arrive later through refreshList.
    return new GoodsShelfAdapter(null);
  }


  @Override
  public void initialValue(Object... values) {
    // values[0] must be a ShowFilterBean. The list is redrawn only if it already has rows.
    goodsAdapter.setFilterBean((ShowFilterBean) values[0]);
    if (goodsAdapter.getCount() > 0) {
      goodsAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public boolean onBackPressed() {
    FileLogger.logWithTag("hale", " step out frag onBackPressed");
    // Back is always consumed here. The presenter decides what follows through code 35, and
    // popDialog 35 can answer with the complete-or-abandon dialog.
    presenter.onClick(35, 0);
    return true;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Item id 1 is sent as code 16 in onOptionsItemSelected; popDialog 16 then shows the price
    // choices.
    menu.add(0, 1, 0, getString(R.string.step_other_stockout_f_execution_price));
  }

  @Override
  public void onEvent(BarcodeEvent barcodeEvent) {
    // Scans are ignored while any dialog is open, so a scan cannot start a second request.
    if (null != dialog && dialog.isShowing()) {
      return;
    }
    if (!StringUtils.isEmpty(barcodeEvent.barcode)) {
      if (directSubmit) {
        presenter.onClick(20, barcodeEvent.barcode);
      } else {
        String strPos = mEditText.getText().toString().trim();
        // pos_only is 1 when no position is typed and 0 otherwise. For example, "" gives 1 and
        // "A-01" gives 0.
        int pos_only = StringUtils.isEmpty(strPos) ? 1 : 0;
        presenter.submit(1, barcodeEvent.barcode, strPos, pos_only);
      }
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Home goes through onBackPressed, so it takes the same code 35 path as the back key.
        onBackPressed();
        break;
      case 1:
        presenter.onClick(16, 0);
        break;
      case R.id.action_barcode_input:
        showBarcodeInputDialog2();
        break;
      case R.id.action_havesubmit_goods:
        presenter.onClick(26, 0);
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }


  private void showBarcodeInputDialog2() {
    final EditText etBarcode = new EditText(getContext());
    etBarcode.setHint(getString(R.string.barcode_f_input_barcode_please));
    new AlertDialog.Builder(getContext())
        .setTitle(getString(R.string.barcode_f_barcode_input))
        .setView(etBarcode)
        .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
          onBarcodeInputConfirmed2(etBarcode, dialog, which);
        })
        .show();
  }

  private void onBarcodeInputConfirmed2(EditText etBarcode, DialogInterface dialog, int which) {
    // Blank input is ignored without a message. Both the barcode and the position are trimmed
    // before submit.
    if (!StringUtils.isEmpty(etBarcode.getText().toString().trim())) {
      String posStr = mEditText.getText().toString().trim();
      final int posOnly = StringUtils.isEmpty(posStr) ? 1 : 0;
      presenter.submit(1, etBarcode.getText().toString().trim(), posStr, posOnly);
    }
  }

  @Override
  public void initViews(View contentView, Bundle savedInstanceState) {
    super.initViews(contentView, savedInstanceState);
    setTitle(getString(R.string.step_other_stockout_f_title));

    // The position row and price label are taken out of the content root first, because a view
    // with a parent cannot be added to another group.
    ViewGroup vp = (ViewGroup) contentView;
    vp.removeView(llPos);
    vp.removeView(tvPrice);
    summaryLayout.addView(tvPrice, 0);
    // Both views are inserted at index 0, so llPos ends up above tvPrice at the top of the
    // summary.
    summaryLayout.addView(llPos, 0);

    // The listener is attached before setChecked(true), so the first check reaches the presenter
    // as code 18 whenever it changes the button's state.
    mScanPosition.setOnCheckedChangeListener((buttonView, isChecked) -> {
      onScanModeChanged(buttonView, isChecked);
    });
    mScanPosition.setChecked(true);
    mSearch.setOnClickListener(view -> {
      onSearchClick(view);
    });
    // Read before initWithValue, so the flag is already set when the presenter first answers.
    offShelfFlag = getExtraArgs().getInt("is_offshelf");
    presenter.initWithValue(getExtraArgs());
  }

  private void onScanModeChanged(CompoundButton buttonView, boolean isChecked) {
    presenter.onClick(18, isChecked);
  }

  @Override
  public void popDialog(int requestCode, final Object data) {
    // Unlike onEvent, any open dialog is closed so the new request always shows.
    if (null != dialog && dialog.isShowing()) {
      dialog.dismiss();
      dialog = null;
    }
    switch (requestCode) {
      case 20:
        popPosDialog(data);
        break;
      case 16:
        popPriceDialog(data);
        break;
      case 13:
        showSelectDialog(requestCode, data);
        break;
      case 35:
        showCompleteAbandon();
        break;
      case 55:
        // the base class handles this request as well after the notice is shown
        popPossession(requestCode, data);
        super.popDialog(requestCode, data);
        break;
      case 7:
        showGoodsEditDialog(data);
        break;
      case 15:
        showDeleteConfirm((int) data);
        break;
      default:
        super.popDialog(requestCode, data);
        break;
    }
  }

  private void popPossession(int requestCode, Object data) {
    // Pressing OK sends the same code 55 and data back to the presenter; Cancel only closes the
    // notice.
    new AlertDialog.Builder(getContext())
        .setTitle(getString(R.string.p_notice))
        .setMessage(getString(R.string.step_other_stockout_f_goods_are_in_possession))
        .setPositiveButton(getString(R.string.p_ok), (dialogInterface, i) -> {
          onConfirmActionClicked(requestCode, data, dialogInterface, i);
        })
        .setNegativeButton(getString(R.string.p_cancel), null)
        .show()
        .show();
  }

  private void onConfirmActionClicked(int actionCode, Object data, DialogInterface dialogInterface,
      int i) {
    presenter.onClick(actionCode, data);
  }

  private void popPriceDialog(final Object data) {
    // data must be a String[] of price labels. The tapped index, not the label, is sent as code
    // 17.
    dialog = new AlertDialog.Builder(getActivity())
        .setTitle(getString(R.string.step_other_stockout_f_select_execution_price))
        .setAdapter(
            new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, (String[]) data),
            (dialog1, which) -> onPriceSelected(dialog1, which))
        .create();
    dialog.show();
  }

  private void onPriceSelected(DialogInterface dialog1, int which) {
    presenter.onClick(17, which);
  }

  private void popPosDialog(final Object data) {
    // data must be a String[] of positions. Tapping one goes through setText(20), which fills the
    // field and switches the mode to goods scanning.
    String[] posS = (String[]) data;
    dialog = new AlertDialog.Builder(getActivity())
        .setTitle(getString(R.string.position_f_title_select_position))
        .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, posS),
            (dialog1, which) -> onPositionSelected(posS, dialog1, which))
        .setOnDismissListener(dialog -> onErrorDismissed(dialog))
        .show();
  }

  private void onPositionSelected(String[] posS, DialogInterface dialog, int which) {
    setText(20, posS[which]);
  }

  private void onErrorDismissed(DialogInterface dialog) {
    this.dialog = null;
  }

  @Override
  public void refreshList(Object data) {
    super.refreshList(data);
  }

  @Override
  public void refreshView(int requestCode, Object data) {
    switch (requestCode) {
      // Code 10 sets the scan mode and then clears the position and base state through reset();
      // code 14 only sets the mode.
      case 10:
        if ((boolean) data) {
          mScanPosition.setChecked(true);
        } else {
          mScanGoods.setChecked(true);
        }
        reset();
        break;
      case 14:
        if ((boolean) data) {
          mScanPosition.setChecked(true);
        } else {
          mScanGoods.setChecked(true);
        }
        break;
      case 18:
        // This value decides which branch onEvent and its scans take.
        directSubmit = (boolean) data;
        break;
      // Code -1 only redraws the list; the items were changed elsewhere.
      case -1:
        goodsAdapter.notifyDataSetChanged();
        break;
      default:
        super.refreshView(requestCode, data);
        break;
    }
  }

  @Override
  public void reset() {
    // The position text is cleared before the base reset runs.
    mEditText.setText("");
    super.reset();
  }

  @Override
  public void setMenuData(Menu menu, Object... values) {
    super.setMenuData(menu, values);
    // All four ids must exist in the menu, because findItem returning null would throw here.
    menu.findItem(R.id.action_warehouse_select).setVisible(false);
    menu.findItem(R.id.action_done).setVisible(true);
    menu.findItem(R.id.action_barcode_input).setVisible(true);
    menu.findItem(R.id.action_havesubmit_goods).setVisible(true);
  }


  @Override
  public void setText(int flag, String value) {
    switch (flag) {
      case 20:
        // Filling a position switches the radio to goods, so the next scan is read as a product.
        mEditText.setText(value);
        mScanGoods.setChecked(true);
        break;
      case 36:
        // The format string takes the price value as its one argument.
        tvPrice.setText(String.format(getString(R.string.step_other_stockout_f_execution_price_colon), value));
        break;
      default:
        super.setText(flag, value);
    }
  }

  @Override
  public MVPFragmentView findPage(int index) {
    // The index is ignored, so every page request gets a new OtherStepOutReviewFragment.
    return new OtherStepOutReviewFragment();
  }

  private void onSearchClick(View view) {
    // This uses the same code 20 as a direct scan, with the trimmed field text as the barcode.
    presenter.onClick(20,
        mEditText.getText().toString().trim());
  }


  @Override
  public void showDeleteConfirm(int position) {
    if (null != dialog && dialog.isShowing()) {
      return;
    }
    // The message shows the row's spec_no, goods_name and spec_name in that order.
    BaseGoodsMessage goods = (Goods) goodsAdapter.getItem(position);
    dialog = new AlertDialog.Builder(getActivity())
        .setMessage(
            String.format(getString(R.string.return_area_picking_f_sure_delete_goods),
                goods.spec_no, goods.goods_name, goods.spec_name))
        .setPositiveButton(getString(R.string.p_ok),
            (dialog1, which) -> deleteGoods(position, dialog1, which))
        .setNegativeButton(getString(R.string.p_cancel), null)
        .setOnDismissListener((dialog1) -> onGoodsDeleteDialogDismissed(dialog1)).create();
    dialog.show();
  }

  private void deleteGoods(int position, DialogInterface dialog1, int which) {
    // The row is removed straight from the adapter's list, and its quantity is kept to update the
    // total.
    Goods goods = (Goods) goodsAdapter.getItems().remove(position);
    goodsAdapter.notifyDataSetChanged();
    StringBuilder goodsNum = new StringBuilder(numCountText.getText().toString().trim());
    // Everything up to and including the first colon is cut off, so "Count:10" leaves "10".
    // Without a colon, indexOf gives -1 and nothing is removed.
    goodsNum.delete(0, goodsNum.indexOf(":") + 1);
    numCountText.setText(
        getString(R.string.base_goods_list_f_goods_count) + Goods.add(goodsNum.toString(),
            "-" + goods.num));
    StringBuilder goodsSpecCount = new StringBuilder(goodsCountText.getText().toString().trim());
    goodsSpecCount.delete(0, goodsSpecCount.indexOf(":") + 1);
    // Each deleted row lowers the number of kinds by one.
    goodsCountText.setText(getString(R.string.base_goods_list_f_goods_kinds)
        + Goods.add(goodsSpecCount.toString(), "-1"));
  }

  private void onGoodsDeleteDialogDismissed(DialogInterface dialog) {
    this.dialog = null;
  }

  private void showCompleteAbandon() {
    new android.app.AlertDialog.Builder(getContext())
        .setMessage(getString(R.string.box_code_stockin_f_task_not_submitted_abandon))
        .setPositiveButton(getString(R.string.box_code_stockout_f_complete_stockout_order),
            (dialog, which) -> onCompleteStockoutConfirmed(dialog, which)).setNegativeButton(
        getString(R.string.p_give_up), (dialog, which) -> onAbandonConfirmed(dialog, which))
        .setNeutralButton(getString(R.string.box_code_stockin_f_submit_this_report),
            (dialog, which) -> onSubmitReportClicked(dialog, which))
        .show();
  }

  private void onCompleteStockoutConfirmed(DialogInterface dialog, int which) {
    // Complete sends code 31 with 3, and submit-this-report sends code 31 with 0.
    presenter.onClick(31, 3);
  }

  private void onAbandonConfirmed(DialogInterface dialog, int which) {
    // Give up closes the screen without calling the presenter.
    endSelf();
  }

  private void onSubmitReportClicked(DialogInterface dialog, int which) {
    presenter.onClick(31, 0);
  }


  private void showSelectDialog(final int requestCode, final Object data) {
    // data is the number of pending goods; above 0, the continue-adding button is also offered.
    int size = (int) data;
    String msg = size > 0 ? getString(R.string.box_code_stockout_f_complete_order_or_submit)
        : getString(R.string.box_code_stockout_f_sure_complete_order);
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
        .setTitle(getString(R.string.box_code_stockout_f_submit_stockout_order))
        .setMessage(msg)
        .setPositiveButton(getString(R.string.box_code_stockout_f_complete_stockout_order),
            (dialog, which) -> onItemSelected2(dialog, which))
        .setOnDismissListener((dialog) -> onSelectDismissed(dialog));
    if (size > 0) {
      // Both buttons send code 8: continue passes the size and complete passes 3.
      builder.setNegativeButton(getString(R.string.box_code_stockin_f_continue_add_goods),
          (dialog, which) -> onContinueAddGoods(data, dialog, which));
    }
    builder.create().show();
  }

  private void onContinueAddGoods(Object data, DialogInterface dialog, int which) {
    presenter.onClick(8, data);
  }

  private void onItemSelected2(DialogInterface dialog, int which) {
    presenter.onClick(8, 3);
  }

  private void onSelectDismissed(DialogInterface dialog) {
    this.dialog = null;
  }

  private void showGoodsEditDialog(final Object data) {
    // Only one edit dialog can be open at a time; a second request is dropped.
    if (goodsEditDialog != null && goodsEditDialog.isShowing()) {
      return;
    }

    final Goods goods = (Goods) data;
    goodsEditDialog = new EditNumRemarkDialog(getContext());
    goodsEditDialog.setupEditView(goods.num, goods.remark);
    goodsEditDialog.setCallback(
        (num, remark) -> applyGoodsEdit2(goods, num, remark));
    // The quantity can be edited only when is_sn_enable is 0.
    goodsEditDialog.setEditable(goods.is_sn_enable == 0);
    goodsEditDialog.setTitle(
        getString(R.string.goods_f_goods_editor_title));
    goodsEditDialog.show();
  }

  private void applyGoodsEdit2(Goods goods, String number, String remark) {
    String oldNum = goods.num;
    // An empty quantity is rejected here, before any comparison.
    if (StringUtils.isEmpty(number)) {
      toast(getString(R.string.step_other_stockout_f_goods_number_less_than_one));
      hideKeyboard();
      return;
    }

    // With offShelfFlag 1, the quantity must equal avaliable_num when stock exceeds it, and
    // stock_num otherwise. For example, with stock 10 and available 6, entering 5 sets num to 6,
    // shows a toast and returns before the remark and counts are touched.
    if (offShelfFlag == 1) {
      if (DecimalMath.compare(goods.stock_num, goods.avaliable_num) > 0) {
        if (DecimalMath.compare(goods.avaliable_num, number) != 0) {
          goods.num = goods.avaliable_num;
          toast(
              getString(R.string.step_other_stockout_f_stockout_num_equal_stockout_available));
          return;
        }
      } else if (DecimalMath.compare(goods.stock_num, number) != 0) {
        goods.num = goods.stock_num;
        toast(getString(R.string.step_other_stockout_f_stockout_num_equal_stockout_num));
        return;
      }
    }

    // Zero or negative input is rejected, for example "0" or "-2".
    if (DecimalMath.compare(number, "0") <= 0) {
      toast(getString(R.string.box_goods_code_f_num_at_least_one));
      hideKeyboard();
      return;
    }
    number = StringUtils.isEmpty(number) ? "1" : number;
    // The quantity is capped at stock. For example, with stock 4, entering 7 stores 4 and shows
    // the stock in a toast.
    if (DecimalMath.compare(goods.stock_num, number) >= 0) {
      goods.num = number;
    } else {
      goods.num = goods.stock_num;
      toast(String.format(getString(R.string.step_other_stockout_f_out_of_stock), goods.stock_num));
    }
    goods.remark = remark;
    goodsAdapter.notifyDataSetChanged();
    StringBuilder goodsNum = new StringBuilder(numCountText.getText().toString().trim());
    goodsNum.delete(0, goodsNum.indexOf(":") + 1);
    // The total changes by the new quantity minus the old one, computed after any cap. For
    // example, from 2 to 5 it adds Goods.subtract("5", "2").
    numCountText.setText(getString(R.string.base_goods_list_f_goods_count) + Goods.add(
        goodsNum.toString(), Goods.subtract(goods.num, oldNum)));
    hideKeyboard();
  }

}
