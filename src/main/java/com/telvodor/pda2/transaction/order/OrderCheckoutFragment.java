/*
 * Shows an order's goods so each line can be checked against its shipment quantity, with a summary
 * row of shipment and real counts and a finish button. All decisions belong to the presenter named
 * by getPresenterKey. The presenter drives the page through the IOrderCheckoutView callbacks
 * (refreshSummaryView, changeButtonEnable, popGoodsNumEditDialog, reset), and quantity edits and
 * finish clicks are sent back to it. The summary views must already be inflated by
 * inflateSummaryView when initViews wires the finish button. Once endSelf sets the ended flag, no
 * new quantity dialog opens.
 */
package com.telvodor.pda2.transaction.order;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsExamineAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.IOrderCheckoutView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

public class OrderCheckoutFragment extends BaseGoodsListFragment<BaseGoodsListPresenter> implements IOrderCheckoutView {
    protected TextView shipmentNumView;
    protected TextView realNumView;
    protected Button finishButton;
    /**
     * Starts false and is only ever set to true, by endSelf; popGoodsNumEditDialog checks it so a
     * late presenter callback cannot open an editor on a closing page.
     */
    private boolean ended = false;

    @Override
    public void endSelf() {
        // The flag is set before the dialog is torn down, so anything triggered while the page
        // closes already sees the page as ended.
        ended = true;
        if (numEditDialog != null) {
            if (numEditDialog.isShowing()) {
                numEditDialog.dismiss();
            }
            // Clearing the reference makes hasEditNumDialogShowing return false from here on.
            numEditDialog = null;
        }
        super.endSelf();
    }

    @Override
    public void inflateSummaryView() {
        // With attachToRoot true, inflate returns summaryContainer itself, so the lookups below
        // search the whole container that now holds the summary layout.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_goods_chekcout, summaryContainer, true);
        shipmentNumView = view.findViewById(R.id.shipment_num_view);
        realNumView = view.findViewById(R.id.real_num_view);
        finishButton = view.findViewById(R.id.finish);
        finishButton.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public ListBaseAdapter createAdapter() {
        return new GoodsExamineAdapter(null);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_barcode_input, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The base class gets the item first; only items it declines reach the barcode-input
        // check, and false lets normal menu dispatch continue.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == R.id.input_barcode) {
            showBarcodeInputDialog();
            return true;
        }
        return false;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.order_details_f_title_checkout));
        flags = 1;
        emptyView.setVisibility(View.INVISIBLE);

        // The presenter is set up before it receives the pending arguments, and both calls come
        // before the finish listener exists.
        presenter.init();
        presenter.initWithData(getPendingArguments());

        finishButton.setOnClickListener(this::onFinishClick);
    }

    private void onFinishClick(View view) {
        // A finish click becomes the presenter's MENU_FINISH action with an empty payload; the
        // presenter decides whether checkout may end.
        presenter.onClick(MENU_FINISH, "");
    }

    @Override
    public void reset() {
        // An open quantity editor is closed first so it is not left over the redrawn list, then
        // the menu is rebuilt through invalidateOptionsMenu.
        if (hasEditNumDialogShowing()) {
            numEditDialog.dismiss();
        }
        adapter.notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void popGoodsNumEditDialog(int position) {
        // Three guards: no quantity editor is open, no other dialog is showing, and the page has
        // not ended. Two quick requests therefore open only one editor.
        if (!hasEditNumDialogShowing() && !isDialogShowing() && !ended) {
            Goods goods = (Goods) adapter.getItemAt(position);
            EditNumRemarkDialog editDialog = new EditNumRemarkDialog(getActivity());
            // The dialog is stored in numEditDialog before it is shown, so
            // hasEditNumDialogShowing, reset and endSelf can find it.
            numEditDialog = editDialog;
            editDialog.setupEditView(goods.num, goods.remark);
            // Only the quantity is edited here: the remark field is hidden, and onGoodsNumEdited
            // drops the remark argument.
            editDialog.hideRemark();
            editDialog.setCallback((num, remark) -> onGoodsNumEdited(position, num, remark));
            editDialog.setTitle(getString(R.string.goods_f_goods_editor_title));
            numEditDialog.show();
        }
    }

    private void onGoodsNumEdited(int itemPosition, String num, String remark) {
        // The quantity goes to the presenter exactly as typed, as a string, together with the row
        // position it came from.
        presenter.alterGoodsNum(itemPosition, num);
    }

    @Override
    public void refreshGoodsListNoRoll(int position) {
        adapter.notifyDataSetChanged();
        // Redraws the rows and unchecks the given row without scrolling the list.
        goodsListView.setItemChecked(position, false);
    }

    @Override
    public void refreshSummaryView(String shipmentNum, String realNum) {
        // The null checks cover calls that arrive before inflateSummaryView has found these views.
        if (shipmentNumView != null) {
            shipmentNumView.setText(shipmentNum);
        }
        if (realNumView != null) {
            realNumView.setText(realNum);
        }
    }

    @Override
    public void changeButtonEnable(Boolean b) {
        finishButton.setEnabled(b);
        // Enabled uses colorPrimary and disabled uses babyBlue, so the button's state shows in its
        // background.
        int color = b ? R.color.colorPrimary : R.color.babyBlue;
        finishButton.setBackgroundColor(getResources().getColor(color));
    }

    @Override
    public int getIdentity() {
        return 157;
    }

    @Override
    public String getPresenterKey() {
        // The presenter is named by a plain string, so renaming that class will not raise a
        // compiler error here.
        return "com.telvodor.pda2.presenter.presenter.order.OrderCheckoutPresenter";
    }

    @Override
    public boolean hasEditNumDialogShowing() {
        // The field is read once into a local, so the null check and isShowing act on the same
        // dialog.
        Dialog dialog = numEditDialog;
        return dialog != null
                && dialog.isShowing();
    }
}
