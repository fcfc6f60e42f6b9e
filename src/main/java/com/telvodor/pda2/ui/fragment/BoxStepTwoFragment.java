/*
 * Drives the put-away or transfer-in step of a box allocation, picking the mode from the
 * allocation's step number passed in under "info". Scans, position searches, checkbox toggles and
 * menu actions are forwarded to the presenter as numbered action codes. The presenter answers
 * through initialValue, setText, refreshList, reset and popDialog. The shared dialog field holds
 * the dialog that is open; while it is showing, incoming barcode scans are ignored. The step
 * dialog can switch between put-away and transfer-in in place: it clears the list and runs the
 * mode setup again for the new step.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.adapter.BoxAllocationAdapter;
import com.telvodor.pda2.library.bean.Allocation;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;

import app.util.EventBus;
import app.util.text.SimpleTextWatcher;
import app.util.text.StringUtils;

import java.util.List;

public class BoxStepTwoFragment extends BaseFragment {
    @BindView(R.id.position_panel)
    RelativeLayout position_panel;
    @BindView(R.id.position2)
    EditText mPosition;  // 货位号
    @BindView(R.id.search2)
    Button mSearchBt; // 搜索按钮
    @BindView(R.id.scan_type)
    Button mScanType;

    @BindView(R.id.list_view)
    ListView mListView; // 商品列表
    @BindView(R.id.use_stock)
    CheckBox mUseStock;

    Allocation allocation;

    private BoxAllocationAdapter adapter;
    /**
     * True in transfer-in mode, where a position must be entered before goods can be scanned.
     */
    private boolean transferIn = false;

    /**
     * Bit mask of the three options in the per-goods dialog: 1 deletes the position when stock is
     * empty, 2 sets it as the default position and 4 exchanges the default position.
     */
    private int flagBits = 0;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        allocation = getExtraArgs().getParcelable("info");

        // Steps 1 and 2 give put-away mode and step 3 or above gives transfer-in; for example,
        // step 3 makes transferIn true.
        transferIn = allocation.step > 2;

        if (transferIn) {
            setTitle(getString(R.string.transfer_f_transfer_in));
            presenter.onClick(0, getString(R.string.transfer_f_transfer_in));
        } else {
            setTitle(getString(R.string.transfer_f_transfer_put));
            mPosition.setVisibility(View.GONE);
            mSearchBt.setVisibility(View.GONE);
            presenter.onClick(0, getString(R.string.transfer_f_transfer_put));
        }

        // The text is set before the watcher below is added, so the initial position is not pushed
        // to the presenter as an edit.
        mPosition.setText(allocation.currentPosition);
        mSearchBt.setOnClickListener(v -> onSearchClicked(v));

        mPosition.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit of the position field, typing included, is passed to the presenter as
                // the raw Editable.
                presenter.initWithValue(mPosition.getText());
            }
        });

        position_panel.setOnClickListener(view12 -> onPositionPanelClicked(view12));

        if (transferIn) {
            mUseStock.setText(getString(R.string.transfer_f_transfer_in_all_num));
        } else {
            mUseStock.setText(getString(R.string.transfer_f_transfer_out_all_num));
        }
        mScanType.setOnClickListener(v -> onScanTypeClicked(v));
        mUseStock.setOnCheckedChangeListener((compoundButton, isChecked) -> onUseStockCheckedChanged(compoundButton, isChecked));

        // The adapter used by refreshList and reset exists only after initialValue has run, so
        // those calls depend on the presenter answering this one first.
        presenter.initWithValue(allocation);
    }

    private void onPositionPanelClicked(View view) {
        // 取消键盘焦点
        hideKeyboard();
        mPosition.clearFocus();
    }

    private void onSearchClicked(View view) {
        presenter.onClick(20, mPosition.getText());
    }

    private void onScanTypeClicked(View view) {
        // Flips the label by its length. A label longer than three characters becomes the
        // scan-goods text, and any other becomes the scan-position text.
        mScanType.setText(mScanType.getText().length() > 3? getString(R.string.p_scan_goods) : getString(R.string.transfer_f_scan_position));
    }

    private void onUseStockCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        presenter.onClick(30, isChecked);
    }

    @Override
    public void initialValue(Object... args) {

        // The first argument must be the List<Goods> shown by the list; the adapter is built
        // around that list.
        adapter = new BoxAllocationAdapter((List<Goods>) args[0]);
        mListView.setAdapter(adapter);
    }

    @Override
    public void setText(int action, String text) {
        // Action 20 fills in a chosen or scanned position, then switches the scan label to goods.
        // Clearing focus makes the next scan count as goods rather than as a position.
        if (action == 20) {
            mPosition.setText(text);
            mScanType.setText(getString(R.string.p_scan_goods));
            mPosition.clearFocus();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_submit, menu);
        // Item 112 opens manual barcode entry and item 110 asks the presenter to complete the
        // order; both sit in the overflow menu.
        menu.add(Menu.NONE, 112, Menu.NONE, getString(R.string.barcode_f_input_barcode)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, 110, Menu.NONE, getString(R.string.order_status_completed)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                // Action 8 submits, passing the current position text, which may be empty in
                // put-away mode.
                presenter.onClick(8, mPosition.getText().toString());
                return true;
            case 112:
                if (transferIn) {
                    // In transfer-in mode, manual barcode entry is blocked until a position is
                    // filled in, the same rule onEvent applies to scans.
                    if (StringUtils.isEmpty(mPosition.getText().toString())) {
                        toast(getString(R.string.box_step_f_select_position_please));
                        return true;
                    }
                }

                showBarcodeInputDialog();
                return true;
            case 110:
                presenter.onClick(36, null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView limits scan events to while the view
        // exists.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // 如果有dialog在显示则不处理
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        //焦点在输入框
        if (mPosition.hasFocus()) {
            // A scan while the position field has focus is taken as a position number, not as
            // goods.
            setText(20, event.barcode);
        } else {
            if (StringUtils.isEmpty(mPosition.getText().toString()) && transferIn) {
                toast(getString(R.string.box_step_f_select_position_please));
                return;
            }
            //焦点不在输入框

            if (!StringUtils.isEmpty(event.barcode)) {
                // Action 1 hands a goods barcode to the presenter; empty barcodes are skipped.
                presenter.onClick(1, event.barcode);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed and only warns. Leaving happens only through the forced-exit
        // button, and dismissing the dialog clears the dialog field so scans are handled again.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.p_notice))
                .setMessage(getString(R.string.p_please_submit_first_then_exit))
                .setNegativeButton(getString(R.string.p_forced_exit), (dialogInterface, which) -> onForceExit(dialogInterface, which))
                .setPositiveButton(getString(R.string.p_i_know), null)
                .setOnDismissListener(dialogInterface -> onBackDialogDismissed(dialogInterface))
                .create();
        dialog.show();
        return true;
    }

    @Override
    public BaseFragment findPage(int page) {
        // Returns a new SortingOrderListFragment whatever page number is asked for.
        return new SortingOrderListFragment();
    }

    @Override
    public int getIndentity() {
        return 115;
    }

    @Override
    public void refreshList(Object data) {
        hideKeyboard();
        adapter.notifyDataSetChanged();
        if (data != null) {
            // indexOf gives -1 when the item is not in the list. The selection index is then still
            // set to -1, but no row is checked.
            int index = adapter.getItems().indexOf(data);
            adapter.setSelectedIndex(index);
            if (index >= 0) {
                mListView.setItemChecked(index, true);
            }
            mListView.smoothScrollToPosition(index);
        }
    }

    @Override
    public void reset() {
        // Clears the adapter's own item list in place, so the list object given in initialValue is
        // emptied as well.
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void popDialog(int action, final Object data) {
        switch (action) {
            case 20: {
                final String[] positions = (String[]) data;
                // This picker is not stored in dialog, so onEvent still handles scans while it is
                // open.
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.position_f_title_select_position))
                        .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, positions),
                                (dialogInterface, which) -> onPositionItemSelected(positions, dialogInterface, which))
                        .show();
                break;
            }
            case 19: {
                final List<Position> positionList = (List<Position>) data;
                // Case 19 lists empty positions; picking one fills it in through setText(20) just
                // as a scan would.
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.p_title_current_empty_position))
                        .setAdapter(new ArrayAdapter<Position>(getActivity(), android.R.layout.simple_list_item_1, positionList),
                                (dialogInterface, which) -> onPositionPicked(positionList, dialogInterface, which))
                        .setOnDismissListener(dialogInterface -> onWarnDismissed(dialogInterface))
                        .create();
                dialog.show();
                break;
            }
            case 39: {
                Allocation allocation = (Allocation) data;
                String msg, btnYesTxt, btnNeuTxt;
                // Step 1 means a transfer-out just finished. The positive button always leads to
                // transfer-out (step 1) and the neutral one to transfer-in (step 3), so only the
                // labels and message change per step.
                if (allocation.step == 1) {
                    msg = getString(R.string.transfer_f_transfer_out_success_and_select_next_step);
                    btnYesTxt = getString(R.string.transfer_f_continue_transfer_out);
                    btnNeuTxt = getString(R.string.transfer_f_go_transfer_in);
                } else {
                    msg = getString(R.string.transfer_f_transfer_in_success_and_select_next_step);
                    btnYesTxt = getString(R.string.transfer_f_go_transfer_out);
                    btnNeuTxt = getString(R.string.transfer_f_continue_transfer_in);
                }

                dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(msg)
                        .setPositiveButton(btnYesTxt, (dialogInterface, which) -> onContinueTransferOut(dialogInterface, which))
                        .setNeutralButton(btnNeuTxt, (dialogInterface, which) -> onContinueTransferIn(dialogInterface, which))
                        .setNegativeButton(getString(R.string.p_back), (dialogInterface, which) -> onExitClicked(dialogInterface, which))
                        .setCancelable(false)
                        .setOnDismissListener(dialogInterface -> onNextStepDialogDismissed(dialogInterface))
                        .create();
                dialog.show();
                break;
            }
            case 9: {
                final int position = (Integer) data;
                // 如果为负数，改成删除货位商品
                if (position < 0) {
                    dialog = new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.p_delete_this_message))
                            .setPositiveButton(getString(R.string.p_ok), (dialog1, which) -> onDeleteConfirmed(-position - 1, dialog1, which))
                            .setNegativeButton(getString(R.string.p_cancel), null)
                            .setOnDismissListener(dialog12 -> onSelectDismissed(dialog12))
                            .create();
                    dialog.show();
                    return;
                }
                String[] options = {getString(R.string.setting_f_delete_position_when_stock_num_empty),
                        getString(R.string.setting_f_set_default_position),
                        getString(R.string.setting_f_exchange_default_position)};
                Goods goods = adapter.getItemAt(position);
                boolean[] checked = {goods.is_delete_stock == 1, goods.is_set_default == 1, goods.is_exchange_default == 1};
                // 每个选项对应 flagBits 中的一位
                flagBits = (checked[0] ? 1 : 0) + (checked[1] ? 2 : 0) + (checked[2] ? 4 : 0);
                dialog = new AlertDialog.Builder(getActivity())
                        .setMultiChoiceItems(options, checked, (dialog1, which, isChecked) -> onOptionToggled(dialog1, which, isChecked))
                        .setPositiveButton(getString(R.string.p_ok), (dialog1, which) -> onOptionsConfirmed(position, dialog1, which))
                        .setNegativeButton(getString(R.string.p_cancel), null)
                        .setOnDismissListener(dialog12 -> onOptionsDialogDismissed(dialog12))
                        .create();
                dialog.show();
                break;
            }
            default:
                super.popDialog(action, data);
                break;
        }
    }

    private void onDeleteConfirmed(int position, DialogInterface dialog1, int which) {
        // Removes the row from the adapter only; the presenter is not told.
        adapter.removeItem(position);
    }

    private void onOptionToggled(DialogInterface dialog1, int which, boolean isChecked) {
        // The bit is the option index shifted: option 0 is 1, option 1 is 2 and option 2 is 4.
        // Adding or subtracting it works because Android reports each toggle against the current
        // checked state.
        int bit = 1 << which;
        if (isChecked) {
            flagBits += bit;
        } else {
            flagBits -= bit;
        }
    }

    private void onOptionsConfirmed(int position, DialogInterface dialog1, int which) {
        // Packs row and flags into one int as position * 10 + flagBits. flagBits is at most 7, so
        // it fits in the last decimal digit; for example, row 4 with flags 5 sends 45.
        presenter.onItemClick(30, position * 10 + flagBits);
    }

    private void onSelectDismissed(DialogInterface dialog12) {
        dialog = null;
    }

    private void onOptionsDialogDismissed(DialogInterface dialog12) {
        dialog = null;
    }

    private void onBackDialogDismissed(DialogInterface dialogInterface) {
        dialog = null;
    }

    private void onForceExit(DialogInterface dialog, int which) {
        // Pops this fragment at once without submitting.
        getFragmentManager().popBackStackImmediate();
    }

    private void onPositionItemSelected(String[] positions, DialogInterface dialog, int which) {
        setText(20, positions[which]);
    }

    private void onWarnDismissed(DialogInterface dialogInterface) {
        dialog = null;
    }

    private void onPositionPicked(List<Position> positionList, DialogInterface dialog, int which) {
        setText(20, positionList.get(which).position_no);
    }

    private void onContinueTransferOut(DialogInterface dialog, int which) {
        onStepSelected(1);
    }

    private void onContinueTransferIn(DialogInterface dialog, int which) {
        onStepSelected(3);
    }

    private void onExitClicked(DialogInterface dialog, int which) {
        endSelf();
    }

    private void onNextStepDialogDismissed(DialogInterface dialogInterface) {
        dialog = null;
    }

    private void onStepSelected(int step) {
        switch (step) {
            // In put-away mode the setup is not run again; only the list is cleared and the step
            // set to 1. Coming from transfer-in, the mode is switched back.
            case 1:
                reset();
                allocation.step = 1;
                if (transferIn) {
                    configureStep(allocation);
                }
                break;
            case 3:
                reset();
                allocation.step = 3;
                configureStep(allocation);
                break;
        }
    }

    /**
     * This repeats the mode setup from initViews for a new step. As in initViews, the put-away
     * branch hides the position field and the search button.
     */
    private void configureStep(Allocation allocation) {

        // Recomputes the mode from the new step: 1 gives put-away and 3 gives transfer-in.
        transferIn = allocation.step > 2;

        if (transferIn) {
            setTitle(getString(R.string.transfer_f_transfer_in));
            presenter.onClick(0, getString(R.string.transfer_f_transfer_in));
            mPosition.setVisibility(View.VISIBLE);
            mSearchBt.setVisibility(View.VISIBLE);
        } else {
            setTitle(getString(R.string.transfer_f_transfer_put));
            mPosition.setVisibility(View.GONE);
            mSearchBt.setVisibility(View.GONE);
            presenter.onClick(0, getString(R.string.transfer_f_transfer_put));
        }

        if (transferIn) {
            mUseStock.setText(getString(R.string.transfer_f_transfer_in_all_num));
        } else {
            mUseStock.setText(getString(R.string.transfer_f_transfer_out_all_num));
        }
        // Replaces the listeners set in initViews with ones that do the same thing.
        mScanType.setOnClickListener(v -> updateScanTypeLabel(v));
        mUseStock.setOnCheckedChangeListener((compoundButton, isChecked) -> onUseStockToggled(compoundButton, isChecked));

        presenter.initWithValue(allocation);
    }

    private void onUseStockToggled(CompoundButton compoundButton, boolean isChecked) {
        presenter.onClick(30, isChecked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_two;
    }

    private void updateScanTypeLabel(View view) {
        mScanType.setText(mScanType.getText().length() > 3? getString(R.string.p_scan_goods) : getString(R.string.transfer_f_scan_position));
    }

}
