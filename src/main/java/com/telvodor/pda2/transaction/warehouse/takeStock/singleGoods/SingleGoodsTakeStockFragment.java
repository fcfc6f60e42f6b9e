/*
 * Screen for entering counted quantities goods by goods in a take-stock. initViews sets up the
 * list, adapter and commit button before asking the presenter to load the pending arguments; the
 * presenter then pushes rows through refreshList and totals through notifyBottomChange. Row taps
 * go through ItemClickHandler, commit sends "1" to commitOrSave, and leaving with any non-zero
 * count offers to save with "2" or give up. Page 46, the add-SN screen, is opened for a result
 * under request code 100, and its reply refreshes one row and the totals.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.telvodor.pda2.library.view.SingleGoodsTakeStockView;
import com.telvodor.pda2.transaction.warehouse.takeStock.addSN.GoodsAddSNFragment;

import app.click.ThrottledClickListener;
import app.util.RepeatClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SingleGoodsTakeStockFragment extends BaseFragment2<SingleGoodsTakeStockPresenter> implements SingleGoodsTakeStockView, View.OnClickListener {
    /**
     * Maps view ids to looked-up views; created on first use and cleared in onDestroyView.
     */
    private HashMap viewCache;
    /**
     * The adapter is built once, on the first getAdapter call, and kept for the fragment's life.
     */
    private final Lazy adapterLazy = LazyKt.lazy(GoodsAdapterFactory.INSTANCE);

    /**
     * Static accessor so ItemClickHandler can reach the private getAdapter.
     */
    public static final GoodsListAdapter getAdapterOf(SingleGoodsTakeStockFragment fragment) {
        return fragment.getAdapter();
    }

    @Override
    public int getIdentity() {
        return 211;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_single_goods_take_stock;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.take_stock_num_single_goods_take_stock));
        initView();
        // Called last so the list and adapter exist before the presenter starts pushing data.
        presenter.initWithData(getPendingArguments());
    }

    private final void initView() {
        // Views come from findViewCached, so initView must run after the fragment's view exists.
        RecyclerView recyclerView = (RecyclerView) findViewCached(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(getAdapter());
        getAdapter().setItemClickListener(new ItemClickHandler(this));
        AppCompatTextView tvCommit = (AppCompatTextView) findViewCached(ResourceIds.tvCommit);
        Intrinsics.checkExpressionValueIsNotNull(tvCommit, "tvCommit");
        // Clicks on tvCommit land in onClick.
        RepeatClickUtils.INSTANCE.setOnRepeatClickListener(tvCommit, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        // Menu item id 1 is the barcode-input entry that onOptionsItemSelected checks for.
        menu.add(0, 1, 0, this.getString(R.string.barcode_f_barcode_input));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.getItemId() == 1) {
            showBarcodeInputDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        Integer viewId;
        if (view != null) {
            // A null view gives a null id, which matches no button.
            viewId = view.getId();
        } else {
            viewId = null;
        }

        if (viewId != null && viewId == R.id.tvCommit) {
            // "1" is the commit path; the back dialog's save uses "2".
            presenter.commitOrSave("1");
        }

    }

    @Override
    public boolean onBackPressed() {
        // Back is held when any row's input_num is non-zero. For example "3" and "0.5" hold it,
        // while "0" does not. Each input_num must parse as a BigDecimal.
        List goodsList = getAdapter().getGoodsList();
        boolean hasInput;
        if (goodsList != null) {
            Collection goodsCollection = (Collection)goodsList;
            boolean found;
            if (goodsCollection.isEmpty()) {
                found = false;
            } else {
                Iterator iterator = goodsList.iterator();

                while(true) {
                    if (!iterator.hasNext()) {
                        found = false;
                        break;
                    }

                    Object next = iterator.next();
                    Goods it = (Goods)next;
                    boolean nonZero;
                    if (new BigDecimal(it.input_num).signum() != 0) {
                        nonZero = true;
                    } else {
                        nonZero = false;
                    }

                    if (nonZero) {
                        found = true;
                        break;
                    }
                }
            }

            hasInput = found;
        } else {
            hasInput = false;
        }

        // Returning true keeps the screen; the dialog then decides between save and give up.
        if (hasInput) {
            // Without an activity no dialog is shown, but back is still consumed because true is
            // returned below.
            if (getActivity() != null) {
                AlertDialog.Builder builder = (new AlertDialog.Builder(this.requireActivity())).setMessage(this.getString(R.string.take_stock_save_take_stock_order_notice));
                String buttonText = this.getString(R.string.p_save);
                ThrottledClickListener positiveListener = new ThrottledClickListener(new ThrottledClickListener.ClickCallback() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        SingleGoodsTakeStockFragment.this.presenter.commitOrSave("2");
                    }
                });
                // Both buttons get the same interval of 800 on their ThrottledClickListener.
                positiveListener.setInterval(800);
                AlertDialog.Builder positiveBuilder = builder.setPositiveButton(buttonText, positiveListener);
                buttonText = this.getString(R.string.p_give_up);
                ThrottledClickListener negativeListener = new ThrottledClickListener(new ThrottledClickListener.ClickCallback() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // The give-up path calls endSelf without saving.
                        SingleGoodsTakeStockFragment.this.endSelf();
                    }
                });
                negativeListener.setInterval(800);
                alertDialog = positiveBuilder.setNegativeButton(buttonText, negativeListener).setOnDismissListener((
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface v) {
                                // Clears the held dialog reference once it closes by either button
                                // or by cancel.
                                alertDialog = null;
                            }
                        })).create();
                alertDialog.show();
            }

            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // 100 is the request code that goFragmentSafe uses for page 46.
        if (requestCode == 100) {
            int index;
            if (data != null) {
                index = data.getInt("index");
                // A missing "index" key reads as 0, so row 0 is refreshed; negative indices are
                // skipped.
                if (index >= 0) {
                    notifyItemChange(index);
                }
            }

            SingleGoodsTakeStockPresenter currentPresenter = presenter;
            // Totals are recomputed for this request code even when no data came back.
            currentPresenter.computeBottomNum();
        }

    }

    @Override
    public void goFragmentSafe(int which, Bundle bundle) {
        // Only page 46 is opened for a result; every other page uses the parent's plain
        // navigation.
        if (which == 46) {
            super.goFragmentForResult(which, bundle, 100);
        } else {
            super.goFragmentSafe(which, bundle);
        }

    }

    @Override
    public void refreshList(List<Goods> orderList) {
        Intrinsics.checkParameterIsNotNull(orderList, "orderList");
        getAdapter().setGoodsList(orderList);
    }

    @Override
    public void notifyBottomChange(String exactNum, String noCheckNum, String scanNum) {
        Intrinsics.checkParameterIsNotNull(exactNum, "exactNum");
        Intrinsics.checkParameterIsNotNull(noCheckNum, "noCheckNum");
        Intrinsics.checkParameterIsNotNull(scanNum, "scanNum");
        AppCompatTextView tvNumExact = (AppCompatTextView) findViewCached(ResourceIds.tvNumExact);
        Intrinsics.checkExpressionValueIsNotNull(tvNumExact, "tvNumExact");
        // Each total is placed into its own labeled format string, with the value as the only
        // argument.
        tvNumExact.setText(getString(R.string.take_stock_num_exact_tag_value, exactNum));
        AppCompatTextView tvNoCheckNum = (AppCompatTextView) findViewCached(ResourceIds.tvNoCheckNum);
        Intrinsics.checkExpressionValueIsNotNull(tvNoCheckNum, "tvNoCheckNum");
        tvNoCheckNum.setText(getString(R.string.p_tag_not_counted_num_with_value, noCheckNum));
        AppCompatTextView tvSanNum = (AppCompatTextView) findViewCached(ResourceIds.tvScanNum);
        Intrinsics.checkExpressionValueIsNotNull(tvSanNum, "tvScanNum");
        tvSanNum.setText(getString(R.string.goods_f_tag_scan_goods_num_with_value, scanNum));
    }

    @Override
    public void notifyItemChange(int position) {
        // Refreshes one row, for example after a dialog confirm or an add-SN result.
        getAdapter().notifyItemChanged(position);
    }

    @Override
    public MVPFragmentView getPage(int which) {
        // Page 46 is the add-SN screen built here; all others come from the parent.
        if (which != 46) {
            MVPFragmentView page = super.getPage(which);
            Intrinsics.checkExpressionValueIsNotNull(page, "super.goFragment(which)");
            return page;
        } else {
            return new GoodsAddSNFragment();
        }
    }

    @Override
    public String getPresenterKey() {
        // The presenter class name serves as the key, so it is the same for every instance of this
        // fragment.
        String presenterName = SingleGoodsTakeStockPresenter.class.getName();
        Intrinsics.checkExpressionValueIsNotNull(presenterName, "SingleGoodsTakeStockPresenter::class.java.name");
        return presenterName;
    }

    /**
     * Casts the lazily built value; the first call creates the adapter through
     * GoodsAdapterFactory.
     */
    private final GoodsListAdapter getAdapter() {
        return (GoodsListAdapter)this.adapterLazy.getValue();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    /**
     * Looks a view up once and reuses it; before the fragment's view exists it returns null and
     * caches nothing. A lookup that finds nothing stores null, so it is retried on the next call.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(id);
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
        // Drops cached views so a recreated layout is not served views from the destroyed one.
        clearViewCache();
    }
}
