/*
 * Binds one allot item per row: goods image, name, info view, unit, allot amount, stock, and out
 * and in positions, and wires each row's click handlers. Row clicks go to the inherited item click
 * listener. Taps on the amount go to changeAllotNumListener, and taps on the out or in position go
 * to selectListener with a Boolean saying which one. Whether images show and which goods-info key
 * is used are each read once, lazily, through the provider singletons.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.ext.SingleTypeAdapter;
import com.telvodor.pda2.library.bean.AllotItemEntity;
import com.telvodor.pda2.ui.activity.ShowImageActivity;
import com.telvodor.pda2.ui.widget.HCGoodsInfoView;

import app.image.ImageLoader;
import app.util.RepeatClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import java.util.List;

public final class AllotItemAdapter extends SingleTypeAdapter<AllotItemEntity> {
  /**
   * Each delegate runs its provider only on first access and caches the result for this adapter's
   * lifetime, so a setting changed afterwards is not seen by this adapter.
   */
  private final Lazy goodsInfoKey$delegate = LazyKt.lazy(GoodsInfoKeyProvider.INSTANCE);
  private final Lazy showImage$delegate = LazyKt.lazy(ShowImageFlagProvider.INSTANCE);
  /**
   * Both listeners are read when a click happens, not at bind time, so setting them after rows are
   * bound still takes effect; while null, the matching clicks do nothing.
   */
  private Function2<? super AllotItemEntity, ? super Integer, Unit> changeAllotNumListener;
  private Function3<? super AllotItemEntity, ? super Integer, ? super Boolean, Unit> selectListener;

  /**
   * Sets a callback used when we initiate the change of allot num.
   */
  public final void setChangeAllotNumListener(Function2<? super AllotItemEntity, ? super Integer, Unit> changeAllotNumListener) {
    this.changeAllotNumListener = changeAllotNumListener;
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    List<AllotItemEntity> itemsInternal = getItemsInternal();
    if (itemsInternal != null) {
      final AllotItemEntity entity = itemsInternal.get(position);

      final View itemView = holder.itemView;

      // The row click reports holder.getAdapterPosition() at click time, while the amount and
      // position handlers below report the position captured when the row was bound.
      RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new Function0<Unit>() {
        @Override
        public Unit invoke() {
          Function1 listener = getItemClickListener();
          if (listener != null) {
            listener.invoke(holder.getAdapterPosition());
          }
          return Unit.INSTANCE;
        }
      });

      ImageView ivGoodsImage = (ImageView) itemView.findViewById(ResourceIds.ivGoodsImage);
      // The image click handler is attached only when images are shown, so with the flag off
      // tapping the image area does not open the viewer.
      CommonExtKt.setViewVisibility(ivGoodsImage, getShowImage());
      if (getShowImage()) {
        ImageLoader.getInstance().loadImage(itemView.getContext(),
            entity.goods.img_url,
            (ImageView) itemView.findViewById(ResourceIds.ivGoodsImage));
        ImageView ivGoodsImage1 = (ImageView) itemView.findViewById(ResourceIds.ivGoodsImage);
        // Tapping the image opens ShowImageActivity with the goods image URL passed under the
        // "Url" extra.
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction(ivGoodsImage1, new Function0<Unit>() {
          @Override
          public Unit invoke() {
            Bundle bundle = new Bundle();
            bundle.putString("Url", entity.goods.img_url);
            Intent intent = new Intent(itemView.getContext(), ShowImageActivity.class);
            intent.putExtras(bundle);
            itemView.getContext().startActivity(intent);
            return Unit.INSTANCE;
          }
        });
      }

      LinearLayout llRoot = (LinearLayout) itemView.findViewById(ResourceIds.llRoot);
      // Selected state is set on every bind from entity.currentItem, so a recycled row never keeps
      // the previous item's selection.
      llRoot.setSelected(entity.currentItem);

      TextView tvGoodsName = (TextView) itemView.findViewById(ResourceIds.tvGoodsName);
      tvGoodsName.setText(entity.goods.goods_name);

      ((HCGoodsInfoView) itemView.findViewById(ResourceIds.goodsInfoView)).bindGoods(entity.goods, getGoodsInfoKey(), false, false);

      TextView tvUnit = (TextView) itemView.findViewById(ResourceIds.tvUnit);
      tvUnit.setText(entity.goods.unit_name);

      TextView tvAllotNum = (TextView) itemView.findViewById(ResourceIds.tvAllotNum);
      tvAllotNum.setText(entity.goods.allocate_num);

      // Amounts above one get a green background, e.g. "3" is highlighted while "1" is not; the
      // else branch resets it to transparent because a recycled row may still carry the green from
      // an earlier item.
      if (CommonExtKt.stringToInt(entity.goods.allocate_num) > 1) {
        TextView tvAllotNum1 = (TextView) itemView.findViewById(ResourceIds.tvAllotNum);
        tvAllotNum1.setBackgroundResource(R.color.green_75cf78);
      } else {
        TextView tvAllotNum1 = (TextView) itemView.findViewById(ResourceIds.tvAllotNum);
        tvAllotNum1.setBackgroundResource(R.color.transparent);
      }

      TextView tvStockNum = (TextView) itemView.findViewById(ResourceIds.tvStockNum);
      // Stock is shown after the amount with a slash, e.g. stock_num "12" gives "/12"; a missing
      // from-position or stock number gives "/0".
      String stockText = '/' + (entity.fromPosition == null || entity.fromPosition.stock_num == null
          ? "0" : entity.fromPosition.stock_num);
      tvStockNum.setText(stockText);

      TextView tvOutPosition = (TextView) itemView.findViewById(ResourceIds.tvOutPosition);
      // A missing position sets null text, clearing whatever the recycled view showed before.
      tvOutPosition.setText(entity.fromPosition == null ? null : entity.fromPosition.position_no);

      TextView tvInPosition = (TextView) itemView.findViewById(ResourceIds.tvInPosition);
      tvInPosition.setText(entity.toPosition == null ? null : entity.toPosition.position_no);

      TextView tvAllotNum2 = (TextView) itemView.findViewById(ResourceIds.tvAllotNum);
      // Tapping the amount passes the bound entity and its bind-time position to
      // changeAllotNumListener.
      RepeatClickUtils.INSTANCE.setOnRepeatClickAction(tvAllotNum2, new Function0<Unit>() {
        @Override
        public Unit invoke() {
          Function2<? super AllotItemEntity, ? super Integer, Unit> listener = changeAllotNumListener;
          if (listener != null) {
            listener.invoke(entity, position);
          }
          return Unit.INSTANCE;
        }
      });

      TextView tvOutPosition1 = (TextView) itemView.findViewById(ResourceIds.tvOutPosition);
      // The out position reports true as the third argument, matching the in-position handler
      // below which reports false.
      RepeatClickUtils.INSTANCE.setOnRepeatClickAction(tvOutPosition1, new Function0<Unit>() {
        @Override
        public Unit invoke() {
          Function3<? super AllotItemEntity, ? super Integer, ? super Boolean, Unit> listener = selectListener;
          if (listener != null) {
            listener.invoke(entity, position, Boolean.TRUE);
          }
          return Unit.INSTANCE;
        }
      });

      TextView tvInPosition1 = (TextView) itemView.findViewById(ResourceIds.tvInPosition);
      RepeatClickUtils.INSTANCE.setOnRepeatClickAction(tvInPosition1, new Function0<Unit>() {
        @Override
        public Unit invoke() {

          // The in-position chooser is only offered when candidate toPositions exist; with a null
          // or empty list a short toast is shown and selectListener is not called.
          boolean isEmpty = entity.toPositions == null || entity.toPositions.isEmpty();

          if (isEmpty) {
            TextView tvInPosition = (TextView) itemView.findViewById(ResourceIds.tvInPosition);
            Toast.makeText(tvInPosition.getContext(), "请尝试扫描调入货位", Toast.LENGTH_SHORT).show();
          } else {
            Function3<? super AllotItemEntity, ? super Integer, ? super Boolean, Unit> listener = selectListener;
            if (listener != null) {
              listener.invoke(entity, position, Boolean.FALSE);
            }
          }
          return Unit.INSTANCE;
        }
      });
    }
  }

  /**
   * Sets a callback for choosing a position; the Boolean argument is true for
   * the out position and false for the in position.
   */
  public final void setSelectListener(Function3<? super AllotItemEntity, ? super Integer, ? super Boolean, Unit> selectListener){
    this.selectListener = selectListener;
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_fast_allot;
  }

  private final int getGoodsInfoKey() {
    // Unboxes the lazily read setting; the provider falls back to 2 when nothing is stored.
    return ((Number) goodsInfoKey$delegate.getValue()).intValue();
  }

  private final Boolean getShowImage() {
    return (Boolean) showImage$delegate.getValue();
  }
}
