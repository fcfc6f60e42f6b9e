/*
 * Shows the goods of one smart refund stock-in as a list, with a header of order, customer and
 * flag inputs and a bottom bar with a summary and a submit button. The presenter fills it after
 * initWithData, through showRefundInfo, refreshList, refreshSummaryView and
 * createGoodsSelectDialog. The fragment passes user actions back to the presenter: picking,
 * deleting and re-counting goods, searching by name, and saving. The header is list position 0, so
 * every adapter index is the list position minus one. The shared dialog field and numberDialog
 * each block a second dialog of their kind while one is showing.
 */
package com.telvodor.pda2.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.SmartRefundGoods;
import com.telvodor.pda2.library.bean.SmartRefundResponse;
import com.telvodor.pda2.library.presenter.ISmartRefundGoodsListPresenter;
import app.util.collect.ListUtils;
import com.telvodor.pda2.library.utils.TextUtils;
import com.telvodor.pda2.library.view.ISmartRefundGoodsListView;
import com.telvodor.pda2.ui.BaseFragment2;
import com.telvodor.pda2.ui.widget.AutoLogText;
import com.telvodor.pda2.ui.adapter.SelectableListAdapter;
import com.telvodor.pda2.ui.adapter.RefundGoodsAdapter;
import com.telvodor.pda2.ui.adapter.GoodsSelectAdapter2;
import com.telvodor.pda2.ui.dialog.NumberInputDialog;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;

import java.util.List;

/**
 * 智能入库商品列表
 *
 */
@SuppressLint("NonConstantResourceId")
public class SmartRefundGoodsListFragment extends BaseFragment2<ISmartRefundGoodsListPresenter> implements ISmartRefundGoodsListView, RefundGoodsAdapter.QuantityEditListener {

    // 数据控件
    @BindView(R.id.goodscount_list)
    ListView mListView;
    /**
     * Submit button in the bottom bar, found in initBottomView; showRefundInfo switches its label
     * between the pre-refund and refund texts.
     */
    private AutoLogText mSubmitView;
    /**
     * Created with no data in initHeaderView and filled by showRefundInfo; its indexes are list
     * positions minus one because of the header row.
     */
    private RefundGoodsAdapter mAdapter;

    // 汇总
    @BindView(R.id.empty_view)
    TextView mEmptyView;
    /**
     * Summary line in the bottom bar; refreshSummaryView replaces its whole text with the string
     * the presenter builds.
     */
    private TextView mSummaryText;
    @BindView(R.id.summary)
    LinearLayout mSummaryView;

    // 退货相关控件
    private LinearLayout mRefundOrderInfoLayout;
    private LinearLayout mAddFlagsLayout;
    private TextView mAddFlagsView;
    /**
     * Editable customer fields, shown only when showRefundInfo gets code 3; saveSmartRefund reads
     * them whether they are visible or not.
     */
    private EditText mCustomerNicknameEdit;
    private EditText mCustomerPhoneEdit;

    private TextView mLogisticsNoView;
    private TextView mRefundReasonView;
    private TextView mOrderRemarkView;
    /**
     * Read-only counterparts of the customer fields, filled from the refund record when the code
     * is not 3.
     */
    private TextView mCustomerNicknameView;
    private TextView mCustomerPhoneView;

    private EditText mLogisticsEdit;
    private EditText mStockInRemarkEdit;

    /**
     * Colour flag choice: showRefundInfo checks a button from its quantity argument, and
     * getRefundFlag turns the checked button back into a flag code.
     */
    private RadioGroup mFlagsGroup;
    private LinearLayout mAddGoodsTips;
    private LinearLayout mCustomerNicknameLayout;
    private LinearLayout mCustomerPhoneLayout;

    /**
     * Quantity dialog, held apart from the shared dialog field; it is null when none is open,
     * because its dismiss listener clears it.
     */
    private NumberInputDialog numberDialog;

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Both views are built before presenter.initWithData because callbacks such as
        // showRefundInfo write to the adapter, the submit button and the header views set up here.
        setPageTitle(getString(R.string.smart_refund_stock_in_f_title));
        initHeaderView();
        initBottomView();
        presenter.initWithData(getBundle());
    }

    private void initBottomView() {
        // 初始化底部栏
        View bottomView = LayoutInflater.from(getSelf()).inflate(R.layout.layout_smart_refund_goods_list_bottom, mSummaryView, true);
        mSubmitView = bottomView.findViewById(R.id.tv_sure_refund_goods);
        mSummaryText = bottomView.findViewById(R.id.tv_summary);

        mSubmitView.setOnClickListener(this::onSubmitClicked);
    }

    /**
     * 初始化头部布局
     */
    private void initHeaderView() {
        // 初始化头部布局
        View headerView = LayoutInflater.from(getSelf()).inflate(R.layout.layout_smart_refund_goods_list_header, null);
        mAddFlagsLayout = headerView.findViewById(R.id.ll_add_flags);
        mRefundOrderInfoLayout = headerView.findViewById(R.id.ll_refund_order_info);

        mCustomerNicknameEdit = headerView.findViewById(R.id.et_customer_nickname);
        mCustomerPhoneEdit = headerView.findViewById(R.id.et_customer_phone);

        mAddFlagsView = headerView.findViewById(R.id.tv_add_flags);
        mLogisticsNoView = headerView.findViewById(R.id.tv_logistics_no);
        mRefundReasonView = headerView.findViewById(R.id.tv_refund_reason);
        mOrderRemarkView = headerView.findViewById(R.id.tv_order_remark);
        mCustomerNicknameView = headerView.findViewById(R.id.tv_customer_nickname);
        mCustomerPhoneView = headerView.findViewById(R.id.tv_customer_phone);

        mLogisticsEdit = headerView.findViewById(R.id.et_logistics);
        mStockInRemarkEdit = headerView.findViewById(R.id.et_stock_in_remark);
        mFlagsGroup = headerView.findViewById(R.id.rg_add_flags);
        mAddGoodsTips = headerView.findViewById(R.id.ll_add_goods_tips);
        mCustomerNicknameLayout = headerView.findViewById(R.id.ll_customer_nickname);
        mCustomerPhoneLayout = headerView.findViewById(R.id.ll_customer_phone);

        LinearLayout icClearCustomerPhone = headerView.findViewById(R.id.ic_clear_customer_phone);
        LinearLayout icClearCustomerName = headerView.findViewById(R.id.ic_clear_customer_name);
        LinearLayout icClearLogistics = headerView.findViewById(R.id.ic_clear_logistics);
        LinearLayout icClearStockInRemark = headerView.findViewById(R.id.ic_clear_stock_in_remark);

        mAddFlagsView.setOnClickListener(this::onToggleFlagsClicked);

        // An empty list is shown through the header's add-goods tip in showRefundInfo, so the
        // empty view starts hidden.
        mEmptyView.setVisibility(View.GONE);

        // 添加头部
        mListView.addHeaderView(headerView);

        // Starts with null data until showRefundInfo calls setData; quantity taps come back to
        // onGoodsQuantityEdited on this fragment.
        mAdapter = new RefundGoodsAdapter(null);
        mAdapter.setQuantityEditable(true);
        mAdapter.setQuantityEditListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this::onGoodsItemClicked);
        mListView.setOnItemLongClickListener(this::onGoodsItemLongClicked);

        icClearStockInRemark.setOnClickListener(this::onClearStockInRemarkClicked);
        icClearLogistics.setOnClickListener(this::onClearLogisticsClicked);
        icClearCustomerName.setOnClickListener(this::onClearCustomerNicknameClicked);
        icClearCustomerPhone.setOnClickListener(this::onClearCustomerPhoneClicked);
    }

    /**
     * 获取退货标记
     */
    private String getRefundFlag() {
        // Checked button to flag code: gray 0, red 1, yellow 2, green 3, blue 4, purple 5, and no
        // check gives "0". This mirrors toRadioButtonId, so a quantity of 3 checks green and is
        // read back here as "3".
        switch (mFlagsGroup.getCheckedRadioButtonId()) {
            case R.id.rb_gray:
                return "0";
            case R.id.rb_green:
                return "3";
            case R.id.rb_purple:
                return "5";
            case R.id.rb_red:
                return "1";
            case R.id.rb_yellow:
                return "2";
            case R.id.rb_blue:
                return "4";
        }
        return "0";
    }

    /**
     * 底部确认按钮点击
     */
    private void onSubmitClicked(View view) {
        saveSmartRefund();
    }

    /**
     * 切换 顶部标记布局的显示
     */
    private void onToggleFlagsClicked(View view) {
        // If the panel is visible it is hidden and the label shows the add-flags text; otherwise
        // it opens and the label shows the put-away text.
        boolean show = mAddFlagsLayout.getVisibility() == View.VISIBLE;
        mAddFlagsLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        mAddFlagsView.setText(show ? getString(R.string.smart_refund_goods_list_f_add_flags) : getString(R.string.smart_refund_goods_list_f_put_away));
    }

    /**
     * 条目点击
     */
    private void onGoodsItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and is ignored. Tapping position 3 selects index 2 and opens
        // page 2, the detail page in findPage, with that item under "goods".
        if (position != 0) {
            int index = position - 1;
            setCurrentSelectPosition(index);
            Bundle bundle = new Bundle();
            bundle.putParcelable("goods", mAdapter.getDataItem(index));
            goFragmentSafe(2, bundle);
        }
    }

    /**
     * 条目长按
     */
    private boolean onGoodsItemLongClicked(AdapterView<?> parent, View view, int position, long id) {
        // Skips the header the same way; returning true in every case consumes the long press, so
        // it does not also fire a click.
        if (position != 0) {
            int index = position - 1;
            showDeleteGoodsDialog(index, mAdapter.getDataItem(index));
        }
        return true;
    }

    private void onClearStockInRemarkClicked(View view) {
        mStockInRemarkEdit.setText("");
    }

    private void onClearLogisticsClicked(View view) {
        mLogisticsEdit.setText("");
    }

    private void onClearCustomerNicknameClicked(View view) {
        mCustomerNicknameEdit.setText("");
    }

    private void onClearCustomerPhoneClicked(View view) {
        mCustomerPhoneEdit.setText("");
    }

    /**
     * 选择商品后的回调
     */
    private void onGoodsSelected(List data, DialogInterface dialog, int position) {
        // position indexes the same list that createGoodsSelectDialog showed, so the tapped goods
        // item goes to the presenter.
        this.presenter.selectGoods((SmartRefundGoods) data.get(position));
    }

    /**
     * 选择对话框关闭后的回调
     */
    private void onSelectDialogDismissed(DialogInterface dialog) {
        // Clearing the shared field lets the next selection or delete dialog open.
        this.dialog = null;
    }

    /**
     * 删除对话框确认
     */
    private void onDeleteGoodsConfirmed(int position, DialogInterface dialog, int which) {
        // The presenter removes the goods at that adapter index, then the rows are redrawn.
        this.presenter.deleteGoods(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 删除对话框关闭后的回调
     */
    private void onDeleteDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    /**
     * 弹出商品选择的对话框
     *
     * @param dataList 商品列表
     */
    @Override
    public void createGoodsSelectDialog(List<SmartRefundGoods> dataList) {
        SelectableListAdapter adapter;

        // Returns without showing anything while isDialogShowing() reports true, so selection
        // prompts do not stack.
        if (isDialogShowing()) {
            return;
        }

        adapter = new GoodsSelectAdapter2(dataList);
        // Column count comes from preference "a" with default "2", and a stored empty string also
        // falls back to "2"; a non-numeric value makes parseInt throw NumberFormatException.
        String layoutCols = this.prefs.getString("a", "2");
        if (TextUtils.empty(layoutCols)) {
            layoutCols = "2";
        }
        adapter.setLayoutCols(Integer.parseInt(layoutCols));

        // Kept in the shared field so isDialogShowing and the dismiss listener track it; tapping a
        // row passes its position to onGoodsSelected.
        dialog = new AlertDialog.Builder(getSelf())
                .setTitle(getString(R.string.goods_f_goods_selected))
                .setAdapter(adapter, (listDialog, position) -> onGoodsSelected(dataList, listDialog, position))
                .setOnDismissListener(this::onSelectDialogDismissed)
                .create();
        dialog.show();
    }

    @Override
    public void onGoodsQuantityEdited(int position, final SmartRefundGoods goods, String currentQuantity) {
        // Goods with a non-empty sn_list cannot be re-counted, so a toast is shown and no dialog
        // opens.
        if (ListUtils.isNotEmpty(goods.sn_list)) {
            toast(getString(R.string.goods_f_sn_goods_cannot_modify_quantity));
            return;
        }
        if (isDialogShowing()) {
            return;
        }
        // A second tap while the number dialog is still open is ignored.
        if (numberDialog != null && numberDialog.isShowing()) {
            return;
        }
        numberDialog = new NumberInputDialog(getSelf(), R.style.DialogTheme);
        numberDialog.setInputText(currentQuantity);
        // actual_num is shown beside the input after subZeroAndDot formats it.
        numberDialog.setActualNum(TextUtils.subZeroAndDot(goods.actual_num));
        numberDialog.setNumberInputListener(new NumberInputDialog.NumberInputListener() {
            @Override
            public void onConfirm(String number) {
                // Blank input skips the update and only closes the dialog.
                if (TextUtils.notBlack(number) || TextUtils.notBlack(number.trim())) {
                    // A value that SmartRefundGoods.compare ranks at or above 10000000 is rejected
                    // with a toast naming the goods; the return skips dismiss, so the dialog stays
                    // open for correction.
                    if (SmartRefundGoods.compare(number, "10000000") >= 0) {
                        toast(String.format(getString(R.string.smart_refund_goods_list_f_num_too_big), goods.goods_name));
                        return;
                    }
                    // The presenter stores the new count, and redrawing the list shows it.
                    presenter.setGoodsStockInNum(number, goods);
                    mAdapter.notifyDataSetChanged();
                }
                numberDialog.dismiss();
            }

            @Override
            public void cancel() {
                numberDialog.dismiss();
            }
        });
        // The listener nulls numberDialog, so the guard above allows the next dialog.
        numberDialog.setOnDismissListener(this::onNumberDialogDismissed);
        numberDialog.show();
    }

    private void onNumberDialogDismissed(DialogInterface dialog) {
        this.numberDialog = null;
    }

    @SuppressLint("StringFormatMatches")
    public void showDeleteGoodsDialog(final int position, final SmartRefundGoods goods) {

        // The same guard as the selection dialog: nothing opens while another dialog is showing.
        if (isDialogShowing()) {
            return;
        }

        // The message fills spec_no, goods_name and spec_name into the confirm text in that order;
        // the null cancel handler only closes the dialog.
        dialog = new AlertDialog.Builder(getSelf())
                .setMessage(String.format(getString(R.string.return_area_picking_f_sure_delete_goods), goods.spec_no, goods.goods_name, goods.spec_name))

                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onDeleteGoodsConfirmed(position, dialog, which))

                .setNegativeButton(getString(R.string.p_cancel), null)

                .setOnDismissListener(this::onDeleteDialogDismissed)
                .create();
        dialog.show();
    }

    /**
     * 输入商品名称按钮
     */
    private void onGoodsNameEntered(EditText editText, DialogInterface dialog, int which) {
        // Empty or whitespace-only names are dropped; otherwise the trimmed name goes to the
        // presenter's lookup.
        String key = editText.getText().toString().trim();
        if (!TextUtils.empty(key)) {
            presenter.getGoodsByName(editText.getText().toString().trim());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_goods, menu);
        // Done and warehouse items are hidden, barcode input is shown, and action_havesubmit_goods
        // is retitled as the goods name entry handled in onOptionsItemSelected.
        menu.findItem(R.id.action_reset).setTitle(getString(R.string.p_clear));
        menu.findItem(R.id.action_done).setVisible(false);
        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_barcode_input).setVisible(true);
        menu.findItem(R.id.action_havesubmit_goods).setTitle(getString(R.string.goods_f_input_goods_name)).setVisible(true);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_barcode_input) {
            showBarcodeInputDialog();
            return true;

        } else if (item.getItemId() == R.id.action_reset) {
            // Clear passes code 6 to the presenter's onConfirmClick.
            this.presenter.onConfirmClick(6);
            return true;

        } else if (item.getItemId() == R.id.action_havesubmit_goods) {
            // This prompt is built on the spot and not stored in the shared dialog field, so no
            // dismiss listener here touches it.
            final EditText e = new EditText(getActivity());
            e.setHint(R.string.goods_f_input_goods_name);

            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.goods_f_input_goods_name)
                    .setView(e)
                    .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onGoodsNameEntered(e, dialog, which))
                    .show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getIdentity() {
        return 186;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.SmartRefundGoodsListPresenter";
    }

    @Override
    public MVPFragmentView findPage(int pageIndex) {
        // Page 2 is the detail page opened by onGoodsItemClicked; other indexes go to the base
        // class.
        if (pageIndex == 2) {
            return new SmartRefundGoodsDetailFragment();
        } else {
            return super.findPage(pageIndex);
        }
    }

    /**
     * 刷新商品列表
     *
     * @param currentSelectPosition 操作商品的位置
     */
    @Override
    public void refreshList(int currentSelectPosition) {
        // The highlight uses the adapter index, but the scroll adds one for the header, so index 0
        // scrolls to list position 1.
        setCurrentSelectPosition(currentSelectPosition);
        mListView.smoothScrollToPosition(currentSelectPosition + 1);
        // Any refresh hides the add-goods tip that showRefundInfo may show for an empty code-3
        // list.
        if (mAddGoodsTips.getVisibility() == View.VISIBLE) {
            mAddGoodsTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshSummaryView(String result) {
        mSummaryText.setText(result);
    }

    @Override
    public void saveSmartRefund() {
        // 获取数据
        String logistics = mLogisticsEdit.getText().toString();
        String stockRemark = mStockInRemarkEdit.getText().toString();
        String refundFlag = getRefundFlag();
        String customerNickname = mCustomerNicknameEdit.getText().toString();
        String customerPhone = mCustomerPhoneEdit.getText().toString();

        presenter.saveSmartRefund(logistics, stockRemark, refundFlag, customerNickname, customerPhone);
    }

    /**
     * 向上一个 fragment 传递数据
     *
     * @param resultCode 操作结果
     */
    @Override
    public void sendResult(int resultCode) {
        // With no target fragment the result is dropped; otherwise resultCode reaches the target's
        // onActivityResult with its request code and no Intent.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, null);
        }
    }

    @Override
    public void setCurrentSelectPosition(int currentSelectPosition) {
        // Expects an adapter index, not a list position.
        mAdapter.setSelectedPosition(currentSelectPosition);
    }

    @Override
    public void showRefundInfo(int code, SmartRefundResponse.SmartRefundBean refund, List<SmartRefundGoods> goodsList, int quantity) {
        // Type and data are set before the branch, so both layouts show the given goods.
        mAdapter.setRefundType(refund.type);
        mAdapter.setData(goodsList);

        // 设置单据数据
        mLogisticsNoView.setText(refund.logistic_no);

        // Code 3: the editable customer inputs are shown, the read-only values and order info are
        // hidden, the button reads pre-refund, and the tip appears only for an empty list. Any
        // other code shows the refund's remark, reason, buyer_nick and tel_no as read-only text.
        if (code == 3) {
            if (ListUtils.isEmpty(goodsList)) {
                mAddGoodsTips.setVisibility(View.VISIBLE);
            }
            mSubmitView.setText(getString(R.string.refund_order_confirmation_f_pre_refund));
            mRefundOrderInfoLayout.setVisibility(View.GONE);
            mCustomerPhoneLayout.setVisibility(View.VISIBLE);
            mCustomerPhoneView.setVisibility(View.GONE);
            mCustomerNicknameLayout.setVisibility(View.VISIBLE);
            mCustomerNicknameView.setVisibility(View.GONE);
        } else {
            mAddGoodsTips.setVisibility(View.GONE);
            mSubmitView.setText(getString(R.string.smart_refund_goods_list_f_refund));
            mRefundOrderInfoLayout.setVisibility(View.VISIBLE);
            mOrderRemarkView.setText(refund.remark);
            mRefundReasonView.setText(refund.reason);
            mCustomerNicknameView.setText(refund.buyer_nick);
            mCustomerPhoneView.setText(refund.tel_no);
            mCustomerPhoneLayout.setVisibility(View.GONE);
            mCustomerPhoneView.setVisibility(View.VISIBLE);
            mCustomerNicknameLayout.setVisibility(View.GONE);
            mCustomerNicknameView.setVisibility(View.VISIBLE);
        }
        // Both branches check a flag, chosen by toRadioButtonId.
        mFlagsGroup.check(toRadioButtonId(quantity));
    }

    private int toRadioButtonId(int quantity) {
        // 1 to 5 map to red, yellow, green, blue and purple; any other value, including 0 or a
        // negative one, checks gray, which getRefundFlag reads back as "0".
        switch (quantity) {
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
        }
        return R.id.rb_gray;
    }
}
