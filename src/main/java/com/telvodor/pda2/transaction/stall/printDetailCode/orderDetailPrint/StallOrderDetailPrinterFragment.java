/*
 * Screen that lists order-detail goods for code printing, lets the user select rows, filter by
 * print status and mark a row's print status, and sends selected rows to the presenter for
 * printing. The presenter fills the list through setGoodsList, and the fragment reports user
 * choices back through filterPrintStatus, changePrintStatus and startPrintCheck. Every change to
 * row selection recomputes the print button's selected state. Page id 256 opens
 * StallOrderPrintSettingFragment for a result under request code 200, and an OK result there makes
 * the presenter reload its template. Views are looked up through a per-view cache that is emptied
 * when the view is destroyed.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.orderDetailPrint;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.UniqueCodeGoods;
import com.telvodor.pda2.library.view.StallOrderDetailPrinterView;
import com.telvodor.pda2.transaction.stall.printDetailCode.printSetting.StallOrderPrintSettingFragment;
import com.telvodor.pda2.ui.widget.bottomItemDialog.BottomItemSelectDialog;

import app.prefs.BundleBuilder;
import app.util.RepeatClickUtils;
import app.log.FileLogger;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class StallOrderDetailPrinterFragment extends BaseFragment2<StallOrderDetailPrinterPresenter> implements StallOrderDetailPrinterView {
    /**
     * Index into statusOptions; it starts at 0, so the first label is shown until the user picks
     * another.
     */
    private int statusIndex;
    /**
     * Maps view ids to found views; it is created on first lookup and emptied in onDestroyView.
     */
    private HashMap findViewCache;
    private final Lazy adapterDelegate = LazyKt.lazy(AdapterFactory.INSTANCE);
    /**
     * The order matters: a label's position in this list is the index sent to filterPrintStatus.
     */
    private final List<String> statusOptions = CollectionsKt.listOf(new String[]{"全部", "未打印", "已打印"});

    /**
     * These static accessors give the nested callback classes access to private members of the
     * fragment.
     */
    public static final void refreshPrintButton(StallOrderDetailPrinterFragment fragment) {
        fragment.updatePrintButtonState();
    }

    public static final int getStatusIndex(StallOrderDetailPrinterFragment fragment) {
        return fragment.statusIndex;
    }

    public static final OrderDetailPrintAdapter getGoodsAdapter(StallOrderDetailPrinterFragment fragment) {
        return fragment.getAdapter();
    }

    public static final List getStatusOptions(StallOrderDetailPrinterFragment fragment) {
        return fragment.statusOptions;
    }

    public static final void setStatusIndex(StallOrderDetailPrinterFragment fragment, int statusIndex) {
        fragment.statusIndex = statusIndex;
    }

    private final OrderDetailPrintAdapter getAdapter() {
        return (OrderDetailPrintAdapter) this.adapterDelegate.getValue();
    }

    /**
     * Needs the fragment's view to exist, because every lookup goes through getView; initViews
     * calls it before asking the presenter for data.
     */
    private final void initView() {
        TextView textView = (TextView) findCachedViewById(ResourceIds.tvSelectStatus);
        Intrinsics.checkNotNullExpressionValue(textView, "tvSelectStatus");
        // Shows the label for the current statusIndex, which is the first option on a fresh
        // fragment.
        textView.setText(this.statusOptions.get(this.statusIndex));
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ResourceIds.rvGoods);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvGoods");
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");

        // Wires the adapter's item toggle, select-all and print-status callbacks
        final class AdapterSetup extends Lambda<Unit> implements Function1<OrderDetailPrintAdapter, Unit> {
            AdapterSetup() {
                super(1);
            }

            @Override
            public Unit invoke(OrderDetailPrintAdapter adapter) {
                setup(adapter);
                return Unit.INSTANCE;
            }

            /**
             * Registers three callbacks on the adapter: row click toggles selection, select-all
             * asks for confirmation, and a print-status click goes to the presenter.
             */
            public final void setup(final OrderDetailPrintAdapter adapter) {
                Intrinsics.checkNotNullParameter(adapter, "$receiver");

                final class ItemSelectToggle extends Lambda<Unit> implements Function1<Integer, Unit> {
                    ItemSelectToggle() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(Integer position) {
                        toggle(position.intValue());
                        return Unit.INSTANCE;
                    }

                    /**
                     * Flips only the clicked row's flag and redraws only that row, then recomputes
                     * the print button; with no items, nothing happens.
                     */
                    public final void toggle(int position) {
                        List<UniqueCodeGoods> list = adapter.getItems();
                        if (list != null) {
                            list.get(position).select = !list.get(position).select;
                            adapter.notifyItemChanged(position);
                            StallOrderDetailPrinterFragment.refreshPrintButton(StallOrderDetailPrinterFragment.this);
                        }
                    }
                }
                adapter.setOnItemClick(new ItemSelectToggle());

                final class SelectAllAction extends Lambda<Unit> implements Function0<Unit> {
                    SelectAllAction() {
                        super(0);
                    }

                    @Override
                    public Unit invoke() {
                        showSelectAllDialog();
                        return Unit.INSTANCE;
                    }

                    /**
                     * Asks for confirmation before selecting every row; choosing no only closes
                     * the dialog.
                     */
                    public final void showSelectAllDialog() {
                        StallOrderDetailPrinterFragment fragment = StallOrderDetailPrinterFragment.this;
                        CharSequence string = fragment.getString(R.string.stall_detail_code_print_select_all_notice);
                        FragmentActivity activity = fragment.getActivity();
                        AlertDialog dialog = null;
                        if (activity != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // The message is set only when the string is non-empty.
                            if (string != null && string.length() != 0) {
                                builder.setMessage(string);
                            }
                            builder.setNegativeButton(R.string.p_no, (DialogInterface.OnClickListener) null);
                            builder.setPositiveButton(R.string.p_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    List<UniqueCodeGoods> items = adapter.getItems();
                                    if (items != null) {
                                        Collection<Unit> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                                        Iterator<UniqueCodeGoods> iterator = items.iterator();
                                        // Select-all only sets flags to true; rows already
                                        // selected stay selected, and nothing is ever cleared
                                        // here.
                                        while (iterator.hasNext()) {
                                            iterator.next().select = true;
                                            collection.add(Unit.INSTANCE);
                                        }
                                        // The whole list is redrawn because every row may have
                                        // changed.
                                        adapter.notifyDataSetChanged();
                                        StallOrderDetailPrinterFragment.refreshPrintButton(StallOrderDetailPrinterFragment.this);
                                    }
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog show = builder.show();
                            if (show != null) {
                                dialog = show;
                            } else {
                                FileLogger.logInfo("Fragment.alertDialog 的activity为null");
                            }
                        } else {
                            FileLogger.logInfo("Fragment.alertDialog 的activity为null");
                        }
                        // Stores the dialog in the base class's alertDialog field; it is null when
                        // there was no activity.
                        fragment.alertDialog = dialog;
                    }
                }
                adapter.setOnSelectAll(new SelectAllAction());

                final class PrintStatusChange extends Lambda<Unit> implements Function1<Integer, Unit> {
                    PrintStatusChange() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(Integer position) {
                        change(position.intValue());
                        return Unit.INSTANCE;
                    }

                    /**
                     * Only forwards the clicked row's position; the presenter decides what happens
                     * next.
                     */
                    public final void change(int position) {
                        ((StallOrderDetailPrinterPresenter) StallOrderDetailPrinterFragment.this.presenter).changePrintStatus(position);
                    }
                }
                adapter.setOnPrintStatusClick(new PrintStatusChange());
            }
        }
        CommonExtKt.initRecyclerViewDefault(recyclerView, requireContext, getAdapter(), null, null, new AdapterSetup());
        RepeatClickUtils repeatClickUtils = RepeatClickUtils.INSTANCE;
        TextView selectStatusText = (TextView) findCachedViewById(ResourceIds.tvSelectStatus);
        Intrinsics.checkNotNullExpressionValue(selectStatusText, "tvSelectStatus");

        final class StatusClickAction extends Lambda<Unit> implements Function0<Unit> {
            StatusClickAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                showStatusDialog();
                return Unit.INSTANCE;
            }

            /**
             * Opens a bottom sheet built from statusOptions, so the position it reports matches
             * the status labels.
             */
            public final void showStatusDialog() {
                BottomItemSelectDialog dialog = BottomItemSelectDialog.Companion.newInstanceDefault(BottomItemSelectDialog.Companion,
                        StallOrderDetailPrinterFragment.getStatusOptions(StallOrderDetailPrinterFragment.this), false, null, 6, null);

                final class StatusSelected extends Lambda<Unit> implements Function1<Integer, Unit> {
                    StatusSelected() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(Integer position) {
                        select(position.intValue());
                        return Unit.INSTANCE;
                    }

                    /**
                     * The label and statusIndex are updated before filterPrintStatus, which reads
                     * the index back; for example, picking the third label stores 2 and filters
                     * with 2.
                     */
                    public final void select(int position) {
                        TextView view = (TextView) StallOrderDetailPrinterFragment.this.findCachedViewById(ResourceIds.tvSelectStatus);
                        Intrinsics.checkNotNullExpressionValue(view, "tvSelectStatus");
                        view.setText((CharSequence) StallOrderDetailPrinterFragment.getStatusOptions(StallOrderDetailPrinterFragment.this)
                                .get(position));
                        StallOrderDetailPrinterFragment.setStatusIndex(StallOrderDetailPrinterFragment.this, position);
                        StallOrderDetailPrinterFragment fragment = StallOrderDetailPrinterFragment.this;
                        ((StallOrderDetailPrinterPresenter) fragment.presenter).filterPrintStatus(StallOrderDetailPrinterFragment.getStatusIndex(fragment));
                    }
                }
                dialog.setOnItemClickListener(new StatusSelected());
                FragmentManager childFragmentManager = StallOrderDetailPrinterFragment.this.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                // The child fragment manager ties the dialog to this fragment's lifecycle.
                dialog.show(childFragmentManager);
            }
        }
        repeatClickUtils.setOnRepeatClickAction(selectStatusText, new StatusClickAction());
        AppCompatTextView appCompatTextView = (AppCompatTextView) findCachedViewById(ResourceIds.tvPrint);
        Intrinsics.checkNotNullExpressionValue(appCompatTextView, "tvPrint");

        final class PrintClickAction extends Lambda<Unit> implements Function0<Unit> {
            PrintClickAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                print();
                return Unit.INSTANCE;
            }

            /**
             * Checks for at least one selected row first; with none, or an empty or null list, it
             * shows a notice instead of printing.
             */
            public final void print() {
                List<UniqueCodeGoods> list = StallOrderDetailPrinterFragment.getGoodsAdapter(StallOrderDetailPrinterFragment.this)
                        .getItems();
                boolean hasSelected = false;
                if (list != null && (!(list instanceof Collection) || !list.isEmpty())) {
                    Iterator<UniqueCodeGoods> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().select) {
                            hasSelected = true;
                            break;
                        }
                    }
                }
                if (!hasSelected) {
                    StallOrderDetailPrinterFragment fragment = StallOrderDetailPrinterFragment.this;
                    fragment.toast(fragment.getString(R.string.stall_detail_code_print_select_order_notice));
                } else {
                    // The items are read again and the selected rows are copied in list order into
                    // a new list for startPrintCheck; for example, if rows 0 and 2 of three are
                    // selected, the list holds those two.
                    List<UniqueCodeGoods> items = StallOrderDetailPrinterFragment.getGoodsAdapter(StallOrderDetailPrinterFragment.this).getItems();
                    ArrayList<UniqueCodeGoods> selected;
                    if (items != null) {
                        selected = new ArrayList<>();
                        for (UniqueCodeGoods goods : items) {
                            if (goods.select) {
                                selected.add(goods);
                            }
                        }
                    } else {
                        selected = null;
                    }
                    ((StallOrderDetailPrinterPresenter) StallOrderDetailPrinterFragment.this.presenter).startPrintCheck(selected);
                }
            }
        }
        repeatClickUtils.setOnRepeatClickAction(appCompatTextView, new PrintClickAction());
    }

    /**
     * Marks the print button as selected when any row is selected, and unselected for an empty or
     * null list, so its look follows the selection after each toggle or select-all.
     */
    private final void updatePrintButtonState() {
        List<UniqueCodeGoods> items = getAdapter().getItems();
        boolean anySelected = false;
        if (items != null) {
            if (!(items instanceof Collection) || !items.isEmpty()) {
                Iterator<UniqueCodeGoods> it = items.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().select) {
                        anySelected = true;
                        break;
                    }
                }
            }
        }
        AppCompatTextView appCompatTextView = (AppCompatTextView) findCachedViewById(ResourceIds.tvPrint);
        Intrinsics.checkNotNullExpressionValue(appCompatTextView, "tvPrint");
        appCompatTextView.setSelected(anySelected);
    }

    @Override
    public void changePrintStatusNotice(@NotNull String print_status, @NotNull Function0<Unit> function) {
        Intrinsics.checkNotNullParameter(print_status, "print_status");
        Intrinsics.checkNotNullParameter(function, "function");
        // A status of exactly "0" shows the change-to-printed message; any other value shows the
        // change-to-unprinted message.
        String string = getString(Intrinsics.areEqual(print_status, "0") ? R.string.stall_detail_code_print_change_printed : R.string.stall_detail_code_print_change_unprinted);
        Intrinsics.checkNotNullExpressionValue(string, "if (print_status == \"0\")\u2026e_print_change_unprinted)");
        FragmentActivity activity = getActivity();
        AlertDialog dialog = null;
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (!(string.length() == 0)) {
                builder.setMessage(string);
            }
            // A null listener means the negative button only closes the dialog.
            builder.setNegativeButton(R.string.p_no, (DialogInterface.OnClickListener) null);
            builder.setPositiveButton(R.string.p_yes, new ConfirmListener(function));
            AlertDialog show = builder.show();
            if (show != null) {
                dialog = show;
            } else {
                FileLogger.logInfo("Fragment.alertDialog 的activity为null");
            }
        } else {
            FileLogger.logInfo("Fragment.alertDialog 的activity为null");
        }
        this.alertDialog = dialog;
    }

    @Override
    public void goFragmentSafe(int which, @Nullable Bundle bundle) {
        if (which == 256) {
            goFragmentForResult(which, bundle, 200);
        } else {
            super.goFragmentSafe(which, bundle);
        }
    }

    @Override
    public void onActivityResult2(int requestType, int resultCode, @Nullable Bundle data) {
        super.onActivityResult2(requestType, resultCode, data);
        // Any result but Activity.RESULT_OK, such as a cancel, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code 200, the one used for page 256, makes the presenter reload its
        // template.
        if (requestType == 200) {
            ((StallOrderDetailPrinterPresenter) this.presenter).setTemplate();
        }
    }

    @Override
    public void initViews(@Nullable View view, @Nullable Bundle bundle) {
        setTitle(getString(R.string.stall_detail_code_print_name));
        initView();
        ((StallOrderDetailPrinterPresenter) this.presenter).initWithData(getPendingArguments());
    }

    @Override
    public void setGoodsList(@Nullable List<UniqueCodeGoods> list) {
        // Rows are passed straight to the adapter; selection flags live on the UniqueCodeGoods
        // objects themselves.
        getAdapter().setItems(list);
    }

    @Override
    public int getIdentity() {
        return 219;
    }

    @Override
    @NotNull
    public String getPresenterKey() {
        String name = StallOrderDetailPrinterPresenter.class.getName();
        Intrinsics.checkNotNullExpressionValue(name, "StallOrderDetailPrinterPresenter::class.java.name");
        return name;
    }

    /**
     * -1 is the value of Activity.RESULT_OK, so the previous page receives an OK result with an
     * empty bundle.
     */
    @Override
    public void updateLastPage() {
        storeResult(-1, BundleBuilder.create());
    }

    @Override
    @Nullable
    public MVPFragmentView getPage(int which) {
        // Must stay paired with goFragmentSafe, which sends page 256 through goFragmentForResult.
        if (which == 256) {
            return new StallOrderPrintSettingFragment();
        }
        return super.getPage(which);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stall_order_detail_printer;
    }

    public void clearFindViewByIdCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view or looks it up under getView, and returns null when the fragment has
     * no view yet; a lookup that finds nothing is stored as null and tried again on the next call.
     */
    public View findCachedViewById(int viewId) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is destroyed keeps a recreated view from being served
        // old view objects.
        clearFindViewByIdCache();
    }
}
