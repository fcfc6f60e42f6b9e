/*
 * Shows the goods list for one stock transfer and passes user input and scanner events to the
 * presenter. The transfer runs in one of two directions, transfer in or transfer out, and the
 * Allocation passed in the arguments chooses it. The presenter answers through initialValue,
 * refreshList, reset, setText and popDialog. initialValue must run first, because it creates the
 * adapter that the other callbacks use. Several dialogs are stored in the inherited dialog field,
 * and their dismiss listeners clear it so that onEvent accepts scans again.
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
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.AllocationAdapter;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.library.bean.Allocation;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;

import app.util.EventBus;
import app.util.text.SimpleTextWatcher;
import app.util.text.StringUtils;

import java.util.List;

public class StepTwoFragment extends BaseFragment
{
    @BindView(R.id.position2)
    EditText mPosition;
    @BindView(R.id.search2)
    Button mSearchBt;
    @BindView(R.id.scan_type)
    Button mScanType;
    @BindView(R.id.list_view)
    RecyclerView mListView;

    @BindView(R.id.use_stock)
    CheckBox mUseStock;
    @BindView(R.id.position_panel)
    RelativeLayout position_panel;

    private AllocationAdapter goodsAdapter;

    Allocation allocation;
    /**
     * Seeded from the item's flags when the options dialog opens and updated on each toggle, so
     * the OK button can read the checked state without querying the dialog; it stays within 0 to
     * 7.
     */
    private int optionFlags = 0;
    private boolean transferIn = false; // 入架为true，出架为false
    /**
     * When false, initViews and onStepSelected focus the position field, so the first scan is
     * routed to it by onEvent.
     */
    private boolean scanGoods = true;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_step_two2;
    }

    @Override
    public int getIndentity()
    {
        return 39;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState)
    {
        // The arguments must carry an Allocation under "info", since its step is read right after.
        allocation = getExtraArgs().getParcelable("info");
        scanGoods = getExtraArgs().getBoolean("isScanGoods");
        // Step 3 gives transfer in and step 1 gives transfer out; applyStep repeats the same rule.
        transferIn = allocation.step > 2;
        if (transferIn)
            setTitle(getString(R.string.transfer_f_transfer_in));
        else
            setTitle(getString(R.string.transfer_f_transfer_put));

        if (!scanGoods)
        {
            mPosition.setFocusable(true);
            mPosition.requestFocus();
        }

        // The text is set before the watcher below is attached, so this first value does not call
        // presenter.initWithValue(text); the presenter gets the whole Allocation at the end of
        // this method instead.
        mPosition.setText(allocation.currentPosition);

        mSearchBt.setOnClickListener(this::onSearchClick);

        mPosition.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Every edit, including setText calls made by scans and picker dialogs, passes the
                // current text back to the presenter.
                presenter.initWithValue(mPosition.getText());
            }
        });

        if (transferIn)
        {
            mUseStock.setText(getString(R.string.transfer_f_transfer_in_all_num));
        } else
        {
            mUseStock.setText(getString(R.string.transfer_f_transfer_out_all_num));
        }

        mScanType.setOnClickListener(this::onScanTypeClick);

        mUseStock.setOnCheckedChangeListener(this::onUseStockChanged);

        // The list callbacks below rely on initialValue having created goodsAdapter after this.
        presenter.initWithValue(allocation);
    }

    @Override
    public void initialValue(Object... values)
    {
        // values[0] is the goods list and values[1] a Boolean; the casts throw ClassCastException
        // if the presenter passes other types.
        List<Goods> goodsList = (List<Goods>) values[0];
        goodsAdapter = new AllocationAdapter(goodsList);
        goodsAdapter.setOnItemClickListener(this::onItemClick);
        goodsAdapter.setOnItemLongClickListener(this::onItemLongClick);
        position_panel.setOnClickListener(this::onPositionPanelClick);

        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setAdapter(goodsAdapter);

        boolean isShowUseStock = (boolean) values[1];
        mUseStock.setVisibility(isShowUseStock ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshList(Object position_map)
    {
        hideKeyboard();
        goodsAdapter.notifyDataSetChanged();

        // indexOf matches with equals, so an item missing from the list gives -1, which is passed
        // unchanged to the adapter and the scroll; null only redraws without changing the
        // selection.
        if (position_map != null)
        {
            int index = goodsAdapter.getGoodsList().indexOf(position_map);
            goodsAdapter.setSelectedPosition(index);

            mListView.smoothScrollToPosition(index);
        }
    }

    @Override
    public void reset()
    {
        // Empties whatever list getGoodsList returns in place, so any other holder of that same
        // list object sees it empty too.
        goodsAdapter.getGoodsList().clear();
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setText(int what, String msg)
    {
        switch (what)
        {
            // Code 20 is used by the presenter and by both picker dialogs in popDialog. Setting
            // the text fires the watcher, so the presenter receives the new position, and clearing
            // focus sends later scans down the goods path in onEvent.
            case 20:
                mPosition.setText(msg);
                mScanType.setText(getString(R.string.p_scan_goods));
                mPosition.clearFocus();
                break;
        }
    }

    @Override
    public BaseFragment findPage(int page)
    {
        // Returns the same page type whatever page number is asked for.
        return new SortingOrderListFragment();
    }

    @Override
    public boolean onBackPressed()
    {
        // Back is always consumed; the only way out from here is the forced-exit button, which
        // pops the back stack.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.p_notice))
                .setMessage(getString(R.string.p_please_submit_first_then_exit))
                .setNegativeButton(getString(R.string.p_forced_exit), this::onForceExitConfirmed)
                .setPositiveButton(getString(R.string.p_i_know), null)
                .setOnDismissListener(this::onBackDialogDismiss)
                .create();
        dialog.show();
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_submit, menu);
        // Numeric item ids 112, 110 and 111 are matched in onOptionsItemSelected; 111 is added
        // only if transferIn is true when the menu is built.
        menu.add(0, 112, 0, getString(R.string.barcode_f_input_barcode_please)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, 110, 0, getString(R.string.p_already_complete)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);

        if (transferIn)
        {
            menu.add(0, 111, 0, getString(R.string.step_transfer_f_zero_stock_num_position)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The result of super is ignored, and every item, known or not, reports as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            case R.id.action_done:
                presenter.onClick(8, null);
                return true;
            case 110:
                presenter.onClick(36, null);
                return true;
            case 112:
                showBarcodeInputDialog();
                return true;
            case 111:
                presenter.onClick(19, null);
                return true;
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView so that barcode events stop once the view is
        // gone.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(BarcodeEvent event)
    {
        // Scans are dropped while a stored dialog is showing. With the position field focused, the
        // barcode goes to code 20 even when blank; otherwise a blank barcode is ignored.
        if (dialog != null && dialog.isShowing()) return;
        if (mPosition.hasFocus())
            presenter.onClick(20, event.barcode);
        else
        {
            if (!StringUtils.isBlank(event.barcode))
                presenter.onClick(1, event.barcode);
        }
    }

    @Override
    public void popDialog(int what, Object params)
    {
        switch (what)
        {
            case 20:
                // The choice goes through setText(20, ...), so it acts like a typed or scanned
                // position; this picker is not stored in dialog, so scans are still accepted while
                // it is open.
                final String[] allValue = (String[]) params;
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.position_f_title_select_position))
                        .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, allValue),
                                (dialog, which) -> setText(20, allValue[which])
                        ).show();
                break;
            case 19:
                // ArrayAdapter shows each Position through its toString, while the selection uses
                // its position_no.
                final List<Position> positionList = (List<Position>) params;
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.p_title_current_empty_position))
                        .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, positionList),
                                (dialog, which) -> setText(20, positionList.get(which).position_no)
                        )
                        .setOnDismissListener(this::onCurrentEmptyDismiss)
                        .create();
                dialog.show();
                break;
            case 39:
                String message;
                String nextStep;
                String currentStep;

                // Step 1 means the finished step was an out step, and any other step counts as in.
                // In both cases the positive button selects step 1 and the neutral button selects
                // step 3, and setCancelable(false) means only a button closes the dialog.
                if (((Allocation) params).step == 1)
                {
                    message = getString(R.string.transfer_f_transfer_out_success_and_select_next_step);
                    nextStep = getString(R.string.transfer_f_continue_transfer_out);
                    currentStep = getString(R.string.transfer_f_go_transfer_in);
                } else
                {
                    message = getString(R.string.transfer_f_transfer_in_success_and_select_next_step);
                    nextStep = getString(R.string.transfer_f_go_transfer_out);
                    currentStep = getString(R.string.transfer_f_continue_transfer_in);
                }

                dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(message)
                        .setPositiveButton(nextStep, this::onNextStepClick)
                        .setNeutralButton(currentStep, this::onContinueStepClick)
                        .setNegativeButton(getString(R.string.p_back), this::exitFragment)
                        .setCancelable(false)
                        .setOnDismissListener(this::onResultDialogDismiss)
                        .create();
                dialog.show();
                break;
            case 9:
                int indexOrPosition = (int) params;
                // a negative value asks to delete the item at index (-value - 1)
                if (indexOrPosition < 0)
                {
                    // For example, -1 selects index 0 and -3 selects index 2; the offset of one
                    // lets index 0 be sent as a negative value.
                    final int index = -indexOrPosition - 1;
                    dialog = new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.p_delete_this_message))
                            .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onDeleteConfirmed(index, dialog, which))
                            .setNegativeButton(getString(R.string.p_cancel), null)
                            .setOnDismissListener(this::onDeleteConfirmDismiss)
                            .create();
                } else
                {
                    final int position = indexOrPosition;
                    String[] items = new String[]{
                            getString(R.string.setting_f_delete_position_when_stock_num_empty)
                            , getString(R.string.setting_f_set_default_position)
                            , getString(R.string.setting_f_exchange_default_position)};

                    // Each option starts checked only if the item's matching flag equals exactly
                    // 1.
                    Goods goods = goodsAdapter.getGoodsAt(position);
                    boolean[] checks = new boolean[items.length];
                    checks[0] = goods.is_delete_stock == 1;
                    checks[1] = goods.is_set_default == 1;
                    checks[2] = goods.is_exchange_default == 1;

                    // one bit per option: delete stock, set default, exchange default
                    optionFlags = (checks[0] ? 1 : 0) + (checks[1] ? 2 : 0) + (checks[2] ? 4 : 0);

                    dialog = new AlertDialog.Builder(getActivity())
                            .setMultiChoiceItems(items, checks, this::onOptionToggled)
                            .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                                // position and option bits packed into a single value
                                presenter.onItemClick(30, position * 10 + optionFlags);
                            })
                            .setNegativeButton(getString(R.string.p_cancel), null)
                            .setOnDismissListener(this::onWarnDismissed)
                            .create();
                }
                // Both branches assign dialog before this shared show call.
                dialog.show();
                break;
            default:
                super.popDialog(what, params);
                break;
        }
    }

    private void exitFragment(DialogInterface dialog, int which)
    {
        endSelf();
    }

    private void onOptionToggled(DialogInterface dialog, int which, boolean isChecked)
    {
        // which is the item index 0 to 2, so value is 1, 2 or 4; adding on check and subtracting
        // on uncheck keeps optionFlags equal to the sum of the checked bits, as long as it was
        // seeded from the same checks array.
        int value = 1 << which;
        if (isChecked) optionFlags += value;
        else optionFlags -= value;
    }

    private void onWarnDismissed(DialogInterface dialog)
    {
        this.dialog = null;
    }

    private void onDeleteConfirmDismiss(DialogInterface dialog)
    {
        this.dialog = null;
    }

    private void onDeleteConfirmed(final int index, DialogInterface dialog, int which)
    {
        goodsAdapter.removeItem(index);
    }

    private void onResultDialogDismiss(DialogInterface dialog)
    {
        this.dialog = null;
    }

    private void onStepSelected(int step)
    {
        // Goods from the finished step are cleared before the direction changes.
        reset();
        switch (step)
        {
            case 1:
                // The position is cleared only when the direction actually switches (3 to 1 here,
                // 1 to 3 below); continuing in the same direction keeps it.
                if (this.allocation.step == 3)
                {
                    mPosition.setText("");
                    if (!scanGoods)
                    {
                        mPosition.setFocusable(true);
                        mPosition.requestFocus();
                    }
                }
                this.allocation.step = 1;
                // applyStep runs here only when the screen was in the in direction; if it was
                // already out, only step is reset to 1.
                if (transferIn)
                {
                    applyStep(this.allocation);
                }
                break;
            case 3:
                if (this.allocation.step == 1)
                {
                    mPosition.setText("");
                    if (!scanGoods)
                    {
                        mPosition.setFocusable(true);
                        mPosition.requestFocus();
                    }
                }
                this.allocation.step = 3;
                applyStep(this.allocation);
                break;
        }
    }

    private void onContinueStepClick(DialogInterface dialog, int which)
    {
        onStepSelected(3);
    }

    private void onNextStepClick(DialogInterface dialog, int which)
    {
        onStepSelected(1);
    }

    /**
     * Repeats the direction setup from initViews for the updated Allocation: title, checkbox label
     * and listeners, then hands the Allocation to the presenter.
     */
    private void applyStep(Allocation allocation)
    {
        transferIn = (allocation.step > 2);
        if (transferIn)
            setTitle(getString(R.string.transfer_f_transfer_in));
        else
            setTitle(getString(R.string.transfer_f_transfer_put));

        if (transferIn)
        {
            mUseStock.setText(getString(R.string.transfer_f_transfer_in_all_num));
        } else
        {
            mUseStock.setText(getString(R.string.transfer_f_transfer_out_all_num));
        }

        mScanType.setOnClickListener(this::onScanTypeClick);
        mUseStock.setOnCheckedChangeListener(this::onUseStockChanged);

        presenter.initWithValue(allocation);
    }

    private void onSearchClick(View v)
    {
        // Sends the typed position under the same code 20 that a scan uses while the position
        // field has focus.
        presenter.onClick(20, mPosition.getText());
    }

    private void onScanTypeClick(View v)
    {
        mScanType.setText(getString(mScanType.getText().length() > 3 ? R.string.p_scan_goods : R.string.p_scan_position_with_dev));
    }

    private void onUseStockChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Each change goes straight to the presenter with the new checked state.
        presenter.onClick(30, isChecked);
    }

    private void onItemClick(final int position)
    {
        // A tap and a long press both report the adapter position under code 9; popDialog case 9
        // shows the matching dialogs.
        presenter.onItemClick(9, position);
    }

    private void onItemLongClick(int position)
    {
        presenter.onLongClick(9, position);
    }

    private void onPositionPanelClick(View v)
    {
        // Taking focus off the position field sends the next scan down the goods path in onEvent.
        hideKeyboard();
        mPosition.clearFocus();
    }

    private void onCurrentEmptyDismiss(DialogInterface dialog)
    {
        this.dialog = null;
    }

    private void onForceExitConfirmed(DialogInterface dialog, int which)
    {
        // Pops the back stack at once, while the result dialog's back button calls endSelf
        // instead.
        getFragmentManager().popBackStackImmediate();
    }

    private void onBackDialogDismiss(DialogInterface dialog)
    {
        this.dialog = null;
    }
}
