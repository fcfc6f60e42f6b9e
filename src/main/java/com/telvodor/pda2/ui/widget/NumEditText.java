/*
 * Number field whose keyboard stays hidden on focus until it is tapped, and which holds back
 * layout requests while a key is pressed. Its input type is integer-only unless the global
 * integer-count setting is off and the stored c0 flag is on. After that choice, an XML inputType
 * of decimal number forces decimal entry.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;

public class NumEditText extends AppCompatEditText {

    public GoodsDataRepository prefStore;

    private int inputModeIndex = 0;      // 0 - 不弹出软键盘，1、2 - 弹出软键盘

    private int lastAction = -1;    // KeyEvent.ACTION_DOWN或KeyEvent.ACTION_UP

    public NumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initInput(context);

        String inputType = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "inputType");
        // Runs after initInput, so the layout's own decimal setting wins over the stored
        // preferences; Integer.decode accepts the value in decimal or 0x hex form.
        if (inputType != null && Integer.decode(inputType) == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    private void initInput(Context context) {
        prefStore = GoodsDataRepository.getInstance();
        boolean intCount = (boolean) ErpSettings.getSettingValue(context, "gbl_goods_int_count");//数量是否显示整数的全局设置
        boolean cbox0 = prefStore.getBoolean("c0", false);
        if (!intCount && cbox0) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Focusing selects the whole value, so the next typed digits replace it.
        setSelectAllOnFocus(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setShowSoftInputOnFocus(false);
            setOnClickListener(view -> {
                cycleInputMode(view);
            });
            setOnFocusChangeListener((view, hasFocus)->{suppressSoftInputOnFocus(view, hasFocus);});
        }
    }

    private void cycleInputMode(View view) {
        // Taps cycle the index 0, 1, 2, 0. An index of 1 or 2 lets the keyboard show and 0 hides
        // it. Regaining focus hides it again but keeps the index, so from 2 the next tap goes to 0
        // and the keyboard stays hidden.
        inputModeIndex = (inputModeIndex+1)%3;
        if (inputModeIndex != 0) {
            setShowSoftInputOnFocus(true);
        } else {
            setShowSoftInputOnFocus(false);
        }
    }

    private void suppressSoftInputOnFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            setShowSoftInputOnFocus(false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        lastAction = event.getAction();
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // A key up may not arrive here once focus has left, so stop holding back layout.
        if (!focused && lastAction == KeyEvent.ACTION_DOWN) {
            lastAction = -1;
            requestLayout();
        }
    }

    @Override
    public void requestLayout() {
        // Layout requests made between a key's down and up events are dropped; onFocusChanged
        // issues one when focus leaves mid-press.
        if (lastAction != KeyEvent.ACTION_DOWN) {
            super.requestLayout();
        }
    }
}
