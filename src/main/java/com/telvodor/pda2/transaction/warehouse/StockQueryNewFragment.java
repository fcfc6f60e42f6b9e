/*
 * Offers stock lookup on two swipeable pages, named sku and spu by their tab views, built from one
 * page layout. Each page has a text field, a query type radio group (barcode, goods number, goods
 * name), an OK button and a camera icon. Typed or scanned text goes to presenter.onScanBarcode,
 * and the radio groups report the chosen type per page through setGoodsInfoType. The presenter
 * answers through setText, getCurrentItem and two choice dialogs, one listing Goods and one
 * listing StockGoods, which share the alertDialog field. The options menu adds a warehouse picker
 * and a checkable setting stored under "e7".
 */
package com.telvodor.pda2.transaction.warehouse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SpuGoodsSelectAdapter;
import com.telvodor.pda2.adapter.StockInGoodsAdapter2;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.StockGoods;
import com.telvodor.pda2.library.presenter.IStockQueryNewPresenter;
import com.telvodor.pda2.library.view.IStockQueryNewView;
import com.telvodor.pda2.ui.widget.FixedViewPager;
import com.telvodor.zxing.ScanActivity;

import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class StockQueryNewFragment extends BaseFragment2<IStockQueryNewPresenter> implements IStockQueryNewView {
    /**
     * The two inflated pages in swipe order; PageAdapter serves index 0 as the sku page and 1 as
     * the spu page, so initPages fills this list before setting the adapter.
     */
    private List<View> pageViews = new ArrayList<>();
    EditText page1GoodsInfoInput;
    EditText page2GoodsInfoInput;
    ImageView page1ScanIcon;
    ImageView page2ScanIcon;
    RadioButton page1BarcodeRadio;
    RadioButton page1GoodsNoRadio;
    RadioButton page1GoodsNameRadio;
    RadioButton page2BarcodeRadio;
    RadioButton page2GoodsNoRadio;
    RadioButton page2GoodsNameRadio;
    RadioGroup page1QueryRadioGroup;
    RadioGroup page2QueryRadioGroup;
    Button page1OkButton;
    Button page2OkButton;
    @BindView(R.id.vp_page)
    FixedViewPager mPageVp;
    @BindView(R.id.tv_query_sku)
    TextView mTvQuerySku;
    @BindView(R.id.iv_query_sku)
    ImageView mIvQuerySku;
    @BindView(R.id.iv_query_spu)
    ImageView mIvQuerySpu;
    @BindView(R.id.tv_query_spu)
    TextView mTvQuerySpu;
    @BindView(R.id.ll_query_sku)
    LinearLayout mLlQuerySku;
    @BindView(R.id.ll_query_spu)
    LinearLayout mLlQuerySpu;

    /**
     * Dismiss listener of the Goods choice dialog; drops the shared alertDialog reference.
     */
    private void clearDialog(DialogInterface dialogInterface) {
        alertDialog = null;
    }

    private void selectSpuGoods(List list, DialogInterface dialogInterface, int which) {
        IStockQueryNewPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.afterSearchedOneGoodsSpu((StockGoods) list.get(which));
        }
    }

    /**
     * Same clearing for the StockGoods choice dialog.
     */
    private void clearSpuDialog(DialogInterface dialogInterface) {
        alertDialog = null;
    }

    /**
     * Sends the page 1 text untrimmed, even when empty; the query type was already passed on by
     * the radio group listener.
     */
    private void searchPage1(View view) {
        this.presenter.onScanBarcode(this.page1GoodsInfoInput.getText().toString());
    }

    /**
     * Both pages share one layout, so their radios have the same ids and only the listener tells
     * pages apart. Page 1 reports 5 with 7 for barcode, 8 for goods number or 9 for goods name;
     * the isChecked test ensures only the radio now checked is reported.
     */
    private void onQueryTypePage1(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_barcode:
                if (this.page1BarcodeRadio.isChecked()) {
                    this.presenter.setGoodsInfoType(5, 7);
                    break;
                }
                break;
            case R.id.rb_goods_name:
                if (this.page1GoodsNameRadio.isChecked()) {
                    this.presenter.setGoodsInfoType(5, 9);
                    break;
                }
                break;
            case R.id.rb_goods_no:
                if (this.page1GoodsNoRadio.isChecked()) {
                    this.presenter.setGoodsInfoType(5, 8);
                    break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request code 5 is used for page 1, though onActivityResult does not read it.
     */
    private void scanPage1(View view) {
        startActivityForResult(new Intent(getActivity(), ScanActivity.class), 5);
    }

    private void searchPage2(View view) {
        this.presenter.onScanBarcode(this.page2GoodsInfoInput.getText().toString());
    }

    /**
     * Mirror of onQueryTypePage1 with page key 6, the key setText also uses for the page 2 input,
     * e.g. picking goods name on page 2 sends (6, 9).
     */
    private void onQueryTypePage2(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_barcode:
                if (this.page2BarcodeRadio.isChecked()) {

                    this.presenter.setGoodsInfoType(6, 7);
                    break;
                }
                break;
            case R.id.rb_goods_name:
                if (this.page2GoodsNameRadio.isChecked()) {

                    this.presenter.setGoodsInfoType(6, 9);
                    break;
                }
                break;
            case R.id.rb_goods_no:
                if (this.page2GoodsNoRadio.isChecked()) {

                    this.presenter.setGoodsInfoType(6, 8);
                    break;
                }
                break;
            default:
                break;
        }
    }


    private void scanPage2(View view) {
        this.startActivityForResult(new Intent(this.getActivity(), ScanActivity.class), 6);
    }


    /**
     * Lets the presenter ask which page, 0 or 1, is in view.
     */
    @Override
    public int getCurrentItem() {
        return this.mPageVp.getCurrentItem();
    }


    public void initPages() {
        // Pages are inflated with no parent: PageAdapter adds them to the pager itself, and a view
        // that already had a parent could not be added again.
        View page1View = LayoutInflater.from(getSelf()).inflate(R.layout.fragment_stock_query_page, null);
        this.page1GoodsInfoInput = page1View.findViewById(R.id.et_goods_info);
        this.page1ScanIcon = page1View.findViewById(R.id.iv_picker_scan);
        this.page1QueryRadioGroup = page1View.findViewById(R.id.rg_qurey_goods);
        this.page1BarcodeRadio = page1View.findViewById(R.id.rb_barcode);
        this.page1GoodsNoRadio = page1View.findViewById(R.id.rb_goods_no);
        this.page1GoodsNameRadio = page1View.findViewById(R.id.rb_goods_name);
        this.page1OkButton = page1View.findViewById(R.id.btn_ok);
        this.page1OkButton.setOnClickListener(clickedView -> searchPage1(clickedView));
        this.page1QueryRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onQueryTypePage1(group, checkedId));
        this.page1ScanIcon.setOnClickListener(clickedView -> scanPage1(clickedView));
        this.pageViews.add(page1View);


        View page2View = LayoutInflater.from(getSelf()).inflate(R.layout.fragment_stock_query_page, null);
        this.page2GoodsInfoInput = page2View.findViewById(R.id.et_goods_info);
        this.page2ScanIcon = page2View.findViewById(R.id.iv_picker_scan);
        this.page2QueryRadioGroup = page2View.findViewById(R.id.rg_qurey_goods);
        this.page2BarcodeRadio = page2View.findViewById(R.id.rb_barcode);
        this.page2GoodsNoRadio = page2View.findViewById(R.id.rb_goods_no);
        this.page2GoodsNameRadio = page2View.findViewById(R.id.rb_goods_name);
        this.page2OkButton = page2View.findViewById(R.id.btn_ok);
        this.page2OkButton.setOnClickListener(clickedView -> searchPage2(clickedView));
        this.page2QueryRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onQueryTypePage2(group, checkedId));
        this.page2ScanIcon.setOnClickListener(clickedView -> scanPage2(clickedView));
        this.pageViews.add(page2View);

        // Tab clicks scroll the pager and the page listener then recolours the tabs, so swipes and
        // clicks share one path.
        mPageVp.setAdapter(new PageAdapter());
        mPageVp.setCurrentItem(0);
        mLlQuerySku.setOnClickListener(clickedView -> showSkuPage(clickedView));
        mLlQuerySpu.setOnClickListener(clickedView -> showSpuPage(clickedView));
        // Registered after setCurrentItem(0), so it does not run for the starting page; the
        // initial tab look is not set here.
        mPageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets white text and a visible indicator, the other black text
                // and an INVISIBLE one, which keeps its space so the tabs do not shift.
                if (position == 0) {
                    mTvQuerySku.setTextColor(Color.WHITE);
                    mTvQuerySpu.setTextColor(Color.BLACK);
                    mIvQuerySku.setVisibility(View.VISIBLE);
                    mIvQuerySpu.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    mTvQuerySku.setTextColor(Color.BLACK);
                    mTvQuerySpu.setTextColor(Color.WHITE);
                    mIvQuerySku.setVisibility(View.INVISIBLE);
                    mIvQuerySpu.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onActivityResult(int n, int resultCode, Intent intent) {
        // The request code n is not read, so a result from either camera icon goes to
        // onScanBarcode just like text sent with an OK button; non-OK results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        this.presenter.onScanBarcode(intent.getStringExtra("barcode"));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.add(Menu.NONE, 1, Menu.NONE, "").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Item 10's tick is loaded from the "e7" setting each time the menu is built, false when
        // unset.
        menu.add(Menu.NONE, 10, Menu.NONE, this.getString(R.string.stock_query_f_broadcast_setting_name)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER).setCheckable(true).setChecked(SettingsManager.getInstance().getBoolean("e7", false));

        super.onCreateOptionsMenu(menu, menuInflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1: {
                this.popSelectDialog(this.prefStore.getWarehouses(), this.getString(R.string.warehouse_f_select_warehouse));
                break;
            }
            case 10: {
                // Checkable menu items do not toggle themselves on tap, so the state is flipped by
                // hand and saved under the same key the menu reads.
                boolean b = !menuItem.isChecked();
                menuItem.setChecked(b);
                SettingsManager.getInstance().putBoolean("e7", b);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void initViews(View view, Bundle bundle) {
        this.setTitle(this.getString(R.string.stock_query_f_title));
        this.initPages();

    }


    @Override
    public void popGoodsSelectDialog(List<Goods> list) {
        // While a dialog is reported as showing, a new candidate list is dropped.
        if (this.isDialogShowing()) {
            return;
        }
        StockInGoodsAdapter2 adapter = new StockInGoodsAdapter2(list);
        // The adapter gets mode 1, and setInfoType gets the int stored under "goods_info_key", or
        // 2 when none is stored.
        adapter.setMode(1);
        adapter.setInfoType(SettingsManager.getInstance().getInt("goods_info_key", 2));
        // Tapping a row hands the matching Goods to afterSearchedOneGoods and dismisses the
        // dialog, whose listener then clears alertDialog.
        this.alertDialog = new AlertDialog.Builder(this.getActivity()).setTitle(this.getString(R.string.stock_query_f_select_goods)).setAdapter(adapter, (dialog, which) -> selectGoods(list, dialog, which)).setOnDismissListener(dialog -> clearDialog(dialog)).create();
        alertDialog.show();
    }

    @Override
    public void popGoodsSelectDialogSpu(List<StockGoods> list) {
        if (this.isDialogShowing()) {
            return;
        }
        SpuGoodsSelectAdapter adapter = new SpuGoodsSelectAdapter(list);
        this.alertDialog = new AlertDialog.Builder(this.getActivity()).setTitle(this.getString(R.string.stock_query_f_select_goods)).setAdapter(adapter, (dialog, which) -> selectSpuGoods(list, dialog, which)).setOnDismissListener(dialog -> clearSpuDialog(dialog)).create();
        alertDialog.show();
    }


    @Override
    public void setText(int key, String text) {
        // Key 1 retitles the warehouse menu item; keys 5 and 6 fill the input of page 1 and page
        // 2; other keys are ignored.
        switch (key) {
            case 1: {
                optionsMenu.findItem(1).setTitle(text);
                break;
            }
            case 5: {
                this.page1GoodsInfoInput.setText(text);
                break;
            }
            case 6: {
                this.page2GoodsInfoInput.setText(text);
                break;
            }
        }
    }


    @Override
    public MVPFragmentView getPage(int which) {
        // 6 opens StockQueryGoodsFragment, 5 opens StockQueryFragment, and other codes give null.
        switch (which) {
            default: {
                return null;
            }
            case 6: {
                return new StockQueryGoodsFragment();
            }
            case 5: {
                return new StockQueryFragment();
            }
        }
    }

    @Override
    public int getIdentity() {
        return 1;
    }


    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.StockQueryNewPresenter";
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_query_title;
    }

    private void showSkuPage(View view) {
        // Index 0 is the first page added in initPages; true animates the scroll.
        this.mPageVp.setCurrentItem(0, true);
    }

    private void showSpuPage(View view) {
        this.mPageVp.setCurrentItem(1, true);
    }

    /**
     * which indexes the same list the adapter was built on; with a null presenter the tap does
     * nothing.
     */
    private void selectGoods(List list, DialogInterface dialogInterface, int which) {
        IStockQueryNewPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.afterSearchedOneGoods((Goods) list.get(which));
        }
    }

    /**
     * Serves the views kept in pageViews instead of building new ones: destroyItem only detaches a
     * view, and instantiateItem adds the same object back with its text and radio choice intact.
     */
    private class PageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }


        @Override
        public int getCount() {
            return pageViews.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return pageViews.get(position);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
