/*
 * Binds a list of PurchaseStockGoods into RecyclerView rows for product stock-in, showing goods
 * info, position, batch, production-to-expiry dates, and expected and checked quantities. The list
 * is handed in through setGoodsList and read by reference at bind time. The goods-info key is read
 * from settings once per adapter through a lazy value. A tap on a row reports that row's current
 * adapter position to the listener from setItemClickListener. That listener is captured when a row
 * is bound, so it must be set before binding to take effect.
 */
package com.telvodor.pda2.transaction.stockin.product.productStockIn;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.RepeatClickUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.PurchaseStockGoods;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

// 产品生产订单入库列表
public final class ProductStockInGoodsAdapter extends RecyclerView.Adapter<ProductStockInGoodsAdapter.ProductStockInGoodsViewHolder> {

    /**
     * This is a synchronized Kotlin lazy, so the setting is read on the first bind and then cached
     * for the life of this adapter. A later change to the setting only shows up in a new adapter.
     */
    private final Lazy<Integer> goodsInfoKeyLazy = LazyKt.lazy(GoodsInfoKeyProvider.INSTANCE);

    /**
     * Held by reference, not copied. It is null until setGoodsList is called, and until then the
     * row count is zero.
     */
    private List<PurchaseStockGoods> goodsList;

    private int getGoodsInfoKey() {
        return goodsInfoKeyLazy.getValue();
    }

    public void setGoodsList(List<PurchaseStockGoods> goodsList) {
        this.goodsList = goodsList;
        // Redraws every row, because the new list may differ at any position.
        notifyDataSetChanged();
    }


    /**
     * Receives the adapter position of a clicked row. It is read during binding, so rows bound
     * before it is set get no click action.
     */
    private Function1<? super Integer, Unit> itemClickListener;

    public void setItemClickListener(Function1<? super Integer, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ProductStockInGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ProductStockInGoodsViewHolder holder = new ProductStockInGoodsViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_product_order_stock_in, parent, false)
        );
        return holder;
    }

    @Override
    public void onBindViewHolder(
            ProductStockInGoodsViewHolder holder, int position) {
        final View itemView = holder.itemView;
        final List<PurchaseStockGoods> goodsList = this.goodsList;
        // With no list set, nothing is bound, not even the click action.
        if (goodsList != null) {
            final PurchaseStockGoods goods = goodsList.get(position);
            // Views are looked up on each bind because the holder keeps no references to its
            // children.
            TextView tvGoodsInfo = itemView.findViewById(ResourceIds.tvGoodsInfo);
            tvGoodsInfo.setText(itemView.getContext()
                                        .getString(
                                                R.string.goods_f_tag_goods_message_colon_with_value,
                                                goods.getGoodsInfo(getGoodsInfoKey())
                                        )
            );
            TextView tvPosition = itemView.findViewById(ResourceIds.tvPosition);
            tvPosition.setText(goods.position_no);

            TextView tvBatch = itemView.findViewById(ResourceIds.tvBatch);
            // A null or empty batch number shows the p_nothing text instead of a blank.
            CharSequence batchNo = goods.batch_no;
            tvBatch.setText(
                    (batchNo == null || batchNo.length() == 0) ? itemView.getContext()
                            .getString(R.string.p_nothing) : goods.batch_no);

            TextView tvValidDate = itemView.findViewById(ResourceIds.tvValidDate);
            // Both dates are needed for the range text, so if either is null or empty the row
            // shows p_nothing.
            if (TextUtils.isEmpty(goods.production_date) || TextUtils.isEmpty(goods.expire_date)) {
                tvValidDate.setText(itemView.getContext().getString(R.string.p_nothing));
            } else {
                tvValidDate.setText(itemView.getContext().getString(
                        R.string.product_stock_in_product_to_expire_date,
                        goods.production_date, goods.expire_date
                ));
            }
            TextView tvShouldNum = itemView.findViewById(ResourceIds.tvShouldNum);
            tvShouldNum.setText(itemView.getContext()
                                        .getString(
                                                R.string.product_stock_in_should_stock_in_num_tag,
                                                CommonExtKt.toIntegerString(goods.expect_num)
                                        )
            );
            TextView tvCheckNum = itemView.findViewById(ResourceIds.tvCheckNum);
            tvCheckNum.setText(itemView.getContext()
                                       .getString(
                                               R.string.product_stock_in_check_num_tag,
                                               goods.check_num
                                       )
            );

            // Copied to a local so the click action keeps the listener that was set at bind time.
            final Function1<? super Integer, Unit> listener = this.itemClickListener;
            if (listener != null) {
                RepeatClickUtils.INSTANCE.setOnRepeatClickAction(
                        itemView, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // The position is read when the tap happens rather than taken from
                                // the bound position, so a row moved after binding still reports
                                // its current index. It is RecyclerView.NO_POSITION (-1) if the
                                // row has left the adapter.
                                listener.invoke(holder.getAdapterPosition());
                                return Unit.INSTANCE;
                            }
                        }
                );
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list is set.
        return goodsList != null ? goodsList.size() : 0;
    }

    /**
     * A plain holder; its child views are found by id in onBindViewHolder.
     */
    public static final class ProductStockInGoodsViewHolder extends RecyclerView.ViewHolder {

        public ProductStockInGoodsViewHolder(View itemView) {
            super(itemView);
        }

    }

}
