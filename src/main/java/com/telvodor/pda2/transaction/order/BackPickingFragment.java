/*
 * Builds the return-area picking screen on the shared add-goods fragment. It shows the
 * barcode-input menu item, renames the reset item, and asks for confirmation before deleting a
 * row. Actions reach the presenter as numeric codes. The done item sends 8 with 0, a SubmitEvent
 * sends 8 with 1, a confirmed delete sends 15 with the row, and a row tap sends 22 with the row.
 * reset redraws the list and rebuilds the options menu.
 */
package com.telvodor.pda2.transaction.order;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.BackPickingAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SubmitEvent;
import com.telvodor.pda2.ui.fragment.BaseAddGoodsFragment;

public class BackPickingFragment extends BaseAddGoodsFragment {
    @Override
    public int getIndentity() {
        return 101;
    }

    @Override
    public void inflateSummary() {

    }

    @Override
    public ListBaseAdapter createAdapter() {
        return new BackPickingAdapter(null);
    }

    @Override
    public void setMenuData(Menu menu, Object... args) {
        super.setMenuData(menu, args);
        MenuItem item = menu.findItem(R.id.action_barcode_input);
        item.setVisible(true);
        menu.findItem(R.id.action_reset).setTitle(getString(R.string.return_area_picking_f_release_all_locked_goods));
    }

    @Override
    public void showDeleteConfirm(int position) {

        // An open dialog blocks a second confirmation.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The row's spec number, goods name and spec name fill the confirmation text.
        final Goods goodsMessage = (Goods) goodsAdapter.getItem(position);
        String tips = String.format(getString(R.string.return_area_picking_f_sure_delete_goods),
                goodsMessage.spec_no, goodsMessage.goods_name, goodsMessage.spec_name);
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage(tips)
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> presenter.onClick(15, position))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(d -> dialog = null)
                .create();
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int ret = item.getItemId();
        switch (ret) {
            // The done item sends code 8 with argument 0; super still runs afterwards.
            case R.id.action_done:
                presenter.onClick(8, 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.return_area_picking_f_title));

        // The cast works only while goodsAdapter holds a BackPickingAdapter, like the one
        // createAdapter returns.
        BackPickingAdapter adapter = (BackPickingAdapter) goodsAdapter;
        adapter.setListener((position, sufitem) -> presenter.onItemClick(22, position));

        // The presenter starts only after the row listener is attached.
        presenter.initWithValue(getExtraArgs());
    }

    @Override
    public void onEvent(SubmitEvent event) {
        // A submit event sends the same code 8 as the done item, but with argument 1.
        presenter.onClick(8, 1);
    }

    @Override
    public void reset() {
        goodsAdapter.notifyDataSetChanged();
        // Invalidating the options menu makes the activity rebuild its menu after the reset.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void refreshView(int type, Object order) {

    }
}
