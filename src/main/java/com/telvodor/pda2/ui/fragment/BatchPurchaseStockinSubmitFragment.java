/*
 * Drives the batch purchase stock-in screen, which has a goods list, kind and quantity totals, a
 * position button and a tip line. Nearly every user action goes to the presenter as a numeric code
 * plus an argument. The presenter calls back through refreshView, setText, setListData and
 * popDialog, which switch on flags to update views or open dialogs. The inherited dialog field is
 * shared. The delete, submit and detail-or-SN dialogs each return early while a dialog held there
 * is showing, and clear the field on dismiss. The barcodeDialogShowing flag sends scanner input
 * into the position entry dialog while that dialog is up.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.adapter.GoodsImageAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;

import app.prefs.SettingsManager;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.List;

public class BatchPurchaseStockinSubmitFragment extends BaseAddGoodsFragment {

    @BindView(R.id.btn_position)
    Button mBtnPosition;

    @BindView(R.id.tv_tip)
    TextView mTvTip;
    /**
     * Row checked in the detail-or-SN choice dialog. 0 matches that dialog's initially checked
     * item, and it is restored before each showing and after each confirm.
     */
    private int selectedDetailIndex = 0;
    /**
     * True from when the position entry dialog is built until its dismiss listener runs. onEvent
     * reads it to decide where a scan goes.
     */
    private boolean barcodeDialogShowing=false;


    @Override
    public void showDeleteConfirm(final int position) {
        // Refuses to open a second confirmation over a dialog already showing in the shared field.
        if (dialog != null && dialog.isShowing())
            return;

        Goods goods = (Goods) goodsAdapter.getItem(position);
        String message = String.format(getString(R.string.return_area_picking_f_sure_delete_goods), goods.spec_no,
                goods.goods_name, goods.spec_name);
        // OK sends the row position to the presenter under code 65. Dismissal by any route clears
        // the field, so later guards see no dialog.
        dialog = new AlertDialog.Builder(getSelf()).setMessage(message).setPositiveButton(getString(R.string.p_ok),(dialog,which)-> deleteGoodsConfirmed(position, dialog, which)).
                setNegativeButton(getString(R.string.p_cancel), null).
                setOnDismissListener(dialog -> onDeleteDialogDismissed(dialog)).create();
        dialog.show();
    }

    @Override
    public void endSelf() {
        getFragmentManager().popBackStackImmediate(null, 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_batch_purchase_stockin_submit;
    }

    @Override
    public int getIndentity() {
        return 59;
    }

    @Override
    public ListBaseAdapter createAdapter() {
        ListBaseAdapter adapter = new GoodsImageAdapter(getSelf(), null);
        // Info type comes from global settings and defaults to 2 when unset. The expanded state
        // comes from the inherited prefs under key c5 and defaults to collapsed.
        adapter.setInfoType(SettingsManager.getInstance().getInt("goods_info_key", 2));
        adapter.setExpanded(prefs.getObjectOr("c5", Boolean.FALSE).booleanValue());
        return adapter;
    }

    @Override
    public void initialValue(Object... values) {
        // values[0] == false selects mode 1, otherwise mode 0
        ((GoodsImageAdapter) goodsAdapter).setMode(!(Boolean) values[0] ? 1 : 0);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // Every scan first hides the tip line (flag 29).
        refreshView(29, null);
        // While the position input dialog is open, a scan goes straight to it
        if(barcodeDialogShowing){
            presenter.onClick(20, event.barcode);
            // Dismissing fires onBarcodeDialogDismissed, which resets the flag, so the next scan
            // goes to the superclass handler instead.
            dialog.dismiss();
        }else {
            super.onEvent(event);
        }
    }






    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_havesubmit_goods:
                // Both menu actions go straight to the presenter as codes 66 and 67 and consume
                // the event.
                presenter.onClick(66, null);
                return true;
            case R.id.action_done:
                presenter.onClick(67, null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // On this screen the warehouse picker is hidden and the barcode input and submitted-goods
        // entries are shown. The presenter then adjusts the menu further.
        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_barcode_input).setVisible(true);
        menu.findItem(R.id.action_havesubmit_goods).setVisible(true);
        presenter.initMenu(menu);
    }


    @Override
    public MVPFragmentView findPage(int identity) {
        switch (identity) {
            case 46:
                GoodsAddSNCodeFragment fragment = new GoodsAddSNCodeFragment();
                // The SN page reports back through a Bundle, and onGoodsResult hands its goods
                // parcelable on to the presenter.
                fragment.setBackListener(bundle -> onGoodsResult(bundle));
                return fragment;
            case 66:
                return new HavenSubmitOtherStockinFragment();
            case 9:
                return new OtherStockinItemEditFragment();
            case 47:
                return new SNGoodsItemEditFragment();
            default:
                // Any other identity yields no page.
                return null;
        }
    }

    @Override
    public void setMenuData(Menu menu, Object... data) {

    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        setTitle(getString(R.string.batch_purchase_stock_in_f_title));

        // Init list view;
        goodsListView = (ListView) view.findViewById(R.id.lv_goods);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_view);
        goodsListView.setEmptyView(emptyView);
        initListView();

        goodsCountText = (TextView) view.findViewById(R.id.tv_goods_kind);
        numCountText = (TextView) view.findViewById(R.id.tv_goods_num);

        // The position button opens an entry dialog where a position can be typed or scanned.
        mBtnPosition.setOnClickListener(this::showBarcodeInputDialog);

        // The list, empty view and count labels are assigned before the presenter is initialised,
        // so view callbacks it makes during init find them set.
        presenter.init();
        presenter.initWithValue(getExtraArgs());
    }


    private void showBarcodeInputDialog(View v) {
        // The presenter is told first (code 71). The flag is raised before the dialog is shown, so
        // a scan that arrives at once is already redirected.
        presenter.onClick(71, null);
        barcodeDialogShowing=true;
        final EditText editText = new EditText(getContext());
        editText.setHint(getString(R.string.p_please_scan_posotion));
        // Kept in the shared dialog field so onEvent can dismiss it. Its dismiss listener resets
        // only barcodeDialogShowing.
        dialog=new AlertDialog.Builder(getSelf())
                .setTitle(getString(R.string.p_barcode_input))
                .setView(editText)
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> submitBarcodeInput(editText, dialog, which))
                .setOnDismissListener(dialog -> onBarcodeDialogDismissed(dialog))
                .show();
    }

    private void deleteGoodsConfirmed(int position, DialogInterface dialog, int which) {
        presenter.onClick(65, position);
    }

    private void onDeleteDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onGoodsResult(Bundle bundle) {
        Goods g = bundle.getParcelable("goods");
        if (g != null) {
            presenter.onClick(59, g);
        }

    }

    private void submitBarcodeInput(EditText editText, DialogInterface dialog, int which) {
        refreshView(29,null);
        // Blank input is dropped. Otherwise the trimmed text is logged and sent under code 20, the
        // same code a scan uses while this dialog is open.
        if(!StringUtils.isEmpty(editText.getText())) {
            FileLogger.logInfo("barcode input dialog:" + editText.getText().toString().trim());
            presenter.onClick(20, editText.getText().toString().trim());
        }
    }

    private void onBarcodeDialogDismissed(DialogInterface dialog) {
        this.barcodeDialogShowing=false;
    }


    private void exitConfirmed(DialogInterface dialog, int which) {
        endSelf();
    }

    private void onPositionSelected(List objects, DialogInterface dialog, int which) {
        // which is the tapped row, so the chosen list element itself goes to the presenter under
        // code 21.
        presenter.onClick(21, objects.get(which));
    }


    private void continueSubmit(DialogInterface dialog, int which) {
        // The submit dialog's negative button submits with false and its positive button with
        // true.
        presenter.submit(false);
    }

    private void onSubmitDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }


    private void completeStockInConfirmed(DialogInterface dialog, int which) {
        presenter.submit(true);
    }

    private void onDetailChoiceSelected(DialogInterface di, int which) {
        selectedDetailIndex = which;
    }

    private void snChoiceConfirmed(int position, DialogInterface dialog, int i) {
        this.dialog = null;
        // For example, tapping the second choice sets selectedDetailIndex to 1, and confirming for
        // list row 3 sends {1, 3} under code 46. The index then goes back to 0 for the next
        // dialog.
        int[] indexes = new int[]{selectedDetailIndex, position};
        presenter.onClick(46, indexes);
        selectedDetailIndex = 0;
    }

    private void onSnChoiceDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    private void showSubmitDialog() {
        final String message = getString(R.string.batch_purchase_stock_in_f_finish_or_continue);
        if (dialog != null && dialog.isShowing())
            return;
        dialog = new AlertDialog.Builder(getSelf())
                .setTitle(getString(R.string.batch_purchase_stock_in_f_submit_purchase_order_title))
                .setMessage(message)
                .setPositiveButton(getString(R.string.p_complete_stock_in), (dialog, which) -> completeStockInConfirmed(dialog, which))
                .setNegativeButton(getString(R.string.p_submit_dialog_continue), (dialog, which) -> continueSubmit(dialog, which))
                .setOnDismissListener(dialog -> onSubmitDialogDismissed(dialog)).create();

        dialog.show();
    }


    @Override
    public void refreshView(int flag, Object data) {
        switch (flag) {
            case 36:
                String[] results = (String[]) data;
                // Flag 36 expects a String array: the goods-kind total first and the quantity
                // total second.
                goodsCountText.setText(results[0]);
                numCountText.setText(results[1]);
                break;
            case 29:
                mTvTip.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }


    @Override
    public void reset() {
        // Clears the adapter's own list in place and refreshes the list and menu. The presenter
        // then reloads through onResume.
        goodsAdapter.getItems().clear();
        goodsAdapter.notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
        presenter.onResume();
    }


    @Override
    public void setText(int flag, String text) {
        super.setText(flag, text);
        if (flag == 20) {
            // Flag 20 labels the position button, and empty text falls back to the default
            // designated-position caption.
            mBtnPosition.setText(StringUtils.isEmpty(text) ? this.getString(R.string.batch_purchase_stock_in_f_designated_position) : text);
        }
    }


    @Override
    public void setListData(Object data) {
        super.setListData(data);
        // The superclass stores the data first, then the adapter is told to redraw.
        goodsAdapter.notifyDataSetChanged();
    }


    @Override
    public void popDialog(int flag, Object data) {
        switch (flag) {

            case 20:
                // Flag 20 lists candidate positions as plain rows, and a pick goes through
                // onPositionSelected. This dialog is not kept in the shared field.
                final List objects = (List) data;
                new AlertDialog.Builder(getSelf()).setTitle(getString(R.string.position_f_title_select_position))
                        .setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_list_item_1, objects),
                                (dialog, which) -> onPositionSelected(objects, dialog, which)).show();
                break;

            case 35:
                // The message is p_have, then data, then the not-submitted-exit text. OK leaves
                // through endSelf and Cancel only closes the dialog.
                new AlertDialog.Builder(getSelf())
                        .setMessage(
                                getString(R.string.p_have) + data + getString(R.string.batch_purchase_stock_in_f_not_submit_exit))
                        .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> exitConfirmed(dialog, which))
                        .setNegativeButton(getString(R.string.p_cancel), (dialog, which) -> {
                        }).show();
                break;


            case 46:
                // data is the list row position, boxed as an Integer.
                showSelectDetailOrAddSNDialog((int) data);
                break;

            case 8:
                showSubmitDialog();
                break;

            default:
                super.popDialog(flag, data);
                break;
        }


    }


    public void showSelectDetailOrAddSNDialog(final int itemPosition) {
        if (dialog != null && dialog.isShowing())
            return;
        selectedDetailIndex = 0;
        String[] items = {getString(R.string.p_view_details), getString(R.string.goods_f_add_sn_code)};
        // The list starts with the first item checked, and a tap only records the index. OK clears
        // the field and sends the choice together with itemPosition.
        this.dialog = new AlertDialog.Builder(getSelf()).setSingleChoiceItems(items, 0, (dialog, which) -> onDetailChoiceSelected(dialog, which))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> snChoiceConfirmed(itemPosition, dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(dialog -> onSnChoiceDialogDismissed(dialog))
                .show();
    }
}
