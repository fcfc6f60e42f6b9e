/*
 * Shows the critical-operation task list for one warehouse and passes user actions to
 * CriticalOperationTaskPresenter, which answers through the CriticalOperationTaskView methods
 * implemented here (refreshList, setWarehouse, setStrategy, getTaskFinish). A click on a task with
 * status 5 or 15 first asks the presenter to claim it, and the claim callback then calls
 * getTaskFinish; any other task goes straight to getTaskFinish. Navigation uses page codes that
 * getPage resolves: 257 for an up-shelf task and 256 for any other type. Views are looked up
 * through findCachedView, and that cache is emptied in onDestroyView.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.criticalTask;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.CriticalOperationTask;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.view.CriticalOperationTaskView;
import com.telvodor.pda2.transaction.warehouse.criticalOperation.downShelf.CriticalOperationDownShelfFragment;
import com.telvodor.pda2.transaction.warehouse.criticalOperation.upShelf.CriticalOperationUpShelfFragment;
import com.telvodor.pda2.ui.widget.HCNextOptionView;

import app.util.RepeatClickUtils;
import app.log.FileLogger;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CriticalOperationTaskFragment extends BaseFragment2<CriticalOperationTaskPresenter> implements CriticalOperationTaskView, View.OnClickListener {
    /**
     * The selected warehouse, set only through setWarehouse. It is copied into the navigation
     * bundles built here and must be non-null before a task can be created.
     */
    private Warehouse warehouse;
    /**
     * Maps view ids to found views. It is created on the first lookup and cleared when the view is
     * destroyed.
     */
    private HashMap viewCache;
    /**
     * The adapter is built on first access through getTaskAdapter, so all callers share one
     * instance.
     */
    private final Lazy<CriticalOperationTaskAdapter> adapter = LazyKt.lazy(TaskAdapterInitializer.INSTANCE);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_critical_operation_task;
    }

    @Override
    public int getIdentity() {
        return 197;
    }

    @Override
    public void initViews(View rootView, Bundle state) {
        setTitle(getString(R.string.critical_operation_title));
        initView();
        // With a null bundle, the presenter takes the warehouse from its repository, pushes it
        // back through setWarehouse and queries the strategy.
        presenter.initWithData(null);
    }


    private void initView() {
        RecyclerView rv = (RecyclerView) findCachedView(ResourceIds.taskRecyclerView);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(getTaskAdapter());
        // Adds 8dp of space under each row and above the first row.
        rv.addItemDecoration(new TaskItemDecoration());
        Function1<CriticalOperationTask, Unit> taskClickListener = new Function1<CriticalOperationTask, Unit>() {
            @Override
            public Unit invoke(CriticalOperationTask criticalOperationTask) {
                handleClick(criticalOperationTask);
                return Unit.INSTANCE;
            }

            /**
             * 处理点击事件
             */
            private void handleClick(@NonNull CriticalOperationTask task) {
                // Status 5 or 15 needs a claim request first, and GetTaskCallback then calls
                // getTaskFinish with the same task. Any other status, including null, opens the
                // task directly.
                if (TextUtils.equals(task.status, "5") || TextUtils.equals(task.status, "15")) {
                    presenter.getTask(task);
                } else {
                    getTaskFinish(task);
                }
            }
        };
        Function1<CriticalOperationTask, Unit> taskLongClickListener = new Function1<CriticalOperationTask, Unit>() {
            @Override
            public Unit invoke(CriticalOperationTask criticalOperationTask) {
                handleLongClick(criticalOperationTask);
                return Unit.INSTANCE;
            }

            private void handleLongClick(@NonNull CriticalOperationTask task) {
                // A long press opens the task without executing it (isExecuteTask false). A
                // task_type_name of 上架 goes to page 257 and anything else goes to 256.
                if ("上架".equals(task.task_type_name)) {
                    goFragmentSafe(257, BundleKt.bundleOf(TuplesKt.to("taskId", task.task_id), TuplesKt.to("isExecuteTask", false), TuplesKt.to("warehouse", warehouse)));
                } else {
                    goFragmentSafe(256, BundleKt.bundleOf(TuplesKt.to("taskId", task.task_id), TuplesKt.to("isExecuteTask", false), TuplesKt.to("warehouse", warehouse)));
                }
            }
        };
        getTaskAdapter().setListeners(taskClickListener, taskLongClickListener);


        // Registered with the adapter as its long-click callback. It receives a row index and asks
        // for confirmation before deleting.
        Function1<Integer, Unit> deleteCallback = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer index) {
                handleDelete(index);
                return Unit.INSTANCE;
            }

            private void handleDelete(int index) {
                CriticalOperationTaskFragment fragment = CriticalOperationTaskFragment.this;
                FragmentActivity activity = fragment.getActivity();
                // The index must be inside the adapter's current list, because get throws
                // otherwise.
                CriticalOperationTask task = getTaskAdapter().getTasks().get(index);
                AlertDialog dialog = null;
                if (activity != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String message = "是否删除？";
                    if (message.length() != 0) {
                        builder.setMessage(message);
                    }
                    builder.setNegativeButton(R.string.p_cancel, null);
                    builder.setPositiveButton(R.string.p_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The task was read when the dialog was opened.
                            presenter.deleteTask(task.task_id, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    // Runs only from DeleteTaskCallback after a successful reply.
                                    // It removes the task by object rather than by index and then
                                    // redraws the whole list.
                                    getTaskAdapter().getTasks().remove(task);
                                    getTaskAdapter().notifyDataSetChanged();
                                    return Unit.INSTANCE;
                                }
                            });
                            // alertDialog is the fragment field set at the end of handleDelete. It
                            // is null when the dialog could not be shown.
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                        }
                    });
                    // builder.show creates and displays the dialog. A null result is logged the
                    // same way as a missing activity.
                    AlertDialog shownDialog = builder.show();
                    if (shownDialog != null) {
                        dialog = shownDialog;
                    } else {
                        FileLogger.logInfo("Fragment.alertDialog 的activity为null");
                    }
                } else {
                    FileLogger.logInfo("Fragment.alertDialog 的activity为null");
                }
                // Stores the shown dialog, or null when there was no activity, so the OK handler
                // can dismiss it.
                fragment.alertDialog = dialog;
            }
        };

        getTaskAdapter().setLongClickCallback(deleteCallback);
        // 按钮点击事件
        RepeatClickUtils.INSTANCE.setOnRepeatClickListener(((HCNextOptionView) findCachedView(ResourceIds.selectWarehouseView)), this);
        // Both buttons route through RepeatClickUtils to this fragment's onClick.
        RepeatClickUtils.INSTANCE.setOnRepeatClickListener(((TextView) findCachedView(ResourceIds.tvStartReplenishment)), this);
    }


    @Override
    public void getTaskFinish(@NonNull CriticalOperationTask task) {
        if ("上架".equals(task.task_type_name)) {
            goFragmentSafe(257, BundleKt.bundleOf(TuplesKt.to("taskId", task.task_id), TuplesKt.to("isExecuteTask", true), TuplesKt.to("warehouse", warehouse)));
        } else {
            goFragmentSafe(256, BundleKt.bundleOf(TuplesKt.to("taskId", task.task_id), TuplesKt.to("isExecuteTask", true), TuplesKt.to("warehouse", warehouse)));
        }
    }

    @Override
    public void onClick(View v) {
        // Boxing the id lets a null view pass through both branches without doing anything.
        Integer id = v != null ? v.getId() : null;
        if (id == null || id != R.id.selectWarehouseView) {
            if (id != null && id == R.id.tvStartReplenishment) {
                // Refuses to create a task until a warehouse has been set through setWarehouse.
                if (warehouse == null) {
                    toast(getString(R.string.warehouse_f_select_warehouse_please));
                    return;
                }
                presenter.createTask();
            }
        } else {
            // No dialog is shown when the presenter returns null, for example when it has no
            // repository.
            List<Warehouse> warehouses = presenter.getWarehouseList();
            if (warehouses != null) {
                popSelectDialog(warehouses, getString(R.string.warehouse_f_select_warehouse));
            }
        }
    }


    @Override
    public void refreshList(ArrayList<CriticalOperationTask> tasks) {
        // Replaces the adapter's tasks with the list from TaskListCallback, which may be null.
        getTaskAdapter().setTasks(tasks);
    }

    @Override
    public void setStrategy(@NonNull String strategyName) {
        TextView tvStrategy = (TextView) findCachedView(ResourceIds.tvStrategy);
        tvStrategy.setText(strategyName);
    }

    @Override
    public void setWarehouse(Warehouse warehouse) {
        this.warehouse = warehouse;

        // A null warehouse clears the field but leaves the option label unchanged.
        if (warehouse != null) {
            ((HCNextOptionView) findCachedView(ResourceIds.selectWarehouseView)).setOptionNum(warehouse.name);
        }
    }

    @Override
    public String getPresenterKey() {
        return CriticalOperationTaskPresenter.class.getName();
    }


    /**
     * 根据 which 来确定跳转到哪个 Fragment
     */
    @Override
    public MVPFragmentView getPage(int which) {
        // These are the codes used by getTaskFinish, the long-click handler and
        // CreateTaskCallback: 257 opens the up-shelf page and 256 the down-shelf page. Other codes
        // go to the base class.
        switch (which) {
            case 257:
                return new CriticalOperationUpShelfFragment();
            case 256:
                return new CriticalOperationDownShelfFragment();
            default:
                return super.getPage(which);
        }
    }

    private CriticalOperationTaskAdapter getTaskAdapter() {
        return adapter.getValue();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns the view for an id and searches the root view only on a miss. It returns null,
     * without caching, while there is no root view. A null from findViewById is stored, but a
     * stored null counts as a miss, so the next call searches again.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(viewId);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(viewId);
            this.viewCache.put(viewId, cachedView);
        }

        return cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super drops references to the old view hierarchy, so views of a recreated
        // layout are looked up fresh.
        this.clearViewCache();
    }


    /**
     * Factory handed to LazyKt.lazy, which builds the single adapter on first access.
     */
    private static final class TaskAdapterInitializer extends Lambda<CriticalOperationTaskAdapter> implements Function0<CriticalOperationTaskAdapter> {
        public static final TaskAdapterInitializer INSTANCE = new TaskAdapterInitializer();

        @NonNull
        @Override
        public final CriticalOperationTaskAdapter invoke() {
            return new CriticalOperationTaskAdapter();
        }

        TaskAdapterInitializer() {
            // Arity 0 matches Function0.
            super(0);
        }
    }
}
