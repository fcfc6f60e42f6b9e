/*
 * Shows one goods item's details and its list of SN codes, and passes deletion requests back to
 * the presenter. initViews reads the goods-info display setting and then gives the presenter the
 * pending arguments; initWithValue fills the text fields and list from a Goods object, and
 * refreshListView rebuilds the list after the presenter changes it. A long press on an SN row asks
 * for confirmation, and confirming sends the row position to the presenter. An options menu entry
 * opens a barcode input dialog.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IStockInAddSnPresenter;
import com.telvodor.pda2.library.view.IStockInAddSnView;

import app.prefs.SettingsManager;

/**
 * 添加SN
 */
public class StockOutAddSnFragment extends BaseFragment2<IStockInAddSnPresenter> implements IStockInAddSnView {

    @BindView(R.id.goods_stock_in_info)
    TextView mTvGoodsInfo;
    @BindView(R.id.goods_position)
    TextView mTvPosition;
    @BindView(R.id.goods_stock_in_num)
    TextView mTvStockNum;
    @BindView(R.id.sn_list)
    ListView mListView;
    @BindView(R.id.sn_empty_ll)
    LinearLayout mLlEmpty;

    /**
     * Defaults to 2 and is replaced from the "goods_info_key" setting in initViews; initWithValue
     * passes it to getGoodsInfo to choose how the goods text is formatted.
     */
    int infoType = 2;
    private boolean onSnItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is kept in the alertDialog field so the cancel handler can dismiss that same
        // instance.
        alertDialog = new AlertDialog.Builder(getSelf())
                .setMessage(getString(R.string.arrived_goods_f_is_delete_sn_code))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> deleteSnCode(position, dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), (dialog, which) -> onDeleteSnCancel(dialog, which))
                .create();
        alertDialog.show();
        // Returning true consumes the long press, so a normal click is not also delivered for the
        // same touch.
        return true;
    }

    private void deleteSnCode(int position, DialogInterface dialog, int which) {
        // The position is sent as a string with action code 1, for example row 3 becomes "3".
        presenter.onClick(1, "" + position);
    }

    private void onDeleteSnCancel(DialogInterface dialog, int which) {
        alertDialog.dismiss();
    }

    @Override
    public void initWithValue(Object... args) {
        // args[0] must be a Goods; any other type fails the cast with a ClassCastException.
        Goods goods = (Goods) args[0];
        mTvGoodsInfo.setText(goods.getGoodsInfo(infoType));
        mTvPosition.setText(goods.position_no);
        mTvStockNum.setText(goods.stock_num);
        // The list shows goods.sn_list with a simple text row layout; the long-press listener is
        // attached here, so deletion works only after this method has run.
        mListView.setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_spinner_dropdown_item, goods.sn_list));
        mListView.setOnItemLongClickListener((parent, view, position, id) -> onSnItemLongClick(parent, view, position, id));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem menuItem = menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.barcode_f_input_barcode));
        // SHOW_AS_ACTION_NEVER keeps the barcode entry in the overflow menu.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                showBarcodeInputDialog();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // Only id 2 reaches this line, so only the barcode item is reported as handled; other ids
        // get the superclass result.
        return true;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.goods_f_add_sn_code));

        // While the SN list has no rows, ListView shows mLlEmpty in its place.
        mListView.setEmptyView(mLlEmpty);

        // The setting is read before the presenter receives the arguments, so any goods text
        // formatted afterwards uses the stored value rather than the default 2.
        infoType = SettingsManager.getInstance().getInt("goods_info_key", 2);

        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void refreshListView(Goods stock) {
        // A new adapter is built from stock.sn_list on every refresh.
        mListView.setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_spinner_dropdown_item, stock.sn_list));
    }

    @Override
    public int getIdentity() {
        return 161;
    }

    @Override
    public String getPresenterKey() {
        // Names a class by string, so a rename or move of that class must be matched here by hand.
        return "com.telvodor.pda2.presenter.presenter.StockOutAddSnPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add_sn;
    }
}
