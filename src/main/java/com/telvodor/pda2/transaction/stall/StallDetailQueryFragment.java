/*
 * Shows the goods, status, providers and price for a scanned detail code. The presenter calls
 * initGoodsDetail to fill the labelled text views and showLinearLayout to swap the scan notice for
 * the detail panel. The options menu has a barcode-input item and a clear item. The clear item's
 * wanted visibility is kept in menuVisible, so showMenu works whether or not the menu has been
 * created yet. Clearing hides the panel, shows the scan notice again and hides the clear item.
 */
package com.telvodor.pda2.transaction.stall;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.StallGoods;
import com.telvodor.pda2.library.presenter.IStallDteailQueryPresent;
import com.telvodor.pda2.library.view.IStallDetailQueryView;
import com.telvodor.pda2.presenter.presenter.stall.StallDetailQueryPresent;

import app.prefs.SettingsManager;

/**
 * 明细码查询：扫描明细码（唯一码），显示它的货品、状态、供应商和价格。
 */
public class StallDetailQueryFragment extends BaseFragment2<IStallDteailQueryPresent> implements IStallDetailQueryView {

    /**
     * These item ids are used only inside this page's options menu, both when adding the items and
     * when matching selections.
     */
    private static final int MENU_BARCODE = 1;
    private static final int MENU_CLEAR = 2;

    /**
     * Remembers the last value given to showMenu, so that onCreateOptionsMenu can create the clear
     * item in the same state.
     */
    private boolean menuVisible;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stall_detail_query;
    }

    @Override
    public String getPresenterKey() {
        return StallDetailQueryPresent.class.getName();
    }

    @Override
    public int getIdentity() {
        return 159;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.stall_unique_code_query_f_title));
    }

    @Override
    public void initGoodsDetail(StallGoods goods) {
        // A null result leaves whatever the panel showed before.
        if (goods == null) {
            return;
        }
        showText(R.id.tvUniqueCode, getString(R.string.stall_unique_code_query_f_unique_code_with_value, goods.unique_code));
        showText(R.id.tvGoodsInfo, getString(R.string.goods_f_tag_goods_message_colon_with_value,
                goods.getGoodsInfo(SettingsManager.getInstance().getInt("goods_info_key", 2))));
        showText(R.id.tvStatus, getString(R.string.stall_unique_code_query_f_status_with_value, goods.status));
        // Provider names are joined with commas and no spaces. "A" and "B" give "A,B", and a null
        // or empty list gives an empty value.
        StringBuilder providers = new StringBuilder();
        if (goods.provider_list != null) {
            for (Provider provider : goods.provider_list) {
                if (providers.length() > 0) {
                    providers.append(",");
                }
                providers.append(provider.provider_name);
            }
        }
        showText(R.id.tvProvider, getString(R.string.stall_unique_code_query_f_provider_with_value, providers.toString()));
        showText(R.id.tvPrice, getString(R.string.stall_unique_code_query_f_price_with_value, goods.price));
    }

    /**
     * This looks the view up through getView(), so it may only be called while the fragment's view
     * exists.
     */
    private void showText(int id, String text) {
        ((TextView) getView().findViewById(id)).setText(text);
    }

    @Override
    public void showLinearLayout() {
        getView().findViewById(R.id.llGoodsDetail).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.tvScanNotice).setVisibility(View.GONE);
    }

    @Override
    public void showMenu(Boolean flag) {
        menuVisible = flag;
        // Before the menu exists, only menuVisible is stored. onCreateOptionsMenu applies it
        // later.
        if (optionsMenu != null && optionsMenu.findItem(MENU_CLEAR) != null) {
            optionsMenu.findItem(MENU_CLEAR).setVisible(menuVisible);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(0, MENU_BARCODE, 0, getString(R.string.barcode_f_barcode_input));
        // The clear item starts in the stored state, so an earlier showMenu(true) is not lost.
        menu.add(0, MENU_CLEAR, 0, getString(R.string.stall_unique_code_query_f_clear)).setVisible(menuVisible);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_BARCODE) {
            showBarcodeInputDialog();
            return true;
        }
        if (item.getItemId() == MENU_CLEAR) {
            // Clearing only swaps visibility and leaves the old texts in place. The next
            // initGoodsDetail overwrites them.
            getView().findViewById(R.id.llGoodsDetail).setVisibility(View.GONE);
            getView().findViewById(R.id.tvScanNotice).setVisibility(View.VISIBLE);
            showMenu(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
