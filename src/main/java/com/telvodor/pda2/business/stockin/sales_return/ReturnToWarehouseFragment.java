/*
 * Menu grid of return stock-in modules. It assigns icons by module name, maps module identities
 * 32, 150 and 181 to their pages, and identifies itself as 149. After values are set, it queues a
 * guide on the smart refund item, which is shown only while no smart refund setting is stored and
 * the guide flag in prefStore is still true.
 */
package com.telvodor.pda2.business.stockin.sales_return;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.SmartRefundStockInFragment;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;
import com.telvodor.pda2.ui.fragment.GridShowFragment;
import com.telvodor.pda2.ui.fragment.JITReturnToWarehouseFragment;
import com.telvodor.pda2.ui.fragment.ReturnGoodsStockin;

import app.util.text.StringUtils;

public class ReturnToWarehouseFragment extends GridShowFragment {

    @Override
    protected void addModuleItem(MenuModule item) {
        // Matching is on the module's display name, so a module whose name matches no case keeps
        // its current icon.
        switch (item.module_name) {
            case "退货入库":
                item.icon = R.mipmap.refund;
                break;
            case "JIT退货入库":
                item.icon = R.mipmap.allocation;
                break;
            case "智能退货入库":
                item.icon = R.mipmap.ic_smart_refund;
                break;
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        this.setTitle(getString(R.string.return_goods_stockin_f_title));
        presenter.init();
    }

    @Override
    public String getPresenterKey() {
        return ReturnToWarehousePresenter.class.getName();
    }

    @Override
    public MVPFragmentView getPage(int identity) {
        // These identities are the ones ReturnToWarehousePresenter gives its menu modules; any
        // other goes to the base class.
        switch (identity) {
            case 32:
                return new ReturnGoodsStockin();
            case 150:
                return new JITReturnToWarehouseFragment();
            case 181:
                return new SmartRefundStockInFragment();
        }
        return super.getPage(identity);
    }

    @Override
    public int getIdentity() {
        return 149;
    }

    @Override
    public void initWithValue(Object... values) {
        super.initWithValue(values);
        // Posting runs the guide after the current work on the grid's queue, once the items set by
        // super.initWithValue can be laid out.
        mGvList.post(() -> showSmartRefundGuide());
    }

    private void showSmartRefundGuide() {
        // 181 is the identity of the smart refund module.
        showGuideInItem(181, "93", shouldShowSmartRefundGuide(), "a46");
    }

    // Guide is shown only while no smart refund setting is saved and the guide flag is still set
    private boolean shouldShowSmartRefundGuide() {
        String settingStr = prefStore.getString("a45", "");
        SmartRefundStockInSetting smartRefundStockInSetting = null;

        // An empty string means no setting was saved; a parse failure is logged and also counts as
        // no setting.
        if (StringUtils.isNotEmpty(settingStr)) {
            try {
                smartRefundStockInSetting = JSON.parseObject(settingStr, SmartRefundStockInSetting.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The flag defaults to true, so the guide shows until "a46" is stored as false.
        return smartRefundStockInSetting == null && prefStore.getBoolean("a46", true);
    }
}
