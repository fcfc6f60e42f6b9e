/*
 * Shows providers as rows, each a single text view holding the provider's string form, and reports
 * the string of a clicked row to a listener. setProviders swaps the list and redraws every row.
 * setItemClickListener must be called before rows are bound, because onBindViewHolder attaches a
 * click action only when a listener is already set. A null list shows zero rows.
 */
package com.telvodor.pda2.transaction.stockin.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.library.bean.Provider;

import app.util.RepeatClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ProviderListAdapter extends RecyclerView.Adapter<ProviderListAdapter.ViewHolder> {
    /**
     * Null until setProviders is called; until then getItemCount reports 0.
     */
    private List<Provider> providers;
    private Function1<? super String, Unit> itemClickListener;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        View view = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        List<Provider> list = this.providers;
        if (list != null) {
            TextView textView = (TextView) view.findViewById(ResourceIds.tvProvider);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvProvider");
            textView.setText(list.get(position).toString());
            Function1<? super String, Unit> clickListener = this.itemClickListener;
            // A row bound before any listener is set gets no click action until it is bound again.
            if (clickListener != null) {
                // The action captures this list reference and this position, so it reads the list
                // that was current at bind time, not whatever list setProviders installs later.
                RepeatClickUtils.INSTANCE.setOnRepeatClickAction(view,
                        new ItemClickAction(clickListener, list, this, view, position));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflates with attachToRoot false so that the RecyclerView, not the inflater, adds the
        // row to its parent.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_query_provider_by_goods, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare…_by_goods, parent, false)");
        return new ViewHolder(inflate);
    }

    public final void setItemClickListener(Function1<? super String, Unit> itemClickListener) {
        Intrinsics.checkNotNullParameter(itemClickListener, "function");
        this.itemClickListener = itemClickListener;
    }

    public final void setProviders(List<Provider> list) {
        this.providers = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List<Provider> list = this.providers;
        return list != null ? list.size() : 0;
    }
}
