/*
 * Entry screen of smart refund stock-in. A logistics number typed and searched, or read by
 * ScanActivity, goes to presenter.onScanBarcode; the presenter then calls back setLogisticsNo,
 * showErrorView and the other view methods. The options menu reuses menu_stock: it hides two items
 * and turns barcode input into a settings entry that opens page 2, while warehouse select opens a
 * picker of the stored warehouses. getPage maps identities 1, 2 and 5 to the confirmation,
 * settings and goods list pages.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list.SmartRefundGoodsListFragment;
import com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.order_confirm.RefundOrderConfirmationFragment;
import com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.settting.SmartRefundSettingFragment;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.ISmartRefundStockInView;
import com.telvodor.pda2.ui.activity.GuideActivity;
import com.telvodor.pda2.ui.widget.AutoLogButton;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.zxing.ScanActivity;

import app.util.text.StringUtils;

@SuppressLint("NonConstantResourceId")
public class SmartRefundStockInFragment extends BaseFragment2<ISmartRefundStockInPresenter>
        implements ISmartRefundStockInView {
    /**
     * Filled by SmartRefundStockInFragment_ViewBinding and set to null again on unbind.
     */
    @BindView(R.id.tv_error_info)
    TextView tvErrorInfo;
    @BindView(R.id.tv_error_identity_warehouse)
    TextView tvIdentityWarehouseError;
    @BindView(R.id.et_search_content)
    ClearEditView etSearchContent;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.btn_search)
    AutoLogButton btnSearch;


    @Override
    public String getPresenterKey() {
        return SmartRefundStockInPresenter.class.getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smart_refund_stock_in;
    }

    @Override
    public int getIdentity() {
        return 181;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        this.setTitle(getString(R.string.smart_refund_stock_in_f_title));
        // Focus starts in the search box so typed or scanned input lands there.
        etSearchContent.setFocusable(true);
        etSearchContent.requestFocus();

        btnSearch.setOnClickListener(this::onSearchClick);

        ivScan.setOnClickListener(this::onScanClick);
    }

    @Override
    public void setLogisticsNo(String logisticsNo) {
        etSearchContent.setText(logisticsNo);
        // The cursor goes to the end of the number, e.g. "SF123" puts it at 5. An empty number
        // shows the tip both inline and as a toast; a non-empty one hides and clears the inline
        // error.
        boolean empty = StringUtils.isEmpty(logisticsNo);
        etSearchContent.setSelection(empty ? 0 : logisticsNo.length());
        if (empty) {
            showErrorView(true, getString(R.string.smart_refund_stock_in_f_logistic_empty_tips));
            toast2(getString(R.string.smart_refund_stock_in_f_logistic_empty_tips));
        } else {
            tvErrorInfo.setVisibility(View.GONE);
            tvErrorInfo.setText("");
        }
    }

    @Override
    public void setText(int position, String value) {
        super.setText(position, value);
        // position 3 carries the warehouse name shown in the menu
        if (position == 3) {
            // Requires optionsMenu to have been created with the warehouse item before the
            // presenter sends position 3.
            optionsMenu.findItem(R.id.action_warehouse_select).setTitle(value);
        }
    }

    @Override
    public void showErrorView(boolean needShow, String error) {
        tvErrorInfo.setVisibility(needShow ? View.VISIBLE : View.GONE);
        // The text is set even when hiding, so a hidden view holds the last error passed in.
        tvErrorInfo.setText(error);
    }

    @Override
    public void showIdentityErrorView(boolean needShow, String error) {
        tvIdentityWarehouseError.setVisibility(needShow ? View.VISIBLE : View.GONE);
        // Hiding leaves the previous text in place; only showing replaces it.
        if (needShow) {
            tvIdentityWarehouseError.setText(error);
        }
    }

    @Override
    public void showGuideView() {
        Intent intent = new Intent(getSelf(), GuideActivity.class);
        intent.putExtra("type", GuideActivity.GuideType.SMART_REFUND_STOCK_IN.name());
        startActivity(intent);
    }

    private void onScanClick(View view) {
        Intent intent = new Intent(this.getActivity(), ScanActivity.class);
        // Request code 4 is checked in onActivityResult to pick up the scanned barcode.
        startActivityForResult(intent, 4);
    }

    private void onSearchClick(View view) {
        String searchText = etSearchContent.getText().toString();
        // Typed text goes down the same presenter path as a scanned barcode.
        presenter.onScanBarcode(searchText);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan with request code 4 is forwarded, read from the "barcode" extra.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            String barcode = data.getStringExtra("barcode");
            presenter.onScanBarcode(barcode);
        } else if (resultCode == 4) {
            etSearchContent.setText("");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //先inflate菜单
        inflater.inflate(R.menu.menu_stock, menu);
        // The position and zero inventory items of the shared stock menu are hidden on this
        // screen.
        menu.findItem(R.id.action_position).setVisible(false);
        menu.findItem(R.id.action_zero_inventory).setVisible(false);
        // The barcode input item is retitled as settings and kept in the overflow menu; selecting
        // it opens page 2.
        menu.findItem(R.id.action_barcode_input).setTitle(getString(R.string.p_setting)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        // The base class runs after these changes, so it sees the modified menu.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_warehouse_select:
                popSelectDialog(prefStore.getWarehouses(), getString(R.string.warehouse_f_select_warehouse));
                break;

            case R.id.action_barcode_input:
                goFragmentSafe(2, null);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public MVPFragmentView getPage(int identity) {
        // 2 is the settings page opened from the menu; 1 and 5 are opened by other calls through
        // this mapping.
        switch (identity) {
            case 1:
                return new RefundOrderConfirmationFragment();
            case 2:
                return new SmartRefundSettingFragment();
            case 5:
                return new SmartRefundGoodsListFragment();
            default:
                return super.getPage(identity);
        }
    }
}
