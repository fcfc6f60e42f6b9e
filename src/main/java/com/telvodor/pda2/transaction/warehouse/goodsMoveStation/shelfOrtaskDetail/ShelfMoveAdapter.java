/*
 * Binds goods rows for a shelf move list, showing goods info, stock count, default position, the
 * scanned shelf position and a background tinted by scan state. The goods info key comes from a
 * lazily read setting that every row of one adapter shares. Each row gets two click targets: the
 * shelf label reports through the callback set by setOnPositionClick, and the whole row reports
 * through the inherited item click listener.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.shelfOrtaskDetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.ext.SingleTypeAdapter;
import com.telvodor.pda2.library.bean.Goods;

import app.util.RepeatClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ShelfMoveAdapter extends SingleTypeAdapter<Goods> {
    /**
     * Fixed at construction; it toggles the position group in every bound row.
     */
    private final boolean showPosition;

    /**
     * The setting is read on the first bind that needs it and then kept, so later changes to it
     * are not seen by this adapter instance.
     */
    private final Lazy goodsInfoKey$delegate = LazyKt.lazy(GoodsInfoKeyProvider.INSTANCE);

    /**
     * Null until setOnPositionClick is called; shelf label clicks do nothing while it is null.
     */
    private Function1<? super Integer, Unit> onPositionClick;

    // The position group is shown by default
    public ShelfMoveAdapter() {
        this(true);
    }

    public ShelfMoveAdapter(boolean showPosition) {
        this.showPosition = showPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        List<Goods> items = getItemsInternal();
        // With a null list the row is left as it was, with no text or listeners set.
        if (items != null) {
            final Goods goods = items.get(position);
            View view = holder.itemView;
            Group gpShelf = view.findViewById(ResourceIds.gpPosition);
            CommonExtKt.setViewVisibility(gpShelf, showPosition);
            TextView tvGoodsInfo = view.findViewById(ResourceIds.tvGoodsInfo);
            tvGoodsInfo.setText(holder.itemView.getContext().getString(R.string.goods_f_tag_goods_message_colon_with_value, goods.getGoodsInfo(getGoodsInfoKey())));

            TextView tvGoodsCount = view.findViewById(ResourceIds.tvGoodsCount);

            tvGoodsCount.setText(holder.itemView.getContext().
                    getString(R.string.examine_goods_operate_f_goods_number, goods.stock_num));

            TextView tvDefaultPositionTag = view.findViewById(ResourceIds.tvDefaultPosition);

            String defaultPosition = goods.default_position;
            // An absent default position is shown as an empty value rather than the text null in
            // the formatted label.
            if (defaultPosition == null) defaultPosition = "";
            tvDefaultPositionTag.setText(view.getContext().getString(R.string.goods_move_position_default_position_tag_value, defaultPosition));


            // The shelf label shows the scanned position number only when both the scanned
            // position id and number are non-empty. Otherwise the label is cleared.
            if (goods.scan_position_id != null && goods.scan_position_id.length() != 0
                    && goods.scan_position_no != null && goods.scan_position_no.length() != 0) {
                TextView tvShelf = view.findViewById(ResourceIds.tvShelfPosition);
                tvShelf.setText(goods.scan_position_no);
            } else {
                TextView tvShelf = view.findViewById(ResourceIds.tvShelfPosition);
                tvShelf.setText("");
            }


            // The listener reads the callback field and the holder position at click time, so a
            // callback set after binding still applies and the reported index follows the row if
            // it moves.
            RepeatClickUtils.INSTANCE.setOnRepeatClickAction(view.findViewById(ResourceIds.tvShelfPosition), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return notifyClicked();
                }

                private Unit notifyClicked() {
                    final Function1<? super Integer, Unit> onPositionClick = ShelfMoveAdapter.this.onPositionClick;
                    if (null != onPositionClick) {
                        onPositionClick.invoke(holder.getAdapterPosition());
                    }

                    return Unit.INSTANCE;
                }
            });
            // Background marks the scan state: 1 and 2 are highlighted, anything else is plain
            switch (goods.scan_type) {
                // For example, a scan_type of 0 or 3 lands here and gives white.
                default:
                    view.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    break;
                case 1:
                    view.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.babyBlue));
                    break;
                case 2:
                    view.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green_back));
                    break;
            }


            RepeatClickUtils.INSTANCE.setOnRepeatClickAction(view, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return notifyClicked();
                }

                private Unit notifyClicked() {
                    // Unlike the shelf label, this passes the position captured when the row was
                    // bound.
                    final Function1 itemClickCallback = ShelfMoveAdapter.this.getItemClickListener();
                    if (null != itemClickCallback) {
                        itemClickCallback.invoke(position);
                    }

                    return Unit.INSTANCE;
                }
            });

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_move_shelf;
    }

    /**
     * Unboxes the lazily computed Integer; the first call triggers the settings read.
     */
    private int getGoodsInfoKey() {
        return ((Number) goodsInfoKey$delegate.getValue()).intValue();
    }

    /**
     * Replaces any earlier callback; rows that are already bound pick it up on their next click
     * because they read the field then.
     */
    public final void setOnPositionClick(@NonNull Function1<? super Integer, Unit> callBack) {
        this.onPositionClick = callBack;
    }
}
