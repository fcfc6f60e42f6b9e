/*
 * Screen for adding and deleting serial numbers of one goods line during a stock take; the
 * presenter drives it through the view methods. initViews wires the list first and then hands the
 * pending arguments to the presenter. The presenter then calls setGoodsIndex, setGoodsInfo,
 * refreshList and setSNNum as data arrives. Tapping a row opens a confirmation dialog whose OK
 * calls pdSnDelete, and the menu opens barcode entry or ends the screen. Found views are kept in
 * viewCache until onDestroyView clears it.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.addSN;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ThrottledClickListener;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.view.GoodsAddSNView;

import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class GoodsAddSNFragment extends BaseFragment2<GoodsAddSNPresenter> implements GoodsAddSNView {
    
    /**
     * Computed once, on first use, by GoodsInfoKeyReader, and passed to goods.getGoodsInfo in
     * setGoodsInfo.
     */
    private final kotlin.Lazy goodsInfoKey;
    
    /**
     * Created on first access by SnAdapterFactory, so initView, refreshList and the click wiring
     * all share one adapter instance.
     */
    private final kotlin.Lazy snAdapter;
    
    /**
     * Stays -1 until the presenter calls setGoodsIndex; setSNNum stores whatever value it holds at
     * that moment.
     */
    private int goodsIndex = -1;
    /**
     * Maps view ids to found views; created on demand by findCachedView.
     */
    private java.util.HashMap viewCache;
    
    public GoodsAddSNFragment() {
        this.goodsInfoKey = LazyKt.lazy(GoodsInfoKeyReader.INSTANCE);
        this.snAdapter = LazyKt.lazy(SnAdapterFactory.INSTANCE);
    }
    
    @Override()
    public boolean onOptionsItemSelected(@org.jetbrains.annotations.NotNull()
    android.view.MenuItem item) {
        // Barcode input and done both return true, and every other item is left to the superclass,
        // whose answer is returned.
        int itemId = item.getItemId();
        boolean handled = true;
        if (itemId != R.id.action_barcode_input) {
            if (itemId != R.id.action_done) {
                handled = super.onOptionsItemSelected(item);
            } else {
                endSelf();
            }
        } else {
            showBarcodeInputDialog();
        }
        return handled;
    }
    
    /**
     * initViews runs this before initWithData, so the list and its row-click handler are in place
     * before the first refreshList arrives.
     */
    private final void initView() {
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(getSnAdapter());

        // Asks for confirmation before deleting the SN at the clicked position.
        final class DeleteSnClickHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
            @Override
            public Unit invoke(Integer position) {
                showDeleteDialog(position.intValue());
                return Unit.INSTANCE;
            }

            /**
             * The dialog is kept in alertDialog so the cancel button can dismiss it. The position is
             * fixed when the dialog is built, so the presenter's list must still match the adapter
             * when OK is pressed.
             */
            public final void showDeleteDialog(final int position) {
                GoodsAddSNFragment fragment = GoodsAddSNFragment.this;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity())
                        .setMessage(GoodsAddSNFragment.this.getString(R.string.arrived_goods_f_is_delete_sn_code));
                String okText = GoodsAddSNFragment.this.getString(R.string.p_ok);
                ThrottledClickListener okListener = new ThrottledClickListener(new ThrottledClickListener.ClickCallback() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // pdSnDelete reads snInfoList.get(position), so the position captured when
                        // the dialog opened must still be a valid index when OK is pressed.
                        GoodsAddSNFragment.this.presenter.pdSnDelete(position);
                    }
                });
                okListener.setInterval(800);
                AlertDialog.Builder okBuilder = builder.setPositiveButton(okText, okListener);
                String cancelText = GoodsAddSNFragment.this.getString(R.string.p_cancel);
                ThrottledClickListener cancelListener = new ThrottledClickListener(new ThrottledClickListener.ClickCallback() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Dismissing also fires the dismiss listener below, which sets alertDialog
                        // back to null.
                        GoodsAddSNFragment.this.alertDialog.dismiss();
                    }
                });
                cancelListener.setInterval(800);
                fragment.alertDialog = okBuilder.setNegativeButton(cancelText, cancelListener)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialog) {
                        // Cleared on dismiss, so alertDialog is non-null only while this dialog is
                        // open.
                        GoodsAddSNFragment.this.alertDialog = null;
                    }
                }).create();
                // alertDialog was assigned just above, so the cancel listener can reach it.
                GoodsAddSNFragment.this.alertDialog.show();
            }

            /**
             * The 1 given to Lambda is the arity of invoke(Integer).
             */
            DeleteSnClickHandler() {
                super(1);
            }
        }
        // Each row click reaches DeleteSnClickHandler.invoke with the clicked position.
        getSnAdapter().setOnItemClick(new DeleteSnClickHandler());
    }
    
    @java.lang.Override()
    public void onCreateOptionsMenu(@org.jetbrains.annotations.NotNull()
    android.view.Menu menu, @org.jetbrains.annotations.NotNull()
    android.view.MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the menu_input items after whatever the superclass put in the menu.
        inflater.inflate(R.menu.menu_input, menu);
    }
    
    @java.lang.Override()
    public void initViews(@org.jetbrains.annotations.NotNull()
    android.view.View view, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        initView();
        // The presenter reads "goods" and "index" from this bundle and does nothing if it is null.
        presenter.initWithData(getPendingArguments());
    }
    
    @java.lang.Override()
    public void refreshList(@org.jetbrains.annotations.NotNull()
    java.util.List<com.telvodor.pda2.library.bean.PdSnInfo> list) {
        // Called after every query, insert and delete with the presenter's snInfoList.
        getSnAdapter().setItems(list);
    }
    
    @java.lang.Override()
    public void setGoodsIndex(int index) {
        this.goodsIndex = index;
    }
    
    @java.lang.Override()
    public void setGoodsInfo(@org.jetbrains.annotations.NotNull()
    com.telvodor.pda2.library.bean.Goods goods) {
        TextView tvGoodsInfo = (TextView) findCachedView(ResourceIds.tvGoodsInfo);
        // The first call here is what loads the goods-info key setting.
        tvGoodsInfo.setText(goods.getGoodsInfo(getGoodsInfoKey()));
        TextView tvPosition = (TextView) findCachedView(ResourceIds.tvPosition);
        tvPosition.setText(goods.position_no);
        TextView tvNum = (TextView) findCachedView(ResourceIds.tvNum);
        // Shows the count as the goods arrived; later changes come through setSNNum.
        tvNum.setText(goods.input_num);
    }
    
    @java.lang.Override()
    public void setSNNum(@org.jetbrains.annotations.NotNull()
    java.lang.String snNum) {
        // Called after each successful insert or delete with the updated input_num.
        TextView tvNum = (TextView) findCachedView(ResourceIds.tvNum);
        tvNum.setText(snNum);
        // Hands the edited goods index back as the result.
        storeResult(200, BundleKt.bundleOf(TuplesKt.to("index", goodsIndex)));
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String getPresenterKey() {
        return GoodsAddSNPresenter.class.getName();
    }
    
    private final int getGoodsInfoKey() {
        // The lazy value is a boxed Integer, so it is unboxed through Number.
        return ((Number) goodsInfoKey.getValue()).intValue();
    }
    
    private final com.telvodor.pda2.transaction.warehouse.takeStock.addSN.SnListAdapter getSnAdapter() {
        return (SnListAdapter) snAdapter.getValue();
    }
    
    @java.lang.Override()
    public int getIdentity() {
        return 97;
    }
    
    @java.lang.Override()
    public int getLayoutId() {
        return R.layout.fragment_goods_add_sn_code;
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the view hierarchy just destroyed, so they are dropped; the next
        // findCachedView looks each id up again from the new root.
        clearViewCache();
    }
    
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    /**
     * Returns null without caching when the fragment has no root view yet; otherwise the first
     * lookup of an id stores the findViewById result and later calls return that stored view.
     */
    public android.view.View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
