/*
 * Shows stock for one scanned or searched goods item in the chosen warehouse, and lets the user
 * switch warehouse, change how the result list looks and open one stock row for adjustment. The
 * user starts a lookup by pressing the inquire button with the barcode field, or by entering a
 * spec code or goods name in a dialog from the options menu; each route hands the text to the
 * presenter. When the presenter calls showGoodsInfo, the barcode input and button are hidden and
 * the goods summary and its stock list appear. The showMode and showZeroFlag fields hold the menu
 * toggles: showMode is passed to the list adapter and the detail page, and showZeroFlag is read
 * back through getShowZero.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IStockInquirePresenter;
import com.telvodor.pda2.library.view.IStockInquireView;
import com.telvodor.pda2.adapter.StockInquireAdapter;
import com.telvodor.pda2.ui.widget.SingleEditTextView;
import com.telvodor.pda2.ui.widget.Style1Spinner;

import app.util.text.StringUtils;

/**
 * 查询
 */
public class StockInquireFragment extends BaseFragment2<IStockInquirePresenter> implements IStockInquireView {

    @BindView(R.id.sp_warehouse)
    Style1Spinner mSpWarehouse;
    @BindView(R.id.et_barcode)
    SingleEditTextView mEtBarcode;
    @BindView(R.id.tv_spec_no)
    TextView mTvSpecNo;
    @BindView(R.id.tv_goods_no)
    TextView mTvGoodsNo;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_spec_code)
    TextView mTvSpecCode;
    @BindView(R.id.tv_spec_name)
    TextView mTvSpecName;
    @BindView(R.id.tv_barcode)
    TextView mTvBarcode;
    @BindView(R.id.tv_stock_num)
    TextView mTvStockNum;
    @BindView(R.id.tv_available_num)
    TextView mTvAvailableNum;
    @BindView(R.id.rl_goods_info)
    RelativeLayout mRlGoodsInfo;
    @BindView(R.id.ll_message_detail)
    LinearLayout mLlMessageDetail;
    @BindView(R.id.iv_image)
    ImageView mIvGoodsImage;
    @BindView(R.id.iv_pull_back)
    ImageView mIvPullBack;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.ll_pull_back)
    LinearLayout mLlPullBack;
    @BindView(R.id.btn_inquire)
    Button mBtnInquire;

    /**
     * Stays null until the first showGoodsInfo call, and every later call replaces it with a new
     * adapter; menu and click handlers that use it must allow for null before a result is shown.
     */
    StockInquireAdapter goodsAdapter;

    /**
     * Toggles between 0 and 1 from menu item 1; it is pushed to the current adapter and copied
     * into the bundle opened by openGoodsDetail.
     */
    private int showMode = 0;
    /**
     * Kept as 0 or 1 by menu item 2; only the value 1 makes getShowZero return true.
     */
    private int showZeroFlag = 0;

    @Override
    public boolean getShowZero() {
        return showZeroFlag == 1;
    }

    @Override
    public void initView() {
        // All three result sections start hidden; showGoodsInfo reveals the goods summary and
        // list, while the detail block stays hidden until toggleMessageDetail is used.
        mRlGoodsInfo.setVisibility(View.GONE);
        mLlMessageDetail.setVisibility(View.GONE);
        mRvList.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem menuItem;

        // Items are added with order Menu.NONE, so they appear in insertion order: id 5 (spec
        // code) is listed above id 4 (goods name) even though its id is higher.
        menuItem = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.stock_inventory_f_position_manage));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Only this item is checkable; its check mark is kept in step with showZeroFlag in
        // onOptionsItemSelected.
        menuItem = menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.stock_inventory_f_show_zero_stock));
        menuItem.setCheckable(true);

        menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.goods_f_input_barcode));
        menu.add(Menu.NONE, 5, Menu.NONE, getString(R.string.goods_f_input_spec_code));
        menu.add(Menu.NONE, 4, Menu.NONE, getString(R.string.goods_f_input_goods_name));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // For example, 0 becomes 1 and 1 becomes 0; the adapter check avoids touching the
                // list before any goods have been shown.
                showMode = showMode == 0 ? 1 : 0;

                if (goodsAdapter != null) {
                    goodsAdapter.setMode(showMode);
                }
                break;

            case 2: // 显示零库存商品
                showZeroFlag = showZeroFlag == 0 ? 1 : 0;
                // The check mark is set from the new flag value, so after the first tap the flag
                // is 1 and the item shows as checked.
                optionsMenu.findItem(2).setChecked(showZeroFlag != 0);
                break;

            case 3: // input barcode.
                flags = 32;
                showInputDialog(getString(R.string.goods_f_add_goods));
                break;

            case 4:
                // Each tap builds a fresh EditText and dialog, so no text carries over from an
                // earlier search.
                EditText etGoodsName = new EditText(getActivity());
                etGoodsName.setHint(R.string.goods_f_input_goods_name);
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.goods_f_input_goods_name)
                        .setView(etGoodsName)
                        .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> inquireByGoodsName(etGoodsName, dialog, which))
                        .show();
                break;

            case 5:
                EditText etSpecCode = new EditText(getActivity());
                etSpecCode.setHint(R.string.goods_f_input_spec_code);
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.goods_f_input_spec_code)
                        .setView(etSpecCode)
                        .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> inquireBySpecCode(etSpecCode, dialog, which))
                        .show();
                break;
        }
        // Every case falls through to the superclass result rather than returning true itself.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.stock_query_f_title));

        // The spinner positions follow the order of prefStore.getWarehouses();
        // onWarehouseItemClick indexes that same list, so both must see the same list for a
        // position to match the shown warehouse.
        mSpWarehouse.setData(prefStore.getWarehouses());
        mSpWarehouse.setSelect(prefStore.getWarehouseIndex(prefStore.getCurrentWarehouse().warehouse_no));

        mLlPullBack.setOnClickListener(this::toggleMessageDetail);
        mSpWarehouse.setOnItemClickListener(this::onWarehouseItemClick);
        mBtnInquire.setOnClickListener(this::onInquireClick);

        // Listeners are attached before presenter.init, so anything the presenter triggers during
        // init already has the click handlers in place.
        presenter.init();
    }

    @Override
    public void showGoodsInfo(Goods goods) {
        mTvSpecNo.setText(goods.spec_no);
        mTvGoodsNo.setText(goods.goods_no);
        mTvGoodsName.setText(goods.goods_name);
        mTvSpecCode.setText(goods.spec_code);
        mTvSpecName.setText(goods.spec_name);
        mTvBarcode.setText(goods.barcode);
        mTvStockNum.setText(goods.stock_num);
        mTvAvailableNum.setText(goods.avaliable_num);

        // Hiding the barcode field and inquire button leaves the result on screen; nothing in this
        // class makes them visible again.
        mEtBarcode.setVisibility(View.GONE);
        mBtnInquire.setVisibility(View.GONE);

        mRvList.setVisibility(View.VISIBLE);
        mRlGoodsInfo.setVisibility(View.VISIBLE);

        // The adapter receives the current showMode at creation, so a mode chosen before the
        // search is kept in the new list.
        goodsAdapter = new StockInquireAdapter(getSelf(), goods);
        goodsAdapter.setMode(showMode);
        goodsAdapter.setOnAdjustClickListener(this::openGoodsDetail);
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRvList.setAdapter(goodsAdapter);
    }

    /* ---------------------------click events---------------------------------- */

    private void toggleMessageDetail(View view) {
        // The arrow is chosen after the visibility change, so it reflects the new state: opening
        // the detail block shows arrow_up_gray, closing it shows arrow_down_gray.
        mLlMessageDetail.setVisibility(mLlMessageDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        mIvPullBack.setImageResource(mLlMessageDetail.getVisibility() == View.VISIBLE
                ? R.mipmap.arrow_up_gray
                : R.mipmap.arrow_down_gray);
    }

    private void onWarehouseItemClick(int position) {
        // The spinner position is used directly as an index into prefStore.getWarehouses().
        presenter.changeWarehouse(prefStore.getWarehouses().get(position));
    }

    private void onInquireClick(View view) {
        presenter.onScanBarcode(mEtBarcode.getText());
    }

    /**
     * 通过商品名称搜索
     * @param etGoodsName
     * @param dialog
     * @param which
     */
    private void inquireByGoodsName(EditText etGoodsName, DialogInterface dialog, int which) {
        // Text is trimmed first, so input made only of spaces is ignored and no search starts; a
        // non-empty name is searched with the type value 2.
        if (!StringUtils.isEmpty(etGoodsName.getText().toString().trim())) {
            presenter.searchGoods(etGoodsName.getText().toString().trim(), 2);
        }
    }

    /**
     * 通过规格码搜索
     * @param etSpecCode
     * @param dialog
     * @param which
     */
    private void inquireBySpecCode(EditText etSpecCode, DialogInterface dialog, int which) {
        // Same rule as the goods-name search, but the trimmed spec code is searched with the type
        // value 1.
        if (!StringUtils.isEmpty(etSpecCode.getText().toString().trim())) {
            presenter.searchGoods(etSpecCode.getText().toString().trim(), 1);
        }
    }

    private void openGoodsDetail(int position) {
        Bundle bundle = new Bundle();
        // The row's stock object and the current display mode are stored under the plain string
        // keys "goods" and "show_mode"; any page reading them must use the same spelling.
        bundle.putParcelable("goods", goodsAdapter.getStock(position));
        bundle.putInt("show_mode", showMode);
        goFragmentSafe(0, bundle);
    }

    @Override
    public int getIdentity() {
        return 1;
    }

    @Override
    public String getPresenterKey() {
        // The presenter is named by a class-name string, so renaming or moving that class is not
        // caught by the compiler and must be matched here by hand.
        return "com.telvodor.pda2.presenter.presenter.StockingInquirePresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_inquire;
    }

    @Override
    public MVPFragmentView getPage(int position) {
        // Returns a new StockInquireAdjustFragment whatever position is asked for.
        return new StockInquireAdjustFragment();
    }
}
