/*
 * A screen where the user picks a logistics company in an autocomplete field and starts a bill
 * entry for it. initViews connects the field to a lazily built adapter over logisticsList and then
 * asks the presenter to load, and the presenter answers through setLogisticsInfo. Pressing start
 * sends the typed name to presenter.startWork with a callback. When a company matches, that
 * callback opens page 1 and passes the company as JSON under the key "logistics". View lookups go
 * through an id cache that is cleared in onDestroyView.
 */
package com.telvodor.pda2.transaction.stockin.logisticsBillEntry.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.os.BundleKt;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.adapter.SearchableArrayAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.view.LogisticsBillEntryView;
import com.telvodor.pda2.transaction.stockin.logisticsBillEntry.startEntry.StartLogisticsBillEntryFragment;
import com.telvodor.pda2.ui.widget.CustomerAutoCompleteEditView;

import app.util.RepeatClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LogisticsBillEntryFragment extends BaseFragment2<LogisticsBillEntryPresenter> implements LogisticsBillEntryView {
    private HashMap<Integer, View> viewCache;
    private final List<Logistics> logisticsList = new ArrayList<>();
    /**
     * The adapter is created on first use and wraps logisticsList itself, so changing that list
     * and notifying the adapter updates the dropdown.
     */
    private final Lazy adapterLazy = LazyKt.lazy(new AdapterFactory());

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.logistics_order_entry_f_title));

        final CustomerAutoCompleteEditView logisticsEdit = (CustomerAutoCompleteEditView) findCachedView(ResourceIds.etLogistics);
        logisticsEdit.setHeader(getString(R.string.p_logistics_company_colon));
        logisticsEdit.setDeleteVisible(true);
        logisticsEdit.setAdapter(getLogisticsAdapter());

        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((Button) findCachedView(ResourceIds.tvStart), new StartClickAction());

        // This screen has no incoming arguments, so the presenter gets null.
        presenter.initWithData(null);
    }

    @Override
    public void setLogisticsInfo(List<? extends Logistics> mLogisticsList, String logisticsName) {
        logisticsList.clear();
        // The contents are copied into the existing list instead of replacing it, because the
        // adapter holds this exact list instance.
        logisticsList.addAll(mLogisticsList);
        getLogisticsAdapter().notifyDataSetChanged();

        final CustomerAutoCompleteEditView logisticsEdit = (CustomerAutoCompleteEditView) findCachedView(ResourceIds.etLogistics);
        // A null name, which the presenter sends when the company list is empty, becomes an empty
        // field.
        logisticsEdit.setText(logisticsName == null ? "" : logisticsName);
    }

    @Override
    public String getPresenterKey() {
        return LogisticsBillEntryPresenter.class.getName();
    }

    @Override
    public MVPFragmentView getPage(int which) {
        final MVPFragmentView page;
        // Only page index 1 is handled here, by opening the start-entry fragment. Every other
        // index goes to the base class.
        if (which != 1) {
            page = super.getPage(which);
        } else {
            page = new StartLogisticsBillEntryFragment();
        }
        return page;
    }

    private SearchableArrayAdapter<Logistics> getLogisticsAdapter() {
        // The lazy value is untyped, so it is cast back to the adapter type built by
        // AdapterFactory.
        return (SearchableArrayAdapter) this.adapterLazy.getValue();
    }

    public void clearViewCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public int getIdentity() {
        return 221;
    }

    // 按 id 查找视图并缓存，视图未创建时返回 null
    public View findCachedView(int id) {
        // On a miss the view is looked up in the root and stored. If the fragment has no root view
        // yet, null is returned and nothing is stored. A null lookup result is stored as null,
        // which reads as a miss, so that id is searched again on the next call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops views from the destroyed layout being handed out after the view
        // is recreated.
        clearViewCache();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmet_logistics_bill_entry;
    }

    private final class StartClickAction extends Lambda<Unit> implements Function0<Unit> {
        StartClickAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            onStartClicked();
            return Unit.INSTANCE;
        }

        private void onStartClicked() {
            CustomerAutoCompleteEditView edit = (CustomerAutoCompleteEditView) LogisticsBillEntryFragment.this.findCachedView(ResourceIds.etLogistics);
            // The text typed in the field is passed as the company name. The nested callback runs
            // only when the presenter finds a company with exactly that name.
            LogisticsBillEntryFragment.this.presenter.startWork(
edit.getText(), new LogisticsSelectAction());
        }

        private final class LogisticsSelectAction extends Lambda<Unit> implements Function1<Logistics, Unit> {
            LogisticsSelectAction() {
                super(1);
            }

            @Override
            public Unit invoke(Logistics o) {
                navigateWithLogistics(o);
                return Unit.INSTANCE;
            }

            private void navigateWithLogistics(Logistics logistics) {
                // Page 1 is the start-entry fragment from getPage. It reads the chosen company
                // back from the JSON string stored under "logistics".
                LogisticsBillEntryFragment.this.goFragmentSafe(
                    1,
                    BundleKt.bundleOf(TuplesKt.to("logistics", JSON.toJSONString(logistics)))
                );
            }
        }
    }

    private final class AdapterFactory extends Lambda<SearchableArrayAdapter<Logistics>> implements Function0<SearchableArrayAdapter<Logistics>> {
        AdapterFactory() {
            super(0);
        }

        @Override
        public final SearchableArrayAdapter<Logistics> invoke() {
            // getContext is read when the adapter is first requested, in initViews, while the
            // fragment is attached.
            return new SearchableArrayAdapter(LogisticsBillEntryFragment.this.getContext(), android.R.layout.simple_spinner_dropdown_item, LogisticsBillEntryFragment.this.logisticsList);
        }
    }
}
