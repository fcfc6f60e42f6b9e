/*
 * Drives a smart refund stock-in screen where a logistics number is typed or scanned and passed to
 * the presenter. The presenter then calls back through the view methods to fill the field, show
 * errors, retitle the warehouse menu item or open a guide. The search button and a successful
 * scanner result both call presenter.onScanBarcode, so manual and camera input take the same path.
 * The options menu reuses the barcode-input item as a settings entry. Selecting it asks for page
 * 2, which findPage maps to the settings fragment, alongside pages 1 and 5 for order confirmation
 * and the goods list.
 */
package com.telvodor.pda2.ui.fragment;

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
import com.telvodor.pda2.library.presenter.ISmartRefundStockInPresenter;
import com.telvodor.pda2.library.utils.TextUtils;
import com.telvodor.pda2.library.view.ISmartRefundStockInView;
import com.telvodor.pda2.ui.BaseFragment2;
import com.telvodor.pda2.ui.activity.GuideActivity;
import com.telvodor.pda2.ui.widget.AutoLogButton;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.zxing.ScanActivity;

@SuppressLint("NonConstantResourceId")
public class SmartRefundStockInFragment extends BaseFragment2<ISmartRefundStockInPresenter> implements ISmartRefundStockInView {
    /**
     * These four fields are filled by SmartRefundStockInFragment_ViewBinding from the layout ids
     * in the annotations, and are null again after unbind.
     */
    @BindView(R.id.tv_error_info)
    TextView tvErrorInfo;
    @BindView(R.id.et_search_content)
    ClearEditView etSearchContent;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.btn_search)
    AutoLogButton btnSearch;

    @Override
    public int getIdentity() {
        return 181;
    }

    @Override
    public String getPresenterKey() {
        // The class name is returned as a plain string, so renaming or moving that presenter class
        // is not caught by the compiler.
        return "com.telvodor.pda2.presenter.presenter.stockin.SmartRefundStockInPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smart_refund_stock_in;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setPageTitle(getString(R.string.smart_refund_stock_in_f_title));

        // Focus starts in the search box so typed input lands there without a tap.
        etSearchContent.setFocusable(true);
        etSearchContent.requestFocus();

        btnSearch.setOnClickListener(this::onSearchClick);
        ivScan.setOnClickListener(this::onScanClick);
    }

    private void onSearchClick(View v) {
        // The raw field text is sent unchecked, including an empty string.
        presenter.onScanBarcode(etSearchContent.getText().toString());
    }

    private void onScanClick(View v) {
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        // Request code 4 is matched in onActivityResult to pick up the scanned barcode.
        startActivityForResult(intent, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code 4: result of the barcode scanner
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // The barcode is read under the key "barcode" and sent to the same presenter call as a
            // manual search, without first being written into the field.
            String barcode = data.getStringExtra("barcode");
            presenter.onScanBarcode(barcode);
            // Returning here keeps a successful scan away from the result-code check below.
            return;
        }

        // This tests resultCode, not requestCode, so any returned activity that reports 4 clears
        // the search box; a successful scan reports RESULT_OK and never gets here.
        if (resultCode == 4) {
            etSearchContent.setText("");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_stock, menu);
        MenuItem scanItem = menu.findItem(R.id.action_barcode_input);
        // The barcode-input item is relabelled as settings and kept in the overflow;
        // onOptionsItemSelected opens page 2 for it.
        scanItem.setTitle(getString(R.string.p_setting)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.findItem(R.id.action_position).setVisible(false);
        menu.findItem(R.id.action_zero_inventory).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_barcode_input:
                goFragmentSafe(2, null);
                return true;
            case R.id.action_warehouse_select:
                // Offers the warehouse list from appData in a selection dialog titled with the
                // select-warehouse string.
                popSelectDialog(appData.getWarehouseList(), getString(R.string.warehouse_f_select_warehouse));
                return true;
            default:break;
        }
        // Unhandled item ids fall through to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public MVPFragmentView findPage(int pageId) {
        switch (pageId) {
            case 1:
                // Page ids 1, 2 and 5 are built here; any other id is left to the base class.
                return new RefundOrderConfirmationFragment();
            case 2:
                return new SmartRefundSettingFragment();
            case 5:
                return new SmartRefundGoodsListFragment();
            default:break;
        }
        return super.findPage(pageId);
    }

    @Override
    public void setLogisticsNo(String s) {
        etSearchContent.setText(s);
        boolean isEmpty = TextUtils.isBlank(s);
        // The cursor goes to the end of the text, so "SF123" puts it at 5; for blank input it
        // stays at 0 and s.length() is not read.
        etSearchContent.setSelection(isEmpty ? 0 : s.length());

        if (isEmpty) {
            String msg = getString(R.string.smart_refund_stock_in_f_logistic_empty_tips);
            // Blank input is reported twice with the same message: in the inline error line and as
            // a toast.
            showErrorView(true, msg);
            toast2(msg);
        } else {
            // For a non-blank number, any earlier error is both hidden and emptied.
            tvErrorInfo.setVisibility(View.GONE);
            tvErrorInfo.setText("");
        }
    }

    @Override
    public void setText(int itemId, String text) {
        // The base class handles every id first; only id 3 also retitles the warehouse menu item.
        // This relies on optionsMenu already holding the inflated menu that contains
        // action_warehouse_select.
        super.setText(itemId, text);
        switch (itemId) {
            case 3:
                MenuItem item = optionsMenu.findItem(R.id.action_warehouse_select);
                item.setTitle(text);
                break;
        }
    }

    @Override
    public void showErrorView(boolean needShow, String error) {
        tvErrorInfo.setVisibility(needShow ? View.VISIBLE : View.GONE);
        // The text is set even when hiding, so a later show without a new message has stale text
        // only if a caller passes it again.
        tvErrorInfo.setText(error);
    }

    @Override
    public void showGuideView() {
        Intent intent = new Intent(getSelf(), GuideActivity.class);
        // The guide type is passed as the enum constant's name string under the key "type".
        intent.putExtra("type", GuideActivity.GuideType.SMART_REFUND_STOCK_IN.name());
        startActivity(intent);
    }
}
