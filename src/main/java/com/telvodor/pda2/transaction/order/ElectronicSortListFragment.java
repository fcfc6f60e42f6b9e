/*
 * Runs the electronic sorting screen. A RecyclerView of goods sends no-code pick taps and
 * long-press pick requests to ElectronicSortListPresenter, and the presenter asks back for the
 * batch-examine, batch-print and save-progress dialogs. The adapter and divider are built lazily
 * on first use and belong to the fragment, while views are found through mIdViewCache, which
 * onDestroyView empties so a recreated view hierarchy is searched again. initViews wires the list
 * before giving the presenter its pending arguments, because the presenter pushes data back
 * through refreshListData and setOrderNo.
 */
package com.telvodor.pda2.transaction.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ThrottledClickListener;
import app.log.FileLogger;
import app.prefs.SettingsManager;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.adapter.ElectronicSortingAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.view.IElectronicSortListView;
import com.telvodor.pda2.presenter.presenter.order.ElectronicSortListPresenter;
import com.telvodor.pda2.transaction.devOrder.BatchSeparateDevFragment;
import com.telvodor.pda2.ui.dialog.BatchExamPrintDialog;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog2;
import com.telvodor.pda2.ui.dialog.StockOutPickProgressDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.List;

public final class ElectronicSortListFragment extends BaseFragment2<ElectronicSortListPresenter> implements IElectronicSortListView {

    /**
     * Built on first access by ElectronicSortAdapterFactory, which reads goods_info_key at that
     * moment. A later change to the setting is not seen by this fragment instance.
     */
    private final Lazy mAdapter = LazyKt.lazy(ElectronicSortAdapterFactory.INSTANCE);

    /**
     * Orientation 1 is DividerItemDecoration.VERTICAL, matching the vertical LinearLayoutManager.
     * getContext is read on first access, so that access must happen while the fragment is
     * attached.
     */
    private final Lazy mItemDecoration = LazyKt.lazy(new Function0<DividerItemDecoration>() {

        @Override
        public DividerItemDecoration invoke() {
            return new DividerItemDecoration(ElectronicSortListFragment.this.getContext(), 1);
        }
    });
    /**
     * Maps a resource id to its View for findCachedView. It is created on the first lookup and
     * emptied by clearViewCache.
     */
    private HashMap mIdViewCache;

    /**
     * Static bridge used by the batch-examine dialog's dismiss listener to reach the private
     * afterBatchExam.
     */
    public static final void onBatchExamDismiss(ElectronicSortListFragment electronicSortListFragment) {
        electronicSortListFragment.afterBatchExam();
    }

    private final void afterBatchExam() {
        this.presenter.afterBatchExamFinished();
    }

    private final DividerItemDecoration getItemDecoration() {
        return (DividerItemDecoration) this.mItemDecoration.getValue();
    }

    private final ElectronicSortingAdapter getAdapter() {
        return (ElectronicSortingAdapter) this.mAdapter.getValue();
    }

    private final void initRecyclerView() {
        // The first call looks the view up and caches it, so later calls such as
        // moveToNoPickGoodsIndex reuse the same RecyclerView.
        RecyclerView rvData = (RecyclerView) findCachedView(ResourceIds.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(rvData.getContext()));
        rvData.addItemDecoration(getItemDecoration());
        rvData.setAdapter(getAdapter());
        ElectronicSortingAdapter adapter = getAdapter();
        // A long-press opens the pick-progress dialog through PickItemHandler, while the pick
        // callback below sends the row position straight to noCodePickGoods.
        adapter.setLongClickCallback(new PickItemHandler(this));
        adapter.setPickCallback(new Function1<Integer, Unit>() {

            @Override
            public Unit invoke(Integer position) {
                // position is unboxed to int here, so a null Integer would throw.
                onNoCodePickClick(position);
                return Unit.INSTANCE;
            }

            public final void onNoCodePickClick(int element) {
                ElectronicSortListFragment.this.presenter.noCodePickGoods(element);
            }
        });
    }

    @Override
    public void moveToNoPickGoodsIndex(int index) {
        ((RecyclerView) findCachedView(ResourceIds.rvData)).smoothScrollToPosition(index);
    }

    @Override
    public boolean onBackPressed() {
        // Before sorting has started, back keeps the base behaviour. Once it has started, back is
        // always consumed here, even when there is no activity to host the dialog.
        if (!this.presenter.isStartSorting()) {
            return super.onBackPressed();
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ThrottledClickListener saveListener = new ThrottledClickListener(new ThrottledClickListener.ClickCallback() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // Save hands the progress to the presenter; the dialog itself does not close
                    // the screen.
                    presenter.saveCurrentSortProgress();
                }
            });
            saveListener.setInterval(800);
            alertDialog = new AlertDialog.Builder(activity)
                    .setMessage(getString(R.string.electronic_sorting_order_save_current_sorting_progress))
                    .setPositiveButton(getString(R.string.p_save), saveListener)
                    .setNegativeButton(getString(R.string.p_no), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            // No leaves the screen through endSelf without saving the sorting
                            // progress.
                            endSelf();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialogInterface) {
                            alertDialog = null;
                        }
                    }).create();
            alertDialog.show();
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // super runs first, so the submit item from menu_submit is added after the base class's
        // items.
        menuInflater.inflate(R.menu.menu_submit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Only action_done is handled here. It logs the tap and asks the presenter to confirm,
        // rather than submitting directly; every other id goes to the base class.
        if (itemId != R.id.action_done) {
            return super.onOptionsItemSelected(menuItem);
        }
        FileLogger.logWithTag("ElectronicSortListFragment", "click 提交");
        this.presenter.popConfirmSubmit();
        return true;
    }

    @Override
    public int getIdentity() {
        return 191;
    }

    @Override
    public String getPresenterKey() {
        return ElectronicSortListPresenter.class.getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_electronic_sorting_list;
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        initRecyclerView();
        ElectronicSortListPresenter presenter = this.presenter;
        // initRecyclerView has already run, so any data the presenter pushes back during
        // initWithData lands in an attached adapter.
        if (presenter != null) {
            presenter.initWithData(getPendingArguments());
        }
    }

    @Override
    public void popBatchExamDialog(String cartCode, List<? extends SortingOrder> orders) {
        BatchExamPrintDialog examDialog = new BatchExamPrintDialog(requireActivity());
        // The orders list is passed through a raw List cast together with the cart code. When the
        // dialog is dismissed, afterBatchExamFinished runs through the static bridge.
        examDialog.initOrders((List) orders, cartCode);
        examDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                onBatchExamDismiss(ElectronicSortListFragment.this);
            }
        });
        alertDialog = examDialog;
        BatchExamPrintDialog dialog = (BatchExamPrintDialog) (!(examDialog instanceof BatchExamPrintDialog) ? null : examDialog);
        if (dialog != null) {
            dialog.showAndExamNext();
        }
    }

    @Override
    public void popBatchPrintDialog(List<? extends SortingOrder> orders) {
        // This dialog is not stored in alertDialog. Its dismiss shows the print-completed toast
        // and calls finishPrint, whether or not every order was printed.
        final BatchPrintDialog2 dialog = new BatchPrintDialog2(getActivity());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                FileLogger.logWithTag("ElectronicSortListFragment", "afterBatchPrintDialogClose: ");
                toast(getString(R.string.batch_print_f_print_completed));
                presenter.finishPrint();
            }
        });
        // The orders are set before startPrinting, which works on the list that was just given.
        dialog.setSortingOrders((List<SortingOrder>) orders);
        dialog.startPrinting();
    }

    @Override
    public void refreshListData(List<? extends Goods> goodsList) {
        getAdapter().setGoods((List<Goods>) goodsList);
    }

    @Override
    public void setOrderNo(String orderNo) {
        TextView tvOrderNo = (TextView) findCachedView(ResourceIds.tvOrderNo);
        // A null order number is shown as empty text, so the label never shows the word "null".
        if (orderNo == null) {
            orderNo = "";
        }
        tvOrderNo.setText(orderNo);
    }

    @Override
    public MVPFragmentView getPage(int identity) {
        // Only identity 7 is answered here, with a new BatchSeparateDevFragment; every other
        // identity is left to the base class.
        if (identity != 7) {
            return super.getPage(identity);
        }
        return new BatchSeparateDevFragment();
    }

    public void clearViewCache() {
        HashMap hashMap = this.mIdViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view if one is present, otherwise searches the fragment's root view and
     * caches the result. It returns null without caching before the view exists. A missing id is
     * stored as null, which the get check treats as a miss, so it is searched again on the next
     * call.
     */
    public View findCachedView(int resId) {
        if (this.mIdViewCache == null) {
            this.mIdViewCache = new HashMap();
        }
        View cachedView = (View) this.mIdViewCache.get(Integer.valueOf(resId));
        if (cachedView != null) {
            return cachedView;
        }
        View view = getView();
        if (view == null) {
            return null;
        }
        View foundView = view.findViewById(resId);
        this.mIdViewCache.put(Integer.valueOf(resId), foundView);
        return foundView;
    }

    @Override
    public void onDestroyView() {
        // The adapter lives in the fragment-scoped lazy value, so it is detached from the
        // RecyclerView here to stop the old view being held. The cache is cleared after super so
        // views from the destroyed hierarchy are not returned later.
        RecyclerView rvData = (RecyclerView) findCachedView(ResourceIds.rvData);
        if (rvData != null) {
            rvData.setAdapter(null);
        }
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Shared single instance used as the lazy initializer for mAdapter. Each invoke builds a new
     * adapter from the current goods_info_key setting, defaulting to 2.
     */
    static final class ElectronicSortAdapterFactory extends Lambda<ElectronicSortingAdapter> implements Function0<ElectronicSortingAdapter> {
        public static final ElectronicSortAdapterFactory INSTANCE = new ElectronicSortAdapterFactory();

        ElectronicSortAdapterFactory() {
            super(0);
        }

        @Override
        public final ElectronicSortingAdapter invoke() {
            return new ElectronicSortingAdapter(SettingsManager.getInstance().getInt("goods_info_key", 2));
        }
    }

    /**
     * Handles a row long-press. It fetches the goods at that position and, only for goods whose
     * goods_picking_type is not 0, shows a dialog with the needed and already-picked numbers.
     * Confirming calls markStockOut with the number entered.
     */
    static final class PickItemHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
        final ElectronicSortListFragment owner;

        @Override
        public Unit invoke(Integer position) {
            showPickProgress(position);
            return Unit.INSTANCE;
        }

        PickItemHandler(ElectronicSortListFragment fragment) {
            super(1);
            owner = fragment;
        }

        public final void showPickProgress(int position) {
            Goods goods = owner.presenter.getGoodsByPosition(position);
            // If there are no goods at that position, or goods_picking_type is 0, the long-press
            // does nothing.
            if (goods != null && goods.goods_picking_type != 0) {
                BaseFragment2 fragment = owner;
                StockOutPickProgressDialog stockOutPickProgressDialog = new StockOutPickProgressDialog(owner.getActivity());
                stockOutPickProgressDialog.setGoodsInfo(goods.getGoodsInfo(SettingsManager.getInstance().getInt("goods_info_key", 2)));
                stockOutPickProgressDialog.setNeedPickNum(goods.num);
                stockOutPickProgressDialog.setPickedNum(goods.picking_num);
                stockOutPickProgressDialog.setConfirmListener(new SortPickConfirmListener(goods, this));
                stockOutPickProgressDialog.showDialog();
                // Stored in the owner's alertDialog after showDialog, the same slot the back-press
                // dialog uses.
                fragment.alertDialog = stockOutPickProgressDialog;
            }
        }

        /**
         * Holds the Goods captured when the dialog opened, so the confirm applies to that item
         * even if the list changes meanwhile.
         */
        static final class SortPickConfirmListener implements StockOutPickProgressDialog.OnPickConfirmListener {
            final Goods goods;
            final PickItemHandler pickItem;

            SortPickConfirmListener(Goods goods, PickItemHandler handler) {
                this.goods = goods;
                this.pickItem = handler;
            }

            @Override
            public final void onConfirm(String pickedNum) {
                ((ElectronicSortListPresenter) this.pickItem.owner.presenter).markStockOut(this.goods, pickedNum);
            }
        }
    }
}
