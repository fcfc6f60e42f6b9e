/*
 * Collects a number and an optional remark, and reports both to a listener on confirm. Callers
 * chain setEditable, then setupEditView to inflate and fill the layout, then optionally
 * hideRemark, showPickedHint, setTitle and setCallback, before show. The methods that touch views
 * need setupEditView to have run first, since the views are looked up there.
 */
package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.telvodor.pda2.R;

public class EditNumRemarkDialog extends AppCompatDialog {

    Button cancelButton;
    Button confirmButton;
    private TextInputLayout remarkLayout;
    private EditText remarkEdit;
    private TextView titleText;
    private TextView hintText;
    private EditText numEdit;
    private OnConfirmListener callback;
    /**
     * Read only in setupEditView, so setEditable must be called before it to take effect.
     */
    private boolean editable = true;

    public EditNumRemarkDialog(Context context) {
        super(context);

    }

    public interface OnConfirmListener {
        void onConfirm(String num, String remark);
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    /**
     * An empty number field is reported as "0", while the remark is passed as typed. The dialog is
     * dismissed even when no callback is set.
     */
    private void onConfirmClick(View view) {
        if (callback != null) {
            String num = numEdit.getText().toString();
            if (TextUtils.isEmpty(num)) {
                num = "0";
            }
            callback.onConfirm(num, remarkEdit.getText().toString());
        }
        this.dismiss();
    }

    public EditNumRemarkDialog setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }


    public EditNumRemarkDialog hideRemark() {
        remarkEdit.setVisibility(View.GONE);
        remarkLayout.setVisibility(View.GONE);
        return this;
    }

    public EditNumRemarkDialog setupEditView(String num, String remark) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.edit_view, null);

        titleText = (TextView) root.findViewById(R.id.title);
        numEdit = (EditText) root.findViewById(R.id.edit_num);
        hintText = (TextView) root.findViewById(R.id.tv_hint_checknum);

        remarkEdit = (EditText) root.findViewById(R.id.edit_remark);
        remarkLayout = (TextInputLayout) root.findViewById(R.id.til_remark);

        cancelButton = (Button) root.findViewById(R.id.cancel);
        confirmButton = (Button) root.findViewById(R.id.confirm);

        numEdit.setEnabled(editable);
        cancelButton.setOnClickListener(this::onCancelClick);

        confirmButton.setOnClickListener(v -> onConfirmClick(v));


        numEdit.setText(num);
        remarkEdit.setText(remark);
        // num must be non-null. The cursor goes after the last character, so "12" puts it at
        // position 2.
        numEdit.setSelection(num.length());


        setContentView(root);

        return this;
    }

    public EditNumRemarkDialog setCallback(OnConfirmListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * bPicked is unboxed, so a null Boolean throws. When true, the hint embeds pickPcs twice and
     * becomes visible; otherwise it is removed from the layout.
     */
    public EditNumRemarkDialog showPickedHint(Boolean bPicked, String pickPcs) {
        if (bPicked) {
            hintText.setText("上次已拣" + pickPcs + "个，商品数量不可小于" + pickPcs);
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }
}
