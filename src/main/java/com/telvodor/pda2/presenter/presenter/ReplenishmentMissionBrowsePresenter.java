/*
 * Lists replenishment tasks for a chosen warehouse and opens the follow-up screen for a task.
 * Choosing a warehouse or toggling show-all reloads the mInfos list that the view renders, and
 * batch delete removes selected tasks and reloads. A row click or operation click fetches either
 * sowing details, which are merged per goods and target position, or move details, which are
 * checked for goods with no source position. goFragment then packs the task and its details into a
 * Bundle and navigates to the requested fragment id.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.RecommendPosition;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetailResponse;
import com.telvodor.pda2.library.bean.ReplenishmentMissionInfo;
import com.telvodor.pda2.library.bean.ReplenishmentMissionResponse;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SeedingOrderDetailResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IReplenishmentMissionBrowsePresenter;
import com.telvodor.pda2.library.view.IReplenishmentMissionBrowseView;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.DecimalMath;

import java.util.ArrayList;
import java.util.List;

/**
 * 补货浏览
 */

public class ReplenishmentMissionBrowsePresenter extends BasePresenter2<IReplenishmentMissionBrowseView> implements IReplenishmentMissionBrowsePresenter {

    /**
     * Handed to the view in init and never reassigned, only cleared and refilled, so
     * refreshListView shows its current contents.
     */
    private List<ReplenishmentMissionInfo> mInfos = new ArrayList<>();
    /**
     * Sent to the server as "0" or "1"; showAll sets it.
     */
    private int allShow = 0;
    /**
     * Stays null until onChangeWarehouse runs, and loadReplenishmentMissionInfo reads its
     * warehouse_id.
     */
    private Warehouse mCurrentWarehouse;

    public ReplenishmentMissionBrowsePresenter(IReplenishmentMissionBrowseView view) {
        super(view);

    }

    @Override
    public void init() {
        super.init();
        String userType = (String) ErpSettings.getSettingValue(mView.getSelf(), "sys_version_total");

        // The initial warehouse index comes from the base class's mWarehouse; the last argument is
        // true only when sys_version_total is "d".
        mView.initWithValue(mRepository.getWarehouses(), mInfos, mRepository.getWarehouseIndex(mWarehouse
                .warehouse_no), "d".equals(userType));
        mView.showView(1, false);
    }

    @Override
    public void onChangeWarehouse(Warehouse warehouse) {
        mCurrentWarehouse = warehouse;
        loadReplenishmentMissionInfo();
    }

    final void loadReplenishmentMissionInfo() {
        // Clears the list before requesting so old rows do not remain visible while loading.
        clearListView();
        mView.showLoadingView(true);
        mRepository.queryReplenishmentMissions(mCurrentWarehouse.warehouse_id, String.valueOf(allShow), new PresenterCallback<ReplenishmentMissionResponse>() {
            @Override
            public void handleSuccess(ReplenishmentMissionResponse response) {
                mView.showLoadingView(false);
                afterLoadInfo(response.data);
            }
        });
    }

    final void afterLoadInfo(List<ReplenishmentMissionInfo> data) {
        mInfos.clear();
        mInfos.addAll(data);
        // Each task gets the selected warehouse's name, which goFragment later passes on as
        // to_warehouse_name.
        for (ReplenishmentMissionInfo info : data) {
            info.to_warehouse_name = mCurrentWarehouse.name;
        }
        mView.refreshListView();
    }

    private void clearListView() {
        mInfos.clear();
        mView.refreshListView();
    }

    @Override
    public void onDetailClick(int position) {
        ReplenishmentMissionInfo info = mInfos.get(position);
        // An unparsable status stays 0 and takes the move-detail path; both paths open fragment
        // 133 with isAll false.
        int status = 0;
        try {
            status = Integer.parseInt(info.status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status >= 60) {
            loadSowingDetailInfo(info, 133, false);
        } else {
            loadReplenishmentMissionDetailInfo(info, 133,
                    false);
        }
    }

    @Override
    public void onClick(int type, String data) {
        super.onClick(type, data);
        // Type 0 shows view 1 and type 1 hides it; type 2 carries the selected tasks as a JSON
        // list.
        if (type == 0) {
            mView.showView(1, true);
        } else if (type == 1) {
            mView.showView(1, false);
            mView.refreshListView();
        } else if (type == 2) {
            List<ReplenishmentMissionInfo> needDeleteTask = toList(data, ReplenishmentMissionInfo.class);
            deleteTask(needDeleteTask);
        }
    }

    private void deleteTask(List<ReplenishmentMissionInfo> data) {
        // An empty selection only shows a toast and sends no request.
        if (data.size() == 0) {
            mView.toast(getString(R.string.replenishment_task_f_select_task_to_delete));
            return;
        }
        mView.showLoadingView(true);
        mRepository.deleteReplenishmentTask(data, new PresenterCallback<Response>() {
            @Override
            public void handleSuccess(Response response) {
                // On success shows the server message, hides view 1 and reloads the task list for
                // the current warehouse.
                mView.toast(response.message);
                mView.showView(1, false);
                loadReplenishmentMissionInfo();
            }
        });
    }


    @Override
    public void onOptClick(int position) {
        ReplenishmentMissionInfo info = mInfos.get(position);
        // Status "5" or "10" opens fragment 134 with full move details, "60" or "66" opens
        // fragment 135 with full sowing details, and any other status does nothing.
        switch (info.status) {
            case "5":
            case "10":
                loadReplenishmentMissionDetailInfo(info, 134,
                        true);
                break;
            case "60":
            case "66":
                loadSowingDetailInfo(info, 135, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void showAll(boolean isShowAll) {
        allShow = isShowAll ? 1 : 0;
        loadReplenishmentMissionInfo();
    }

    private void loadSowingDetailInfo(final ReplenishmentMissionInfo info, final int fragmentId,
                                      final boolean isAll) {
        mView.showLoadingView(true);
        // isAll is sent as "1" or "0" to request all details or a subset.
        mRepository.querySeedingDetail(info.task_id, isAll ? "1" : "0",
                new PresenterCallback<SeedingOrderDetailResponse>() {
                    @Override
                    public void handleSuccess(SeedingOrderDetailResponse response) {
                        mView.showLoadingView(false);
                        // 合并同一商品、同一目标库位的明细
                        for (int i = 0; i < response.data.size(); i++) {
                            ReplenishmentMissionDetail data1 = response.data.get(i);
                            String specId = data1.spec_id;
                            String toPos = data1.to_position_id;
                            for (int j = i + 1; j < response.data.size(); j++) {
                                ReplenishmentMissionDetail data2 = response.data.get(j);
                                String otherSpecId = data2.spec_id;
                                String otherToPos = data2.to_position_id;
                                if (otherSpecId.equals(specId) && otherToPos.equals(toPos)) {
                                    data1.num = DecimalMath.add(data1.num, data2.num);
                                    response.data.remove(j);
                                    j--;
                                }
                            }

                        }
                        // Sowing details go in as transfer_info, with no move list.
                        goFragment(fragmentId, response.data, null, info);
                    }
                });
    }


    private void loadReplenishmentMissionDetailInfo(final ReplenishmentMissionInfo info, final int fragmentId,
                                                    final boolean isAll) {

        mView.showLoadingView(true);
        mRepository.queryReplenishmentMissionDetail(info.task_id, isAll ? "1" : "0",
                new PresenterCallback<ReplenishmentMissionDetailResponse>() {
                    @Override
                    public void handleSuccess(ReplenishmentMissionDetailResponse response) {
                        mView.showLoadingView(false);
                        // For a move inside one warehouse, each detail drops the first recommended
                        // source position equal to its own target position; the break stops
                        // iterating the list just modified.
                        if (response.data.from_warehouse_id.equals(response.data.to_warehouse_id)) {
                            List<ReplenishmentMissionDetail> data = response.data.task_info;
                            if (data != null) {
                                for (ReplenishmentMissionDetail mid : data) {
                                    List<RecommendPosition> recommendPositions = mid.transfer_info;
                                    if (recommendPositions == null) {
                                        continue;
                                    }
                                    for (RecommendPosition ep : recommendPositions) {
                                        if (mid.to_position_id.equals(ep.from_position_id)) {
                                            mid.transfer_info.remove(ep);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Only for full loads: goods left with no source position are listed in
                        // confirm dialog 1, each block headed by a dash line with name, spec no
                        // and spec name, and navigation stops.
                        if (isAll && response.data.task_info != null) {
                            boolean needPop = false;
                            StringBuilder sb = new StringBuilder(getString(R.string
                                    .replenishment_task_f_stock_zero) + "\n");
                            for (ReplenishmentMissionDetail mid : response.data.task_info) {
                                List<RecommendPosition> transferInfoBeans = mid.transfer_info;
                                if (transferInfoBeans == null || transferInfoBeans.size() == 0) {
                                    needPop = true;
                                    sb.append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\n");
                                    sb.append(getString(R.string.goods_f_tag_goods_name_colon));
                                    sb.append(mid.goods_name);
                                    sb.append("\n");
                                    sb.append(getString(R.string.goods_f_tag_spec_no_colon));
                                    sb.append(mid.spec_no);
                                    sb.append("\n");
                                    sb.append(getString(R.string.goods_f_tag_format_name_colon));
                                    sb.append(mid.spec_name);
                                    sb.append("\n");
                                }
                            }
                            if (needPop) {
                                mView.popConfirmDialog(1, sb.toString(), true);
                                return;
                            }
                        }
                        // Move details go in as task_info, with no sowing list.
                        goFragment(fragmentId, null, response.data.task_info, info);
                    }
                });
    }


    final void goFragment(int fragmentId, List<ReplenishmentMissionDetail> sowdata, List<ReplenishmentMissionDetail>
            movedata, ReplenishmentMissionInfo info) {
        // ReplenishmentGoodsSowingPresenter.initWithData reads the warehouse ids and names,
        // from_warehouse_no, task_id and transfer_info from these keys.
        Bundle args = new Bundle();
        args.putString("to_warehouse_name", info.to_warehouse_name);
        args.putString("to_warehouse_id", info.to_warehouse_id);
        args.putString("from_warehouse_name", info.from_warehouse_name);
        args.putString("from_warehouse_id", info.from_warehouse_id);
        args.putString("from_warehouse_no", info.from_warehouse_no);
        args.putString("created", info.created);
        args.putString("employee_name", info.replenisher_name);
        args.putString("task_id", info.task_id);
        args.putString("transfer_id", info.transfer_id);
        args.putString("task_info", toJson(movedata));
        args.putString("transfer_info", toJson(sowdata));
        mView.goFragmentSafe(fragmentId, args);
    }


}
