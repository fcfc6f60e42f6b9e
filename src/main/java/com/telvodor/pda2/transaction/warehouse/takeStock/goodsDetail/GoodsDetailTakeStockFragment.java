/*
 * Shows the goods of one storage position as a take-stock list, with the current position's
 * number, a scroll to its row, and exact, not-counted and scanned totals that the presenter pushes
 * back through the view methods. A tap on a row goes to ItemClickHandler. That opens either the
 * serial-number page (page 46, started for a result with request code 100) or a quantity dialog,
 * and both paths end by redrawing that row and asking the presenter to recompute the totals. The
 * next and commit buttons call findNextGoods and commitOrSave("1"). Back, while any counted
 * quantity is nonzero, instead offers commitOrSave("2") or leaving. Views are found through an id
 * cache that is emptied when the view is destroyed.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.goodsDetail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.GoodsDetailTakeStockView;
import com.telvodor.pda2.transaction.warehouse.takeStock.addSN.GoodsAddSNFragment;
import com.telvodor.pda2.transaction.warehouse.takeStock.position.PositionTakeStockAdapter;

import app.click.ThrottledClickListener;
import app.util.RepeatClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：库位盘点-商品详情盘点列表
 */
public final class GoodsDetailTakeStockFragment extends BaseFragment2<GoodsDetailTakeStockPresenter> implements GoodsDetailTakeStockView, View.OnClickListener{

    /**
     * Maps a view id to the View found in the root layout. It is created on the first lookup and
     * emptied in onDestroyView, so a recreated layout is not served views from the old one.
     */
    private HashMap viewCache;

    /**
     * The adapter is built on the first getAdapter call and then kept. The recycler view,
     * ItemClickHandler and onBackPressed therefore all read the same goods list.
     */
    private final Lazy adapter$delegate =
        LazyKt.lazy(PositionAdapterFactory.INSTANCE);

    /**
     * Gives ItemClickHandler, a separate class, access to the private getAdapter.
     */
    public static final PositionTakeStockAdapter adapterOf(GoodsDetailTakeStockFragment fragment) {
        return fragment.getAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_position_take_stock;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.take_stock_num_goods_detail_take_stock));

        initView();

        // initView runs first so the recycler view and its adapter exist before the presenter is
        // handed the pending arguments.
        presenter.initWithData(getPendingArguments());
    }

    private void initView() {
        ((AppCompatTextView) findCachedView(ResourceIds.tvNextPos)).setText(getString(R.string.p_next)); //设置按钮文字
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));//设置item之间分隔线
        recyclerView.setAdapter(getAdapter());
        // Row taps reach ItemClickHandler with the row's adapter position.
        getAdapter().setOnItemClickListener(new ItemClickHandler(this));
        getAdapter().setGroupVisible(true);
        // Both buttons report to this fragment's onClick, which tells them apart by view id.
        RepeatClickUtils.INSTANCE.setOnRepeatClickListener((AppCompatTextView) findCachedView(ResourceIds.tvNextPos), this);
        RepeatClickUtils.INSTANCE.setOnRepeatClickListener((AppCompatTextView) findCachedView(ResourceIds.tvCommit), this);
    }

    private PositionTakeStockAdapter getAdapter() {
        return (PositionTakeStockAdapter) this.adapter$delegate.getValue();
    }

    @Override
    public void refreshList(List<Goods> orderList) {
        // Replaces the list that ItemClickHandler and onBackPressed later index into.
        getAdapter().setGoodsList(orderList);

    }

    @Override
    public void setCurrentPosition(String positionNo, final int position) {
        ((AppCompatTextView) findCachedView(ResourceIds.tvPosition)).setText(positionNo);
        // Posted to the current thread's looper so the scroll runs after work already queued
        // there, such as laying out a list just refreshed.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                ((RecyclerView) GoodsDetailTakeStockFragment
                    .this.findCachedView(ResourceIds.recyclerView))
                    .smoothScrollToPosition(position);
            }
        });

    }

    @Override
    public void notifyItemChange(int position) {
        getAdapter().notifyItemChanged(position);

    }

    @Override
    public void notifyBottomChange(String exactNum, String noCheckNum, String scanNum) {
        ((AppCompatTextView) findCachedView(ResourceIds.tvNumExact)).setText(getString(R.string.take_stock_num_exact_tag_value,exactNum));// 准确
        ((AppCompatTextView) findCachedView(ResourceIds.tvNoCheckNum)).setText(getString(R.string.p_tag_not_counted_num_with_value,noCheckNum)); //未盘
        ((AppCompatTextView) findCachedView(ResourceIds.tvScanNum)).setText(getString(R.string.goods_f_tag_scan_goods_num_with_value,scanNum) );//已扫

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // 100 is the request code goFragmentSafe uses for page 46. The result's "index" names the
        // edited row; a negative index or null data skips the row redraw, but totals are
        // recomputed either way.
        if (requestCode == 100) {
            if (data != null) {
                int index = data.getInt("index");
                if (index >= 0) {
                    notifyItemChange(index);
                }
            }
            presenter.computeBottomNum();
        }

    }

    @Override
    public boolean onBackPressed() {
        // Back is held only if some row has a nonzero input_num. For rows "0", "0.00" and "2", the
        // third one triggers the dialog. A null list or all-zero rows fall through to the default
        // back handling.
        List<Goods>  mlist = getAdapter().getGoodsList();
        if (mlist!=null){
            for (Goods goods : mlist) {
                // Any nonzero quantity counts here, fractional ones included. input_num has to
                // parse as a number.
                if (new BigDecimal(goods.input_num).signum() != 0){
                    if (getActivity() != null){
                        // "2" is the save code the presenter receives, against "1" from the commit
                        // button.
                        ThrottledClickListener saveListener = new ThrottledClickListener(new ThrottledClickListener.ClickCallback() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                presenter.commitOrSave("2");
                            }
                        });
                        saveListener.setInterval(800);
                        ThrottledClickListener giveUpListener = new ThrottledClickListener(new ThrottledClickListener.ClickCallback() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Give up leaves the page without saving anything.
                                endSelf();
                            }
                        });
                        giveUpListener.setInterval(800);
                        // alertDialog is an inherited field that holds the dialog while it is
                        // shown and is reset to null when it is dismissed.
                        alertDialog = new AlertDialog.Builder(requireActivity())
                            .setMessage(getString(R.string.take_stock_save_take_stock_order_notice))
                            .setPositiveButton(getString(R.string.p_save), saveListener)
                            .setNegativeButton(getString(R.string.p_give_up), giveUpListener)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public final void onDismiss(DialogInterface dialog) {
                                    alertDialog = null;
                                }
                            }).create();
                        alertDialog.show();
                    }

                    // The back press is consumed even when no activity was there to show the
                    // dialog.
                    return true;
                }
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // A null view yields a null id, so neither branch runs; the Integer keeps the comparison
        // from unboxing null.
        Integer vid = v != null ? v.getId() : null;
        if (vid != null && vid == R.id.tvNextPos) {//找货
            presenter.findNextGoods();
        } else if (vid != null && vid == R.id.tvCommit) {//提交
            presenter.commitOrSave("1");
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item uses MENU_BARCODE as its id so onOptionsItemSelected can recognise it.
        menu.add(0, MENU_BARCODE, 0, getString(R.string.barcode_f_barcode_input));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_BARCODE) {//手动输入
            showBarcodeInputDialog();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void goFragmentSafe(int which, Bundle args) {
        // Page 46 is started for a result so onActivityResult2 can redraw the edited row and the
        // totals; every other page uses the default navigation.
        if (which == 46) {
            super.goFragmentForResult(which, args, 100);
        } else {
            super.goFragmentSafe(which, args);
        }

    }

    @Override
    public MVPFragmentView getPage(int which) {

        switch (which) {
            case 46://添加序列号
                return new GoodsAddSNFragment();
            default:
                return super.getPage(which);
        }
    }

    @Override
    public int getIdentity() {
        return 213;
    }

    @Override
    public String getPresenterKey() {
        String name = GoodsDetailTakeStockPresenter.class.getName();
        return name;
    }

    public void clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Looks up a view of the fragment's layout once and caches it by id.
    public View findCachedView(int id) {
        // The cache is made lazily. With no root view, nothing is cached and null is returned. An
        // id that is absent from the layout stores null, so it is searched again on every call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the base teardown so no reference to the destroyed views
        // survives.
        clearFindViewByIdCache();
    }

    /**
     * Item id of the manual barcode entry, matched in onOptionsItemSelected.
     */
    private static final int MENU_BARCODE = 1;
}
