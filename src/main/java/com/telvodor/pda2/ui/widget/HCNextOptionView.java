/*
 * A horizontal option row. The constructor reads an optional name from styleable index 0, inflates
 * next_option_view, applies padding, vertical centring and a gray background, and shows the name
 * in tvNotice. setOptionName and setOptionNum later replace the text of tvNotice and tvNum, looked
 * up through findCachedView's per-instance map.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.StyleableAttributeIds;
import com.telvodor.pda2.ext.DensityUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class HCNextOptionView extends LinearLayoutCompat {
    /**
     * Stays null when the attribute is absent, in which case tvNotice keeps its inflated text.
     */
    private String initialOptionName;

    public final void setOptionName(String optionName) {
        AppCompatTextView textView = (AppCompatTextView) this.findCachedView(ResourceIds.tvNotice);
        textView.setText(optionName);
    }

    public final void setOptionNum(String num) {
        AppCompatTextView textView = (AppCompatTextView) this.findCachedView(ResourceIds.tvNum);
        textView.setText(num);
    }

    public HCNextOptionView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public HCNextOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttributeIds.HCNextOptionView);
        if (ta.hasValue(0)) {
            this.initialOptionName = ta.getString(0);
        }

        // The value is copied into a field before recycle, since the TypedArray must not be read
        // afterwards.
        ta.recycle();
        // Padding is 8dp left and right, 10dp top and bottom.
        this.setOrientation(LinearLayoutCompat.HORIZONTAL);
        // Inflation must come before the tvNotice lookup below, otherwise findViewById finds
        // nothing.
        LayoutInflater.from(this.getContext()).inflate(R.layout.next_option_view, this, true);
        this.setPadding(DensityUtil.dipToPixels(8), DensityUtil.dipToPixels(10), DensityUtil.dipToPixels(8), DensityUtil.dipToPixels(10));
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundResource(R.drawable.shape_edit_view_gray_bg);
        String optionName = this.initialOptionName;
        if (optionName != null) {
            String name = optionName;
            AppCompatTextView noticeView = (AppCompatTextView) this.findCachedView(ResourceIds.tvNotice);
            noticeView.setText(name);
        }

    }

    public HCNextOptionView(Context context, AttributeSet attrs) {
        // Mask 4 means defStyleAttr becomes 0 and attrs is kept.
        this(context, attrs, 0, 4, null);
    }

    private HashMap viewCache;

    /**
     * Returns the cached view for resId, calling findViewById only when the map holds none; the
     * map is created on the first call.
     */
    public View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }
}
