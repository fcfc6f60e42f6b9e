/*
 * Builds the goods list of an other stock-out from scanned barcodes. searchGoodsInfo uses the
 * memory cache or queries stock detail, and OtherStockoutGoodsSearchCallback hands the result to
 * checkGoodsResults. A single match is cached and checked; several matches go to a chooser, kept
 * in tmpGoodsList until onItemClick type 6 picks one. judgeGoodsInfo requires a position stock
 * before checkGoods merges the goods into mGoodsList. Goods without serial numbers add their
 * out_target_num, while serial-number goods enter with quantity 0 and go to serial entry, through
 * a confirm dialog and submitBeforeAddSn when not yet checked.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.os.Parcelable;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.library.Constants;

import app.util.DecimalMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherStockoutPresenter extends BaseGoodsAddPresenter {
    /**
     * Sent with the submit bundle, the serial-number screen and pushStockout; onResume resets it
     * to 0 whenever the list is empty.
     */
    int mStockOutId = 0;

    /**
     * Keyed by barcode with an empty second key; only lookups that return exactly one goods are
     * stored.
     */
    private MemoryGoodsCache mBarcodeCache = new MemoryGoodsCache();

    /**
     * Chooses the mode 1 or 2 that searchGoodsInfo passes to queryStockDetail.
     */
    private final boolean showCostPrice = ErpSettings.isRightEnabled(null, "1");

    public OtherStockoutPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void onItemClick(int type, int position) {

        switch (type) {
            // Serial-number goods open dialog 7; other goods open fragment 7 with the goods under
            // "goods".
            case 9:
                if (mGoodsList.get(position).is_sn_enable != 0) {
                    mView.popDialog(7, mGoodsList.get(position));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("goods", mGoodsList.get(position));
                    mView.goFragmentSafe(7, bundle);
                }
                break;
            case 6:

                // position indexes the chooser list from checkGoodsResults; the list is cleared
                // after the pick.
                judgeGoodsInfo((tmpGoodsList.get(position)));
                tmpGoodsList.clear();

                break;

            default:
                super.onItemClick(type, position);
                break;
        }
    }

    /**
     * 根据条码查找商品信息
     *
     * @param barcode 商品条码
     */
    @Override
    public void searchGoodsInfo(String barcode, String warehouseNo, String positionNo) {
        // A cache hit skips both the waiting dialog and the query.
        Goods goods = mBarcodeCache.get(barcode, "");
        if (goods != null) {
            judgeGoodsInfo(goods);
        } else {
            mView.showWaitingDialog();
            mRepository.queryStockDetail(
                    warehouseNo, positionNo, barcode, "",
                    1, "", "",
                    showCostPrice ? 1 : 2,
                    new OtherStockoutGoodsSearchCallback(this, barcode));
        }
    }

    final void checkGoodsResults(String barcode, List<Goods> list) {
        // An empty result or a null first element gives the not-found toast and error sound.
        if (list.size() == 0 || list.get(0) == null) {
            mView.toast(getString(R.string.goods_f_inquire_no_such_goods), true);
            mView.playSound(Constants.SOUND_ERROR);
        } else {
            if (list.size() == 1) {
                Goods mGoods = list.get(0);
                mBarcodeCache.put(barcode, "", mGoods);
                judgeGoodsInfo(mGoods);
            } else {
                // Several matches are not cached; the user picks one and onItemClick type 6
                // finishes the check.
                tmpGoodsList = list;
                mView.popDialog(6, list);
            }
        }
    }

    final void goAddSnFragment(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", goods);
        bundle.putInt("bill_id", mStockOutId);
        mView.goFragmentSafe(46, bundle);
    }

    /**
     * 判断查询到的商品是否能在当前库位出库
     *
     * @param goods 查询到的商品
     */
    private void judgeGoodsInfo(Goods goods) {
        //查询商品成功
        if (goods.position_stocks != null && goods.position_stocks.size() > 0 && goods.position_stocks.get(0) != null) {
            goods.position_no = goods.position_stocks.get(0).position_no;
            //其他出库商品直接选择即可，不用调整
            checkGoods(goods);
        } else {
            mView.toast(getString(R.string.step_other_stockout_f_not_found_goods_in_current_position), true);
            mView.playSound(Constants.SOUND_ERROR);
        }
    }

    @Override
    public void onClick(int type, Object obj) {
        switch (type) {
            // Submitting needs at least one goods; the list and mStockOutId go to fragment 0 in a
            // Bundle.
            case 8:
                if (mGoodsList.size() == 0) {
                    mView.toast(getString(R.string.goods_f_add_goods_before_submit_colon));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("goods_list", (ArrayList<? extends Parcelable>) mGoodsList);
                    bundle.putInt("stockout_id", mStockOutId);
                    mView.goFragmentSafe(0, bundle);
                }
                break;
            // Goods not yet checked go through confirm dialog 56, whose click (case 56) pushes the
            // list before serial entry.
            case 46:
                Goods goods = ((Goods) obj);
                if (!goods.checked) {
                    mView.popDialog(56, obj);
                } else {
                    goAddSnFragment(goods);
                }
                break;
            case 56:

                submitBeforeAddSn((Goods) obj);

                break;


            default:
                super.onClick(type, obj);
                break;
        }
    }

    private void submitBeforeAddSn(Goods goods) {
        // Every line in mGoodsList becomes a map, and the whole list is pushed with mStockOutId;
        // the callback receives the goods that started this.
        List<Map> goodsList = new ArrayList<>();
        for (Goods goodsItem : mGoodsList) {
            Map maps = new HashMap<>();
            maps.put("spec_no", goodsItem.spec_no);
            maps.put("num", goodsItem.num);
            maps.put("provider_list", goodsItem.provider_list);
            maps.put("spec_name", goodsItem.spec_name);
            maps.put("sn_list", goodsItem.sn_list);
            maps.put("price", goodsItem.price);
            maps.put("remark", goodsItem.remark);
            maps.put("position_no", goodsItem.position_no);
            maps.put("batch_no", goodsItem.batch_no);
            maps.put("is_sn_enable", goodsItem.is_sn_enable);

            goodsList.add(maps);
        }

        mView.showWaitingDialog();
        mRepository.pushStockout(mStockOutId, 0, getOuterNO(), mWarehouse.warehouse_no, "",
                "", "", goodsList, "", "", 0, "",
                new OtherStockoutStockOutSubmitCallback(this, goods));
    }

    @Override
    public void onLongClick(int type, int position) {
        // A serial-number goods with a non-zero quantity, e.g. "2", cannot be removed by long
        // press; with "0", or with no serial numbers, the base class handles it.
        Goods goods = mGoodsList.get(position);
        if (goods.is_sn_enable != 0 && DecimalMath.compare(goods.num, "0") != 0)
            mView.toast(getString(R.string.other_stockout_f_delete_all_serial_numbers_before_delete_goods));
        else
            super.onLongClick(type, position);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGoodsList.size() == 0)
            mStockOutId = 0;
    }

    @Override
    public void checkGoods(Goods goods) {

        // One pass sums the quantities of all stored lines and finds the stored line with the same
        // spec_no, the last one if several match.
        Goods mGoods = null;
        int size = mGoodsList.size();
        String total = "0";
        for (int i = 0; i < size; ++i) {
            Goods stored = mGoodsList.get(i);
            total = Goods.add(total, stored.num);
            if (stored.spec_no.equals(goods.spec_no)) {
                mGoods = stored;
            }
        }

        // A new serial-number goods enters with no serial numbers and quantity "0"; its quantity
        // comes from serial entry, and this branch does not refresh the summary.
        if (goods.is_sn_enable != 0) {

            if (null == mGoods) {
                goods.sn_list = null;
                goods.num = "0";
                mGoodsList.add(goods);
                mGoods = goods;
            }

            if (!mGoods.checked) {
                mView.popDialog(56, goods);
            } else {
                goAddSnFragment(mGoods);
            }

            mView.refreshList(mGoods);

        } else {
            // A new line takes out_target_num and an existing line adds it; total was summed
            // before the change, so adding it here gives the new count. E.g. lines "3" and "2"
            // plus a new spec with "1": 3 kinds, count 6.
            if (mGoods == null) {
                goods.num = goods.out_target_num;
                mGoodsList.add(goods);
                mGoods = goods;
            } else {
                mGoods.addNum(goods.out_target_num);
            }

            mView.refreshList(mGoods);
            total = Goods.add(total, goods.out_target_num);
            String[] record = new String[]{
                    getString(R.string.base_goods_list_f_goods_kinds) + mGoodsList.size(),
                    getString(R.string.base_goods_list_f_goods_count) + total
            };
            mView.refreshView(36, record);
        }
    }
}
