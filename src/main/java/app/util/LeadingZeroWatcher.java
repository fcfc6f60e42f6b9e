/*
 * Strips leading zeros from an EditText while the user types; it acts only after setEditText has
 * supplied the field it watches, and clearEditText turns it off.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 消除用户输入第一位零
 */
public class LeadingZeroWatcher implements TextWatcher {

    private EditText editText;

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void clearEditText() {
        this.editText = null;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        if (editText != null) {
            if (text.startsWith("0")) {
                if (text.length() > 0) {
                    // setText makes the EditText call this watcher again, so each pass removes one
                    // more zero, e.g. "007" becomes "07" and then "7"; the caret is then moved to
                    // the end.
                    editText.setText(text.substring(1));
                    editText.setSelection(editText.getText().length());
                } else {
                    editText.setText("");
                }
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
