/*
 * Runs a return-goods stockout screen: a list of scanned goods, a summary of kinds and quantities,
 * an options menu and a set of dialogs, with each user action forwarded to the presenter as a
 * numeric id plus a payload. The presenter pushes data back through popDialog, setListData,
 * refreshList, refreshView and setMenuData. The shared dialog field holds at most one AlertDialog
 * at a time; most builders reuse it only when it is null or hidden, and dismiss listeners reset it
 * to null. codeMode, stored in prefs under "a17", chooses between goods-barcode and unique-code
 * scanning and drives the empty-list text, the menu titles and inputMode.
 */
package com.telvodor.pda2.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;
import com.telvodor.pda2.adapter.PurchaseStockoutAdapter;
import com.telvodor.pda2.adapter.StockInGoodsAdapter2;

import app.util.CameraUtils;
import app.util.DecimalMath;
import app.util.EventBus;
import app.log.FileLogger;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.List;

import java8.util.stream.StreamSupport;

public class ReturnGoodsStockout2 extends BaseFragment {
    public RecyclerView goodsListView;
    public TextView emptyView;
    public LinearLayout summaryLayout;
    public PurchaseStockoutAdapter goodsAdapter;

    public TextView goodsCountView;
    public TextView numCountView;
    /**
     * "0" means goods-barcode scanning and "1" means unique-code scanning. It is read from prefs
     * in initViews, re-read when the submit dialog's continue button is pressed, and written back
     * whenever the menu toggle flips it.
     */
    private String codeMode;

    /**
     * Kept apart from the shared dialog field, so an open edit dialog does not block the other
     * dialogs and they do not block it.
     */
    public EditNumRemarkDialog goodsEditDialog = null;

    // bit flags of the accepted barcode kinds: 1 goods barcode, 512 unique code
    int inputMode = 1;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so this fragment receives bus events only
        // while its view exists.
        EventBus.getInstance().register(this);
    }

    @Override
    public int getIndentity() {
        return 43;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add2;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        setTitle(getString(R.string.return_purchase_stockout_f_title));
        goodsListView = (RecyclerView) v.findViewById(R.id.goodscount_list);
        emptyView = (TextView) v.findViewById(R.id.empty_view);
        summaryLayout = (LinearLayout) v.findViewById(R.id.summary);

        // initList must run before anything touches goodsAdapter or the summary views, because it
        // creates the adapter and inflates goodsCountView and numCountView.
        initList();

        codeMode = prefs.getObjectOr("a17", "0");
        if (codeMode.equals("1")) {
            emptyView.setText(getString(R.string.return_purchase_stockout_f_please_scan_unique_query));
        }
        // Runs last, once the list and the summary views exist, so presenter callbacks made during
        // init can fill them.
        presenter.initWithValue(getExtraArgs());
    }

    @Override
    public void popDialog(int dialogId, Object data) {
        // Each case turns a presenter request into UI. The dialog ids match the ids the presenter
        // gets back through onItemClick or onClick. Ids not listed here fall through to the base
        // class.
        switch (dialogId) {
            case 18:
                // Provider picker: the tapped row index goes back as onItemClick(18, which).
                dialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.provider_f_select_provider))
                        .setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, (List<String>) data), (dialog, which) -> {
                            presenter.onItemClick(dialogId, which);
                        }).setOnDismissListener(dilaog -> {
                            dialog = null;
                        }).create();
                dialog.show();
                break;
            case 8:
                // Submit prompt: "finish" sends onClick(8, 3). "Continue" restores the scan hint
                // for the current code mode and sends onClick(8, 2).
                dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.return_purchase_stockout_f_submit_prompt))
                        .setPositiveButton(getString(R.string.return_purchase_stockout_f_finish_stockout), (dialog, which) -> {
                            presenter.onClick(8, 3);
                        })
                        .setNegativeButton(getString(R.string.p_submit_dialog_continue), (dialog, which) -> {
                            // codeMode is re-read from prefs instead of using the field, so the
                            // hint follows whatever mode is stored.
                            codeMode = prefs.getObjectOr("a17", "0");
                            if (codeMode.equals("1")) {
                                emptyView.setText(getString(R.string.return_purchase_stockout_f_please_scan_unique_query));
                            } else {
                                emptyView.setText(getString(R.string.return_purchase_stockout_f_please_scan_code_query));
                            }
                            presenter.onClick(8, 2);
                        })
                        .setOnDismissListener(dilaog -> {
                            dialog = null;
                        }).create();
                dialog.show();
                break;
            case 7:
                showEditDialog(data);
                break;
            case 6:
                showGoodsSelectDialog(data);
                break;
            case 15:
                showDeleteDialog(((Integer) data));
                break;
            case 3:
                showWarehouseDialog(data);
                break;
            case 10:
                showChangePositionDialog(data);
                break;

            default:
                super.popDialog(dialogId, data);
                break;
        }
    }

    @Override
    public void setListData(Object datas) {
        // The cast requires the presenter to pass a List<Goods>.
        goodsAdapter.setItems((List<Goods>) datas);
    }

    @Override
    public void refreshList(Object datas) {
        // Marks only the entry equal to datas as checked and clears the flag on every other entry.
        // Example: items [A, B, C] with datas B gives index 1, so only B is checked, and the list
        // then scrolls to position 1. When no entry equals datas, indexOf gives -1 and nothing is
        // checked.
        List<Goods> goods = goodsAdapter.getItems();
        Goods g = (Goods)datas;
        int index = goods.indexOf(g);
        if (goodsAdapter.getItems() != null) {
            // The empty view shows only when the list has no items.
            emptyView.setVisibility(goodsAdapter.getItems().size() > 0 ? View.GONE : View.VISIBLE);
            for (int i = 0; i < goodsAdapter.getItems().size(); i++) {
                goodsAdapter.getItems().get(i).checked = (i == index);
            }
        }
        goodsAdapter.notifyDataSetChanged();

        if (datas != null) {
            scrollToGoods(g);
        }
    }

    @Override
    public void reset() {
        // Clears the adapter's list in place, so the adapter keeps its list reference. The summary
        // texts go back to their label-only strings.
        goodsAdapter.getItems().clear();
        goodsAdapter.notifyDataSetChanged();
        // Rebuilds the menu so onPrepareOptionsMenu runs again for the empty list.
        getActivity().invalidateOptionsMenu();

        goodsCountView.setText(getString(R.string.crash_sale_f_goods_count));
        numCountView.setText(getString(R.string.crash_sale_f_goods_num_count));

    }

    @Override
    public void refreshView(int tag, Object datas) {
        // The tag is ignored. datas must be a String array with the goods-kinds text at index 0
        // and the total-quantity text at index 1.
        String[] countTexts = (String[]) datas;
        goodsCountView.setText(countTexts[0]);
        numCountView.setText(countTexts[1]);
    }

    @Override
    public void setMenuData(Menu menu, Object... params) {
        MenuItem item = menu.findItem(R.id.action_done);

        MenuItem warehouseItem = menu.findItem(R.id.action_warehouse_select);
        // params[0] becomes the warehouse item's title through String.valueOf, so a null is shown
        // as "null".
        warehouseItem.setTitle(String.valueOf(params[0]));
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is stored and the presenter is notified before inflation, so the presenter sees
        // the menu before its items are inflated.
        this.optionsMenu = menu;
        if (presenter != null) {
            presenter.onCreateOptionsMenu();
        }
        inflater.inflate(R.menu.menu_add_goods, menu);
    }

    @Override
    public void endSelf() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, not only this
        // fragment's.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    public void initList() {
        goodsAdapter = createListAdapter();
        // A row tap becomes onItemClick(9, pos) and the second adapter callback becomes
        // onLongClick(9, pos). Both lambdas return null because the listener type expects a return
        // value.
        goodsAdapter.setItemClickListener((pos) -> {
            presenter.onItemClick(9, pos.intValue());
            return null;
        });
        goodsAdapter.setOnItemClick((pos) -> {
            presenter.onLongClick(9, pos);
            return null;
        });
        goodsListView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        goodsListView.addItemDecoration(new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL));
        goodsListView.setAdapter(goodsAdapter);

        // The summary views are inflated here, so refreshSummary and refreshView depend on
        // initList having run.
        initSummaryView();
    }

    public PurchaseStockoutAdapter createListAdapter() {
        PurchaseStockoutAdapter adapter = new PurchaseStockoutAdapter(getSelf());
        adapter.setListener(new PurchaseStockoutAdapter.StockoutListener() {

                    @Override
                    public void onNumChanged(int id, int change) {
                        // Quantity changes go to the presenter as id 19 with an int array {id,
                        // change}. Typed quantity text goes as id 29 with an Object array
                        // {position, newStr}. The adapter does not change num on its own here.
                        presenter.onClick(19, new int[]{id, change});
                    }

                    @Override
                    public void onNumTextChanged(int position, String newStr) {
                        presenter.onClick(29, new Object[]{position, newStr});
                    }

                });
        return adapter;
    }

    public void scrollToGoods(Goods goods) {
        // indexOf uses Goods equality. If goods is not in the list the position is -1.
        int toPosition = goodsAdapter.getItems().indexOf(goods);

        goodsListView.smoothScrollToPosition(toPosition);
        // A list with fewer than two items has just gone to or from empty, so the menu is rebuilt
        // to match.
        if (goodsAdapter.getItems().size() < 2)
            getActivity().invalidateOptionsMenu(); //update menu show.
    }

    public void initSummaryView() {
        // attachToRoot is true, so the inflated layout is added to summaryLayout and the returned
        // view is summaryLayout itself. The lookups below search inside it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.summary_base_goods_add, summaryLayout, true);
        goodsCountView = view.findViewById(R.id.goods_count);
        numCountView = view.findViewById(R.id.num_count);
    }

    public void refreshSummary() {
        // The sum is kept in a one-element array because the lambda cannot reassign a local. Each
        // goods.num string is added to it with DecimalMath.add, starting from "0".
        String[] totalNum = {"0"};
        StreamSupport.stream(goodsAdapter.getItems()).forEach(goods -> totalNum[0] = DecimalMath.add(totalNum[0], goods.num));
        // The kinds count is the number of list entries. Example: three entries give the kinds
        // label followed by "3". Tag 36 is ignored by refreshView.
        refreshView(36, new String[]{
                getString(R.string.base_goods_list_f_goods_kinds) + goodsAdapter.getItems().size() , getString(R.string.base_goods_list_f_goods_count) +
                totalNum[0]});
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the first chance to handle the item, and anything it handles stops
        // here.
        if (super.onOptionsItemSelected(item)) return true;
        switch (item.getItemId()) {
            case R.id.action_done:
                presenter.onClick(8, null);
                return true;
            case R.id.action_reset:
                presenter.onClick(2, null);
                return true;
            case R.id.action_warehouse_select:
                presenter.onClick(3, null);
                return true;
            case R.id.action_barcode_input:
                showBarcodeInputDialog4();
                return true;
            case R.id.action_code_or_unique_code:
                // The mode toggles between "0" and "1", and any stored value other than "0"
                // switches to "0". The new mode is written to prefs, the empty-list hint is
                // updated, and the user sees a toast. The menu titles and inputMode change only in
                // onPrepareOptionsMenu.
                if (codeMode.equals("0")) {
                    codeMode = "1";
                    prefs.putObject("a17", "1");
                    emptyView.setText(getString(R.string.return_purchase_stockout_f_please_scan_unique_query));
                    toast2(getString(R.string.return_purchase_stockout_f_please_scan_unique));
                } else {
                    codeMode = "0";
                    prefs.putObject("a17", "0");
                    emptyView.setText(getString(R.string.return_purchase_stockout_f_please_scan_code_query));
                    toast2(getString(R.string.return_purchase_stockout_f_please_scan_code));
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The presenter sets up the menu first. The lines after it then override visibility, so
        // the warehouse item stays hidden whatever the presenter chose.
        presenter.initMenu(menu);
        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_barcode_input).setVisible(true);
        menu.findItem(R.id.action_code_or_unique_code).setVisible(true);
        // This is the only place that sets inputMode. "0" gives 1 (goods barcode) and anything
        // else gives 512 (unique code), which in turn decides the manual-input dialog's hint.
        if (codeMode.equals("0")) {
            menu.findItem(R.id.action_code_or_unique_code).setTitle(getString(R.string.barcode_f_scan_unique_code));
            menu.findItem(R.id.action_barcode_input).setTitle(getString(R.string.barcode_f_input_barcode));
            inputMode = 1;
        } else {
            menu.findItem(R.id.action_code_or_unique_code).setTitle(getString(R.string.barcode_f_scan_code));
            menu.findItem(R.id.action_barcode_input).setTitle(getString(R.string.barcode_f_input_unique_code));
            inputMode = 512;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The presenter gets the back press first. If there is no presenter or it declines, the
        // whole back stack is popped. The method always returns true, so the host never handles
        // back itself.
        if (presenter == null || !presenter.onBackPressed()) {
            endSelf();
        }
        return true;
    }

    private void showBarcodeInputDialog4() {
        // Any open shared dialog is dismissed first, because the new dialog replaces the dialog
        // field.
        if (dialog != null) dialog.dismiss();


        String hintMessage = getString(R.string.p_please_input);
        String titleMessage = getString(R.string.barcode_f_barcode_input);
        boolean hasSet = false;
        // The hint is built by appending one label for each set bit of inputMode, joined with the
        // "or" string. Example: inputMode 1 gives please-input plus goods barcode, with the
        // input-or-scan-goods title. inputMode 512 leaves hasSet false, so it gives please-input
        // plus unique code under the default barcode-input title.
        if ((inputMode & 1) == 1) {
            hintMessage += getString(R.string.goods_f_tag_goods_barcode);
            titleMessage = getString(R.string.other_stock_in_step_f_input_or_scan_goods);
            hasSet = true;
        }

        if ((inputMode & 2) == 2) {
            hintMessage += hasSet ? (getString(R.string.p_or) + getString(R.string.goods_f_serial_number)) : getString(R.string.goods_f_serial_number);
            hasSet = true;
        }

        if ((inputMode & 4) == 4) {
            hintMessage += hasSet ? (getString(R.string.p_or) + getString(R.string.base_add_goods_f_logistics_no)) : getString(R.string.base_add_goods_f_logistics_no);
            hasSet = true;
        }

        if ((inputMode & 8) == 8) {
            hintMessage += hasSet ? getString(R.string.p_or) + getString(R.string.base_add_goods_f_order_no) : "0";
            hasSet = true;
        }

        if ((inputMode & 0x10) == 0x10) {
            hintMessage += hasSet ? getString(R.string.p_or) + getString(R.string.check_goods_f_car_no) : getString(R.string.check_goods_f_car_no);
        }

        if ((inputMode & 0x20) == 0x20) {
            hintMessage += hasSet ? getString(R.string.p_or) + getString(R.string.base_add_goods_f_position_code) : getString(R.string.base_add_goods_f_position_code);
        }

        if ((inputMode & 0x200) == 0x200) {
            hintMessage += hasSet ? getString(R.string.p_or) + getString(R.string.stall_arrival_unique_code) : getString(R.string.stall_arrival_unique_code);
        }


        final EditText editText = new EditText(getActivity());
        editText.setHint(hintMessage);

        // The camera-scan button is added only when the device reports a back camera. Otherwise
        // the dialog offers only OK.
        if (CameraUtils.hasBackCamera()) {
            // create a barcode input dialog;
            dialog = new AlertDialog.Builder(getSelf())
                    .setTitle(titleMessage)
                    .setView(editText)
                    .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                        // The lambda's own dialog parameter hides the field, so this.dialog is
                        // used to dismiss it.
                        this.dialog.dismiss();
                        // Empty input is dropped silently. Otherwise the trimmed text is logged
                        // and sent as onClick(1, text).
                        if (!StringUtils.isEmpty(editText.getText())) {
                            FileLogger.logInfo("barcode input dialog:" + editText.getText().toString().trim());
                            presenter.onClick(1, editText.getText().toString().trim());
                        }
                    })
                    .setNegativeButton(getString(R.string.p_scan_with_camera), (dialog, which) -> {
                        startScan();
                    })
                    .show();
        } else {
            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(titleMessage)
                    .setView(editText)
                    .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                        this.dialog.dismiss();
                        if (!StringUtils.isEmpty(editText.getText())) {
                            FileLogger.logInfo("barcode input dialog:" + editText.getText().toString().trim());
                            presenter.onClick(1, editText.getText().toString().trim());
                        }
                    })
                    .show();
        }

    }

    private void showChangePositionDialog(Object data) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(getContext()).setMessage(getString(R.string.base_add_goods_f_sure_change_position))
                    .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                        // data must print as an integer, because it is parsed with
                        // Integer.parseInt. A non-numeric value throws NumberFormatException when
                        // OK is pressed.
                        presenter.onItemClick(11, Integer.parseInt(data.toString()));
                    })
                    .setNegativeButton(getString(R.string.p_cancel), null)
                    .setOnDismissListener(dilaog -> {
                        dialog = null;
                    }).create();
            dialog.show();
        }
    }

    private void showGoodsSelectDialog(Object data) {
        if (dialog == null || !dialog.isShowing()) {

            StockInGoodsAdapter2 adapter = new StockInGoodsAdapter2((List<Goods>) data);
            // The goods display style comes from the "goods_info_key" setting, with a default of
            // 2. The chosen row index goes back as onItemClick(6, which).
            adapter.setInfoType(SettingsManager.getInstance().get("goods_info_key", 2));
            adapter.setMode(1);
            dialog = new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.goods_f_goods_selected))
                    .setAdapter(adapter, (dialog, which) -> {
                        presenter.onItemClick(6, which);
                    })
                    .setOnDismissListener(dialogInterface -> {
                        dialog = null;
                    })
                    .create();
            dialog.show();
        }
    }

    private void showWarehouseDialog(Object data) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.warehouse_f_select_warehouse))
                    .setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, (List<String>) data), (dialog, which) -> {
                        // The chosen warehouse row index goes back as onItemClick(3, which).
                        presenter.onItemClick(3, which);
                    })
                    .setOnDismissListener(dialogInterface -> {
                        dialog = null;
                    })
                    .create();
            dialog.show();
        }
    }

    public void showEditDialog(final Object param) {
        // A new edit dialog is built only when none is showing, so repeated requests while one is
        // open are ignored.
        if (goodsEditDialog == null || !goodsEditDialog.isShowing()) {
            final Goods goods = (Goods) param;
            goodsEditDialog = new EditNumRemarkDialog(getContext());
            // The dialog starts with the item's current num and remark, and its callback writes
            // straight into this same Goods object.
            goodsEditDialog.setupEditView(goods.num, goods.remark);
            String title = getString(R.string.goods_f_goods_editor_title);
            goodsEditDialog.setCallback((num, remark) -> {
                onGoodsEdited(goods, num, remark);
            });
            goodsEditDialog.setTitle(title);

            goodsEditDialog.show();
        }
    }

    @SuppressLint("StringFormatMatches")
    public void showDeleteDialog(final int position) {
        if (dialog == null || !dialog.isShowing()) {
            // The item is read when the dialog opens, so the confirm step removes by that same
            // position and reports that same object.
            final Goods goods = goodsAdapter.getItems().get(position);
            dialog = new AlertDialog.Builder(getActivity()).setMessage(String.format(getString(R.string.return_area_picking_f_sure_delete_goods)
                    , goods.spec_no, goods.goods_name, goods.spec_name))
                    .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                        // The local list and summary are updated first, and then the presenter is
                        // told through onClick(65, goods).
                        goodsAdapter.getItems().remove(position);
                        goodsAdapter.notifyDataSetChanged();
                        refreshSummary();
                        presenter.onClick(65, goods);
                    }).setNegativeButton(getString(R.string.p_cancel), null).setOnDismissListener(dilaog -> {
                        dialog = null;
                    }).create();
            dialog.show();
        }
    }

    private void onGoodsEdited(Goods goods, String num, String remark) {
        // An empty quantity falls back to "1". The edit changes the Goods object in place and
        // refreshes the list and summary; the presenter is not called here.
        if (StringUtils.isEmpty(num)) {
            goods.num = "1";
        } else {
            goods.num = num;
        }
        goods.remark = remark;
        goodsAdapter.notifyDataSetChanged();
        refreshSummary();
    }

}
