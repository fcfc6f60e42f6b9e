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

/**
 * Shows unique-code goods rows with an image, error highlight and delete button. Delete clicks go
 * to deleteCallback and do not remove anything here; the owner decides whether to call removeItem.
 */
public final class ClaimGoodsAdapter extends RecyclerView.Adapter<ClaimGoodsAdapter.ClaimGoodsViewHolder> {

    private List<UniqueCodeGoods> goodsList;
    private Function1<? super Integer, Unit> deleteCallback;
    /**
     * Read only once per adapter, on the first bind. A later change to the setting shows only
     * after a new adapter is created.
     */
    private final Lazy showImage = LazyKt.lazy(ShowImageSetting.INSTANCE);

    private final Boolean getShowImage() {
        return (Boolean) this.showImage.getValue();
    }

    /**
     * Replaces any earlier callback. Until one is set, delete clicks do nothing.
     */
    public final void setDeleteCallback(@NotNull Function1<? super Integer, Unit> function1) {
        Intrinsics.checkNotNullParameter(function1, "deleteFunc");
        this.deleteCallback = function1;
    }

    @NotNull
    @Override
    public ClaimGoodsViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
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
        if (list != null) {
            UniqueCodeGoods item = list.get(position);
            ImageView view2 = (ImageView) view.findViewById(ResourceIds.ivGoods);
            Intrinsics.checkNotNullExpressionValue(view2, "ivGoods");
            Boolean show = getShowImage();
            Intrinsics.checkNotNullExpressionValue(show, "showImage");
            // The image view is shown or hidden by the setting. The image still loads when a URL
            // exists.
            CommonExtKt.setViewVisibility(view2, show);
            String str = item.img_url;
            // With no URL, the loader shows its no-image picture and the previous open-image click is cleared.
            if (str != null) {
                ImageLoader.getInstance().loadImage(view.getContext(), str, (ImageView) view.findViewById(ResourceIds.ivGoods));
                ImageView findViewById = (ImageView) view.findViewById(ResourceIds.ivGoods);
                Intrinsics.checkNotNullExpressionValue(findViewById, "ivGoods");
                RepeatClickUtils.INSTANCE.setOnRepeatClickAction(findViewById, new ShowImageAction(str, view));
            } else {
                ImageLoader.getInstance().loadImage(view.getContext(), str, view2);
                view2.setOnClickListener(null);
            }
            TextView textView = (TextView) view.findViewById(ResourceIds.tvUniqueCode);
            Intrinsics.checkNotNullExpressionValue(textView, "tvUniqueCode");
            // Error codes get a red background, all others white. Both cases are set so a recycled
            // row never stays red.
            view.setBackgroundColor(ContextCompat.getColor(textView.getContext(), item.isErrorCode ? R.color.red_normal : R.color.page_bg_white));
            TextView textView2 = (TextView) view.findViewById(ResourceIds.tvUniqueCode);
            Intrinsics.checkNotNullExpressionValue(textView2, "tvUniqueCode");
            textView2.setText(item.unique_code);
            TextView textView3 = (TextView) view.findViewById(ResourceIds.tvGoodsName);
            Intrinsics.checkNotNullExpressionValue(textView3, "tvGoodsName");
            textView3.setText(item.goods_name);
            TextView textView4 = (TextView) view.findViewById(ResourceIds.tvSpecNo);
            Intrinsics.checkNotNullExpressionValue(textView4, "tvSpecNo");
            textView4.setText(item.spec_no);
            TextView textView5 = (TextView) view.findViewById(ResourceIds.tvSpecName);
            Intrinsics.checkNotNullExpressionValue(textView5, "tvSpecName");
            textView5.setText(item.spec_name);
            TextView textView6 = (TextView) view.findViewById(ResourceIds.tvPurchasePrice);
            Intrinsics.checkNotNullExpressionValue(textView6, "tvPurchasePrice");
            String str3 = item.purchase_price;
            // A null price is shown as an empty string.
            if (str3 == null) {
                str3 = "";
            }
            textView6.setText(str3);
            TextView textView7 = (TextView) view.findViewById(ResourceIds.tvProvider);
            Intrinsics.checkNotNullExpressionValue(textView7, "tvProvider");
            textView7.setText(item.provider_name);
            TextView textView8 = (TextView) view.findViewById(ResourceIds.tvNum);
            Intrinsics.checkNotNullExpressionValue(textView8, "tvNum");
            textView8.setText(item.checkNum);
            ImageView view3 = (ImageView) view.findViewById(ResourceIds.ivDelete);
            Intrinsics.checkNotNullExpressionValue(view3, "ivDelete");
            // The click reports the holder's position at click time, not the bound position,
            // because removals shift the rows after binding.
            RepeatClickUtils.INSTANCE.setOnRepeatClickAction(view3, new DeleteGoodsAction(item, this, position, view, holder));
        }
    }

    @Override
    public int getItemCount() {
        List<UniqueCodeGoods> list = this.goodsList;
        // A null list counts as empty, so onBindViewHolder is never called before setGoodsList.
        return list != null ? list.size() : 0;
    }

    /**
     * Removes from the very list passed to setGoodsList, so the caller's list changes too. A null
     * list only refreshes. An index outside the list throws.
     */
    public final void removeItem(int i) {
        List<UniqueCodeGoods> list = this.goodsList;
        UniqueCodeGoods remove = list == null ? null : list.remove(i);
        notifyDataSetChanged();
    }

    /**
     * Keeps the reference without copying it and redraws every row.
     */
    public final void setGoodsList(List<UniqueCodeGoods> list) {
        this.goodsList = list;
        notifyDataSetChanged();
    }

    /**
     * Lets DeleteGoodsAction read the private callback.
     */
    public static final Function1 getDeleteCallback(ClaimGoodsAdapter claimGoodsAdapter) {
        return claimGoodsAdapter.deleteCallback;
    }

    public static final class ClaimGoodsViewHolder extends RecyclerView.ViewHolder {
        public ClaimGoodsViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
}
