/*
 * A centred input dialog, 80% of the screen wide. Its views are inflated in the constructor, so
 * the fluent setters work before show. Confirm passes the trimmed typed text to the listener, the
 * fill button passes the preset fill value instead, and cancel calls the listener's cancel. None
 * of the three closes the dialog itself.
 */
package com.telvodor.pda2.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class OneClickFillDialog extends Dialog {

    /**
     * Must be set before any of the three buttons is tapped, because each handler calls it without
     * a null check.
     */
    private OneClickListener listener;
    /**
     * The fill button sends this as it is; it stays null until setFillValue is called.
     */
    private String fillValue;

    TextView numTypeView;
    TextView oneClickFillView;

    ClearEditView contentEdit;

    TextView sureButton;

    TextView cancelButton;

    public OneClickFillDialog(Context context, int themeResId) {
        super(context, themeResId);

        final View contentView = getLayoutInflater().inflate(R.layout.dialog_one_click_fill_edit, null);
        TextView tvTitle = contentView.findViewById(R.id.dialog_title);
        numTypeView = contentView.findViewById(R.id.tv_num_type);
        TextView tvNumDefault = contentView.findViewById(R.id.tv_num_default);
        oneClickFillView = contentView.findViewById(R.id.tv_one_click_fill);
        contentEdit = contentView.findViewById(R.id.et_dialog_content);
        sureButton = contentView.findViewById(R.id.dialog_sure_btn);
        cancelButton = contentView.findViewById(R.id.dialog_cancel_btn);
        setContentView(contentView);

        DisplayMetrics dm = new DisplayMetrics();
        Window window = getWindow();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 80% of the display width, cut to an int. For example, 1080 px becomes 864 px.
        lp.width = (int) (dm.widthPixels * 0.8);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        sureButton.setOnClickListener(this::onSureClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        oneClickFillView.setOnClickListener(this::onFillClick);
    }


    private void onSureClick(View view) {
        // Leading and trailing spaces are removed, so blank input arrives as an empty string.
        listener.onInput(contentEdit.getText().toString().trim());
    }

    private void onCancelClick(View view) {
        listener.cancel();
    }

    /**
     * The listener cannot tell this from a typed value, since both arrive through onInput.
     */
    private void onFillClick(View view) {
        listener.onInput(fillValue);
    }

    public OneClickFillDialog setFillValue(String fillValue) {
        this.fillValue = fillValue;
        return this;
    }

    public OneClickFillDialog setTypeText(CharSequence text) {
        numTypeView.setText(text);
        return this;
    }

    public OneClickFillDialog setListener(OneClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OneClickListener {
        void onInput(String currentCount);
        void cancel();
    }
}
