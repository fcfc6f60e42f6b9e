/*
 * Shows the return stock-in menu grid and opens the screen for the tapped entry. createFragment
 * maps fids 32, 150 and 181 to the plain, JIT and smart refund stock-in fragments, and passes any
 * other fid to the parent. setMenuIcon picks each entry's icon by its module name. After
 * initWithValue fills the grid, a posted call offers a guide on the smart refund entry, driven by
 * the stored "a45" setting and the "a46" flag.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;
import com.telvodor.pda2.library.utils.TextUtils;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;

// 退货入库和JIT退货入库
public class ReturnToWarehouseFragment extends GridShowFragment {

    @Override
    public String getPresenterClassName() {
        return "com.telvodor.pda2.presenter.presenter.stockin.ReturnToWarehousePresenter";
    }

    @Override
    protected void setMenuIcon(final MenuModule menuModule) {
        // Names other than these three leave the module's icon as it was, and the case labels must
        // match module_name exactly.
        switch (menuModule.module_name) {
            case "退货入库":
                menuModule.icon = R.mipmap.refund;
                break;
            case "智能退货入库":
                menuModule.icon = R.mipmap.ic_smart_refund;
                break;
            case "JIT退货入库":
                menuModule.icon = R.mipmap.allocation;
                break;
        }
    }

    /**
     * Returns true only when no smart refund setting could be read and "a46" is still true, which
     * is its default. An empty "a45" string and JSON that fails to parse both leave setting null,
     * so with neither key stored the result is true.
     */
    private boolean shouldShowSmartRefundGuide() {
        final String json = prefs.getString("a45", "");
        SmartRefundStockInSetting setting = null;
        if (TextUtils.notEmpty(json)) {
            try {
                setting = JSON.parseObject(json, SmartRefundStockInSetting.class);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        final boolean shouldShow = setting == null && prefs.getBoolean("a46", true);
        return shouldShow;
    }

    private void showSmartRefundGuide() {
        // Fid 181 is the one createFragment maps to SmartRefundStockInFragment, and "a46" is the
        // same flag shouldShowSmartRefundGuide reads.
        showGuideInItem(181, "93", shouldShowSmartRefundGuide(), "a46");
    }

    @Override
    public void initWithValue(final Object... values) {
        super.initWithValue(values);
        // 需要等待GridView加载完后再展示引导页
        mGvList.post(this::showSmartRefundGuide);
    }

    @Override
    public void initViews(final View view, final Bundle savedInstanceState) {
        setPageTitle(getString(R.string.return_goods_stockin_f_title));
        presenter.init();
    }

    @Override
    public MVPFragmentView createFragment(final int fid) {
        switch (fid) {
            case 32:
                return new ReturnGoodsStockin();
            case 150:
                return new JITReturnToWarehouseFragment();
            case 181:
                return new SmartRefundStockInFragment();
            default:
                break;
        }
        // Any fid other than 32, 150 or 181 is left to the parent's mapping.
        return super.createFragment(fid);
    }

    @Override
    public int getIdentity() {
        return 149;
    }

}
