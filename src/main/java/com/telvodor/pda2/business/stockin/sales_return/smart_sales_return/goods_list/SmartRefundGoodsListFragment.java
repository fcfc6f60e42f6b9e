/*
 * Shows the goods of one smart refund or pre-refund and collects the data to submit it. initViews
 * builds the views and adapter, then hands the pending arguments to the presenter, which calls
 * back into showRefundInfo, refreshSummaryView and refreshList. Row taps open the goods detail
 * page for result, and a RESULT_OK reply only redraws the list. Long presses, quantity taps and
 * multi-match lookups open dialogs that change presenter data and then redraw the adapter. Open
 * dialogs are tracked in alertDialog and quantityDialog, and their dismiss listeners clear them so
 * isDialogShowing can block stacking a second dialog. Submitting reads the text fields and the
 * flag radio, and passes them to presenter.saveSmartRefund.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.adapter.SmartRefundGoodsAdapter;
import com.telvodor.pda2.adapter.SmartRefundGoodsAdapter2;
import com.telvodor.pda2.adapter.SmartRefundListener;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list.goods_detail.SmartRefundGoodsDetailFragment;
import com.telvodor.pda2.library.bean.SmartRefundGoods;
import com.telvodor.pda2.library.bean.SmartRefundResponse;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.goods_list.ISmartRefundGoodsListView;
import com.telvodor.pda2.ui.dialog.OneClickFillDialog;
import com.telvodor.pda2.ui.widget.AutoLogText;

import app.prefs.SettingsManager;

import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class SmartRefundGoodsListFragment extends BaseFragment2<SmartRefundGoodsListPresenter2>
        implements ISmartRefundGoodsListView, SmartRefundListener {

    @BindView(R.id.goodscount_list)
    RecyclerView mGoodsListView;
    @BindView(R.id.summary)
    LinearLayout mSummaryView;
    @BindView(R.id.empty_view)
    TextView mEmptyView;
    private SmartRefundGoodsAdapter goodsAdapter;

    private LinearLayout addFlagsLayout;
    private TextView addFlagsText;

    private AutoLogText sureRefundButton;
    private TextView summaryText;
    private TextView logisticsNoText;
    private LinearLayout refundOrderInfoLayout;
    private TextView refundReasonText;
    private TextView orderRemarkText;
    private TextView stockoutWarehouseText;
    private EditText customerNicknameEdit;
    private EditText customerPhoneEdit;
    private EditText stockInRemarkEdit;
    private RadioGroup flagRadioGroup;
    private TextView customerNicknameLabel;
    private TextView customerPhoneLabel;
    private EditText logisticsEdit;
    /**
     * Nulled on dismiss so the next quantity tap builds a fresh dialog.
     */
    private OneClickFillDialog quantityDialog;
    private LinearLayout addGoodsTipsLayout;
    private LinearLayout customerPhoneLayout;
    private LinearLayout customerNicknameLayout;

    private void clearCustomerPhone(View view) {
        customerPhoneEdit.setText("");
    }

    /**
     * Deletion runs in the presenter and the adapter is then redrawn in full, since it shares the
     * goods list set in showRefundInfo.
     */
    private void onDeleteGoodsConfirmed(int position, DialogInterface dialog, int which) {
        presenter.deleteGoods(position);
        goodsAdapter.notifyDataSetChanged();
    }

    private void onDeleteDialogDismissed(DialogInterface dialog) {
        // Clearing the shared reference lets isDialogShowing allow the next dialog.
        alertDialog = null;
    }

    private void onGoodsSelected(List list, DialogInterface dialog, int which) {
        // which is the row index in the adapter built from the same list, so the tapped entry is
        // the one handed to the presenter.
        presenter.selectGoods((SmartRefundGoods) list.get(which));
    }

    private void onGoodsSelectDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onQuantityDialogDismissed(DialogInterface dialog) {
        quantityDialog = null;
    }

    private void onGoodsNameConfirmed(EditText inpt, DialogInterface dialog, int which) {
        // Blank or whitespace-only names are ignored, and the trimmed text is what gets searched.
        if (!StringUtils.isEmpty(inpt.getText().toString().trim())) {
            presenter.getGoodsByName(inpt.getText().toString().trim());
        }
    }

    private void initSummaryView() {
        // Attaching to mSummaryView makes the returned view that container, so the button and
        // summary text are looked up inside the inflated bottom layout.
        View view = LayoutInflater.from(getSelf()).inflate(R.layout.layout_smart_refund_goods_list_bottom, mSummaryView, true);
        sureRefundButton = (AutoLogText) view.findViewById(R.id.tv_sure_refund_goods);
        summaryText = (TextView) view.findViewById(R.id.tv_summary);
        sureRefundButton.setOnClickListener(v -> onSureRefundClick(v));
    }

    private void initContentViews(View view) {
        addFlagsLayout = (LinearLayout) view.findViewById(R.id.ll_add_flags);
        refundOrderInfoLayout = (LinearLayout) view.findViewById(R.id.ll_refund_order_info);
        customerNicknameEdit = (EditText) view.findViewById(R.id.et_customer_nickname);
        customerPhoneEdit = (EditText) view.findViewById(R.id.et_customer_phone);
        addFlagsText = (TextView) view.findViewById(R.id.tv_add_flags);
        logisticsNoText = (TextView) view.findViewById(R.id.tv_logistics_no);
        refundReasonText = (TextView) view.findViewById(R.id.tv_refund_reason);
        orderRemarkText = (TextView) view.findViewById(R.id.tv_order_remark);
        stockoutWarehouseText = (TextView) view.findViewById(R.id.tv_stockout_warehouse);
        customerNicknameLabel = (TextView) view.findViewById(R.id.tv_customer_nickname);
        customerPhoneLabel = (TextView) view.findViewById(R.id.tv_customer_phone);
        logisticsEdit = (EditText) view.findViewById(R.id.et_logistics);
        stockInRemarkEdit = (EditText) view.findViewById(R.id.et_stock_in_remark);
        flagRadioGroup = (RadioGroup) view.findViewById(R.id.rg_add_flags);
        addGoodsTipsLayout = (LinearLayout) view.findViewById(R.id.ll_add_goods_tips);
        customerNicknameLayout = (LinearLayout) view.findViewById(R.id.ll_customer_nickname);
        customerPhoneLayout = (LinearLayout) view.findViewById(R.id.ll_customer_phone);
        LinearLayout clearCustomerPhoneIcon = (LinearLayout) view.findViewById(R.id.ic_clear_customer_phone);
        LinearLayout clearCustomerNameIcon = (LinearLayout) view.findViewById(R.id.ic_clear_customer_name);
        LinearLayout clearLogisticsIcon = (LinearLayout) view.findViewById(R.id.ic_clear_logistics);
        LinearLayout clearStockInRemarkIcon = (LinearLayout) view.findViewById(R.id.ic_clear_stock_in_remark);
        addFlagsText.setOnClickListener(v -> toggleAddFlags(v));
        mEmptyView.setVisibility(View.GONE);
        LinearLayoutManager managerLayout = new LinearLayoutManager(getContext());
        goodsAdapter = new SmartRefundGoodsAdapter();
        // Registering this fragment as the edit-number listener routes quantity taps on a row to
        // onSmartRefundSelected.
        goodsAdapter.setEditable(true);
        goodsAdapter.setEditNumListener(this);
        mGoodsListView.setLayoutManager(managerLayout);
        mGoodsListView.addItemDecoration(new DividerItemDecoration(getSelf(), DividerItemDecoration.VERTICAL));
        mGoodsListView.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClick(position -> onGoodsItemClick(position));
        goodsAdapter.setOnItemLongClick(position -> onGoodsItemDelete(position));
        clearStockInRemarkIcon.setOnClickListener(v -> clearStockInRemark(v));
        clearLogisticsIcon.setOnClickListener(v -> clearLogistics(v));
        clearCustomerNameIcon.setOnClickListener(v -> clearCustomerNickname(v));
        clearCustomerPhoneIcon.setOnClickListener(v -> clearCustomerPhone(v));
    }

    /**
     * Maps the checked radio to the flag code sent on submit: red 1, yellow 2, green 3, blue 4,
     * purple 5. Gray or no selection gives "0". mapFlagToRadioId is the reverse mapping, so code 3
     * shows as rb_green and is read back as "3".
     */
    private String getFlagColorValue() {
        String flag;
        switch (flagRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_red:
                flag = "1";
                break;
            case R.id.rb_yellow:
                flag = "2";
                break;
            case R.id.rb_green:
                flag = "3";
                break;
            case R.id.rb_blue:
                flag = "4";
                break;
            case R.id.rb_purple:
                flag = "5";
                break;
            default:
                flag = "0";
                break;
        }
        return flag;
    }

    private void onSureRefundClick(View view) {
        saveSmartRefund();
    }

    private void toggleAddFlags(View view) {
        // showFlag reflects the state before the click. A visible panel is hidden and its label
        // goes back to the add-flags text, while a hidden panel is shown with the put-away text.
        boolean showFlag = addFlagsLayout.getVisibility() == View.VISIBLE;
        addFlagsLayout.setVisibility(!showFlag ? View.VISIBLE : View.GONE);
        addFlagsText.setText(showFlag ? getString(R.string.smart_refund_goods_list_f_add_flags) : getString(R.string.smart_refund_goods_list_f_put_away));
    }

    /**
     * Typed as the Kotlin Unit because the adapter's click callback is a Kotlin function type. The
     * tapped row is marked selected before the detail page opens.
     */
    private Unit onGoodsItemClick(Integer position) {
        setCurrentSelectPosition(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", goodsAdapter.getGoods(position));
        goFragmentSafe(2, bundle);
        return null;
    }

    private Unit onGoodsItemDelete(Integer position) {
        showDeleteGoodsDialog(position, goodsAdapter.getGoods(position));
        return null;
    }

    private void clearStockInRemark(View view) {
        stockInRemarkEdit.setText("");
    }

    private void clearLogistics(View view) {
        logisticsEdit.setText("");
    }

    private void clearCustomerNickname(View view) {
        customerNicknameEdit.setText("");
    }

    @Override
    public void createGoodsSelectDialog(List<SmartRefundGoods> list) {
        // A dialog already showing blocks this one, so a second multi-match result is dropped
        // instead of stacked.
        if (isDialogShowing()) return;
        ListBaseAdapter adapter = new SmartRefundGoodsAdapter2(list);
        // The row display style comes from the shared setting "goods_info_key", which falls back
        // to 2.
        adapter.setInfoType(SettingsManager.getInstance().getInt("goods_info_key", 2));
        alertDialog = new AlertDialog.Builder(getSelf())
                .setTitle(getString(R.string.goods_f_goods_selected))
                .setAdapter(adapter, (dialog, which) -> onGoodsSelected(list, dialog, which))
                .setOnDismissListener(dialog -> onGoodsSelectDismissed(dialog)).create();
        alertDialog.show();
    }

    @Override
    public void onSmartRefundSelected(int position, SmartRefundGoods goods, String numTxt) {
        // Goods carrying serial numbers have their count driven by the serial list, so direct
        // editing is refused.
        if (ListUtils.isNotEmpty(goods.sn_list)) {
            toast(getString(R.string.goods_f_sn_goods_cannot_modify_quantity));
            return;
        }
        if (isDialogShowing()) {
            return;
        }
        // Also blocked while a quantity dialog is open, because quantityDialog is not tracked by
        // isDialogShowing.
        if (quantityDialog != null && quantityDialog.isShowing()) {
            return;
        }
        quantityDialog = new OneClickFillDialog(getSelf(), R.style.DialogTheme);
        quantityDialog.setTypeText(numTxt);
        // Pre-fills the dialog with the current actual count, formatted through
        // StringUtils.formatNum.
        quantityDialog.setFillValue(StringUtils.formatNum(goods.actual_num));
        quantityDialog.setListener(new OneClickFillDialog.OneClickListener() {
            @Override
            public void onInput(String actualNum) {
                if (StringUtils.isNotEmpty(actualNum) && StringUtils.isNotEmpty(actualNum.trim())) {
                    // Values that SmartRefundGoods.compare ranks at or above 10000000 are rejected
                    // with a toast. The early return leaves the dialog open so the user can
                    // correct the value.
                    if (SmartRefundGoods.compare(actualNum, "10000000") >= 0) {
                        toast(String.format(getString(R.string.smart_refund_goods_list_f_num_too_big),
                                goods.goods_name));
                        return;
                    }
                    presenter.setGoodsStockInNum(actualNum, goods);
                    goodsAdapter.notifyDataSetChanged();
                }
                // Blank input just closes the dialog with no change.
                quantityDialog.dismiss();
            }

            @Override
            public void cancel() {
                quantityDialog.dismiss();
            }
        });
        quantityDialog.setOnDismissListener(dialog -> onQuantityDialogDismissed(dialog));
        quantityDialog.show();
    }

    @Override
    public void goFragmentSafe(int page, Bundle bundle) {
        // Only the detail page is opened for a result. Its request code 100 is the one
        // onActivityResult2 checks before redrawing.
        if (page == 2) {
            goFragmentForResult(page, bundle, 100);
        } else {
            super.goFragmentSafe(page, bundle);
        }
    }

    @SuppressLint("StringFormatMatches")
    public void showDeleteGoodsDialog(int position, SmartRefundGoods goods) {
        if (isDialogShowing()) return;
        alertDialog = new AlertDialog.Builder(getSelf())
                .setMessage(String.format(getString(R.string.return_area_picking_f_sure_delete_goods),
                        goods.spec_no, goods.goods_name, goods.spec_name))
                .setPositiveButton(getString(R.string.p_ok),
                        (dialog, which) -> onDeleteGoodsConfirmed(position, dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(dialog -> onDeleteDialogDismissed(dialog)).create();
        alertDialog.show();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // The detail page edits the goods object in place, so a redraw of the adapter is all that
        // is needed here.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reuses the shared add-goods menu. It relabels reset as clear, hides done and warehouse
        // select, and turns the have-submitted item into goods-name entry.
        inflater.inflate(R.menu.menu_add_goods, menu);
        menu.findItem(R.id.action_reset).setTitle(getString(R.string.p_clear));
        menu.findItem(R.id.action_done).setVisible(false);
        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_barcode_input).setVisible(true);
        MenuItem goodsNameItem = menu.findItem(R.id.action_havesubmit_goods)
                .setTitle(getString(R.string.goods_f_input_goods_name));
        goodsNameItem.setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_barcode_input) {
            showBarcodeInputDialog();
            return true;
        } else if (item.getItemId() == R.id.action_reset) {
            // Clearing is delegated to the presenter as confirm action 6.
            presenter.onConfirmClick(6);
            return true;
        } else if (item.getItemId() == R.id.action_havesubmit_goods) {
            EditText inpt = new EditText(getActivity());
            inpt.setHint(R.string.goods_f_input_goods_name);
            // This name-entry dialog is not stored in alertDialog, so it does not block and is not
            // blocked by the other dialogs.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.goods_f_input_goods_name)
                    .setView(inpt)
                    .setPositiveButton(getString(R.string.p_ok),
                            (dialog, which) -> onGoodsNameConfirmed(inpt, dialog, which))
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.smart_refund_stock_in_f_title));
        // Views and the summary bar must exist before initWithData, because the view callbacks it
        // can trigger write into these fields.
        initContentViews(view);
        initSummaryView();
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void refreshList(int goodsIndex) {
        setCurrentSelectPosition(goodsIndex);
        mGoodsListView.smoothScrollToPosition(goodsIndex + 1);
        // Once a goods row is refreshed, the empty-list tip is hidden.
        if (addGoodsTipsLayout.getVisibility() == View.VISIBLE) {
            addGoodsTipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshSummaryView(String summary) {
        summaryText.setText(summary);
    }

    @Override
    public void saveSmartRefund() {
        // Every argument is read at submit time, so edits made after showRefundInfo are what get
        // saved.
        presenter.saveSmartRefund(logisticsEdit.getText().toString(),
                stockInRemarkEdit.getText().toString(),
                getFlagColorValue(),
                customerNicknameEdit.getText().toString(),
                customerPhoneEdit.getText().toString());
    }

    @Override
    public void sendResult(int refreshType) {
        // The refresh type travels as the result code to the target fragment, with no data.
        // Without a target nothing is sent.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), refreshType, null);
        }
    }

    @Override
    public void setCurrentSelectPosition(int position) {
        goodsAdapter.setSelectedPosition(position);
    }

    @Override
    public void showRefundInfo(int operateType, SmartRefundResponse.SmartRefundBean refundBean,
                               List<SmartRefundGoods> allGoods, int colorType) {
        goodsAdapter.setMode(refundBean.type);
        goodsAdapter.onItemRemoved(3);
        // The cast needs the presenter to pass an ArrayList, or it fails with ClassCastException.
        goodsAdapter.setGoods((ArrayList<SmartRefundGoods>) allGoods);
        logisticsNoText.setText(refundBean.logistic_no);
        // Operate type 3 is the pre-refund layout: editable nickname and phone fields, no refund
        // order block, and a tip when there are no goods. Any other type shows the refund order
        // details with nickname and phone as read-only labels.
        if (operateType == 3) {
            if (ListUtils.isEmpty(allGoods)) addGoodsTipsLayout.setVisibility(View.VISIBLE);
            sureRefundButton.setText(getString(R.string.refund_order_confirmation_f_pre_refund));
            refundOrderInfoLayout.setVisibility(View.GONE);
            customerPhoneLayout.setVisibility(View.VISIBLE);
            customerPhoneLabel.setVisibility(View.GONE);
            customerNicknameLayout.setVisibility(View.VISIBLE);
            customerNicknameLabel.setVisibility(View.GONE);
        } else {
            addGoodsTipsLayout.setVisibility(View.GONE);
            sureRefundButton.setText(getString(R.string.smart_refund_goods_list_f_refund));
            refundOrderInfoLayout.setVisibility(View.VISIBLE);
            orderRemarkText.setText(refundBean.remark);
            stockoutWarehouseText.setText(refundBean.src_warehouse_name);
            refundReasonText.setText(refundBean.reason);
            customerNicknameLabel.setText(refundBean.buyer_nick);
            customerPhoneLabel.setText(refundBean.tel_no);
            customerPhoneLayout.setVisibility(View.GONE);
            customerPhoneLabel.setVisibility(View.VISIBLE);
            customerNicknameLayout.setVisibility(View.GONE);
            customerNicknameLabel.setVisibility(View.VISIBLE);
        }

        // Any colorType outside 1 to 5 selects gray, which getFlagColorValue reads back as "0".
        flagRadioGroup.check(mapFlagToRadioId(colorType));
    }

    @Override
    public MVPFragmentView getPage(int page) {
        if (page == 2) {
            return new SmartRefundGoodsDetailFragment();
        }
        return super.getPage(page);
    }

    private int mapFlagToRadioId(int flag) {
        switch (flag) {
            case 1:
                return R.id.rb_red;
            case 2:
                return R.id.rb_yellow;
            case 3:
                return R.id.rb_green;
            case 4:
                return R.id.rb_blue;
            case 5:
                return R.id.rb_purple;
            case 0:
            default:
                return R.id.rb_gray;
        }
    }

    @Override
    public int getIdentity() {
        return 186;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list.SmartRefundGoodsListPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smart_refund_goods;
    }

}
