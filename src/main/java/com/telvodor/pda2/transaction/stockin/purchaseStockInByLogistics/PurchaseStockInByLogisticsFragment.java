/*
 * Screen that lists purchase goods for stock-in, lets the user edit quantity and price, pick a
 * storage position or add SN codes, and asks for confirmation before the presenter commits. The
 * presenter holds the data and calls back through refreshList, setCheckNum, setSumInNum and
 * notifyItemChange. Row clicks go to ItemClickHandler and position searches to
 * ItemPositionHandler. Their results come back through onActivityResult2 (request 100, SN page) or
 * onActivityResult (request 200, QueryPositionActivity), which find the changed row and redraw it.
 * Views are looked up through findCachedView, whose cache is emptied in onDestroyView.
 */
package com.telvodor.pda2.transaction.stockin.purchaseStockInByLogistics;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.PurchaseStockInByLogisticsView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.ui.activity.QueryPositionActivity;
import com.telvodor.pda2.ui.fragment.GoodsAddSNCodeFragment;

import app.util.RepeatClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PurchaseStockInByLogisticsFragment extends BaseFragment2<PurchaseStockInByLogisticsPresenter> implements PurchaseStockInByLogisticsView, View.OnClickListener {
    /**
     * Created on the first getAdapter call and kept for the fragment's whole life, not just its
     * view's.
     */
    private final Lazy adapterLazy = LazyKt.lazy(AdapterFactory.INSTANCE);
    /**
     * Read from settings once, on first use; it picks which goods info string is sent to
     * QueryPositionActivity.
     */
    private final Lazy goodsInfoKeyLazy = LazyKt.lazy(GoodsInfoKeyReader.INSTANCE);
    /**
     * Maps view id to view; filled by findCachedView and emptied in onDestroyView.
     */
    private HashMap viewCache;
    /**
     * The goods whose position search is open; set before QueryPositionActivity starts and read
     * when its result arrives in onActivityResult.
     */
    private Goods selectedGoods;

    final class ItemClickHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
        ItemClickHandler() {
            super(1);
        }

        @Override
        public Unit invoke(Integer position) {
            handleItemClick(position.intValue());
            return Unit.INSTANCE;
        }

        /**
         * Looks the row up in the adapter's current list. Goods with SN enabled go to the SN page
         * through the presenter, and all other goods open the quantity and price dialog.
         */
        public final void handleItemClick(int position) {
            List<Goods> goodsList = getAdapter().getGoodsList();
            Goods goods = goodsList != null ? goodsList.get(position) : null;
            if (goods != null) {
                if (goods.SNEnabled()) {
                    PurchaseStockInByLogisticsFragment.this.presenter.goToAddSnFragment(goods);
                    return;
                }

                PurchaseStockInByLogisticsFragment.this.showEditDialog(goods, position);
            }
        }
    }

    final class ItemPositionHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
        ItemPositionHandler() {
            super(1);
        }

        @Override
        public Unit invoke(Integer position) {
            handleItemPosition(position.intValue());
            return Unit.INSTANCE;
        }

        public final void handleItemPosition(int position) {
            // Gives the presenter the row index and a callback that later receives the goods and a
            // warehouse id.
            PurchaseStockInByLogisticsFragment.this.presenter.itemChangePosition(position, new PositionSelectCallback());
        }

        final class PositionSelectCallback extends Lambda<Unit> implements Function2<Goods, String, Unit> {
            PositionSelectCallback() {
                super(2);
            }

            @Override
            public Unit invoke(Goods goods, String warehouseId) {
                goToQueryPosition(goods, warehouseId);
                return Unit.INSTANCE;
            }

            public final void goToQueryPosition(Goods goods, String warehouseId) {
                Intrinsics.checkNotNullParameter(goods, "goods");
                // Stored so that onActivityResult can write the chosen position back into this
                // same goods object.
                PurchaseStockInByLogisticsFragment.this.selectedGoods = goods;
                Intent intent = new Intent(PurchaseStockInByLogisticsFragment.this.getActivity(), QueryPositionActivity.class);
                Bundle bundle = new Bundle();
                // The goods info sent here depends on the goods_info_key setting returned by
                // getGoodsInfoKey.
                bundle.putString("GoodSpecNo", goods.getGoodsInfo(PurchaseStockInByLogisticsFragment.this.getGoodsInfoKey()));
                bundle.putString("QueryKeyword", goods.position_no);
                bundle.putString("WareHouseId", warehouseId);
                bundle.putString("GoodsSpecId", goods.spec_id);
                intent.putExtras(bundle);
                // Request code 200 is the code onActivityResult checks before it applies the
                // selected position.
                PurchaseStockInByLogisticsFragment.this.startActivityForResult(intent, 200);
            }
        }
    }

    private final GoodsAdapter getAdapter() {
        return (GoodsAdapter) this.adapterLazy.getValue();
    }

    private final int getGoodsInfoKey() {
        return ((Number) this.goodsInfoKeyLazy.getValue()).intValue();
    }

    @Override
    public void goFragmentSafe(int which, Bundle bundle) {
        // Page 46 is the SN code page built in getPage. Opening it for result with request 100 is
        // what lets onActivityResult2 redraw the row afterwards.
        if (which == 46) {
            super.goFragmentForResult(which, bundle, 100);
        } else {
            super.goFragmentSafe(which, bundle);
        }
    }

    @Override
    public String getPresenterKey() {
        String name = PurchaseStockInByLogisticsPresenter.class.getName();
        Intrinsics.checkNotNullExpressionValue(name, "PurchaseStockInByLogisti…resenter::class.java.name");
        return name;
    }

    @Override
    public int getIdentity() {
        return 207;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_purchase_stock_in_by_logistics;
    }

    @Override
    public MVPFragmentView getPage(int which) {
        // Only 46 is built here; every other id comes from the base class.
        if (which != 46) {
            MVPFragmentView page = super.getPage(which);
            Intrinsics.checkNotNullExpressionValue(page, "super.goFragment(which)");
            return page;
        }
        return new GoodsAddSNCodeFragment();
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        setTitle(getString(R.string.batch_purchase_stock_in_f_title));
        initView();
        // Views and the adapter are set up before the presenter gets the pending arguments, so any
        // list the presenter pushes at once has somewhere to go.
        this.presenter.initWithData(getPendingArguments());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        super.onCreateOptionsMenu(menu, menuInflater);
        // Item id 1 is matched in onOptionsItemSelected to open the barcode input dialog.
        menu.add(0, 1, 0, getString(R.string.barcode_f_barcode_input));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        if (menuItem.getItemId() != 1) {
            return super.onOptionsItemSelected(menuItem);
        }
        showBarcodeInputDialog();
        return true;
    }

    private final void initView() {
        // findCachedView returns null while the fragment has no view, so this must run after the
        // view exists, as it does when called from initViews.
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(getAdapter());
        getAdapter().setItemClickListener(new ItemClickHandler());
        getAdapter().setPositionSearchListener(new ItemPositionHandler());
        AppCompatTextView commitView = (AppCompatTextView) findCachedView(ResourceIds.tvCommit);
        Intrinsics.checkNotNullExpressionValue(commitView, "tvCommit");
        // Clicks on the commit button come back to onClick through RepeatClickUtils.
        RepeatClickUtils.INSTANCE.setOnRepeatClickListener(commitView, this);
    }

    private final void showEditDialog(Goods goods, int position) {
        // Both num and stockin_price must be non-null; the checks throw otherwise.
        String goodsNum = goods.num;
        Intrinsics.checkNotNullExpressionValue(goodsNum, "goods.num");
        String stockinPrice = goods.stockin_price;
        Intrinsics.checkNotNullExpressionValue(stockinPrice, "goods.stockin_price");
        PurchaseGoodsEditDialog purchaseGoodsEditDialog = PurchaseGoodsEditDialog.Companion.newInstance(goodsNum, stockinPrice, ErpSettings.isRightEnabled(requireContext(), "12"));
        purchaseGoodsEditDialog.setOnConfirm(new EditConfirmCallback(goods, position));
        // Kept in the base class's lossStateDialog field so the fragment holds a reference to the
        // open dialog.
        this.lossStateDialog = purchaseGoodsEditDialog;
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        purchaseGoodsEditDialog.showDialog(childFragmentManager);
    }

    final class EditConfirmCallback extends Lambda<Unit> implements Function2<String, String, Unit> {
        final int position;
        final Goods goods;

        EditConfirmCallback(Goods goods, int position) {
            super(2);
            this.goods = goods;
            this.position = position;
        }

        @Override
        public Unit invoke(String goodsNum, String purchasePrice) {
            applyEdit(goodsNum, purchasePrice);
            return Unit.INSTANCE;
        }

        /**
         * Writes the new values directly into the Goods object taken from the adapter's list, then
         * redraws only that row and has the presenter recount the checked items.
         */
        public final void applyEdit(String newGoodsNum, String newPurchasePrice) {
            Intrinsics.checkNotNullParameter(newGoodsNum, "goodsNum");
            Intrinsics.checkNotNullParameter(newPurchasePrice, "purchasePrice");
            Goods goods = this.goods;
            goods.num = newGoodsNum;
            goods.stockin_price = newPurchasePrice;
            PurchaseStockInByLogisticsFragment.this.getAdapter().notifyItemChanged(this.position);
            PurchaseStockInByLogisticsFragment.this.presenter.computeCheckedNum();
        }
    }

    @Override
    public void refreshList(List<Goods> list) {
        Intrinsics.checkNotNullParameter(list, "goodsList");
        getAdapter().setGoodsList(list);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Bundle bundle) {
        int foundIndex;
        super.onActivityResult2(requestCode, resultCode, bundle);
        // Only request 100, which goFragmentSafe uses for the SN code page, is handled here.
        if (requestCode == 100) {
            int position = -1;
            // The row is found by matching spec_id across the list. For example, with spec ids
            // ["a","b","c"] and a result of "b", index 1 is redrawn. A missing specId or no match
            // redraws nothing.
            String specId = bundle != null ? bundle.getString("specId") : null;
            if (specId != null) {
                Iterable<Goods> goodsList = getAdapter().getGoodsList();
                if (goodsList != null) {
                    // collectionSizeOrDefault uses the list size as the starting capacity, or 10
                    // when the Iterable is not a Collection.
                    List<String> specIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(goodsList, 10));
                    for (Goods goods : goodsList) {
                        specIds.add(goods.spec_id);
                    }
                    foundIndex = specIds.indexOf(specId);
                } else {
                    foundIndex = -1;
                }
                if (foundIndex >= 0) {
                    position = foundIndex;
                }
                if (position >= 0) {
                    notifyItemChange(position);
                }
            }
            // Runs for every request-100 result, even when there is no bundle or no matching row.
            this.presenter.computeCheckedNum();
        }
    }

    @Override
    public void notifyItemChange(int position) {
        getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        int foundIndex;
        super.onActivityResult(requestCode, resultCode, intent);
        // Ignores cancelled position searches and every other request code.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            Bundle extras = intent != null ? intent.getExtras() : null;
            if (extras != null) {
                String positionNo = extras.getString("SelectPosition");
                String positionId = extras.getString("SelectPositionId");
                // The result is dropped when no position search was started from this fragment
                // instance.
                Goods goods = this.selectedGoods;
                if (goods != null) {
                    goods.position_no = positionNo;
                    goods.position_id = positionId;
                    List goodsList = getAdapter().getGoodsList();
                    int position = -1;
                    if (goodsList != null) {
                        // indexOf compares with Goods.equals; the index found is the row that gets
                        // redrawn.
                        foundIndex = goodsList.indexOf(goods);
                    } else {
                        foundIndex = -1;
                    }
                    if (foundIndex >= 0) {
                        position = foundIndex;
                    }
                    if (position >= 0) {
                        notifyItemChange(position);
                    }
                }
            }
        }
    }

    @Override
    public void setCheckNum(String checkNum) {
        Intrinsics.checkNotNullParameter(checkNum, "checkNum");
        AppCompatTextView checkAllNumView = (AppCompatTextView) findCachedView(ResourceIds.tvCheckAllNum);
        Intrinsics.checkNotNullExpressionValue(checkAllNumView, "tvCheckAllNum");
        checkAllNumView.setText(getString(R.string.product_stock_in_checked_num_tag, checkNum));
    }

    @Override
    public void setSumInNum(String sumNum) {
        Intrinsics.checkNotNullParameter(sumNum, "sumNum");
        AppCompatTextView sumNumView = (AppCompatTextView) findCachedView(ResourceIds.tvSumNum);
        Intrinsics.checkNotNullExpressionValue(sumNumView, "tvSumNum");
        sumNumView.setText(getString(R.string.replenishment_task_f_total_num2, sumNum));
    }

    @Override
    public void onClick(View view) {
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.tvCommit) {
            // The dialog is kept in alertDialog and cleared when it is dismissed; only the
            // positive button calls presenter.commit.
            this.alertDialog = new AlertDialog.Builder(getSelf()).setMessage(getString(R.string.batch_purchase_stock_in_f_submit_purchase_order_title)).setPositiveButton(getString(R.string.p_complete_stock_in), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    PurchaseStockInByLogisticsFragment.this.presenter.commit();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    PurchaseStockInByLogisticsFragment.this.alertDialog = null;
                }
            }).create();
            this.alertDialog.show();
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Checks the cache first and then the fragment's root view. It returns null without caching
     * when there is no root view. A lookup that finds nothing stores null, so that id is searched
     * again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the base teardown so views from the destroyed layout are not returned once
        // a new layout exists.
        clearViewCache();
    }
}
