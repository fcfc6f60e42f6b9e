/*
 * Sends user feedback (phone and content), together with stored sid and user values, through
 * DataCollectionUtil. It shows a loading view while the request runs. Both callbacks post a
 * Message to mHandler. handleMessage then hides the loading view: on success (what 0) it shows a
 * toast and closes the page, and on error (what 1) it shows an error toast.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Handler;
import android.os.Message;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.presenter.IFeedBackPresenter;
import com.telvodor.pda2.library.view.IFeedBackView;
import com.telvodor.pda2.presenter.data.DataCollectionUtil;
import com.telvodor.pda2.presenter.data.PrefStore;

import app.prefs.KeyValueStore;

public class FeedBackPresenter2 extends BasePresenter2<IFeedBackView> implements IFeedBackPresenter {

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * created the presenter. Request callbacks from other threads therefore reach the view on that
     * thread.
     */
    private final Handler mHandler = new Handler(this::handleMessage);

    public FeedBackPresenter2(IFeedBackView view) {
        super(view);
    }

    @Override
    public void submit(String phone, String content) {
        KeyValueStore store = new PrefStore();
        final String sid = store.getString("b1", "sid");
        final String user = store.getString("b5", "user");
        mView.showLoadingView(true);
        // The third argument is passed as an empty string. The page lifecycle is passed so the
        // request is tied to the page.
        DataCollectionUtil.getInstance().submitFeedback(content, phone, "", sid, user, mView.getPageLifeCycle(), new DataCollectionUtil.ResultCallback2() {
            @Override
            public void onError(DataCollectionUtil.Result2 result) {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(DataCollectionUtil.Result2 result) {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        });


    }

    private boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 0: {
                mView.showLoadingView(false);
                mView.toast(getString(R.string.setting_f_feedback_success));
                mView.endSelf();
                break;
            }

            case 1: {
                mView.showLoadingView(false);
                // An arg1 of -2 hides the error toast. onError never sets arg1, so it stays 0 and
                // the toast is shown.
                if (msg.arg1 != -2) {
                    mView.toast(getString(R.string.setting_f_feedback_error));
                }
                break;
            }
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }


}
