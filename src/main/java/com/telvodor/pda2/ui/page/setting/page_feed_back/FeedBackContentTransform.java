/*
 * State updater that puts a chosen date into the feedback form. update casts the state to
 * FeedBackForm, sets its date in place and returns that same object.
 */
package com.telvodor.pda2.ui.page.setting.page_feed_back;

import com.telvodor.pda2.arch.mvvm.StateViewModel;

public final class FeedBackContentTransform implements StateViewModel.StateUpdater {
    public final String date;

    public FeedBackContentTransform(String date) {
        this.date = date;
    }

    @Override
    public final Object update(Object state) {
        VMFeedBack.FeedBackForm feedBackForm = (VMFeedBack.FeedBackForm) state;
        feedBackForm.date = this.date;
        return feedBackForm;
    }
}
