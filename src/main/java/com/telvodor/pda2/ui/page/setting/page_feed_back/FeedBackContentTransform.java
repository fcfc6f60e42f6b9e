package com.telvodor.pda2.ui.page.setting.page_feed_back;

import com.telvodor.pda2.arch.mvvm.StateViewModel;

/**
 * The carried string is written to the form's date field, not its content. VMFeedBack passes the
 * picked date here. The same form instance is changed and returned.
 */
public final class FeedBackContentTransform implements StateViewModel.StateUpdater {
    public final String content;

    public FeedBackContentTransform(String content) {
        this.content = content;
    }

    @Override
    public final Object update(Object obj) {
        String str = this.content;
        VMFeedBack.FeedBackForm feedBackForm = (VMFeedBack.FeedBackForm) obj;
        feedBackForm.date = str;
        return feedBackForm;
    }
}
