/*
 * Collects a start and end time range and a typed barcode, and hands both to the presenter.
 * initViews shows a default range from today 00:00:00 to tomorrow 00:00:00 and sends it to the
 * presenter. Tapping the calendar row starts a chain of four dialogs: start date, start time, end
 * date, end time. The handlers for those dialogs share four one-element String arrays created for
 * each chain, and the last handler orders the two values and sends them to both the presenter and
 * the label. The submit button sends the input text to presenter.onScanBarcode unless that text is
 * empty.
 */
package com.telvodor.pda2.ui.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.presenter.IPickingReturnedAbnormallyPresenter;
import com.telvodor.pda2.library.view.IPickingReturnedAbnormallyView;

import app.util.text.StringUtils;

import java.util.Calendar;
import java.util.Locale;

public class PickingReturnedAbnormallyFragment extends BaseFragment2<IPickingReturnedAbnormallyPresenter> implements IPickingReturnedAbnormallyView {
    @BindView(R.id.tv_data_time)
    TextView mTvDataTime;
    @BindView(R.id.ll_calendar)
    LinearLayout mLlCalendar;
    @BindView(R.id.et_input)
    EditText mEtInput;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Holds the moment the fragment instance was created. initViews moves it forward a day and
     * back again, so it stays on that date and every date picker opens on it.
     */
    Calendar calendar = Calendar.getInstance();

    @Override
    public void setText(int identifier, String text) {
        // Only identifier 1 is handled; any other identifier leaves the input untouched.
        if (identifier == 1) {
            mEtInput.setText(text);
        }
    }

    @Override
    public MVPFragmentView getPage(int index) {
        // The index is ignored; each call yields a new PickingReturnedAbnormallyExecuteFragment.
        return new PickingReturnedAbnormallyExecuteFragment();
    }

    @Override
    public int getIdentity() {
        return 159;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.PickingReturnedAbnormallyPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_picking_returned_abnormally;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.picking_return_f_title));
        mLlCalendar.setOnClickListener(this::onCalendarClick);
        // Calendar.MONTH is zero-based, hence the + 1, so a month value of 6 prints as "07". Every
        // field is zero-padded, so the text sorts in the same order as the times it shows.
        String start = String.format(Locale.CHINA, "%04d-%02d-%02d 00:00:00", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // Adding one day lets Calendar roll over month and year ends. The call two lines down
        // moves back, so the field again holds today.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String end = String.format(Locale.CHINA, "%04d-%02d-%02d 00:00:00", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        mTvDataTime.setText(getString(R.string.picking_return_f_start) + start + "\n" + getString(R.string.picking_return_f_end) + end);
        // The presenter gets the default range at once, so a submit made without touching the
        // calendar uses today's whole day.
        presenter.setDateTime(start, end);
        mBtnSubmit.setOnClickListener(this::onSubmitClick);
    }

    private void onCalendarClick(View view) {
        showStartDatePicker();
    }

    private void onSubmitClick(View view) {
        // An empty input only shows a prompt toast, and nothing reaches the presenter.
        if (StringUtils.isEmpty(mEtInput.getText().toString())) {
            toast(getString(R.string.goods_f_input_barcode));
            return;
        }
        presenter.onScanBarcode(mEtInput.getText().toString());
    }

    private void onEndDateSet(final String[] endDate, final String[] endTime, final String[] startDate
            , final String[] startTime, final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        // Each handler in the chain fills its slot once. If the slot is already filled, a repeated
        // callback for the same chain does nothing and opens no further dialog.
        if (!StringUtils.isEmpty(endDate[0])) {
            return;
        }
        endDate[0] = String.format(Locale.CHINA, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        showTimePicker((view1, hourOfDay, minute) -> onEndTimeSet(endTime, startDate, startTime, endDate, view1, hourOfDay, minute));
    }

    private void onStartDateSet(final String[] startDate, final String[] startTime, final String[] endDate
            , final String[] endTime, final DatePicker view1, final int year, final int monthOfYear, final int dayOfMonth) {
        if (!StringUtils.isEmpty(startDate[0])) {
            return;
        }
        startDate[0] = String.format(Locale.CHINA, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        showTimePicker((view, hourOfDay, minute) -> onStartTimeSet(startTime, endDate, endTime, startDate, view, hourOfDay, minute));
    }

    private void onStartTimeSet(final String[] startTime, final String[] endDate, final String[] endTime
            , final String[] startDate, final TimePicker view1, final int hourOfDay, final int minute) {
        if (!StringUtils.isEmpty(startTime[0])) {
            return;
        }
        startTime[0] = String.format(Locale.CHINA, "%02d:%02d:00",
                hourOfDay, minute);

        // The end date picker opens only after a start time is chosen. Cancelling any dialog ends
        // the chain and leaves the previous range in place.
        toast(getString(R.string.picking_return_f_select_end_date));
        showDatePicker((view, year, monthOfYear, dayOfMonth) -> onEndDateSet(endDate, endTime, startDate, startTime, view, year, monthOfYear, dayOfMonth));
    }

    private void onEndTimeSet(final String[] endTime, final String[] startDate, final String[] startTime
            , final String[] endDate, final TimePicker view, final int hourOfDay, final int minute) {
        if (!StringUtils.isEmpty(endTime[0])) {
            return;
        }
        endTime[0] = String.format(Locale.CHINA, "%02d:%02d:00",
                hourOfDay, minute);
        // Both values have the form yyyy-MM-dd HH:mm:ss with every field zero-padded, so
        // String.compareTo follows time order: "09:30:00" sorts before "10:00:00" because '0' <
        // '1'.
        String start = startDate[0] + " " + startTime[0];
        String end = endDate[0] + " " + endTime[0];
        // If the end was picked earlier than the start, the two are swapped, so the presenter
        // receives start <= end.
        if (start.compareTo(end) > 0) {
            String temp = start;
            start = end;
            end = temp;
        }
        presenter.setDateTime(start, end);
        mTvDataTime.setText(getString(R.string.picking_return_f_start) + start + "\n" + getString(R.string.picking_return_f_end) + end);
    }

    private void showStartDatePicker() {
        // Fresh arrays are made on every tap, so each chain starts with empty slots and passes the
        // early-return guards. The one-element arrays let each lambda store a value that later
        // handlers in the chain read.
        final String[] startDate = new String[1];
        final String[] startTime = new String[1];
        final String[] endDate = new String[1];
        final String[] endTime = new String[1];
        toast(getString(R.string.picking_return_f_select_start_date));
        showDatePicker((view, year, monthOfYear, dayOfMonth) -> onStartDateSet(startDate, startTime, endDate, endTime, view, year, monthOfYear, dayOfMonth));
    }

    private void showDatePicker(DatePickerDialog.OnDateSetListener dateSetListener) {
        // getSelf() supplies the Context, and the picker opens on the date held in calendar.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getSelf(), dateSetListener
                , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void showTimePicker(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        // Opens at 00:00 in 24-hour mode, whatever range was chosen before.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getSelf(),
                onTimeSetListener, 0, 0, true);
        timePickerDialog.show();
    }
}
