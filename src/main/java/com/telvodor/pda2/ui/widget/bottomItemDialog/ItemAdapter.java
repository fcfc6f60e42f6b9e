/*
 * Adapter for the bottom selection dialog. It shows each string centred in one row layout and
 * reports clicks to the listener stored in SingleTypeAdapter. Click handlers go through
 * RepeatClickUtils and pass the holder's current adapter position, read when the click happens
 * rather than when the row was bound.
 */
package com.telvodor.pda2.ui.widget.bottomItemDialog;

import android.view.Gravity;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.SingleTypeAdapter;

import app.util.RepeatClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ItemAdapter extends SingleTypeAdapter<String> {
    @Override
    public int getLayoutId() {
        return R.layout.item_bottom_item_select;
    }

    @Override
    public void onBindViewHolder(final SingleTypeAdapter.ViewHolder holder, final int position) {

        // When the adapter has no list, the row is left unbound and gets no click action.
        List<String> items = getItemsInternal();
        if (items != null) {
            String text = items.get(position);

            TextView tvText = (TextView) holder.itemView.findViewById(ResourceIds.tvText);
            tvText.setText(text);
            tvText = (TextView) holder.itemView.findViewById(ResourceIds.tvText);
            tvText.setGravity(Gravity.CENTER_HORIZONTAL);

            RepeatClickUtils.INSTANCE.setOnRepeatClickAction(holder.itemView, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Function1 listener = getItemClickListener();
                    if (listener != null) {
                        // The position is read at click time, so it matches the list the adapter
                        // holds at that moment, which may be a filtered subset.
                        listener.invoke(holder.getAdapterPosition());
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
