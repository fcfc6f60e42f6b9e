/*
 * Handles the reply to a unique-code lookup for PurchaseStockoutPresenter2. A code from another
 * warehouse is rejected, and so is one whose first provider differs from the document's fixed
 * provider. A code already in mStallGoodsList is taken back out one unit; any other code becomes a
 * Goods and is passed to CheckStallGoods.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.StallGoods;
import com.telvodor.pda2.library.bean.StallGoodsResponse;
import com.telvodor.pda2.library.Constants;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.Iterator;

class StallGoodsCallback extends BasePresenter.Result<StallGoodsResponse> {
    final PurchaseStockoutPresenter2 outer;

    StallGoodsCallback(PurchaseStockoutPresenter2 presenter) {
        // The qualified super call makes the presenter the enclosing instance of this inner Result
        // class.
        presenter.super();
        this.outer = presenter;
    }

    @Override
    public void success(StallGoodsResponse response) {
        outer.mView.hideWaitingDialog();
        if (response.data != null) {
            Goods goods = new Goods();
            StallGoods sg = response.data;
            if (!sg.warehouse_id.equals(outer.mWarehouse.warehouse_id)){
                outer.mView.toast(outer.getString(R.string.return_purchase_stockout_f_not_in_warehouse));
                return;
            }
            // Unique-code goods get a fixed position number and a position_id made of the
            // warehouse id with a minus sign in front.
            goods.setPosition_no("ZANCUN");
            goods.position_id = "-" + outer.mWarehouse.warehouse_id;
            if(!StringUtils.isEmpty(outer.infos.provider_no)){
                if (sg.provider_list == null||sg.provider_list.size() == 0){
                    outer.mView.playSound(Constants.SOUND_ERROR);
                    outer.mView.toast(outer.getString(R.string.return_purchase_stockout_f_supplier_list_is_empty), true);
                    return;
                }
                else if(!outer.infos.provider_no.equals(sg.provider_list.get(0).getProvider_no())){
                    outer.mView.playSound(Constants.SOUND_ERROR);
                    outer.mView.toast(outer.getString(R.string.return_purchase_stockout_f_goods_not_exist_current_supplier), true);
                    return;
                }
            }
            String tar = sg.unique_code;
            // Scanning a unique code that is already in the list takes it back out
            if(outer.mStallGoodsList != null && outer.mStallGoodsList.size() > 0){
                Iterator<Goods> iterator = outer.mStallGoodsList.iterator();
                while (iterator.hasNext()){
                    Goods first = iterator.next();
                    if (first.unique_code.equals(tar)){
                        iterator.remove();
                        // sum totals the rows before they are reduced, so subtracting 1 afterwards
                        // gives the new total: rows of 2 and 1 give 3, shown as 2.
                        String sum = "0";
                        Iterator<Goods> iterator1 = outer.mGoodsList.iterator();
                        while (iterator1.hasNext()){
                            Goods item = iterator1.next();
                            sum = DecimalMath.add(sum,item.getNum());
                            // Every row with this spec_no and a unique code loses one unit.
                            if(first.spec_no.equals(item.getSpec_no())&&!StringUtils.isEmpty(item.getUnique_code())){
                                if(DecimalMath.compare(item.getNum(),"1") == 0){
                                    // A row down to its last unit stays at 0 when stockout_id is
                                    // non-null, so the order line remains; otherwise the row is
                                    // removed.
                                    if(outer.infos.stockout_id != null){
                                        item.setNum(DecimalMath.subtract(item.getNum(),"1"));
                                    }else{
                                         iterator1.remove();
                                    }
                                }else{
                                    item.setNum(DecimalMath.subtract(item.getNum(),"1"));
                                }
                            }
                        }
                        sum = DecimalMath.subtract(sum,"1");
                        String[] goods_info = {
                                outer.getString(R.string.base_goods_list_f_goods_kinds) + outer.mGoodsList.size(),
                                outer.getString(R.string.base_goods_list_f_goods_count)  +  sum};
                        outer.mView.refreshView(36,goods_info);
                        outer.mView.refreshList(null);
                        outer.mView.vibrateAlert();
                        outer.mView.toast(outer.getString(R.string.return_purchase_stockout_f_stall_goods_delete));
                        return;
                    }
                }
            }
            // New scan: the lookup fields are copied onto a fresh Goods, and num is not set here.
            goods.setSpec_no(sg.spec_no);
            goods.setGoods_name(sg.goods_name);
            goods.setShort_name(sg.short_name);
            goods.setGoods_no(sg.goods_no);
            goods.setSpec_name(sg.spec_name);
            goods.setSpec_id(sg.spec_id);
            goods.setProvider_list(sg.provider_list);
            goods.setUnique_code(sg.unique_code);
            outer.CheckStallGoods(goods);
        }

    }

    @Override
    public void onError(int code, String msg) {
        outer.mView.hideWaitingDialog();
        outer.mView.vibrateAlert();
        // Two lookup errors get their own messages; all others go to the base handling.
        if (code == -9008) {
            outer.mView.toast(outer.getString(R.string.stall_unique_code_query_f_error_illegal));
        } else if (code == -9009) {
            outer.mView.toast(outer.getString(R.string.stall_unique_code_query_f_error_inexistence));
        }else{
            super.onError(code, msg);
        }
    }
}
