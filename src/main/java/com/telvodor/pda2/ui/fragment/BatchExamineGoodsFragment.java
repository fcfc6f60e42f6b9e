/*
 * Collects a start number and an end number, either typed, taken from barcode events, or read on a
 * camera scan screen, and starts a batch examination once both are filled. Each input path writes
 * into the focused or requested field, moves focus to the other field and calls submitExamine.
 * submitExamine does nothing until both fields hold text. It then clears them, refocuses the start
 * field and passes the pair to the presenter. Its pager page is a BatchExamineGoodsDetailFragment.
 */
package com.telvodor.pda2.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.presenter.IBatchExamineGoodsPresenter;
import com.telvodor.pda2.library.view.IBatchExamineGoodsView;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.zxing.ScanActivity;

import app.util.text.StringUtils;

public class BatchExamineGoodsFragment extends BaseFragment2<IBatchExamineGoodsPresenter>
    implements IBatchExamineGoodsView {

  @BindView(R.id.start_no)
  EditText etStartNo;
  @BindView(R.id.end_no)
  EditText etEndNo;
  @BindView(R.id.iv_start_scan)
  ImageView ivStartScan;
  @BindView(R.id.iv_end_scan)
  ImageView ivEndScan;

  private boolean onStartKey(View v, int keyCode, KeyEvent event) {
    return handleEnterKey(keyCode);
  }

  private boolean onEndKey(View v, int keyCode, KeyEvent event) {
    return handleEnterKey(keyCode);
  }

  private void onStartScanClick(View v) {
    Intent intent = new Intent(getActivity(), ScanActivity.class);
    // Request code 100 marks a scan meant for the start field; onActivityResult routes the result
    // by this code.
    startActivityForResult(intent, 100);
  }

  private void onEndScanClick(View v) {
    Intent intent = new Intent(getActivity(), ScanActivity.class);
    // Request code 101 routes the scan result to the end field.
    startActivityForResult(intent, 101);
  }

  private void focusEditText(EditText et) {
    // The field is made focusable first so that requestFocus can succeed.
    et.setFocusable(true);
    et.requestFocus();
  }

  @Override
  public void endSelf() {
    // Closes the whole host activity, not only this fragment.
    getActivity().finish();
  }

  @Override
  public BaseGoodsListFragment getPage(int position) {
    return new BatchExamineGoodsDetailFragment();
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled or failed scan leaves both fields unchanged.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    // The scanned text is read from the "barcode" extra. An unknown request code fills nothing,
    // but still falls through to submitExamine.
    String barcode = data.getStringExtra("barcode");
    if (requestCode == 100) {
      etStartNo.setText(barcode);
      // Focus moves to the other field after each fill. Scanning start and then end fills both,
      // and the second result triggers the examination.
      focusEditText(etEndNo);
    } else if (requestCode == 101) {
      etEndNo.setText(barcode);
      focusEditText(etStartNo);
    }
    submitExamine();
  }

  @Override
  public void onEvent(BarcodeEvent event) {
    // The barcode goes to whichever field has focus. If neither has focus, nothing is filled, but
    // submitExamine still runs.
    if (etStartNo.isFocused()) {
      etStartNo.setText(event.barcode);
      focusEditText(etEndNo);
    } else if (etEndNo.isFocused()) {
      etEndNo.setText(event.barcode);
      focusEditText(etStartNo);
    }
    submitExamine();
    super.onEvent(event);
  }

  @Override
  public void initViews(View view, Bundle savedInstanceState) {
    setTitle(getString(R.string.batch_examine_f_title));

    focusEditText(etStartNo);
    // Both fields share handleEnterKey, so Enter in either one attempts a submit.
    etStartNo.setOnKeyListener((v, keyCode, event) -> onStartKey(v, keyCode, event));
    etEndNo.setOnKeyListener((v, keyCode, event) -> onEndKey(v, keyCode, event));
    presenter.init();
    ivStartScan.setOnClickListener(v -> onStartScanClick(v));
    ivEndScan.setOnClickListener(v -> onEndScanClick(v));
  }

  /**
   * 处理enter 返回true, 否则false 可用于在方法返回中直接return
   */
  public boolean handleEnterKey(int keyCode) {
    // Any other key returns false, so the EditText still handles normal typing.
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      submitExamine();
      return true;
    }
    return false;
  }

  public void submitExamine() {
    String startNo = etStartNo.getText().toString();
    String endNo = etEndNo.getText().toString();
    // Both fields must be non-empty. For example, start "A1" with an empty end returns without
    // clearing, so the user can still enter the second number.
    if (StringUtils.isEmpty(startNo) || StringUtils.isEmpty(endNo)) {
      return;
    }

    // The fields are cleared and the start field refocused before the presenter call. The strings
    // captured above are what the presenter receives.
    etStartNo.setText("");
    etEndNo.setText("");
    focusEditText(etStartNo);
    presenter.startExamine(startNo, endNo);
  }

  @Override
  public int getIdentity() {
    return 118;
  }

  @Override
  public String getPresenterKey() {
    return "com.telvodor.pda2.presenter.presenter.BatchExamineGoodsPresenter";
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_batch_examine_goods;
  }
}
