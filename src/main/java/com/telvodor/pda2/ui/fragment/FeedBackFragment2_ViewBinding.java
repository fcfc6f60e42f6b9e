/*
 * Binds the feedback field, the contact field and the submit button to a FeedBackFragment2 and
 * clears them on unbind, which may run only once.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class FeedBackFragment2_ViewBinding implements Unbinder {
  private FeedBackFragment2 target;

  public FeedBackFragment2_ViewBinding(FeedBackFragment2 target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different class, and the quoted text names the
    // field in that error.
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", EditText.class);
    target.personInfo = Utils.findRequiredViewAsType(source, R.id.person_info, "field 'personInfo'", ClearEditView.class);
    target.submitFeedback = Utils.findRequiredViewAsType(source, R.id.submit_feedback, "field 'submitFeedback'", Button.class);
  }

  @Override
  public void unbind() {
    FeedBackFragment2 target = this.target;
    // target is null after the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedback = null;
    target.personInfo = null;
    target.submitFeedback = null;
  }
}
