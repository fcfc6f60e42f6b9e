/*
 * Shows a replenishment or sowing task passed in through the arguments; receiveTask reloads its
 * detail and passes it to the next fragment. The mode depends on "task_info": if it is empty,
 * "transfer_info" is parsed instead and mIsSowing is set. That flag picks the labels, how warn_num
 * is shown, which repository query and callback run, and whether fragment 135 or 134 opens. Both
 * callbacks end in afterLoadDetail, which bundles the warehouses and one of the two lists.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.RecommendPosition;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetailResponse;
import com.telvodor.pda2.library.bean.SeedingOrderDetailResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarnInfo;
import com.telvodor.pda2.library.presenter.IReplenishmentMissionDetailPresenter;
import com.telvodor.pda2.library.view.IReplenishmentMissionDetailView;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplenishmentMissionDetailPresenter extends BasePresenter2<IReplenishmentMissionDetailView> implements IReplenishmentMissionDetailPresenter {
    /**
     * Parsed from whichever JSON argument was present; the loop in initWithData needs it non-null.
     */
    private List<ReplenishmentMissionDetail> mDetails;
    private Warehouse mWarehouseIn;
    private Warehouse mWarehouseOut;
    private boolean mIsSowing;
    /**
     * Task id from "task_id". Both detail queries use it, and it is forwarded under both
     * transfer_id and task_id.
     */
    private String mId;

    public ReplenishmentMissionDetailPresenter(IReplenishmentMissionDetailView baseView) {
        super(baseView);
    }

    @Override
    public void initWithData(Bundle arguments) {
        super.initWithData(arguments);

        String json = arguments.getString("task_info");
        mIsSowing = false;
        mId = arguments.getString("task_id");
        if (StringUtils.isEmpty(json)) {
            json = arguments.getString("transfer_info");
            mIsSowing = true;
        }

        mDetails = toList(json, ReplenishmentMissionDetail.class);

        // Rebuilt from bundle strings, so the in warehouse never gets a warehouse_no.
        mWarehouseIn = new Warehouse();
        mWarehouseOut = new Warehouse();
        mWarehouseOut.name = arguments.getString("from_warehouse_name");
        mWarehouseOut.warehouse_id = arguments.getString("from_warehouse_id");
        mWarehouseOut.warehouse_no = arguments.getString("from_warehouse_no");
        mWarehouseIn.name = arguments.getString("to_warehouse_name");
        mWarehouseIn.warehouse_id = arguments.getString("to_warehouse_id");

        // The create screen does not set either key, so both are null when coming from it.
        String createdTime = arguments.getString("created");
        String createdEmployeeName = arguments.getString("employee_name");

        List<WarnInfo> warnInfoList = new ArrayList<>();
        for (ReplenishmentMissionDetail d : mDetails) {
            // Each detail becomes a WarnInfo, and its warn_num is then overwritten for display.
            WarnInfo w = new WarnInfo(d);
            if (!mIsSowing) {
                int warnNum = 0;
                // A missing or non-numeric warn_num leaves warnNum at 0. So "49" and "abc" both
                // show the low label, and "50" shows the high label.
                try {
                    warnNum = Integer.parseInt(w.warn_num);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (warnNum < 50) {
                    w.warn_num = "低";
                } else {
                    w.warn_num = "高";
                }
            } else {
                // In sowing mode the column shows the detail's quantity instead of a level.
                w.warn_num = d.num;
            }
            warnInfoList.add(w);
        }

        mView.initWithValue(
                warnInfoList,
                getString(mIsSowing ? R.string.replenishment_task_f_sowing_num : R.string.replenishment_warning_f_warning_leave_tag),
                mWarehouseOut,
                mWarehouseIn,
                createdEmployeeName,
                createdTime,
                getString(mIsSowing ? R.string.replenishment_task_f_to_sowing : R.string.replenishment_task_f_get_task)
        );

    }

    @Override
    public void receiveTask() {
        mView.showLoadingView(true);

        String warnNumStr = "1";

        if (mIsSowing) {
            // Sowing data needs merging, so it goes through a different query and callback.
            mRepository.querySeedingDetail(mId, warnNumStr, new SeedingDetailMergeCallback());
        } else {
            mRepository.queryReplenishmentMissionDetail(mId, warnNumStr, new TaskDetailLoadCallback());
        }
    }

    /**
     * Each caller passes exactly one list, and the other is null: the task callback passes
     * taskInfo, the seeding callback passes transferInfo.
     */
    final void afterLoadDetail(List<ReplenishmentMissionDetail> transferInfo, List<ReplenishmentMissionDetail> taskInfo) {
        //拉取详情成功
        Bundle bundle = new Bundle();
        bundle.putString("from_warehouse_id", mWarehouseOut.warehouse_id);
        bundle.putString("from_warehouse_name", mWarehouseOut.name);
        bundle.putString("from_warehouse_no", mWarehouseOut.warehouse_no);

        bundle.putString("to_warehouse_id", mWarehouseIn.warehouse_id);
        bundle.putString("to_warehouse_name", mWarehouseIn.name);

        bundle.putString("task_info", BasePresenter2.toJson(taskInfo));
        bundle.putString("transfer_info", BasePresenter2.toJson(transferInfo));
        // The id goes under both keys so either next fragment can find it.
        bundle.putString("transfer_id", mId);
        bundle.putString("task_id", mId);
        // 135 opens the sowing flow, 134 the replenishment flow.
        mView.goFragmentSafe(mIsSowing ? 135 : 134, bundle);
    }

    /**
     * Repeats the create screen's steps: drop same-position rows when source and target warehouses
     * match, then list goods left with no transfer rows.
     */
    class TaskDetailLoadCallback extends PresenterCallback<ReplenishmentMissionDetailResponse> {
        @Override
        public void handleSuccess(ReplenishmentMissionDetailResponse response) {
            mView.showLoadingView(false);

            {
                ReplenishmentMissionDetailResponse.ReplenishmentOrderDetailBean detailBean = response.data;
                //如果是同仓就删除调出库位与目标库位相同的那一行
                if (detailBean.from_warehouse_id.equals(detailBean.to_warehouse_id)) {
                    List<ReplenishmentMissionDetail> detailList = response.data.task_info;
                    if (detailList != null) {
                        for (ReplenishmentMissionDetail mission : detailList) {
                            List<RecommendPosition> positionList = mission.transfer_info;
                            if (positionList == null) {
                                continue;
                            }
                            // The break ends the for-each right after remove, so at most one row
                            // goes per mission and iteration never continues over a changed list.
                            for (RecommendPosition recommendPosition : positionList) {
                                if (mission.to_position_id.equals(recommendPosition.from_position_id)) {
                                    mission.transfer_info.remove(recommendPosition);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            StringBuilder sb = new StringBuilder(getString(R.string.replenishment_task_f_stock_zero) + "\n");
            boolean hasSameNoToLeavePage = false;
            // A null task_info counts as empty and leads straight to afterLoadDetail.
            for (ReplenishmentMissionDetail d : response.data.task_info != null ? response.data.task_info : new ArrayList<ReplenishmentMissionDetail>()) {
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
                // true here, where the create screen passes false for the same dialog.
                mView.popConfirmDialog(1, sb.toString(), true);
            } else {
                afterLoadDetail(null, response.data.task_info);
            }
        }
    }

    //播种多个任务需要在这个页面做一次合并
    class SeedingDetailMergeCallback extends PresenterCallback<SeedingOrderDetailResponse> {
        /**
         * Folds later entries with the same spec_id and to_position_id into the first one, adding
         * their num with DecimalMath.add. For example, (A,P,"2"), (B,P,"1"), (A,P,"3") becomes
         * (A,P,add("2","3")), (B,P,"1"). response.data must be non-null and allow removal.
         */
        @Override
        public void handleSuccess(SeedingOrderDetailResponse response) {
            mView.showLoadingView(false);
            //合并任务
            for (int i = 0; i < response.data.size(); i++) {
                ReplenishmentMissionDetail replenishmentMissionDetail = response.data.get(i);
                String thisSpecId = replenishmentMissionDetail.spec_id;
                String thisPositionId = replenishmentMissionDetail.to_position_id;

                for (int j = i + 1; j < response.data.size(); j++) {
                    ReplenishmentMissionDetail otherReplenishmentMissionDetail = response.data.get(j);
                    String otherSpecId = otherReplenishmentMissionDetail.spec_id;
                    String otherPositionId = otherReplenishmentMissionDetail.to_position_id;

                    // Both ids of every later entry must be non-null, since equals is called on
                    // them.
                    if (otherSpecId.equals(thisSpecId) && otherPositionId.equals(thisPositionId)) {
                        replenishmentMissionDetail.num = DecimalMath.add(replenishmentMissionDetail.num, otherReplenishmentMissionDetail.num);

                        response.data.remove(j);
                        // Step back so the element that moved into slot j is checked too.
                        j--;
                    }
                }
            }

            //合并完成
            afterLoadDetail(response.data, null);
        }
    }
}
