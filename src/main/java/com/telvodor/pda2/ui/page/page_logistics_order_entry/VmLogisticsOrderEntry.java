/*
 * Keeps the logistics companies and the selected company name, and opens the number-entry page for
 * the chosen company. The state is built once from the goods repository with the first company
 * preselected. openAddPage looks the selected name up in that list and hands the matching entry to
 * the add page as JSON.
 */
package com.telvodor.pda2.ui.page.page_logistics_order_entry;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import app.ui.ToastUtils;
import app.util.ContextHolder;
import app.util.text.StringUtils;

import java.util.List;

import java8.util.stream.StreamSupport;

public class VmLogisticsOrderEntry extends StateViewModel<VmLogisticsOrderEntry.ViewState> {

    public static class ViewState {
        public String selectedNo = "";
        public List<Logistics> logisticsList;
    }

    @Override
    protected ViewState createState(Bundle arguments) {
        ViewState viewState = new ViewState();
        viewState.logisticsList = GoodsDataRepository.getInstance().getLogisticsOptions();
        // Expects the repository to return at least one option; the first option's name becomes
        // the default selection.
        viewState.selectedNo = viewState.logisticsList.get(0).logistics_name;
        return viewState;
    }

    public void openAddPage() {
        ViewState currentValue = getCurrentValue();
        if (StringUtils.isEmpty(currentValue.selectedNo)) {
            return;
        }

        // Names are matched exactly, so a selectedNo that names no listed company shows the
        // select-a-company toast instead of navigating.
        Logistics logisticsEntry = StreamSupport.stream(currentValue.logisticsList)
                .filter(logistics -> logistics.logistics_name.equals(currentValue.selectedNo))
                .findFirst().orElse(null);

        if (logisticsEntry == null) {
            ToastUtils.getInstance().showToastWithContext(ContextHolder.getString(R.string.p_select_logistics_company_please));
            return;
        }

        Bundle bundle = new Bundle();
        // The "logistics" key is read back by VmLogisticsOrderEntryAdd.createState.
        bundle.putString("logistics", JSON.toJSONString(logisticsEntry));
        RouteUtil.openPageWithArgs(RouteUtil.PageRoute.LOGISTICS_ORDER_ENTRY_ADD, bundle);
    }
}
