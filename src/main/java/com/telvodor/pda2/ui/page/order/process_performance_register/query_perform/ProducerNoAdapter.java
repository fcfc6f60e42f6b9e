/*
 * Lists producer numbers as rows, each with a delete icon. setProducerNos replaces the list.
 * Tapping a row's delete icon removes that entry from the adapter's list, redraws all rows, and
 * then passes the removed index to the listener set through setDeleteListener.
 */
package com.telvodor.pda2.ui.page.order.process_performance_register.query_perform;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;

import app.util.RepeatClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class ProducerNoAdapter extends RecyclerView.Adapter<ProducerNoAdapter.ProducerNoViewHolder> {
    /**
     * The adapter's own list. Deletions change it directly, so the caller's list is not updated by
     * a delete.
     */
    private final ArrayList<String> producerNos = new ArrayList<>();
    private Function1<? super Integer, Unit> deleteListener;

    public void onBindViewHolder(ProducerNoViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        View view = holder.itemView;
        TextView textView = (TextView) view.findViewById(ResourceIds.tvProducerNo);
        Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tvProducerNo");
        textView.setText(this.producerNos.get(position));
        // Removes the clicked producer number and notifies the delete listener
        final class DeleteAction extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
                this.invokeDelete();
                return Unit.INSTANCE;
            }

            private void invokeDelete() {
                // position is the index captured when this row was bound, and an int argument
                // selects List.remove(int). For example, [A, B, C] with position 1 becomes [A, C].
                ProducerNoAdapter.this.producerNos.remove(position);
                // Rebinding every row gives the other rows' delete actions their new positions,
                // because each action keeps the index it was bound with.
                ProducerNoAdapter.this.notifyDataSetChanged();
                Function1 listener = ProducerNoAdapter.this.deleteListener;
                if (listener != null) {
                    // The listener runs after the removal and receives the old index of the
                    // removed entry. If no listener is set, the deletion still happens.
                    listener.invoke(position);
                    return;
                }

            }

            DeleteAction() {
                super(0);
            }
        }
        // Every bind installs a fresh delete action for the row's current position, replacing the
        // one set by an earlier bind of the same view.
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((ImageView) view.findViewById(ResourceIds.ivDeleteNo), new DeleteAction());
    }

    public ProducerNoAdapter.ProducerNoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_producer_no, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…oducer_no, parent, false)");
        return new ProducerNoAdapter.ProducerNoViewHolder(view);
    }

    /**
     * A null argument simply leaves the list empty.
     */
    public final void setProducerNos(ArrayList<String> set) {
        this.producerNos.clear();
        if (set != null) {
            this.producerNos.addAll(set);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Keeps only the latest listener; setting a new one replaces the earlier one.
     */
    public final void setDeleteListener(Function1<? super Integer, Unit> deleteBlock) {
        Intrinsics.checkParameterIsNotNull(deleteBlock, "deleteBlock");
        this.deleteListener = deleteBlock;
    }

    public int getItemCount() {
        return this.producerNos.size();
    }

    public final class ProducerNoViewHolder extends RecyclerView.ViewHolder {
        public ProducerNoViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
