/*
 * Lets the user choose a start and end date and lists the purchase orders in that range. Tapping
 * the title row opens a start-date picker; picking a start opens an end-date picker, and picking
 * the end sends both dates as yyyy-MM-dd strings to the presenter. The presenter fills the list
 * and the time label through refreshListData and refreshTime. As in the barcode search screen, the
 * PurchaseAdapter must be set with setAdapter3 before initViews, a row tap goes to the target
 * fragment with result code 1, and the fragment's own toolbar replaces the host's while started.
 */
package com.telvodor.pda2.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.base.PurchaseAdapter;
import com.telvodor.pda2.library.bean.Purchase;
import com.telvodor.pda2.library.presenter.ISelectPurchaseOrderByTimePresenter;
import com.telvodor.pda2.library.view.ISelectPurchaseOrderByTimeView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SelectPurchaseOrderByTimeFragment extends BaseFragment2<ISelectPurchaseOrderByTimePresenter> implements
                                                                                                   ISelectPurchaseOrderByTimeView {
    @BindView(R.id.ll_title)        LinearLayout    mLlTitle;
    @BindView(R.id.tv_time)        TextView        mTvTime;
    @BindView(R.id.rv_list)        RecyclerView    mRlList;
    @BindView(R.id.tb_toolbar)        Toolbar         mToolbar;
    PurchaseAdapter adapter;

    /**
     * Same result contract as the barcode search: purchase_no and the Parcelable purchase, result
     * code 1, delivered by calling the target fragment directly; a target fragment must be set.
     */
    private void onPurchaseSelected(int position){
        Bundle bundle = new Bundle();
        bundle.putString("purchase_no", adapter.getPurchase(position).purchase_no);
        bundle.putParcelable("purchase", adapter.getPurchase(position));

        Intent intent = new Intent();//创建Intent对象
        intent.putExtras(bundle);//装入我们的Bundle
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
    }

    /**
     * Both pickers open at today's date from the single Calendar c captured here; the end picker
     * does not start from the chosen start date.
     */
    private void onTimeClick(View v){
        final Calendar c = Calendar.getInstance();
        toast(getString(R.string.p_select_start_time));
        DatePickerDialog dlg = new DatePickerDialog(getSelf(), (DatePicker view, int year, int month, int dayOfMonth) -> {
            onStartDatePicked(c, view, year, month, dayOfMonth);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dlg.show();
    }

    /**
     * DatePicker months count from 0, hence month+1; month 8 and day 3 format as "09" and "03". No
     * check is made that the end comes after the start.
     */
    private void onEndDatePicked(String start, DatePicker view, int year, int month, int dayOfMonth) {
        String endDay = year + "-" + String.format(Locale.CHINA, "%02d", month+1) + "-" + String.format(
                Locale.CHINA, "%02d", + dayOfMonth);
        presenter.searchPurchaseByTime(start, endDay);

    }

    /**
     * The start date is captured in the end picker's callback, so both dates are sent together
     * only after the second pick; cancelling the second picker sends nothing.
     */
    private void onStartDatePicked(Calendar c, DatePicker view, int year, int month, int dayOfMonth) {
        String startDay = year + "-" + String.format(Locale.CHINA, "%02d", month+1) + "-" + String.format(
                Locale.CHINA, "%02d", + dayOfMonth);
        toast(getString(R.string.p_select_end_time));
        DatePickerDialog dlg = new DatePickerDialog(getSelf(), (DatePicker view1, int year1, int month1, int dayOfMonth1) -> {
            onEndDatePicked(startDay, view1, year1, month1, dayOfMonth1);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dlg.show();
    }

    @Override
    public int getIdentity() {
        return 179;
    }

    /**
     * Must be called before initViews; unlike setAdapter2 it returns nothing, so it cannot be
     * chained.
     */
    public void setAdapter3(PurchaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host must be FragmentContainerActivity2; its toolbar is hidden and this fragment's
        // toolbar becomes the action bar.
        FragmentContainerActivity2 activity = (FragmentContainerActivity2)getActivity();
        activity.toolbar.setVisibility(View.GONE);
        activity.setSupportActionBar(mToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the host's toolbar as the action bar, undoing onStart.
        FragmentContainerActivity2 activity = (FragmentContainerActivity2)getActivity();
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.setSupportActionBar(activity.toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        adapter.setSelectionListener(this::onPurchaseSelected);
        mRlList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRlList.setAdapter(adapter);
        mLlTitle.setOnClickListener(this::onTimeClick);
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.SelectPurchaseOrderByTimePresenter";
    }

    @Override
    public void refreshListData(List<Purchase> purchases) {
        adapter.setPurchases(purchases);
    }

    @Override
    public void refreshTime(String time) {
        mTvTime.setText(time);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_purchase_by_time;
    }
}
