/*
 * Drives a screen that attaches serial numbers to one goods item during stock-in. initWithData
 * reads the goods, stock-in type, order number and warehouse from the Bundle. A scan passes an
 * optional purchase quantity check and then a goods lookup. Adding or deleting an SN either edits
 * the goods locally or calls the repository with one of the package's callbacks, which change the
 * shared goods and redraw. stockInType selects both the repository call and which counter moves
 * (num, check_num or stockin_num). On destroy the goods is handed back as the screen result.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;
import android.util.Log;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IGoodsAddSNCodePresenter;
import com.telvodor.pda2.library.view.IGoodsAddSNView;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.text.StringUtils;

import java.util.ArrayList;

/**
 * 从扫条码-》扫货品-》添加sn
 */
public class GoodsAddSNPresenter extends BasePresenter2<IGoodsAddSNView> implements IGoodsAddSNCodePresenter {
    /**
     * The goods being edited. The callbacks in this package change it directly, so it is the
     * screen's shared state.
     */
    Goods goods;
    int stockInType;
    /**
     * Index of the long-pressed SN. onDeleteSN and DeleteSnCallback read it later.
     */
    int currentPosition;
    private String stockinNo;
    /**
     * When not null, onDestroy returns it as the screen result.
     */
    Goods mResultGoods;

    public GoodsAddSNPresenter(IGoodsAddSNView iGoodsAddSNView) {
        super(iGoodsAddSNView);
    }

    @Override
    public void initWithData(Bundle data) {
        goods = data.getParcelable("goods");
        stockInType = data.getInt("StockInType");
        // The empty-string default means insertStockinSn receives a non-null order number even
        // when none was passed.
        stockinNo = data.getString("StockinNo", "");
        // mWarehouse is only replaced when a warehouse was passed. searchGoodsInfo and submitSn
        // both dereference it.
        if (data.getParcelable("warehouse") != null) {
            this.mWarehouse = data.getParcelable("warehouse");
        }
        // Ensures sn_list exists, so the duplicate loop, the callbacks' adds and the deletes never
        // see null.
        if (goods.sn_list == null) {
            goods.sn_list = new ArrayList<>();
        }

        mView.resetView(goods, mShowWhich,stockInType);
    }


    /**
     * 扫描货品条码
     *
     * @param goodsCode
     */
    @Override
    public void onScanBarcode(String goodsCode) {
        if (StringUtils.isEmpty(goodsCode))
            return;

        if (stockInType == 4) {
            // Only for type 4 with the check-num setting on. The count after this scan is tested
            // against the limit; for example, check_num "5" gives mightNum "6", with the
            // percentage setting parsed as an int.
            if ((Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_check_num")) {
                String mightNum = Goods.add(goods.check_num, "1");
                if (goods.isNumOverLimit(mightNum, Integer.parseInt(ErpSettings.getSettingValue(mView.getSelf(),
                        "stockin_purchase_num_percentage_edit").toString()))) {
                    String tips = getString(R.string.arrived_goods_f_purchase_in_num_cant_more_than_inspect_num);
                    // The percentage suffix is added only when the setting is above zero. For
                    // example, 10 appends the "of" text and "10%".
                    if (Integer.parseInt(ErpSettings.getSettingValue(mView.getSelf(),
                            "stockin_purchase_num_percentage_edit").toString()) > 0) {
                        tips += getString(R.string.p_of) + ErpSettings.getSettingValue(mView.getSelf(),
                                "stockin_purchase_num_percentage_edit") + "%";
                    }
                    mView.toast(tips);
                    return;
                }
            }
        }

        // Empty codes and over-limit scans have already returned, so only accepted scans reach the
        // lookup.
        searchGoodsInfo(goodsCode);

    }

    /**
     * Submits a scanned code as an SN only when is_sn_enable is 1, 2 or 3. Duplicates are matched
     * case-insensitively, so "abc" and "ABC" count as one SN and only raise a toast. The view is
     * redrawn whether or not anything was submitted.
     */
    final void goodsAddSNCode(String goodsCode) {
        Log.e("barcode---", goodsCode);
        if (goods.is_sn_enable == 1 || goods.is_sn_enable == 2 || goods.is_sn_enable == 3) {
            boolean contains = false;
            for (int i = 0, n = goods.sn_list.size(); i < n; i++) {
                if (goods.sn_list.get(i).equalsIgnoreCase(goodsCode)) {
                    contains = true;
                    break;
                }
            }
            if (contains) {
                mView.toast(getString(R.string.arrived_goods_f_such_sn_code_already_add));
            } else {
                submitSn(goodsCode);
            }
        }
        mView.resetView(goods, mShowWhich,stockInType);
    }


    @Override
    public void onConfirmClick(int confirmAction) {
        super.onConfirmClick(confirmAction);
        // Action 0 is the delete confirmation that onItemLongClick opens.
        if (confirmAction == 0) {
            onDeleteSN();
        }
    }

    @Override
    public void onItemLongClick(int position) {
        currentPosition = position;
        mView.popConfirmDialog(0, getString(R.string.arrived_goods_f_is_delete_sn_code));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mResultGoods != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("goods", mResultGoods);
            mView.setResult(bundle);
        }
        // For type 78, setResult is called with the edited goods, after any mResultGoods result
        // above.
        if (stockInType == 78) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("goods", goods);
            mView.setResult(bundle);
        }

    }

    /**
     * Types 52, 77 and 78 delete locally: num, check_num or stockin_num drops by one, and the SN
     * leaves sn_list and snInfoList at the same index. Other types ask the server, and
     * DeleteSnCallback finishes the change.
     */
    private void onDeleteSN() {
        final String sn = goods.sn_list.get(currentPosition);
        if (stockInType == 52 || stockInType == 77 || stockInType == 78) {
            if (stockInType == 77) {
                goods.subtractCheckNum("1");
            } else if (stockInType == 78) {
                goods.subtractStockinNum("1");
            } else {
                goods.subtractNum("1");
            }
            goods.sn_list.remove(currentPosition);
            // The size check avoids an index error when snInfoList is shorter than sn_list, as
            // happens after a check response with no data.
            if (goods.snInfoList != null && goods.snInfoList.size() > currentPosition) {
                goods.snInfoList.remove(currentPosition);
            }
            mView.resetView(goods, mShowWhich, stockInType);
        } else {
            mView.showLoadingView(true);
            mRepository.deleteStockinSn(sn, new DeleteSnCallback(this));
        }
    }

    /**
     * 查询货品信息
     *
     * @param barcode
     */
    public void searchGoodsInfo(String barcode) {
        mView.showLoadingView(true);
        // The lookup uses the current warehouse number, and the barcode is kept in the callback.
        mRepository.queryGoodsDefaultPosition(barcode, mWarehouse.warehouse_no, "", "0",
                new GoodsAddSNGoodsSearchCallback(this, barcode));
    }

    /**
     * Returns true when the auto SN setting is off. When it is on, only a result goods with
     * created_type 1 passes; a null goods or any other value toasts and returns false.
     */
    final boolean checkErpSetting(Goods resultGoods) {
        if (!(Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_scan_auto_sncode")) {
            return true;
        }
        // 如果系统设置，非生单狀態，不能生成单号
        if (resultGoods == null || resultGoods.created_type != 1) {
            mView.toast(getString(R.string.goods_f_create_sn_code_in_erp_please));
            return false;
        }
        return true;
    }

    /**
     * 提交SN
     *
     * @param snCode sn码
     */
    private void submitSn(String snCode) {
        mView.showLoadingView(true);
        // Types 52 and 78 only verify the SN, and type 77 verifies it against a transfer stock-out
        // in this warehouse. Every other type inserts it on the server with source "3" for type
        // 53, "2" for 74 and "6" otherwise, plus is_sn_enable as text.
        if (stockInType == 52 || stockInType == 78) {
            mRepository.checkStockinSn(snCode, goods.spec_id, new SnInfoAddCallback(this, snCode));
        } else if (stockInType == 77) {
            mRepository.checkTransferStockoutSn(snCode, goods.spec_id, mWarehouse.warehouse_id, new SnCheckNumCallback(this, snCode));
        } else {
            String source;
            if (stockInType == 53) {
                source = 3 + "";
            } else if (stockInType == 74) {
                source = 2 + "";
            } else {
                source = 6 + "";
            }
            mRepository.insertStockinSn(snCode, goods.spec_id, mWarehouse.warehouse_id,
                    stockinNo, source, goods.is_sn_enable + "",  new SubmitSnCallback(this, snCode));
        }
    }

}
