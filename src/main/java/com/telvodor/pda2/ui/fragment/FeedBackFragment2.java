/*
 * Collects feedback text and optional contact details, and passes both to an IFeedBackPresenter
 * chosen by the key string when the submit button is pressed. Feedback that StringUtils.isEmpty
 * reports as empty is stopped with a toast before the presenter is called.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.presenter.IFeedBackPresenter;
import com.telvodor.pda2.library.view.IFeedBackView;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.util.text.StringUtils;

public class FeedBackFragment2 extends BaseFragment2<IFeedBackPresenter> implements IFeedBackView {


    @BindView(R.id.feedback)
    EditText feedback;
    @BindView(R.id.person_info)
    ClearEditView personInfo;
    @BindView(R.id.submit_feedback)
    Button submitFeedback;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback2;
    }

    @Override
    public int getIdentity() {
        return 78;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.FeedBackPresenter2";
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        setTitle(getString(R.string.setting_f_check_feedback));
        // The one-argument getColor reads the color resource without applying a theme.
        getActivity().setTitleColor(getResources().getColor(R.color.white));
        submitFeedback.setOnClickListener(v -> onSubmitClicked(v));
    }

    private void onSubmitClicked(View v) {
        // Only the feedback text is checked; personInfo may be left empty.
        if (StringUtils.isEmpty(feedback.getText())) {
            toast(getString(R.string.setting_f_input_feedback_info));
            return;
        }
        // Appending "" turns each Editable into a plain String of its current text.
        presenter.submit(feedback.getText() + "", personInfo.getText() + "");
    }
}
