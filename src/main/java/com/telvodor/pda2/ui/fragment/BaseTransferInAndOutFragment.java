/*
 * Entry screen for inbound or outbound transfers, where the user types or picks a transfer number.
 * The OK button, a picked bill returned in onActivityResult and a scan all reach
 * presenter.onScanBarcode. A settings menu item opens TransferInAndOutSettingActivity with this
 * screen's type. A warehouse switch goes to the presenter only after the user confirms it in a
 * dialog.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IBaseTransferInAndOutPresenter;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutView;
import com.telvodor.pda2.ui.activity.SelectTransferOrderFragment;
import com.telvodor.pda2.ui.activity.TransferInAndOutSettingActivity;
import com.telvodor.pda2.ui.dialog.ChangeWarehouseDialog;

public abstract class BaseTransferInAndOutFragment extends BaseFragment2<IBaseTransferInAndOutPresenter> implements
    IBaseTransferInAndOutView {

  @BindView(R.id.et_transfer_no)
  EditText mTransferNo;
  @BindView(R.id.bt_choose_transfer_no)
  Button mBtChooseTransferNo;
  @BindView(R.id.bt_ok)
  Button mBtOk;

  private void onSearchBillClick(View v) {
    presenter.searchBill();
  }

  private void onOkClick(View v) {
    // Sends the field text unchanged, even when it is empty; checking it is left to the presenter.
    presenter.onScanBarcode(mTransferNo.getText().toString());
  }

  private void onWarehouseChanged(Warehouse warehouse) {
    presenter.changeWarehouse(warehouse);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1) {
      // Result code 1 and the "transfer_no" key must match what the selection screen returns;
      // missing extras or a missing number are ignored.
      if (resultCode == 1) {
        if (data.getExtras() == null) {
          return;
        }
        String barcode = data.getExtras().getString("transfer_no");
        if (barcode == null) {
          return;
        }
        presenter.onScanBarcode(barcode);
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The shared one-item menu is reused, and its title is replaced with the settings label.
    inflater.inflate(R.menu.menu_item, menu);
    MenuItem menuItem = menu.findItem(R.id.action_item1);
    menuItem.setTitle(getString(R.string.p_setting));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_item1) {
      Bundle bundle = new Bundle();
      // The settings screen receives the value of getType() under the key "type".
      bundle.putInt("type", getType());
      Intent intent = new Intent(getSelf(), TransferInAndOutSettingActivity.class);
      intent.putExtras(bundle);
      startActivity(intent);
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The number field is cleared on every resume, including after returning from settings or the
    // selection screen.
    mTransferNo.setText("");
  }

  @Override
  public void initViews(View v, Bundle savedInstanceState) {
    setTitle(getString(R.string.stock_inventory_f_transfer));
    mBtChooseTransferNo.setOnClickListener(this::onSearchBillClick);
    mBtOk.setOnClickListener(this::onOkClick);
  }

  @Override
  public void popConfirmChangeWarehouse(String currentWarehouse, Warehouse targetWarehouse) {
    // Shows the current warehouse name next to the target warehouse's name.
    ChangeWarehouseDialog dialog = new ChangeWarehouseDialog(getActivity());
    dialog.setCurrentWarehouse(currentWarehouse);
    dialog.setTargetWarehouse(targetWarehouse.name);
    // The presenter changes the warehouse only when the user confirms; dismissing the dialog
    // leaves the warehouse as it was.
    dialog.setConfirmListener(() -> {
      onWarehouseChanged(targetWarehouse);
    });
    dialog.show();
  }

  @Override
  public MVPFragmentView getPage(int page) {
    // Page 1 opens the transfer order selection screen, the same one the detail screen uses.
    if (page == 1) {
      return new SelectTransferOrderFragment();
    } else {
      return super.getPage(page);
    }
  }

  @Override
  public String getPresenterKey() {
    // The presenter is resolved by this key string, so it must match the registered presenter.
    return "com.telvodor.pda2.presenter.presenter.BaseTransferInAndOutPresenter";
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_base_transfer_in_and_out;
  }
}
