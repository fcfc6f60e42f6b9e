/*
 * A goods-list screen for receiving returned goods. A header above the list shows the receiver's
 * name, address and remark, and the presenter drives the screen by calling refreshView,
 * refreshList, popDialog and goFragmentSafe with numeric message types. Whether the PreRefundInfo
 * has a refund_no decides two things: the list switches to a GoodsExamineAdapter, and the reset
 * menu item is hidden. The exit, confirm and choice dialogs share the inherited dialog field, and
 * each clears it when dismissed. User choices go back to the presenter through presenter.onClick,
 * keyed by the same message codes.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.StringMasker;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PreRefundInfo;
import com.telvodor.pda2.library.bean.SubmitEvent;
import com.telvodor.pda2.library.view.IOnFragmentBackListener;
import com.telvodor.pda2.adapter.GoodsExamineAdapter;

import java.util.ArrayList;

/**
 * Implements IOnFragmentBackListener so the serial-number page opened by findPage(53) can hand its
 * results back through onResult.
 */
public class GoodReturnListFragment extends BaseAddGoodsFragment implements IOnFragmentBackListener {

    private TextView addressView;
    private TextView nameView;
    private TextView remarksView;
    private LinearLayout headerView;
    /**
     * Set in initViews from whether the refund info carries a refund_no; onCreateOptionsMenu reads
     * it to hide the reset item.
     */
    private boolean isExistingRefund = false;
    /**
     * Index of the option ticked in the detail/SN choice dialog; reset to 0 when the dialog opens
     * and after confirm, matching the dialog's initially checked item.
     */
    private int selectedChoice = 0;
    /**
     * Captured by setMenuData so that refreshView case 3 can retitle the warehouse item later; it
     * stays null until then, which refreshView checks.
     */
    public Menu menu;

    @Override
    public void initListView() {
        // The header is added to the list before the base setup runs, and its three text views are
        // cached for refreshView's default case.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_customer, null);
        goodsListView.addHeaderView(headerView);

        addressView = headerView.findViewById(R.id.addr);
        nameView = headerView.findViewById(R.id.name);
        remarksView = headerView.findViewById(R.id.remarks);
        super.initListView();
    }

    private void scrollToGoods(Goods goods) {
        // Adapter index of the goods, turned into a list position below; for example, the third
        // item (index 2) is checked and scrolled to at list position 3.
        int index = goodsAdapter.getItems().indexOf(goods);
        // The list has a header view, so item positions are shifted by one
        goodsListView.setItemChecked(index + 1, true);
        goodsListView.smoothScrollToPosition(index + 1);
        // With fewer than two items the options menu is rebuilt; setMenuData ties the done item's
        // visibility to the adapter holding at least one item.
        if (goodsAdapter.getItems().size() < 2) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void goFragmentSafe(int msgType, Object... objects) {
        // Only message types 7, 9, 47 and 53 reach the base navigation; any other type is dropped
        // without effect.
        switch (msgType) {
            case 7: {
                // Type 7 expects objects as (Goods, Integer type, String warehouse number) and
                // repacks them, with the whole current list, into a single Bundle for the base
                // call.
                Bundle bundle = new Bundle();
                bundle.putParcelable("goods", (Goods) objects[0]);
                // putParcelableArrayList needs an ArrayList of Parcelable, so this cast requires
                // getItems to return exactly that.
                bundle.putParcelableArrayList("goods_list", (ArrayList<? extends Parcelable>) goodsAdapter.getItems());
                bundle.putInt("type", (Integer) objects[1]);
                bundle.putString("selWareHouseNo", (String) objects[2]);
                super.goFragmentSafe(msgType, bundle);
                break;
            }
            case 9:
            case 47:
            case 53:
                super.goFragmentSafe(msgType, objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void initialValue(Object... initParams) {
        // initParams[0] must be a PreRefundInfo. When it has a refund number, a
        // GoodsExamineAdapter over the current items is set on the list before the refund order
        // lines replace the items.
        PreRefundInfo initData = (PreRefundInfo) initParams[0];
        if (!TextUtils.isEmpty(initData.refund_no)) {
            goodsAdapter = new GoodsExamineAdapter(goodsAdapter.getItems());
            goodsListView.setAdapter(goodsAdapter);
        }
        goodsAdapter.setItems(initData.refund_order_list);
    }

    @Override
    public boolean onBackPressed() {
        // The back press is always consumed and a confirmation is shown instead. Its positive
        // button only closes the dialog, while the negative one pops the back stack.
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.return_goods_f_sure_exit))
                .setPositiveButton(getString(R.string.p_cancel), null)
                .setNegativeButton(getString(R.string.p_forced_exit), (dialog, which) -> forceExit(dialog, which))
                .setOnDismissListener(dialog -> onExitDialogDismissed(dialog))
                .create();
        dialog.show();
        return true;
    }

    private void forceExit(DialogInterface dialog, int which) {
        // popBackStackImmediate runs synchronously, so the pop has finished before the dialog
        // callback returns.
        getFragmentManager().popBackStackImmediate();
    }

    /**
     * Clearing the shared field on dismiss lets showSelectDetailOrAddSNDialog open again, since it
     * shows only when dialog is null or hidden.
     */
    private void onExitDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The barcode item is shown and relabelled as a combined input-or-scan action.
        menu.findItem(R.id.action_barcode_input).setVisible(true);
        menu.findItem(R.id.action_barcode_input).setTitle(getString(R.string.other_stock_in_step_f_input_or_scan_goods));
        // For an existing refund, reset is hidden. Otherwise it is relabelled for editing the
        // stock-in order info and moved to the overflow menu.
        if (isExistingRefund) {
            menu.findItem(R.id.action_reset).setVisible(false);
        } else {
            menu.findItem(R.id.action_reset).setTitle(getString(R.string.return_goods_f_edit_stock_in_order_info)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    public void onEvent(SubmitEvent event) {
        // Every submit event sends message 8 to the presenter with no payload; the event's content
        // is not read.
        presenter.onClick(8, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same exit confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(Bundle result) {
        // Only a result holding a Goods under "goods" is forwarded, as message 59. Bundles without
        // it, such as the serial-number page's "fromCheckFinish" result or its empty mode-77
        // bundle, are ignored.
        Goods goods = result.getParcelable("goods");
        if (goods != null) {
            presenter.onClick(59, goods);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.return_goods_stockin_f_title));
        inputModeFlags = 3;
        emptyView.setText(getString(R.string.return_goods_f_scan_goods_code));
        addressView.setTextColor(Color.BLACK);
        addressView.setTextSize(18);
        nameView.setTextSize(18);
        remarksView.setVisibility(View.VISIBLE);
        // The arguments must carry a PreRefundInfo under "info", since refund_no is read from it
        // without a null check.
        PreRefundInfo preRefundInfo = getExtraArgs().getParcelable("info");
        isExistingRefund = !TextUtils.isEmpty(preRefundInfo.refund_no);
        // The refund info, the check flag, the isOtherInfoChecked string and the type are handed
        // to the presenter in that order.
        presenter.initWithValue(preRefundInfo, getExtraArgs().getBoolean("check"), getExtraArgs().getString("isOtherInfoChecked"), getExtraArgs().getInt("type"));
    }

    @Override
    public void popDialog(int msgType, Object obj) {
        // Message 53 opens the detail/SN choice with obj as an Integer flag. Message 100 shows
        // obj's text as a question whose OK sends 100 back. Everything else goes to the base
        // class.
        switch (msgType) {
            case 53:
                showSelectDetailOrAddSNDialog((Integer) obj);
                break;
            case 100:
                // Storing the dialog in the shared field keeps the choice dialog from opening
                // while this one shows.
                dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(String.valueOf(obj))
                        .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onPopupConfirmClick(msgType, dialog, which))
                        .setNegativeButton(getString(R.string.p_cancel), null)
                        .setOnDismissListener(dialog -> onPopupDialogDismissed(dialog))
                        .create();
                dialog.show();
                break;
            default:
                super.popDialog(msgType, obj);
                break;
        }
    }

    private void onPopupConfirmClick(int msgType, DialogInterface dialog, int which) {
        // msgType is the captured 100 here, so the presenter receives message 100 with an
        // empty-string payload.
        presenter.onClick(msgType, "");
    }

    private void onPopupDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    @Override
    public void refreshList(Object obj) {
        // The adapter is notified first, so the scroll below uses the updated items; a null obj
        // skips scrolling.
        goodsAdapter.notifyDataSetChanged();
        Goods changedGoods = (Goods) obj;
        if (changedGoods != null) {
            scrollToGoods(changedGoods);
        }
    }

    @Override
    public void refreshView(int msgType, Object obj) {
        // Message 3 retitles the warehouse menu item with obj's string form, and 36 goes to the
        // base class. Every other type treats obj as a PreRefundInfo and fills the header.
        PreRefundInfo initData;
        switch (msgType) {
            case 3:
                String text = String.valueOf(obj);
                if (menu != null) {
                    menu.findItem(R.id.action_warehouse_select).setTitle(text);
                }
                break;
            case 36:
                super.refreshView(msgType, obj);
                break;
            default:
                initData = (PreRefundInfo) obj;
                if (TextUtils.isEmpty(initData.receiver_name)) {
                    nameView.setText(getString(R.string.return_goods_f_no_return_name));
                } else {
                    // The name and address are masked with StringMasker before display, and empty
                    // values fall back to placeholder strings; the remark below is shown unmasked.
                    nameView.setText(StringMasker.maskName(initData.receiver_name));
                }
                if (TextUtils.isEmpty(initData.receiver_address)) {
                    addressView.setText(getString(R.string.return_goods_f_no_return_address));
                } else {
                    addressView.setText(StringMasker.maskTail(initData.receiver_address));
                }
                String remarks = initData.remark;
                if (TextUtils.isEmpty(remarks)) {
                    remarks = getString(R.string.return_goods_f_no_return_remark);
                }
                remarksView.setText(remarks);
                break;
        }
    }

    @Override
    public void setMenuData(Menu menu, Object... obj) {
        // Keeps the menu for later retitling. obj must have at least one element, and its string
        // form becomes the warehouse item's title.
        this.menu = menu;
        menu.findItem(R.id.action_done).setVisible(goodsAdapter.getCount() > 0);
        menu.findItem(R.id.action_warehouse_select).setTitle(String.valueOf(obj[0]));
    }

    public void showSelectDetailOrAddSNDialog(int flag) {

        // Order matters: index 0 means view details and index 1 means add SN code, and the chosen
        // index is sent to the presenter as it stands.
        String[] items = new String[]{getString(R.string.p_view_details), getString(R.string.goods_f_add_sn_code)};

        // Nothing opens while any dialog held in dialog is showing; that field is shared
        // with the exit and confirm dialogs.
        if (dialog == null || !dialog.isShowing()) {
            selectedChoice = 0;
            // show() both builds and displays the dialog, and the shown dialog is what lands in
            // the shared field.
            dialog = new AlertDialog.Builder(getActivity())
                    .setSingleChoiceItems(items, 0, (dialog, which) -> onChoiceSelected(dialog, which))
                    .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onChoiceConfirmed(flag, dialog, which))
                    .setNegativeButton(getString(R.string.p_cancel), null)
                    .setOnDismissListener(dialog -> onChoiceDialogDismissed(dialog))
                    .show();
        }
    }

    private void onChoiceSelected(DialogInterface dialog, int which) {
        selectedChoice = which;
    }

    private void onChoiceConfirmed(int flag, DialogInterface dialog, int which) {
        // Sends message 53 with {chosen index, flag}; for example, picking add SN code with flag 4
        // sends {1, 4}.
        this.dialog = null;
        presenter.onClick(53, new int[]{selectedChoice, flag});
        selectedChoice = 0;
    }

    private void onChoiceDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    @Override
    public int getIndentity() {
        return 31;
    }

    @Override
    public MVPFragmentView findPage(int flag) {
        // Maps message types to pages: 53 opens the serial-number page, which gets this fragment
        // as its back listener so its results reach onResult; 47 opens the SN item editor; 7 and 9
        // open the item editor.
        switch (flag) {
            case 53: {
                GoodsAddSNCodeFragment goodsAddSNFragment = new GoodsAddSNCodeFragment();
                goodsAddSNFragment.setBackListener(this);
                return goodsAddSNFragment;
            }
            case 47:
                return new SNGoodsItemEditFragment();

            case 7:
            case 9:
                return new OtherStockinItemEditFragment();

            default:
                return super.findPage(flag);
        }
    }
}
