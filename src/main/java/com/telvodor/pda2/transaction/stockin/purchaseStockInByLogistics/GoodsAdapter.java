/*
 * Shows purchase stock-in goods as RecyclerView rows, binding image, name, spec, position,
 * purchase price, expected and checked quantities, and a background color that compares those two
 * quantities. The host supplies data through setGoodsList and callbacks through the two listener
 * setters; the callbacks receive the row's adapter position at click time. Image visibility and
 * price visibility come from two providers held in lazies, read once per adapter. Tapping an image
 * with a URL opens ShowImageActivity with that URL under the key Url.
 */
package com.telvodor.pda2.transaction.stockin.purchaseStockInByLogistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.util.DecimalMath;
import app.util.RepeatClickUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {
	/**
	 * Each flag is computed by its provider on first read and then kept for this adapter's
	 * lifetime, so a setting change takes effect only in a new adapter.
	 */
	private final Lazy<Boolean> showImageProvider = LazyKt.lazy(ShowImageSettingProvider.INSTANCE);
	private final Lazy<Boolean> priceVisibilityProvider = LazyKt.lazy(PriceVisibilityProvider.INSTANCE);
	/**
	 * Held by reference, not copied: changes made to the list from outside show only after another
	 * setGoodsList or notify call.
	 */
	private List<Goods> goodsList;
	/**
	 * Listeners are attached while a row binds, so setting one after rows are bound reaches those
	 * rows only when they rebind.
	 */
	private Function1<? super Integer, Unit> itemClickListener;
	private Function1<? super Integer, Unit> positionSearchListener;

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int pos) {
		final View itemView = holder.itemView;
		Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");

		// With a null list the row is left untouched; getItemCount reports 0 in that case.
		final List<Goods> list = goodsList;
		if (list != null) {
			final Goods goods = list.get(pos);
			ImageView ivGoods = itemView.findViewById(ResourceIds.ivGoods);
			Intrinsics.checkNotNullExpressionValue(ivGoods, "ivGoods");
			Boolean showImage = isShowImage();
			// Throws if the provider yielded null.
			Intrinsics.checkNotNullExpressionValue(showImage, "showImage");
			CommonExtKt.setViewVisibility(ivGoods, showImage);

			final String imageUrl = goods.img_url;
			ImageLoader.getInstance().loadImage(itemView.getContext(), imageUrl, itemView.findViewById(ResourceIds.ivGoods));
			// Any non-null URL, including an empty string, makes the image tappable.
			if (imageUrl != null) {
				RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView.findViewById(ResourceIds.ivGoods), new Function0<Unit>() {
					@Override
					public Unit invoke() {
						Bundle bundle = new Bundle();
						bundle.putString("Url", imageUrl);
						ImageView ivGoodsOpen = itemView.findViewById(ResourceIds.ivGoods);
						Intrinsics.checkNotNullExpressionValue(ivGoodsOpen, "ivGoods");
						Context context = ivGoodsOpen.getContext();
						Intent intent = new Intent(context, ShowImageActivity.class);
						intent.putExtras(bundle);
						ImageView ivGoodsStart = itemView.findViewById(ResourceIds.ivGoods);
						Intrinsics.checkNotNullExpressionValue(ivGoodsStart, "ivGoods");
						ivGoodsStart.getContext().startActivity(intent);
						return Unit.INSTANCE;
					}
				});
			} else {
				// loadImage above already shows the no-image picture; only the old tap is removed.
				ivGoods.setOnClickListener(null);
			}

			TextView tvGoods = itemView.findViewById(ResourceIds.tvGoods);
			Intrinsics.checkNotNullExpressionValue(tvGoods, "tvGoods");
			tvGoods.setText(goods.goods_name);
			TextView tvSpecNo = itemView.findViewById(ResourceIds.tvSpecNo);
			Intrinsics.checkNotNullExpressionValue(tvSpecNo, "tvSpecNo");
			tvSpecNo.setText(goods.spec_no);
			TextView tvSpecName = itemView.findViewById(ResourceIds.tvSpecName);
			Intrinsics.checkNotNullExpressionValue(tvSpecName, "tvSpecName");
			tvSpecName.setText(goods.spec_name);
			TextView tvPosition = itemView.findViewById(ResourceIds.tvPosition);
			Intrinsics.checkNotNullExpressionValue(tvPosition, "tvPosition");
			String positionText;
			// A null or empty position_no falls back to default_position; for example position_no
			// "" with default_position "A-01" shows A-01.
			if (goods.position_no != null && goods.position_no.length() != 0) {
				positionText = goods.position_no;
			} else {
				positionText = goods.default_position;
			}
			tvPosition.setText(positionText);

			TextView tvPurchasePrice = itemView.findViewById(ResourceIds.tvPurchasePrice);
			Intrinsics.checkNotNullExpressionValue(tvPurchasePrice, "tvPurchasePrice");
			// Without the price right, the localized no-right text replaces stockin_price.
			tvPurchasePrice.setText(isPriceVisible() ? goods.stockin_price :
					itemView.getContext().getString(R.string.p_no_right));
			TextView tvShouldNum = itemView.findViewById(ResourceIds.tvShouldNum);
			Intrinsics.checkNotNullExpressionValue(tvShouldNum, "tvShouldNum");
			// Expected quantity goes through toIntegerString before formatting, while the checked
			// quantity below is inserted as stored.
			tvShouldNum.setText(itemView.getContext().getString(R.string.product_stock_in_should_stock_in_num_tag,
					CommonExtKt.toIntegerString(goods.expect_num)));

			TextView tvCheckNum = itemView.findViewById(ResourceIds.tvCheckNum);
			Intrinsics.checkNotNullExpressionValue(tvCheckNum, "tvCheckNum");
			tvCheckNum.setText(itemView.getContext().getString(R.string.product_stock_in_check_num_tag, goods.num));

			// equal: green, expected above checked: white, otherwise red
			int compareResult = DecimalMath.compare(goods.expect_num, goods.num);
			// Only a compare result of exactly 1 gives white; zero gives green, and every other
			// value, including other positive ones, gives red.
			itemView.setBackgroundColor(compareResult != 0 ? (compareResult != 1 ? ContextCompat.getColor(itemView.getContext(), R.color.red_normal) :
					ContextCompat.getColor(itemView.getContext(), R.color.white)) :
					ContextCompat.getColor(itemView.getContext(), R.color.green_back));

			TextView tvSn = itemView.findViewById(ResourceIds.tvSn);
			Intrinsics.checkNotNullExpressionValue(tvSn, "tvSn");
			// The same tvSn view takes its visibility from SNEnabled and its text from getSnMark.
			CommonExtKt.setViewVisibility(tvSn, goods.SNEnabled());
			TextView tvSnMark = itemView.findViewById(ResourceIds.tvSn);
			Intrinsics.checkNotNullExpressionValue(tvSnMark, "tvSn");
			tvSnMark.setText(goods.getSnMark());

			final Function1<? super Integer, Unit> itemClickListener = this.itemClickListener;
			if (itemClickListener != null) {
				RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new Function0<Unit>() {
					@Override
					public Unit invoke() {
						// The position is read at click time, not the bound pos, so the callback
						// gets the row's current index, or RecyclerView.NO_POSITION while the row
						// is being removed.
						itemClickListener.invoke(holder.getAdapterPosition());
						return Unit.INSTANCE;
					}
				});
			}
			final Function1<? super Integer, Unit> positionSearchListener = this.positionSearchListener;
			if (positionSearchListener != null) {
				// Taps on tvPositionQuery report the same current position to the position-search
				// callback.
				RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView.findViewById(ResourceIds.tvPositionQuery), new Function0<Unit>() {
					@Override
					public Unit invoke() {
						positionSearchListener.invoke(holder.getAdapterPosition());
						return Unit.INSTANCE;
					}
				});
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		Intrinsics.checkNotNullParameter(viewGroup, "parent");
		// attachToRoot is false because RecyclerView adds the row itself; the parent is still
		// passed so its layout params apply.
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_purchase_stock_in_by_logistics,
				viewGroup, false);
		Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare\u2026logistics, parent, false)");
		return new ViewHolder(inflate);
	}

	public final List<Goods> getGoodsList() {
		return goodsList;
	}

	@Override
	public int getItemCount() {
		List<Goods> list = goodsList;
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	private boolean isPriceVisible() {
		return priceVisibilityProvider.getValue();
	}

	private Boolean isShowImage() {
		return showImageProvider.getValue();
	}

	public final void setGoodsList(List<Goods> list) {
		goodsList = list;
		// Rebinds every visible row, which also attaches any listener set since the last bind.
		notifyDataSetChanged();
	}

	public final void setItemClickListener(Function1<? super Integer, Unit> listener) {
		// Rejects null, so once a listener is set this class offers no way to clear it.
		Intrinsics.checkNotNullParameter(listener, "itemClickListener");
		itemClickListener = listener;
	}

	public final void setPositionSearchListener(Function1<? super Integer, Unit> listener) {
		Intrinsics.checkNotNullParameter(listener, "positionSearch");
		positionSearchListener = listener;
	}

	public static final class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View view) {
			super(view);
			Intrinsics.checkNotNullParameter(view, "itemView");
		}
	}
}
