/*
 * Drives the main page of a sale and owns the single CrashSaleInfo header that the other pages
 * read and fill. initWithData loads the shops, finds the default shop, and fills the spinners with
 * the fixed label arrays. onClick opens sub-pages and passes them the header. updateCrashSaleInfo
 * merges data sent back from those pages into the header by data-set code, then refreshes the
 * customer, invoice and contact display. initWithData must run before getShopIndex, because that
 * method reads mShopList.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CrashSaleInfo;
import com.telvodor.pda2.library.bean.Shop;
import com.telvodor.pda2.library.presenter.ICrashSalePresenter;
import com.telvodor.pda2.library.view.ICrashSaleView;

import java.util.List;

public class CrashSalePresenter extends BasePresenter2<ICrashSaleView> implements ICrashSalePresenter {

    /**
     * Labels for the spinners. They are passed to the view as they stand.
     */
    private static final String[] PRICE_TYPE = {"零售价", "批发价", "市场价", "会员价", "最低价"};

    private static final String[] CLEARING_RORM = {"在线转账", "现金", "银行转账", "邮局汇款", "预付款", "刷卡"};

    private static final String[] DELIVERT_YPE = {"款到发货", "挂账"};

    /**
     * Filled in initWithData and read by getShopIndex.
     */
    private List<Shop> mShopList;

    /**
     * The one header object for the whole sale. Every navigation in onClick, except case 4, passes
     * it under "info".
     */
    private CrashSaleInfo mCrashSaleInfo = new CrashSaleInfo();

    public CrashSalePresenter(ICrashSaleView view) {
        super(view);

    }

    @Override
    public void initWithData(Bundle data) {
        // 1 读取店铺数据
        mShopList = mRepository.getShops();

        // 2 spinner店铺初始化
        String defultShopId = mRepository.getString("at","");
        int shopIndex = getShopIndex(defultShopId);
        mView.initSpinnerViews(mShopList, shopIndex, PRICE_TYPE, CLEARING_RORM, DELIVERT_YPE);

        // 3 发票初始化
        mCrashSaleInfo.invoice_type = 0;
    }

    /**
     * Returns the index of the first shop whose shop_no equals the default, or -1. For example,
     * shops "A01" and "B02" with default "B02" give 1.
     */
    private int getShopIndex(String defultshop) {
        int shopIndex = -1;
        if (!"".equals(defultshop)) {
            for (int i = 0; i < mShopList.size(); i++) {
                if (mShopList.get(i).shop_no.equals(defultshop)) {
                    shopIndex = i;
                    break;
                }
            }
        }
        return shopIndex;
    }

    @Override
    public void onClick(int id, Object obj) {
        // The bundle is built for every id, but case 4 opens its page with null instead.
        Bundle param = new Bundle();
        param.putParcelable("info", mCrashSaleInfo);
        switch (id) {
            case 1:
                mView.goFragmentSafe(1, param);
                break;
            case 2:
                mView.goFragmentSafe(2, param);
                break;
            case 3:
                mView.goFragmentSafe(3, param);
                break;
            case 4:
                mView.goFragmentSafe(4, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateCrashSaleInfo(int dataSet, CrashSaleInfo info) {
        switch (dataSet) {
            case 1: // customer
                mCrashSaleInfo.nickname = info.nickname;
                // The nickname is the name shown for the customer.
                String talkName = info.nickname;
                //赋值
                mCrashSaleInfo.name = info.name;
                mCrashSaleInfo.mobile = info.mobile;
                mCrashSaleInfo.telno = info.telno;
                mCrashSaleInfo.province = info.province;
                mCrashSaleInfo.city = info.city;
                mCrashSaleInfo.district = info.district;
                mCrashSaleInfo.address = info.address;
                mCrashSaleInfo.zip = info.zip;
                mCrashSaleInfo.cs_remark = info.cs_remark;
                // 展示
                mView.showCustomAndInvoice(talkName, mCrashSaleInfo.invoice_type);
                mView.showCustomerContactInfo(mCrashSaleInfo.mobile,mCrashSaleInfo.telno);
                break;
            case 2: // 带客户id
                String customerId = info.customer_id;
                mCrashSaleInfo.customer_id = customerId;
                // The chained assignment stores the nickname in the header and keeps it for
                // display.
                talkName = mCrashSaleInfo.nickname = info.nickname;
                //赋值
                mCrashSaleInfo.name = info.name;
                mCrashSaleInfo.mobile = info.mobile;
                mCrashSaleInfo.telno = info.telno;
                mCrashSaleInfo.province = info.province;
                mCrashSaleInfo.city = info.city;
                mCrashSaleInfo.district = info.district;
                mCrashSaleInfo.address = info.address;
                mCrashSaleInfo.zip = info.zip;
                mCrashSaleInfo.cs_remark = info.cs_remark;
                // 展示
                mView.showCustomAndInvoice(talkName, mCrashSaleInfo.invoice_type);
                mView.showCustomerContactInfo(mCrashSaleInfo.mobile,mCrashSaleInfo.telno);
                break;
            case 3: // 3：清空客户信息
                // customer_id is reset to "0" rather than an empty string.
                mCrashSaleInfo.customer_id = "0";
                mCrashSaleInfo.nickname = "";
                mCrashSaleInfo.name = "";
                mCrashSaleInfo.mobile = "";
                mCrashSaleInfo.telno = "";
                mCrashSaleInfo.province = "";
                mCrashSaleInfo.city = "";
                mCrashSaleInfo.district = "";
                mCrashSaleInfo.address = "";
                mCrashSaleInfo.zip = "";
                mCrashSaleInfo.cs_remark = "";
                // 展示
                mView.showCustomAndInvoice("", mCrashSaleInfo.invoice_type);
                mView.showCustomerContactInfo(mCrashSaleInfo.mobile,mCrashSaleInfo.telno);
                break;
            case 4: // 4：发票
                //赋值
                int invoiceType = info.invoice_type;
                mCrashSaleInfo.invoice_type = invoiceType;
                mCrashSaleInfo.invoice_title = info.invoice_title;
                mCrashSaleInfo.invoice_register_no = info.invoice_register_no;
                mCrashSaleInfo.invoice_address = info.invoice_address;
                mCrashSaleInfo.invoice_bank = info.invoice_bank;
                mCrashSaleInfo.invoice_bank_account = info.invoice_bank_account;
                // Only the customer-and-invoice line is refreshed, because contact fields are
                // unchanged.
                mView.showCustomAndInvoice(mCrashSaleInfo.nickname, invoiceType);
                break;
            case 5: // 5：清空客户和发票信息
                mCrashSaleInfo.customer_id = "0";
                mCrashSaleInfo.nickname = "";
                mCrashSaleInfo.name = "";
                mCrashSaleInfo.mobile = "";
                mCrashSaleInfo.telno = "";
                mCrashSaleInfo.province = "";
                mCrashSaleInfo.city = "";
                mCrashSaleInfo.district = "";
                mCrashSaleInfo.address = "";
                mCrashSaleInfo.zip = "";
                mCrashSaleInfo.cs_remark = "";
                //发票
                mCrashSaleInfo.invoice_type = 0;
                mCrashSaleInfo.invoice_title = "";
                mCrashSaleInfo.invoice_register_no = "";
                mCrashSaleInfo.invoice_address = "";
                mCrashSaleInfo.invoice_bank = "";
                mCrashSaleInfo.invoice_bank_account = "";
                // 展示
                mView.showCustomAndInvoice("", mCrashSaleInfo.invoice_type);
                mView.showCustomerContactInfo(mCrashSaleInfo.mobile,mCrashSaleInfo.telno);
                break;
            case 6: // 6：保存店铺及其余基本信息
                // shop_no, price_type, charge_type, delivery_term
                // 赋值
                mCrashSaleInfo.shop_no = info.shop_no;
                mCrashSaleInfo.price_type = info.price_type;
                mCrashSaleInfo.charge_type = info.charge_type;
                mCrashSaleInfo.delivery_term = info.delivery_term;
                // Contact numbers are taken only when delivery_term is 4. Other values leave
                // mobile and telno as they were.
                if (info.delivery_term == 4) {
                    mCrashSaleInfo.mobile = info.mobile;
                    mCrashSaleInfo.telno = info.telno;
                }
                // The 1 is ignored by onClick. The page for id 3 opens with the header already
                // holding the values set above.
                onClick(3, 1);
                break;
            default:
                break;

        }
    }

    @Override
    public void onCreateOptionsMenu() {
        // The menu shows the current warehouse name.
        mView.initMenuItems(mWarehouse.name);
    }

}
