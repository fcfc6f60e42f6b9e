/*
 * Shows a one-page image guide for the GuideType whose name arrives in the "type" extra, then ends
 * it in a way that depends on that type. onCreate binds the views and click handlers. Then
 * initView fills pageViews with the single page for the type, one indicator point is built per
 * page, and a ViewPager adapter serves the prebuilt pages. For SMART_REFUND_STOCK_IN the next-step
 * button swaps the page image through a step counter and finally closes the screen. The back
 * button calls finishGuide, which routes LOGIN to a home screen and makes BATCH_PICKING record a
 * flag before closing.
 */
package com.telvodor.pda2.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.PrefStore;

import app.ui.ToastUtils;
import app.util.SpeechHelper;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    private Button backButton;
    private Button wikiButton;
    private LinearLayout pointLayout;
    private ViewPager guidePager;
    private Context context;

    /**
     * Filled once by initView and read by the adapter, the indicator loop and onPageSelected; its
     * size sets both the page count and the number of indicator points.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * One indicator per entry in pageViews, in the same order, so a pager position is also an
     * index into this list.
     */
    private List<ImageView> pointViews = new ArrayList<>();
    private Button nextStepButton;

    /**
     * Replaced in onCreate from the intent before initView and the click handlers read it.
     */
    private GuideType guideType = GuideType.LOGIN;
    private LinearLayout wikiLayout;
    /**
     * Starts empty and is set by onWikiButtonClick; for a type with no matching case it keeps
     * whatever it held before.
     */
    String wikiUrl = "";

    public enum GuideType {
        LOGIN,
        BATCH_PICKING,
        SMART_REFUND_STOCK_IN
    }

    /**
     * Serves the views already built in pageViews rather than inflating new ones, so each position
     * always maps to the same View object.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view is both added to the container and returned as the key object, which
            // is what lets isViewFromObject compare by identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same prebuilt view; it stays in pageViews and is added again if the
            // pager instantiates that position later.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


    private void onBackButtonClick(View v) {
        finishGuide();
    }

    /**
     * 跳转到wiki连接查看对应的说明
     */
    private void onWikiButtonClick(View v) {

        // Only LOGIN and BATCH_PICKING set an address; SMART_REFUND_STOCK_IN leaves wikiUrl
        // unchanged, and initView hides the wiki layout for that type.
        switch (guideType) {
            case LOGIN:
                wikiUrl = "http://wiki.vendor.example/doku.php?id=pda:order:batch_skip";
                break;
            case BATCH_PICKING:
                wikiUrl = "http://wiki.vendor.example/doku.php?id=pda:warehouse:picking_putback";
                break;
        }

        //使用浏览器打开wiki连接，提供相关说明
        try {
            Uri uri = Uri.parse(wikiUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            String message = getString(R.string.p_make_sure_have_browser);
            ToastUtils.getInstance().showToast(APP.getAppContext(), message);
            SpeechHelper.getInstance().speakTruncated(message);
            exception.printStackTrace();
        }
    }


    /**
     * Step counter for the SMART_REFUND_STOCK_IN walkthrough; initView moves it to 1 after showing
     * the first image, so the next-step clicks see 1, 2 and then 3.
     */
    private int pageIndex = 0;

    private void onNextStepClick(View v) {

        // Trace: the first click with pageIndex 1 shows image two and moves to 2. The second shows
        // image three, sets the button text to the acknowledge string and moves to 3. The third
        // fails the test and closes the screen. Every step reuses the single page at index 0.
        if (pageIndex < 3) {
            //next page
            pageViews.get(0).findViewById(R.id.iv_image).setBackgroundResource(pageIndex == 1 ? R.mipmap.smart_refund_guide_two : R.mipmap.smart_refund_guide_three);
            if (pageIndex == 2) {
                nextStepButton.setText(getString(R.string.p_i_know));
            }
            pageIndex++;
        } else {
            finish();
        }

    }

    /**
     * Called from the back button. LOGIN picks the next home screen and closes the guide.
     * BATCH_PICKING stores true under "d25" in PrefStore before closing. SMART_REFUND_STOCK_IN has
     * no case, so nothing happens for it.
     */
    private void finishGuide() {
        //end the init guide... go to home page, entry point.
        switch (guideType) {
            case LOGIN: {
                String erpCode = (String) ErpSettings.getSettingValue(this, "sys_version_total");
                boolean showNewHomePage = GoodsDataRepository.getInstance().getBoolean("show_new_version_home_page", true);
                // HomeActivity is opened only when sys_version_total is "d" and
                // show_new_version_home_page is true; a missing flag counts as true. Any other
                // case opens MainActivity2. Writing "d".equals(erpCode) keeps a null setting from
                // throwing.
                if ("d".equals(erpCode) && showNewHomePage) {
                    startActivity(new Intent(context, HomeActivity.class));
                } else {
                    startActivity(new Intent(context, MainActivity2.class));
                }
                finish();
            }
            break;
            case BATCH_PICKING: {
                PrefStore preferences = new PrefStore();
                preferences.putBoolean("d25", true);
                finish();
            }
            break;
        }
    }


    /**
     * Turns every indicator off, then on again for the one whose list index equals index; an index
     * outside the list leaves all of them off.
     */
    private void updatePoints(int index) {
        for (ImageView pointView : pointViews) {
            pointView.setBackgroundResource(R.drawable.point_off);

            if (index == pointViews.indexOf(pointView)) {
                pointView.setBackgroundResource(R.drawable.point_on);
            }
        }
    }

    /**
     * Only LOGIN changes the back button; for other types its visibility stays as the layout set
     * it.
     */
    private void showBackButton() {
        switch (guideType) {
            case LOGIN:
                backButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Counterpart of showBackButton, again acting only for LOGIN.
     */
    private void hideBackButton() {
        switch (guideType) {
            case LOGIN:
                backButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Uses the views looked up in onCreate, so it must run after the findViewById calls. Every
     * type inflates exactly one page from the same layout and differs only in its image and in
     * which controls are hidden or shown.
     */
    private void initView() {

        switch (guideType) {
            case LOGIN:
                pageViews.add(View.inflate(this, R.layout.item_guide_pager, null));
                pageViews.get(0).findViewById(R.id.iv_image).setBackgroundResource(R.mipmap.login_guide_page);
                pointLayout.setVisibility(View.GONE);
                break;
            case BATCH_PICKING:
                pageViews.add(View.inflate(this, R.layout.item_guide_pager, null));
                pageViews.get(0).findViewById(R.id.iv_image).setBackgroundResource(R.mipmap.guide_batch_picking);
                pointLayout.setVisibility(View.GONE);
                break;
            case SMART_REFUND_STOCK_IN:
                pageViews.add(View.inflate(this, R.layout.item_guide_pager, null));
                pageViews.get(0).findViewById(R.id.iv_image).setBackgroundResource(R.mipmap.smart_refund_guide_one);
                // Counts the first image as shown, so onNextStepClick starts from step 1 and picks
                // image two first.
                pageIndex++;
                pointLayout.setVisibility(View.GONE);
                wikiLayout.setVisibility(View.GONE);
                nextStepButton.setVisibility(View.VISIBLE);
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        context = this;

        //get the guide type
        Intent intent = getIntent();
        // The extra must be the exact name of a GuideType constant; valueOf throws for any other
        // string, and for null.
        guideType = GuideType.valueOf(intent.getStringExtra("type"));


        backButton = (Button) findViewById(R.id.btn_back);
        wikiButton = (Button) findViewById(R.id.btn_wiki);
        pointLayout = (LinearLayout) findViewById(R.id.ll_point);
        guidePager = (ViewPager) findViewById(R.id.vp_guide);
        nextStepButton = (Button) findViewById(R.id.btn_net_step);
        wikiLayout = (LinearLayout) findViewById(R.id.ll_wiki);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackButtonClick(v);
            }
        });

        wikiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWikiButtonClick(v);
            }
        });

        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextStepClick(v);
            }
        });

        // Runs after the views are bound and before the indicator loop, which sizes itself from
        // the pages that initView adds.
        initView();


        // 启动时设置显示的的点
        for (int i = 0; i < pageViews.size(); i++) {
            pointViews.add((ImageView) View.inflate(this, R.layout.layout_guide_point, null));
            pointLayout.addView(pointViews.get(i));
        }
        // Marks the first indicator, matching the pager's starting position 0.
        updatePoints(0);


        //page adapter, setup, and callback method
        guidePager.setAdapter(new GuidePagerAdapter());

        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePoints(position);

                // The back button is shown only on the last page; with the single page every type
                // builds, position 0 is already the last.
                if (position == (pageViews.size() - 1)) {
                    showBackButton();
                } else {
                    hideBackButton();
                }
            }

        });

    }

}
