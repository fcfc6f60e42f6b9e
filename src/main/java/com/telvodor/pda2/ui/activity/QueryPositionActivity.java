/*
 * Lets the user look up storage positions for one warehouse and goods spec and returns the chosen
 * one to the calling screen as an activity result. The warehouse, spec and starting keyword arrive
 * as intent extras in onCreate. A query-button tap and searchBtnClick both end in
 * presenter.queryPosition, which gets the edited keyword and the query type picked by radio
 * button. The presenter fills the list through refreshList and gets the index of a tapped row, and
 * goNextActivity returns its bundle.
 */
package com.telvodor.pda2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseActivity2;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.view.IQueryPositionView;
import com.telvodor.pda2.presenter.presenter.warehouse.QueryPositionPresenter;

import app.util.EventBus;

import java.util.List;

public class QueryPositionActivity extends BaseActivity2<QueryPositionPresenter> implements IQueryPositionView {
    @BindView(R.id.query_stock_in_position_edit)EditText position_edit;
    @BindView(R.id.query_stock_in_position_btn)Button QueryPositionBtn;
    @BindView(R.id.query_all_position_rb)RadioButton allPositionRb;  //查询全部库位
    @BindView(R.id.query_not_null_position_rb)RadioButton notNullPositionRb;  //查询非空库位
    @BindView(R.id.query_all_null_position_rb)RadioButton allNullPositionRb;  //查询全部空库位
    @BindView(R.id.query_noDefault_null_position_rb)RadioButton noDefaultNullPositionRb; //查询空的非默认库位
    @BindView(R.id.query_position_group)RadioGroup query_position_group;
    @BindView(R.id.query_position_lv) ListView positionLv;



    /**
     * Filled from the "QueryKeyword", "GoodSpecNo", "WareHouseId" and "GoodsSpecId" extras; each
     * stays null when the activity starts without extras.
     */
    private String queryKeyword;
    private String warehouseId;
    private String goodsSpecId;
    private String goodSpecNo;
    /**
     * Last computed query type; it starts at 1, so type 1 is sent if no radio button is checked.
     */
    private int queryType=1;

    private void onQueryClick(View view) {
        // The query type is read at click time, so a radio change made after the last search
        // applies to the next one.
        presenter.queryPosition(warehouseId,position_edit.getText().toString(),goodSpecNo,getQueryType(),goodsSpecId);
    }

    private void onPositionItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw row index is passed, so it only matches the presenter's data while the rows
        // shown are the ones last given to refreshList.
        presenter.onSelectPosition(position);
    }

    @Override
    public void goNextActivity(int code, Bundle data) {
        Intent intent = new Intent();
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Checks the four buttons in order and lets each later match overwrite, so if several were
     * checked type 4 wins; with none checked the previous value is returned. Example: only
     * notNullPositionRb checked gives 2.
     */
    public int getQueryType() {
        if (allPositionRb.isChecked()) {
            queryType = 1;
        }
        if (notNullPositionRb.isChecked()) {
            queryType = 2;
        }
        if (allNullPositionRb.isChecked()) {
            queryType = 3;
        }
        if (noDefaultNullPositionRb.isChecked()){
            queryType = 4;
        }

        return queryType;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_position);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);    //显示返回图标
        setTitle(getString(R.string.select_position_f_title));      //设置页面Title内容
        Bundle bundle=getIntent().getExtras();          //获取传递的值
        if (bundle!=null){
            queryKeyword    =bundle.getString("QueryKeyword");
            goodSpecNo = bundle.getString("GoodSpecNo");
            warehouseId=bundle.getString("WareHouseId");
            goodsSpecId=bundle.getString("GoodsSpecId");
        }

        position_edit.setText(queryKeyword);

        QueryPositionBtn.setOnClickListener(view -> onQueryClick(view));
        positionLv.setOnItemClickListener((parent, view, position, id) -> onPositionItemClick(parent,view,position,id));
    }

    /**
     * 扫描库位条码
     */
    public void onEvent(BarcodeEvent msg) {
        // The activity is on the bus only from onStart to onStop; the scanned barcode goes to the
        // presenter unchanged.
        presenter.onScanBarcode(msg.barcode);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //点击返回图标，结束本界面
        if (item.getItemId() == android.R.id.home) {
            // Closes without setting a result, so the caller gets RESULT_CANCELED.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void refreshList(List positionPList) {
        // ArrayAdapter shows each element's toString in a one-line row; a new adapter replaces the
        // old one on every refresh.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,positionPList);
        positionLv.setAdapter(arrayAdapter);
    }

    @Override
    public void searchBtnClick(String keyword) {
        position_edit.setText(keyword);
        // performClick runs the query button's listener, so the search uses the new keyword and
        // the current radio choice, just as a manual tap would.
        QueryPositionBtn.performClick();
    }

    @Override
    public String getPresenterName() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.QueryPositionPresenter";
    }

    @Override
    public int getIdentity() {
        return 85;
    }
}
