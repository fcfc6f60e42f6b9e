/*
 * Shows performance records in a RecyclerView, one row per PerformanceItem. Callers replace the
 * whole list through setItems, which copies the entries into the adapter's own list and redraws
 * every row. onCreateViewHolder inflates the row layout, and onBindViewHolder fills its five text
 * views from the item at that position. The selectable flag is only stored and returned; binding
 * does not read it.
 */
package com.telvodor.pda2.ui.page.order.process_performance_register.query_perform;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.library.bean.PerformanceItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PerformanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list of rows. setItems refills it, so later adds or removals on the
     * caller's list do not change what is shown here.
     */
    private final ArrayList<PerformanceItem> performanceList = new ArrayList();
    private boolean selectable;

    public final boolean getSelectable() {
        return this.selectable;
    }

    /**
     * The list is cleared first, so a null argument leaves it empty instead of keeping the old
     * rows. notifyDataSetChanged then rebinds every visible row.
     */
    public final void setItems(ArrayList<PerformanceItem> performanceSummaryData) {
        this.performanceList.clear();
        if (performanceSummaryData != null) {
            this.performanceList.addAll(performanceSummaryData);
        }

        this.notifyDataSetChanged();
    }

    public final void setEnabled(boolean selectable) {
        this.selectable = selectable;
    }

    public int getItemCount() {
        return this.performanceList.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PerformanceItem item = this.performanceList.get(position);
        // The cast holds because onCreateViewHolder only ever creates PerformanceViewHolder.
        PerformanceAdapter.PerformanceViewHolder myHolder = (PerformanceAdapter.PerformanceViewHolder) holder;
        TextView textView = (TextView) myHolder.itemView.findViewById(ResourceIds.tvOnlyCode);
        Intrinsics.checkExpressionValueIsNotNull(textView, "myHolder.itemView.tvOnlyCode");
        textView.setText(item.unique_no);
        textView = (TextView) myHolder.itemView.findViewById(ResourceIds.tvDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "myHolder.itemView.tvDate");
        textView.setText(item.date_time);
        textView = (TextView) myHolder.itemView.findViewById(ResourceIds.tvAllLong);
        Intrinsics.checkExpressionValueIsNotNull(textView, "myHolder.itemView.tvAllLong");
        // Each spec line is the spec's name and its value joined by a full-width colon; for
        // example, name Length and value 120 give Length：120.
        textView.setText(item.custom_spec_name1 + "：" + item.custom_spec1);
        textView = (TextView) myHolder.itemView.findViewById(ResourceIds.tvAllWidth);
        Intrinsics.checkExpressionValueIsNotNull(textView, "myHolder.itemView.tvAllWidth");
        textView.setText(item.custom_spec_name2 + "：" + item.custom_spec2);
        textView = (TextView) myHolder.itemView.findViewById(ResourceIds.tvAllPerformance);
        Intrinsics.checkExpressionValueIsNotNull(textView, "myHolder.itemView.tvAllPerformance");
        // The performance value gets a fixed label in front, joined with the same full-width
        // colon.
        textView.setText("绩效：" + item.performance);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_persion_performance, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…rformance, parent, false)");
        return new PerformanceAdapter.PerformanceViewHolder(view);
    }

    public static final class PerformanceViewHolder extends RecyclerView.ViewHolder {
        public PerformanceViewHolder(final View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
