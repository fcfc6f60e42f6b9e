/*
 * Edits a pair of values and hands the two entered strings to a listener on confirm. setupEditView
 * inflates the layout and, depending on mode, shows either number and cost price or capacity and
 * safe stock, wiring confirm to the matching handler. It must run before hideCostPrice, setTitle
 * or show, because those use the views it looks up.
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

public class EditStockDialog extends AppCompatDialog {

    private TextView titleText;
    private EditText numEdit;
    private EditText costPriceEdit;
    private EditText capacityEdit;
    private EditText safeStockEdit;
    private Button cancelButton;
    private Button confirmButton;

    private OnConfirmListener callback;

    public interface OnConfirmListener {
        /**
         * In mode 1 the pair is capacity then safe stock; otherwise it is number then cost price.
         */
        void onConfirm(String firstValue, String secondValue);
    }

    /**
     * Selects the field pair in setupEditView: 1 for capacity and safe stock, any other value for
     * number and cost price.
     */
    private int mode = 0;

    public EditStockDialog(Context context) {
        super(context);
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    /**
     * Both confirm handlers dismiss after the optional callback and pass the raw text, with no
     * parsing or defaults for empty values.
     */
    private void onCapacityConfirm(View view) {

        if (callback != null) {
            callback.onConfirm(capacityEdit.getText().toString(), safeStockEdit.getText().toString());
        }
        this.dismiss();
    }

    private void onNumConfirm(View view) {
        if (callback != null) {
            callback.onConfirm(numEdit.getText().toString(), costPriceEdit.getText().toString());
        }
        this.dismiss();
    }

    public EditStockDialog hideCostPrice() {
        costPriceEdit.setVisibility(View.GONE);
        return this;
    }

    public EditStockDialog setupEditView(String value, String cost_price) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit, null);

        titleText = (TextView) root.findViewById(R.id.title);
        numEdit = (EditText) root.findViewById(R.id.edit_num);
        costPriceEdit = (EditText) root.findViewById(R.id.edit_cost_price);
        cancelButton = (Button) root.findViewById(R.id.cancel);
        confirmButton = (Button) root.findViewById(R.id.confirm);
        safeStockEdit = (EditText) root.findViewById(R.id.safe_stcok);
        capacityEdit = (EditText) root.findViewById(R.id.capacity);

        cancelButton.setOnClickListener(this::onCancelClick);

        // In this branch the number field is gone, so it gets no text or cursor; value and
        // cost_price fill capacity and safe stock instead.
        if (mode == 1) {
            numEdit.setVisibility(View.GONE);
            costPriceEdit.setVisibility(View.GONE);
            capacityEdit.setVisibility(View.VISIBLE);
            safeStockEdit.setVisibility(View.VISIBLE);

            confirmButton.setOnClickListener(v -> onCapacityConfirm(v));
            capacityEdit.setText(value);
            safeStockEdit.setText(cost_price);
        } else {
            confirmButton.setOnClickListener(v -> onNumConfirm(v));
            numEdit.setText(value);
            costPriceEdit.setText(cost_price);
            // value must be non-null. The cursor lands after the last character.
            numEdit.setSelection(value.length());
        }

        setContentView(root);
        return this;
    }

    public EditStockDialog setCallback(OnConfirmListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }
}
