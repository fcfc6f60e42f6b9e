/*
 * Builds the goods list for an "other" stock-in bill from scans. Each scanned barcode is resolved
 * from an in-memory cache or the repository, validated, merged into mGoodsList by spec_no, and the
 * kind and total counts are pushed to the view. Serial-number goods need the bill saved on the
 * server first: submitBeforeSn stores the returned otherStockInBean and marks the current goods
 * checked, and only then does addSn register each serial through insertStockinSn. mCurrentGoods,
 * mListGoods and mSnGoods carry goods across these asynchronous callbacks, so they must be set
 * before the submit whose success handler reads them.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.os.Parcelable;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.bean.OtherStockInResponse;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.library.Constants;

import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class OtherStockinPresenter extends BaseGoodsAddPresenter {

    /**
     * Keyed by barcode plus an empty second key; setGoodsCatch writes it and searchFromCache reads
     * it with the same empty key, so both must stay in step.
     */
    private MemoryGoodsCache mBarcodeCache = new MemoryGoodsCache();

    /**
     * Bill returned by the last successful submit. While it is null, its number and id are sent as
     * "" and "0". It is dropped whenever a scan arrives with an empty list.
     */
    OtherStockInResponse.OtherStockInBean otherStockInBean;
    Goods mCurrentGoods = null;
    /**
     * Hold the list entry and the scanned goods while addSn waits for the bill to be saved; the
     * submit success handler passes them back to addSn when isGoodsAddSn is true.
     */
    Goods mListGoods;
    Goods mSnGoods;



    public OtherStockinPresenter(MVPView preView) {
        super(preView);
    }

    @Override
    public void init() {
        super.init();
        // Restores the menu choice that onClick case 14 stores under "d1", defaulting to 0 on
        // first use.
        int dType = mRepository.getInt("d1", 0);
        mView.setMenuData(dType);
    }

    @Override
    public void onClick(int flag, Object data) {
        switch (flag) {
            case 14:
                int type = (Integer) data;
                // Persists the choice, then refreshes the list so the view redraws it under the
                // new setting.
                mRepository.putInt("d1", type);
                mView.refreshList(mGoodsList);
                break;

            case 1:
                // The data is the scanned text; the search uses the current warehouse, an empty
                // pos_no and dataflag "0".
                searchGoodsInfo(String.valueOf(data), mWarehouse.warehouse_no, "", "0");
                break;

            case 46:
                // The pair's position selects the entry that becomes mCurrentGoods, and its type
                // decides which page goGoodsAddSNFragment opens.
                int[] itemInfo = (int[]) data;    //type, position
                mCurrentGoods = mGoodsList.get(itemInfo[1]);
                goGoodsAddSNFragment(itemInfo[0], mCurrentGoods);
                break;

            case 59:
                checkGoods((Goods) data);
                break;

            case 56:
                submitBeforeSn(true, false);
                break;

            // Both cases save the bill with the hint toast; 57 also continues into addSn with the
            // stashed mListGoods and mSnGoods.
            case 57:
                submitBeforeSn(true, true);
                break;

            case 8:
                // Submitting an empty list is refused. Otherwise the page receives the list plus
                // the saved bill's number and id, and mCurrentGoods is cleared.
                if (mGoodsList.size() == 0) {
                    mView.toast(getString(R.string.goods_f_add_goods_before_submit));
                } else {
                    Bundle bundle = new Bundle();
                    // The cast requires mGoodsList to be an ArrayList at runtime.
                    bundle.putParcelableArrayList("goods_list", (ArrayList<? extends Parcelable>) mGoodsList);
                    bundle.putString("StockinNo", otherStockInBean != null ? otherStockInBean.stockin_no : "");
                    bundle.putString("StockinId", otherStockInBean != null ? otherStockInBean.stockin_id : "0");
                    mCurrentGoods = null;
                    mView.goFragmentSafe(0, bundle);
                }
                break;

            default:
                super.onClick(flag, data);
                break;
        }
    }

    @Override
    public void onItemClick(int flag, int position) {
        if (flag == 9) {
            mCurrentGoods = mGoodsList.get(position);
            // Goods without serials open the edit page under flag 9. Serial goods pop dialog 46
            // with the position, and the same flag is handled by onClick case 46.
            if (mCurrentGoods.is_sn_enable == 0) {
                Bundle bdl = new Bundle();
                bdl.putParcelable("goods", mCurrentGoods);
                bdl.putParcelableArrayList("goods_list", (ArrayList<? extends Parcelable>) mGoodsList);
                mView.goFragmentSafe(flag, bdl);
            } else {
                mView.popDialog(46, position);
            }
        } else {
            super.onItemClick(flag, position);
        }

    }

    @Override
    public void setGoodsCatch(String barcode, Goods goods) {
        mBarcodeCache.put(barcode, "", goods);
    }

    @Override
    public Goods searchFromCache(String barcode) {
        return mBarcodeCache.get(barcode, "");
    }

    /**
     * 优先从本地条码缓存查找商品，未命中时再向服务端查询。
     */
    protected void searchGoodsInfo(final String barcode, String warehouse_no, String pos_no, String dataflag) {
        // A cache hit skips the waiting dialog and the server query entirely.
        Goods goods = searchFromCache(barcode);
        if (goods != null) {
            checkGoods(goods);
        } else {
            mView.showWaitingDialog();
            mRepository.queryGoodsDefaultPosition(barcode, warehouse_no, pos_no, dataflag, new Result<GoodsResponse>() {
                @Override
                public void success(GoodsResponse result) {
                    mView.hideWaitingDialog();
                    // Stamps the scanned barcode on every returned goods before checkGoodsResult
                    // handles the list.
                    if (ListUtils.isNotEmpty(result.data)) {
                        for (Goods goods : result.data) {
                            goods.barcode = barcode;
                        }
                    }
                    checkGoodsResult(result.data);
                }
            });
        }
    }

    @Override
    public void checkGoods(Goods goods) {
        // Suites and double-serial goods are rejected before the list is touched; only the suite
        // case plays the error sound.
        if (goods.is_suite == 1) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.goods_f_not_support_suit_now), true);
            return;
        }
        if (goods.doubleSNEnabled()) {
            mView.toast(getString(R.string.goods_f_not_support_double_sn), true);
            return;
        }
        if (!checkSnStatus(goods)) {
            return;
        }
        // With an empty list, the previous bill is forgotten, so the next save sends stockin_no ""
        // and stockin_id "0".
        if (mGoodsList.size() == 0) {
            otherStockInBean = null;
        }
        String numAddFail;
        int count = mGoodsList.size();
        String totalNum = "0";
        Goods findGoods = null;
        // Sums the num of every existing entry into totalNum and finds the entry with the same
        // spec_no; if several entries match, the last one wins.
        for (int i = 0; i < count; i++) {//是否已扫商品校验
            Goods tempGoods = mGoodsList.get(i);
            totalNum = Goods.add(totalNum, tempGoods.num);
            if (tempGoods.spec_no.equals(goods.spec_no)) {
                findGoods = tempGoods;
            }
        }

        // A new serial entry starts at "0", because each serial later adds "1" in addSn. A new
        // non-serial entry takes target_num. The stock-in price starts from src_price.
        if (findGoods == null) {
            if (goods.is_sn_enable == 1) {    //启用序列号
                goods.num = "0";
            } else {
                goods.num = goods.target_num;
            }
            goods.stockin_price = goods.src_price;
            mGoodsList.add(goods);
            findGoods = goods;
        } else {                                            //重复扫同一件商品
            if (goods.is_sn_enable == 1) {        //启用序列号
                findGoods.addNum("0");
            } else {
                findGoods.addNum(goods.target_num);
            }
        }
        mView.refreshList(findGoods);

        // The label total is the sum taken before this scan plus this scan's amount. With numeric
        // addition, entries of 3 and 2 plus a non-serial scan with target_num 4 show 9; a serial
        // scan adds "0" and shows 5.
        if (goods.is_sn_enable == 1) {
            numAddFail = Goods.add(totalNum, "0");
        } else {
            numAddFail = Goods.add(totalNum, goods.target_num);
        }
        // The kind count is the list size after any new entry was appended.
        String kindInfo = getString(R.string.goods_f_tag_goods_kind_num_with_value, mGoodsList.size());
        String totalInfo = getString(R.string.goods_f_tag_goods_total_num_with_value, numAddFail);
        mView.refreshView(36, new String[]{kindInfo, totalInfo});
        mCurrentGoods = findGoods;

        // goodsAddSN returns at once for goods whose is_sn_enable is not 1.
        goodsAddSN(findGoods, goods);
    }


    /**
     * Item type 0 opens the edit page: 47 for serial goods, 9 otherwise. Any other type makes the
     * goods current. It then opens page 46 with the bill number if the goods is already checked;
     * otherwise it saves the bill first, and submitBeforeSn's success opens 46.
     */
    private void goGoodsAddSNFragment(int itemType, Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", goods);
        bundle.putParcelableArrayList("goods_list", (ArrayList<? extends Parcelable>) mGoodsList);
        bundle.putBoolean("is_can_grow", true);
        if (itemType == 0) {
            if (goods.SNEnabled()) {
                mView.goFragmentSafe(47, bundle);
            } else {
                mView.goFragmentSafe(9, bundle);
            }
        } else {
            this.mCurrentGoods = goods;
            if (goods.checked) {
                bundle.putString("StockinNo", otherStockInBean != null ? otherStockInBean.stockin_no : "");
                bundle.putString("StockinId", otherStockInBean != null ? otherStockInBean.stockin_id : "0");
                bundle.putInt("StockInType", 46);
                mView.goFragmentSafe(46, bundle);
            } else {
                submitBeforeSn(false, false);
            }
        }
    }

    private void goodsAddSN(Goods pGoods, Goods scanGoods) {
        if (pGoods.is_sn_enable != 1) {
            return;
        }
        // A scan without a serial asks, through dialog 56, to save the bill; that flag matches
        // onClick case 56.
        if (StringUtils.isEmpty(scanGoods.sn)) {
            mView.popDialog(56, getString(R.string.goods_f_before_scan_sn_need_to_save_bill));
        } else {
            // When this setting is on, only scans whose created_type is 1 reach addSn; others get
            // a toast instead.
            boolean stockinScanAutoSncode = (boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_scan_auto_sncode");
            if (stockinScanAutoSncode && scanGoods.created_type != 1) {
                mView.toast(getString(R.string.goods_f_create_sn_code_in_erp_please));
            } else {
                addSn(pGoods, scanGoods);
            }
        }
    }

    /**
     * An unchecked entry means the bill has not been saved for it yet. The pair is stashed and a
     * submit runs, and its success calls back here once mCurrentGoods is checked. A checked entry
     * sends the serial against the saved bill with stockin type "6". On success it appends the
     * serial to sn_list, creating the list if needed, and adds "1" to num.
     */
    final void addSn(Goods pGoods, Goods scanGoods) {
        if (!pGoods.checked) {
            mListGoods = pGoods;
            mSnGoods = scanGoods;

            submitBeforeSn(true, true);
        } else {
            mView.showWaitingDialog();
            mRepository.insertStockinSn(scanGoods.sn, pGoods.spec_id,
                    mWarehouse.warehouse_id, otherStockInBean != null ? otherStockInBean.stockin_no : "",
                    "6", pGoods.is_sn_enable + "",
                    new Result<Response>() {
                        @Override
                        public void success(Response data) {
                            mView.hideWaitingDialog();
                            if (pGoods.sn_list == null) {
                                pGoods.sn_list = new ArrayList<>();
                            }
                            pGoods.sn_list.add(scanGoods.sn);
                            pGoods.addNum("1");
                            mView.refreshList(pGoods);
                        }
                    });
        }
    }

    private boolean checkSnStatus(Goods goods) {
        if (goods.SNEnabled() && !StringUtils.isEmpty(goods.sn)) {
            // A scanned serial passes only with status "5" or "40"; goods without a serial, or
            // with serials disabled, always pass.
            if (!goods.status.equals("5") && !goods.status.equals("40")) {
                mView.toast(getString(R.string.goods_f_sn_code_state_wrong));
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the whole list as an unsubmitted stock-in bill of type "6" for the repository's
     * current warehouse. Both bill fields and a per-goods map list are sent.
     */
    private void submitBeforeSn(boolean showToast, boolean isGoodsAddSn) {
        StockinInfo stockinInfo = new StockinInfo();
        stockinInfo.goods_list = mGoodsList;
        stockinInfo.warehouse_id = mRepository.getCurrentWarehouse().warehouse_id;
        stockinInfo.outer_no = getOuterNO();
        stockinInfo.logistics_no = "";
        stockinInfo.logistics_code = "";
        stockinInfo.logistics_id = "0";
        stockinInfo.provider_no = "";


        String tariff = "";
        if (!StringUtils.isEmpty(tariff) && StringUtils.isEmpty(stockinInfo.logistics_no)) {
            mView.setError(1, getString(R.string.other_stock_in_f_shipment_number_cant_null));
            return;
        }

        mView.showWaitingDialog();
        boolean is_input_tariff_blank = !StringUtils.isEmpty(tariff);
        String sBatchNO = "";

        // Each goods is copied into a fresh Goods. Empty production and expire dates become
        // "0000-00-00 00:00:00" only in the copy, so the list entries keep their own values.
        List<Goods> goodsList = new ArrayList<>();
        StreamSupport.stream(stockinInfo.goods_list)
                .forEach(goods -> {
                    Goods temp = new Goods();
                    temp.spec_no = goods.spec_no;
                    temp.num = goods.num;
                    temp.stockin_num = goods.num;
                    temp.stockin_price = goods.stockin_price;
                    temp.sn_list = goods.sn_list;
                    temp.remark = goods.remark;
                    temp.is_sn_enable = goods.is_sn_enable;
                    temp.batch_no = StringUtils.isEmpty(sBatchNO) ? goods.batch_no : "";
                    temp.position_id = is_input_tariff_blank ? "" : goods.position_id;
                    temp.production_date = StringUtils.isEmpty(goods.production_date) ? "0000-00-00 00:00:00" : goods.production_date;
                    temp.validity_days = StringUtils.isEmpty(sBatchNO) ? goods.validity_days : Integer.parseInt("");
                    temp.expire_date = !StringUtils.isEmpty(goods.expire_date) ? goods.expire_date : "0000-00-00 00:00:00";
                    temp.src_price = goods.src_price;
                    temp.lowest_price = goods.lowest_price;
                    temp.retail_price = goods.retail_price;
                    temp.wholesale_price = goods.wholesale_price;
                    temp.member_price = goods.member_price;
                    temp.market_price = goods.market_price;
                    temp.tax = goods.tax;
                    temp.spec_id = goods.spec_id;

                    goodsList.add(temp);
                });
        stockinInfo.goods_list = goodsList;
        stockinInfo.stockin_type = "6";
        // Sends the saved bill's number and id, or "" and "0" before the first save.
        stockinInfo.stockin_no = otherStockInBean != null ? otherStockInBean.stockin_no : "";
        stockinInfo.stockIn_id = otherStockInBean != null ? otherStockInBean.stockin_id : "0";
        stockinInfo.submit = "0";
        stockinInfo.reason_id = "0";

        // Flattens each copy into a map; is_sn_enable and validity_days are turned into strings by
        // concatenation.
        List<Map> specNos = new ArrayList<>();
        for (Goods goods : goodsList) {
            Map map = new HashMap<>();
            map.put("spec_no", goods.spec_no);
            map.put("num", goods.num);
            map.put("stockin_num", goods.stockin_num);
            map.put("sn_list", goods.sn_list);
            map.put("remark", goods.remark);
            map.put("is_sn_enable", goods.is_sn_enable + "");
            map.put("batch_no", goods.batch_no);
            map.put("position_id", goods.position_id);
            map.put("production_date", goods.production_date);
            map.put("validity_days", goods.validity_days + "");
            map.put("expire_date", goods.expire_date);
            map.put("src_price", goods.src_price);
            map.put("stockin_price", goods.stockin_price);
            map.put("lowest_price", goods.lowest_price);
            map.put("retail_price", goods.retail_price);
            map.put("wholesale_price", goods.wholesale_price);
            map.put("member_price", goods.member_price);
            map.put("market_price", goods.market_price);
            map.put("tax", goods.tax);
            map.put("spec_id", goods.spec_id);

            specNos.add(map);
        }
        //提交
        mRepository.submitOtherStockin(stockinInfo, specNos, new Result<OtherStockInResponse>() {
            @Override
            public void success(OtherStockInResponse result) {
                mView.hideWaitingDialog();
                // On success, the outer number is refreshed, the current goods is marked checked,
                // and the returned bill is stored. Then either the deferred addSn runs or page 46
                // opens with the bill's number and id.
                refreshOuterNO();  //提交成功 需要更新单据号
                //添加商品成功
                mCurrentGoods.checked = true;
                otherStockInBean = result.data;
                if (isGoodsAddSn) {
                    addSn(mListGoods, mSnGoods);
                } else {
                    if (showToast) {
                        mView.toast(getString(R.string.goods_f_scan_sn_code_to_add_goods));
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("goods", mCurrentGoods);
                    bundle.putParcelableArrayList("goods_list", (ArrayList<? extends Parcelable>) mGoodsList);
                    bundle.putBoolean("is_can_grow", true);
                    bundle.putString("StockinNo", otherStockInBean != null ? otherStockInBean.stockin_no : "");
                    bundle.putString("StockinId", otherStockInBean != null ? otherStockInBean.stockin_id : "0");
                    bundle.putInt("StockInType", 46);
                    mView.goFragmentSafe(46, bundle);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On failure, otherStockInBean and the checked flags are left unchanged, so the
                // same save can be tried again.
                mView.hideWaitingDialog();
                mView.toast(msg);
            }
        });
    }
}
