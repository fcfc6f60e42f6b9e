/*
 * Turns a batch of warnings into a replenishment task that moves stock from an out warehouse to an
 * in warehouse. initWithData finds the in warehouse from the arguments, picks a default out
 * warehouse, shows both, then loads the warnings into mWarnInfoList in the background.
 * createReplenishmentMission checks the selection and sends cut-down copies of the warnings; on
 * success it either closes the screen or loads the new task's detail. For that detail, goods left
 * with no transfer row are listed in a dialog; otherwise the task goes to fragment 0 and mIsFinish
 * makes the next onResume close this screen.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.RecommendPosition;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetailResponse;
import com.telvodor.pda2.library.bean.ReplenishmentTaskResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarnInfo;
import com.telvodor.pda2.library.bean.WarnInfoResponse;
import com.telvodor.pda2.library.presenter.IReplenishmentMissionCreatePresenter;
import com.telvodor.pda2.library.view.IReplenishmentMissionCreateView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplenishmentMissionCreatePresenter extends BasePresenter2<IReplenishmentMissionCreateView> implements IReplenishmentMissionCreatePresenter {
    /**
     * The view gets this same list object in initViewWithValue, and WarnInfoQueryCallback refills
     * it in place rather than replacing it.
     */
    ArrayList<WarnInfo> mWarnInfoList = new ArrayList<>();

    /**
     * Stays null when no warehouse's id matches the "warehouseIn" argument, and
     * createReplenishmentMission then refuses to create the task.
     */
    Warehouse mWarehouseIn;
    Warehouse mWarehouseOut;

    /**
     * Set only just before handing off to the detail fragment.
     */
    boolean mIsFinish = false;

    public ReplenishmentMissionCreatePresenter(IReplenishmentMissionCreateView baseView) {
        super(baseView);
    }

    @Override
    public void initWithData(Bundle arguments) {
        super.initWithData(arguments);

        // arguments must be non-null, or these reads throw.
        ArrayList<String> warnIds = arguments.getStringArrayList("warnIds");
        String warehouseId = arguments.getString("warehouseIn");
        List<Warehouse> warehouses = mRepository.getWarehouses();

        if (ListUtils.isNotEmpty(warehouses)) {
            // The loop does not break, so if several warehouses share the id, the last one wins.
            for (Warehouse warehouse : warehouses) {
                if (warehouse.warehouse_id.equals(warehouseId)) {
                    mWarehouseIn = warehouse;
                }
            }
            // With no id match, the out warehouse defaults to the first warehouse and the in
            // warehouse stays null; with a match, both start as the same warehouse. If the list is
            // empty, both stay null.
            mWarehouseOut = mWarehouseIn == null ? mRepository.getWarehouses().get(0) : mWarehouseIn; //找不到就默认在第一个里面
        }

        // A null warehouse is shown as an empty name, and the warning list is still empty at this
        // point.
        mView.initViewWithValue(
                warehouses,
                mWarehouseIn == null ? "" : mWarehouseIn.name,
                mWarnInfoList,
                mWarehouseOut == null ? "" : mWarehouseOut.name);

        // Runs after the view is set up, so warnings appear later through WarnInfoQueryCallback.
        warningBatchQuery(warnIds);
    }

    @Override
    public void onResume() {
        // Closes the screen once the user comes back from the detail fragment.
        if (mIsFinish) {
            mView.endSelf();
        }
    }

    @Override
    public void createReplenishmentMission(boolean goAfterCreate, String outWarehouseName) {
        // The in warehouse can only come from the arguments, so without it no task is possible.
        if (mWarehouseIn == null) {
            mView.toast(getString(R.string.replenishment_goods_to_warehouse_disable));
            return;
        }

        if (StringUtils.isEmpty(outWarehouseName)) {
            mView.toast(getString(R.string.warehouse_f_select_warehouse_please));
            return;
        }

        // Matches by display name, and the first match wins. If nothing matches, mWarehouseOut
        // keeps its earlier value, so the null check below fails only when no out warehouse was
        // ever set.
        if (ListUtils.isNotEmpty(mRepository.getWarehouses())) {
            for (Warehouse warehouse : mRepository.getWarehouses()) {
                if (warehouse.name.equals(outWarehouseName)) {
                    mWarehouseOut = warehouse;
                    break;
                }
            }
        }

        if (mWarehouseOut == null) {
            mView.toast(getString(R.string.replenishment_warning_f_not_found_warehouse));
            return;
        }

        // Each copy carries only to_position_id, spec_id and warn_id; every other field is left at
        // its default.
        List<WarnInfo> noNameWarnInfoList = new ArrayList<WarnInfo>();

        if (ListUtils.isNotEmpty(mWarnInfoList)) {
            for (WarnInfo warnInfo : mWarnInfoList) {
                WarnInfo copyWarnInfo = new WarnInfo();
                copyWarnInfo.to_position_id = warnInfo.to_position_id;
                copyWarnInfo.spec_id = warnInfo.spec_id;
                copyWarnInfo.warn_id = warnInfo.warn_id;
                noNameWarnInfoList.add(copyWarnInfo);
            }
        }

        // Only the success path of the callback hides this indicator.
        mView.showLoadingView(true);
        mRepository.createReplenishmentTask(mWarehouseOut.warehouse_id, mWarehouseIn.warehouse_id, getOuterNO(), noNameWarnInfoList, new CreateMissionCallback(goAfterCreate));
    }

    final void startReplenishmentMission(ReplenishmentTaskResponse response) {
        mView.showLoadingView(true);
        mRepository.queryReplenishmentMissionDetail(response.data, "1", new MissionDetailLoadCallback(response));
    }

    private void warningBatchQuery(ArrayList<String> ids) {
        mView.showLoadingView(true);
        mRepository.queryWarnBatch(ids, new WarnInfoQueryCallback());
    }


    /**
     * Carries the caller's choice: open the new task's detail, or just close the screen after
     * creating it.
     */
    class CreateMissionCallback extends PresenterCallback<ReplenishmentTaskResponse> {
        final boolean startDetailAfter;

        CreateMissionCallback(boolean goAfter) {
            this.startDetailAfter = goAfter;
        }

        @Override
        public void handleSuccess(ReplenishmentTaskResponse response) {
            mView.showLoadingView(false);

            DCDBHelper.getInstants(mView.getSelf()).addOp("243");

            // The server message is shown as-is before either branch runs.
            mView.toast(response.message);
            if (startDetailAfter) {
                startReplenishmentMission(response);
            } else {
                mView.endSelf();
            }
        }

        @Override
        public void onError(int errCode, String errReason) {
            super.onError(errCode, errReason);

            // Only these two error codes close the screen; any other error leaves it open after
            // the base handling.
            if (errCode == -6006 || errCode == -6007) {
                mView.endSelf();
            }
        }
    }

    class WarnInfoQueryCallback extends PresenterCallback<WarnInfoResponse> {
        @Override
        public void handleSuccess(WarnInfoResponse response) {
            mView.showLoadingView(false);

            // A null or empty result keeps the previous list and skips the refresh.
            if (ListUtils.isNotEmpty(response.data)) {
                mWarnInfoList.clear();
                mWarnInfoList.addAll(response.data);

                mView.refreshListView(mWarnInfoList);
            }
        }
    }

    class MissionDetailLoadCallback extends PresenterCallback<ReplenishmentMissionDetailResponse> {
        ReplenishmentTaskResponse taskResponse;

        MissionDetailLoadCallback(ReplenishmentTaskResponse taskResponse) {
            this.taskResponse = taskResponse;
        }

        @Override
        public void handleSuccess(ReplenishmentMissionDetailResponse response) {
            mView.showLoadingView(false);
            {
                // The block below runs only when source and target warehouse ids are equal.
                ReplenishmentMissionDetailResponse.ReplenishmentOrderDetailBean detailBean = response.data;
                //如果是同仓就删除调出库位与目标库位相同的那一行
                if (detailBean.from_warehouse_id.equals(detailBean.to_warehouse_id)) {
                    List<ReplenishmentMissionDetail> detailList = response.data.task_info;
                    if (detailList != null) {
                        // At most one row is removed per mission. The break also stops the
                        // for-each right after remove, which would otherwise throw
                        // ConcurrentModificationException.
                        for (ReplenishmentMissionDetail mission : detailList) {
                            List<RecommendPosition> positionList = mission.transfer_info;
                            if (positionList == null) {
                                continue;
                            }
                            for (RecommendPosition recommendPosition : positionList) {
                                // to_position_id must be non-null for each mission.
                                if (mission.to_position_id.equals(recommendPosition.from_position_id)) {
                                    mission.transfer_info.remove(recommendPosition);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Builds one block per mission with no transfer rows, including missions emptied by
            // the removal above. For example, a same-warehouse mission whose only row came from
            // its own target position is listed here.
            StringBuilder sb = new StringBuilder(getString(R.string.replenishment_task_f_stock_zero) + "\n");
            boolean hasSameNoToLeavePage = false;
            // A null task_info counts as empty, so the flow goes straight to navigation.
            for (ReplenishmentMissionDetail d : response.data.task_info == null ? new ArrayList<ReplenishmentMissionDetail>() : response.data.task_info) {
                List<RecommendPosition> transferInfoList = d.transfer_info;
                if (transferInfoList == null || transferInfoList.size() == 0) {
                    sb.append("———————————————\n");
                    sb.append(getString(R.string.goods_f_tag_goods_name_colon));
                    sb.append(d.goods_name);
                    sb.append("\n");
                    sb.append(getString(R.string.goods_f_tag_spec_no_colon));
                    sb.append(d.spec_no);
                    sb.append("\n");
                    sb.append(getString(R.string.goods_f_tag_format_name_colon));
                    sb.append(d.spec_name);
                    sb.append("\n");
                    hasSameNoToLeavePage = true;
                }
            }

            if (hasSameNoToLeavePage) {
                // Dialog id 1 with false; the detail screen passes true for the same dialog.
                mView.popConfirmDialog(1, sb.toString(), false);
            } else {
                // Set before navigating, so onResume closes this screen when the user returns.
                mIsFinish = true;
                Bundle bundle = new Bundle();
                // These keys are the ones ReplenishmentMissionDetailPresenter reads. A non-empty
                // task_info makes it run in non-sowing mode. created and employee_name are not set
                // here, so they arrive as null.
                bundle.putString("task_info", BasePresenter2.toJson(response.data.task_info));
                bundle.putString("to_warehouse_name", mWarehouseIn.name);
                bundle.putString("from_warehouse_name", mWarehouseOut.name);
                bundle.putString("from_warehouse_no", mWarehouseOut.warehouse_no);
                bundle.putString("to_warehouse_id", mWarehouseIn.warehouse_id);
                bundle.putString("from_warehouse_id", mWarehouseOut.warehouse_id);

                bundle.putString("task_id", taskResponse.data);
                mView.goFragmentSafe(0, bundle);
            }
        }

        @Override
        public void onError(int errCode, String errReason) {
            super.onError(errCode, errReason);
            // Any error while loading the detail closes the screen after the base handling.
            mView.endSelf();
        }
    }
}
