/*
 * Loads the update log for one version id through the repository and shows a loading view first.
 * The view then gets the list of entries, or null when the call fails or returns no response.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.library.bean.UpdateLogResponse;
import com.telvodor.pda2.library.bean.VersionUpdateLogInfo;
import com.telvodor.pda2.library.presenter.IShowUpdateLogPresenter;
import com.telvodor.pda2.library.view.IShowUpdateLogView;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;

import java.util.ArrayList;
import java.util.List;

public class ShowUpdateLogPresenter extends BasePresenter2<IShowUpdateLogView> implements IShowUpdateLogPresenter {

    private List<VersionUpdateLogInfo> infos;

    public ShowUpdateLogPresenter(IShowUpdateLogView view) {
        super(view);
    }


    @Override
    public void onRefreshList(int version_id) {
        // infos is reset before each request, so a failed refresh leaves it empty rather than
        // holding the previous version's entries.
        infos = new ArrayList<>();
        mView.showLoadingView(true);
        mRepository.getUpdateLog(String.valueOf(version_id), new PresenterCallback<UpdateLogResponse>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                mView.getRefreshData(null);
            }

            @Override
            public void handleSuccess(UpdateLogResponse response) {
                if (response == null) {
                    mView.getRefreshData(null);
                    return;
                }
                infos = response.info;
                mView.getRefreshData(infos);
            }
        });
    }
}
