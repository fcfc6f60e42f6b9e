/*
 * Hosts two pages of a stock position screen, quick inventory and position transfer, in a
 * ViewPager kept in step with a two-button RadioGroup. showPdOrTransfer stores which pages are
 * allowed and hides the matching tabs. initPages then inflates both page views, picks the starting
 * page and wires the tab and page listeners. Each page change tells the presenter the active
 * module (1 or 2) and that page's input text, and the page buttons forward their input to the
 * presenter. The transfer page can open QueryPositionActivity, whose chosen position is written
 * back into the position field, and a link opens the expiry date correction page.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.presenter.IStockPositionPresenter;
import com.telvodor.pda2.library.view.IStockPositionView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.transaction.warehouse.expireDateCorrect.ExpireDateCorrectFragment;
import com.telvodor.pda2.ui.activity.QueryPositionActivity;

import app.util.EventBus;
import app.util.text.SimpleTextWatcher;

public class StockPositionFragment extends BaseFragment2<IStockPositionPresenter> implements IStockPositionView {

    @BindView(R.id.base_stock_info)
    TextView mStockInfo;

    @BindView(R.id.tablayout)
    RadioGroup mTablayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.tv_qk)
    RadioButton mTvQk;

    @BindView(R.id.tv_gp)
    RadioButton mTvGp;

    @BindView(R.id.tv_expire_date_correct)
    TextView tvExpireDateCorrect;

    /**
     * Set by showPdOrTransfer; initViews shows the expiry date link only when it is 0.
     */
    private int correctMode;

    private View inventoryView, transferView;
    EditText inventoryInput, positionInput, transferInput;
    Button inventoryButton, positionButton, transferButton;
    CheckBox batchDefaultCheck;
    /**
     * Both are false until showPdOrTransfer runs, and initPages reads them once, so they must be
     * set before initViews for the starting page to match.
     */
    private boolean hasInventoryMode, hasTransferMode;

    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent; the pager adapter attaches them when it instantiates pages 0
        // and 1.
        inventoryView = inflater.inflate(R.layout.view_fast_inventory, null);
        transferView = inflater.inflate(R.layout.view_postion_transfer, null);
        inventoryInput = (EditText) inventoryView.findViewById(R.id.inventory);
        inventoryButton = (Button) inventoryView.findViewById(R.id.bt_inventory);
        positionInput = (EditText) transferView.findViewById(R.id.position);
        positionButton = (Button) transferView.findViewById(R.id.bt_position);
        transferInput = (EditText) transferView.findViewById(R.id.transfer);
        transferButton = (Button) transferView.findViewById(R.id.bt_transfer);
        batchDefaultCheck = (CheckBox) transferView.findViewById(R.id.batch_default);
        mViewPager.setAdapter(new StockPositionPagerAdapter());

        // When inventory is allowed, the screen starts on page 0 with its tab checked, even if
        // transfer is also allowed.
        if (hasInventoryMode) {
            inventoryView.setVisibility(View.VISIBLE);
            mViewPager.setCurrentItem(0);
            mTablayout.check(R.id.tv_qk);
        } else {
            inventoryView.setVisibility(View.GONE);
        }
        if (hasTransferMode) {
            transferView.setVisibility(View.VISIBLE);
        } else {
            transferView.setVisibility(View.GONE);
        }

        // Transfer only: jump to page 1. The page and tab listeners are not attached yet, so the
        // presenter is told about module 2 here directly; otherwise it would never hear of the
        // starting module.
        if (hasTransferMode && !hasInventoryMode) {
            mViewPager.setCurrentItem(1);
            mTablayout.check(R.id.tv_gp);
            presenter.onOperateModuleChanged(2, transferInput.getText().toString());
        }

        // Tab clicks move the pager, and the page listener below moves the tab back in step.
        mTablayout.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }


            // Same mapping as onTabChecked; onPageSelected installs it in that method's place
            // after each page change.
            private void onTabSelected(RadioGroup group, int checkId) {
                switch (checkId) {
                    case R.id.tv_qk:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.tv_gp:
                        mViewPager.setCurrentItem(1);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                int operatemodule;
                String inputpos;
                // Detach the listener so checking the tab does not switch the page again
                mTablayout.setOnCheckedChangeListener(null);
                switch (position) {
                    case 0:
                        mTablayout.check(R.id.tv_qk);
                        break;
                    case 1:
                        mTablayout.check(R.id.tv_gp);
                        break;
                }
                // Re-attached after the check, so the next tab tap moves the pager again.
                mTablayout.setOnCheckedChangeListener((group, checkedId) -> onTabSelected(group, checkedId));

                // Page 0 is module 1 with the inventory text, and page 1 is module 2 with the
                // transfer text. For example, swiping to page 1 with "A01" in the transfer field
                // sends (2, "A01").
                if (position == 0) {
                    operatemodule = 1;
                    inputpos = inventoryInput.getText().toString();
                } else {
                    operatemodule = 2;
                    inputpos = transferInput.getText().toString();
                }
                presenter.onOperateModuleChanged(operatemodule, inputpos);
            }

        });
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tv_qk:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_gp:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    private class StockPositionPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            // Fixed at two pages; a disallowed page still counts, and only its view is GONE.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence charSequence = null;
            switch (position) {
                case 0:
                    charSequence = getString(R.string.stock_query_f_quick_inventory);
                    break;
                case 1:
                    charSequence = getString(R.string.transfer_f_position_transfer);
                    break;
            }
            return charSequence;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.getBottom();
            Log.i("height", "container:" + container.getHeight());
            // Adds the prebuilt view instead of inflating a new one, so the field references held
            // by the fragment stay valid.
            switch (position) {
                case 0:
                    container.addView(inventoryView);
                    return inventoryView;
                case 1:
                    container.addView(transferView);
                    return transferView;
            }
            return super.instantiateItem(container, position);
        }
    }

    @Override
    public int getIdentity() {
        return 16;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.StockPositionPresenter2";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stockposition_new;
    }

    private void onInventorySubmitClicked(View v) {
        presenter.onInventorySubmit(String.valueOf(inventoryInput.getText()));
    }

    private void onSearchPositionClicked(View v) {
        presenter.searchPosition();
    }

    private void onTransferSubmitClicked(View v) {
        // Sends the position field and the transfer field together; neither is checked here.
        presenter.onTransferSubmit(positionInput.getText().toString(), transferInput.getText().toString());
    }

    private void onBatchCheckedChanged(CompoundButton button, boolean isChecked) {
        presenter.onCheckedChanged(isChecked);
    }

    private void onExpireDateCorrectClicked(View v) {
        // Opens page 100, the expiry date correction fragment from getPage, and passes on the
        // arguments this page received.
        goFragmentSafe(100, getPendingArguments());
    }

    @Override
    public void goPositionActivity(String goodSpecCode, String specID, String warehouseID) {
        Intent intent = new Intent(getActivity(), QueryPositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("GoodSpecNo", goodSpecCode);
        bundle.putString("GoodsSpecId", specID);
        // The activity gets the position text typed so far as its search keyword.
        bundle.putString("QueryKeyword", positionInput.getText().toString());
        bundle.putString("WareHouseId", warehouseID);
        intent.putExtras(bundle);
        // Request code 0 is the one onActivityResult checks for the chosen position.
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean isPositionFocused() {
        return positionInput.hasFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String selectpos = bundle.getString("SelectPosition");
            // Setting the position field also fires its text watcher, so the presenter learns the
            // new position through onPosChanged.
            positionInput.setText(selectpos);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, so bus events arrive only between onResume and
        // onPause.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // The presenter gets the arguments before initPages, which reads the mode flags.
        presenter.initWithData(getPendingArguments());
        setTitle(getString(R.string.stock_query_f_title));
        initPages();

        inventoryButton.setOnClickListener(this::onInventorySubmitClicked);
        positionButton.setOnClickListener(this::onSearchPositionClicked);
        transferButton.setOnClickListener(this::onTransferSubmitClicked);
        batchDefaultCheck.setOnCheckedChangeListener(this::onBatchCheckedChanged);
        positionInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the position field, whether typed or set in code, is reported to
                // the presenter.
                presenter.onPosChanged(positionInput.getText().toString());
            }
        });
        tvExpireDateCorrect.setOnClickListener(this::onExpireDateCorrectClicked);
        String sysver = (String) ErpSettings.getSettingValue(APP.getAppContext(), "sys_version_total");
        // Only when the setting equals "d" does correctMode decide the link's visibility here;
        // otherwise the link keeps its layout value.
        if ("d".equals(sysver)) {
            tvExpireDateCorrect.setVisibility(correctMode == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setText(int id, String text) {
        switch (id) {
            case 1:
                inventoryInput.setText(text);
                break;
            case 2:
                transferInput.setText(text);
                break;
            case 3:
                positionInput.setText(text);
                // After a position is filled, focus moves to the transfer field for the next
                // input.
                transferInput.requestFocus();
                break;
            case 4:
                mStockInfo.setText(text);
                break;
        }
    }

    @Override
    public void showPdOrTransfer(boolean pd, boolean transfer, int correct) {
        hasInventoryMode = pd;
        hasTransferMode = transfer;
        correctMode = correct;
        // Only the tab buttons change here; initPages later hides the page views from the stored
        // flags.
        if (pd) {
            mTvQk.setVisibility(View.VISIBLE);
        } else {
            mTvQk.setVisibility(View.GONE);
        }
        if (transfer) {
            mTvGp.setVisibility(View.VISIBLE);
        } else {
            mTvGp.setVisibility(View.GONE);
        }
    }

    @Override
    public MVPFragmentView getPage(int identify) {
        MVPFragmentView MVPFragmentView;
        // Only 100 is handled here; other identities go to the base class.
        if (identify == 100) {
            MVPFragmentView = new ExpireDateCorrectFragment();
        } else {
            return super.getPage(identify);
        }
        return MVPFragmentView;
    }
}
