/*
 * Auto-complete field that opens its suggestion list on a tap and clears its text when a tap is
 * released over its right-hand compound drawable.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class MyAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
                
        setupListeners(context);
    }
    
    private void setupListeners(final Context context){
        // 点击时展开
        this.setOnClickListener(view -> ((AutoCompleteTextView) view).showDropDown());

        // 点击清除按钮清除输入
        this.setOnTouchListener((view, event) -> handleClearTouch(view, event));
    }
    
    private boolean handleClearTouch(View v, MotionEvent event){
        if(event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            // Needs a right drawable (index 2). With a width of 600 and an icon width of 48, a
            // release at x 552 or beyond clears the text; returning true consumes it, so that tap
            // does not open the list.
            if(x >= (getWidth() - getCompoundDrawables()[2].getBounds().width())) {
                this.setText("");
                return true;
            }
        }
        
        return false;
    }
}
