package com.telvodor.pda2.ui.dialog;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.R;

/**
 * 隐私政策确认对话框: asked before a login while the privacy box is unticked. The link opens the full
 * policy (PrivacyPolicyDialog); agree or not-agree answers the callback and closes the dialog.
 */
public final class PrivacyPolicyDialog2 extends AppCompatDialog {

    public interface Callback {
        void onLinkClick();

        void onAgreeResult(boolean isAgree);
    }

    private Callback listener;

    public PrivacyPolicyDialog2(Activity act) {
        super(act);
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    private void answer(boolean agree) {
        dismiss();
        if (listener != null) {
            listener.onAgreeResult(agree);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy2);
        findViewById(R.id.tvPrivacyLink).setOnClickListener(v -> {
            if (listener != null) {
                listener.onLinkClick();
            }
        });
        findViewById(R.id.tvNotAgree).setOnClickListener(v -> answer(false));
        findViewById(R.id.tvAgree).setOnClickListener(v -> answer(true));
    }
}
