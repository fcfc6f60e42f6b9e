/*
 * Screen for attaching serial numbers (SNs) to one goods of a box, acting as the view for
 * BoxGoodsAddSNPresenter. initViews sets up the SN list and then passes the pending arguments to
 * the presenter, which calls back into setGoodsIndex, setGoodsInfo and refreshList. Scanned or
 * typed barcodes go to the presenter as new SNs, and a confirmed long press asks it to delete one.
 * Each count change reaches setSNNum, which also stores a result carrying the goods index.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack.addSN;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SnInfo;
import com.telvodor.pda2.library.view.BoxGoodsAddSNView;

import app.click.ThrottledClickListener;

import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class BoxGoodsAddSNFragment extends BaseFragment2<BoxGoodsAddSNPresenter> implements BoxGoodsAddSNView {
    /**
     * Views looked up by id are kept here by _$_findCachedViewById; the map is cleared in
     * onDestroyView so that views from a destroyed hierarchy are not returned.
     */
    private HashMap _$_findViewCache;
    private final kotlin.Lazy goodsInfoKeyLazy = LazyKt.lazy(SnGoodsInfoKeyLookup.INSTANCE);
    /**
     * Stays -1 until the presenter calls setGoodsIndex, which it does only when it receives
     * arguments; setSNNum stores whatever value is here.
     */
    private int goodsIndex = -1;
    /**
     * Created on first use inside initView and kept for the fragment's lifetime, so every
     * refreshList call updates the adapter that is attached to the list.
     */
    private final kotlin.Lazy snAdapterLazy = LazyKt.lazy(SnAdapterFactory.INSTANCE);

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getIdentity() {
        return 97;
    }

    private final int getGoodsInfoKey() {
        return ((Number) this.goodsInfoKeyLazy.getValue()).intValue();
    }

    private final SnListAdapter getSnAdapter() {
        return (SnListAdapter) this.snAdapterLazy.getValue();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_input, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Barcode input opens a dialog, done ends the fragment, and any other item is passed to
        // the base class.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_barcode_input) {
            showBarcodeInputDialog();
            return true;
        } else if (itemId != R.id.action_done) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            endSelf();
            return true;
        }
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        // initView runs first so the list already has its adapter when the presenter calls
        // setGoodsInfo and refreshList from inside initWithData.
        initView();
        this.presenter.initWithData(getPendingArguments());
    }

    private final void initView() {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rvSNList);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvSNList");
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        // Sets up the RecyclerView with the shared default setup, and the trailing block installs
        // the long-press handler on the SN adapter.
        CommonExtKt.initRecyclerViewDefault(recyclerView, requireActivity, getSnAdapter(), null, null, new kotlin.jvm.functions.Function1<SnListAdapter, Unit>() {
            @Override
            public Unit invoke(SnListAdapter adapter) {
                Intrinsics.checkNotNullParameter(adapter, "$receiver");
                // Long-pressing an SN asks for confirmation before it is removed
                adapter.setLongClickListener(new kotlin.jvm.functions.Function1<Integer, Unit>() {
                    // position is the row index from the adapter. It goes unchanged to pdSnDelete,
                    // which removes that index from both the presenter's list and the goods' SN
                    // list.
                    @Override
                    public Unit invoke(Integer position) {
                        BoxGoodsAddSNFragment fragment = BoxGoodsAddSNFragment.this;
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity())
                                .setMessage(BoxGoodsAddSNFragment.this.getString(R.string.arrived_goods_f_is_delete_sn_code));
                        String okText = BoxGoodsAddSNFragment.this.getString(R.string.p_ok);
                        ThrottledClickListener okListener = new ThrottledClickListener(new ThrottledClickListener.ClickCallback() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                // A delete happens only when OK is pressed; cancelling or
                                // dismissing the dialog leaves both lists and the count unchanged.
                                BoxGoodsAddSNFragment.this.presenter.pdSnDelete(position);
                            }
                        });
                        okListener.setInterval(800);
                        AlertDialog.Builder withOk = builder.setPositiveButton(okText, okListener);
                        String cancelText = BoxGoodsAddSNFragment.this.getString(R.string.p_cancel);
                        ThrottledClickListener cancelListener = new ThrottledClickListener(new ThrottledClickListener.ClickCallback() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                BoxGoodsAddSNFragment.this.alertDialog.dismiss();
                            }
                        });
                        cancelListener.setInterval(800);
                        // The dialog is kept in alertDialog so the cancel handler can dismiss it,
                        // and the dismiss listener sets the field back to null once it closes.
                        fragment.alertDialog = withOk.setNegativeButton(cancelText, cancelListener)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public final void onDismiss(DialogInterface dialogInterface) {
                                        BoxGoodsAddSNFragment.this.alertDialog = null;
                                    }
                                }).create();
                        BoxGoodsAddSNFragment.this.alertDialog.show();
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void refreshList(List<SnInfo> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Called with the full list after the initial load, each accepted SN and each delete.
        getSnAdapter().setItems(list);
    }

    @Override
    public void setGoodsIndex(int goodsIndex) {
        this.goodsIndex = goodsIndex;
    }

    @Override
    public void setGoodsInfo(Goods goods) {
        Intrinsics.checkNotNullParameter(goods, "goods");
        TextView goodsInfoView = (TextView) _$_findCachedViewById(R.id.tvGoodsInfo);
        Intrinsics.checkNotNullExpressionValue(goodsInfoView, "tvGoodsInfo");
        goodsInfoView.setText(goods.getGoodsInfo(getGoodsInfoKey()));
        TextView positionView = (TextView) _$_findCachedViewById(R.id.tvPosition);
        Intrinsics.checkNotNullExpressionValue(positionView, "tvPosition");
        positionView.setText(goods.position_no);
        TextView numView = (TextView) _$_findCachedViewById(R.id.tvNum);
        Intrinsics.checkNotNullExpressionValue(numView, "tvNum");
        numView.setText(goods.check_num);
    }

    @Override
    public void setSNNum(String snNum) {
        Intrinsics.checkNotNullParameter(snNum, "snNum");
        TextView numView = (TextView) _$_findCachedViewById(R.id.tvNum);
        Intrinsics.checkNotNullExpressionValue(numView, "tvNum");
        numView.setText(snNum);
        // Stores result code 200 with a bundle mapping "index" to goodsIndex, for example
        // goodsIndex 3 gives index=3. This runs on every add and delete, so the stored result
        // always follows the latest change.
        storeResult(200, androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("index", Integer.valueOf(this.goodsIndex))));
    }

    @Override
    public String getPresenterKey() {
        // The presenter is looked up by its class name.
        String name = BoxGoodsAddSNPresenter.class.getName();
        Intrinsics.checkNotNullExpressionValue(name, "BoxGoodsAddSNPresenter::class.java.name");
        return name;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add_sn_code;
    }

    /**
     * Looks a view up once in the current root and caches it. It returns null while the fragment
     * has no view, and an id missing from the layout is searched again on each call because a
     * cached null counts as a miss.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown so a recreated view hierarchy is looked up fresh.
        _$_clearFindViewByIdCache();
    }
}
