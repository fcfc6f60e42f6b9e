/*
 * Shows the current and scanned location side by side. Cancel closes the dialog, and the confirm
 * action is handed entirely to the caller.
 */
package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.R;

/**
 * 当前货位与扫描的货位不同时报警
 */
public class PositionDiffDialog extends AppCompatDialog {

    public PositionDiffDialog(Context context, String currentPos, String scanPos, View.OnClickListener oneClickListener) {
        super(context);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_position_diff, null, false);
        setContentView(contentView);

        TextView tvCurrentPos = contentView.findViewById(R.id.tv_current_position);
        TextView tvScanPos = contentView.findViewById(R.id.tv_scan_position);
        TextView cancel = contentView.findViewById(R.id.tv_cancel);
        TextView confirm = contentView.findViewById(R.id.tv_confirm);

        tvCurrentPos.setText(currentPos);
        tvScanPos.setText(scanPos);

        cancel.setOnClickListener(this::onCancelClick);
        // Confirm runs only the caller's listener, which receives the clicked view, and this class
        // does not dismiss the dialog on it. With a null listener the button does nothing.
        if (oneClickListener != null) {
            confirm.setOnClickListener(oneClickListener);
        }
    }


    private void onCancelClick(View view) {
        dismiss();
    }
}
