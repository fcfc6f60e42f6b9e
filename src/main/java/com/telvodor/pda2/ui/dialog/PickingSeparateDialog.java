/*
 * Collects a row and a column value and reports them as strings to a listener. buildView must be
 * called before show to inflate the layout and wire both buttons. The callback is read at click
 * time, so setCallback can be chained before or after buildView.
 */
package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.R;

public class PickingSeparateDialog extends AppCompatDialog {

    private EditText rowEdit;
    private EditText columnEdit;
    private Button confirmButton;
    private Button cancelButton;

    private OnConfirmListener callback;

    public PickingSeparateDialog(Context context) {
        super(context);

    }

    private void onCancelClick(View v) {
        this.dismiss();
    }

    /**
     * Text is passed raw, so empty fields arrive as empty strings. The dialog closes whether or
     * not a callback is set.
     */
    private void onConfirmClick(View v) {
        if (callback != null) {
            callback.onConfirm(rowEdit.getText().toString(), columnEdit.getText().toString());
        }
        this.dismiss();
    }

    /**
     * Each call inflates a fresh layout and replaces the content view, so the field references
     * point at the newest views.
     */
    public PickingSeparateDialog buildView() {

        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picking_separate, null);
        TextView titleText = (TextView) root.findViewById(R.id.title_picking_separate);
        rowEdit = (EditText) root.findViewById(R.id.row_picking_separate);
        columnEdit = (EditText) root.findViewById(R.id.column_picking_separate);
        confirmButton = (Button) root.findViewById(R.id.confirm_picking_separate);
        cancelButton = (Button) root.findViewById(R.id.cancel_picking_separate);

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);

        setContentView(root);
        return this;
    }

    public PickingSeparateDialog setCallback(OnConfirmListener callback) {
        this.callback = callback;
        return this;
    }
    /**
     * Receives the row and column text exactly as typed, with no parsing.
     */
    public interface OnConfirmListener {
        void onConfirm(String row, String column);
    }
}
