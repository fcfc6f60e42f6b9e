/*
 * Starting screen of the stock-in guide, where an order number is typed or scanned and sent to the
 * presenter to look up its goods. Both the query button and a barcode event read the source-order
 * radio button and the text field, then call queryOrderGoods with those two values. When the
 * presenter asks for a choice through showSelectOrderDialog, the tapped row index goes back to it.
 * The sowing checkbox reports each change to the presenter. getPage supplies the follow-up pages:
 * sowing at position 0 and shelving at 1.
 */
package com.telvodor.pda2.transaction.stockin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.StockinOrderBean;
import com.telvodor.pda2.library.presenter.IStorageGuidePresenter;
import com.telvodor.pda2.library.view.IStorageGuideView;
import com.telvodor.pda2.ui.widget.ClearEditView;

import java.util.ArrayList;
import java.util.List;

public class StorageGuideFragment extends BaseFragment2<IStorageGuidePresenter> implements IStorageGuideView {


    @BindView(R.id.et_order_no)
    ClearEditView mEtOrderNo;
    @BindView(R.id.rd_source_order)
    RadioButton mRdSourceOrder;
    @BindView(R.id.btn_select)
    Button queryGoods;
    @BindView(R.id.sowing)
    CheckBox uesSow;
    /**
     * Holds the radio button state read just before each query. Its initial true is overwritten
     * before it is ever passed on.
     */
    Boolean sourceOrderChecked=true;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_stockin_guide;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.StorageGuidePresenter";
    }

    @Override
    public int getIdentity() {
        return 76;
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // Scans that arrive while the order list is open are dropped, so a scan cannot replace the
        // order number behind a pending choice. The dismiss listener nulls the field, which lets
        // scans through again.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // The scanned code is written to the field and then read back, so both query paths send
        // exactly what the field shows.
        mEtOrderNo.setText(event.barcode);
        sourceOrderChecked=mRdSourceOrder.isChecked();

        presenter.queryOrderGoods(sourceOrderChecked,mEtOrderNo.getText().toString());
    }

    @Override
    public void initViews(View rootView, Bundle state) {

        setTitle(getString(R.string.stockin_guide_f_title));
        // Set before the listener is attached, so this initial state is not reported to the
        // presenter.
        uesSow.setChecked(false);

        queryGoods.setOnClickListener(view -> onQueryClick(view));
        uesSow.setOnCheckedChangeListener((buttonView, isChecked) -> onUseSowingChanged(buttonView, isChecked));

        mRdSourceOrder.setChecked(true);


    }

    private void onQueryClick(View view) {
        sourceOrderChecked=mRdSourceOrder.isChecked();
        presenter.queryOrderGoods(sourceOrderChecked,mEtOrderNo.getText().toString());
    }

    private void onUseSowingChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.getIsUseSowing(isChecked);
    }

    @Override
    public void showSelectOrderDialog(List<StockinOrderBean> orderBeanList) {

        // Order numbers are collected in the same order as orderBeanList, so the row index passed
        // to onItemCick also indexes that list. Tapping the third row sends 2, which matches
        // orderBeanList.get(2).
        List<String> orderNoList = new ArrayList<>();
        for (StockinOrderBean b : orderBeanList) {
            orderNoList.add(b.stockin_order_no);
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, orderNoList);
        // The dialog is kept in the inherited alertDialog field so that onEvent can tell it is
        // open.
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.stockin_guide_f_select_order))
                .setAdapter(adapter, (dialog, which) -> onOrderItemClick(dialog, which))
                .setOnDismissListener(dialog -> onOrderDialogDismiss(dialog)).create();
        alertDialog.show();
    }

    private void onOrderItemClick(DialogInterface dialog, int which) {
        presenter.onItemCick(which);
    }

    private void onOrderDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public MVPFragmentView getPage(int position) {
        // The order field is emptied whenever a follow-up page is requested, so it starts blank
        // when this screen is shown again.
        mEtOrderNo.setText("");
        switch (position) {
            case 0:
                return new StorageGuideSowingFragment();
            case 1:
                return new StorageShelvesFragment();
            default:
                return super.getPage(position);
        }
    }

}
