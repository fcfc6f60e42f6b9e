/*
 * Shows a warehouse spinner and the list of move tasks for the selected warehouse, and opens the
 * pages that carry out or show a task. The presenter fills the spinner through
 * setWarehouseWithIndex, each spinner selection asks it for that warehouse's tasks with
 * queryGoodsMovePositionTask, and the result comes back through refreshTaskList. The tasks field
 * and the adapter's display strings are rebuilt together in the same order, so a list position
 * indexes both. Two options-menu toggles are kept in SettingsManager, and one of them also
 * controls the argument passed to the move-down page.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.selectTask;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.MovePositionTask;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.view.GoodsMovePositionHomeView;
import com.telvodor.pda2.transaction.warehouse.goodsMoveStation.downShelfMovePosition.DownShelfMovePositionFragment;
import com.telvodor.pda2.transaction.warehouse.goodsMoveStation.shelfOrtaskDetail.ShelfOrTaskDetailListFragment;

import java.util.ArrayList;
import java.util.List;

import app.prefs.SettingsManager;
import kotlin.Unit;

/**
 * Goods move (module 192): the move tasks of the chosen warehouse. A tap claims the task and
 * shelves it (EXECUTE_TASK), a long press shows its detail (QUERY_DETAIL), the button takes goods
 * down from a position without a task (MOVE_DOWN).
 */
public class GoodsMovePositionHomeFragment extends BaseFragment2<GoodsMovePositionHomePresenter> implements GoodsMovePositionHomeView {

    private Spinner spWarehouse;
    private ListView lvTask;
    /**
     * Holds the task objects in the same order as taskAdapter's strings; the click listeners read
     * tasks.get(position), so the two must only change together, as refreshTaskList does.
     */
    private final ArrayList<MovePositionTask> tasks = new ArrayList<>();
    /**
     * Holds only the display text of each task, built in refreshTaskList.
     */
    private ArrayAdapter<String> taskAdapter;

    @Override
    public int getIdentity() {
        return 192;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_move_position_home;
    }

    @Override
    public String getPresenterKey() {
        return GoodsMovePositionHomePresenter.class.getName();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.goods_move_position_title));
        // Without this call onCreateOptionsMenu is not called for the fragment and the two toggles
        // never appear.
        setHasOptionsMenu(true);
        spWarehouse = view.findViewById(R.id.sp_warehouse);
        lvTask = view.findViewById(R.id.lv_task);
        // The adapter starts empty; rows appear once the presenter calls refreshTaskList.
        taskAdapter = new ArrayAdapter<>(getSelf(), android.R.layout.simple_list_item_1, new ArrayList<>());
        lvTask.setAdapter(taskAdapter);
        lvTask.setOnItemClickListener((parent, v, position, id) -> {
            MovePositionTask task = tasks.get(position);
            // Navigation waits for the presenter to run the callback after claiming the task; the
            // task object captured from this tap is used even if the list is refreshed meanwhile.
            presenter.getTask(task, () -> {
                goFragmentSafe(EXECUTE_TASK, taskArgs(task, true));
                return Unit.INSTANCE;
            });
        });
        lvTask.setOnItemLongClickListener((parent, v, position, id) -> {
            // Returning true consumes the long press, so the tap listener does not also fire and
            // claim the task.
            goFragmentSafe(QUERY_DETAIL, taskArgs(tasks.get(position), false));
            return true;
        });
        ((Button) view.findViewById(R.id.btn_move_down)).setOnClickListener(v -> {
            Bundle args = new Bundle();
            // Spinner.getSelectedItem gives null when the spinner has no items, so the warehouse
            // argument can be null.
            args.putParcelable("warehouse", getSelectWarehouse());
            // The flag is true only when the presenter offers return-order matching and the stored
            // setting is on, so a stored value is ignored while the option is hidden.
            args.putBoolean("checkReturnOrder", presenter.isShowMatchReturnOrder()
                    && SettingsManager.getInstance().getBoolean(MATCH_RETURN_ORDER, false));
            goFragmentSafe(MOVE_DOWN, args);
        });
        presenter.initWithData(getPendingArguments());
    }

    /**
     * Both EXECUTE_TASK and QUERY_DETAIL receive the same three keys; only isExecuteTask differs,
     * true for a tap and false for a long press.
     */
    private Bundle taskArgs(MovePositionTask task, boolean execute) {
        Bundle args = new Bundle();
        args.putInt("taskId", task.task_id);
        args.putParcelable("warehouse", getSelectWarehouse());
        args.putBoolean("isExecuteTask", execute);
        return args;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The checked state is read from the settings each time the menu is built, so it shows the
        // last stored choice.
        menu.add(Menu.NONE, 1, Menu.NONE, "清空空货位").setCheckable(true)
                .setChecked(SettingsManager.getInstance().getBoolean(CLEAR_EMPTY_POSITION, false));
        // Item 2 is offered under the same presenter condition that gates the checkReturnOrder
        // argument.
        if (presenter.isShowMatchReturnOrder()) {
            menu.add(Menu.NONE, 2, Menu.NONE, "匹配退货单").setCheckable(true)
                    .setChecked(SettingsManager.getInstance().getBoolean(MATCH_RETURN_ORDER, false));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1 || item.getItemId() == 2) {
            // Android does not toggle checkable items by itself, so the state is flipped here and
            // then stored under the key chosen by the item id.
            item.setChecked(!item.isChecked());
            SettingsManager.getInstance().putBoolean(item.getItemId() == 1 ? CLEAR_EMPTY_POSITION : MATCH_RETURN_ORDER, item.isChecked());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public MVPFragmentView getPage(int page) {
        switch (page) {
            case EXECUTE_TASK:
            case QUERY_DETAIL:
                // The same page class serves both cases; the isExecuteTask argument tells them
                // apart.
                return new ShelfOrTaskDetailListFragment();
            case MOVE_DOWN:
                return new DownShelfMovePositionFragment();
            default:
                return super.getPage(page);
        }
    }

    @Override
    public void refreshTaskList(ArrayList<MovePositionTask> movePositionTaskList) {
        // Clearing first means a null list leaves the page with no tasks.
        tasks.clear();
        if (movePositionTaskList != null) {
            tasks.addAll(movePositionTaskList);
        }
        taskAdapter.clear();
        for (MovePositionTask task : tasks) {
            // Null text fields become empty strings, so "null" never shows; e.g. task_id 12, no
            // barcode, goods_num 3 gives "12    货品数: 3" followed by the creator and creation time.
            taskAdapter.add(task.task_id + "  " + (task.barcode == null ? "" : task.barcode) + "  货品数: " + task.goods_num
                    + "  " + (task.creator_name == null ? "" : task.creator_name) + "  " + (task.created == null ? "" : task.created));
        }
    }

    @Override
    public void setWarehouseWithIndex(List<? extends Warehouse> warehouses, int index) {
        // The warehouses are copied into a new list; the spinner shows each Warehouse's toString
        // text.
        spWarehouse.setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_spinner_dropdown_item, new ArrayList<Warehouse>(warehouses)));
        // A negative index leaves the spinner's default selection in place.
        if (index >= 0) {
            spWarehouse.setSelection(index);
        }
        spWarehouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection reruns the task query, and the presenter reads the warehouse
                // back through getSelectWarehouse.
                presenter.queryGoodsMovePositionTask();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public Warehouse getSelectWarehouse() {
        // Gives null when the spinner has no selection.
        return (Warehouse) spWarehouse.getSelectedItem();
    }
}
