/*
 * Binds a list of unique-code goods to rows of the item_stall_claim_goods layout, filling in the
 * image, code, name, spec, price, provider and count, and tinting a row red when its isErrorCode
 * flag is set. The adapter keeps the caller's list by reference, so removeItem changes that same
 * list. Each row's delete icon gets a DeleteGoodsAction that sends the row position to the
 * callback given to setDeleteCallback. When a URL exists, the row's image gets a ShowImageAction
 * that opens ShowImageActivity. Whether images are shown comes from ShowImageSetting and is read
 * only once.
 */
package com.telvodor.pda2.transaction.stall.claimGoods.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.UniqueCodeGoods;

import app.image.ImageLoader;
import app.util.RepeatClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class ClaimGoodsAdapter extends RecyclerView.Adapter<ClaimGoodsAdapter.ClaimGoodsViewHolder> {

    /**
     * Null until setGoodsList is called; while it is null, getItemCount reports 0 rows.
     */
    private List<UniqueCodeGoods> goodsList;
    /**
     * Receives the adapter position of the row whose delete icon was clicked; while this is null,
     * delete clicks do nothing.
     */
    private Function1<? super Integer, Unit> deleteCallback;
    /**
     * Evaluated on the first bind and then kept, so a later change to the setting only takes
     * effect in a new adapter.
     */
    private final Lazy showImage = LazyKt.lazy(ShowImageSetting.INSTANCE);

    /**
     * The not-null check in onBindViewHolder throws if the setting yields null.
     */
    private final Boolean getShowImage() {
        return (Boolean) this.showImage.getValue();
    }

    /**
     * Can be called before or after rows are bound, because DeleteGoodsAction looks the callback
     * up at click time.
     */
    public final void setDeleteCallback(@NotNull Function1<? super Integer, Unit> deleteFunc) {
        Intrinsics.checkNotNullParameter(deleteFunc, "deleteFunc");
        this.deleteCallback = deleteFunc;
    }

    @NotNull
    @Override
    public ClaimGoodsViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stall_claim_goods, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare\u2026aim_goods, parent, false)");
        return new ClaimGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ClaimGoodsViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        List<UniqueCodeGoods> list = this.goodsList;
        // With a null list nothing is written, and the row keeps whatever an earlier bind left in
        // it.
        if (list != null) {
            UniqueCodeGoods item = list.get(position);
            ImageView goodsImage = (ImageView) view.findViewById(ResourceIds.ivGoods);
            Intrinsics.checkNotNullExpressionValue(goodsImage, "ivGoods");
            // Visibility is set again on every bind because holders are recycled between rows.
            Boolean show = getShowImage();
            Intrinsics.checkNotNullExpressionValue(show, "showImage");
            CommonExtKt.setViewVisibility(goodsImage, show);
            String imageUrl = item.img_url;
            // With no URL, the loader shows its no-image picture and the previous open-image click is cleared.
            if (imageUrl != null) {
                ImageLoader.getInstance().loadImage(view.getContext(), imageUrl, (ImageView) view.findViewById(ResourceIds.ivGoods));
                ImageView findViewById = (ImageView) view.findViewById(ResourceIds.ivGoods);
                Intrinsics.checkNotNullExpressionValue(findViewById, "ivGoods");
                // Replaces any click action a recycled holder kept from an earlier row, so a click
                // opens this row's URL.
                RepeatClickUtils.INSTANCE.setOnRepeatClickAction(findViewById, new ShowImageAction(imageUrl, view));
            } else {
                ImageLoader.getInstance().loadImage(view.getContext(), imageUrl, goodsImage);
                goodsImage.setOnClickListener(null);
            }
            TextView textView = (TextView) view.findViewById(ResourceIds.tvUniqueCode);
            Intrinsics.checkNotNullExpressionValue(textView, "tvUniqueCode");
            // The colour is set in both cases so that a recycled row that was red for an error
            // code turns white again.
            view.setBackgroundColor(ContextCompat.getColor(textView.getContext(), item.isErrorCode ? R.color.red_normal : R.color.page_bg_white));
            TextView uniqueCodeText = (TextView) view.findViewById(ResourceIds.tvUniqueCode);
            Intrinsics.checkNotNullExpressionValue(uniqueCodeText, "tvUniqueCode");
            uniqueCodeText.setText(item.unique_code);
            TextView goodsNameText = (TextView) view.findViewById(ResourceIds.tvGoodsName);
            Intrinsics.checkNotNullExpressionValue(goodsNameText, "tvGoodsName");
            goodsNameText.setText(item.goods_name);
            TextView specNoText = (TextView) view.findViewById(ResourceIds.tvSpecNo);
            Intrinsics.checkNotNullExpressionValue(specNoText, "tvSpecNo");
            specNoText.setText(item.spec_no);
            TextView specNameText = (TextView) view.findViewById(ResourceIds.tvSpecName);
            Intrinsics.checkNotNullExpressionValue(specNameText, "tvSpecName");
            specNameText.setText(item.spec_name);
            TextView priceText = (TextView) view.findViewById(ResourceIds.tvPurchasePrice);
            Intrinsics.checkNotNullExpressionValue(priceText, "tvPurchasePrice");
            // Only the price gets an empty-text fallback for null.
            String price = item.purchase_price;
            if (price == null) {
                price = "";
            }
            priceText.setText(price);
            TextView providerText = (TextView) view.findViewById(ResourceIds.tvProvider);
            Intrinsics.checkNotNullExpressionValue(providerText, "tvProvider");
            providerText.setText(item.provider_name);
            TextView numText = (TextView) view.findViewById(ResourceIds.tvNum);
            Intrinsics.checkNotNullExpressionValue(numText, "tvNum");
            numText.setText(item.checkNum);
            ImageView deleteButton = (ImageView) view.findViewById(ResourceIds.ivDelete);
            Intrinsics.checkNotNullExpressionValue(deleteButton, "ivDelete");
            // The holder is passed so that the position sent to the callback is read at click time
            // instead of being fixed to this bind's position.
            RepeatClickUtils.INSTANCE.setOnRepeatClickAction(deleteButton, new DeleteGoodsAction(item, this, position, view, holder));
        }
    }

    @Override
    public int getItemCount() {
        List<UniqueCodeGoods> list = this.goodsList;
        return list != null ? list.size() : 0;
    }

    /**
     * List.remove throws for an out-of-range position; with a null list nothing is removed, but
     * all rows are still redrawn.
     */
    public final void removeItem(int position) {
        List<UniqueCodeGoods> list = this.goodsList;
        UniqueCodeGoods remove = list == null ? null : list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Stores the reference without copying it and redraws every row; passing null leaves the list
     * with no rows.
     */
    public final void setGoodsList(List<UniqueCodeGoods> list) {
        this.goodsList = list;
        notifyDataSetChanged();
    }

    /**
     * Gives DeleteGoodsAction read access to the private callback field.
     */
    public static final Function1 getDeleteCallback(ClaimGoodsAdapter claimGoodsAdapter) {
        return claimGoodsAdapter.deleteCallback;
    }

    /**
     * Holds no view references; onBindViewHolder looks up each view from itemView on every bind.
     */
    public static final class ClaimGoodsViewHolder extends RecyclerView.ViewHolder {
        public ClaimGoodsViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
}
