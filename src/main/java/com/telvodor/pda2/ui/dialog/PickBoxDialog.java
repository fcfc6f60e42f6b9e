/*
 * Offers a choice between picking the current box and picking all boxes, reports the choice to a
 * listener as a boolean, then closes. The constructor sets no layout, so setupView builds the
 * content and must run before show.
 */
package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.R;

/**
 * 选择拣货类型对话框
 */
public class PickBoxDialog extends AppCompatDialog {

    Button currentBoxButton;

    Button allBoxButton;

    Button cancelButton;

    private boolean showAllBox;

    private PickListener listener;

    public PickBoxDialog setListener(PickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call inflates a new layout and replaces the content. The window attributes are read and
     * written back unchanged.
     */
    public PickBoxDialog setupView(boolean showAllBox) {
        this.showAllBox = showAllBox;
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pick_no_barcode, null);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        cancelButton = (Button)contentView.findViewById(R.id.cancel);
        currentBoxButton = (Button)contentView.findViewById(R.id.pick_current_box);
        allBoxButton = (Button)contentView.findViewById(R.id.pick_all_box);
        // When this button is hidden, only the current-box choice and cancel remain.
        allBoxButton.setVisibility(this.showAllBox ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(this::onCancelClick);
        currentBoxButton.setOnClickListener(this::onCurrentBoxClick);
        allBoxButton.setOnClickListener(this::onAllBoxClick);
        setContentView(contentView);
        return this;
    }


    public PickBoxDialog(Context context) {
        super(context);
    }

    /**
     * Dismisses without telling the listener.
     */
    private void onCancelClick(View view) {
        dismiss();
    }

    private void onCurrentBoxClick(View view) {
        if (listener != null) {
            // false means the current box and true (below) means all boxes. The dialog closes even
            // when no listener is set.
            listener.onPick(false);
        }
        dismiss();
    }

    private void onAllBoxClick(View view) {
        if (listener != null) {
            listener.onPick(true);
        }
        dismiss();
    }

    public interface PickListener {
        void onPick(boolean isAll);
    }
}
