/*
 * Base binding for the feedback form. It keeps six views (the sid, user, content and contact
 * inputs, a date text and a submit button) as public final fields assigned once by the
 * constructor, plus a VMFeedBack reference.
 */
package com.telvodor.pda2.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.ui.page.setting.page_feed_back.VMFeedBack;
import com.telvodor.pda2.ui.widget.ClearEditView;

public abstract class FeedBackBaseBinding extends ViewDataBinding {

    public final EditText sidEdit;

    public final EditText userEdit;

    public final Button submitButton;

    public final TextView dateText;




    public final EditText contentEdit;

    public final ClearEditView contactEdit;

    /**
     * Left null by the constructor; nothing in this class assigns it.
     */
    protected VMFeedBack feedBack;

    /**
     * Parameters come in a different order from the field declarations, so callers must follow
     * this parameter order.
     */
    protected FeedBackBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  EditText sidEdit, EditText userEdit, EditText contentEdit,
                                  ClearEditView contactEdit, TextView dateText, Button submitButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sidEdit = sidEdit;
        this.userEdit = userEdit;
        this.contentEdit = contentEdit;
        this.contactEdit = contactEdit;
        this.dateText = dateText;
        this.submitButton = submitButton;
    }
}
