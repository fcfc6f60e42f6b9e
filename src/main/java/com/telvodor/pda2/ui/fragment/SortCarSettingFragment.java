/*
 * Sorting-car settings screen. The presenter supplies starting values through initialValue, which
 * ticks the column checkboxes from a bit mask, sets the option boxes and title, and hides controls
 * according to a type code before attaching listeners. Checkbox changes are reported to the
 * presenter as numbered click codes. Save folds the seven column boxes back into a mask and sends
 * it under code 201.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;

/**
 * 分拣车设置界面.
 */

public class SortCarSettingFragment extends BaseFragment {


  @BindView(R.id.auto_next)
  CheckBox mAutoNext;
  @BindView(R.id.no_exam)
  CheckBox mNoExam;
  @BindView(R.id.sound_settings)
  LinearLayout mSoundPanel;
  @BindView(R.id.alert_name)
  CheckBox mAlertName;
  @BindView(R.id.alert_position)
  CheckBox mAlertPosition;
  @BindView(R.id.print_logistics)
  CheckBox mPrintLogistics;
  @BindView(R.id.save_bt)
  TextView mSaveButton;
  @BindView(R.id.spec_no)
  CheckBox mSpecNo;
  @BindView(R.id.goods_name)
  CheckBox mGoodsName;
  @BindView(R.id.short_name)
  CheckBox mShortName;
  @BindView(R.id.goods_no)
  CheckBox mGoodsNo;
  @BindView(R.id.spec_name)
  CheckBox mSpecName;
  @BindView(R.id.goods_barcode)
  CheckBox mGoodsBarcode;
  @BindView(R.id.spec_code)
  CheckBox mSpecCode;
  @BindView(R.id.goods_batch)
  CheckBox mGoodsBatch;
  @BindView(R.id.goods_validity)
  CheckBox mGoodsValidity;
  @BindView(R.id.cb_show_image)
  CheckBox mGoodsImage;
  @BindView(R.id.linel_column_num)
  LinearLayout layoutColumnNum;
  @BindView(R.id.linel_print_fail)
  LinearLayout layoutPrintFail;
  @BindView(R.id.line_reject_keep_print)
  LinearLayout layoutRejectKeepPrint;

  @Override
  public void initViews(View view, Bundle savedInstanceState) {
    presenter.initWithValue(getExtraArgs());
  }

  /**
   * Each of the seven low bits ticks one column box; for example, 37 = 32 + 4 + 1 ticks barcode,
   * short name and spec no. Boxes are only checked here, never cleared, and a non-numeric string
   * makes Integer.parseInt throw NumberFormatException.
   */
  private void setColumnFlags(String params) {
    int value = Integer.parseInt(params);
    if ((value & 1) != 0) mSpecNo.setChecked(true);
    if ((value & 2) != 0) mGoodsName.setChecked(true);
    if ((value & 4) != 0) mShortName.setChecked(true);
    if ((value & 8) != 0) mGoodsNo.setChecked(true);
    if ((value & 16) != 0) mSpecName.setChecked(true);
    if ((value & 32) != 0) mGoodsBarcode.setChecked(true);
    if ((value & 64) != 0) mSpecCode.setChecked(true);
  }

  @Override
  public void popDialog(int title, Object params) {
    // The title code is not used; whatever params holds is shown as text in a plain dialog with
    // one dismiss button.
    String content = String.valueOf(params);
    new AlertDialog.Builder(getActivity()).setMessage(content)
        .setPositiveButton(getString(R.string.p_know), null).show();
  }

  private void bindListeners() {
    mAlertName.setOnCheckedChangeListener((buttonView, isChecked) -> onAlertNameChanged(buttonView, isChecked));
    mAlertPosition.setOnCheckedChangeListener((buttonView, isChecked) -> onAlertPositionChanged(buttonView, isChecked));
    mSaveButton.setOnClickListener(v -> onSaveClick(v));

    mAutoNext.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoNextChanged(buttonView, isChecked));
    mAutoNext.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));
  }

  private void onAlertNameChanged(CompoundButton buttonView, boolean isChecked) {
    presenter.onClick(202, isChecked);
  }

  private void onAlertPositionChanged(CompoundButton buttonView, boolean isChecked) {
    presenter.onClick(203, isChecked);
  }

  private void onSaveClick(View v) {
    saveSettings();
  }

  private void onAutoNextChanged(CompoundButton buttonView, boolean isChecked) {
    presenter.onClick(205, isChecked);
  }

  /**
   * Sends the CompoundButton's own view id as the click code, unlike the fixed codes the other
   * handlers send.
   */
  private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
    presenter.onClick(buttonView.getId(), isChecked);
  }

  @Override
  public void initialValue(Object... values) {
    // 初始化默认列显示.
    setColumnFlags(String.valueOf(values[0]));
    // values must hold at least six entries: [0] column mask, [1] auto-next, [2] title, [3] type,
    // [4] alert name, [5] alert position. Entries [1], [3], [4] and [5] are unboxed, so a null or
    // another type there throws.
    mAutoNext.setChecked((Boolean) values[1]);

    mAlertName.setChecked((Boolean) values[4]);
    mAlertPosition.setChecked((Boolean) values[5]);

    setTitle(String.valueOf(values[2]));

    int type = (int) values[3];
    // Type 0 keeps the sound panel but hides the other options; every other type, 4 included,
    // hides only the sound panel and the auto-next box.
    switch (type) {
      case 0:
        mNoExam.setVisibility(View.GONE);
        mPrintLogistics.setVisibility(View.GONE);
        mAutoNext.setVisibility(View.GONE);
       layoutColumnNum.setVisibility(View.GONE);
       layoutPrintFail.setVisibility(View.GONE);
       layoutRejectKeepPrint.setVisibility(View.GONE);
       mGoodsImage.setVisibility(View.GONE);
       mGoodsBatch.setVisibility(View.GONE);
       mGoodsValidity.setVisibility(View.GONE);
        break;
      case 4:
        mSoundPanel.setVisibility(View.GONE);
        mAutoNext.setVisibility(View.GONE);
        break;
      default:
        mSoundPanel.setVisibility(View.GONE);
        mAutoNext.setVisibility(View.GONE);
        break;
    }

    // Listeners are attached only after the initial setChecked calls, so filling in the starting
    // values sends no click codes to the presenter.
    bindListeners();
  }

  @Override
  public int getIndentity() {
    return 34;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_sorting_settings;
  }

  private void saveSettings() {
    // Builds the same mask that setColumnFlags reads; for example, spec no, goods name and barcode
    // checked gives 1 + 2 + 32 = 35. With nothing checked, a toast is shown and nothing is sent.
    int index = 0;
    if (mSpecNo.isChecked()) {
      index += 1;
    }
    if (mGoodsName.isChecked()) {
      index += 2;
    }
    if (mShortName.isChecked()) {
      index += 4;
    }
    if (mGoodsNo.isChecked()) {
      index += 8;
    }
    if (mSpecName.isChecked()) {
      index += 16;
    }
    if (mGoodsBarcode.isChecked()) {
      index += 32;
    }
    if (mSpecCode.isChecked()) {
      index += 64;
    }
    if (index == 0) {
      toast(getString(R.string.setting_f_no_information_to_show));
    } else {
      presenter.onClick(201, String.valueOf(index));
    }
  }
}
