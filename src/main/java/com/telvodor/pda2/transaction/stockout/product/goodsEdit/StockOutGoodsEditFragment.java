/*
 * Edit page for one product stock-out goods line. The presenter fills the fields through
 * initialValue and setText, marks bad input through setError, shows batch stock and batch choices,
 * and requests the position lookup through goNextActivity. User actions reach presenter.onClick
 * with numeric codes: 20 for the position button, 25 for the batch button, and 72 for a position
 * picked in QueryPositionActivity. The done menu item passes the trimmed position, quantity and
 * remark to submit. setText maps code 6 to the position field and code 25 to the batch field, and
 * ignores any other code.
 */
package com.telvodor.pda2.transaction.stockout.product.goodsEdit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.PurchaseStockGoods;
import com.telvodor.pda2.library.view.ProductStockOutGoodsEditView;
import com.telvodor.pda2.ui.activity.QueryPositionActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * 加工出库货品编辑: page 2 of ProductOrderStockOutFragment (ProductOrderStockOutPresenter.itemClickEditGoods).
 * Position, quantity, remark and batch of one order line; StockOutGoodsEditPresenter checks them
 * against the stock and writes them into the line it was handed.
 */
public final class StockOutGoodsEditFragment extends BaseFragment2<StockOutGoodsEditPresenter> implements ProductStockOutGoodsEditView {

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        setTitle(getString(R.string.goods_f_edit));
        // The position button sends the trimmed text currently in the position field.
        v.findViewById(R.id.bt_position).setOnClickListener(view ->
                presenter.onClick(20, text(R.id.etPosition)));
        v.findViewById(R.id.bt_batch).setOnClickListener(view -> {
            // When the presenter holds no goods, the batch button does nothing, so spec_id is
            // never read from null.
            if (presenter.getMGoods() != null) {
                presenter.onClick(25, presenter.getMGoods().spec_id);
            }
        });
        // Called after both buttons are wired, so any presenter callback finds the page ready.
        presenter.initWithData(getPendingArguments());
    }

    /**
     * Trims the text, so " A1 " becomes "A1". The view must exist when this is called.
     */
    private String text(int id) {
        return ((TextView) getView().findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_submit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // All three values are read trimmed at the moment of submitting, so unsaved field
            // edits are what gets checked.
            presenter.submit(text(R.id.etPosition), text(R.id.stock_in_num_edit), text(R.id.remarks));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initialValue(String goodsInfo, String goodsName, String specName, String positionNo,
                             String checkNum, String remark, String batchNo) {
        View v = getView();
        ((TextView) v.findViewById(R.id.base_sku_code)).setText(goodsInfo);
        ((TextView) v.findViewById(R.id.tv_goods_name)).setText(goodsName);
        ((TextView) v.findViewById(R.id.tv_spec_name)).setText(specName);
        ((TextView) v.findViewById(R.id.etPosition)).setText(positionNo);
        ((TextView) v.findViewById(R.id.stock_in_num_edit)).setText(checkNum);
        ((TextView) v.findViewById(R.id.remarks)).setText(remark);
        ((TextView) v.findViewById(R.id.batch_no)).setText(batchNo);
    }

    /**
     * enable only switches the stock label's visibility. The text is written either way, so goods
     * must be non-null even when enable is false.
     */
    @Override
    public void showBatchNum(boolean enable, String autoBatchNum, PurchaseStockGoods goods) {
        TextView stockNum = getView().findViewById(R.id.base_stock_num);
        stockNum.setVisibility(enable ? View.VISIBLE : View.GONE);
        stockNum.setText(getString(R.string.goods_f_tag_stock_num_with_value, String.valueOf(goods.batchStockNum)));
        // A null autoBatchNum leaves the batch field as it was.
        if (autoBatchNum != null) {
            setText(25, autoBatchNum);
        }
    }

    @Override
    public void popBatchDialog(List<String> list, Function1<? super Integer, Unit> cb) {
        // Picking a row first writes that batch into the field, then reports its index to cb, so
        // the field already shows the choice when the presenter reacts.
        new AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.position_f_title_select_batch_number))
                .setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, list), (dialog, which) -> {
                    setText(25, list.get(which));
                    cb.invoke(which);
                }).show();
    }

    @Override
    public void setError(int type, String msg) {
        // Type 100 marks the position field, and any other type marks the quantity field.
        int id = type == 100 ? R.id.etPosition : R.id.stock_in_num_edit;
        ((TextView) getView().findViewById(id)).setError(msg);
    }

    @Override
    public void setText(int id, String text) {
        // Only codes 6 (position) and 25 (batch) change a field. Other codes do nothing.
        if (id == 6) {
            ((TextView) getView().findViewById(R.id.etPosition)).setText(text);
        } else if (id == 25) {
            ((TextView) getView().findViewById(R.id.batch_no)).setText(text);
        }
    }

    @Override
    public void goNextActivity(int targetId, Bundle data) {
        // Opens QueryPositionActivity with the current spec name and position text. When data is
        // given, the warehouse id and spec id are added from it. Request code 0 is the one
        // onActivityResult checks.
        super.goNextActivity(targetId, data);
        Intent intent = new Intent(getActivity(), QueryPositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("GoodSpecNo", text(R.id.tv_spec_name));
        bundle.putString("QueryKeyword", text(R.id.etPosition));
        if (data != null) {
            bundle.putString("WareHouseId", data.getString("WareHouseId"));
            bundle.putString("GoodsSpecId", data.getString("GoodsSpecId"));
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled lookup, another request code, or a result without extras leaves the fields
        // unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            // The picked position's name goes into the field before its id goes to the presenter
            // with code 72.
            setText(6, data.getExtras().getString("SelectPosition"));
            presenter.onClick(72, data.getExtras().getString("SelectPositionId"));
        }
    }

    @Override
    public String getPresenterKey() {
        return StockOutGoodsEditPresenter.class.getName();
    }

    @Override
    public int getIdentity() {
        return 207;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_out_goods_edit;
    }
}
