/*
 * Holds shared state and steps for creating a stock transfer between two warehouses. initWithData
 * must run first, because it fills the source and destination warehouses and the shipping details
 * from the Bundle, and saveBill and searchPosition read them later. Position lookups search the
 * source warehouse and, through SearchPositionCallback, end in afterSearchPosition.
 * afterSearchPosition, changeGoodsNum and upDatePosition have empty bodies here.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BaseStringResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IBaseTransferPresenter;
import com.telvodor.pda2.library.view.IBaseTransferView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;

import java.util.List;
import java.util.Map;

public class BaseTransferPresenter<T extends IBaseTransferView> extends BasePresenter2<T>
        implements IBaseTransferPresenter {

    protected Warehouse mFromWarehouse, mToWarehouse;
    public String mMode;
    protected String mContact, mTelNo, mAddress, mLogisticsId, mRemark;
    /**
     * Sent to stepOutStockTransfer as the transfer id, and stays "0" unless a subclass sets it.
     */
    protected String mTransferId = "0";

    protected GoodsSearcher mGoodsSearchUtils;

    /**
     * Holds the last non-empty position search result, stored by SearchPositionCallback.
     */
    protected List<Position> mTempPositionList;

    /**
     * Goods searching uses an in-memory cache that is attached right after construction.
     */
    public BaseTransferPresenter(T iBaseTransferView) {
        super(iBaseTransferView);
        mGoodsSearchUtils = new GoodsSearcher(mView, this);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    @Override
    public String getMode() {
        return mMode;
    }

    /**
     * Both "from_warehouse" and "to_warehouse" must be present, since their names are read at once
     * for showBillMessage with the bill value "1".
     */
    @Override
    public void initWithData(Bundle data) {
        mFromWarehouse = data.getParcelable("from_warehouse");
        mToWarehouse = data.getParcelable("to_warehouse");
        mMode = data.getString("mode");
        mContact = data.getString("contact");
        mTelNo = data.getString("telno");
        mAddress = data.getString("address");
        mLogisticsId = data.getString("logistics_id");
        mRemark = data.getString("remark");

        mView.showBillMessage("1", mMode, mFromWarehouse.name, mToWarehouse.name);

    }

    @Override
    public void changeGoodsNum(Goods goods, String num) {
    }

    /**
     * Action 1 passes the chosen position number on to afterSearchPosition, and any other action
     * is ignored.
     */
    @Override
    public void onClick(int action, String number) {
        if (action == 1) {
            afterSearchPosition(number);
        }
    }

    @Override
    public void upDatePosition(String from_position_no, String to_position_no) {
    }

    /**
     * Shows the loading view and sends every header field plus goods_list, with isSave true sent
     * as "1" and false as "0". The reply goes to the callback the caller supplies.
     */
    protected void saveBill(boolean isSave, List<Map<String, Object>> goods_list, BasePresenter2<T>.PresenterCallback<BaseStringResponse> saveBillCallback) {
        mView.showLoadingView(true);
        mRepository.stepOutStockTransfer(mTransferId,
                isSave ? "1" : "0",
                mFromWarehouse.warehouse_id,
                mToWarehouse.warehouse_id,
                mMode,
                mContact,
                mTelNo,
                mAddress,
                mLogisticsId,
                mRemark,
                goods_list,
                saveBillCallback);

    }


    /**
     * Searches only the source warehouse's positions, using the type-zero position query.
     */
    protected void searchPosition(String position_no) {
        mView.showLoadingView(true);
        mRepository.queryWarehousePositionOfTypeZero(mFromWarehouse.warehouse_id, position_no, new SearchPositionCallback(this));
    }

    protected void afterSearchPosition(String position_no) {
    }
}
