/*
 * Shows an editable list of goods with a summary line for the number of kinds and the total
 * quantity. List taps, menu items, typed barcodes and submit events become presenter calls
 * identified by integer codes. The presenter fills the list through setListData and refreshList
 * and asks for dialogs through popDialog. The warehouse, delete, position and goods-select dialogs
 * share the inherited dialog field: none opens while another is showing, and each dismiss listener
 * clears the field. Deletes and edits change the adapter's items in place and then recompute the
 * summary, and the fragment is on the event bus only between onViewCreated and onDestroyView.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.adapter.StockInGoodsAdapter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SubmitEvent;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import app.util.CameraUtils;
import app.util.DecimalMath;
import app.util.EventBus;
import app.log.FileLogger;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.List;

import java8.util.stream.StreamSupport;

public abstract class BaseAddGoodsFragment extends BaseFragment {

    /**
     * Backs goodsListView; its items are the Goods that the summary counts and that delete and
     * edit change in place.
     */
    public ListBaseAdapter goodsAdapter;
    public ListView goodsListView;
    public TextView emptyView;
    public LinearLayout summaryLayout;
    public LinearLayout topLayout;

    public TextView goodsCountText;
    public TextView numCountText;

    // bit flags of the input kinds offered in the barcode input dialog hint
    int inputModeFlags = 1;

    @Override
    public int getLayoutId(){
        return R.layout.fragment_goods_add;
    }

    /**
     * init views
     * @param view
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState){

        // The list view must be found before initListView runs, because that method sets the
        // listeners and the adapter on it.
        goodsListView = (ListView)view.findViewById(R.id.goodscount_list);
        emptyView = (TextView)view.findViewById(R.id.empty_view);
        summaryLayout = (LinearLayout)view.findViewById(R.id.summary);
        topLayout = (LinearLayout)view.findViewById(R.id.top);

        // With the empty view set, the list shows emptyView instead of rows whenever the adapter
        // has no items.
        goodsListView.setEmptyView(emptyView);
        initListView();
    }

    /**
     * Wires the clicks, creates the adapter through the overridable createAdapter and then
     * inflates the summary row, so goodsCountText and numCountText exist only after this runs.
     */
    public void initListView() {
        goodsListView.setOnItemClickListener(this::handleItemClick);
        bindItemLongClickListener();

        goodsAdapter = createAdapter();

        goodsListView.setAdapter(goodsAdapter);
        inflateSummary();
    }

    /**
     * Public so that subclasses can replace or drop the long-press behaviour.
     */
    public void bindItemLongClickListener() {
        goodsListView.setOnItemLongClickListener(this::handleItemLongClick);
    }

    /**
     * Returns true so the long press is consumed and no normal click follows; the presenter
     * receives code 9 with the row position.
     */
    private boolean handleItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

        presenter.onLongClick(9, position);
        return true;
    }

    private void handleItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        presenter.onItemClick(9, position);
    }


    public void inflateSummary() {
        // attachToRoot is true, so the returned view is summaryLayout itself and both labels are
        // looked up inside it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.summary_base_goods_add, summaryLayout, true);
        goodsCountText = (TextView)view.findViewById(R.id.goods_count);
        numCountText = (TextView)view.findViewById(R.id.num_count);
    }

    /**
     * Builds the two summary strings and hands them to refreshView, which writes them into the
     * labels; refreshView does not read the code 36.
     */
    public void refreshSummaryText() {

        String[] arr = new String[2];
        arr[0] = getString(R.string.base_goods_list_f_goods_kinds) + goodsAdapter.getItems().size();
        // A one-element array is used because the lambda cannot reassign a local. Each item's num
        // string is added through DecimalMath.add starting from "0", so an empty list reports a
        // total of 0.
        String[] count = new String[]{"0"};

        StreamSupport.stream(goodsAdapter.getItems()).forEach(goods -> {
            count[0] = DecimalMath.add(count[0], ((Goods)goods).num);
        });

        arr[1] = getString(R.string.base_goods_list_f_goods_count) + count[0];

        refreshView(36, arr);
    }

    @Override
    public void popDialog(int dialogId, Object obj) {
        // Codes 3, 15, 10, 7 and 6 are handled here; any other code goes to the base class.
        switch (dialogId) {
            case 3:
                // Ignores the request while another dialog is on screen, so repeated presenter
                // calls do not stack dialogs.
                if(dialog != null && dialog.isShowing()){
                    return;
                }

                dialog = new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.warehouse_f_select_warehouse))
                        .setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, (List<String>) obj),
                                (dialog, which) -> {
                                    // obj must be a List of strings; the tapped index goes back to
                                    // the presenter under the same code 3.
                                    presenter.onItemClick(3, which);
                                })
                        .setOnDismissListener(dialog -> this.dialog = null)
                        .create();
                dialog.show();
                break;

            case 15:
                // obj is the Integer position of the row to delete.
                showDeleteConfirm(((Integer)obj).intValue());
                break;

            case 10:
                showChangePositionDialog(obj);
                break;

            case 7:
                showGoodsEditor(obj);
                break;

            case 6:
                showGoodsSelectDialog(obj);
                break;

            default:
                super.popDialog(dialogId, obj);
                break;
        }
    }

    /**
     * Asks for confirmation before deleting the row at position. The goods for the message is read
     * when the dialog opens. On OK, the item at that same index is removed from the adapter's list
     * and the summary is recomputed.
     */
    public void showDeleteConfirm(final int position) {
        if(dialog != null && dialog.isShowing()){
            return;
        }

        Goods goods = (Goods) goodsAdapter.getItem(position);
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage(String.format(getString(R.string.return_area_picking_f_sure_delete_goods), goods.spec_no, goods.goods_name, goods.spec_name))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                    goodsAdapter.getItems().remove(position);
                        goodsAdapter.notifyDataSetChanged();
                        refreshSummaryText();
                })
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener((dialog) -> {
                    this.dialog = null;
                })
                .create();

        dialog.show();
    }


    /**
     * The editor is kept apart from the shared dialog field, so it has its own showing check and
     * no dismiss listener clears it.
     */
    public EditNumRemarkDialog goodsEditDialog = null;
    public void showGoodsEditor(Object obj) {
        if(goodsEditDialog != null && goodsEditDialog.isShowing()){
            return;
        }

        final Goods goods = (Goods)obj;

        goodsEditDialog = new EditNumRemarkDialog(getContext());
        goodsEditDialog.setupEditView(goods.num, goods.remark);
        // Writes the entered values straight into the Goods object held by the list, without a
        // presenter call. An empty number becomes "1": clearing the field and confirming leaves a
        // quantity of 1 in the row and in the total.
        goodsEditDialog.setCallback((etNum, etRemark) -> {
            if(StringUtils.isEmpty(etNum)){
                goods.num = "1";
            }

            else{
                goods.num = etNum;
            }
            goods.remark = etRemark;
            goodsAdapter.notifyDataSetChanged();
            refreshSummaryText();
        });

        goodsEditDialog.setTitle(getString(R.string.goods_f_goods_editor_title));
        goodsEditDialog.show();
    }

    /**
     * Lists candidate goods from obj with the same adapter type as the main list, but in mode 1;
     * the chosen index goes to the presenter under code 6.
     */
    private void showGoodsSelectDialog(Object obj) {

        if(dialog != null && dialog.isShowing()){
            return;
        }

        StockInGoodsAdapter2 adapter = new StockInGoodsAdapter2((List<Goods>)obj);
        // Falls back to info type 2 when goods_info_key is unset, the same default that
        // createAdapter uses.
        adapter.setInfoType(SettingsManager.getInstance().getInt("goods_info_key", 2));
        adapter.setMode(1);

        dialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.goods_f_goods_selected))
                .setAdapter(adapter, (dialog, which) -> {
                    presenter.onItemClick(6, which);
                })
                .setOnDismissListener(dialog -> this.dialog = null)
                .create();

        dialog.show();
    }

    /**
     * Starts with null items, and setListData supplies the list later; subclasses may override
     * this to use another adapter.
     */
    public ListBaseAdapter createAdapter() {
        ListBaseAdapter adapter = new StockInGoodsAdapter2(null);
        adapter.setInfoType(SettingsManager.getInstance().getInt("goods_info_key", 2));

        return adapter;
    }

    private void showChangePositionDialog(Object obj) {

        if(this.dialog != null && this.dialog.isShowing()){
            return;
        }


        // On OK the presenter gets code 11 with obj parsed as an int, so obj's toString must be a
        // decimal integer or parseInt throws.
        dialog = new AlertDialog
                .Builder(getContext())
                .setMessage(getString(R.string.base_add_goods_f_sure_change_position))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                    presenter.onItemClick(11, Integer.parseInt(obj.toString()));
                })
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener((dialog) -> {this.dialog = null;})
                .create();
        dialog.show();
    }

    @Override
    public void refreshView(int code, Object obj) {

        // Ignores code and expects obj to be a String array of at least two entries, goods kinds
        // first and total quantity second.
        String[] arr = (String[])obj;

        goodsCountText.setText(arr[0]);
        numCountText.setText(arr[1]);


    }

    @Override
    public void setListData(Object obj){

        // Replaces the adapter's items with the presenter's list of Goods.
        goodsAdapter.setItems((List<Goods>)obj);
    }

    @Override
    public void refreshList(Object obj) {

        goodsAdapter.notifyDataSetChanged();
        // When a Goods is passed, the list redraws, then highlights and scrolls to that item.
        if(obj != null){
            scrollToGoods((Goods)obj);
        }
    }

    private void scrollToGoods(Goods goods) {

        // The position is found with indexOf, so it depends on the list holding that object or an
        // equal Goods.
        int lastPosition = goodsAdapter.getItems().indexOf(goods);

        goodsListView.setItemChecked(lastPosition, true);
        goodsListView.smoothScrollToPosition(lastPosition);
        // With fewer than two items the list may have just gone from empty to one row, so the
        // options menu is invalidated and prepared again; setMenuData shows the done item only
        // when the adapter has rows.
        if(goodsAdapter.getItems().size() < 2){

            getActivity().invalidateOptionsMenu();
        }
    }


    @Override
    public void reset() {

        // Clears the shared item list in place, invalidates the menu so the done item can be
        // hidden again, and puts the summary labels back to their initial texts.
        goodsAdapter.getItems().clear();
        goodsAdapter.notifyDataSetChanged();

        getActivity().invalidateOptionsMenu();

        goodsCountText.setText(getString(R.string.crash_sale_f_goods_count));
        numCountText.setText(getString(R.string.crash_sale_f_goods_num_count));
    }

    @Override
    public void setMenuData(Menu menu, Object ... args){
        // args[0] becomes the title of the warehouse item, so at least one argument is required.
        MenuItem item = menu.findItem(R.id.action_done);
        item.setVisible(goodsAdapter.getCount() > 0);

        item = menu.findItem(R.id.action_warehouse_select);
        item.setTitle(String.valueOf(args[0]));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_goods, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the first chance at the item; only items it leaves unhandled reach
        // the switch below.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        boolean ret = false;

        switch (item.getItemId()) {
            case R.id.action_reset:
                presenter.onClick(2, null);
                ret = true;
                break;

            // Submit data
            case R.id.action_done:
                presenter.onClick(8, null);
                ret = true;
                break;

            case R.id.action_barcode_input:
                showBarcodeInputDialog2();
                ret = true;
                break;

            case R.id.action_warehouse_select:
                presenter.onClick(3, null);
                ret = true;
                break;
        }
        return ret;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The presenter sets up the menu contents each time the menu is prepared.
        presenter.initMenu(menu);
    }

    /**
     * Dismisses the dialog before reading the text; only a non-empty trimmed barcode is logged and
     * sent to the presenter as a String under code 1.
     */
    private void onBarcodeInputConfirmed2(EditText etBarcode, DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        String barcode = etBarcode.getText().toString().trim();
        if (!StringUtils.isEmpty(barcode)) {
            FileLogger.logInfo("barcode input dialog:" + barcode);
            presenter.onClick(1, barcode);
        }
    }

    private void onBarcodeCameraClicked(DialogInterface dialogInterface, int i) {
        startScan();
    }

    /**
     * Works like onBarcodeInputConfirmed2, except that the presenter gets the field's Editable
     * rather than the trimmed String.
     */
    private void onManualBarcodeConfirmed(EditText etBarcode, DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        if (!StringUtils.isEmpty(etBarcode.getText().toString().trim())) {
            FileLogger.logInfo("barcode input dialog:" + etBarcode.getText().toString().trim());
            presenter.onClick(1, etBarcode.getText());
        }
    }

    /**
     * Unlike the other dialogs, an open one is dismissed here rather than left in place.
     */
    private void showBarcodeInputDialog2(){
        if (dialog != null) {
            dialog.dismiss();
        }
        // 构造显示内容
        String hint = getString(R.string.p_please_input);
        boolean needOr = false;
        String title = getString(R.string.barcode_f_barcode_input);
        // Each set bit of inputModeFlags adds one input kind to the hint, with the p_or string
        // before every kind after the first. With the default value 1, only the goods barcode
        // appears and the title asks to input or scan goods; with 3, serial number follows after
        // p_or.
        if ((inputModeFlags & 1) == 1) {
            needOr = true;
            hint += getString(R.string.goods_f_tag_goods_barcode);
            title = getString(R.string.other_stock_in_step_f_input_or_scan_goods);
        }
        if ((inputModeFlags & 2) == 2) {
            hint += (needOr ? getString(R.string.p_or) + getString(R.string.goods_f_serial_number) : getString(R.string.goods_f_serial_number));
            needOr = true;
        }
        if ((inputModeFlags & 4) == 4) {
            hint += (needOr ? getString(R.string.p_or) + getString(R.string.base_add_goods_f_logistics_no) : getString(R.string.base_add_goods_f_logistics_no));
            needOr = true;
        }
        if ((inputModeFlags & 8) == 8) {
            hint += (needOr ? getString(R.string.p_or) + getString(R.string.base_add_goods_f_order_no) : getString(R.string.base_add_goods_f_order_no));
            needOr = true;
        }
        if ((inputModeFlags & 0x10) == 0x10) {
            hint += (needOr ? getString(R.string.p_or) + getString(R.string.check_goods_f_car_no) : getString(R.string.check_goods_f_car_no));
            needOr = true;
        }
        if ((inputModeFlags & 0x20) == 0x20) {
            hint += (needOr ? getString(R.string.p_or) + getString(R.string.base_add_goods_f_position_code) : getString(R.string.base_add_goods_f_position_code));
            needOr = true;
        }
        // Bit 0x200 is checked last, so needOr is not set after it.
        if ((inputModeFlags & 0x200) == 0x200) {
            hint += (needOr ? getString(R.string.p_or) + getString(R.string.stall_arrival_unique_code) : getString(R.string.stall_arrival_unique_code));
        }

        final EditText etBarcode = new EditText(getActivity());
        etBarcode.setHint(hint);

        // With a back camera the negative button starts camera scanning; otherwise only manual
        // entry is offered.
        if (CameraUtils.hasBackCamera()) {

            dialog = new AlertDialog.Builder(getSelf())
                    .setTitle(title)
                    .setView(etBarcode)
                    .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                        onBarcodeInputConfirmed2(etBarcode, dialog, which);
                    })
                    .setNegativeButton(getString(R.string.p_scan_with_camera),
                            (dialog, which) -> onBarcodeCameraClicked(dialog, which)).show();
        }
        else {

            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setView(etBarcode)
                    .setPositiveButton(getString(R.string.p_ok), (dialog, which) ->{
                        onManualBarcodeConfirmed(etBarcode, dialog, which);
                    }).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here and unregistered in onDestroyView, so SubmitEvent is handled only while
        // the view exists.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * A posted SubmitEvent does the same as the done menu item, presenter code 8.
     */
    public void onEvent(SubmitEvent submitEvent){
        presenter.onClick(8, null);
    }

}
