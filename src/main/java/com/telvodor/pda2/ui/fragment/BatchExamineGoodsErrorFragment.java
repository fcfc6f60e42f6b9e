/*
 * Shows a list of TradeInfo records for the batch-inspection flow, under the same provider and
 * inspection-number header. The user can pick a record by tap or long press, or enter a number
 * from the menu. initViews finds the list and top layout, wires the list and adapter, and adds the
 * header. Only then does it give the pending arguments to the presenter, which drives the screen
 * back through showTradeList, refreshTradeList, setText and showView. Its pager page is a
 * BatchExamineGoodsFragment.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.BatchExamineErrorAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.TradeInfo;
import com.telvodor.pda2.library.presenter.IBatchExamineGoodsErrorPresenter;
import com.telvodor.pda2.library.view.IBatchExamineGoodsErrorView;

import java.util.List;

public class BatchExamineGoodsErrorFragment
    extends BaseFragment2<IBatchExamineGoodsErrorPresenter>
    implements IBatchExamineGoodsErrorView {

  /**
   * Created in initListView. showTradeList and refreshTradeList assume it exists, so they cannot
   * run before initViews.
   */
  protected ListBaseAdapter adapter;
  protected TextView emptyView;
  protected ListView listView;
  protected LinearLayout topLayout;
  private TextView providerView;
  private TextView inspectionNoView;

  private void onGoodsItemClick(AdapterView adapterView, View view, int position, long id) {
    // false marks an ordinary tap; the long-press handler sends the same position with true.
    presenter.onGoodsItemClick(position, false);
  }

  private boolean onGoodsItemLongClick(AdapterView adapterView, View view, int position, long id) {
    presenter.onGoodsItemClick(position, true);
    // Returning true consumes the long press, so the ordinary click listener does not also fire
    // for it.
    return true;
  }

  @Override
  public void showBarcodeInputDialog() {
    showInputDialog(getString(R.string.logistics_order_entry_f_input_no));
  }

  public void addInfoHeader() {
    // With attachToRoot true, inflate adds the header to topLayout and returns topLayout itself.
    // infoView is therefore the whole top container, and the two lookups search inside it.
    View v = LayoutInflater.from(getActivity())
        .inflate(R.layout.inspection_info, topLayout, true);
    infoView = v;

    providerView = v.findViewById(R.id.provider);
    inspectionNoView = v.findViewById(R.id.inspection_no);
  }

  /**
   * Set by addInfoHeader; showView with kind 1 toggles its visibility.
   */
  View infoView;

  public void initListView() {
    listView.setOnItemClickListener(
        (adapterView, view, position, id) -> onGoodsItemClick(adapterView, view, position, id));
    listView.setOnItemLongClickListener(
        (adapterView, view, position, id) -> onGoodsItemLongClick(adapterView, view, position, id));
    adapter = new BatchExamineErrorAdapter(null);
    listView.setAdapter((BatchExamineErrorAdapter) adapter);
  }

  @Override
  public BaseFragment2 getPage(int position) {
    return new BatchExamineGoodsFragment();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The menu is inflated before the super call, and optionsMenu is read only after it returns.
    // Of the checked items, only barcode input stays visible, retitled to the number-entry text;
    // warehouse select, done and reset are hidden.
    inflater.inflate(R.menu.menu_add_goods, menu);
    super.onCreateOptionsMenu(menu, inflater);
    optionsMenu.findItem(R.id.action_barcode_input).setVisible(true);
    optionsMenu.findItem(R.id.action_barcode_input).setTitle(getString(R.string.logistics_order_entry_f_input_no));
    optionsMenu.findItem(R.id.action_warehouse_select).setVisible(false);
    optionsMenu.findItem(R.id.action_done).setVisible(false);
    optionsMenu.findItem(R.id.action_reset).setVisible(false);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Only the barcode-input item is handled here; every other id goes to the base class.
      case R.id.action_barcode_input:
        showBarcodeInputDialog();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void initViews(View view, Bundle bundle) {
    setTitle(getString(R.string.perform_register_f_order_examine_error));
    flags = 4;
    listView = (ListView) view.findViewById(com.telvodor.pda2.R.id.goodscount_list);
    emptyView = (TextView) view.findViewById(com.telvodor.pda2.R.id.empty_view);
    // Hidden from the start and not shown again anywhere in this class.
    emptyView.setVisibility(View.GONE);
    LinearLayout summaryLayout = (LinearLayout) view.findViewById(R.id.summary);
    topLayout = view.findViewById(R.id.top);
    // Order matters: the adapter and the header views must exist before the presenter starts,
    // since it fills them through showTradeList and setText.
    initListView();
    addInfoHeader();
    presenter.initWithData(getPendingArguments());
  }

  @Override
  public void refreshTradeList(int index) {
    // Redraws the rows after the presenter has changed items, then checks and scrolls to index.
    // For example, index 5 highlights and scrolls to the sixth row.
    adapter.notifyDataSetChanged();
    listView.setItemChecked(index, true);
    listView.smoothScrollToPosition(index);
  }

  @Override
  public void setText(int kind, String text) {
    // Same mapping as the detail page: kind 1 is the provider and kind 2 the inspection number;
    // other kinds are ignored.
    switch (kind) {
      case 1:
        providerView.setText(text);
        break;
      case 2:
        inspectionNoView.setText(text);
        break;
    }
  }

  @Override
  public void showTradeList(List<TradeInfo> trades) {
    adapter.setItems(trades);
  }

  @Override
  public void showView(int kind, boolean show) {
    // Kind 1 shows or hides the header, which is the whole top layout (see addInfoHeader); any
    // other kind is left to the base class.
    switch (kind) {
      case 1:
        infoView.setVisibility(show ? View.VISIBLE : View.GONE);
        break;
      default:
        super.showView(kind, show);
        break;
    }
  }

  @Override
  public int getIdentity() {
    return 120;
  }

  @Override
  public String getPresenterKey() {
    return "com.telvodor.pda2.presenter.presenter.BatchExamineGoodsErrorPresenter";
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_goods_add;
  }
}
