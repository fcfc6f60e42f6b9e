/*
 * Banner text view with a fixed opaque background and a close icon on its right; pressing down
 * within the rightmost quarter of its width hides it.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.telvodor.pda2.ext.DensityUtil;

public class NotificationView extends AppCompatTextView {
    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView(){
        Drawable closeDraw = getResources().getDrawable(android.R.drawable.presence_offline);
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables already set.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], closeDraw,drawables[3]);
        
        setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 10));
        setBackgroundColor(Color.argb(255, 255, 136, 0));

        this.setOnTouchListener((view, event) -> handleTouch(view, event));
    }
    
    private boolean handleTouch(View view, MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getRawX();
            int[] loc = new int[2];
            this.getLocationOnScreen(loc);
            float r = loc[0] + this.getWidth()- x;

            // Example: a width of 400 touched 80 px from the right edge gives a ratio of 5 and
            // hides the view; at 100 px the ratio is exactly 4 and the view stays. The listener
            // returns false either way, so normal touch handling still runs.
            float widthRatio = this.getWidth() / r;
            if(widthRatio > 4) {
                // 点击了关闭
                this.setVisibility(View.GONE);
            }
        } 
        
        return false;
    }
}
