/*
 * Three-button message dialog whose text and button labels are fixed at construction, since the
 * constructor inflates the layout and fills every view at once. Callers then chain the setters to
 * attach click listeners or to hide the first button.
 */
package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.R;

public class ConfirmDialog extends AppCompatDialog {

    TextView messageView;
    Button button1;
    Button button2;
    Button button3;

    public ConfirmDialog(Context context, String msg, String button1Content, String button2Content, String button3Content) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null, false);
        this.setContentView(contentView);

        messageView = contentView.findViewById(R.id.tv_message);
        button1 = contentView.findViewById(R.id.btn1);
        button2 = contentView.findViewById(R.id.btn2);
        button3 = contentView.findViewById(R.id.btn3);

        messageView.setText(msg);
        button1.setText(button1Content);
        button2.setText(button2Content);
        button3.setText(button3Content);
    }

    /**
     * Clicking a button runs only the listener given here; nothing in this class dismisses the
     * dialog, so a listener that should close it must call dismiss itself.
     */
    public ConfirmDialog setButton1Listener(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
        return this;
    }

    public ConfirmDialog setButton2Listener(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
        return this;
    }

    public ConfirmDialog setButton3Listener(View.OnClickListener listener) {
        button3.setOnClickListener(listener);
        return this;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
     */
    public ConfirmDialog setButton1Hidden(boolean hidden) {
        button1.setVisibility(hidden ? View.GONE : View.VISIBLE);
        return this;
    }
}
