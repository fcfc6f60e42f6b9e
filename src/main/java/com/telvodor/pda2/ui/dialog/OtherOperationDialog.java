/*
 * Collects four scan options as check boxes and reports them together on confirm. The fluent
 * setters only store flags, and onCreate copies them into the boxes, so the setters must be called
 * before the dialog is first shown. Confirm reads each box's current state, calls the listener if
 * one is set and dismisses. Cancel only dismisses.
 */
package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.R;

/**
 * 其他相关操作对话框
 */
public class OtherOperationDialog extends AppCompatDialog implements View.OnClickListener {

    private OtherOperationListener listener;
    /**
     * Starts checked; the other flags start false.
     */
    private boolean scanOnce = true;
    private boolean autoNext;

    /**
     * Applied only when showPickAll is true, so a hidden pick-all box always starts unchecked.
     */
    private boolean pickAllChecked;
    private boolean showPickAll;

    /**
     * Controls only visibility. The no-code box still takes its checked state from noCodeChecked
     * and is still reported on confirm.
     */
    private boolean showNoCode;
    private boolean noCodeChecked;

    private CheckBox scanOnceBox;
    private CheckBox autoNextBox;

    private CheckBox pickAllBox;

    private CheckBox noCodeBox;


    public OtherOperationDialog(Context context) {
        super(context);
    }

    public OtherOperationDialog setAutoNext(boolean auto) {
        this.autoNext = auto;
        return this;
    }

    public OtherOperationDialog setNoCodeOptions(boolean showNoCode, boolean noCodeChecked) {
        this.showNoCode = showNoCode;
        this.noCodeChecked = noCodeChecked;
        return this;
    }

    public OtherOperationDialog setListener(OtherOperationListener listener) {
        this.listener = listener;
        return this;
    }

    public OtherOperationDialog setScanOnce(boolean scanOnce) {
        this.scanOnce = scanOnce;
        return this;
    }

    public OtherOperationDialog setPickAllChecked(boolean pickAllChecked) {
        this.pickAllChecked = pickAllChecked;
        return this;
    }

    public OtherOperationDialog setShowPickAll(boolean showPickAll) {
        this.showPickAll = showPickAll;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (listener != null) {
                    // Hidden boxes are read too. A hidden pick-all box reports false, while a
                    // hidden no-code box reports whatever noCodeChecked set.
                    listener.onConfirm(scanOnceBox.isChecked(), autoNextBox.isChecked(), pickAllBox.isChecked(), noCodeBox.isChecked());
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pick_other_operation);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key cannot close it, so only the two text buttons do.
        setCancelable(false);
        final Display display = getWindow().getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        // 70% of the display width, cut to an int. For example, 1080 px gives 756 px.
        layoutParams.width = (int)(0.7 * size.x);
        getWindow().setAttributes(layoutParams);

        scanOnceBox = findViewById(R.id.cb_scan_once);
        autoNextBox = findViewById(R.id.cb_auto_next);
        pickAllBox = findViewById(R.id.cb_scan_pick_all);
        noCodeBox = findViewById(R.id.cb_no_code_pick);

        TextView cancel = findViewById(R.id.tv_cancel);
        TextView confirm = findViewById(R.id.tv_confirm);

        scanOnceBox.setChecked(scanOnce);
        autoNextBox.setChecked(autoNext);
        noCodeBox.setChecked(noCodeChecked);
        pickAllBox.setChecked(showPickAll && pickAllChecked);
        pickAllBox.setVisibility(showPickAll ? View.VISIBLE : View.GONE);

        noCodeBox.setVisibility(showNoCode ? View.VISIBLE : View.GONE);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    public interface OtherOperationListener {

        void onConfirm(boolean scanOnce, boolean autoNext, boolean pickAll, boolean noCode);
    }
}
