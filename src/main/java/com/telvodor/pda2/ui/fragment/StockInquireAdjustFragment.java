/*
 * Builds a two-page screen, a check page and an allocate page, whose views are inflated by hand
 * and shown in a ViewPager. Two tab titles above the pager switch pages and show which page is
 * current. Only the pager and the tab views come from Butter Knife; the page controls are looked
 * up in the inflated page layouts. The check page's submit button sends the entered number to the
 * presenter. initViews ends by passing the pending arguments to the presenter.
 */
package com.telvodor.pda2.ui.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.presenter.IStockInquireAdjustPresenter;
import com.telvodor.pda2.library.view.IStockInquireAdjustView;
import com.telvodor.pda2.ui.widget.SingleEditTextView;

public class StockInquireAdjustFragment extends BaseFragment2<IStockInquireAdjustPresenter>
        implements IStockInquireAdjustView {

    View checkPageView;   // “盘点作业”页面的视图
    View allocatePageView; // "调整作业"页面的视图
    /**
     * Container on the allocate page whose background follows the focus of either edit field.
     */
    LinearLayout editTextLayout;

    /* "盘点作业"页面控件 */
    SingleEditTextView checkNumView;
    Button submitButton;

    /* "调整作业"页面控件 */
    EditText allocatePositionEdit;
    EditText allocateNumEdit;

    @BindView(R.id.vp_view)
    ViewPager mVpPage;

    @BindView(R.id.tv_check_title)
    TextView mTvCheckTitle;
    @BindView(R.id.ll_check_back)
    LinearLayout mLlCheckBack;
    @BindView(R.id.tv_allocate_title)
    TextView mTvAllocateTitle;
    @BindView(R.id.ll_allocate_back)
    LinearLayout mLlAllocateBack;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_inquire_adjust;
    }

    @Override
    public int getIdentity() {
        return 16;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.StockInquireAdjustPresenter";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.stock_inventory_f_title));

        // With a null parent the page roots are inflated without parent layout params; the pager's
        // addView supplies them later.
        checkPageView = LayoutInflater.from(getSelf()).inflate(R.layout.fragment_stock_inquire_adjust_check, null);
        allocatePageView = LayoutInflater.from(getSelf()).inflate(R.layout.fragment_stock_inquire_adjust_allocate, null);

        checkNumView = (SingleEditTextView) checkPageView.findViewById(R.id.et_check_num);
        submitButton = (Button) checkPageView.findViewById(R.id.btn_submit);

        allocateNumEdit = (EditText) allocatePageView.findViewById(R.id.et_allocation_num);
        allocatePositionEdit = (EditText) allocatePageView.findViewById(R.id.et_allocation_position);
        Button positionInquireBtn = (Button) allocatePageView.findViewById(R.id.btn_position_inquire);
        Switch defaultPositionSwitch = (Switch) allocatePageView.findViewById(R.id.switch_default_position);
        Button submitBtn = (Button) allocatePageView.findViewById(R.id.btn_submit);
        editTextLayout = (LinearLayout) allocatePageView.findViewById(R.id.ll_edit_text);

        allocatePositionEdit.setOnFocusChangeListener(this::onAllocatePositionFocusChanged);
        allocateNumEdit.setOnFocusChangeListener(this::onAllocateNumFocusChanged);
        submitButton.setOnClickListener(this::onSubmitClick);
        mTvAllocateTitle.setOnClickListener(this::onAllocateTabClick);
        mTvCheckTitle.setOnClickListener(this::onCheckTabClick);


        // instantiateItem returns the page view itself, which is why isViewFromObject compares by
        // identity; getCount of 2 keeps positions other than 0 and 1 from reaching the base class
        // call.
        mVpPage.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                switch (position) {
                        case 0:
                            container.addView(checkPageView);
                            return checkPageView;
                        case 1:
                            container.addView(allocatePageView);
                            return allocatePageView;

                }
                return super.instantiateItem(container, position);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        mVpPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 0 highlights the check tab and 1 the allocate tab; this runs only on a
                // page change, so the starting look comes from the layout.
                mTvCheckTitle.setTextAppearance(getSelf(), position == 0 ? R.style.MainText_Blue : R.style.MainText);
                mTvAllocateTitle.setTextAppearance(getSelf(), position == 1 ? R.style.MainText_Blue : R.style.MainText);
                mLlCheckBack.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                mLlAllocateBack.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pending arguments reach the presenter only after both pages and their listeners
        // exist.
        presenter.initWithData(getPendingArguments());
    }

    private void onAllocatePositionFocusChanged(View v, boolean hasFocus) {
        // Both fields share one background container, so it turns blue while either has focus;
        // when focus moves between them, whichever callback runs last decides the background.
        editTextLayout.setBackground(getSelf().getResources().getDrawable(hasFocus ? R.drawable.shape_rectangle_blue : R.drawable.shape_rectangle_white_solid));
    }

    private void onAllocateNumFocusChanged(View v, boolean hasFocus) {
        editTextLayout.setBackground(getSelf().getResources().getDrawable(hasFocus ? R.drawable.shape_rectangle_blue : R.drawable.shape_rectangle_white_solid));
    }

    private void onSubmitClick(View v) {
        // Sends the raw text of the count field to the presenter.
        presenter.inventorySubmit(checkNumView.getText());
    }

    /**
     * A tab tap moves the pager, and the page-change listener then restyles the tabs.
     */
    private void onAllocateTabClick(View v) {
        mVpPage.setCurrentItem(1);
    }

    private void onCheckTabClick(View v) {
        mVpPage.setCurrentItem(0);
    }

}
