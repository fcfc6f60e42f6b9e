/*
 * Shows the stock of one goods item: a list header filled from a Goods record with its names,
 * codes, stock numbers, image and default position, above a list of per-position or detail stock
 * rows. User actions go to the presenter. Menu entries start barcode, spec code or name searches,
 * the checkboxes toggle batch and zero-stock display, a long press on a row offers that row's
 * position as the default, and the change button opens QueryPositionActivity. The presenter
 * answers through the view methods: showStockDetail rebuilds the list adapter,
 * popGoodsSelectDialog lets the user pick among several matches, and goFragmentSafe pushes another
 * page. The alertDialog field holds the open goods or position dialog and is cleared again when
 * that dialog is dismissed.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.adapter.DetailStockAdapter2;
import com.telvodor.pda2.adapter.StockInGoodsAdapter2;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IStockQueryPresenter;
import com.telvodor.pda2.library.view.IStockQueryView;
import com.telvodor.pda2.ui.activity.QueryPositionActivity;
import com.telvodor.pda2.ui.activity.ShowImageActivity;
import com.telvodor.pda2.ui.fragment.PositionCheckGoodsFragment;

import app.image.ImageLoader;
import app.util.EventBus;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class StockQueryFragment extends BaseFragment2<IStockQueryPresenter> implements IStockQueryView {

    /**
     * These header fields are bound by ButterKnife.bind in createListHeader against the inflated
     * list header, so they stay null until setupViews has built that header.
     */
    @BindView(R.id.spec_no_label)
    TextView specNoText;
    @BindView(R.id.goods_name_text)
    TextView goodsNameText;
    @BindView(R.id.short_name_text)
    TextView shrotNameText;
    @BindView(R.id.goods_no_text)
    TextView goodsNoText;
    @BindView(R.id.spec_name_text)
    TextView specNameText;
    @BindView(R.id.spec_code_text)
    TextView specCodeText;
    @BindView(R.id.barcode_text)
    TextView barcodeText;
    @BindView(R.id.avaliable_text)
    TextView avaliableText;
    @BindView(R.id.stock_text)
    TextView stockNumText;
    @BindView(R.id.cb_show_zero_stock)
    CheckBox cbShowZeroStock;
    @BindView(R.id.cb_show_batch)
    CheckBox cbShowBatch;
    @BindView(R.id.top)
    LinearLayout top;
    @BindView(R.id.goods_img)
    ImageView mIvImage;
    @BindView(R.id.tv_brand_name)
    TextView mTvBrandName;
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.text_view_brand)
    TextView mTvBrandNameTitle;
    @BindView(R.id.text_view_class)
    TextView mTvClassNameTitle;
    @BindView(R.id.tv_default_position)
    TextView mTvDefaultPosition;
    @BindView(R.id.btn_change_default_position)
    TextView mBtnChangeDefaultPosition;
    @BindView(R.id.tv_goods_flag_name)
    TextView mTvGoodsFlagName;

    /**
     * Found in setupViews; its first row is the header, so an adapter index is always one less
     * than the ListView position.
     */
    private ListView goodsListView;
    /**
     * Image URL from the last bindGoodsDetail call, handed to ShowImageActivity on a tap; null
     * until some goods has been shown.
     */
    private String imageUrl;
    /**
     * Replaced on every showStockDetail call; showDefaultPositionDialog reads rows from it, so a
     * long press before any stock is shown finds no adapter.
     */
    private DetailStockAdapter2 stockAdapter;

    @Override
    public int getIdentity() {
        return 0x01;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.StockQueryPresenter2";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add;
    }

    /**
     * Clearing the field lets the next goods or position dialog open.
     */
    private void onGoodsSelectDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * Positive button of the default-position dialog: passes the chosen row's position_id to the
     * presenter.
     */
    private void setDefaultPositionFromStock(DetailStock stock, DialogInterface dialog, int which) {
        presenter.setDefaultPosition(stock.position_id);
    }

    private void onStockPositionDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * Row click listener set on each new adapter in showStockDetail.
     */
    private void checkStockPosition(DetailStock stock) {
        presenter.checkPosition(stock);
    }

    private void bindGoodsDetail(Goods goods) {
        specNoText.setText(goods.spec_no);
        goodsNoText.setText(goods.goods_no);
        goodsNameText.setText(goods.goods_name);
        shrotNameText.setText(goods.short_name);
        // Class and brand rows hide their value and title together when the value is empty, so no
        // empty label is left.
        if (StringUtils.isEmpty(goods.class_name)) {
            mTvClassName.setVisibility(View.GONE);
            mTvClassNameTitle.setVisibility(View.GONE);
        } else {
            mTvClassName.setVisibility(View.VISIBLE);
            mTvClassNameTitle.setVisibility(View.VISIBLE);
            mTvClassName.setText(goods.class_name);
        }
        if (StringUtils.isEmpty(goods.brand_name)) {
            mTvBrandName.setVisibility(View.GONE);
            mTvBrandNameTitle.setVisibility(View.GONE);
        } else {
            mTvBrandName.setVisibility(View.VISIBLE);
            mTvBrandNameTitle.setVisibility(View.VISIBLE);
            mTvBrandName.setText(goods.brand_name);
        }
        specCodeText.setText(goods.spec_code);
        specNameText.setText(goods.spec_name);
        barcodeText.setText(goods.barcode);
        stockNumText.setText(String.valueOf(goods.stock_num));
        avaliableText.setText(goods.avaliable_num);
        imageUrl = goods.img_url;
        // Loads even when setupViews made the image invisible. For the button test below, an id of
        // "12" hides it, while "", "0" or any id containing "-" shows it.
        ImageLoader.getInstance().loadImage(APP.getAppContext(), goods.img_url, mIvImage);
        // The change button is only offered when no real default position is set
        mBtnChangeDefaultPosition.setVisibility(StringUtils.isEmpty(goods.default_position_id) || "0".equals(goods.default_position_id)
                || goods.default_position_id.contains("-") ? View.VISIBLE : View.GONE);
        // A blank default position shows a fixed placeholder text instead of nothing.
        mTvDefaultPosition.setText(StringUtils.isBlank(goods.default_position) ? "无" : goods.default_position);
        mTvGoodsFlagName.setText(StringUtils.isBlank(goods.flag_name) ? "" : goods.flag_name);
    }

    /**
     * Inflating with goodsListView as parent but not attached gives the header the list's layout
     * params; goodsListView must already be set.
     */
    private View createListHeader() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.list_header_position_stock, goodsListView, false);
        view.setBackgroundColor(Color.parseColor("#ffffff"));
        // Binding here resolves every @BindView field against this header view.
        ButterKnife.bind(this, view);
        return view;
    }

    private void setupViews(View v) {
        goodsListView = (ListView) v.findViewById(R.id.goodscount_list);
        TextView emptyView = (TextView) v.findViewById(R.id.empty_view);
        emptyView.setText(R.string.barcode_f_add_goods_empty_text);
        goodsListView.setEmptyView(emptyView);
        goodsListView.setOnItemClickListener(this::onGoodsItemClick);
        goodsListView.setOnItemLongClickListener(this::onGoodsItemLongClick);
        // Must come before the image, checkbox and button lines below, since those fields are
        // bound only inside createListHeader.
        goodsListView.addHeaderView(createListHeader());
        // With preference "c5" false the image is made invisible but keeps its space in the
        // layout.
        if (!prefStore.getBoolean("c5", Boolean.FALSE)) {
            mIvImage.setVisibility(View.INVISIBLE);
        }
        mIvImage.setOnClickListener(this::onGoodsImageClick);
        cbShowBatch.setOnCheckedChangeListener(this::onShowBatchChanged);
        cbShowZeroStock.setOnCheckedChangeListener(this::onShowZeroStockChanged);
        // The change label is built as HTML so only the word inside the parentheses is coloured.
        String changeText = "(<font color=\"#00aaee\">" + getString(R.string.p_change) + "</font>)";
        mBtnChangeDefaultPosition.setText(Html.fromHtml(changeText));
        mBtnChangeDefaultPosition.setOnClickListener(this::onChangePositionClick);
    }

    /**
     * Passes the raw ListView position with the header counted, so adapter row n arrives as n + 1.
     */
    private void onGoodsItemClick(AdapterView adapterView, View view, int position, long id) {
        presenter.onItemClick(position);
    }

    private boolean onGoodsItemLongClick(AdapterView adapterView, View view, int position, long id) {
        // Position 0 is the list header
        showDefaultPositionDialog(position - 1);
        // Returning true consumes the long press.
        return true;
    }

    private void onGoodsImageClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("Url", imageUrl);
        Intent intent = new Intent(getSelf(), ShowImageActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The new checked state is not passed on; the presenter is told to switch on every change.
     */
    private void onShowBatchChanged(CompoundButton buttonView, boolean checked) {
        presenter.changeShowType();
    }

    private void onShowZeroStockChanged(CompoundButton buttonView, boolean checked) {
        presenter.changeShowZeroState();
    }

    private void onChangePositionClick(View view) {
        presenter.selectGoodsPosition();
    }

    /**
     * Text is trimmed; blank input starts no search, though the dialog still closes.
     */
    private void searchGoodsByName(EditText nameTv, DialogInterface dialog, int which) {
        if (!StringUtils.isEmpty(nameTv.getText().toString().trim())) {
            presenter.queryGoodsByName(nameTv.getText().toString().trim());
        }
    }

    /**
     * Same rule as the name search; the spec-code menu item uses this method.
     */
    private void searchGoodsByNo(EditText noTv, DialogInterface dialog, int which) {
        if (!StringUtils.isEmpty(noTv.getText().toString().trim())) {
            presenter.queryGoodsByNo(noTv.getText().toString().trim());
        }
    }

    /**
     * which is the tapped row index, so it indexes goods in the same order the adapter shows them.
     */
    private void selectSearchedGoods(List<Goods> goods, DialogInterface dialog, int which) {
        if (presenter != null) {
            presenter.afterSearchedOneGoods(goods.get(which));
        }
    }

    /**
     * Returns early if a dialog is open or the index is negative, which a long press on the header
     * gives (0 - 1 = -1). For list position 3 the index is 2 and stock is adapter item 2; the
     * message shows its position_no and the goods name currently on screen.
     */
    public void showDefaultPositionDialog(int position) {
        if (alertDialog != null && alertDialog.isShowing())
            return;
        if (position < 0)
            return;
        final DetailStock stock = stockAdapter.getItemAt(position);
        alertDialog = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.stock_query_f_default_position_dialog_message, stock.position_no, goodsNameText.getText())).setPositiveButton(getString(R.string.p_ok), (dialog, which) -> setDefaultPositionFromStock(stock, dialog, which)).setNegativeButton(getString(R.string.p_cancel), null).setOnDismissListener(this::onStockPositionDismissed).create();
        alertDialog.show();
    }

    /**
     * getPage builds a new page each call; pendingData, when given, is restored into it before its
     * fragment is used.
     */
    @Override
    public void goFragmentSafe(int refId, Bundle pendingData) {
        MVPFragmentView page = getPage(refId);
        if (page == null || page.getFragment() == null) {
            return;
        }
        if (null != pendingData) {
            page.restoreState(pendingData);
        }
        Fragment fragment = page.getFragment();
        // Only a page without a target gets this fragment as target, with refId as the request
        // code; an existing target is kept.
        if (fragment.getTargetFragment() == null) {
            fragment.setTargetFragment(this, refId);
        }
        // The transaction is skipped without a fragment manager, or when the target is not in the
        // collection returned by getFragments().
        if (getFragmentManager() == null || !getFragmentManager().getFragments().contains(fragment.getTargetFragment())) {
            return;
        }
        // The page marks serve both as fragment tag and back-stack name, so Back returns to this
        // screen.
        String marks = page.getMarks();
        FragmentTransaction beginT = getFragmentManager().beginTransaction();
        beginT = beginT.replace(R.id.container, fragment, marks);
        beginT.addToBackStack(marks);
        beginT.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 0x2711 only sets the scan request; 0x64, the code used by selectGoodsPosition,
        // also makes the returned SelectPositionId the default position.
        if (requestCode == 0x2711 && resultCode == Activity.RESULT_OK) {
            presenter.setScanRequest(true);
        } else if (requestCode == 0x64 && resultCode == Activity.RESULT_OK) {
            presenter.setScanRequest(true);
            Bundle bs = intent.getExtras();
            String positionId = bs.getString("SelectPositionId");
            presenter.setDefaultPosition(positionId);
        }
        // Every result, handled or not, is also passed to the superclass.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Hides the position action, retitles the barcode item and adds items with ids 5 (spec code)
     * and 4 (goods name), which onOptionsItemSelected matches by those numbers.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_stock, menu);
        menu.findItem(R.id.action_position).setVisible(false);
        menu.findItem(R.id.action_barcode_input).setTitle(R.string.goods_f_input_barcode);
        menu.add(0, 5, 0, R.string.goods_f_input_spec_code);
        menu.add(0, 4, 0, R.string.goods_f_input_goods_name);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_barcode_input) {
            flags = 0x20;
            showInputDialog(getString(R.string.goods_f_input_barcode));
        } else if (id == R.id.action_warehouse_select) {
            popSelectDialog(prefStore.getWarehouses(), getString(R.string.warehouse_f_select_warehouse));
        } else if (id == 5) {
            final EditText noTv = new EditText(getActivity());
            noTv.setHint(R.string.goods_f_input_spec_code);
            new AlertDialog.Builder(getActivity()).setTitle(R.string.goods_f_input_spec_code).setView(noTv).setPositiveButton(getString(R.string.p_ok), (dialog, which) -> searchGoodsByNo(noTv, dialog, which)).show();
        } else if (id == 4) {
            final EditText nameTv = new EditText(getActivity());
            nameTv.setHint(R.string.goods_f_input_goods_name);
            new AlertDialog.Builder(getActivity()).setTitle(R.string.goods_f_input_goods_name).setView(nameTv).setPositiveButton(getString(R.string.p_ok), (dialog, which) -> searchGoodsByName(nameTv, dialog, which)).show();
        }
        // The superclass also sees every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistering here and registering in onResume limits event delivery to the time the
     * fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

    /**
     * Views are set up before the presenter gets the pending arguments and is initialized, so its
     * callbacks find the list and header ready.
     */
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.stock_query_f_title));
        setupViews(rootView);
        presenter.initWithData(getPendingArguments());
        presenter.init();
    }

    /**
     * Skips when a dialog is already showing. The adapter uses mode 1 and the goods info type from
     * settings, 2 when unset; a tap sends that goods to the presenter.
     */
    @Override
    public void popGoodsSelectDialog(List<Goods> goodsList) {
        if (isDialogShowing())
            return;
        StockInGoodsAdapter2 adapter2 = new StockInGoodsAdapter2(goodsList);
        adapter2.setMode(1);
        adapter2.setInfoType(SettingsManager.getInstance().getInt("goods_info_key", 2));
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.stock_query_f_select_goods)).setAdapter(adapter2, (dialog, which) -> selectSearchedGoods(goodsList, dialog, which)).setOnDismissListener(this::onGoodsSelectDismissed).create();
        alertDialog.show();
    }

    /**
     * Request code 0x64 is the one onActivityResult matches to read SelectPositionId back.
     */
    @Override
    public void selectGoodsPosition(String warehouseId, String goodsId) {
        Intent intent = new Intent(getActivity(), QueryPositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WareHouseId", warehouseId);
        bundle.putString("GoodsSpecId", goodsId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0x64);
    }

    /**
     * Only type 1 is handled, renaming the warehouse menu item; optionsMenu must exist, so the
     * menu has to be created first.
     */
    @Override
    public void setText(int type, String name) {
        if (type == 1 && optionsMenu.findItem(R.id.action_warehouse_select) != null) {
            optionsMenu.findItem(R.id.action_warehouse_select).setTitle(name);
        }
    }

    /**
     * With positionView the list shows position_stocks and the adapter is made editable; otherwise
     * detail_stocks. A null goods gives an empty list but leaves the header with its previous
     * values.
     */
    @Override
    public void showStockDetail(Goods goods, boolean positionView) {
        if (goods != null) {
            bindGoodsDetail(goods);
            if (positionView) {
                stockAdapter = new DetailStockAdapter2(getSelf(), goods.position_stocks);
                stockAdapter.readOnly = false;
            } else {
                stockAdapter = new DetailStockAdapter2(getSelf(), goods.detail_stocks);
            }
        } else {
            stockAdapter = new DetailStockAdapter2(getSelf(), new ArrayList<>());
        }
        goodsListView.setAdapter(stockAdapter);
        // The listener is set again each time because the adapter is a new object.
        stockAdapter.setOnStockClickListener(this::checkStockPosition);
    }

    /**
     * Any index other than -1 yields a new StockPositionFragment; -1 yields a
     * PositionCheckGoodsFragment.
     */
    @Override
    public MVPFragmentView getPage(int index) {
        if (index != -1) {
            return new StockPositionFragment();
        }
        return new PositionCheckGoodsFragment();
    }
}
