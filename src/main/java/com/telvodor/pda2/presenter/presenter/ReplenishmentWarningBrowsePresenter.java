/*
 * Loads replenishment warnings for the chosen warehouse, replenishment type and optional row/zone,
 * and groups them by destination position into header rows, each followed by its item rows.
 * initWithData reads the bundle, init reads rights and passes the warehouses and mShowList to the
 * view, and onResume and warehouse or type changes call loadingWarning. LoadWarningCallback fills
 * mWarnInfos, then getShowList rebuilds mShowList in place. Deletion runs through
 * cancelSelectWarning, an optional confirm dialog and deleteSelectWarning, and
 * DeleteWarningCallback then reloads.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.RowZoneInfo;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarnInfo;
import com.telvodor.pda2.library.bean.WarnInfoResponse;
import com.telvodor.pda2.library.presenter.IReplenishmentWarningBrowsePresenter;
import com.telvodor.pda2.library.view.IReplenishmentWarningBrowseView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import app.util.DecimalMath;
import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class ReplenishmentWarningBrowsePresenter extends BasePresenter2<IReplenishmentWarningBrowseView> implements IReplenishmentWarningBrowsePresenter {

    /**
     * Raw server rows; refilled only when a query returns non-empty data.
     */
    List<WarnInfo> mWarnInfos = new ArrayList<>();
    /**
     * Display rows: headers (showType 2) each followed by their items (showType 1). View positions
     * index into this list, which is cleared and refilled rather than reassigned.
     */
    private List<WarnInfo> mShowList = new ArrayList<>();
    private boolean mIsHasDeleteRight = false;
    private boolean mIsCreatTaskRight = false;
    /**
     * Index into mShowList, kept between cancelSelectWarning and the confirm-dialog callback.
     */
    private int mPosition = 0;
    private int replenishmentType;
    private RowZoneInfo rowZoneInfo;

    public ReplenishmentWarningBrowsePresenter(IReplenishmentWarningBrowseView view) {
        super(view);
    }

    @Override
    public void init() {
        super.init();
        mIsHasDeleteRight = getRights().has("pda_stock_replenishment_warn_delete");
        mIsCreatTaskRight = getRights().has("pda_stock_replenish_warn_create_task");
        mView.resetView();
        // mWarehouse must already be non-null here, since its warehouse_no is read.
        mView.initWithValue(mRepository.getWarehouses(), mShowList, mRepository.getWarehouseIndex(mWarehouse.warehouse_no));
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);
        if (bundle != null) {
            mWarehouse = bundle.getParcelable("warehouse");
            rowZoneInfo = bundle.getParcelable("rowZoneInfo");
            // Defaults to 0 when the bundle has no type.
            replenishmentType = bundle.getInt("replenishmentType", 0);
            mView.setReplenishmentType(replenishmentType);
            mView.setRowZoneInfo(rowZoneInfo);
            if (mWarehouse != null) {
                mView.setText(1, mWarehouse.name);
            }
        }
    }

    @Override
    public void cancelSelectWarning(int position) {
        mPosition = position;
        if (!mIsHasDeleteRight) {
            mView.toast(getString(R.string.replenishment_warning_f_have_no_right));
        } else {
            // compare returns 1 when alarm_capacity exceeds stock_num (for example alarm 10, stock
            // 4), which requires confirmation; otherwise the warning is deleted at once with
            // reason "0".
            if (DecimalMath.compare(mShowList.get(mPosition).alarm_capacity, mShowList.get(mPosition).stock_num) == 1) {
                //库存低于预警库存，删除前需确认
                mView.popConfirmDialog(1, getString(R.string.replenishment_warning_f_delete));
            } else {
                deleteSelectWarning("0");
            }
        }
    }

    @Override
    public void onConfirmClick(int btnId) {
        // Only button 1, the id the delete dialog is opened with, deletes, and it sends reason
        // "1".
        if (btnId == 1) {
            deleteSelectWarning("1");
        }
    }

    /**
     * Sends a one-element id list taken from mPosition; DeleteWarningCallback handles the result.
     */
    private void deleteSelectWarning(String reason) {
        List<String> list = new ArrayList<>();
        list.add(mShowList.get(mPosition).warn_id);
        mView.showLoadingView(true);
        mRepository.deleteReplenishmentWarning(list, reason, new DeleteWarningCallback());
    }

    /**
     * 创建补货任务
     */
    @Override
    public void createReplenishmentMission(ArrayList<WarnInfo> list) {
        // The rights check comes before the empty-selection check.
        if (!mIsCreatTaskRight) {
            mView.toast(getString(R.string.replenishment_warning_f_have_no_right));
        } else if (list.size() == 0) {
            mView.toast(getString(R.string.replenishment_warning_f_select_warning_please));
        } else {
            Bundle bundle = new Bundle();
            // Only the warning ids and the warehouse id are passed to fragment 0.
            List<String> warnIds = StreamSupport.stream(list).map(warnInfo -> warnInfo.warn_id).toList();
            bundle.putStringArrayList("warnIds", new ArrayList<>(warnIds));
            bundle.putString("warehouseIn", mWarehouse.warehouse_id);
            mView.goFragmentSafe(0, bundle);
        }
    }

    /**
     * Groups mWarnInfos under one header per destination position. It normalises the items in
     * place and appends the result to mShowList, which the caller must clear first.
     */
    final void getShowList() {
        if (mWarnInfos.size() == 0) {
            return;
        }

        // Sorting by position number puts items that share a position next to each other, so a
        // header opens only when the position id changes.
        List<WarnInfo> warnInfoStreamList = StreamSupport.stream(mWarnInfos).sorted((o1, o2) -> o1.to_position_no.compareTo(o2.to_position_no)).collect(Collectors.toList());

        // Placeholder header that the first item is compared against.
        WarnInfo divide = new WarnInfo();

        List<WarnInfo> showList = new ArrayList<>();

        for (WarnInfo warnInfo : warnInfoStreamList) {

            if (!warnInfo.to_position_id.equals(divide.to_position_id)) {
                divide = new WarnInfo();
                divide.to_position_id = warnInfo.to_position_id;
                divide.to_position_no = warnInfo.to_position_no;
                divide.warn_num = "0";
                divide.showType = 2;
                divide.flag = warnInfo.flag;
                showList.add(divide);
            }

            // Each header keeps the largest warn_num of its items; for items 3, 7 and 5 the header
            // shows 7.
            if (DecimalMath.compare(divide.warn_num, warnInfo.warn_num) == -1) {
                divide.warn_num = warnInfo.warn_num;
            }

            // Negative shortages are clamped to 0 on the shared WarnInfo objects themselves.
            if (DecimalMath.compare(warnInfo.shortage_num, "0") == -1) {
                warnInfo.shortage_num = "0";
            }
            warnInfo.showType = 1;
        }

        // Headers are ordered by warn_num descending, with ties broken by position number
        // ascending. For example A=7, B=9, C=7 gives B, A, C.
        showList = StreamSupport.stream(showList).sorted((o1, o2) -> {
            int compare = DecimalMath.compare(o2.warn_num, o1.warn_num);
            if (compare == 0) {
                return o1.to_position_no.compareTo(o2.to_position_no);
            } else {
                return compare;
            }
        }).collect(Collectors.toList());

        for (WarnInfo divideInfo : showList) {

            mShowList.add(divideInfo);

            // Items are matched to their header by position number and keep the ascending order
            // from the first sort.
            for (WarnInfo warnInfo : warnInfoStreamList) {
                if (!warnInfo.to_position_no.equals(divideInfo.to_position_no)) {
                    continue;
                }
                mShowList.add(warnInfo);
            }
        }
    }


    class DeleteWarningCallback extends PresenterCallback<Response> {
        @Override
        public void handleSuccess(Response response) {
            // Logs operation code 244 and then reloads, so the deleted row disappears only when
            // the new query answers.
            DCDBHelper.getInstants(mView.getSelf()).addOp("244");
            loadingWarning();
            mView.toast(response.message);
        }

        @Override
        public void onError(int code, String errMsg) {
            // Errors go to the base handler; no reload happens.
            super.onError(code, errMsg);
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.setText(1, mWarehouse.name);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen resumes.
        loadingWarning();
    }

    @Override
    public void afterSearchedOneItem(Object item) {
        // Only Warehouse search results are handled; other items are ignored.
        if (item instanceof Warehouse) {
            mWarehouse = (Warehouse) item;
            mView.setText(1, mWarehouse.name);
            loadingWarning();
        }
    }

    @Override
    public void loadingWarning() {
        // Clearing before the query keeps stale rows from showing while loading. Without a
        // rowZoneInfo, empty zone and row strings are sent.
        mWarnInfos.clear();
        mShowList.clear();
        mView.refreshListView();
        mView.resetView();
        mView.showLoadingView(true);
        mRepository.queryReplenishmentWarnings(mWarehouse.warehouse_id, String.valueOf(replenishmentType), rowZoneInfo == null ? "" : String.valueOf(rowZoneInfo.zone_id),
                rowZoneInfo == null ? "" : rowZoneInfo.row, new LoadWarningCallback());
    }

    @Override
    public void setCurrentReplenishmentType(int replenishmentType) {
        // Changing the type triggers an immediate reload.
        this.replenishmentType = replenishmentType;
        loadingWarning();
    }

    class LoadWarningCallback extends PresenterCallback<WarnInfoResponse> {
        @Override
        public void handleSuccess(WarnInfoResponse warnInfoResponse) {
            mView.showLoadingView(false);
            DCDBHelper.getInstants(mView.getSelf()).addOp("242");

            // On empty data the lists stay as loadingWarning cleared them and only a toast is
            // shown.
            if (ListUtils.isNotEmpty(warnInfoResponse.data)) {
                // Clearing again keeps one result set when two queries both answer after the last
                // clear.
                mWarnInfos.clear();
                mShowList.clear();
                mWarnInfos.addAll(warnInfoResponse.data);
                getShowList();
                mView.refreshListView();
            } else {
                mView.toast(getString(R.string.replenishment_warning_f_have_no_warning));
            }
        }
    }
}
