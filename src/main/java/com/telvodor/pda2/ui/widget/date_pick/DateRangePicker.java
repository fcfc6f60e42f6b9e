package com.telvodor.pda2.ui.widget.date_pick;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog that picks a date range between two bounds ("yyyy-MM-dd"). The listener receives
 * "start至end", or one of the quick choices "今天" and "全部" that the screens read as labels.
 */
public class DateRangePicker {

    public interface OnDateRangeSelectedListener {
        void onDateRangeSelected(String dateRange);
    }

    private static final String RANGE_SEPARATOR = "至";
    private static final String TODAY = "今天";
    private static final String ALL = "全部";

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final Activity activity;
    private final OnDateRangeSelectedListener listener;
    private final long minDate;
    private final long maxDate;
    private boolean showPreciseTime;
    private boolean cancelable = true;
    private String selectedStart;
    private String selectedEnd;

    public DateRangePicker(Activity activity, OnDateRangeSelectedListener listener, String startDate, String endDate,
                           boolean showPreciseTime) {
        this.activity = activity;
        this.listener = listener;
        this.minDate = parse(startDate, 0L);
        this.maxDate = parse(endDate, System.currentTimeMillis());
        this.showPreciseTime = showPreciseTime;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * The platform date picker has no wrapping wheels; a range never runs past its bounds.
     */
    public void setScrollLoop(boolean loop) {
    }

    /**
     * With precise time the range covers whole days: the start at 00:00 and the end at 23:59.
     */
    public void setCanShowPreciseTime(boolean showPreciseTime) {
        this.showPreciseTime = showPreciseTime;
    }

    /**
     * The range the pickers open at; an empty end opens the end picker at the start date.
     */
    public void setSelectedRange(String start, String end) {
        selectedStart = start;
        selectedEnd = end;
    }

    /**
     * Opens the dialog; a range set by setSelectedRange wins over date, which otherwise starts
     * both pickers.
     */
    public void show(String date) {
        long start = parse(selectedStart, parse(date, maxDate));
        long end = parse(selectedEnd, start);
        final DatePicker startPicker = newPicker(start);
        final DatePicker endPicker = newPicker(end);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(startPicker);
        layout.addView(endPicker);
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        onSelected(text(startPicker) + RANGE_SEPARATOR + text(endPicker), text(startPicker), text(endPicker)))
                .setNeutralButton(TODAY, (dialog, which) -> onSelected(TODAY, null, null))
                .setNegativeButton(ALL, (dialog, which) -> onSelected(ALL, null, null))
                .show();
    }

    private void onSelected(String text, String start, String end) {
        selectedStart = start;
        selectedEnd = end;
        if (showPreciseTime && start != null) {
            text = start + " 00:00" + RANGE_SEPARATOR + end + " 23:59";
        }
        if (listener != null) {
            listener.onDateRangeSelected(text);
        }
    }

    private DatePicker newPicker(long time) {
        DatePicker picker = new DatePicker(activity);
        picker.setMinDate(minDate);
        picker.setMaxDate(maxDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Math.max(minDate, Math.min(maxDate, time)));
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    private String text(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return format.format(calendar.getTime());
    }

    private long parse(String date, long fallback) {
        if (date == null || date.isEmpty()) {
            return fallback;
        }
        try {
            Date parsed = format.parse(date);
            return parsed == null ? fallback : parsed.getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }
}
