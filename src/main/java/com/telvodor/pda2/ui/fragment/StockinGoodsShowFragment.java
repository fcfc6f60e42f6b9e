/*
 * Shows a stock-in order's summary text and its goods list, building on BaseAddGoodsFragment for
 * shared dialogs and menu handling. initViews hands the extra arguments to the presenter, which
 * calls back into initialValue with the order text and the list. Confirmation requests with code
 * 30 are handled here, and other codes go to the superclass. refreshList redraws the list and
 * moves the selection to a given item.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.StockinOrderAdapter;

import app.prefs.SettingsManager;

import java.util.List;

public class StockinGoodsShowFragment extends BaseAddGoodsFragment {

    private StockinOrderAdapter orderAdapter;
    @BindView(R.id.stockin_orderinfo)
    TextView mTvOrderInfo;
    @BindView(R.id.goods_list)
    ListView tvList;

    /**
     * Passes the original code together with obj[1], the payload from the array given to
     * popDialog, to the presenter.
     */
    private void onDialogConfirm(int what, Object[] obj, DialogInterface dialog, int which) {
        presenter.onClick(what, obj[1]);
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // Clears the inherited dialog field whenever this dialog closes, whether by confirm,
        // cancel or back.
        this.dialog = null;
    }

    @Override
    public void initialValue(Object... obj) {
        // obj[0] is shown as text through String.valueOf, and obj[1] must be a List of order rows
        // for the adapter.
        this.mTvOrderInfo.setText(String.valueOf(obj[0]));
        orderAdapter = new StockinOrderAdapter(getActivity(), (List) obj[1]);
        // The adapter uses the "goods_info_key" setting, or 2 if it is not set.
        orderAdapter.setInfoType(SettingsManager.getInstance().getInt("goods_info_key", 2));
        tvList.setAdapter(orderAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case R.id.home:
                // Back on the Home item goes through the presenter instead of the default
                // handling, and returns true to consume the event.
                presenter.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // These items come from a menu built outside this class; here only their visibility
        // changes, showing barcode input and hiding warehouse select and reset.
        menu.findItem(R.id.action_barcode_input).setVisible(true);
        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_reset).setVisible(false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.stockin_detail_f_title));

        presenter.initWithValue(getExtraArgs());
    }

    @Override
    public void popDialog(int what, Object obj) {
        if (what == 30) {
            // For code 30, obj must be an Object[] whose element 0 is the message and element 1 is
            // the payload sent on confirm.
            Object[] objs = (Object[]) obj;

            dialog = new AlertDialog.Builder(getContext())
                    .setMessage(String.valueOf(objs[0]))
                    .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onDialogConfirm(what, objs, dialog, which))
                    .setNegativeButton(getString(R.string.p_cancel), null)
                    .setOnDismissListener((dialog) -> onDialogDismissed(dialog))
                    .create();
            dialog.show();
        } else {
            super.popDialog(what, obj);
        }
    }

    @Override
    public void refreshList(Object item) {
        orderAdapter.notifyDataSetChanged();

        // The item is found with indexOf, so it must be equal to an element of the adapter's list;
        // the row is then checked and scrolled into view.
        int position = orderAdapter.getItems().indexOf(item);
        tvList.setItemChecked(position, true);
        tvList.setSelection(position);
    }

    @Override
    public void refreshView(int what, Object obj) {
        if (what == 35) {
            // Code 13 is not 30, so this call goes to the superclass popDialog; the array holds
            // the code 35 first and the message text second.
            popDialog(13, new Object[]{what, getString(R.string.stockin_detail_f_current_info_has_not_been_submitted)});
        }
    }


    @Override
    public int getIndentity() {
        // Returns a fixed identity number for this page.
        return 74;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stockingoods_show;
    }
}
