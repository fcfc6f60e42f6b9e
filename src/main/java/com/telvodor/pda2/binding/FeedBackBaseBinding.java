package com.telvodor.pda2.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.ui.page.setting.page_feed_back.VMFeedBack;
import com.telvodor.pda2.ui.widget.ClearEditView;

/**
 * Base type for the feedback form that exposes the date, title, content and phone inputs, the
 * days-ago text and the submit button.
 */
public abstract class FeedBackBaseBinding extends ViewDataBinding {

    public final EditText dateInput;

    public final EditText titleInput;

    public final Button submitButton;

    public final TextView daysAgoText;




    public final EditText contentInput;

    public final ClearEditView phoneInput;

    /**
     * Holds the VMFeedBack, which only a subclass sets.
     */
    protected VMFeedBack mVm;

    /**
     * Constructor parameters come in a different order from the field declarations, so callers
     * must pass views in this parameter order.
     */
    protected FeedBackBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  EditText dateInput, EditText titleInput, EditText contentInput,
                                  ClearEditView phoneInput, TextView daysAgoText, Button submitButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateInput = dateInput;
        this.titleInput = titleInput;
        this.contentInput = contentInput;
        this.phoneInput = phoneInput;
        this.daysAgoText = daysAgoText;
        this.submitButton = submitButton;
    }
}
