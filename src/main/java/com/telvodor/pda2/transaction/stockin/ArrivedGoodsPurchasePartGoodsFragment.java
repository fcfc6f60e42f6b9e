/*
 * Shows the goods list for a partial purchase arrival, forwarding taps, menu choices and scanned
 * input to the presenter and showing the dialogs the presenter asks for. initViews calls
 * presenter.init(), then replaces the base adapter with an ArriveGoodsAdapter built from showWhich
 * and c5Enabled, and only then passes the pending arguments to the presenter. The presenter calls
 * back through setText, setShowWhich, popAddSnDialog and the show… methods. Every dialog is stored
 * in the one alertDialog field, and each dismiss listener sets it back to null. getPage maps page
 * indexes 1, 2 and 4 to the submit, item edit and SN code screens, and returns null for any other
 * index.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ArriveGoodsAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IArrivedGoodPurchasePartGoodsPresenter;
import com.telvodor.pda2.library.view.IArrivedGoodsPurchasePartGoodsView;
import com.telvodor.pda2.library.view.IOnFragmentBackListener;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.fragment.ArrivedGoodsSubmitTest;
import com.telvodor.pda2.ui.fragment.ArrivedItemEditFragment;
import com.telvodor.pda2.ui.fragment.GoodsAddSNCodeFragment;

import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.List;

public class ArrivedGoodsPurchasePartGoodsFragment extends BaseGoodsListFragment<IArrivedGoodPurchasePartGoodsPresenter>
        implements IArrivedGoodsPurchasePartGoodsView, IOnFragmentBackListener {
    /**
     * Column mode handed to ArriveGoodsAdapter; it is read only when createAdapter runs, so a
     * value set through setShowWhich after initViews does not reach the adapter built there.
     */
    private int showWhich;
    /**
     * Read from the "c5" key of GoodsDataRepository in initViews, defaulting to false when the key
     * is absent, and passed to the adapter.
     */
    private boolean c5Enabled;
    protected Button submitButton;
    @BindView(R.id.bt_position)
    Button mBtPosition;
    @BindView(R.id.ll_hint)
    LinearLayout mLlHint;
    //0是查看明细，1为添加SN，默认0
    private int selectedIndex = 0;

    /**
     * Inflates with attachToRoot true, so the returned view is summaryContainer itself and the
     * lookups below search inside the new summary row; the submit button sends click code 2 to the
     * presenter.
     */
    @Override
    public void inflateSummaryView() {
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.item_base_goods_add_summary_button,summaryContainer,true);
        goodsCountView=view.findViewById(R.id.goods_count);
        numCountView=view.findViewById(R.id.num_count);
        submitButton=view.findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    @Override
    public void hideHint() {
        mLlHint.setVisibility(View.GONE);
    }

    /**
     * Only request code 1 returning result 1 closes the host activity; any other pair is left to
     * the base class.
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
        return 188;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.ArrivedGoodsPurchasePartGoodsPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add_with_position;
    }

    /**
     * Keeps the menu in optionsMenu so setMenuData can change it later; the presenter is told only
     * if it is already attached, because the menu may be created before the presenter exists.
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
     * Each handled item logs its title and returns true; an unknown id returns false so other
     * handlers can still process it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reset:
                FileLogger.logInfo("selectMenu:"+item.getTitle());
                // Reset is sent to the presenter as click code 1 with no extra data.
                presenter.onClick(1,null);
                return true;
            case R.id.action_remark:
                FileLogger.logInfo("selectMenu:"+item.getTitle());
                presenter.onClickShowRemarkInfo();
                return true;
            case R.id.action_barcode_input://输入条形码
                FileLogger.logInfo("selectMenu:"+item.getTitle());
                showBarcodeInputDialog();
                return true;
            case android.R.id.home:
                FileLogger.logInfo("selectMenu:返回");
                // The fragment ends itself only when onBackPressed did not consume the back
                // action.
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
     * Result bundle from a goods search; only a non-null "goods" parcelable is forwarded, so an
     * empty result does nothing.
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
        setTitle(getString(R.string.arrived_goods_f_title_part));
        emptyView.setText("");
        summaryContainer.setFocusable(true);
        summaryContainer.setFocusableInTouchMode(true);
        summaryContainer.requestFocus();
        // Must be read before createAdapter below, which passes it to the adapter.
        c5Enabled = GoodsDataRepository.getInstance().getBoolean("c5", false);
        presenter.init();
        // The base setup already created an adapter, so its item list is reused for the new
        // ArriveGoodsAdapter rather than starting empty.
        adapter=createAdapter((List<Goods>) adapter.getItems());
        goodsListView.setAdapter(adapter);
        // Runs after the new adapter is attached, so the list data the presenter pushes lands in
        // it.
        presenter.initWithData(getPendingArguments());
        mBtPosition.setOnClickListener(v -> onPositionClick(v));
    }

    /**
     * Hides the hint row and asks for a position code in a dialog built around a plain EditText.
     */
    private void onPositionClick(View v) {
        mLlHint.setVisibility(View.GONE);
        EditText editText = new EditText(getActivity());
        editText.setHint(getString(R.string.p_please_scan_posotion));
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.barcode_f_barcode_input))
                .setView(editText)
                .setPositiveButton(getString(R.string.p_ok), (dialog, id) -> onBarcodeInputPositive(editText, dialog, id))
                .show();
    }

    /**
     * Input is trimmed and blank input is ignored; for example "  A01 " searches the position
     * "A01", while "   " searches nothing.
     */
    private void onBarcodeInputPositive(EditText editText, DialogInterface dialog, int id) {
        alertDialog.dismiss();
        if (!StringUtils.isEmpty(editText.getText().toString().trim())) {
            FileLogger.logInfo("barcode input dialog:" + editText.getText().toString().trim());
            presenter.searchPosition(editText.getText().toString().trim());
        }
    }

    /**
     * OK passes the presenter's own position value back as the click code with an empty string;
     * String.valueOf shows a null message as the text "null".
     */
    @Override
    public void popAddSnDialog(int position,String message) {
        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(String.valueOf(message))
                .setPositiveButton(getString(R.string.p_ok), (dialog, id) -> onAddSnPositive(position,dialog,id))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(dialog -> onAddSnDismiss(dialog))
                .create();
        alertDialog.show();
    }

    private void onAddSnPositive(int position, DialogInterface dialog, int id){
        presenter.onClick(position,"");
    }

    private void onAddSnDismiss(DialogInterface dialog){
        alertDialog = null;
    }

    /**
     * Needs onCreateOptionsMenu to have stored optionsMenu first; it hides the reset item.
     */
    @Override
    public void setMenuData() {
        MenuItem reset_item = optionsMenu.findItem(R.id.action_reset);
        reset_item.setVisible(false);
    }

    @Override
    public void setShowWhich(int showWhich) {
        this.showWhich = showWhich;
    }

    /**
     * Slot 4 is the position button label; every other slot is handled by the base class.
     */
    @Override
    public void setText(int position, String message) {
        switch (position) {
            case 4:
                mBtPosition.setText(message);
                break;
            default:
                super.setText(position, message);
                break;
        }
    }

    @Override
    public void showRemarkDialog(String remark) {
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.arrived_goods_f_arrival_bill_remark))
                .setMessage(remark)
                .setPositiveButton(getString(R.string.p_ok), (dialog, id) -> onRemarkPositive(dialog,id))
                .setOnDismissListener(dialog -> onRemarkDismiss(dialog))
                .show();
    }

    /**
     * Clears the shared dialog field when OK closes the remark dialog.
     */
    private void onRemarkPositive(DialogInterface dialog, int id) {

        alertDialog = null;
    }

    private void onRemarkDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * Opens nothing while another dialog is showing. Choice 0 is view details and 1 is add SN;
     * selectedIndex follows the checked item, starting at 0 to match the initial check.
     */
    @Override
    public void showSelectDetailOrAddSNDialog(int position) {
        String[] array = new String[]{getString(R.string.p_view_details), getString(R.string.goods_f_add_sn_code)};
        if (null == alertDialog || !alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setSingleChoiceItems(array, 0, (dialog, i) -> onSelectDetailChoice(dialog, i))
                    .setPositiveButton(getString(R.string.p_ok), (dialog, id) -> onSelectDetailPositive(position,dialog,id))
                    .setNegativeButton(getString(R.string.p_cancel), null)
                    .setOnDismissListener(dialog -> onSelectDetailDismiss(dialog))
                    .show();
        }
    }

    /**
     * Sends the chosen option and the row position; choosing add SN on row 3 calls
     * onSelectDetailOrAddSND(1, 3).
     */
    private void onSelectDetailPositive(int position,DialogInterface dialog, int id) {
        alertDialog = null;
        presenter.onSelectDetailOrAddSND(selectedIndex,position);
        selectedIndex = 0;
    }

    /**
     * Records the checked option without closing the dialog; the choice only takes effect on OK.
     */
    private void onSelectDetailChoice(DialogInterface dialog, int which) {
        selectedIndex = which;
    }

    private void onSelectDetailDismiss(DialogInterface dialog) {
        alertDialog = null;
        // the next dialog starts with the first item checked again
        selectedIndex = 0;
    }

    /**
     * OK opens page 1 (ArrivedGoodsSubmitTest in getPage) with the given bundle; the negative
     * button only closes the dialog.
     */
    @Override
    public void showSubmitDialog(Bundle bundle) {
        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.arrived_goods_f_num_zero_submit))
                .setPositiveButton(getString(R.string.arrived_goods_f_sure_submit), (dialog, id) -> onSubmitPositive(bundle,dialog,id))
                .setNegativeButton(getString(R.string.arrived_goods_f_continue_check), null)
                .setOnDismissListener(dialog -> onSubmitDismiss(dialog))
                .create();
        alertDialog.show();
    }

    private void onSubmitPositive(Bundle bundle,DialogInterface dialog, int id){
        goFragmentSafe(1, bundle);
    }

    private void onSubmitDismiss(DialogInterface dialog){
        alertDialog = null;
    }

    private void onSubmitClick(View view) {
        presenter.onClick(2, null);
    }

    /**
     * Builds the list adapter from the current showWhich and c5Enabled values.
     */
    public ListBaseAdapter createAdapter(List<Goods> goods){
        return new ArriveGoodsAdapter(getActivity(),goods,showWhich,c5Enabled);
    }

    /**
     * Index 4 opens the SN code page with this fragment as its back listener, so returning from it
     * comes back here.
     */
    @Override
    public MVPFragmentView getPage(int index) {
        switch (index) {
            case 2:
                return new ArrivedItemEditFragment();
            case 1:
                return new ArrivedGoodsSubmitTest();
            case 4:
                GoodsAddSNCodeFragment snCodeFragment=new GoodsAddSNCodeFragment();
                snCodeFragment.setBackListener(this);
                return snCodeFragment;
            default:
                break;
        }
        return null;
    }
}
