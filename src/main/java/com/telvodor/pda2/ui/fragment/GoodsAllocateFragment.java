/*
 * Fragment screen for moving stock out of one goods position and into another. Button clicks,
 * checkbox changes, logistics choices and dialog picks go to the presenter as numeric codes. The
 * presenter answers through popDialog, refreshView, setText, refreshList and reset, which rewrite
 * the fields, the list and the transfer button. initialValue supplies the logistics list that the
 * auto-complete field and its text watcher read. The shared dialog field keeps at most one confirm
 * or position dialog open, and each dismiss listener sets it back to null.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.adapter.StockDetailAdapter;
import com.telvodor.pda2.library.bean.BaseGoodsMessage;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import java.util.List;

import app.prefs.SettingsManager;

public class GoodsAllocateFragment extends BaseAddGoodsFragment {
    Button btnSearchPosition;
    Button btnBeginTransfer;
    MyAutoCompleteTextView logisticsInput;
    TextView positionLabel;
    TextView batchOptView;
    ClearEditView goodsPositionEdit;
    LinearLayout batchPanel;
    CheckBox batchVisibleCheck;
    CheckBox batchDefaultCheck;
    CheckBox batchDeleteCheck;
    /**
     * Null until initialValue runs, and the logistics text watcher returns early while it is null.
     */
    private List<Logistics> logisticsList;

    private void onSearchPositionClick(View v) {
        // Sends whatever is in the position field, possibly empty, to the presenter under code 16.
        presenter.onClick(16, goodsPositionEdit.getText().toString());
    }

    /**
     * These three checkbox listeners differ only in the index they pass to the presenter: delete
     * 0, default 1, visible 2.
     */
    private void onBatchDeleteCheckedChange(CompoundButton buttonView, boolean isChecked) {
        presenter.onCheckedChanged(0, isChecked);
    }

    private void onBatchDefaultCheckedChange(CompoundButton buttonView, boolean isChecked) {
        presenter.onCheckedChanged(1, isChecked);
    }

    private void onBatchVisibleCheckedChange(CompoundButton buttonView, boolean isChecked) {
        presenter.onCheckedChanged(2, isChecked);
    }

    /**
     * The tag holds whether the batch panel is hidden right now, and it must be set before the
     * first click or the Boolean unboxing fails. inflateSummary sets it to true, so the first
     * click computes isHide as false, shows the panel and switches to the up arrow. The next click
     * hides the panel again and shows the down arrow.
     */
    private void onBatchOptClick(View view) {
        boolean isHide = !(Boolean) batchOptView.getTag();
        batchOptView.setTag(isHide);
        if (isHide) {
            batchPanel.setVisibility(View.GONE);
            batchOptView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.arrow_down_float), null);
        } else {
            batchPanel.setVisibility(View.VISIBLE);
            batchOptView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.arrow_up_float), null);
        }
    }

    /**
     * Starts the transfer with the current position text under code 8.
     */
    private void onBeginTransferClick(View v) {
        presenter.onClick(8, goodsPositionEdit.getText().toString());
    }

    /**
     * Removes the row at the index captured when the dialog was built, so the list must not change
     * while the dialog is open.
     */
    private void onDeleteItemConfirmed(int position, DialogInterface dialog, int which) {
        goodsAdapter.getItems().remove(position);
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Clearing the shared field lets showDeleteConfirm and popDialog open a new dialog later.
     */
    private void onDeleteDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    /**
     * The entered amount may not exceed the row's stock. With stock_num "5", an entry of "3" is
     * stored as pd_num and the list redrawn, while "7" only shows a toast and leaves pd_num as it
     * was. An empty entry counts as "0" and is stored as that string. Both strings must parse as
     * floats or parseFloat throws. The remark is ignored.
     */
    private void onPdNumEntered(DetailStock stock, String pdNum, String remark) {
        if (TextUtils.isEmpty(pdNum)) pdNum = "0";
        if (Float.parseFloat(pdNum) <= Float.parseFloat(stock.stock_num)) {
            stock.pd_num = pdNum;
            goodsAdapter.notifyDataSetChanged();
        } else {
            toast(getString(R.string.goods_allocate_f_num_too_large));
        }
    }

    @Override
    public void inflateSummary() {
        // Inflates the allocation header straight into topLayout with attach set to true, so the
        // lookups below search that inflated root.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_goods_allocate, topLayout, true);
        batchOptView = view.findViewById(R.id.batch_opt);
        batchPanel = view.findViewById(R.id.batch_panel);
        batchDeleteCheck = view.findViewById(R.id.batch_delete);
        batchDefaultCheck = view.findViewById(R.id.batch_default);

        positionLabel = view.findViewById(R.id.filed);
        goodsPositionEdit = view.findViewById(R.id.goods_position);
        btnSearchPosition = view.findViewById(R.id.search_position);
        batchVisibleCheck = view.findViewById(R.id.batch_visible);
        logisticsInput = view.findViewById(R.id.actv_logistics);

        // Each edit of the logistics field looks for the logistics with exactly that name and
        // reports it to the presenter under code 18. Only the first match counts, and when nothing
        // matches nothing is reported.
        logisticsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (logisticsList == null) {
                    return;
                }
                String text = logisticsInput.getText().toString();
                // An emptied field falls back to the first logistics entry, so the list must not
                // be empty here.
                if (TextUtils.isEmpty(text)) {
                    text = logisticsList.get(0).logistics_name;
                }

                for (Logistics logistics : logisticsList) {
                    if (logistics.logistics_name.equals(text)) {
                        presenter.onClick(18, logistics);
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSearchPosition.setOnClickListener(this::onSearchPositionClick);
        batchDeleteCheck
                .setOnCheckedChangeListener(this::onBatchDeleteCheckedChange);
        batchDefaultCheck
                .setOnCheckedChangeListener(this::onBatchDefaultCheckedChange);
        batchVisibleCheck
                .setOnCheckedChangeListener(this::onBatchVisibleCheckedChange);
        // Marks the batch panel as hidden for onBatchOptClick, and it is set before the listener
        // is attached.
        batchOptView.setTag(true);
        batchOptView.setOnClickListener(this::onBatchOptClick);

        // The begin-transfer button is built in code and appended to summaryLayout rather than
        // inflated. It stays hidden until refreshView(1, true).
        btnBeginTransfer = new Button(getActivity());
        btnBeginTransfer.setText(getString(R.string.transfer_f_begin_transfer));
        btnBeginTransfer.setPadding(30, 10, 30, 10);
        btnBeginTransfer.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;
        layoutParams.bottomMargin = 10;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        summaryLayout.addView(btnBeginTransfer, layoutParams);
        btnBeginTransfer.setOnClickListener(this::onBeginTransferClick);

        btnBeginTransfer.setVisibility(View.GONE);
    }

    @Override
    public int getIndentity() {
        return 63;
    }

    @Override
    public void showDeleteConfirm(int position) {
        // Only one dialog at a time: a request that arrives while a dialog is showing is ignored.
        if (dialog != null && dialog.isShowing()) return;
        // Items in the adapter must be DetailStock, or this cast throws.
        BaseGoodsMessage goods = (DetailStock) goodsAdapter.getItem(position);

        String msg = getString(R.string.p_ensure_delete_goods, goods.spec_no, goods.goods_name, goods.spec_name);
        dialog = new AlertDialog.Builder(getActivity()).setMessage(msg)
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onDeleteItemConfirmed(position, dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(dialog->onDeleteDialogDismissed(dialog))
                .create();
        dialog.show();
    }

    /**
     * Opens a quantity dialog prefilled with the row's pd_num, with the remark hidden. The result
     * goes through onPdNumEntered with the same stock object, which is edited in place.
     */
    @Override
    public void showGoodsEditor(Object object) {
        DetailStock stock = (DetailStock) object;
        EditNumRemarkDialog editNumDialog = new EditNumRemarkDialog(getContext());
        editNumDialog.setupEditView(stock.pd_num, null);
        editNumDialog.hideRemark();

        editNumDialog.setCallback((pdNum, remark) -> onPdNumEntered(stock, pdNum, remark));

        String title = getString(R.string.goods_allocate_f_transfer_by_hand);
        editNumDialog.setTitle(title);
        editNumDialog.show();
    }

    @Override
    public ListBaseAdapter createAdapter() {
        ListBaseAdapter adapter = new StockDetailAdapter(getSelf(), null);
        // The row display mode comes from the goods_info_key setting, and it defaults to 2 when
        // none is saved.
        int type = SettingsManager.getInstance().getInt("goods_info_key", 2);
        adapter.setInfoType(type);
        return adapter;
    }


    /**
     * objects[0] must be a non-empty list of Logistics. The list is assigned before setText so
     * that the text watcher fired by setText finds it and reports the first logistics to the
     * presenter at once. In the other order the watcher would return early. All of objects also
     * goes to the base class through super.
     */
    @Override
    public void initialValue(Object... objects) {
        super.initialValue(objects);
        logisticsList = (List<Logistics>) objects[0];
        SearchableArrayAdapter arrayAdapter = new SearchableArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, logisticsList);
        logisticsInput.setAdapter(arrayAdapter);
        String name = logisticsList.get(0).logistics_name;
        logisticsInput.setText(name);
    }

    /**
     * Hides the warehouse item and shows barcode input for this screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_warehouse_select);
        item.setVisible(false);

        menu.findItem(R.id.action_barcode_input).setVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter.init runs on every resume, not only the first one.
        presenter.init();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.goods_allocate_f_title));
        emptyView.setText(getString(R.string.goods_allocate_f_press_scan_button_scan_position));

        inputModeFlags = 32;
    }

    /**
     * Id 20 shows a chooser of position strings, and picking one sends it to the presenter under
     * code 6. A request that comes while another dialog is showing is dropped. All other ids go to
     * the base class.
     */
    @Override
    public void popDialog(int id, Object obj) {

        switch (id) {
            case 20:
                final String[] positions = (String[]) obj;
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                dialog = new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.position_f_title_position_select))
                        .setAdapter(new ArrayAdapter<>(getContext(),
                                        android.R.layout.simple_list_item_1, positions),
                                (dialog, which) -> onPositionChosen(positions, dialog, which))
                        .setOnDismissListener(dialog->onPositionDialogDismissed(dialog))
                        .create();
                dialog.show();
                break;
            default:
                super.popDialog(id, obj);
        }
    }

    private void onPositionChosen(String[] positions, DialogInterface dialog, int which) {
        presenter.onClick(6, positions[which]);
    }

    private void onPositionDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    /**
     * Finds obj with indexOf, which uses equals, then checks that row and scrolls to it. If obj is
     * not in the list the index is -1.
     */
    @Override
    public void refreshList(Object obj) {
        goodsAdapter.notifyDataSetChanged();
        int index = goodsAdapter.getItems().indexOf(obj);
        goodsListView.setItemChecked(index, true);
        goodsListView.setSelection(index);
    }


    /**
     * Id 0 switches the row display type and needs goodsAdapter to be a StockDetailAdapter, as
     * createAdapter builds it. Id 1 shows or hides the begin-transfer button from a boolean. Other
     * ids do nothing.
     */
    @Override
    public void refreshView(int id, Object obj) {
        switch (id) {
            case 0:
                ((StockDetailAdapter) goodsAdapter).setType((int) obj);
                break;
            case 1:
                btnBeginTransfer.setVisibility(((boolean) obj) ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Returns the screen to its starting state: empty position field and list, hidden transfer
     * button, the transfer-out label and the default button text. It then refreshes the menu.
     */
    @Override
    public void reset() {
        goodsPositionEdit.setText("");
        goodsAdapter.getItems().clear();
        goodsAdapter.notifyDataSetChanged();
        btnBeginTransfer.setVisibility(View.GONE);
        positionLabel.setText(getString(R.string.transfer_f_transfer_out_position_colon));
        btnBeginTransfer.setText(getString(R.string.transfer_f_begin_transfer));

        refreshMenu();
    }

    /**
     * objects[0] becomes the warehouse item's title through String.valueOf, so null shows as
     * "null". The done and reset items are hidden.
     */
    @Override
    public void setMenuData(Menu menu, Object... objects) {
        MenuItem doneItem = menu.findItem(R.id.action_done);
        doneItem.setVisible(false);
        MenuItem item = menu.findItem(R.id.action_warehouse_select);
        item.setTitle(String.valueOf(objects[0]));

        menu.findItem(R.id.action_reset).setVisible(false);
    }

    /**
     * Code 20 fills the position field, passes the text on under code 54 and rebuilds the options
     * menu. Code 1 relabels the field for the transfer-in position and clears it. Code 2 sets the
     * transfer button's caption. Other codes are ignored.
     */
    @Override
    public void setText(int what, String text) {
        switch (what) {
            case 20:
                goodsPositionEdit.setText(text);
                presenter.onClick(54, text);
                getActivity().invalidateOptionsMenu();
                break;
            case 1:
                positionLabel.setText(getString(R.string.transfer_f_transfer_in_position_colon));
                goodsPositionEdit.setText("");
                break;
            case 2:
                btnBeginTransfer.setText(text);
                break;
        }
    }

}
