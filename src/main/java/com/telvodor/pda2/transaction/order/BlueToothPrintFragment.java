/*
 * Shows a box number and an operator name and prints them as a label on a Bluetooth printer.
 * initViews creates the connector, reads the operator name from preferences and hands the pending
 * arguments to the presenter. refreshView and restoreBluetoothDevice are the view-side calls that
 * supply the box number and a saved device, and onCallback stores whatever connection the
 * connector holds. printBarcodeSet then draws the label from boxNo and operatorName.
 */
package com.telvodor.pda2.transaction.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.presenter.IBlueToothPrintPresenter;
import com.telvodor.pda2.library.view.IBlueToothPrintView;

import app.bluetooth.LegacyBluetoothConnector;
import app.util.text.StringUtils;

import print.sdk.core.PrinterConnection;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Prints a box-code label on a Bluetooth printer. bluetoothConnector handles device choice and connection
 * and reports back through onCallback.
 */
public class BlueToothPrintFragment extends BaseFragment2<IBlueToothPrintPresenter> implements IBlueToothPrintView, LegacyBluetoothConnector.Callback {

  private LegacyBluetoothConnector bluetoothConnector;
  /**
   * Refreshed from the connector on every callback, and null until a connection has been reported,
   * which printBarcodeSet checks before drawing.
   */
  private PrinterConnection printer;

  @BindView(R.id.tv_blue_conn_info)
  TextView tvBluetoothConnInfo;
  @BindView(R.id.tv_boxNo)
  TextView tv_boxNo;
  @BindView(R.id.tv_operator)
  TextView tv_operator;
  @BindView(R.id.bt_goods)
  Button bt_goods;



  /**
   * Empty until refreshView supplies a box number, and this value, not the code argument, is what
   * gets printed.
   */
  String boxNo = "";
  String operatorName = "";

  @Override
  public void initViews(View view, Bundle savedInstanceState) {
    setTitle(getString(R.string.box_goods_code_f_title_bluetooth_print));
    tvBluetoothConnInfo.setOnClickListener(this::onDeviceSelectClick);
    bluetoothConnector = new LegacyBluetoothConnector(this);
    // Read once when the views are created, so a later change to the stored name shows only the
    // next time the screen opens.
    operatorName = prefStore.getString("b5", "");
    presenter.initWithData(getPendingArguments());

    bt_goods.setOnClickListener(this::onEditInfoClick);
  }

  @Override
  public void backDialog() {
    new AlertDialog.Builder(getSelf())
            .setTitle(getString(R.string.p_exit))
            .setMessage(getString(R.string.box_goods_code_f_sure_want_to_quit))
            .setPositiveButton(getString(R.string.p_ok), this::onExitConfirmed)
            .setNegativeButton(getString(R.string.p_cancel), (dialogInterface, which) -> {
              dialogInterface.dismiss();
            })
            .show();
  }

  private void onDeviceSelectClick(View view) {
    bluetoothConnector.showDeviceDialog(getActivity());
  }

  private void onEditInfoClick(View view) {
    presenter.clickEditInfo();
  }


  private void onExitConfirmed(DialogInterface dialogInterface, int i) {
    endSelf();
  }

  @Override
  public void endSelf() {
    // When backToPre is true, result 200 is stored, the target fragment gets result code 1 with no
    // intent, and only this page is popped; otherwise popBackStackImmediate with a null name and
    // the inclusive flag empties the whole back stack.
    if (presenter.backToPre()) {
      storeResult(200, new Bundle());
      getTargetFragment().onActivityResult(this.getTargetRequestCode(), 1, null);
      super.endSelf();
    } else {
      getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_blue_tooth_print;
  }

  @Override
  public int getIdentity() {
    return 100;
  }


  @Override
  public void onCallback(int status, String device) {
    printer = bluetoothConnector.getConnection();
    // Status 11 saves the device through the presenter and leaves the label as it is; any other
    // status shows the device text on the connection label.
    if (status != 11) {
      tvBluetoothConnInfo.setText(device);
    } else {
      presenter.saveCurrentDeviceInfo(device);
    }
  }

  @Override
  public String getPresenterKey() {
    return "com.telvodor.pda2.presenter.presenter.order.BlueToothPrintPresenter";
  }


  @Override
  public void onDestroy() {
    // Disconnecting before super keeps the printer link from outliving the fragment.
    bluetoothConnector.disconnect();
    super.onDestroy();
  }


  @Override
  public void printBarcodeSet(String code) {
    // With no connection, the device picker opens and nothing is printed during this call.
    if (printer == null) {
      bluetoothConnector.showDeviceDialog(getActivity());
      return;
    }
    //设置纸张尺寸
    printer.setPageSize(600, 500);
    // Drawing needs a non-empty code and a live connection, but code only gates the drawing, and
    // the barcode and box text both come from boxNo.
    if (!TextUtils.isEmpty(code) && printer.isConnected()) {
      printer.drawText(32, 85, getString(R.string.box_goods_code_f_tag_operator_with_value, operatorName), 3, 0, 0, false, false);
      final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      String date = simpleDateFormat.format(new Date());
      printer.drawTextBlock(32, 135, 420, 18, getString(R.string.box_goods_code_f_tag_time_with_value, date), 3, 0, 0, false, false);
      printer.drawBarcode(32, 185,boxNo, 1, 0, 3, 80);
      printer.drawText(32, 281, getString(R.string.box_goods_code_f_tag_box_no_with_value, boxNo), 3, 0, 0, false, false);
    }

    //确认打印
    printer.print(0, 1);
  }

  @Override
  public void refreshView(String box_no) {
    // The box number is kept in a field so that a later print uses the value last shown on screen.
    boxNo = box_no;
    tv_boxNo.setText(box_no);
    tv_operator.setText(operatorName);
  }

  @Override
  public void restoreBluetoothDevice(String device) {
    // A saved device triggers an automatic connection, and the outcome then arrives through
    // onCallback.
    if (!StringUtils.isEmpty(device)) {
      bluetoothConnector.autoConnect(device);
    }
  }

}
