/*
 * Handles returning abnormal goods during sorting-car work. Barcode scans arrive through the
 * EventBus while the view exists and are passed to the presenter as click code 1. The presenter
 * replies with a Goods through setListData, which fills the name, spec code, count and position
 * list. Menu choices ask the presenter for return details (19) or to finish the return (8), and
 * finishing can be confirmed through dialog 14.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.PositionGoodsAdapter;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;

import app.util.EventBus;

/**
 * 分拣车过程中的异常商品回库操作.
 */

public class SortingGoodsReturnFragment extends BaseFragment {


  @BindView(R.id.goods_count)
  TextView mGoodsCount;
  @BindView(R.id.goods_name)
  TextView mGoodsName;
  @BindView(R.id.goods_spec_code)
  TextView mGoodsSpec;
  @BindView(R.id.position_list)
  ListView mPositionList;
  private PositionGoodsAdapter adapter;

  @Override
  public BaseFragment findPage(int pageId) {
    return new SortingOrderListFragment();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_submit, menu);
    // Item id 2 is added by hand next to the inflated submit menu and is the id that
    // onOptionsItemSelected matches for details.
    menu.add(0, 2, 0, getString(R.string.p_detail)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the register call in onViewCreated, so scans stop reaching this fragment once its
    // view is gone.
    EventBus.getInstance().unregister(this);
  }

  @Override
  public void onEvent(BarcodeEvent event) {
    presenter.onClick(1, event.barcode);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 2: // 回库详情.
        presenter.onClick(19, null);
        break;
      case R.id.action_done: // 回库完成.
        // The first finish request is sent with false; the true variant is sent only from the
        // confirmation dialog.
        presenter.onClick(8, false);
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    EventBus.getInstance().register(this);
  }

  @Override
  public void initViews(View view, Bundle savedInstanceState) {
    setTitle(getString(R.string.abnormal_goods_return_f_title));
    // 初始化商品相关信息.
    mGoodsName.setText(getString(R.string.abnormal_goods_return_f_scan_goods_code));

    // The adapter starts with no items until setListData supplies a position list.
    adapter = new PositionGoodsAdapter(null);
    mPositionList.setAdapter(adapter);

    presenter.init();
  }

  @Override
  public void popDialog(int title, Object params) {
    switch (title) {
      case 14:
        // Dialog 14 asks for confirmation: OK resends finish code 8 with true, and Cancel just
        // closes. Other titles go to the base class.
        new AlertDialog.Builder(getContext()).setMessage(getString(R.string.abnormal_goods_return_f_some_goods_were_not_back))
            .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onConfirmReturn(dialog, which))
            .setNegativeButton(getString(R.string.p_cancel), null).show();
        break;
      default:
        super.popDialog(title, params);
    }
  }

  private void onConfirmReturn(DialogInterface dialog, int which) {
    presenter.onClick(8, true);
  }

  @Override
  public void setListData(Object o) {
    // o must be a Goods; any other type throws ClassCastException.
    Goods infoSortingGoods = (Goods) o;
    mGoodsName.setText(infoSortingGoods.goods_name);
    mGoodsSpec.setText(getString(R.string.goods_f_tag_goods_spec_code_colon) + infoSortingGoods.spec_code);
    mGoodsCount.setText(getString(R.string.goods_f_tag_goods_num_colon) + infoSortingGoods.num);
    // 设置货位信息.
    adapter.setItems(infoSortingGoods.position_list);
  }

  @Override
  public int getIndentity() {
    return 37;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_sorting_goods_return;
  }
}
