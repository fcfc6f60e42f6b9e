/*
 * Shows menu modules handed over by the presenter in a grid, and can spotlight one grid cell with
 * a guide overlay from the Curtain library. initViews sets the title and calls presenter.init().
 * initWithValue then takes the module list, runs the subclass hook addModuleItem once per module
 * and wires grid taps back to the presenter. showGuideInItem highlights the cell the presenter
 * maps a position to.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.IGuide;
import com.qw.curtain.lib.ViewGetter;
import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.adapter.MenuModuleAdapter;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.library.presenter.IGridShowPresenter;
import com.telvodor.pda2.library.view.IGridShowView;

import java.util.List;

public abstract class GridShowFragment extends BaseFragment2<IGridShowPresenter> implements IGridShowView {
    protected MenuModuleAdapter adapter;
    @BindView(R.id.gv_list)
    public GridView mGvList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.stock_inventory_f_transfer));
        presenter.init();
    }

    private void onGridItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Forwards the tapped position as a string with action code 0; the presenter decides what
        // that position means.
        presenter.onClick(0, String.valueOf(position));
    }

    @Override
    public void initWithValue(Object... results) {
        // results[0] must be the module list. The adapter is built first, then every module goes
        // through addModuleItem, and only after that loop is the adapter attached and the click
        // listener set.
        List<MenuModule> modules = (List<MenuModule>) results[0];
        adapter = new MenuModuleAdapter(modules);
        for (MenuModule module : modules) {
            addModuleItem(module);
        }
        mGvList.setAdapter(adapter);
        mGvList.setOnItemClickListener((parent, view, position, id) -> onGridItemClick(parent, view, position, id));
    }

    protected abstract void addModuleItem(MenuModule module);

    /**
     * 引导页的显示逻辑
     */
    @Override
    public void showGuideInItem(int position, String value, boolean forceShow, String key) {
        // Nothing is shown unless forceShow is true and value equals the app version code as text;
        // e.g. version code 42 needs value "42".
        if (!forceShow || !String.valueOf(APP.getVersionCode()).equals(value)) return;
        // The presenter maps the position to a grid index; a negative result means there is no
        // cell to highlight.
        final int pos = presenter.getModuleIndex(position);
        if (pos < 0) {
            return;
        }
        //找到需要显示引导页的子view
        View targetView = ViewGetter.getFromAdapterView(mGvList, pos);
        // If there is no child view at that index, the guide is not shown.
        if (targetView == null) return;
        Curtain curtain = new Curtain(this);
        //为Curtain设置需要高亮的View
        curtain.with(targetView);
        //指定Curtain的布局
        curtain.setTopView(R.layout.view_smart_refund_guide);
        //Curtain的回调
        curtain.setCallBack(new Curtain.CallBack() {
            @Override
            public void onDismiss(IGuide guide) {
                // Dismissing the guide stores false under the caller's key in prefStore.
                prefStore.putBoolean(key, false);
            }

            @Override
            public void onShow(IGuide guide) {
                // The tv_i_know button in the top layout closes the guide.
                guide.findViewByIdInTopView(R.id.tv_i_know).setOnClickListener(view -> guide.dismissGuide());
            }
        });
        curtain.setCancelBackPressed(true);
        curtain.show();
    }
}
