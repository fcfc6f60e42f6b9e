/*
 * Backs a RecyclerView list of critical-operation tasks and binds each task's number, replenisher,
 * type and status into an item row. The adapter owns its task list: setTasks replaces it
 * wholesale, and getItemCount reads it. Clicks on the execute and detail views, and long presses
 * on a row, go to function callbacks that the host registers through setListeners and
 * setLongClickCallback. Each callback receives either the bound task or the row's position, and a
 * callback left null makes its gesture do nothing.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.criticalTask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.library.bean.CriticalOperationTask;

import app.util.RepeatClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class CriticalOperationTaskAdapter extends RecyclerView.Adapter<CriticalOperationTaskAdapter.TaskViewHolder> {
    /**
     * Adapter-owned backing list. setTasks copies into it rather than keeping the caller's list,
     * and getTasks hands out this same instance.
     */
    private final ArrayList<CriticalOperationTask> tasks = new ArrayList<>();

    /**
     * The callbacks are read when a click happens, not when a row is bound, so registering them
     * after rows are shown still takes effect.
     */
    private Function1<? super CriticalOperationTask, Unit> executeTaskListener;
    private Function1<? super CriticalOperationTask, Unit> queryDetailListener;
    private Function1<? super Integer, Unit> longClickCallback;

    public final void setListeners(Function1<? super CriticalOperationTask, Unit> executeTaskListener, Function1<? super CriticalOperationTask, Unit> queryDetailListener) {
        this.executeTaskListener = executeTaskListener;
        this.queryDetailListener = queryDetailListener;
    }

    public final ArrayList<CriticalOperationTask> getTasks() {
        return tasks;
    }

    /**
     * Each bind looks up the views again and installs every click handler again, so a recycled row
     * never keeps handlers tied to the task it showed before. The execute and detail handlers
     * capture the task at bind time.
     */
    @Override
    public void onBindViewHolder(final TaskViewHolder holder, int position) {
        View itemView = holder.itemView;
        final CriticalOperationTask task = tasks.get(position);
        TextView taskNoView = (TextView) itemView.findViewById(ResourceIds.tvTaskOrderNo);
        taskNoView.setText(task.task_no);

        TextView replenisherView = (TextView) itemView.findViewById(ResourceIds.tvReplenishment);
        replenisherView.setText(task.replenisher_name);

        TextView typeView = (TextView) itemView.findViewById(ResourceIds.tvType);
        typeView.setText(itemView.getContext().getString(R.string.critical_operation_shelf_type, task.task_type_name));
        TextView executeViewSelected = (TextView) itemView.findViewById(ResourceIds.tvExecuteTask);
        // The execute view is marked selected for the same two statuses that get the get-task
        // label below, so its selected styling and its text always agree.
        executeViewSelected.setSelected(Intrinsics.areEqual(task.status, "5") || Intrinsics.areEqual(task.status, "15"));
        // Status "5" or "15" shows the get-task action, any other status shows executing
        if (Intrinsics.areEqual(task.status, "5") || Intrinsics.areEqual(task.status, "15")) {
            TextView executeView = (TextView) itemView.findViewById(ResourceIds.tvExecuteTask);
            executeView.setText(itemView.getContext().getString(R.string.replenishment_task_f_get_task));
        } else {
            TextView executeView = (TextView) itemView.findViewById(ResourceIds.tvExecuteTask);
            executeView.setText(itemView.getContext().getString(R.string.replenishment_task_f_executing));
        }
        RepeatClickUtils repeatClickUtils = RepeatClickUtils.INSTANCE;
        TextView executeView = (TextView) itemView.findViewById(ResourceIds.tvExecuteTask);
        repeatClickUtils.setOnRepeatClickAction(executeView, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                execute();
                return Unit.INSTANCE;
            }

            public final void execute() {
                Function1<? super CriticalOperationTask, Unit> listener = CriticalOperationTaskAdapter.this.executeTaskListener;
                if (listener != null) {
                    listener.invoke(task);
                }
            }
        });
        TextView queryDetailView = (TextView) itemView.findViewById(ResourceIds.tvQueryDetail);
        repeatClickUtils.setOnRepeatClickAction(queryDetailView, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                execute();
                return Unit.INSTANCE;
            }

            public final void execute() {
                Function1<? super CriticalOperationTask, Unit> listener = CriticalOperationTaskAdapter.this.queryDetailListener;
                if (listener != null) {
                    listener.invoke(task);
                }
            }
        });
        // When pressed, the long-press handler asks the holder for its current adapter position
        // instead of using the bind-time position, so the position stays right if items shift.
        // RecyclerView reports NO_POSITION (-1) for a row that is being removed. Returning true
        // consumes the press whether or not a callback is set.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                Function1<? super Integer, Unit> longClickCallback = CriticalOperationTaskAdapter.this.longClickCallback;
                if (longClickCallback != null) {
                    longClickCallback.invoke(holder.getAdapterPosition());
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // parent without adding it, since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_critical_operation_task, parent, false);
        return new TaskViewHolder(view);
    }

    /**
     * A null argument just empties the list. Either way the whole list is redrawn; for example,
     * passing three tasks after five leaves getItemCount at 3.
     */
    public final void setTasks(ArrayList<CriticalOperationTask> tasks) {
        this.tasks.clear();
        if (tasks != null) {
            this.tasks.addAll(tasks);
        }
        notifyDataSetChanged();
    }

    public final void setLongClickCallback(Function1<? super Integer, Unit> longClickCallBack) {
        this.longClickCallback = longClickCallBack;
    }

    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public TaskViewHolder(View itemView) {
            super(itemView);
        }
    }
}
