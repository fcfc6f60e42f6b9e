/*
 * Edits one goods line of an other stock-out. initWithValue reads the goods from the Bundle and
 * sends its display fields to the view. onClick type 18 re-queries stock only when the position
 * number changes, and OtherStockoutItemEditPositionStockCallback passes the result to
 * checkNewPosition, which updates the stock figures and the shown position. submit writes the
 * non-empty edited values back into mGoods and closes the view without a request.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.Constants;

import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.List;

import java8.util.stream.StreamSupport;

public class OtherStockoutItemEditPresenter extends BaseSubmitPresenter {
    /**
     * The line being edited; checkNewPosition, submit and refrashStock all read or change it in
     * place.
     */
    private Goods mGoods;

    public OtherStockoutItemEditPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void initWithValue(Object... objs) {
        // Null objs does nothing; otherwise objs[0] must be a Bundle holding the goods under
        // "goods".
        if (objs != null) {
            Bundle bundle = (Bundle) objs[0];
            mGoods = bundle.getParcelable("goods");
            Goods goods = bundle.getParcelable("goods");

            // The setting "goods_info_key", default 2, selects which goods info string fills the
            // first display field.
            int info1Type = SettingsManager.getInstance().getInt("goods_info_key", 2);
            String info1 = goods.getGoodsInfo(info1Type);
            String info2 = goods.goods_name + "/" + goods.goods_no;
            String info3 = goods.spec_name + "/" + goods.spec_code;
            String positionNo = goods.position_no;
            String num = goods.num;
            String src_price = goods.src_price;
            String remark = goods.remark;
            int hasSN = goods.is_sn_enable;
            String sum = goods.stock_num;

            mView.initialValue(info1, info2, info3, positionNo, num, src_price, remark, hasSN, sum);
        }
    }

    @Override
    public void onClick(int type, Object obj) {
        switch (type) {
            // For type 18, obj is the new position number text; type 20 opens screen 20 with the
            // spec id; all other types go to the base class.
            case 18:
                refrashStock(String.valueOf(obj));
                break;
            case 20:
                mView.goActivity(20, mGoods.spec_id);
                break;

            default:
                super.onClick(type, obj);
                break;
        }
    }

    final void checkNewPosition(List<Goods> list) {
        // An empty result or a null first element gives the not-found toast and error sound.
        if (list.size() == 0 || list.get(0) == null) {
            mView.toast(getString(R.string.goods_f_inquire_no_such_goods), true);
            mView.playSound(Constants.SOUND_ERROR);
        } else {
            Goods goods;
            // A single result is used as it is; with several, the first whose spec_no equals the
            // edited goods' is taken, and no match counts as not found.
            if (list.size() == 1) {
                goods = list.get(0);
            } else {
                goods = StreamSupport.stream(list).filter(it -> {
                    return isSameSpec(it);
                }).findFirst().orElse(null);
            }

            if (goods != null) {
                // Only the first position stock is used: its stock_num and position_no replace the
                // line's stock figure and the shown position.
                if (goods.position_stocks != null && goods.position_stocks.size() > 0 && goods.position_stocks.get(0) != null) {

                    mGoods.stock_num = goods.position_stocks.get(0).stock_num;
                    //更新库位下的库存
                    mGoods.detail_stocks.clear();
                    mGoods.detail_stocks = goods.detail_stocks;
                    mView.setText(0, goods.position_stocks.get(0).position_no);
                } else {
                    mView.toast(getString(R.string.step_other_stockout_f_not_found_goods_in_current_position), true);
                    mView.playSound(Constants.SOUND_ERROR);
                }
            } else {
                mView.toast(getString(R.string.goods_f_inquire_no_such_goods), true);
                mView.playSound(Constants.SOUND_ERROR);
            }
        }
    }


    private boolean isSameSpec(Goods goods) {
        return goods.spec_no.equals(mGoods.spec_no);
    }

    @Override
    public void submit(Object... objs) {
        //其他出库询出价格可改

        if (!StringUtils.isEmpty(String.valueOf(objs[0]))) {
            mGoods.src_price = String.valueOf(objs[0]);
        }
        if (!StringUtils.isEmpty(String.valueOf(objs[1]))) {
            mGoods.num = String.valueOf(objs[1]);
        }
        if (!StringUtils.isEmpty(String.valueOf(objs[2]))) {
            mGoods.remark = String.valueOf(objs[2]);
        }
        if (!StringUtils.isEmpty(String.valueOf(objs[3]))) {
            mGoods.position_no = String.valueOf(objs[3]);
        }
        mView.endSelf();
    }


    private void refrashStock(String newPositionNo) {
        //判断是否变更了库位
        if (!mGoods.position_no.equals((newPositionNo))) {
            mView.showWaitingDialog();
            mRepository.queryStockDetailWithoutCostPrice(mRepository.getCurrentWarehouse().warehouse_no,
                    newPositionNo, mGoods.barcode, "", 0, "", "",
                    new OtherStockoutItemEditPositionStockCallback(this));
        }
    }
}
