/*
 * Drives the refund order confirmation page. It keeps the logistic number and warehouse passed in,
 * checks the search input, and sends the query to the repository with a SearchCallback that opens
 * the goods list on success. Manual ordering skips the search and opens the same page 4 with only
 * the logistic number and operate type 3.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.order_confirm;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SmartRefundResponse;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.order_confirm.IRefundOrderConfirmationView;

import app.util.text.StringUtils;

/**
 * <pre>
 *     desc   : 智能退货入库确认退单信息界面presenter
 * </pre>
 */
public class RefundOrderConfirmationPresenter extends BasePresenter2<IRefundOrderConfirmationView> implements IRefundOrderConfirmationPresenter {
    /**
     * 匹配的物流单号
     */
    String mLogisticNo;

    public RefundOrderConfirmationPresenter(IRefundOrderConfirmationView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);

        // Expects a non-null bundle. The logistic number and warehouse read here are reused by
        // every later search and by preRefundGoods.
        mLogisticNo = bundle.getString("logisticNo");
        mWarehouse = bundle.getParcelable("warehouse");

        mView.setText(3, mLogisticNo);

        mView.toast2(getString(R.string.smart_refund_stock_in_f_logistic_match_failed));
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        mView.setText(2, barcode);
    }

    @Override
    public void searchRefundGoods(int searchType, String searchContent) {
        // Any type other than 1 or 2 is named as the original number. So type 3 with "  " prompts
        // for the original number, and no request is sent.
        if (StringUtils.isBlank(searchContent)) {
            String searchTypeName = "";
            if (searchType == 1) searchTypeName = getString(R.string.return_goods_stockin_f_tell_number);
            else if (searchType == 2)
                searchTypeName = getString(R.string.refund_order_confirmation_f_customer_nickname);
            else searchTypeName = getString(R.string.refund_order_confirmation_f_original_no);

            //请输入XXX
            mView.toast(getString(R.string.refund_order_confirmation_f_input_search_tips, searchTypeName));
            mView.showErrorView(true, String.format(getString(R.string.refund_order_confirmation_f_input_search_tips), searchTypeName));
            return;
        }
        // The query needs the warehouse id, so without a warehouse nothing is requested.
        if (mWarehouse == null) {
            //未选择有效仓库，请重新选择
            mView.toast(getString(R.string.smart_refund_stock_in_f_warehouse_empty));
            return;
        }

        mView.showLoadingView(true);
        // The loading view stays on until SearchCallback hides it on success or on error. The
        // callback also keeps the search type used here.
        mRepository.queryRefundOrSalesOrderByOther(searchContent, mWarehouse.warehouse_id, searchType, new SearchCallback(this, searchType));
    }

    @Override
    public void preRefundGoods() {
        // Only the logistic number is filled in. Operate type 3 marks the manual path, while
        // SearchCallback sends 1 for a found order.
        SmartRefundResponse.SmartRefundBean refundBean = new SmartRefundResponse.SmartRefundBean();
        refundBean.logistic_no = mLogisticNo;
        Bundle bundle = new Bundle();
        bundle.putInt("operateType", 3);
        bundle.putString("smartRefundInfo", JSON.toJSONString(refundBean));
        bundle.putParcelable("warehouse", mWarehouse);

        mView.goFragmentSafe(4, bundle);
    }
}
