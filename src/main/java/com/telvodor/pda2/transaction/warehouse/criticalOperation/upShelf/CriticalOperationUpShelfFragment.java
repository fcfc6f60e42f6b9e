/*
 * Hosts the up-shelf screen as the view half of the presenter above. It shows the task's goods in
 * a list, forwards row clicks to the presenter's selectGoodsItem, and offers a menu entry that
 * opens barcode input. initViews reads the execute-mode flag from the pending arguments before the
 * list is set up, then hands the same arguments to the presenter, which calls back into
 * refreshList, setWarehouseName and rollBackFragment. Views are looked up through a per-id cache
 * that is cleared whenever the view hierarchy is destroyed.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.upShelf;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.CriticalOperationUpShelfView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;

public final class CriticalOperationUpShelfFragment extends BaseFragment2<CriticalOperationUpShelPresenter> implements CriticalOperationUpShelfView {
    private boolean isExecuteTask = true;
    private String warehouseName;
    /**
     * The adapter is built on the first getAdapter call and reads isExecuteTask at that moment.
     * initViews sets the flag before initView touches the adapter; moving initView earlier would
     * build the adapter in the default execute mode.
     */
    private final Lazy adapterLazy = LazyKt.lazy(new GoodsAdapterFactory());
    private HashMap viewCache;

    private final UpShelfAdapter getAdapter() {
        return (UpShelfAdapter) this.adapterLazy.getValue();
    }

    private final void initView() {
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(getAdapter());
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        getAdapter().setOnItemClickListener(new GoodsItemSelectAction());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        String name = this.warehouseName;
        if (name != null) {
            // Item id 1 shows the warehouse name and exists only if setWarehouseName ran before
            // the menu was built. Id 2 is the barcode-input entry handled in
            // onOptionsItemSelected.
            menu.add(0, 1, 0, name).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(0, 2, 0, getString(R.string.barcode_f_barcode_input));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != 2) {
            return super.onOptionsItemSelected(item);
        }
        // The inherited flags field is set before the dialog opens, while every other item goes to
        // the default handling.
        flags = 32;
        showBarcodeInputDialog();
        return true;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        Bundle pendingArguments = getPendingArguments();
        boolean executeTask = true;
        if (pendingArguments != null) {
            executeTask = pendingArguments.getBoolean("isExecuteTask", true);
        }
        this.isExecuteTask = executeTask;
        String title = executeTask ? getString(R.string.stockin_guide_f_goods_go_to_shelf) : getString(R.string.goods_move_position_query_detail);
        setTitle(title);
        initView();
        CriticalOperationUpShelPresenter presenterPresenter = presenter;
        presenterPresenter.initWithData(getPendingArguments());
    }

    @Override
    public void refreshList(ArrayList<Goods> list) {
        getAdapter().setGoodsList(list);
    }

    @Override
    public void rollBackFragment(String tag) {
        CommonExtKt.popBackStackTo(this, tag);
    }

    @Override
    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    @Override
    public int getIdentity() {
        return 199;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_critical_operation_up_shelf;
    }

    @Override
    public String getPresenterKey() {
        String name = CriticalOperationUpShelPresenter.class.getName();
        return name;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here keeps findCachedView from returning views of a destroyed
        // hierarchy when the view is recreated.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null without caching when the fragment has no view yet. A lookup that finds nothing
     * stores null, which the next call treats as a miss and looks up again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    private final class GoodsAdapterFactory extends Lambda<UpShelfAdapter> implements Function0<UpShelfAdapter> {

        GoodsAdapterFactory() {
            super(0);
        }

        @Override
        public final UpShelfAdapter invoke() {
            return new UpShelfAdapter(isExecuteTask);
        }
    }

    /**
     * Adapter click callback that passes the clicked row position straight to the presenter, which
     * ignores it outside execute mode.
     */
    private final class GoodsItemSelectAction extends Lambda<Unit> implements Function1<Integer, Unit> {
        GoodsItemSelectAction() {
            super(1);
        }

        @Override
        public Unit invoke(Integer position) {
            selectItem(position.intValue());
            return Unit.INSTANCE;
        }

        public final void selectItem(int position) {
            presenter.selectGoodsItem(position);
        }
    }
}
