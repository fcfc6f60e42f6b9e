/*
 * Component view for picking one goods entry from a list, binding VMBaseScanSelectGoods to the
 * component_base_scan_select_goods layout.
 */
package com.telvodor.pda2.ui.page.component.component_base_scan_select_goods;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVmComponent;
import com.telvodor.pda2.binding.ScanSelectGoodsBaseBinding;

public class ComponentBaseScanSelectGoods extends BaseVmComponent<VMBaseScanSelectGoods, ScanSelectGoodsBaseBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.component_base_scan_select_goods;
    }
}
