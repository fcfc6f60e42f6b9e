/*
 * Collects the header of an arrival stock-in (provider, logistics, fees, remark) and the scanned
 * goods, then sends them to the server as either a purchase-order stock-in or a quick stock-in.
 * init fills the form, loading providers from the server when the repository has none. submit
 * checks the logistics pair, saves the chosen provider and logistics indexes, and resolves an
 * optional position number to an id before handing off to submitOrder. submitOrder builds a fresh
 * order header plus one map per goods line, and the endpoint depends only on whether the incoming
 * info carries a purchase number. Each success path logs an operation code, refreshes the outer
 * number, resets the view and closes it.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.ArrivalOrderInfo;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.ProviderResponse;
import com.telvodor.pda2.library.bean.PurchaseStockinResponse;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SnInfo;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArrivedGoodsSubmitPresenter extends BaseSubmitPresenter {
    /**
     * Header for the current request; it is rebuilt on every submitOrder call and cleared once the
     * request has been issued.
     */
    private ArrivalOrderInfo orderInfo;

   public ArrivedGoodsSubmitPresenter(MVPView view) {
       super(view);
    }

    @Override
    public void init() {
        // The right is only passed through to the view at the end of init; this presenter does not
        // check it again.
        boolean access = super.getRights().has("pda_stockin_purchase_stockin_check");
        // Labels for the five price choices, in the order the view receives them.
        String[] options = new String[]{getString(R.string.arrived_goods_f_purchase_price), getString(R.string.arrived_goods_f_retail_price),
                getString(R.string.arrived_goods_f_wholesale_price), getString(R.string.arrived_goods_f_member_price), getString(R.string.arrived_goods_f_standard_purchase_price)};

        List<Provider> providers = mRepository.getProviders();
        // When the repository has no providers the list is fetched again, and initialValue is then
        // called only from the success callback.
        if (ListUtils.isEmpty(providers)) {
            // 供应商Json为空，无法初始化,尝试重新加载供应商
            mView.showWaitingDialog();
            mRepository.queryPurchaseProviderList(new Result<ProviderResponse>() {
                @Override
                public void success(ProviderResponse providerResponse) {
                    mView.hideWaitingDialog();

                    // 暂存json
                    String timeStamp = new SimpleDateFormat("yyy-MM-dd HH:mm:ss")
                            .format(new Date(System.currentTimeMillis()));
                    // The fetched data is stored as JSON together with a formatted timestamp, and
                    // the provider list is then read back from the repository rather than taken
                    // from the response directly.
                    mRepository.putAll(new String[]{"j", BasePresenter2.toJson(providerResponse.data),
                            "ai", timeStamp});

                    List<Provider> tmpProviders = mRepository.getProviders();
                    // A placeholder provider with id "-1" keeps the picker usable; submitOrder
                    // refuses a quick stock-in with that id.
                    if (ListUtils.isEmpty(tmpProviders)) {
                        // 供应商列表还是空，给一个无厂商供选择
                        tmpProviders = new ArrayList<>();
                        Provider temp = new Provider();
                        temp.provider_name = getString(R.string.arrived_goods_f_no_provider);
                        temp.provider_id = "-1";
                        tmpProviders.add(temp);
                    }
                    // The saved selection indexes default to 0, the first entry, when nothing has
                    // been stored yet.
                    mView.initialValue(tmpProviders, mRepository.getInt("last_provider_select",0), options, mRepository.getLogisticsOptions(),mRepository.getInt("last_logistics_select",0),access);
                }
            });

        } else {
            // 供应商数据正常
            mView.initialValue(providers, mRepository.getInt("last_provider_select",0), options, mRepository.getLogisticsOptions(),mRepository.getInt("last_logistics_select",0),access);
        }
    }



    // data >> info, batchNo, produceDate, validityDays, positionNo, providerIndex, logisticsIndex, expireDate, isSubmit, purchaseAutoCheck
    @Override
    public void submit(Object... data) {
        // Arguments are positional, as listed above; index 0 must be an ArrivalOrderInfo and
        // indexes 5 and 6 must be Integer, or the casts throw ClassCastException.
        ArrivalOrderInfo info = (ArrivalOrderInfo) data[0];

        // A logistics company and a logistics number must be given together: an id without a
        // number, or a number with id 0, stops the submit with a prompt.
        if (info.logistics_id != 0 && StringUtils.isEmpty(info.logistics_no)) {
            mView.toast(getString(R.string.p_input_logistics_please));
            return;
        }

        if (info.logistics_id == 0 && !StringUtils.isEmpty(info.logistics_no)) {
            mView.toast(getString(R.string.p_select_logistics_company_please));
            return;
        }

        // String.valueOf turns a null element into the text "null", which is not empty, so these
        // values count as absent only when the caller passes empty strings.
        String batchNo = String.valueOf(data[1]),
                produceDate = String.valueOf(data[2]),
                validityDays = String.valueOf(data[3]),
                positionNo = String.valueOf(data[4]),
                expireDate = String.valueOf(data[7]),
                isSubmit = String.valueOf(data[8]),
                purchaseAutoCheck = String.valueOf(data[9]);

        // The provider and logistics indexes are saved before any network call, so the next init
        // restores them whatever happens to this submit.
        mRepository.putInt("last_provider_select", (Integer) data[5]);
        mRepository.putInt("last_logistics_select", (Integer) data[6]);

        // With a position number, the id is looked up first and submitOrder runs from the
        // callback; otherwise posId is null and each line keeps its own position_id.
        if (!StringUtils.isEmpty(positionNo)) {
            mView.showWaitingDialog();
            mRepository.queryPositionIdByNo(mRepository.getCurrentWarehouse().warehouse_id, positionNo,
                    new Result<NewResponse>() {
                        @Override
                        public void success(NewResponse result) {
                            // The dialog is hidden here and shown again at the start of
                            // submitOrder.
                            mView.hideWaitingDialog();
                            String posId = result.data;
                            submitOrder(info, batchNo, posId, produceDate, validityDays, expireDate, isSubmit, purchaseAutoCheck);
                        }
                    });
        } else {
            submitOrder(info, batchNo, null, produceDate, validityDays, expireDate, isSubmit, purchaseAutoCheck);
        }
    }

    /**
     * The batch, validity and position arguments override the per-goods values wherever they are
     * non-empty; the date arguments override wherever they are not exactly 7 characters long.
     */
    public void submitOrder(ArrivalOrderInfo info, String batchNo, String posId, String produceDate, String validityDays, String expireDate, String isSubmit, String purchaseAutoCheck) {
        mView.showWaitingDialog();

        // 本地生成，自动获取
        orderInfo = new ArrivalOrderInfo();
        orderInfo.warehouse_id = info.warehouse_id;
        orderInfo.logistics_no = info.logistics_no;
        orderInfo.logistics_id = info.logistics_id;
        orderInfo.post_fee = info.post_fee;
        orderInfo.other_fee = info.other_fee;
        orderInfo.remark = info.remark;
        orderInfo.provider_id = info.provider_id;
        // A new outer number is generated before it is copied into the header, and again after a
        // successful submit, so each request carries its own number.
        refreshOuterNO();
        orderInfo.outer_no = getOuterNO();
        orderInfo.submit = isSubmit;

        // 有采购订单号，说明是采购入库
        if (!StringUtils.isEmpty(info.purchase_no)) {
            // 采购的情况都直接提交
            orderInfo.submit = "1";
            orderInfo.isPurchaseAutoCheck = purchaseAutoCheck;
            orderInfo.modified = info.modified;
            orderInfo.purchase_no = info.purchase_no;
            orderInfo.purchase_id = info.purchase_id;
            orderInfo.stockin_no = info.stockin_no;
            orderInfo.stockin_id = info.stockin_id;

            List<Map> item_list = new ArrayList<>();
            Map itemMap;
            for (Goods goods : info.tmp_list) {
                itemMap = new HashMap();
                itemMap.put("spec_no", goods.spec_no);
                // stockin_num is taken from check_num, while num is sent separately further down.
                itemMap.put("stockin_num", goods.check_num);
                itemMap.put("batch_no", StringUtils.isEmpty(batchNo) ? goods.batch_no : batchNo);
                // A form date of any length other than 7 wins. A 7-character form date counts as
                // unset, so the goods' own date is used if it is non-empty and also not 7
                // characters long, else "0000-00-00". For example, a 10-character form value is
                // sent as is, while a 7-character one with an empty goods date yields
                // "0000-00-00".
                itemMap.put("production_date", produceDate.length() != 7 ? produceDate : (!goods.production_date.equals("") && goods.production_date.length() != 7 ? goods.production_date : "0000-00-00"));
                itemMap.put("expire_date", expireDate.length() != 7 ? expireDate : (!goods.expire_date.equals("") && goods.expire_date.length() != 7  ? goods.expire_date : "0000-00-00"));
                // A non-empty validity value must parse as an integer, otherwise Integer.parseInt
                // throws NumberFormatException.
                itemMap.put("validity_days", StringUtils.isEmpty(validityDays) ? goods.validity_days : Integer.parseInt(validityDays));
                itemMap.put("position_id", StringUtils.isEmpty(posId) ? goods.position_id : posId);
                itemMap.put("stockin_price", StringUtils.isEmpty(goods.stockin_price) ? "0" : goods.stockin_price);
                itemMap.put("src_price", StringUtils.isEmpty(goods.src_price) ? "0" : goods.src_price);
                itemMap.put("cost_price",goods.cost_price);
                itemMap.put("remark",goods.remark);
                itemMap.put("lowest_price", goods.lowest_price);
                itemMap.put("retail_price", goods.retail_price);
                itemMap.put("wholesale_price", goods.wholesale_price);
                itemMap.put("member_price", goods.member_price);
                itemMap.put("market_price", goods.market_price);
                itemMap.put("tax", goods.tax);
                itemMap.put("num", goods.num);
                itemMap.put("spec_id", goods.spec_id);
                itemMap.put("is_sn_enable", goods.is_sn_enable);
                itemMap.put("src_order_detail_id", goods.rec_id);
                // Serial numbers are attached only when is_sn_enable is exactly 1.
                if (goods.is_sn_enable == 1) {
                    itemMap.put("sn_list", goods.sn_list);
                }
                item_list.add(itemMap);
            }

            mRepository.submitPurchaseStockin(orderInfo, item_list, new Result<PurchaseStockinResponse>() {
                @Override
                public void success(PurchaseStockinResponse result) {
                    // Operation code "39" is recorded for a purchase stock-in and "38" for a quick
                    // one.
                    DCDBHelper.getInstants(mView.getSelf()).addOp("39");
                    refreshOuterNO();
                    mView.hideWaitingDialog();
                    mView.toast(result.message);

                    // 重置标记
                    mView.reset();

                    // 移除self
                    mView.endSelf();
                }
            });

        } else {
            // The placeholder provider from init cannot be used for a quick stock-in; this early
            // return skips the request and leaves orderInfo set.
            if(info.provider_id.equals("-1")){
                mView.hideWaitingDialog();
                mView.toast(getString(R.string.provider_f_please_create_provider));
                return;
            }

            List<Map> goodsMapList = new ArrayList<>();
            Map goodsMap;
            for (Goods goods : info.tmp_list) {
                goodsMap = new HashMap();
                goodsMap.put("spec_no", goods.spec_no);
                goodsMap.put("num",goods.num);
                goodsMap.put("batch_no", StringUtils.isEmpty(batchNo) ? goods.batch_no : batchNo);
                // Same override rule as the purchase branch, but here any non-empty goods date is
                // used regardless of length, and the fallback includes a time part.
                goodsMap.put("production_date",produceDate.length() != 7 ? produceDate : (StringUtils.isEmpty(goods.production_date) ? "0000-00-00 00:00:00" : goods.production_date));
                goodsMap.put("expire_date", expireDate.length() != 7 ?expireDate : (StringUtils.isEmpty(goods.expire_date) ? "0000-00-00 00:00:00" : goods.expire_date));
                goodsMap.put("validity_days",StringUtils.isEmpty(validityDays) ? goods.validity_days : Integer.parseInt(validityDays));
                goodsMap.put("position_id",StringUtils.isEmpty(posId) ? goods.position_id : posId);
                goodsMap.put("stockin_price",StringUtils.isEmpty(goods.stockin_price) ? "0" : goods.stockin_price);
                goodsMap.put("src_price", StringUtils.isEmpty(goods.src_price) ? "0" : goods.src_price);
                goodsMap.put("spec_id", goods.spec_id);
                goodsMap.put("remark",goods.remark);

                ArrayList<SnInfo> snInfoList = goods.snInfoList;
                // goods_sn_list is added only for a non-null, non-empty snInfoList.
                if(snInfoList != null && snInfoList.size() > 0){
                    goodsMap.put("goods_sn_list", goods.snInfoList);
                }

                goodsMapList.add(goodsMap);
            }

            mRepository.submitQuickPurchaseStockin(orderInfo,goodsMapList, new Result<Response>() {
                @Override
                public void success(Response result) {
                    DCDBHelper.getInstants(mView.getSelf()).addOp("38");
                    refreshOuterNO();
                    mView.hideWaitingDialog();
                    mView.toast(result.message);

                    // 重置标记
                    mView.reset();

                    // 移除self
                    mView.endSelf();
                }
            });
        }

        // This runs right after the request is issued, before any callback; the repository already
        // received the object, so this only drops the presenter's own reference.
        orderInfo = null;
    }


}
