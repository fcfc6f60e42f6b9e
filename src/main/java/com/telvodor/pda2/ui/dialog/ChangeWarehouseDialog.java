/*
 * Non-cancelable notice asking the user to confirm a warehouse change. Callers set the current and
 * target warehouse names and a confirm listener through chained setters before showing. onCreate
 * then sizes the window, builds the styled message from those names and wires both buttons to
 * onClick. Confirm runs the listener and closes the dialog, while cancel only closes it.
 */
package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;

import com.telvodor.pda2.R;

public class ChangeWarehouseDialog extends AppCompatDialog implements View.OnClickListener {
    private String currentWarehouse;
    private String targetWarehouse;
    private OnWarehouseChangeConfirmListener confirmListener;

    public ChangeWarehouseDialog(Context context) {
        super(context);
    }

    /**
     * Assembles the message in this order: fixed text, the current warehouse in bold, fixed text,
     * the target warehouse in bold, fixed text, a red bold phrase, and a question mark. Null names
     * are replaced by empty strings in the fields themselves, so their bold spans then cover
     * nothing.
     */
    private SpannableStringBuilder buildMessage() {
        if (currentWarehouse == null) {
            currentWarehouse = "";
        }
        if (targetWarehouse == null) {
            targetWarehouse = "";
        }

        SpannableStringBuilder msgStringBuilder = new SpannableStringBuilder("当前该入库单仓库不是");

        SpannableString spaString = new SpannableString(currentWarehouse);
        // Each span runs from 0 to the piece's own length on a fresh SpannableString, so appending
        // it to the builder shifts it into place without offset arithmetic.
        spaString.setSpan(new StyleSpan(Typeface.BOLD), 0, spaString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        msgStringBuilder.append(spaString);

        spaString = new SpannableString("，需要将仓库更换为");
        msgStringBuilder.append(spaString);

        spaString = new SpannableString(targetWarehouse);
        spaString.setSpan(new StyleSpan(Typeface.BOLD), 0, spaString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        msgStringBuilder.append(spaString);
        spaString = new SpannableString("，是否确认更换");
        msgStringBuilder.append(spaString);

        spaString = new SpannableString("整体仓库");
        spaString.setSpan(new ForegroundColorSpan(Color.RED), 0, spaString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spaString.setSpan(new StyleSpan(Typeface.BOLD), 0, spaString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        msgStringBuilder.append(spaString);

        spaString = new SpannableString("？");
        msgStringBuilder.append(spaString);

        return msgStringBuilder;
    }

    /**
     * Only takes effect if called before the dialog is first created, because the message text is
     * built once in onCreate.
     */
    public ChangeWarehouseDialog setCurrentWarehouse(String currentWarehouse) {
        this.currentWarehouse = currentWarehouse;
        return this;
    }

    public ChangeWarehouseDialog setConfirmListener(OnWarehouseChangeConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public ChangeWarehouseDialog setTargetWarehouse(String targetWarehouse) {
        this.targetWarehouse = targetWarehouse;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener fires before dismiss, so it runs while the dialog is still showing;
            // with a null listener the dialog just closes.
            case R.id.tv_confirm:
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                this.dismiss();
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_change_warehouse_notice);

        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCancelable(false);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        // Width is 80% of the display width, truncated: a display 1080 pixels wide gives 864.
        params.width = (int) (point.x * 0.8);
        getWindow().setAttributes(params);

        TextView tvMsg = findViewById(R.id.tv_msg);
        tvMsg.setText(buildMessage());

        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    public interface OnWarehouseChangeConfirmListener {
        void onConfirm();
    }
}
