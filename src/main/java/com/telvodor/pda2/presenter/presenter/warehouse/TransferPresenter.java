/*
 * Supplies the transfer sub-menu to GridShowPresenter. It builds five MenuModule entries, each
 * with a localized title, a numeric id and a rights key string, and returns them in a fixed order.
 * mRights.pda_stock serves as the reference rights.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.library.view.IGridShowView;
import com.telvodor.pda2.presenter.presenter.GridShowPresenter;

import java.util.ArrayList;
import java.util.List;

public class TransferPresenter extends GridShowPresenter {

  public TransferPresenter(IGridShowView iGridShowView) {
    super(iGridShowView);
  }

  @Override
  protected List<MenuModule> getMenu() {
    List<MenuModule> menus = new ArrayList<>();
    MenuModule position_transfer = new MenuModule(getString(R.string.transfer_f_position_transfer),
        63, "pda_stock_position_transfer");
    MenuModule step_transfer = new MenuModule(getString(R.string.step_transfer_f_title), 6,
        "pda_stock_transfer");
    MenuModule fast_juhe = new MenuModule(getString(R.string.warehouse_allocation_f_title),
        79, "pda_stock_transfer_fast");
    MenuModule transfer_billing = new MenuModule(
        getString(R.string.transfer_billing_f_transfer_step_by_step),
        138, "pda_stock_transfer_step");
    MenuModule fast_transfer = new MenuModule(
        getString(R.string.transfer_billing_f_transfer_fast_new),
        229, "pda_stock_transfer_move");
    // The order of these adds sets the list order returned, independent of the numeric ids, which
    // are not sequential.
    menus.add(position_transfer);
    menus.add(step_transfer);
    menus.add(fast_juhe);
    menus.add(transfer_billing);
    menus.add(fast_transfer);
    return menus;
  }

  @Override
  protected String getReferenceRights() {
    return mRights.pda_stock;
  }
}
