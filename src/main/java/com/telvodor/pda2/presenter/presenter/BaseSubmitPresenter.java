/*
 * Adds batch-number and position lookups to the goods-adding presenter. Click ids 25 and 20 start
 * repository queries, 21 and 26 open their dialogs directly with the clicked data, and every other
 * id goes to the parent. Batch results come back through BatchNoCallback, which turns them into
 * strings for a dialog.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.BatchNo;
import com.telvodor.pda2.library.bean.BatchNoResponse;

import java.util.List;

public class BaseSubmitPresenter extends BaseGoodsAddPresenter{
    public BaseSubmitPresenter(MVPView view) {
        super(view);
    }



    /**
     * The dialog opened on success uses the id passed as dialogType; onClick passes its own view
     * id, 25.
     */
    public void loadBatchNoData(int dialogType, Object data) {
        String queryBatchBarcode = String.valueOf(data);
        mView.showWaitingDialog();
        mRepository.queryBatch(queryBatchBarcode, new BatchNoCallback(dialogType));
    }

    @Override
    public void onClick(int viewId, Object object) {
        switch (viewId) {
            // 查询批号
            case 25:
                loadBatchNoData(viewId, object);
                break;
            // 查询货位信息
            case 20:
                loadPositionData(viewId, mRepository.getCurrentWarehouse().warehouse_id, String.valueOf(object));
                break;
            case 21:
            case 26:
                mView.popDialog(viewId, object);
                break;
            default:
                super.onClick(viewId, object);
                break;
        }
    }

    /**
     * Keeps the dialog id for each request, so the result opens the dialog that asked for it.
     */
    class BatchNoCallback extends BasePresenter.Result<BatchNoResponse> {
        final int dialogType;

        BatchNoCallback(int dialogType) {
            this.dialogType = dialogType;
        }

        @Override
        public void success(BatchNoResponse result) {
            List<BatchNo> batchList = result.data;
            int size = batchList.size();
            String[] batchNo = new String[size];
            for (int i = 0; i < size; i++) {
                // Each batch is shown through its toString text; an empty result opens the dialog
                // with an empty array.
                batchNo[i] = batchList.get(i).toString();
            }
            batchList.clear();
            mView.hideWaitingDialog();
            mView.popDialog(dialogType, batchNo);
        }
    }
}
