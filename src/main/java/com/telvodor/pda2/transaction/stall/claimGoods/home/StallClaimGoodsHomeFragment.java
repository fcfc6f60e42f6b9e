/*
 * Start page for stall goods claiming. A switch mirrors and saves the NOW_SCAN_AT_ONCE_CHECK
 * setting, and two buttons open the list page with either PICK_GOODS or CHECK_GOODS. openList puts
 * the operation under "operation" and navigates to PAGE_LIST. getPage turns PAGE_LIST into a new
 * StallClaimGoodsFragment and passes any other page id to the base class.
 */
package com.telvodor.pda2.transaction.stall.claimGoods.home;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.view.StallClaimGoodsHomeView;
import com.telvodor.pda2.transaction.stall.claimGoods.list.StallClaimGoodsFragment;
import com.telvodor.pda2.transaction.stall.claimGoods.list.StallClaimGoodsPresenter;

import app.prefs.SettingsManager;

/**
 * 档口取货扫码：选择拿货或核对，核对时可设置扫码立即核对。
 */
public class StallClaimGoodsHomeFragment extends BaseFragment2<StallClaimGoodsHomePresenter> implements StallClaimGoodsHomeView {

    /**
     * Same value that StallClaimGoodsFragment returns from getIdentity.
     */
    private static final int PAGE_LIST = 215;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stall_claim_goods_home;
    }

    @Override
    public String getPresenterKey() {
        return StallClaimGoodsHomePresenter.class.getName();
    }

    @Override
    public int getIdentity() {
        return 214;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.stall_claim_goods_scan_code));
        SwitchCompat scanAtOnce = view.findViewById(R.id.switchScanAtOnceCheck);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not write the setting back.
        scanAtOnce.setChecked(SettingsManager.getInstance().getBoolean(NOW_SCAN_AT_ONCE_CHECK));
        scanAtOnce.setOnCheckedChangeListener((buttonView, isChecked) -> SettingsManager.getInstance().put(NOW_SCAN_AT_ONCE_CHECK, isChecked));
        view.findViewById(R.id.btnPickGoods).setOnClickListener(v -> openList(StallClaimGoodsPresenter.PICK_GOODS));
        view.findViewById(R.id.btnCheckGoods).setOnClickListener(v -> openList(StallClaimGoodsPresenter.CHECK_GOODS));
    }

    /**
     * The operation travels in the Bundle that goFragmentSafe passes to the new page.
     */
    private void openList(int operation) {
        Bundle bundle = new Bundle();
        bundle.putInt("operation", operation);
        goFragmentSafe(PAGE_LIST, bundle);
    }

    @Override
    public MVPFragmentView getPage(int page) {
        if (page == PAGE_LIST) {
            return new StallClaimGoodsFragment();
        }
        return super.getPage(page);
    }
}
