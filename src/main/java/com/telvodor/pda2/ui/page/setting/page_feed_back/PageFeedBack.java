/*
 * Feedback page fragment that pairs the VMFeedBack view model with its binding and inflates the
 * page_feed_back layout.
 */
package com.telvodor.pda2.ui.page.setting.page_feed_back;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVMFragment;
import com.telvodor.pda2.binding.FeedBackBaseBinding;

public class PageFeedBack extends BaseVMFragment<VMFeedBack, FeedBackBaseBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.page_feed_back;
    }

}
