/*
 * Sowing step of the stock-in guide, showing one goods name with its total and checked counts and
 * a list of boxes. The presenter fills all of these through showInfo and showListOfBoxInfo.
 * initViews hands the pending arguments to the presenter before wiring the scan-once checkbox and
 * the go-to-shelves button, whose events are forwarded without further logic. The fragment stays
 * registered on the app EventBus from onViewCreated until onDestroyView. Two added menu items open
 * barcode entry and the goods list, and the presenter can also ask for a summary dialog or a
 * confirmation before leaving.
 */
package com.telvodor.pda2.transaction.stockin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IStorageGuideSowingPresenter;
import com.telvodor.pda2.library.view.IStorageGuideSowingView;
import com.telvodor.pda2.adapter.GoodsPositionAdapter;

import app.util.EventBus;

import java.util.List;

public class StorageGuideSowingFragment extends BaseFragment2<IStorageGuideSowingPresenter> implements IStorageGuideSowingView {

    @BindView(R.id.goods_name)
    TextView mGoodsName;
    @BindView(R.id.goods_count)
    TextView mGoodsCount;
    @BindView(R.id.check_count)
    TextView mCheckCount;
    @BindView(R.id.scan_once)
    CheckBox mScanOnce;
    @BindView(R.id.goods_list)
    ListView mBoxList;
    @BindView(R.id.go_shelves)
    Button mGoNext;

    private GoodsPositionAdapter boxAdapter = null;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_storage_guide_sowing;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.StorageGuideSowingPresenter";
    }

    @Override
    public int getIdentity() {
        return 91;
    }
    @Override
    public String getMarks() {
        return "stockin";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item ids 0 and 1 are the values onOptionsItemSelected switches on, so changing either
        // one here needs the same change there.
        optionsMenu.add(0, 0, 0, getString(R.string.p_barcode_input));
        optionsMenu.add(0, 1, 0, getString(R.string.goods_f_list));
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so events stop reaching the fragment once
        // its views are gone.
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // showBarcodeInputDialog is inherited from the base class. Item 1 leaves showing the
            // goods list to the presenter.
            case 0:
                showBarcodeInputDialog();
                return true;
            case 1:
                presenter.onClickShowGoodsList();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View rootView, Bundle state) {
        setTitle(getString(R.string.stockin_guide_f_seeding));

        // Called before any listener is attached, so no checkbox or button event can reach the
        // presenter before it has its data.
        presenter.initWithData(getPendingArguments());

        // Unchecked before the listener is attached, so the starting state is not sent to
        // setIsScanOnce.
        mScanOnce.setChecked(false);
        mScanOnce.setOnCheckedChangeListener((buttonView, isChecked) -> onScanOnceChanged(buttonView, isChecked));
        mGoNext.setOnClickListener(v -> onGoShelvesClick(v));
    }

    private void onScanOnceChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.setIsScanOnce(isChecked);
    }

    private void onGoShelvesClick(View view) {
        presenter.onClickGoTheshelves();
    }

    @Override
    public void showAllNumDialog(String orderNo) {
        // show() builds the dialog, displays it and returns it, so alertDialog refers to the
        // dialog on screen. Its message is the text passed as orderNo.
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.stockin_guide_f_stockin_order_summary_info))
                .setMessage(orderNo)
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onAllNumConfirmClick(dialog, which))
                .setOnDismissListener(dialog -> onAllNumDismiss(dialog))
                .show();
    }

    /**
     * Runs for the OK button. onAllNumDismiss then also runs when the dialog closes, whatever
     * closed it.
     */
    private void onAllNumConfirmClick(DialogInterface dialog, int which) {
        alertDialog.dismiss();
    }

    private void onAllNumDismiss(DialogInterface dialog) {
        alertDialog.dismiss();
    }

    @Override
    public void showBackConfirmDialg(String msg) {

        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.p_prompt))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onBackConfirmClick(dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), (dialog, which) -> onBackCancelClick(dialog, which))
                .setOnDismissListener(dialog -> onBackDismiss(dialog))
                .show();
    }

    /**
     * Confirming leaves the page through endSelf. Cancel and the dismiss listener only close the
     * dialog and keep the page.
     */
    private void onBackConfirmClick(DialogInterface dialog, int which) {
        endSelf();
    }

    private void onBackCancelClick(DialogInterface dialog, int which) {
        alertDialog.dismiss();
    }

    private void onBackDismiss(DialogInterface dialog) {
        alertDialog.dismiss();
    }

    @Override
    public void showInfo(String goodsName, String goodsCount, String checkCount) {

        mGoodsName.setText(goodsName);
        mGoodsCount.setText(goodsCount);
        mCheckCount.setText(checkCount);
    }

    @Override
    public void showListOfBoxInfo(List<Goods> goodsList) {
        // The adapter is created and attached on the first call only. Later calls hand the new
        // list to setItems on that same adapter instead of attaching another one.
        if (boxAdapter == null) {
            boxAdapter = new GoodsPositionAdapter(goodsList);
            mBoxList.setAdapter(boxAdapter);
        } else {
            boxAdapter.setItems(goodsList);
        }
    }

    @Override
    public MVPFragmentView getPage(int position) {
        // Position 0 opens shelving and position 1 opens the goods list page; any other position
        // goes to the base class.
        switch (position) {
            case 0:
                return new StorageShelvesFragment();
            case 1:
                return new StorageGuideGoodsFragment();
            default:
                return super.getPage(position);
        }
    }
}
