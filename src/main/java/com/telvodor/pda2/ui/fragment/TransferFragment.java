/*
 * Grid menu page for transfer features: getPage maps child identities to their fragments, and
 * addModuleItem picks an icon from each module's name.
 */
package com.telvodor.pda2.ui.fragment;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.transaction.warehouse.WarehouseAlloctionFragment;
import com.telvodor.pda2.transaction.warehouse.allot.FastAllotFragment;

public class TransferFragment extends GridShowFragment {

    @Override
    public int getIdentity() {
        return 139;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.TransferPresenter";
    }

    @Override
    public MVPFragmentView getPage(int identity) {
        // Identities not listed here, including unexpected ones, go to GridShowFragment's lookup.
        switch (identity) {
            case 138:
                return new TransferBillingFragment();
            case 6:
                return new StepOneFragment();
            case 63:
                return new GoodsAllocateFragment();
            case 79:
                return new WarehouseAlloctionFragment();
            case 229:
                return new FastAllotFragment();
            default:
                return super.getPage(identity);
        }
    }

    @Override
    protected void addModuleItem(MenuModule menuModule) {
        String module_name = menuModule.module_name;
        // Switching on a String throws NullPointerException when module_name is null; names not
        // listed keep whatever icon they already had.
        switch (module_name) {
            case "分步调拨":
                menuModule.icon = R.mipmap.stock;
                break;
            case "批量调拨":
            // These three names share one icon by falling through to the same assignment.
            case "快速调拨":
            case "快速调拨（新）":
                menuModule.icon = R.mipmap.allocation;
                break;
            case "货位调拨":
                menuModule.icon = R.mipmap.inventory;
                break;
        }
    }
}
