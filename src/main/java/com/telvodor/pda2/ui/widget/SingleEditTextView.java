/*
 * Labeled single-line input built from an inflated layout: a title, an edit field, and a container
 * whose background shows whether the field has focus. The title and hint come from the view's
 * styleable attributes. Tapping anywhere in the container moves focus to the field, and getText
 * returns the field's current contents.
 */
package com.telvodor.pda2.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.StyleableAttributeIds;

public class SingleEditTextView extends LinearLayout {

    private EditText editText;
    private TextView titleView;
    private LinearLayout container;

    /**
     * The four-argument LinearLayout constructor exists only from API 21; the shorter constructors
     * chain here with a style attribute of 0 and a style resource of 0.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SingleEditTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttributeIds.singleEditTextView);
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below find them.
        LayoutInflater.from(context)
                .inflate(R.layout.widget_single_edit_text, this, true);

        titleView = (TextView) findViewById(R.id.tv_title);
        editText = (EditText) findViewById(R.id.et_edit);
        container = (LinearLayout) findViewById(R.id.ll_back);

        // events
        container.setOnClickListener(view -> requestEditFocus(view));
        editText.setOnFocusChangeListener((view, hasFocus) -> updateBackground(context, view, hasFocus));

        // Index 1 is the title and index 0 the hint; the array is recycled only after both are
        // read.
        titleView.setText(ta.getString(1));
        editText.setHint(ta.getString(0));
        ta.recycle();
    }

    public SingleEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SingleEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void requestEditFocus(View view) {
        editText.requestFocus();
    }

    private void updateBackground(Context context, View view, boolean hasFocus) {
        // Focused gets the blue rectangle shape, unfocused the white solid one.
        int backgroundId = (hasFocus ? R.drawable.shape_rectangle_blue : R.drawable.shape_rectangle_white_solid);
        Drawable background = context.getResources().getDrawable(backgroundId);
        container.setBackground(background);
    }
    
    public String getText(){
        return editText.getText().toString();
    }
}
