/*
 * Click action bound to one pick-task row. When run, it looks up the task adapter's current item
 * click listener and hands it the row's position. Only the adapter and holder passed to the
 * constructor are stored.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.selectTask;

import androidx.annotation.NonNull;

import com.telvodor.pda2.ext.SingleTypeAdapter;
import com.telvodor.pda2.library.bean.UnSortedTaskListResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TaskItemClick extends Lambda<Unit> implements Function0<Unit> {

    final TaskListAdapter adapter;
    final SingleTypeAdapter.ViewHolder holder;


    TaskItemClick(@NonNull UnSortedTaskListResponse.PickListBean bean, final TaskListAdapter _adapter,
                  final int position, final SingleTypeAdapter.ViewHolder _holder) {
        super(0);

        this.adapter = _adapter;
        this.holder = _holder;
    }


    public final void invokeItemClick() {
        Function1 listener = TaskListAdapter.taskListenerOf(adapter);
        if (listener != null) {
            // The holder's adapter position is taken at click time, so rows shifted after binding
            // report their current place. The result is ignored, and a missing listener means
            // nothing happens.
            Unit unit = (Unit) listener.invoke(holder.getAdapterPosition());
        }
    }

    @Override
    public Unit invoke() {
        invokeItemClick();
        return Unit.INSTANCE;
    }
}
