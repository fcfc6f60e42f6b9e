/*
 * A compound view that inflates a Spinner into itself and forwards its selections to an
 * OnItemClickListener as positions. A surrounding clickable area opens the dropdown, so a tap
 * anywhere in that area works like tapping the spinner. Items are supplied later through setData,
 * using the Context kept from construction.
 */
package com.telvodor.pda2.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.telvodor.pda2.R;

import com.telvodor.pda2.library.listener.OnItemClickListener;

import java.util.List;

public class Style1Spinner extends LinearLayout {

    private Spinner spinner;
    private Context context;

    /**
     * Each item is shown through ArrayAdapter, which renders non-text items with toString. The
     * same dropdown row layout is used for the closed view and the list.
     */
    public void setData(List items) {
        spinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, items));
    }

    private OnItemClickListener onItemClickListener;

    public Style1Spinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains down to the four-argument one, whose LinearLayout super constructor
     * exists from API 21.
     */
    public Style1Spinner(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Style1Spinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.spinner_style1, this, true);
        this.context = context;
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android's Spinner also reports its initial selection after an adapter is set, so
                // the listener can receive position 0 without any user action.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        spinner.performClick();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelect(int position) {
        spinner.setSelection(position);
    }
}
