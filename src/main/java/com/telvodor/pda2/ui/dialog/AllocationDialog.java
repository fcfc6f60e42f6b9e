package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.R;

/**
 * Quantity dialog of the transfer and stock-adjust screens. It shows the stock and takes the
 * quantity being edited: mode 1 (up-shelf) edits num, the other modes (0 down-shelf, 5 count,
 * 6 transfer) edit the second value. Confirm hands the typed text to the listener.
 */
public class AllocationDialog extends AppCompatDialog {

    public interface OnNumListener {
        void onNum(String num);
    }

    private OnNumListener listener;
    private String stockNum;
    private String value;

    public AllocationDialog(Context context) {
        super(context);
    }

    public void bindData(String stockNum, String allocateNum, String num, int mode) {
        this.stockNum = stockNum;
        this.value = mode == 1 ? num : allocateNum;
    }

    public void setListener(OnNumListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_allocation_num);
        ((TextView) findViewById(R.id.tv_stock_num)).setText("库存: " + (stockNum == null ? "0" : stockNum));
        final EditText numEdit = (EditText) findViewById(R.id.et_num);
        numEdit.setText(value);
        numEdit.setSelection(numEdit.getText().length());
        ((Button) findViewById(R.id.cancel)).setOnClickListener(v -> dismiss());
        ((Button) findViewById(R.id.confirm)).setOnClickListener(v -> {
            if (listener != null) {
                listener.onNum(numEdit.getText().toString().trim());
            }
            dismiss();
        });
    }
}
