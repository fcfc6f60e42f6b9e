/*
 * Detail screen for one inbound or outbound transfer bill. It shows the bill header and an
 * expandable section with contact and logistics details. initViews attaches the click handlers and
 * then passes the pending arguments to the presenter. The presenter fills the screen through
 * showTransferMessage with a fixed-order array. A transfer number picked on another screen comes
 * back in onActivityResult and is handled like a scanned barcode.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.presenter.IBaseTransferInAndOutDetailPresenter;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutDteailView;
import com.telvodor.pda2.ui.activity.SelectTransferOrderFragment;

public abstract class BaseTransferInAndOutDetailFragment extends BaseFragment2<IBaseTransferInAndOutDetailPresenter>
    implements IBaseTransferInAndOutDteailView {

  @BindView(R.id.ll_transfer_no)
  LinearLayout mLlTransferNo;
  @BindView(R.id.tv_transfer_no)
  TextView mTvTransferNo;
  @BindView(R.id.tv_type)
  TextView mTvType;
  @BindView(R.id.tv_mode)
  TextView mTvMode;
  @BindView(R.id.tv_warehouse)
  TextView mTvWarehouse;
  @BindView(R.id.tv_employee_no)
  TextView mTvEmployeeNo;
  @BindView(R.id.tv_created)
  TextView mTvCreated;
  @BindView(R.id.tv_modified)
  TextView mTvModified;
  @BindView(R.id.tv_remark)
  TextView mTvRemark;
  @BindView(R.id.rl_other)
  RelativeLayout mRlOther;
  @BindView(R.id.tv_other_head)
  TextView mTvOtherHead;
  @BindView(R.id.tv_contact)
  TextView mTvContact;
  @BindView(R.id.tv_tel_no)
  TextView mTvTelNo;
  @BindView(R.id.tv_address)
  TextView mTvAddress;
  @BindView(R.id.tv_logistics)
  TextView mTvLogistics;
  @BindView(R.id.rl_other_message)
  RelativeLayout mRlOtherMessage;
  @BindView(R.id.bt_start)
  Button mBtnSTart;

  /**
   * Integer version of the mode labels: 0 is single product, 1 is position and 2 is detail; any
   * other value gives an empty string.
   */
  private String getModeName(int mode) {
    switch (mode) {
      case 0:
        return getString(R.string.transfer_billing_f_single_product_transfer);
      case 1:
        return getString(R.string.transfer_f_position_transfer);
      case 2:
        return getString(R.string.transfer_billing_f_detail_transfer);
      default:
        return "";
    }
  }

  /**
   * 0 gives the step-by-step label and 1 gives the warehouse allocation title; other values give
   * an empty string.
   */
  private String getTypeName(int type) {
    switch (type) {
      case 0:
        return getString(R.string.transfer_billing_f_transfer_step_by_step);
      case 1:
        return getString(R.string.warehouse_allocation_f_title);
      default:
        return "";
    }
  }

  private void onToggleOtherMessage(View v) {
    // Toggles between VISIBLE and GONE, so an INVISIBLE section becomes VISIBLE on the first tap.
    mRlOtherMessage.setVisibility(mRlOtherMessage.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    // The arrow is chosen after the toggle: a hidden section shows the up arrow and an open one
    // shows the down arrow.
    Drawable drawable = getSelf().getResources().getDrawable((mRlOtherMessage.getVisibility() == View.GONE) ? R.mipmap
        .arrow_up_float : R.mipmap.arrow_down_float);
    // setCompoundDrawables draws only with explicit bounds, so the drawable is sized to its
    // minimum dimensions first.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    mTvOtherHead.setCompoundDrawables(null, null, drawable, null);
  }

  private void onSearchBillClick(View v) {
    presenter.searchBill();
  }

  private void onStartClick(View v) {
    presenter.getTransferBillDetail();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 with result code 1 is handled; result code 1 is not Activity.RESULT_OK,
    // which is -1.
    if (requestCode == 1) {
      if (resultCode == 1) {
        if (data.getExtras() == null) {
          return;
        }
        // The chosen transfer number goes through onScanBarcode, the same path as a scan.
        String barcode = data.getExtras().getString("transfer_no");
        if (barcode == null) {
          return;
        }
        presenter.onScanBarcode(barcode);
      }
    }
  }

  @Override
  public void initViews(View v, Bundle savedInstanceState) {
    setTitle(getString(R.string.transfer_f_title));
    mTvOtherHead.setOnClickListener(this::onToggleOtherMessage);
    mLlTransferNo.setOnClickListener(this::onSearchBillClick);
    mBtnSTart.setOnClickListener(this::onStartClick);

    // Called after the listeners are attached, so the presenter can fill the views at once from
    // the arguments.
    presenter.initWithData(getPendingArguments());
  }

  /**
   * The array order is fixed: number, type int, mode int, warehouse from, warehouse to, employee,
   * created, modified, remark, contact, phone, address, logistics. A wrong type at any index
   * throws ClassCastException.
   */
  @Override
  public void showTransferMessage(Object... bill) {
    mTvTransferNo.setText((String) bill[0]);
    mTvType.setText(getTypeName((int) bill[1]));
    mTvMode.setText(getModeName((int) bill[2]));
    // The two warehouses are joined with an arrow; for example, "Main" and "North" display as
    // "Main->North".
    mTvWarehouse.setText(bill[3] + "->" + bill[4]);
    mTvEmployeeNo.setText((String) bill[5]);
    mTvCreated.setText((String) bill[6]);
    mTvModified.setText((String) bill[7]);
    mTvRemark.setText((String) bill[8]);

    //其他信息
    mTvContact.setText((String) bill[9]);
    mTvTelNo.setText((String) bill[10]);
    mTvAddress.setText((String) bill[11]);
    mTvLogistics.setText((String) bill[12]);
  }

  @Override
  public MVPFragmentView getPage(int page) {
    // Page 1 is the transfer order selection screen, and other pages are handled by the
    // superclass.
    if (page == 1) {
      return new SelectTransferOrderFragment();
    } else {
      return super.getPage(page);
    }
  }

  @Override
  public String getPresenterKey() {
    // The presenter is looked up by this class-name string, so it must match the presenter's key.
    return "com.telvodor.pda2.presenter.presenter.BaseTransferInAndOutDetailPresenter";
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_base_transfer_in_and_out_detail;
  }
}
