/*
 * EditText that shows a clear icon in the right compound-drawable slot while it has focus and
 * holds text. Releasing a touch near the right edge clears the text. The drawables present after
 * construction are saved once and restored whenever the icon is hidden. The view registers itself
 * as its own TextWatcher, touch listener and focus listener. setOnFocusChangeListener is
 * overridden to store an outside listener, which handleFocusChange calls after the internal
 * handling.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.telvodor.pda2.ext.DensityUtil;

/**
 * 带有清理的按钮输入框
 * 当输入框有内容的时候在右侧显示按钮，点击删除删除输入框所有内容
 *
 */

public class ClearEditView extends AppCompatEditText implements TextWatcher {

    /**
     * The clear icon is the platform drawable presence_offline.
     */
    private Drawable clearIcon = null;

    /**
     * Shows whether the icon is displayed; onClearTouch clears text only while this is true.
     */
    private boolean showingClear = false;
    // 原有的复合图标
    private Drawable[] compoundDrawables = null;
    // 另外的焦点监听
    private View.OnFocusChangeListener focusListener;
    /**
     * 删除所有回调
     */
    private OnDeleteAllListener deleteListener;

    /**
     * 双参数构造函数
     */
    public ClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * 初始化
     */
    private void init(Context context) {
        // 清除按钮图片
        clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);

        // Saved once, in the order left, top, right, bottom; index 2 is the slot the clear icon
        // replaces.
        compoundDrawables = this.getCompoundDrawables();
        this.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 10));
        // 监听输入变化
        this.addTextChangedListener(this);
        // 监听触摸
        this.setOnTouchListener((v, e) -> onClearTouch(v, e));
        // 监听焦点变化
        super.setOnFocusChangeListener((v, hasFocus) -> handleFocusChange(v, hasFocus));

    }

    /**
     * 右侧清理图标触摸事件
     *
     * @param v 控件
     * @param event 触摸事件
     * @return 处理结果
     */
    private boolean onClearTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getRawX();

            int[] location = new int[2];
            // The view's screen left plus its width, minus the raw touch X, gives the distance
            // from the right edge.
            this.getLocationOnScreen(location);

            float posX = location[0] + this.getWidth() - x;
            // Clears when the clear icon is shown and the release point lies within the right
            // quarter of the width. For example, at width 400, a release 80 px from the right
            // edge gives 5 and clears the text, while 100 px gives 4 and does not.
            if (showingClear && this.getWidth()/ posX > 4) {//触摸点落在控件右侧四分之一范围内时清空
                // Because the text becomes empty, afterTextChanged hides the icon when the view
                // has focus.
                setText("");
                if (this.deleteListener != null) {
                    this.deleteListener.onDeleteAll();
                }
            }
        }
        // Returns false so the EditText still handles the touch, placing the cursor and taking
        // focus.
        return false;
    }

    private void handleFocusChange(View v, boolean hasFocus) {
        Log.i("ClearEditView", "OnFocusChange: " + hasFocus);
        // With empty text the extra focus listener is called and the method returns without
        // changing the icon.
        if (this.getText().length() == 0) {
            if (focusListener != null) {
                focusListener.onFocusChange(v, hasFocus);
            }
            return;
        }
        if (hasFocus) {
            // Gaining focus with text shows the icon; losing focus puts back the saved right
            // drawable.
            this.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1],
                    clearIcon, compoundDrawables[3]);
            showingClear = true;
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1],
                    compoundDrawables[2], compoundDrawables[3]);
            showingClear = false;
        }
        // 另外的焦点监听
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 输入内容文本变化的处理
     *
     * @param s 可编辑对象
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 只有获取焦点时候才显示叉叉
        if (!this.isFocused()) {
            // Changes made while unfocused, such as setText from code, leave the icon as it is.
            return;
        }
        int length = this.getText().length();

        // Typing "ab" shows the icon at length 1 and skips the drawable update at length 2,
        // because it is already showing.
        switch (length) {
            case 0: // 内容长度是0的时候控制其隐藏
                this.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1],
                        compoundDrawables[2], compoundDrawables[3]);
                showingClear = false;
                break;
            case 1: // 当长度为1的时候显示
                this.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1],
                        clearIcon, compoundDrawables[3]);
                showingClear = true;
                break;
            default: // 长度超过1后如果没显示则显示
                if (!showingClear) {
                    this.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1],
                            clearIcon, compoundDrawables[3]);
                    showingClear = true;
                }
                break;
        }
    }

    /**
     * 设置删除所有器
     *
     * @param listener 删除所有器
     */
    public void setDeleteAllListener(OnDeleteAllListener listener) {
        // Called only when text is cleared by the touch on the icon, not by other edits.
        this.deleteListener = listener;
    }

    /**
     * 重写设置焦点监听方法，只保存监听器，由内部焦点监听转发回调
     *
     * @param l 焦点变化监听器
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        Log.i("ClearEditView", "setOnFocusChangeListener: " + l);
        // The stored listener is only called from handleFocusChange; passing null stops that call.
        this.focusListener = l;
    }

    /**
     * 删除所有内容回调接口
     */
    public interface OnDeleteAllListener {

        void onDeleteAll();

    }

}
