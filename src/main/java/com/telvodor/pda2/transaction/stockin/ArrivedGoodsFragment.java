/*
 * Shows the stock-in arrival screen. Depending on which of three arrival rights the presenter
 * grants, it builds up to three tabs in a ViewPager: quick purchase, full arrival and partial
 * arrival. When none is granted, it shows a no-permission message instead. tabTitles,
 * tabIndicators and pageViews are filled together in the fixed order of rights 1, 2, 3, so one
 * index addresses a tab's header, underline and page at once. Header clicks and swipes both move
 * the ViewPager, and its page-change listener recolours the headers. The two purchase-order tabs
 * send a typed or picked arrival number to presenter.onScanBarcode, and getPage maps presenter
 * identities to the screens opened next.
 */
package com.telvodor.pda2.transaction.stockin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.presenter.IArrivedGoodsPresenter;
import com.telvodor.pda2.library.view.IArrivedGoodsView;
import com.telvodor.pda2.library.view.IOnFragmentBackListener;
import com.telvodor.pda2.ui.activity.SelectPurchaseOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class ArrivedGoodsFragment extends BaseFragment2<IArrivedGoodsPresenter> implements IArrivedGoodsView, IOnFragmentBackListener {
    // tab 分页切换
    @BindView(R.id.vp_arrived_goods_page)
    ViewPager mPageVp;
    // item 快速采购
    @BindView(R.id.ll_quick_purchase)
    LinearLayout mLlQuickPurchase;
    // item 采购到货 全部到货
    @BindView(R.id.ll_purchase_all)
    LinearLayout mLlPurchaseAll;
    // item 采购到货 部分到货
    @BindView(R.id.ll_purchase_part)
    LinearLayout mLlPurchasePart;
    // 快速采购
    @BindView(R.id.tv_quick_purchase)
    TextView mTvQuickPurchase;
    // 采购到货 全部到货
    @BindView(R.id.tv_purchase_all)
    TextView mTvPurchaseAll;
    // 采购到货 部分到货
    @BindView(R.id.tv_purchase_part)
    TextView mTvPurchasePart;
    /**
     * Underline image under the quick purchase header; shown only while that tab is selected.
     */
    @BindView(R.id.iv_quick_purchase)
    ImageView mIvLineQuickPurchase;
    @BindView(R.id.iv_purchase_all)
    ImageView mIvLinePurchaseAll;
    @BindView(R.id.iv_purchase_part)
    ImageView mIvLinePurchasePart;
    /**
     * Made visible only when none of the three arrival rights is granted.
     */
    @BindView(R.id.tv_no_right)
    TextView mTvNoRight;

    // 表示tab名称的textview的集合
    private List<TextView> tabTitles = new ArrayList<>();
    // 表示tab角标的imageview的集合
    private List<ImageView> tabIndicators = new ArrayList<>();
    // 表示tab的视图
    private List<View> pageViews = new ArrayList<>();

    /**
     * Serves the prebuilt views in pageViews directly. instantiateItem adds the stored view and
     * returns it as the page key, which is why isViewFromObject is a plain identity check.
     * destroyItem only detaches that view, so a page keeps its typed input when it is shown again.
     */
    private class GoodsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.arrived_goods_f_title));

        // Rights are checked with ids 1, 2 and 3. When none is granted no tabs are built and the
        // three lists stay empty, so setupTabs, which reads index 0, runs only when at least one
        // tab exists.
        if (!presenter.getArrivedRight(1) && !presenter.getArrivedRight(2)
                && !presenter.getArrivedRight(3)) {
            mTvNoRight.setVisibility(View.VISIBLE);
        } else {
            setupTabs();

            mPageVp.setOffscreenPageLimit(0);
            // Header clicks only switch pages; highlighting is left to the page-change listener
            // set up in setupTabs.
            mLlQuickPurchase.setOnClickListener(this::onQuickPurchaseClick);
            mLlPurchaseAll.setOnClickListener(this::onPurchaseAllClick);
            mLlPurchasePart.setOnClickListener(this::onPurchasePartClick);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_arrived_goods;
    }

    /**
     * 根据权限判断组装tab页面
     */
    private void setupTabs() {
        // Tabs are appended in the order of rights 1, 2, 3, so a tab's index is its position among
        // the granted ones. For example, with only rights 2 and 3, full arrival is index 0 and
        // partial arrival is index 1.
        if (presenter.getArrivedRight(1)){
            mLlQuickPurchase.setVisibility(View.VISIBLE);
            // 设置角标和tab标题
            tabTitles.add(mTvQuickPurchase);
            tabIndicators.add(mIvLineQuickPurchase);
            // 添加tab页
            pageViews.add(LayoutInflater.from(getSelf()).inflate(R.layout.fragment_goods_add, null));

            // When quick purchase is granted it is always the first page added, so index 0 is the
            // page just inflated.
            TextView emptyView = pageViews.get(0).findViewById(R.id.empty_view);
            emptyView.setText(getString(R.string.arrived_goods_f_scan_goods_to_add));
        }
        if (presenter.getArrivedRight(2)) {
            mLlPurchaseAll.setVisibility(View.VISIBLE);
            // 设置角标和tab标题
            tabTitles.add(mTvPurchaseAll);
            tabIndicators.add(mIvLinePurchaseAll);
            // 添加tab页
            View newPage = LayoutInflater.from(getSelf()).inflate(R.layout.fragment_arrived_goods_purchase_choose, null);
            pageViews.add(newPage);
            EditText etArriveNo = newPage.findViewById(R.id.et_arrive_no);
            newPage.findViewById(R.id.bt_ok).setOnClickListener(view -> scanAllInput(etArriveNo, view));
            newPage.findViewById(R.id.bt_choose_arrive_no).setOnClickListener(this::openPurchaseListAll);
        }
        if (presenter.getArrivedRight(3)) {
            mLlPurchasePart.setVisibility(View.VISIBLE);
            // 设置角标和tab标题
            tabTitles.add(mTvPurchasePart);
            tabIndicators.add(mIvLinePurchasePart);
            // 添加tab页
            View newPage = LayoutInflater.from(getSelf()).inflate(R.layout.fragment_arrived_goods_purchase_choose, null);
            pageViews.add(newPage);
            EditText etArriveNo = newPage.findViewById(R.id.et_arrive_no);
            newPage.findViewById(R.id.bt_ok).setOnClickListener(view -> scanPartInput(etArriveNo, view));
            newPage.findViewById(R.id.bt_choose_arrive_no).setOnClickListener(this::openPurchaseListPart);
        }

        // 设置第一个为选中状态
        tabTitles.get(0).setTextColor(Color.WHITE);
        tabIndicators.get(0).setVisibility(View.VISIBLE);

        mPageVp.setAdapter(new GoodsPagerAdapter());
        mPageVp.setCurrentItem(0);
        mPageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears all headers, then highlights the selected position through the lists, not
                // a fixed tab. For example, position 0 is full arrival when quick purchase is not
                // granted.
                resetTabColors();
                switch (position) {
                    case 0:
                        tabTitles.get(0).setTextColor(Color.WHITE);
                        tabIndicators.get(0).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tabTitles.get(1).setTextColor(Color.WHITE);
                        tabIndicators.get(1).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tabTitles.get(2).setTextColor(Color.WHITE);
                        tabIndicators.get(2).setVisibility(View.VISIBLE);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int pageState) {
            }
        });
    }

    // 快速采购
    private void onQuickPurchaseClick(View view) {
        // indexOfTab turns the header into its page position, since pages are numbered only among
        // granted tabs.
        mPageVp.setCurrentItem(indexOfTab(mTvQuickPurchase), true);
    }

    // 采购到货 全部到货
    private void onPurchaseAllClick(View view) {
        mPageVp.setCurrentItem(indexOfTab(mTvPurchaseAll), true);
    }

    // 采购到货 部分到货
    private void onPurchasePartClick(View view) {
        mPageVp.setCurrentItem(indexOfTab(mTvPurchasePart), true);
    }

    // 重置tab颜色
    private void resetTabColors() {
        // Resets all three headers whether or not they are granted, so no index bookkeeping is
        // needed.
        mTvQuickPurchase.setTextColor(Color.BLACK);
        mTvPurchaseAll.setTextColor(Color.BLACK);
        mTvPurchasePart.setTextColor(Color.BLACK);

        mIvLineQuickPurchase.setVisibility(View.INVISIBLE);
        mIvLinePurchaseAll.setVisibility(View.INVISIBLE);
        mIvLinePurchasePart.setVisibility(View.INVISIBLE);
    }

    // 手动选择入库单  采购到货 全部到货
    private void openPurchaseListAll(View view) {
        // The tab is not passed along; getCurrentItem below reports which purchase tab is showing.
        presenter.getPurchaseList();
    }

    // 确认按钮 采购到货 全部到货
    private void scanAllInput(EditText etArriveNo, View view) {
        // 确定按钮事件 获取具体的到货单
        presenter.onScanBarcode(etArriveNo.getText().toString());
    }

    // 手动选择入库单  采购到货 部分到货
    private void openPurchaseListPart(View view) {
        presenter.getPurchaseList();
    }

    // 确认按钮 采购到货 部分到货
    private void scanPartInput(EditText etArriveNo, View view) {
        // 确定按钮事件 获取具体的到货单
        presenter.onScanBarcode(etArriveNo.getText().toString());
    }

    /**
     * Linear search by equals over at most three headers. It returns 0, the first tab, when the
     * header is not among the granted tabs.
     */
    private int indexOfTab(TextView titleTv) {
        for (int i = 0; i < tabTitles.size(); i++) {
            if (tabTitles.get(i).equals(titleTv))
                return i;
        }

        return 0;
    }

    @Override
    public MVPFragmentView getPage(int identity) {
        switch (identity) {
            case 0:
                return null;
            case 1:
                return new ArrivedGoodsPurchaseQuickGoodsFragment();
            case 2:
                return new ArrivedGoodsPurchaseAllGoodsFragment();
            case 3:
                return new ArrivedGoodsPurchasePartGoodsFragment();
            case 4:
                SelectPurchaseOrderFragment fragment = new SelectPurchaseOrderFragment();
                fragment.setBackListener(this);
                return fragment;
        }
        return null;
    }

    @Override
    public String getPresenterKey() {
        // The presenter is looked up by this fully qualified class name.
        return "com.telvodor.pda2.presenter.presenter.stockin.ArrivedGoodsPresenter";
    }

    @Override
    public int getIdentity() {
        return 8;
    }

    @Override
    public int getCurrentItem() {
        // Converts the pager position back to a fixed tab code that does not depend on which
        // rights are granted: quick purchase 0, full arrival 1, anything else 2. For example, with
        // only rights 2 and 3, pager position 0 holds full arrival and returns 1.
        TextView title = tabTitles.get(mPageVp.getCurrentItem());
        if (title == mTvQuickPurchase) {
            return 0;
        } else if (title == mTvPurchaseAll) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onResult(Bundle data) {
        // A purchase number chosen in the picker takes the same path as one typed and confirmed on
        // a tab.
        presenter.onScanBarcode(data.getString("purchase_no"));
    }
}
