/*
 * Backs the goods-picking component. It reads a ScanSelectState that holds the candidate goods and
 * display options, formats a message for each entry, and hands the chosen entry to the owning
 * VmBaseScanGoods.
 */
package com.telvodor.pda2.ui.page.component.component_base_scan_select_goods;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.ComponentViewModel;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.page.page_base_scan_goods.VmBaseScanGoods;
import com.telvodor.pda2.ui.widget.LoadingDialogManager;

import java.util.List;

public class VMBaseScanSelectGoods extends ComponentViewModel<VMBaseScanSelectGoods.ScanSelectState, VmBaseScanGoods> {
    public static class ScanSelectState {
        public List<Goods> goodsList;
        public int goodsInfoType;
        public boolean multiSelect;
        public boolean showLoading;
    }

    public String getGoodsMessage(Goods goods) {
        if (goods != null) {
            // goodsInfoType picks which goods info text fills the message template; a null goods
            // yields an empty string.
            return APP.getInstance().getString(R.string.goods_f_tag_goods_message_colon_with_value, goods.getGoodsInfo(getState().goodsInfoType));
        } else {
            return "";
        }
    }

    public void selectGoodsAt(int index) {
        // Closes this component first, raises the loading dialog if showLoading is set, then
        // passes the entry at index to the parent; an index outside goodsList makes get throw.
        RouteUtil.closePage();
        if (getState().showLoading) {
            LoadingDialogManager.setShowing(true);
        }
        getViewModel().onGoodsSelected(getState().goodsList.get(index));
    }
}
