/*
 * Base for submit screens. It reads a goods list from the arguments and shows position, batch
 * number and date pickers when the presenter asks. The done menu item and SubmitEvent both lead to
 * the abstract submit. Each picked value goes back through setText, keyed by its dialog code, and
 * the date picker is tracked so that only one is open at a time.
 */
package com.telvodor.pda2.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SubmitEvent;

import app.util.EventBus;

import java.util.Calendar;
import java.util.List;

public abstract class BaseSubmitFragment extends BaseFragment {

    public List<Goods> goodsList;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // getExtraArgs may return null; goodsList then stays null.
        Bundle bundle = getExtraArgs();
        if(bundle != null){
            goodsList = bundle.getParcelableArrayList("goods_list");
        }
    }

    @Override
    public void popDialog(int dialogId, Object obj) {

        switch (dialogId) {
            case 20:{

                // obj is a String array of choices, and the picked one is passed to setText with
                // code 20.
                final String[] positions = (String[]) obj;
                new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.position_f_title_select_position))
                        .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, positions),
                                (dialog, which) -> onPositionPicked(positions, dialog, which))
                        .show();
                break;
            }
            case 25:{

                final String[] batchNumbers = (String[])obj;
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.position_f_title_select_batch_number))
                        .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, batchNumbers),
                                (dialog, which) -> onBatchNumberPicked(batchNumbers, dialog, which)).show();
                break;
            }
            case 21:
            case 26:{

                // The picker opens on the current date; a date picker that is already showing is
                // dismissed first.
                final Calendar c = Calendar.getInstance();
                if (dateDialog != null && dateDialog.isShowing()) {
                    dateDialog.dismiss();
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (datePicker, year, month, dayOfMonth) -> onDatePicked(dialogId, datePicker, year, month, dayOfMonth),
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                // For code 21, a non-empty obj is a millisecond time used as the upper bound.
                // Adding 86,399,999 ms allows the whole of that day, so an obj of 0 gives a
                // maximum of 86399999.
                if(!obj.toString().equals("") && dialogId == 21){
                    // limit to the last millisecond of the given day
                    datePickerDialog.getDatePicker().setMaxDate(Long.valueOf(obj.toString()) + 24 * 3600 * 1000 - 1);
                }
                // For code 26 the value is a lower bound instead; an empty obj string leaves
                // either picker unbounded.
                if(!obj.toString().equals("") && dialogId == 26){
                    datePickerDialog.getDatePicker().setMinDate(Long.valueOf(obj.toString()));
                }

                dateDialog = datePickerDialog;
                // The identity check keeps a newer picker's reference when an older picker's
                // dismiss callback arrives after the newer one was stored.
                dateDialog.setOnDismissListener(dialogInterface -> clearDatePickerRef(dialogInterface));
                dateDialog.show();
                break;
            }
            default:
                super.popDialog(dialogId, obj);
                break;
        }
    }

    private Dialog dateDialog = null;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates menu_submit without calling the base method.
        inflater.inflate(R.menu.menu_submit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only action_done is handled here; other items go to the base class.
        switch (item.getItemId()) {
            case R.id.action_done:
                submit();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called from the done menu item and from each SubmitEvent received while the view exists.
     */
    public abstract void submit();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    public void onEvent(SubmitEvent submitEvent){
        submit();
    }


    // private methods

    private void onPositionPicked(String[]positions, DialogInterface dialog, int which) {

        setText(20, positions[which]);
    }

    private void onDatePicked(int dialogId, DatePicker datePicker, int year, int month, int dayOfMonth) {

        // DatePicker months start at 0, hence month + 1; month 0 and day 5 format as -01-05 after
        // the year.
        setText(dialogId, String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
    }

    private void onBatchNumberPicked(String[]batchNumbers, DialogInterface dialog, int which) {

        setText(25, batchNumbers[which]);
    }

    private void clearDatePickerRef(DialogInterface dialog) {

        if (dateDialog == dialog) {
            dateDialog = null;
        }
    }
}
