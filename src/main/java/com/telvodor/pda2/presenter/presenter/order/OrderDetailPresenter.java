package com.telvodor.pda2.presenter.presenter.order;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.view.IIOrderDetailsView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPresenter extends BasePresenter2<IIOrderDetailsView> {

    public OrderDetailPresenter(IIOrderDetailsView view) {
        super(view);
    }

    private void getOrderDetails(String orderNo) {
        mView.showLoadingView(true);
        mRepository.queryTrade(orderNo, new OrderDetailCallback(this));
    }

    /**
     * Returns true when no keywords are stored under "d3", or when either text contains a stored
     * keyword; otherwise false. The stored value is read as a JSON array, and a null text contains
     * no keyword.
     */
    final Boolean showRemarkByKey(String buyer_message, String cs_remark) {
        Boolean ret = true;
        String keys = mRepository.getString("d3", "");
        List<String> list = new ArrayList<>();
        if (!"".equals(keys)) {
            list = JSON.parseObject(keys, ArrayList.class);
        }
        if (list.size() == 0) {
            return ret;
        }
        for (int i = 0; i < list.size(); i++) {
            if ((buyer_message != null && buyer_message.contains(list.get(i))) || (cs_remark != null && cs_remark.contains(list.get(i)))) {
                return ret;
            }
        }
        return false;
    }

    @Override
    public void onScanBarcode(String barcode) {
        // The scanned barcode is used as the order number.
        getOrderDetails(barcode);
    }
}
