/*
 * Shows the goods list for a quick purchase arrival, sending scans, menu choices and submit taps
 * to the presenter. initViews attaches a GoodsOnShelvesAdapter3 with SN marks, position tips and
 * an info type from settings, and only then initializes the presenter with the pending arguments.
 * The presenter opens the view-details-or-SN choice dialog through popJumpSelectDialog, and the
 * choice returns to it as click code 12. Every list refresh rebuilds the options menu, so the
 * presenter is asked about the menu again. getPage maps indexes 1, 2 and 52 to the submit, item
 * edit and SN code screens, and returns null for any other index.
 */
package com.telvodor.pda2.transaction.stockin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsOnShelvesAdapter3;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IArrivedGoodsQuickPurchasePresenter;
import com.telvodor.pda2.library.view.IArrivedGoodsQuickPurchaseView;
import com.telvodor.pda2.library.view.IOnFragmentBackListener;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.fragment.ArrivedGoodsSubmitTest;
import com.telvodor.pda2.ui.fragment.ArrivedItemEditFragment;
import com.telvodor.pda2.ui.fragment.GoodsAddSNCodeFragment;

import app.log.FileLogger;
import app.prefs.SettingsManager;

import java.util.List;

public class ArrivedGoodsPurchaseQuickGoodsFragment extends BaseGoodsListFragment<IArrivedGoodsQuickPurchasePresenter>
        implements IArrivedGoodsQuickPurchaseView, IOnFragmentBackListener {
    protected Button submitButton;
    //0是查看明细，1为添加SN，默认0
    private int selectedIndex = 0;

    /**
     * Inflates the summary row into summaryContainer and wires the submit button to click code 2.
     */
    @Override
    public void inflateSummaryView() {
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.item_base_goods_add_summary_button,summaryContainer,true);
        goodsCountView=view.findViewById(R.id.goods_count);
        numCountView=view.findViewById(R.id.num_count);
        submitButton=view.findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    /**
     * Only request code 1 returning result 1 closes the host activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            getActivity().finish();
        }
    }

    @Override
    public int getIdentity() {
        return 189;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.ArrivedGoodsQuickPurchasePresenter";
    }

    /**
     * Stores the menu for setMenuData and asks the presenter to adjust it once the presenter is
     * attached.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_submit_item, menu);
        optionsMenu = menu;
        if (null!=presenter) {
            presenter.onCreateOptionsMenu();
        }
    }

    /**
     * Reset goes to the presenter as click code 1; Home ends the fragment only if onBackPressed
     * does not consume it; an unknown id returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reset:
                FileLogger.logInfo("selectMenu:"+item.getTitle());
                presenter.onClick(1,null);
                return true;
            case R.id.action_barcode_input://输入条形码
                FileLogger.logInfo("selectMenu:"+item.getTitle());
                showBarcodeInputDialog();
                return true;
            case android.R.id.home:
                FileLogger.logInfo("selectMenu:返回");
                if (!onBackPressed()) {
                    endSelf();
                }
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Only a non-null "goods" parcelable from the result bundle is passed on to the presenter.
     */
    @Override
    public void onResult(Bundle data) {
        Goods goods = data.getParcelable("goods");
        if (goods != null) {
            presenter.afterSearchedOneGoods(goods);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.arrived_goods_f_title_quick));
        emptyView.setText(getString(R.string.arrived_goods_f_scan_goods_to_add));
        summaryContainer.setFocusable(true);
        summaryContainer.setFocusableInTouchMode(true);
        summaryContainer.requestFocus();
        GoodsDataRepository.getInstance().getBoolean("c5", false);
        // The adapter starts without a list; presenter.init and initWithData run only after it is
        // attached, so the data they load goes into this adapter.
        adapter=createAdapter(null);
        goodsListView.setAdapter(adapter);
        presenter.init();
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void setShowWhich(int showWhich) {

    }

    /**
     * Opens nothing while another dialog is showing; option 0 is view details and option 1 is show
     * or add SN code, with 0 checked at first.
     */
    public void showSnSelectDialog() {
        String[] array = new String[]{getString(R.string.p_view_details),
                getString(R.string.other_stock_in_f_show_or_add_sn_code)};
        if (null == alertDialog || !alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setSingleChoiceItems(array, 0, (dialog, i) -> onChoiceSelected(dialog, i))
                    .setPositiveButton(getString(R.string.p_ok), (dialog, id) -> onSelectPositive(dialog,id))
                    .setNegativeButton(getString(R.string.p_cancel), null)
                    .setOnDismissListener(dialog -> onSelectDismiss(dialog))
                    .show();
        }
    }

    /**
     * The checked option is sent as a string; picking the second option calls onClick(12, "1").
     */
    private void onSelectPositive(DialogInterface dialog, int id) {
        alertDialog = null;
        presenter.onClick(12, String.valueOf(selectedIndex));
        selectedIndex = 0;
    }

    /**
     * Records the checked option; it takes effect only when OK is pressed.
     */
    private void onChoiceSelected(DialogInterface dialog, int which) {
        selectedIndex = which;
    }

    private void onSelectDismiss(DialogInterface dialog) {
        alertDialog = null;
        // the next dialog starts with the first item checked again
        selectedIndex = 0;
    }

    @Override
    public void popJumpSelectDialog() {
        showSnSelectDialog();
    }

    /**
     * Needs optionsMenu from onCreateOptionsMenu; it hides the remark item.
     */
    @Override
    public void setMenuData() {
        MenuItem remark_item = optionsMenu.findItem(R.id.action_remark);
        remark_item.setVisible(false);
    }

    private void onSubmitClick(View view) {
        presenter.onClick(2, null);
    }

    /**
     * invalidateOptionsMenu makes the activity rebuild the menu, which runs onCreateOptionsMenu
     * and the presenter's menu hook for the new list.
     */
    @Override
    public void showGoodsList(List<Goods> goodsList, int goodsCount) {
        super.showGoodsList(goodsList, goodsCount);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The info type comes from the "goods_info_key" setting and defaults to 2 when unset.
     */
    public ListBaseAdapter createAdapter(List<Goods> goods){
        GoodsOnShelvesAdapter3 quickAdapter=new GoodsOnShelvesAdapter3(goods);
        quickAdapter.setShowSnMark(true);
        quickAdapter.setInfoType(SettingsManager.getInstance().
                getInt("goods_info_key", 2));
        quickAdapter.setShowPositionTips(true);
        return quickAdapter;
    }

    /**
     * Index 52 opens the SN code page with this fragment as its back listener.
     */
    @Override
    public MVPFragmentView getPage(int index) {
        switch (index) {
            case 2:
                return new ArrivedItemEditFragment();
            case 1:
                return new ArrivedGoodsSubmitTest();
            case 52:
                GoodsAddSNCodeFragment snCodeFragment=new GoodsAddSNCodeFragment();
                snCodeFragment.setBackListener(this);
                return snCodeFragment;
            default:
                break;
        }
        return null;
    }
}
