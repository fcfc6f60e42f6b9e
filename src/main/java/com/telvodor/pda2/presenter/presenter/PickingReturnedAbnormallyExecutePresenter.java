/*
 * Guides returning one goods item to a list of positions. A position code must be scanned first,
 * and then each scan of the goods barcode adds one to that position's check_num, up to its num;
 * with mScanOnce set, a single scan fills the position at once. mCurrentPosition keeps the chosen
 * position across scans until clearCurrentPosition empties it. When every position's check_num
 * equals its num, the return is submitted without further input. Only positions with a non-zero
 * check_num are sent, along with the start and end times from the launch Bundle.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.presenter.IPickingReturnedAbnormallyExecutePresenter;
import com.telvodor.pda2.library.view.IPickingReturnedAbnormallyExecuteView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import app.util.DecimalMath;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class PickingReturnedAbnormallyExecutePresenter extends BasePresenter2<IPickingReturnedAbnormallyExecuteView>
        implements IPickingReturnedAbnormallyExecutePresenter {

    private boolean mScanOnce = false; //是否扫描数量
    private String mCurrentPosition = ""; //当前回退货位
    private List<Goods> mPositionList; //回退货位列表
    /**
     * The single item being returned; every scan after a position is chosen must match its
     * barcode.
     */
    private Goods mGoods;

    /**
     * Passed unchanged to confirmPickBack.
     */
    private String mStartTime = "";
    private String mEndTime = "";

    public PickingReturnedAbnormallyExecutePresenter(IPickingReturnedAbnormallyExecuteView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle data) {
        mStartTime = data.getString("startTime");
        mEndTime = data.getString("endTime");
        mGoods = data.getParcelable("goods");
        mPositionList = data.getParcelableArrayList("position_list");
        int showWhich = SettingsManager.getInstance().getInt("goods_info_key", 2);
        // The display-field setting is stored on the goods before it is handed to the view.
        mGoods.mShowWhich = showWhich;

        mView.initWithValue(mGoods, mPositionList);

        mView.refreshList(null);
    }

    @Override
    public void onConfirmClick(int id) {
        // 2 is the id of the abandon prompt from onBackPressed; confirming it closes the screen
        // without submitting.
        if (id == 2)
            mView.endSelf();
    }

    @Override
    public boolean onBackPressed() {
        boolean isFinish = false;
        // Any position with a non-zero check_num holds scanned work, so leaving asks first.
        for (Goods goods : mPositionList) {
            if (DecimalMath.compare("0", goods.check_num) != 0) {
                isFinish = true;
                break;
            }
        }
        if (isFinish) {
            mView.popConfirmDialog(2, getString(R.string.picking_return_f_is_abandon));
        } else
            mView.endSelf();
        return true;
    }

    @Override
    public void onScanBarcode(String message) {
        if (StringUtils.isEmpty(mCurrentPosition)) { //判断是否为货位码
            // Matching ignores case; the scanned text is kept as mCurrentPosition and compared the
            // same way later.
            Goods positionGoods = StreamSupport.stream(mPositionList).filter(g -> g.position_no.equalsIgnoreCase(message))
                    .findFirst().orElse(null);
            if (positionGoods == null) { //判断货位是否存在
                mView.toast(getString(R.string.picking_return_f_not_need_return_posotion));
                return;
            }
            mCurrentPosition = message;
            mView.showView(1, false);
            mView.refreshList(positionGoods);
            return;
        }
        if (!mGoods.barcode.equalsIgnoreCase(message)) {
            mView.toast(getString(R.string.picking_return_f_barcode_error));
            return;
        }
        Goods positionGoods = StreamSupport.stream(mPositionList).filter(g -> matchesCurrentPosition(g))
                .findFirst().orElse(null);
        if (mScanOnce) {
            positionGoods.check_num = positionGoods.num;
        } else {
            // Stops a single scan from going past num: num 3 with check_num 3 compares 3 to 4,
            // gets -1, and the scan is refused.
            if (DecimalMath.compare(positionGoods.num, DecimalMath.add(positionGoods.check_num, "1")) == -1) {
                mView.toast(getString(R.string.picking_return_f_too_much_this_position));
                return;
            }
            positionGoods.check_num = DecimalMath.add(positionGoods.check_num, "1");
        }
        mView.refreshList(positionGoods);
        // Submits as soon as every position is fully counted.
        if (isFinish()) {
            mView.toast(getString(R.string.picking_return_f_back_all));
            submit();
        }
    }


    @Override
    public void setScanOnce(boolean scanOnce) {
        this.mScanOnce = scanOnce;
    }

    @Override
    public void submit() {
        List<Map<String, String>> positionList = new ArrayList<>();
        for (Goods goods : mPositionList) {
            // Positions never scanned are left out of the request.
            if (DecimalMath.compare("0", goods.check_num) == 0)
                continue;
            Map<String, String> positionMap = new HashMap<>();
            positionMap.put("position_id", goods.position_id);
            positionMap.put("num", goods.check_num);
            positionList.add(positionMap);
        }

        if (positionList.size() == 0) {
            mView.toast(getString(R.string.goods_f_add_goods_please));
        } else {
            mView.showLoadingView(true);
            mRepository.confirmPickBack(mWarehouse.warehouse_id, mGoods.spec_id, positionList, mStartTime, mEndTime, new SubmitCallback(this));
        }
    }

    @Override
    public void clearCurrentPosition() {
        mCurrentPosition = "";
        mView.setText(1, getString(R.string.picking_return_f_please_scan_return_position));
        mView.showView(1, true);
    }

    private boolean matchesCurrentPosition(Goods goods) {
        return goods.position_no.equalsIgnoreCase(mCurrentPosition);
    }

    private boolean isFinish() {
        for (Goods goods : mPositionList) {
            // Any position short of or over its num keeps the return open; an empty list counts as
            // finished.
            if (DecimalMath.compare(goods.num, goods.check_num) != 0) {
                return false;
            }
        }
        return true;
    }

    private static class SubmitCallback extends PresenterCallback<Response> {
        final PickingReturnedAbnormallyExecutePresenter presenter;

        public SubmitCallback(PickingReturnedAbnormallyExecutePresenter presenter) {
            presenter.super();
            this.presenter = presenter;
        }

        @Override
        public void handleSuccess(Response data) {
            presenter.mView.showLoadingView(false);
            // Records operation 584 through DCDBHelper before the toast and close.
            DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("584");
            presenter.mView.toast(data.message);
            presenter.mView.endSelf();
        }
    }

}
