/*
 * Shows the goods list of a batch inspection under a header holding the provider and inspection
 * number, and lets the user edit a row's quantity in a dialog. initViews runs the
 * BaseGoodsListFragment setup and then hands the pending arguments to the presenter. The presenter
 * then fills the header through setText and receives confirmed edits through alterGoodsNum. The
 * ended flag set by endSelf stops new edit dialogs from opening once the page is closing. Its
 * pager page is a BatchExamineGoodsErrorFragment.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsExamineAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.IBatchExamineGoodsDetailView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

public class BatchExamineGoodsDetailFragment
    extends BaseGoodsListFragment<BaseGoodsListPresenter>
    implements IBatchExamineGoodsDetailView {

  /**
   * Set by endSelf and never reset here. After that, popGoodsNumEditDialog returns at once.
   */
  private boolean ended = false;
  private TextView providerView;
  private TextView inspectionNoView;

  @Override
  public void endSelf() {
    ended = true;
    // A visible edit dialog is dismissed so it does not outlive the page. The reference is then
    // dropped so hasEditNumDialogShowing reports false.
    if (numEditDialog != null) {
      if (numEditDialog.isShowing()) {
        numEditDialog.dismiss();
      }
      numEditDialog = null;
    }
    super.endSelf();
  }

  @Override
  public void inflateSummaryView() {
    // The header is added to topContainer before the base summary view is built, so providerView
    // and inspectionNoView exist before setText can reach them.
    View v = LayoutInflater.from(getActivity())
        .inflate(R.layout.inspection_info, topContainer, true);
    providerView = v.findViewById(R.id.provider);
    inspectionNoView = v.findViewById(R.id.inspection_no);
    super.inflateSummaryView();
  }

  @Override
  public boolean hasEditNumDialogShowing() {
    return numEditDialog != null && numEditDialog.isShowing();
  }

  @Override
  public ListBaseAdapter createAdapter() {
    return new GoodsExamineAdapter(null);
  }

  @Override
  public void initViews(View view, Bundle savedInstanceState) {
    super.initViews(view, savedInstanceState);
    presenter.initWithData(getPendingArguments());
  }

  @Override
  public void popGoodsNumEditDialog(int position) {

    // Only one dialog at a time: returns if this edit dialog or another dialog is up, or if the
    // page has ended.
    if (hasEditNumDialogShowing() || isDialogShowing() || ended) {
      return;
    }

    Goods goods = (Goods) adapter.getItemAt(position);

    EditNumRemarkDialog dialog = new EditNumRemarkDialog(getActivity());
    numEditDialog = dialog;
    // Prefilled with the row's current num and remark. The remark field is then hidden, and
    // updateGoodsNum ignores the remark anyway.
    dialog.setupEditView(goods.num, goods.remark);
    dialog.hideRemark();
    dialog.setCallback((num, remark) -> updateGoodsNum(position, num, remark));
    dialog.setTitle(getString(R.string.goods_f_goods_editor_title));
    numEditDialog.show();
  }

  private void updateGoodsNum(int position, String num, String remark) {
    // Only the position and the raw num text reach the presenter; the remark argument is dropped.
    presenter.alterGoodsNum(position, num);
  }

  @Override
  public void setText(int kind, String text) {
    // Kind 1 fills the provider and kind 2 the inspection number; any other kind is ignored.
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
  public BaseFragment2 getPage(int position) {
    return new BatchExamineGoodsErrorFragment();
  }

  @Override
  public int getIdentity() {
    return 119;
  }

  @Override
  public String getPresenterKey() {
    return "com.telvodor.pda2.presenter.presenter.BatchExamineGoodsDetailPresenter";
  }
}
