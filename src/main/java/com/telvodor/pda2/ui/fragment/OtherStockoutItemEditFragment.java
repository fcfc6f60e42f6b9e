/*
 * Edit page for one stock-out goods row: it shows SKU, stock and current position, lets the user
 * change price, quantity, remarks and position, and sends those four texts to the presenter in
 * submit. The position can be typed, filled by any barcode scan, or picked in
 * QueryPositionActivity, whose result goes to the presenter under code 18. Initial values arrive
 * by index through initialValue after initViews passes the arguments to presenter.initWithValue.
 */
package com.telvodor.pda2.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.ui.activity.QueryPositionActivity;

public class OtherStockoutItemEditFragment extends BaseSubmitFragment {

    @BindView(R.id.base_sku_code)
    TextView mSkuCode;
    @BindView(R.id.base_position)
    TextView mPosition;
    @BindView(R.id.base_stock_num)
    TextView mStock;
    @BindView(R.id.goods_price)
    EditText mPrice;
    @BindView(R.id.goods_num)
    EditText mNumber;
    @BindView(R.id.stock_in_position_edit)
    EditText etPosition;
    @BindView(R.id.query_position_btn)
    Button btSearch;
    @BindView(R.id.remarks)
    EditText mRemarks;

    private void onSearchPositionClick(View view) {
        // Empty argument; goActivity handles index 20 by opening QueryPositionActivity.
        presenter.onClick(20, "");
    }

    @Override
    public void goActivity(int index, Object value) {
        switch (index) {
            case 20:
                // value becomes the goods spec id and the typed position the search keyword;
                // request code 0 is what onActivityResult checks.
                Intent intent = new Intent(getActivity(), QueryPositionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("GoodSpecNo", mSkuCode.getText().toString());
                bundle.putString("GoodsSpecId", String.valueOf(value));
                bundle.putString("QueryKeyword", etPosition.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            default:
                super.goActivity(index, value);
        }
    }

    @Override
    public void submit() {
        presenter.submit(
            mPrice.getText(),
            mNumber.getText(),
            mRemarks.getText(),
            etPosition.getText());
    }

    @Override
    public void initialValue(Object... values) {
        // Indices: 0 SKU, 3 position (both label and edit field), 8 stock, 5 price, 4 quantity, 6
        // remarks.
        mSkuCode.setText(String.valueOf(values[0]));
        mPosition.setText(String.valueOf(values[3]));
        mStock.setText(String.valueOf(values[8]));
        mPrice.setText(String.valueOf(values[5]));
        mNumber.setText(String.valueOf(values[4]));
        mRemarks.setText(String.valueOf(values[6]));
        etPosition.setText(String.valueOf(values[3]));
        // Quantity is editable only when values[7], which must be an Integer, is 0.
        mNumber.setEnabled((Integer) values[7] == 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK for request 0 is used; the chosen position goes to the presenter
            // rather than straight into the field.
            String position = data.getExtras().getString("SelectPosition");
            presenter.onClick(18, position);
        }
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // Any scan replaces the position text, whichever field has focus.
        etPosition.setText(event.barcode);
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        super.initViews(contentView, savedInstanceState);
        setTitle(getString(R.string.goods_f_edit));
        btSearch.setOnClickListener(v -> onSearchPositionClick(v));
        presenter.initWithValue(getExtraArgs());
    }

    @Override
    public void setText(int editIndex, String text) {
        // Every editIndex writes the position field.
        etPosition.setText(text);
    }

    @Override
    public int getIndentity() {
        return 20;
    }

    @Override
    public int getLayoutId() {
        return R.layout.otherstockout_itemedit;
    }
}
