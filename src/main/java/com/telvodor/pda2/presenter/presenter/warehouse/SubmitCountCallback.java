/*
 * Handles the server reply to a count-step submission. On success, a first step adopts the count
 * number and id the server assigned and moves to step "2". The state is then saved as a task, and
 * the submitted goods become the new oldGoodsList while the scan list starts empty. When the
 * finishing step succeeds, it also records an operation code for the bill type, drops this count
 * from the stored "au" list, deletes the task and closes the view.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CreateGoodsCountResponse;
import com.telvodor.pda2.library.view.IGoodsCountStepSubmitView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import app.util.text.StringUtils;

import java.util.List;

class SubmitCountCallback extends BasePresenter2<IGoodsCountStepSubmitView>.PresenterCallback<CreateGoodsCountResponse> {
    final GoodsCountStepSubmitPresenter presenter;
    final boolean finish;

    SubmitCountCallback(GoodsCountStepSubmitPresenter presenter, boolean finish) {
        presenter.super();
        this.presenter = presenter;
        this.finish = finish;
    }

    @Override
    public void handleSuccess(CreateGoodsCountResponse result) {
        presenter.refreshOuterNO();
        presenter.mView.toast(result.message);
        if ("1".equals(presenter.step)) {
            presenter.step = "2";
            presenter.countSheepNo = result.data.count_no;
            presenter.countSheepId = result.data.count_id;
        }

        // saveTask must run before oldGoodsList is replaced: it merges the earlier goods into
        // mGoodsList, so the copy below holds all goods submitted so far.
        presenter.saveTask();
        presenter.oldGoodsList.clear();
        presenter.oldGoodsList.addAll(presenter.mGoodsList);
        presenter.mGoodsList.clear();
        presenter.mView.reset();
        presenter.mGoodsSearchUtils.clearCache();
        if (finish) {
            switch (presenter.mType) {
                case "1":
                    DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("22");
                    break;
                case "2":
                    DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("23");
                    break;
                case "3":
                    DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("24");
                    break;
                case "4":
                    DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("25");
                    break;
            }
            String json = presenter.mRepository.getObjectOr("au", "");
            if (StringUtils.isNotEmpty(json)) {
                List<String> users = presenter.toList(json, String.class);
                // Entries are keyed as count number, warehouse number and bill type joined by "#".
                users.remove(presenter.countSheepNo + "#" + presenter.mWarehouse.warehouse_no + "#" + presenter.countSheepType);
                presenter.mRepository.putObject("au", BasePresenter2.toJson(users));
            }

            presenter.mRepository.deleteTaskById(presenter.taskId);
            presenter.mView.endSelf();
        }
    }

    @Override
    public void onError(int code, String errorCode) {
        presenter.mView.showLoadingView(false);
        // Error code 5 ends the screen after a status message; other errors use the default
        // handling.
        if (code == 5) {
            presenter.mView.toast(presenter.getString(R.string.goods_count_step_f_submit_error_with_wrong_status));
            presenter.mView.endSelf();
        } else {
            super.onError(code, errorCode);
        }
    }
}
