/*
 * Lets the user record returns for goods that were picked abnormally. The screen shows one goods
 * item's info and image over a list of related goods, with running totals. initViews wires the
 * controls and hands the pending arguments to the presenter. initWithValue then receives the goods
 * and the list and builds the adapter. Tapping a row opens a dialog to enter a returned count,
 * which must not exceed the picked count. The count is written into the shared list, and
 * refreshList re-sorts, highlights and updates the totals. An overflow menu item opens barcode
 * input.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.adapter.PickingReturnedAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IPickingReturnedAbnormallyExecutePresenter;
import com.telvodor.pda2.library.view.IPickingReturnedAbnormallyExecuteView;
import com.telvodor.pda2.ui.dialog.EditStockDialog;
import com.telvodor.pda2.ui.dialog.ImageDialog;

import app.image.ImageLoader;
import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.List;

public class PickingReturnedAbnormallyExecuteFragment extends BaseFragment2<IPickingReturnedAbnormallyExecutePresenter> implements IPickingReturnedAbnormallyExecuteView {

    @BindView(R.id.ll_tip)
    LinearLayout mLlTip;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tv_info1_head)
    TextView mTvInfo1Head;
    @BindView(R.id.tv_info1)
    TextView mTvInfo1;
    @BindView(R.id.cb_scan_once)
    CheckBox mCbScanOnce;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.btn_change_position)
    Button mBtnChangePosition;
    @BindView(R.id.tv_pick_num)
    TextView mTvPickNum;
    @BindView(R.id.tv_return_num)
    TextView mTvReturnNum;
    @BindView(R.id.btn_ensure)
    Button mBtnEnsure;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    /**
     * Null until initWithValue creates it, so refreshList can only run after initWithValue.
     */
    PickingReturnedAdapter returnedAdapter;

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.PickingReturnedAbnormallyExecutePresenter";
    }

    @Override
    public int getIdentity() {
        return 160;
    }

    @Override
    public void initWithValue(Object... values) {
        Goods goods = (Goods) values[0];
        List<Goods> goodsList = (List<Goods>) values[1];
        mTvInfo1.setText(goods.getGoodsInfo(goods.mShowWhich));
        // The image loads only when the boolean preference under key "c5" is true; it defaults to
        // false, which hides the image view.
        if (prefStore.getObjectOr("c5", Boolean.FALSE).booleanValue()) {
            ImageLoader.getInstance().loadImage(getSelf(), goods.img_url, mIvImage);
        } else {
            mIvImage.setVisibility(View.GONE);
        }

        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        returnedAdapter = new PickingReturnedAdapter(getSelf(), goodsList);
        // The row listener captures the same goodsList the adapter shows, so counts typed in the
        // dialog change the adapter's data directly.
        returnedAdapter.setItemClickListener((position) -> showManualInputDialog(goodsList, position));
        mRvList.setAdapter(returnedAdapter);

        mIvImage.setOnClickListener((v) -> showGoodsImage(goods, v));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds a menu item with group 0, id 1 and order 0. onOptionsItemSelected matches that same
        // id 1.
        MenuItem barcodeMenu = menu.add(
                0,
                1,
                0,
                getString(R.string.barcode_f_input_barcode)
        );
        barcodeMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            showBarcodeInputDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.picking_return_f_title));
        // Hidden at start; showView(1, false) is what reveals it.
        mBtnChangePosition.setVisibility(View.GONE);
        mCbScanOnce.setOnCheckedChangeListener((buttonView, isChecked) -> onScanOnceChanged(buttonView, isChecked));
        mBtnEnsure.setOnClickListener((v) -> onEnsureClicked(v));
        mBtnChangePosition.setOnClickListener((v) -> onChangePositionClicked(v));
        toast(getString(R.string.picking_return_f_please_scan_position));

        presenter.initWithData(getPendingArguments());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_picking_returned_abnormally_execute;
    }

    @Override
    public void refreshList(Object object) {
        // Sorting first means indexOf returns the item's row in the new order, so the highlight
        // and the scroll both land on the item just changed.
        returnedAdapter.sortByStatus();
        returnedAdapter.setHighlightIndex(returnedAdapter.getGoodsList().indexOf(object));

        mTvPickNum.setText(returnedAdapter.getTotalNum());
        mTvReturnNum.setText(returnedAdapter.getTotalCheckNum());
        mRvList.scrollToPosition(returnedAdapter.getGoodsList().indexOf(object));
    }

    @Override
    public void setText(int which, String info) {
        // Only slot 1, the tip text, is handled; other values of which are ignored.
        if (which == 1) {
            mTvTip.setText(info);
        }
    }

    @Override
    public void showView(int which, boolean show) {
        if (which == 1) {
            mTvTip.setVisibility(show ? View.VISIBLE : View.GONE);
            // The tip and the change-position button are shown one at a time: showing the tip
            // hides the button, and hiding it shows the button.
            mBtnChangePosition.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    private void onScanOnceChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.setScanOnce(isChecked);
    }

    private void onEnsureClicked(View v) {
        presenter.submit();
    }

    private void onChangePositionClicked(View v) {
        presenter.clearCurrentPosition();
        toast(getString(R.string.position_f_scan_position_please));
    }

    private void showManualInputDialog(List<Goods> goodsList, int pos) {
        EditStockDialog editStockDialog = new EditStockDialog(getSelf());
        Goods goods = goodsList.get(pos);
        // The dialog opens with the row's current check_num and an empty note.
        editStockDialog.setupEditView(goods.check_num, "");
        editStockDialog.hideCostPrice();
        editStockDialog.setCallback((checkNum, note) -> onManualNumEntered(goodsList, pos, checkNum, note));
        // Kept in the inherited alertDialog field, which holds the dialog that is currently open.
        alertDialog = editStockDialog;
        editStockDialog.setTitle(getString(R.string.picking_return_f_manual_back));
        alertDialog.show();
    }

    private void onManualNumEntered(List<Goods> goodsList, int pos, String checkNum, String note) {
        // An empty entry counts as "0". With a picked num of "5", entering "6" is refused with a
        // toast, "5" is accepted, and an empty field stores "0".
        checkNum = StringUtils.isEmpty(checkNum) ? "0" : checkNum;
        // The returned count may not exceed the picked count
        if (DecimalMath.compare(checkNum, goodsList.get(pos).num) == 1) {
            toast(getString(R.string.goods_f_input_num_too_large));
            return;
        }
        // The count is written into the shared list before refreshList, so the totals and the new
        // sort order include it.
        goodsList.get(pos).check_num = checkNum;
        refreshList(goodsList.get(pos));
    }

    private void showGoodsImage(Goods goods, View v) {
        ImageDialog imageDialog = new ImageDialog(getSelf(), goods.img_url);
        imageDialog.show();
    }
}
