/*
 * Shows the goods of one storage position during a stock count and implements the
 * PositionTakeStockView methods through which lists, the current position, row changes and totals
 * reach the screen, while taps and buttons are forwarded to PositionTakeStockPresenter. The list
 * adapter is built lazily on first use and shared with the row click handler through adapterOf.
 * Results from the add-SN page refresh a row and the totals. Views are found through a
 * per-fragment cache that is emptied when the view is destroyed, and leaving with counted
 * quantities first asks whether to save.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.position;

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

import app.click.ThrottledClickListener;
import app.util.RepeatClickUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.PositionTakeStockView;
import com.telvodor.pda2.transaction.warehouse.takeStock.addSN.GoodsAddSNFragment;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class PositionTakeStockFragment extends BaseFragment2<PositionTakeStockPresenter>
        implements PositionTakeStockView, View.OnClickListener {

    /**
     * Built on the first getAdapter call by GoodsAdapterFactory and reused afterwards, so the
     * RecyclerView and the click handler see the same adapter.
     */
    private final Lazy adapter$delegate = LazyKt.lazy(GoodsAdapterFactory.instance);
    /**
     * Maps a view id to the view found in the current layout; created on the first lookup.
     */
    private HashMap viewCache;

    private final void initView() {
        RecyclerView rvGoodsList = (RecyclerView) _$_findCachedViewById(ResourceIds.rvGoodsList);
        rvGoodsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoodsList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvGoodsList.setAdapter(getAdapter());
        // Row taps go to ItemClickHandler, which reads the row back from this same adapter through
        // adapterOf.
        getAdapter().setOnItemClickListener(new ItemClickHandler(this));
        getAdapter().setGroupVisible(false);
        RepeatClickUtils clickUtils = RepeatClickUtils.INSTANCE;
        AppCompatTextView nextPosView = (AppCompatTextView) _$_findCachedViewById(ResourceIds.tvNextPos);
        // The next-position and commit views both report to this fragment's onClick through
        // RepeatClickUtils rather than a plain click listener.
        clickUtils.setOnRepeatClickListener(nextPosView, this);
        AppCompatTextView commitView = (AppCompatTextView) _$_findCachedViewById(ResourceIds.tvCommit);
        clickUtils.setOnRepeatClickListener(commitView, this);
    }

    private final PositionTakeStockAdapter getAdapter() {
        Lazy adapterLazy = this.adapter$delegate;
        return (PositionTakeStockAdapter) adapterLazy.getValue();
    }

    // Asks whether to save the order when any goods already has a counted quantity
    @Override
    public boolean onBackPressed() {
        List<Goods> dataList = getAdapter().getGoodsList();

        boolean hasInput;
        // The labelled block lets the loop exit with hasInput set as soon as one counted goods is
        // found; a null or empty list counts as no input.
        search: {
            if (dataList != null) {
                Iterable<Goods> goodsList = dataList;
                if ((goodsList instanceof Collection) && ((Collection<Goods>) goodsList).isEmpty()) {
                    hasInput = false;
                } else {

                    for (Goods goods : goodsList) {
                        // Any nonzero value, including a fraction such as "0.5", counts as
                        // input.
                        BigDecimal inputNum = new BigDecimal(goods.input_num);
                        // For example "0.00" has signum 0 and is skipped, while "3" sets hasInput.
                        if ((inputNum.signum() != 0 ? 1 : 0) != 0) {
                            hasInput = true;
                            break search;
                        }
                    }

                    hasInput = false;
                }
            } else {
                hasInput = false;
            }
        }

        // Back is consumed whenever input exists, even when no activity is attached and so no
        // dialog is shown.
        if (hasInput) {
            if (getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity())
                        .setMessage(this.getString(R.string.take_stock_save_take_stock_order_notice));
                String buttonText = this.getString(R.string.p_save);
                ThrottledClickListener buttonListener = new ThrottledClickListener(new ThrottledClickListener.ClickCallback() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Save passes "2" to commitOrSave, while the commit button in onClick
                        // passes "1".
                        PositionTakeStockFragment.this.presenter.commitOrSave("2");
                    }
                });
                buttonListener.setInterval(800);
                AlertDialog.Builder saveBuilder = builder.setPositiveButton(buttonText, buttonListener);
                buttonText = this.getString(R.string.p_give_up);
                buttonListener = new ThrottledClickListener(new ThrottledClickListener.ClickCallback() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        PositionTakeStockFragment.this.endSelf();
                    }
                });
                buttonListener.setInterval(800);
                // The field is cleared on dismiss so it refers only to a dialog that is still
                // showing.
                this.alertDialog = saveBuilder.setNegativeButton(buttonText, buttonListener).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialog) {
                        PositionTakeStockFragment.this.alertDialog = null;
                    }
                }).create();
                this.alertDialog.show();
            }

            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public int getIdentity() {
        return 212;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_position_take_stock;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 is the id onOptionsItemSelected checks to open barcode input.
        menu.add(0, 1, 0, this.getString(R.string.barcode_f_barcode_input));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            this.showBarcodeInputDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.position_inventory_f_title));
        // initView runs before the presenter receives the pending arguments, so the list and click
        // wiring exist before any data reaches the view.
        initView();

        presenter.initWithData(getPendingArguments());
    }


    @Override
    public void refreshList(List<Goods> orderList) {
        getAdapter().setGoodsList(orderList);
    }

    @Override
    public void setCurrentPosition(String positionNo, final int position) {
        AppCompatTextView positionView = (AppCompatTextView) _$_findCachedViewById(ResourceIds.tvPosition);
        positionView.setText(positionNo);
        (new Handler()).post(new Runnable() {
            @Override
            public final void run() {
                ((RecyclerView) PositionTakeStockFragment.this._$_findCachedViewById(ResourceIds.rvGoodsList)).smoothScrollToPosition(position);
            }
        });
    }

    @Override
    public void notifyItemChange(int position) {
        getAdapter().notifyItemChanged(position);
    }

    @Override
    public void notifyBottomChange(String exactNum, String noCheckNum, String scanNum) {
        AppCompatTextView numView = (AppCompatTextView) _$_findCachedViewById(ResourceIds.tvNumExact);
        numView.setText(this.getString(R.string.take_stock_num_exact_tag_value, new Object[]{exactNum}));
        numView = (AppCompatTextView) _$_findCachedViewById(ResourceIds.tvNoCheckNum);
        numView.setText(this.getString(R.string.p_tag_not_counted_num_with_value, new Object[]{noCheckNum}));
        numView = (AppCompatTextView) _$_findCachedViewById(ResourceIds.tvScanNum);
        numView.setText(this.getString(R.string.goods_f_tag_scan_goods_num_with_value, new Object[]{scanNum}));
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id and neither branch runs; ids other than the two buttons are
        // ignored as well.
        Integer viewId = v != null ? v.getId() : null;
        if (viewId != null && viewId == R.id.tvNextPos) {
            presenter.findNextPosition();
        } else if (viewId != null && viewId == R.id.tvCommit) {
            presenter.commitOrSave("1");
        }

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // Result of the add-SN page: refresh the edited row and the totals
        if (requestCode == 100) {
            if (data != null) {
                // Bundle.getInt returns 0 when the key is missing, so a result without an index
                // refreshes row 0; a negative index skips the row refresh.
                int index = data.getInt("index");
                if (index >= 0) {
                    notifyItemChange(index);
                }
            }

            // Totals are recomputed for every result with this request code, even when no data
            // came back.
            presenter.computeBottomNum();
        }

    }

    @Override
    public void goFragmentSafe(int fragmentId, Bundle bundle) {
        // The add-SN page (46) is opened for a result with request code 100
        if (fragmentId == 46) {
            super.goFragmentForResult(fragmentId, bundle, 100);
        } else {
            super.goFragmentSafe(fragmentId, bundle);
        }

    }

    @Override
    public String getPresenterKey() {
        // The presenter's class name serves as the key.
        String presenterKey = PositionTakeStockPresenter.class.getName();
        return presenterKey;
    }

    @Override
    public MVPFragmentView getPage(int fragmentId) {
        MVPFragmentView page;
        // Id 46 is built here as GoodsAddSNFragment, the same id goFragmentSafe opens for a
        // result; every other id is resolved by the base class.
        if (fragmentId != 46) {
            page = super.getPage(fragmentId);
        } else {
            page = new GoodsAddSNFragment();
        }

        return page;
    }

    /**
     * Static accessor that lets ItemClickHandler use the private getAdapter.
     */
    public static final PositionTakeStockAdapter adapterOf(PositionTakeStockFragment fragment) {
        return fragment.getAdapter();
    }

    public View _$_findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        // A miss, including an id stored with a null view, searches the root view again; with no
        // root view nothing is cached and null is returned.
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the base teardown drops views of the destroyed layout, so a recreated
        // layout is looked up fresh.
        this.clearViewCache();
    }
}
