/*
 * Runs the fast allot screen: the user picks an out and an in warehouse, scans or types barcodes,
 * and edits a list of goods rows whose source position, target position and quantity are chosen in
 * dialogs. The presenter owns the data and calls back through the FastAllotView methods such as
 * refreshList, selectPosition, showPositionNotice and popScanGoodsSelectDialog. User actions reach
 * it through initWithData, changeWarehouse, onScanBarcode, setDefaultPosition and commitAll.
 * Dialog edits change the AllotItemEntity objects held by the adapter directly, then redraw the
 * row and recompute the summary. Each dialog is stored in the shared alertDialog field, its
 * listeners dismiss through that field, and views are reached through findCachedView, whose cache
 * is emptied when the view is destroyed.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.ext.SingleTypeAdapter;
import com.telvodor.pda2.library.bean.AllotItemEntity;
import com.telvodor.pda2.library.bean.FromToPositionEntity;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.view.FastAllotView;
import com.telvodor.pda2.ui.dialog.GoodsSelectDialog;
import com.telvodor.pda2.ui.widget.AutoLogText;
import com.telvodor.pda2.ui.widget.NumEditText;
import com.telvodor.zxing.ScanActivity;

import app.util.KeyboardUtils;
import app.util.RepeatClickUtils;
import app.log.FileLogger;
import app.prefs.SettingsManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class FastAllotFragment extends BaseFragment2<FastAllotPresenter> implements FastAllotView {

    /**
     * Maps view ids to views already looked up by findCachedView; it is created on first use and
     * emptied in onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Whether the warehouse selection panel is open; the arrow icon toggles it, and updateSummary
     * sets it from whether the list is empty.
     */
    private boolean warehouseExpanded;

    /**
     * Built on the first getAdapter call through AllotAdapterFactory, after which every use in
     * this fragment gets the same adapter instance.
     */
    private final Lazy<AllotItemAdapter> adapter$delegate = LazyKt.lazy(AllotAdapterFactory.instance);
    private AllotItemAdapter getAdapter() {
        return adapter$delegate.getValue();
    }

    /**
     * Main-looper handler used for the delayed tip dismissal and the posted list scroll;
     * onDestroyView removes whatever is still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FastAllotFragment() {
        // The warehouse panel starts open, before any goods exist.
        warehouseExpanded = true;
    }

    /**
     * 弹出调拨数量的那个Dialog
     */
    private final void showAllotNumDialog(final AllotItemEntity entity, final int index) {
        // With no attached activity only a log line is written and alertDialog ends up null;
        // otherwise the quantity dialog for the row at index is built and shown.
        final FragmentActivity activity = getActivity();
        AlertDialog allotDialog = null;
        if (activity != null) {
            final AlertDialog.Builder _dialogBuilder = new AlertDialog.Builder(activity);
            final View view = View.inflate(requireActivity(), R.layout.dialog_alloction, null);
            _dialogBuilder.setView(view);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");

            TextView _stock = (TextView) view.findViewById(ResourceIds.stock_num);
            Intrinsics.checkExpressionValueIsNotNull(_stock, "view.stock_num");
            // Shows the source position's stock after the label, or nothing after it when no
            // source position or stock figure is set.
            _stock.setText(("库存量：" + (entity.fromPosition != null && entity.fromPosition.stock_num != null ? entity.fromPosition.stock_num : "")));

            final AppCompatEditText _allotEditText = (NumEditText) view.findViewById(ResourceIds.alloction_num);
            // The field starts with the row's current quantity, so confirming without typing keeps
            // it.
            _allotEditText.setText(entity.goods.allocate_num);

            final Button _cancelBtn = (Button) view.findViewById(ResourceIds.cancel);
            Intrinsics.checkExpressionValueIsNotNull(_cancelBtn, "view.cancel");
            // Cancel hides the keyboard and closes the dialog, leaving the row's quantity
            // unchanged.
            RepeatClickUtils.INSTANCE.setOnRepeatClickAction(_cancelBtn, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    clearAndDismiss();
                    return Unit.INSTANCE;
                }

                public final void clearAndDismiss() {
                    Intrinsics.checkExpressionValueIsNotNull(view, "view");
                    KeyboardUtils.hideKeyboard((NumEditText) view.findViewById(ResourceIds.alloction_num));
                    alertDialog.dismiss();
                }
            });
            final Button _submitBtn = (Button) view.findViewById(ResourceIds.submits);
            Intrinsics.checkExpressionValueIsNotNull(_submitBtn, "view.submits");
            RepeatClickUtils.INSTANCE.setOnRepeatClickAction(_submitBtn, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    submitAllotNum();
                    return Unit.INSTANCE;
                }

                private final void submitAllotNum() {
                    Intrinsics.checkExpressionValueIsNotNull(view, "view");
                    final AppCompatEditText allotEdit = (NumEditText) view.findViewById(ResourceIds.alloction_num);
                    Intrinsics.checkExpressionValueIsNotNull(allotEdit, "view.alloction_num");

                    // The entry is trimmed before the empty and blank checks, so spaces alone
                    // count as no input.
                    final String allotNum = String.valueOf(allotEdit.getText() != null ? StringsKt.trim(allotEdit.getText()) : null);
                    if ((allotNum.length() == 0) || StringsKt.isBlank(allotNum)) {
                        toast("请输入调拨数量");
                    } else {
                        // Without a source position or stock figure the limit is "0", so any
                        // positive quantity is refused.
                        final String stockSum = entity.fromPosition != null && entity.fromPosition.stock_num != null ? entity.fromPosition.stock_num : "0";
                        // A result above zero means the entry is larger than the stock, which is
                        // refused with a message and leaves the dialog open.
                        if (CommonExtKt.compareDecimal(allotNum, stockSum) > 0) {
                            toast("调出数量不允许超过当前货品的库存总量");
                        } else {
                            Intrinsics.checkExpressionValueIsNotNull(view, "view");
                            KeyboardUtils.hideKeyboard((NumEditText) view.findViewById(ResourceIds.alloction_num));
                            // The quantity is written into the entity the adapter holds, then the
                            // row is redrawn and the totals recomputed from all items before the
                            // dialog closes.
                            entity.goods.allocate_num = allotNum;
                            getAdapter().notifyItemChanged(index);
                            final List<AllotItemEntity> itemsList = getAdapter().getItems();
                            if (itemsList != null) {
                                updateSummary(itemsList);
                            }
                            alertDialog.dismiss();
                        }
                    }
                }
            });
            // show() builds and displays the dialog in one step; its result is stored below and
            // later dismissed by the button listeners.
            final AlertDialog shownDialog = _dialogBuilder.show();
            if (shownDialog != null) {
                allotDialog = shownDialog;
            } else {
                FileLogger.logInfo("Fragment.alertDialog 的activity为null");
            }
        } else {
            FileLogger.logInfo("Fragment.alertDialog 的activity为null");
        }
        // The button listeners dismiss through this field at click time, so they close whichever
        // dialog is stored here then.
        alertDialog = allotDialog;
    }

    /**
     * Lets the user choose a source or a target position for one row from that row's own candidate
     * list; a pick closes the dialog and redraws the row at index.
     */
    private final void showPositionDialog(final boolean isFromPosition, final AllotItemEntity entity, final int index) {
        final FragmentActivity fragmentActivity = getActivity();
        // Without an attached activity no dialog is built and alertDialog is cleared.
        if (fragmentActivity == null) {
            FileLogger.logInfo("Fragment.alertDialog 的activity为null");
            alertDialog = null;
        } else {
            final AlertDialog.Builder _dialogBuilder = new AlertDialog.Builder(fragmentActivity);
            _dialogBuilder.setTitle("请选择货位");
            final View view = View.inflate(requireActivity(), R.layout.dialog_select_position, null);
            _dialogBuilder.setView(view);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            final RecyclerView _rvPosition = (RecyclerView) view.findViewById(ResourceIds.rv_position);
            Intrinsics.checkExpressionValueIsNotNull(_rvPosition, "view.rv_position");
            final FragmentActivity activity = requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
            final AllotPositionAdapter _adapter = new AllotPositionAdapter();
            // isFromPosition selects fromPositions or toPositions, and the clicked index below
            // indexes that same list.
            _adapter.setItems(isFromPosition ? entity.fromPositions : entity.toPositions);
            CommonExtKt.initRecyclerViewDefault(_rvPosition, activity, _adapter, null, null, new Function1<AllotPositionAdapter, Unit>() {
                @Override
                public Unit invoke(AllotPositionAdapter $this$initRecyclerView) {
                    setupPositions($this$initRecyclerView);
                    return Unit.INSTANCE;
                }

                private final void setupPositions(final AllotPositionAdapter $receiver) {
                    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
                    $receiver.setItemClickListener(new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer id) {
                            onPositionPicked(id);
                            return Unit.INSTANCE;
                        }

                        private final void onPositionPicked(int id) {
                            if (isFromPosition) {
                                // A different source position resets the quantity
                                if (!Intrinsics.areEqual(entity.fromPosition, entity.fromPositions.get(id))) {
                                    entity.goods.allocate_num = "1";
                                }
                                // Assigned only after the comparison above, which needs the
                                // previous source position.
                                entity.fromPosition = entity.fromPositions.get(id);
                            } else {
                                // A new target position leaves the quantity untouched.
                                entity.toPosition = entity.toPositions.get(id);
                            }
                            alertDialog.dismiss();
                            // Only this row is redrawn; the summary does not change, since no
                            // quantity changes on a target pick.
                            getAdapter().notifyItemChanged(index);
                        }
                    });
                }
            });
            final AlertDialog shownDialog = _dialogBuilder.show();
            if (shownDialog == null) {
                FileLogger.logInfo("Fragment.alertDialog 的activity为null");
            }
            alertDialog = shownDialog;
        }
    }

    /**
     * Recomputes the totals from every item: with quantities "2" and "3" the labels show 2 kinds
     * and a sum of 5; each quantity string goes through stringToInt before it is added.
     */
    private final void updateSummary(List<AllotItemEntity> itemsList) {
        int sum = 0;
        for (AllotItemEntity rAllocateOrderItem : itemsList) {
            sum += CommonExtKt.stringToInt(rAllocateOrderItem.goods.allocate_num);
        }
        TextView _tvTypeNum = (TextView) findCachedView(ResourceIds.tvTypeNum);
        Intrinsics.checkExpressionValueIsNotNull(_tvTypeNum, "tvTypeNum");
        _tvTypeNum.setText(("种类：" + itemsList.size()));

        TextView _tvSumNum = (TextView) findCachedView(ResourceIds.tvSumNum);
        Intrinsics.checkExpressionValueIsNotNull(_tvSumNum, "tvSumNum");
        _tvSumNum.setText(("数量：" + sum));

        Spinner _spOut = (AppCompatSpinner) findCachedView(ResourceIds.spOutWarehouse);
        Intrinsics.checkExpressionValueIsNotNull(_spOut, "spOutWarehouse");
        // Both warehouse spinners are enabled only while the list is empty.
        _spOut.setEnabled(itemsList.isEmpty());

        Spinner _spIn = (AppCompatSpinner) findCachedView(ResourceIds.spInWarehouse);
        Intrinsics.checkExpressionValueIsNotNull(_spIn, "spInWarehouse");
        _spIn.setEnabled(itemsList.isEmpty());
        // The panel opens for an empty list and closes as soon as goods exist, replacing any
        // manual toggle.
        this.warehouseExpanded = itemsList.isEmpty();
        updateWarehouseVisibility();
    }

    /**
     * Explains the one-position option in a dialog that closes itself.
     */
    private final void showTimedTip() {
        final FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            FileLogger.logInfo("Fragment.alertDialog 的activity为null");
            alertDialog = null;
        } else {
            final AlertDialog.Builder _dialogBuilder = new AlertDialog.Builder(fragmentActivity);
            _dialogBuilder.setMessage("开启开关后在调拨时如果调出仓库的货品在当前仓库只有一个有货货位，就跳过调出货位的扫描直接选择调入的货位");
            final AlertDialog shownDialog = _dialogBuilder.show();
            if (shownDialog == null) {
                FileLogger.logInfo("Fragment.alertDialog 的activity为null");
            }
            alertDialog = shownDialog;
        }
        // Captured locally so the delayed task closes this tip even if alertDialog is reassigned
        // in between; it is null when no activity was attached.
        final Dialog shownTip = alertDialog;
        // Close the tip automatically after five seconds
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The tip itself is closed if it is still showing.
                if (shownTip != null) {
                    Intrinsics.checkExpressionValueIsNotNull(shownTip, "mAlertDialog");
                    if (shownTip.isShowing()) {
                        shownTip.dismiss();
                    }
                }
            }
        }, 5000L);
    }

    /**
     * Brings the arrow icon and the panel visibility in line with warehouseExpanded; call it after
     * each change of that flag.
     */
    private final void updateWarehouseVisibility() {
        ((ImageView) findCachedView(ResourceIds.ivOpenWarehouse)).setImageResource(warehouseExpanded ? R.mipmap.drop_up : R.mipmap.drop_down1);
        LinearLayout _llWarehouse = (LinearLayout) findCachedView(ResourceIds.llWarehouse);
        Intrinsics.checkExpressionValueIsNotNull(_llWarehouse, "llWarehouse");
        CommonExtKt.setViewVisibility(_llWarehouse, warehouseExpanded);
    }

    @Override
    public void initWarehouseInfo(List<? extends Warehouse> warehouses, int outWh, int inWh) {
        Intrinsics.checkParameterIsNotNull(warehouses, "warehouses");
        final ArrayAdapter outAdapter = new ArrayAdapter(
                requireActivity(), android.R.layout.simple_spinner_dropdown_item, warehouses);
        final ArrayAdapter inAdapter = new ArrayAdapter(
                requireActivity(), android.R.layout.simple_spinner_dropdown_item, warehouses);
        ((AppCompatSpinner) findCachedView(ResourceIds.spOutWarehouse)).setAdapter(outAdapter);
        if (outWh >= 0) {
            ((AppCompatSpinner) findCachedView(ResourceIds.spOutWarehouse)).setSelection(outWh);
        }
        ((AppCompatSpinner) findCachedView(ResourceIds.spInWarehouse)).setAdapter(inAdapter);
        if (inWh >= 0) {
            ((AppCompatSpinner) findCachedView(ResourceIds.spInWarehouse)).setSelection(inWh);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The request code is not checked, so any OK result carrying a barcode extra is treated as
        // a scan.
        String barcode = data != null ? data.getStringExtra("barcode") : null;
        presenter.onScanBarcode(barcode);
    }

    @Override
    public boolean onBackPressed() {
        Collection<AllotItemEntity> items = getAdapter().getItems();
        if (items != null && !items.isEmpty()) {
            final FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity == null) {
                FileLogger.logInfo("Fragment.alertDialog 的activity为null");
                alertDialog = null;
            } else {
                final AlertDialog.Builder _dialogBuilder = new AlertDialog.Builder(fragmentActivity);
                _dialogBuilder.setMessage(" 您已添加货品，确认要退出吗");
                _dialogBuilder.setPositiveButton(getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        FastAllotFragment.this.endSelf();
                    }
                });
                _dialogBuilder.setNegativeButton(getString(R.string.p_cancel), DismissOnClickListener.instance);
                final AlertDialog shownDialog = _dialogBuilder.show();
                if (shownDialog == null) {
                    FileLogger.logInfo("Fragment.alertDialog 的activity为null");
                }
                alertDialog = shownDialog;
            }
            // Returning true stops further back handling while the confirmation is open.
            return true;
        }
        // An empty or missing list leaves back handling to the superclass.
        return super.onBackPressed();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Item 1 is a checkable overflow entry whose state is restored from the allotPosition
        // setting, false when unset.
        final MenuItem _item = menu.add(0, 1, 0, "一位一货直接选择调入货位").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER).setCheckable(true);
        Intrinsics.checkExpressionValueIsNotNull(_item, "menu.add(\n            Me…NEVER).setCheckable(true)");
        _item.setChecked(SettingsManager.getInstance().getBoolean("allotPosition", false));
        // Item 2 opens manual barcode input.
        menu.add(0, 2, 0, getString(R.string.barcode_f_barcode_input));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public String getPresenterKey() {
        // The presenter is keyed by its class name.
        String name = FastAllotPresenter.class.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "FastAllotPresenter::class.java.name");
        return name;
    }

    @Override
    public void onDestroyView() {
        // The selected warehouses are saved in string form while the spinners still exist, before
        // super.onDestroyView and the cache clearing.
        AppCompatSpinner _spOutWarehouse = (AppCompatSpinner) findCachedView(ResourceIds.spOutWarehouse);
        Intrinsics.checkExpressionValueIsNotNull(_spOutWarehouse, "spOutWarehouse");
        SettingsManager.getInstance().putString("out_warehouse", _spOutWarehouse.getSelectedItem().toString());
        AppCompatSpinner _spInWarehouse = (AppCompatSpinner) findCachedView(ResourceIds.spInWarehouse);
        Intrinsics.checkExpressionValueIsNotNull(_spInWarehouse, "spInWarehouse");
        SettingsManager.getInstance().putString("in_warehouse", _spInWarehouse.getSelectedItem().toString());
        // Removes a pending tip dismissal or scroll so neither runs against a destroyed layout.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        // Cleared last so a recreated layout never gets views cached from the old one.
        clearViewCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.getItemId() == 1) {
            // A checkable menu item is not toggled by the framework, so the new state is computed
            // and set here.
            final boolean checked = !item.isChecked();
            item.setChecked(checked);
            // The tip appears only when the option is switched on.
            if (checked) {
                showTimedTip();
            }
            // The setting is saved on each toggle, so onCreateOptionsMenu restores it next time.
            SettingsManager.getInstance().putBoolean("allotPosition", checked);
            return true;
        }
        if (item.getItemId() == 2) {
            // flags is set before the barcode input dialog opens; item 2 then still falls through
            // to the superclass.
            flags = 32;
            this.showBarcodeInputDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(final View view, Bundle savedInstanceState) {
        // The presenter receives the pending arguments before any listener of this screen is
        // attached.
        presenter.initWithData(getPendingArguments());

        ImageView openWarehouseView = (ImageView) findCachedView(ResourceIds.ivOpenWarehouse);
        Intrinsics.checkExpressionValueIsNotNull(openWarehouseView, "ivOpenWarehouse");
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction(openWarehouseView, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                toggleWarehouse();
                return Unit.INSTANCE;
            }

            private final void toggleWarehouse() {
                // A manual toggle holds only until the next updateSummary call.
                warehouseExpanded = !warehouseExpanded;
                updateWarehouseVisibility();
            }
        });
        ImageView _ivScan = (ImageView) findCachedView(ResourceIds.iv_scan);
        Intrinsics.checkExpressionValueIsNotNull(_ivScan, "iv_scan");
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction(_ivScan, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openScanner();
                return Unit.INSTANCE;
            }

            private final void openScanner() {
                Intent scanIntent = new Intent(getActivity(), ScanActivity.class);
                // The result arrives in onActivityResult, which reads the barcode extra.
                startActivityForResult(scanIntent, 100);
            }
        });

        RecyclerView _rvList = (RecyclerView) findCachedView(ResourceIds.rvList);
        Intrinsics.checkExpressionValueIsNotNull(_rvList, "rvList");
        final FragmentActivity _activity = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(_activity, "requireActivity()");
        // The goods list uses the shared adapter and BottomSpaceDecoration; the block wires three
        // row callbacks to the two row dialogs and to current-row marking.
        CommonExtKt.initRecyclerViewDefault(_rvList, _activity, getAdapter(), null, new BottomSpaceDecoration(), new Function1<AllotItemAdapter, Unit>() {
            @Override
            public Unit invoke(AllotItemAdapter $this$initRecyclerView) {
                setupAdapter($this$initRecyclerView);
                return Unit.INSTANCE;
            }

            private final void setupAdapter(AllotItemAdapter $receiver) {
                Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
                // A position tap on a row opens the position dialog for its source or target side,
                // as isFrom says.
                $receiver.setSelectListener(new Function3<AllotItemEntity, Integer, Boolean, Unit>() {
                    @Override
                    public Unit invoke(AllotItemEntity item, Integer position, Boolean isFrom) {
                        changeAllotNum(item, position.intValue(), isFrom.booleanValue());
                        return Unit.INSTANCE;
                    }

                    private final void changeAllotNum(AllotItemEntity allotGoods, int position, boolean isFrom) {
                        Intrinsics.checkParameterIsNotNull(allotGoods, "allotGoods");
                        showPositionDialog(isFrom, allotGoods, position);
                    }
                });
                $receiver.setItemClickListener(new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer position) {
                        onItemClicked(position.intValue());
                        return Unit.INSTANCE;
                    }

                    private final void onItemClicked(int position) {
                        // Only the clicked item is marked as the current one
                        Iterable<AllotItemEntity> items = getAdapter().getItems();
                        if (items != null) {
                            // Each row's flag is rewritten, so the previously current row is
                            // cleared; the index < 0 test only guards the counter against int
                            // overflow.
                            int index = 0;
                            for (AllotItemEntity element : items) {
                                int next = index + 1;
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                // For example, a click on position 2 of four rows marks only the
                                // third row.
                                element.currentItem = index == position;
                                index = next;
                            }
                        }
                        // A full refresh, because any row's flag may have changed.
                        getAdapter().notifyDataSetChanged();
                    }
                });
                // A quantity tap opens the quantity dialog for that row.
                $receiver.setChangeAllotNumListener(new Function2<AllotItemEntity, Integer, Unit>() {
                    @Override
                    public Unit invoke(AllotItemEntity item, Integer position) {
                        openAllotNumDialog(item, position.intValue());
                        return Unit.INSTANCE;
                    }

                    private final void openAllotNumDialog(AllotItemEntity allotGoods, int position) {
                        Intrinsics.checkParameterIsNotNull(allotGoods, "allotGoods");
                        showAllotNumDialog(allotGoods, position);
                    }
                });
            }
        });
        Spinner _spOutWarehouse = (AppCompatSpinner) findCachedView(ResourceIds.spOutWarehouse);
        Intrinsics.checkExpressionValueIsNotNull(_spOutWarehouse, "spOutWarehouse");
        _spOutWarehouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes prefStore's warehouse list, so both spinner adapters must be
                // built from that list in the same order.
                Warehouse curWarehouse = prefStore.getWarehouses().get(position);
                Spinner _spInWarehouse = (AppCompatSpinner) findCachedView(ResourceIds.spInWarehouse);
                Intrinsics.checkExpressionValueIsNotNull(_spInWarehouse, "spInWarehouse");
                // Out and in warehouse must not be the same one
                if (Intrinsics.areEqual(_spInWarehouse.getSelectedItem().toString(), curWarehouse.name)) {
                    // With exactly two warehouses the in side switches to the other entry: out at
                    // position 0 sets in to 1, and out at 1 sets in to 0.
                    if (prefStore.getWarehouses().size() == 2) {
                        if (position == 0) {
                            ((AppCompatSpinner) findCachedView(ResourceIds.spInWarehouse)).setSelection(1);
                        } else {
                            ((AppCompatSpinner) findCachedView(ResourceIds.spInWarehouse)).setSelection(0);
                        }
                    } else {
                        toast("调出、调入仓库不能同一个仓库，请重新选择仓库");
                        // Otherwise the out side moves one entry down, unless it is already the
                        // last or the only one.
                        if (position < prefStore.getWarehouses().size() - 1 && prefStore.getWarehouses().size() != 1) {
                            ((AppCompatSpinner) findCachedView(ResourceIds.spOutWarehouse)).setSelection(position + 1);
                        }
                    }
                }
                // Both spinners are read after any correction, so the presenter receives the
                // adjusted pair.
                presenter.changeWarehouse(
                        ((AppCompatSpinner) findCachedView(ResourceIds.spOutWarehouse)).getSelectedItemPosition(),
                        ((AppCompatSpinner) findCachedView(ResourceIds.spInWarehouse)).getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        Spinner _spInWarehouse = (AppCompatSpinner) findCachedView(ResourceIds.spInWarehouse);
        Intrinsics.checkExpressionValueIsNotNull(_spInWarehouse, "spInWarehouse");
        _spInWarehouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Warehouse curWarehouse = prefStore.getWarehouses().get(position);
                Spinner _spOutWarehouse = (AppCompatSpinner) findCachedView(ResourceIds.spOutWarehouse);
                Intrinsics.checkExpressionValueIsNotNull(_spOutWarehouse, "spOutWarehouse");
                // Same check as for the out side, but with more than two warehouses the in side
                // moves one entry up, unless it is already the first.
                if (Intrinsics.areEqual(_spOutWarehouse.getSelectedItem().toString(), curWarehouse.name)) {
                    if (prefStore.getWarehouses().size() == 2) {
                        if (position == 0) {
                            ((AppCompatSpinner) findCachedView(ResourceIds.spOutWarehouse)).setSelection(1);
                        } else {
                            ((AppCompatSpinner) findCachedView(ResourceIds.spOutWarehouse)).setSelection(0);
                        }
                    } else {
                        toast("调出、调入仓库不能同一个仓库，请重新选择仓库");
                        if (position > 0 && prefStore.getWarehouses().size() != 1) {
                            ((AppCompatSpinner) findCachedView(ResourceIds.spInWarehouse)).setSelection(position - 1);
                        }
                    }
                }
                presenter.changeWarehouse(
                        ((AppCompatSpinner) findCachedView(ResourceIds.spOutWarehouse)).getSelectedItemPosition(),
                        ((AppCompatSpinner) findCachedView(ResourceIds.spInWarehouse)).getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        CheckBox _cbDefaultPosition = (CheckBox) findCachedView(ResourceIds.cbDefaultPosition);
        _cbDefaultPosition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox state only goes to the presenter; nothing on screen changes here.
                FastAllotFragment.this.presenter.setDefaultPosition(isChecked);
            }
        });

        AutoLogText _tvCommit = (AutoLogText) findCachedView(ResourceIds.tvCommit);
        Intrinsics.checkExpressionValueIsNotNull(_tvCommit, "tvCommit");
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction(_tvCommit, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                commitAll();
                return Unit.INSTANCE;
            }

            private final void commitAll() {
                // The presenter submits the whole list.
                presenter.commitAll();
            }
        });
    }

    @Override
    public void popScanGoodsSelectDialog(final List<Goods> goodsList, final Function1<? super Goods, Unit> goodsCallBack) {
        Intrinsics.checkParameterIsNotNull(goodsList, "goodsList");
        Intrinsics.checkParameterIsNotNull(goodsCallBack, "goodsCallBack");
        final FragmentActivity fragmentActivity = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "requireActivity()");
        GoodsSelectDialog goodsDialog = new GoodsSelectDialog(fragmentActivity);
        alertDialog = goodsDialog;
        GoodsSelectDialog selectDialog = goodsDialog instanceof GoodsSelectDialog ? goodsDialog : null;
        if (selectDialog != null) {
            selectDialog.setGoodsList(goodsList);
            selectDialog.setItemClickListener(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer position) {
                    onDialogPickChanged(position.intValue());
                    return Unit.INSTANCE;
                }

                private final void onDialogPickChanged(int which) {
                    // The clicked index indexes goodsList, the same list given to the dialog.
                    goodsCallBack.invoke(goodsList.get(which));
                    FastAllotFragment.this.alertDialog.dismiss();
                }
            });
        }
        alertDialog.show();
    }

    @Override
    public void refreshList(List<AllotItemEntity> goodsList, final int position) {
        Intrinsics.checkParameterIsNotNull(goodsList, "goodsList");
        getAdapter().setItems(goodsList);
        updateSummary(goodsList);
        if (goodsList.size() > position && position >= 0) {
            // Posted to the main looper so the scroll runs on a later pass, after the new items
            // have been set.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    ((RecyclerView) findCachedView(ResourceIds.rvList)).scrollToPosition(position);
                }
            });
        }
    }

    /**
     * Asks for a source or target position from positionList; the chosen index goes to function
     * before the dialog closes.
     */
    @Override
    public void selectPosition(boolean isFromPosition, ArrayList<FromToPositionEntity.AllotPosition> positionList,
                               final Function1<? super Integer, Unit> function) {
        Intrinsics.checkParameterIsNotNull(function, "function");
        final CharSequence title;
        if (isFromPosition) {
            title = "请选择调出货位";
        } else {
            title = "请选择调入货位";
        }
        // Without an attached activity no dialog is shown and function is never called.
        final FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            FileLogger.logInfo("Fragment.alertDialog 的activity为null");
            alertDialog = null;
        } else {
            final AlertDialog.Builder _dialogBuilder = new AlertDialog.Builder(fragmentActivity);
            if (!(title.length() == 0)) {
                _dialogBuilder.setTitle(title);
            }
            final View view = View.inflate(requireActivity(), R.layout.dialog_select_position, null);
            _dialogBuilder.setView(view);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            final RecyclerView _rvPosition = (RecyclerView) view.findViewById(ResourceIds.rv_position);
            Intrinsics.checkExpressionValueIsNotNull(_rvPosition, "view.rv_position");
            final FragmentActivity activity = requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
            final AllotPositionAdapter _adapter = new AllotPositionAdapter();
            _adapter.setItems(positionList);
            CommonExtKt.initRecyclerViewDefault(_rvPosition, activity, _adapter, null, null, new Function1<AllotPositionAdapter, Unit>() {
                @Override
                public Unit invoke(AllotPositionAdapter $this$initRecyclerView) {
                    setupPositionList($this$initRecyclerView);
                    return Unit.INSTANCE;
                }

                private final void setupPositionList(final AllotPositionAdapter $receiver) {
                    Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
                    $receiver.setItemClickListener(new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer id) {
                            pickPosition(id.intValue());
                            return Unit.INSTANCE;
                        }

                        private final void pickPosition(int id) {
                            // function runs before the dismissal, so it sees the dialog still
                            // stored in alertDialog.
                            function.invoke(id);
                            alertDialog.dismiss();
                        }
                    });
                }
            });
            final AlertDialog shownDialog = _dialogBuilder.show();
            if (shownDialog == null) {
                FileLogger.logInfo("Fragment.alertDialog 的activity为null");
            }
            alertDialog = shownDialog;
        }
    }

    @Override
    public void showPositionNotice(final Function0<Unit> function) {
        Intrinsics.checkParameterIsNotNull(function, "function");
        final FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            FileLogger.logInfo("Fragment.alertDialog 的activity为null");
            alertDialog = null;
        } else {
            final AlertDialog.Builder _dialogBuilder = new AlertDialog.Builder(fragmentActivity);
            _dialogBuilder.setMessage("扫描货位与有货货位不符，是否继续调入");
            _dialogBuilder.setNegativeButton(getString(R.string.p_no), null);
            _dialogBuilder.setPositiveButton(getString(R.string.p_yes), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int i) {
                    function.invoke();
                    dialog.dismiss();
                }
            });
            final AlertDialog shownDialog = _dialogBuilder.show();
            if (shownDialog == null) {
                FileLogger.logInfo("Fragment.alertDialog 的activity为null");
            }
            alertDialog = shownDialog;
        }
    }

    @Override
    public int getIdentity() {
        return 0x000E5;
    }

    /**
     * Returns the view with the given id from the fragment's root view, caching each lookup;
     * before the view exists it returns null and caches nothing, and a cached entry stays until
     * clearViewCache runs.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                view = null;
            } else {
                view = rootView.findViewById(id);
                viewCache.put(id, view);
            }
        }
        return view;
    }

    /**
     * Called from onDestroyView; the map is kept and refilled on the next lookups.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fast_allot;
    }
}
