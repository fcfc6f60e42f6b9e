/*
 * Binds selectable allot positions: each row shows its position number and shows the mark view
 * only when default_position equals "1". A row tap forwards the row's current adapter position to
 * the inherited item click listener.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.ext.SingleTypeAdapter;
import com.telvodor.pda2.library.bean.FromToPositionEntity;

import app.util.RepeatClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AllotPositionAdapter extends SingleTypeAdapter<FromToPositionEntity.AllotPosition> {
  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    List<FromToPositionEntity.AllotPosition> itemsInternal = getItemsInternal();
    if (itemsInternal != null) {
      FromToPositionEntity.AllotPosition entity = itemsInternal.get(position);
      TextView tvPosition = (TextView) holder.itemView.findViewById(ResourceIds.tvPosition);
      tvPosition.setText(entity.position_no);
      TextView tvMark = (TextView) holder.itemView.findViewById(ResourceIds.tvMark);
      CommonExtKt.setViewVisibility(tvMark, Intrinsics.areEqual(entity.default_position, "1"));
      // A new PositionClickAction is attached on every bind, replacing the one left on a recycled
      // row.
      RepeatClickUtils.INSTANCE.setOnRepeatClickAction(holder.itemView, new PositionClickAction(holder));
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_select_position;
  }

  /**
   * Keeps the holder rather than the bound index, so a click reports where the row sits at click
   * time.
   */
  private final class PositionClickAction implements Function0<Unit> {
    private final ViewHolder holder;

    PositionClickAction(ViewHolder holder) {
      this.holder = holder;
    }

    @Override
    public Unit invoke() {
        onPositionClick();
        return Unit.INSTANCE;
    }

    private final void onPositionClick() {
      // The listener is looked up at click time, so one set after binding is still used; when it
      // is null the tap is ignored.
      Function1 listener = getItemClickListener();
      if (listener != null) {
        listener.invoke(holder.getAdapterPosition());
      }
    }

  }
}
