/*
 * Presenter for the transfer-billing screen. init starts a warehouse load that
 * WarehouseInitCallback completes. start checks the chosen source and target warehouses and the
 * transfer mode, builds a Bundle from the form fields, opens the view target for that mode and
 * then resets the view.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.ITransferBillingPresenter;
import com.telvodor.pda2.library.view.ITransferBillingView;

import app.util.DecimalMath;

import java.util.List;

public class TransferBillingPresenter extends BasePresenter2<ITransferBillingView>
    implements ITransferBillingPresenter {

  public TransferBillingPresenter(
      ITransferBillingView iTransferBillingView) {
    super(iTransferBillingView);
  }

  @Override
  public void init() {
    loadWarehouse();
  }


  /**
   * 开始
   */
  @Override
  public void start(Object... args) {
    // args are positional: source Warehouse, target Warehouse, mode, contact, phone, address,
    // logistics name and remark. A shorter array fails with ArrayIndexOutOfBoundsException when a
    // missing index is read.
    Warehouse fromWarehouse = (Warehouse) args[0];
    Warehouse toWarehouse = (Warehouse) args[1];
    if (fromWarehouse == null || toWarehouse == null) {
      return;
    }
    //不可以调往源仓库
    if (fromWarehouse.warehouse_id.equals(toWarehouse.warehouse_id)) {
      mView.toast(
          getString(R.string.transfer_billing_f_transfer_in_warehouse_use_quick_transfer_please));
      return;
    }
    //入库仓库类型在 2 与 127 之间时，只允许模式 "0"
    String targetType = toWarehouse.type;

    String transfer_mode = (String) args[2];
    // Both bounds are exclusive. For example, a target type of "5" with mode "1" is rejected,
    // while type "2" or "127" passes with any mode.
    if (!transfer_mode.equals("0") && DecimalMath.compare(targetType, "2") > 0
        && DecimalMath.compare(targetType, "127") < 0) {
      mView.toast(getString(R.string.transfer_billing_f_only_single_product_transfer_support_outsourcing_warehouse));
      return;
    }
    String contact = (String) args[3];
    String telno = (String) args[4];
    String address = (String) args[5];
    String logistics_name = (String) args[6];
    String remark = (String) args[7];

    Bundle bundle = new Bundle();
    bundle.putString("mode", transfer_mode);
    bundle.putString("contact", contact);
    bundle.putString("telno", telno);
    bundle.putString("address", address);
    bundle.putString("logistics_id", getLogisticsIdWithName(logistics_name));
    bundle.putString("remark", remark);

    bundle.putParcelable("from_warehouse", fromWarehouse);
    bundle.putParcelable("to_warehouse", toWarehouse);
    mView.goFragmentSafe(getFragment(transfer_mode), bundle);
    mView.resetView();
  }

  private int getFragment(String mode) {
    switch (mode) {
      case "0":
        return 2;
      case "1":
        return 1;
      case "2":
        return 3;
    }
    return 0;
  }

  /**
   * Looks up the cached logistics options by exact name and returns the id of the first match as a
   * string, or "0" when nothing matches. equals is called on the stored name, so a null argument
   * never matches.
   */
  private String getLogisticsIdWithName(String name) {
    List<Logistics> logisticsList = mRepository.getLogisticsOptions();
    for (Logistics logistics : logisticsList) {
      if (logistics.logistics_name.equals(name)) {
        return String.valueOf(logistics.logistics_id);
      }
    }
    return "0";
  }

  private void loadWarehouse() {
    mView.showLoadingView(true);
    // What the "1" argument means is decided by the repository. Completion goes to
    // WarehouseInitCallback, which hides the loading view.
    mRepository.getWarehouseList("1", new WarehouseInitCallback(this));
  }
}
