/*
 * Displays a list of goods for a transfer in or out and acts as the view for a presenter looked up
 * by key. User actions go to the presenter as `presenter.onClick` calls with integer codes: 1 for
 * an item tap, 3 for a long press, 2 for submit, 4 for a chosen SN code and 56 for a confirmed
 * save. Some row indexes are sent as strings. The presenter calls back into the view methods to
 * refresh the list and totals, toggle the submit button, move the position guide and open dialogs.
 * One dialog at a time is tracked in the inherited `alertDialog` field. Most dismiss listeners set
 * it back to null, so the `isDialogShowing()` guards can open the next one.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.TransferGoodsAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IBaseTransferInAndOutGoodsPresenter;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutGoodsView;
import com.telvodor.pda2.library.view.IOnFragmentBackListener;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;
import com.telvodor.pda2.ui.dialog.PositionDiffDialog;

import app.util.text.StringUtils;
import app.prefs.SettingsManager;

/**
 * 包含一个ListView，ListView内是goodslist，包含若干条目
 */
public abstract class BaseTransferInAndOutGoodsFragment extends BaseFragment2<IBaseTransferInAndOutGoodsPresenter> implements IBaseTransferInAndOutGoodsView, IOnFragmentBackListener {
    @BindView(R.id.lv_goods_list)
    ListView mLvGoodsList;
    @BindView(R.id.tv_goods_count)
    TextView mTvGoodsCount;
    @BindView(R.id.tv_transfer_num_count)
    TextView mTvTransferNumCount;
    @BindView(R.id.bt_submit)
    Button mBtnSubmit;
    @BindView(R.id.ll_position)
    LinearLayout llPosition;
    @BindView(R.id.tv_current_position)
    TextView tvCurrentPosition;
    @BindView(R.id.tv_next_position)
    TextView tvNextPosition;
    /**
     * Stays null until `initViews` assigns it, which is why `refreshListView` checks it before
     * notifying.
     */
    TransferGoodsAdapter goodsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_transfer_in_and_out_goods;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.BaseTransferInAndOutGoodsPresenter";
    }

    @Override
    public void changeButtonEnable(Boolean enable) {
        if (enable) {
            mBtnSubmit.setEnabled(true);
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.colorCommitBlue));
        } else {
            mBtnSubmit.setEnabled(false);
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.colorNotCommitBlue));
        }
    }

    @Override
    public void finish() {
        // Popping with a null name and `POP_BACK_STACK_INCLUSIVE` removes every entry on the
        // fragment manager's back stack, and does it synchronously, not only this fragment's
        // entry.
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public TransferGoodsAdapter createGoodsAdapter() {
        // Reads the presenter's goods data and mode, so the presenter must already be initialised.
        // `initViews` calls `initWithData` first for this reason.
        TransferGoodsAdapter adapter = new TransferGoodsAdapter(presenter.getShowGoodsData());
        // When the "goods_info_key" setting has never been stored, the adapter gets info type 2.
        adapter.setInfoType(SettingsManager.getInstance().getInt("goods_info_key", 2));
        adapter.setDisplayMode(presenter.getMode());
        adapter.setReserveMode(getType());
        return adapter;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The id 100 must match the check in `onOptionsItemSelected`; the group is `Menu.NONE`.
        menu.add(Menu.NONE, 100, 0, getString(R.string.barcode_f_input_barcode));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item id only reaches super. For id 100 the super result is also returned after
        // the dialog opens.
        if (item.getItemId() == 100) {
            showBarcodeInputDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(Bundle bundle) {
        // The finish flag and the goods parcel are handled independently. A bundle that carries
        // both runs `checkFinished` first and then `afterSearchedOneGoods`.
        if (bundle != null && bundle.getBoolean("fromCheckFinish", false)) {
            presenter.checkFinished();
        }
        Goods g = bundle != null ? bundle.getParcelable("goods") : null;
        if (g != null) {
            presenter.afterSearchedOneGoods(g);
        }
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        setTitle(getString(R.string.stock_inventory_f_transfer));
        // This sets the default hint mode for the barcode input dialog; the presenter can replace
        // it later through `setBarcodeInputDialogHint`.
        flags = 1;
        presenter.initWithData(getPendingArguments());
        mLvGoodsList.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        mLvGoodsList.setOnItemLongClickListener((parent, view, position, id) -> onItemLongClick(parent, view, position, id));
        goodsAdapter = createGoodsAdapter();

        mLvGoodsList.setAdapter(goodsAdapter);

        // Submit starts disabled and stays so until the presenter calls
        // `changeButtonEnable(true)`.
        mBtnSubmit.setEnabled(false);
        mBtnSubmit.setOnClickListener(view -> onSubmitClick(view));

        // Besides redrawing the list, this asks the presenter to compute the totals, so the counts
        // are filled in on first display.
        refreshListView();
    }

    @Override
    public void popItemEditDialog(String barcode, Goods goods) {
        // Returns early while another tracked dialog is open; `onItemEditDismiss` clears the field
        // to allow the next one.
        if (isDialogShowing()) return;
        EditNumRemarkDialog dialog = new EditNumRemarkDialog(getSelf());
        // The field is prefilled with the goods' current quantity and the remark field is hidden.
        // The callback passes on only the quantity.
        dialog.setupEditView(goods.num, null);
        dialog.hideRemark();
        dialog.setCallback((num, remarks) -> onGoodsNumEdited(goods, num, remarks));

        alertDialog = dialog;
        alertDialog.setOnDismissListener(dialogInterface -> onItemEditDismiss(dialogInterface));
        alertDialog.show();
    }

    @Override
    public void popPositionDiffDialog(Goods g, String position_barcode, String currentLogicCode) {
        // Confirming passes the goods and both position codes to `replaceCurrentPosition`, then
        // closes the dialog.
        alertDialog = new PositionDiffDialog(requireActivity(), position_barcode, currentLogicCode, view -> {
            onPositionDiffConfirm(g, position_barcode, currentLogicCode, view);
        });
        alertDialog.show();
    }

    @Override
    public void popSelectSnDialog(String[] snCodes) {
        if (isDialogShowing()) return;
        // Shows the SN codes as a plain list. Tapping a row sends that row's index, so the
        // presenter must map it back onto the same array.
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.perform_register_f_select_sn_code_to_delete))
                .setAdapter(new ArrayAdapter<String>(getSelf(), android.R.layout.simple_list_item_1, snCodes), (dialog, which) -> onSnSelected(dialog, which))

                .setOnDismissListener(dialog -> onSelectSnDismiss(dialog))
                .create();
        alertDialog.show();
    }

    @Override
    public void refreshListView() {
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
        // This runs even when the adapter is null, so the totals are still requested before
        // `initViews`.
        presenter.calculateSummaryInfo();
    }

    @Override
    public void refreshSummaryView(String goodsCount, String transferGoodsCount) {
        // The bound views are set to null when the bindings are cleared, so a totals callback that
        // arrives after that is ignored.
        if (mTvGoodsCount != null) {
            mTvGoodsCount.setText(goodsCount);
        }
        if (mTvTransferNumCount != null) {
            mTvTransferNumCount.setText(transferGoodsCount);
        }
    }

    @Override
    public void setBarcodeInputDialogHint(int flag) {
        // This replaces the value `initViews` set to 1.
        flags = flag;
    }

    @Override
    public void setGuidePosition(String pcCode, String lcCode) {
        tvCurrentPosition.setText(pcCode);
        tvNextPosition.setText(lcCode);
    }

    @Override
    public void setPositionGuideShow(Boolean isShow) {
        // `GONE` also frees the space the guide took up, unlike `INVISIBLE`.
        llPosition.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAddSnDialog(Goods g) {
        if (isDialogShowing()) return;
        // Only the positive button reaches the presenter, through `onAddSn`; cancel just closes
        // the dialog, and either way the dismiss listener clears the field.
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.stock_inventory_f_sure_add_sn))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onAddSnConfirm(g, dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(dialog -> onAddSnDismiss(dialog))
                .show();
    }

    @Override
    public void showSaveOrderDialog() {
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.stock_inventory_f_sure_save_order))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onSaveOrderConfirm(dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(dialog -> onSaveOrderDismiss(dialog))
                .show();
    }

    @Override
    public MVPFragmentView getPage(int id) {
        // For page 74 the returned SN fragment gets this fragment as its back listener, so what it
        // returns arrives in `onResult`. Every other id is left to the base class.
        switch (id) {
            case 74:
                GoodsAddSNCodeFragment goodsAddSNCodeFragment = new GoodsAddSNCodeFragment();
                goodsAddSNCodeFragment.setBackListener(this);
                return goodsAddSNCodeFragment;
        }
        return super.getPage(id);
    }

    private void onSaveOrderConfirm(DialogInterface dialog, int which) {
        presenter.onClick(56, null);
    }

    private void onSaveOrderDismiss(DialogInterface dialog) { alertDialog = null; }

    private void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position travels as a decimal string; tapping the third row sends "2".
        presenter.onClick(1, String.valueOf(position));
    }

    private boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        presenter.onClick(3, String.valueOf(position));
        // Returning true consumes the long press so the click listener does not also fire for it.
        return true;
    }

    private void onSubmitClick(View view) { presenter.onClick(2, null); }

    private void onGoodsNumEdited(Goods goods, String num, String remarks) {
        // An empty entry counts as zero, so clearing the field and confirming sets the quantity to
        // "0".
        num = StringUtils.isEmpty(num) ? "0" : num;
        presenter.changeGoodsNum(goods, num);
    }

    private void onItemEditDismiss(DialogInterface dialogInterface) { alertDialog = null; }

    private void onPositionDiffConfirm(Goods g, String position_barcode, String currentLogicCode, View view) {
        presenter.replaceCurrentPosition(g, position_barcode, currentLogicCode);
        alertDialog.dismiss();
    }

    private void onSnSelected(DialogInterface dialog, int which) {
        presenter.onClick(4, String.valueOf(which));
    }

    private void onSelectSnDismiss(DialogInterface dialog) { alertDialog = null; }

    private void onAddSnConfirm(Goods g, DialogInterface dialog, int which) { presenter.onAddSn(g); }

    private void onAddSnDismiss(DialogInterface dialog) { alertDialog = null; }

}
