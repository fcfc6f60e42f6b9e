/*
 * Lets the user pick a stall picking order, either by typing a bill number or by choosing from a
 * list page, and then start or delete the resulting task. Buttons call the presenter, which fills
 * in the task summary through setText. The order chosen on the list page comes back in
 * onActivityResult. getPage maps page ids to the settings, order-selection and execution screens.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.StallOrder;
import com.telvodor.pda2.library.presenter.IStallPickingPresenter;
import com.telvodor.pda2.library.view.IStallPickingView;

import app.util.text.StringUtils;

public class StallPickingFragment extends BaseFragment2<IStallPickingPresenter>
        implements IStallPickingView
{

    @BindView(R.id.et_bill)
    EditText mEtBillNo;

    @BindView(R.id.btn_select_bill)
    Button mBtnSelectBill;

    @BindView(R.id.btn_ensure)
    Button mBtnEnsure;

    @BindView(R.id.ll_task)
    LinearLayout mLlTask;

    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    @BindView(R.id.tv_task_info)
    TextView mTvTaskInfo;

    @BindView(R.id.btn_start_task)
    Button mBtnStartTask;

    @Override
    public int getIdentity()
    {
        return 0xb0;
    }

    @Override
    public String getPresenterKey()
    {
        return "com.telvodor.pda2.presenter.presenter.StallPickingPresenter";
    }


    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_stall_picking;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.add(0, 1, 0, getString(R.string.p_setting));
        // Item 1 is always shown in the action bar rather than in the overflow menu.
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case 1:
                // Requests page 0, which getPage builds as the settings fragment, and consumes the
                // selection.
                goFragmentSafe(0, null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one given to the selection page in getPage, and a result code of 1
        // is also accepted. In either case data must carry an "order" parcelable StallOrder, whose
        // stall_no is used to load the order detail.
        if (requestCode == 1 || resultCode == 1) {
            Bundle bundle = data.getExtras();
            StallOrder order = bundle.getParcelable("order");
            presenter.getOrderDetail(order.stall_no);
        }
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState)
    {
        setTitle(getString(R.string.stall_picking_title));

        mBtnSelectBill.setOnClickListener(this::onSelectBillClick);
        mBtnEnsure.setOnClickListener(this::onEnsureClick);
        mTvDelete.setOnClickListener(this::onDeleteClick);
        mBtnStartTask.setOnClickListener(this::onStartTaskClick);
    }

    private void onSelectBillClick(View view)
    {
        presenter.getSelectStallOrderList();
    }

    private void onEnsureClick(View view)
    {
        // The typed bill number is trimmed before lookup, so "  123 " is sent as "123".
        presenter.getOrderDetail(mEtBillNo.getText().toString().trim());
    }

    private void onDeleteClick(View view)
    {
        presenter.deleteTask();
        // The task panel is hidden right away, without waiting for the presenter.
        mLlTask.setVisibility(View.GONE);
    }

    private void onStartTaskClick(View view)
    {
        presenter.startTask();
    }

    @Override
    public void setText(int index, String text)
    {
        super.setText(index, text);
        // Index 3 carries the task summary. The panel shows only when that text is non-empty, so
        // sending an empty string hides it.
        if (index == 3) {
            mTvTaskInfo.setText(text);
            mLlTask.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public MVPFragmentView getPage(int page_id)
    {
        MVPFragmentView fragment;
        switch (page_id) {
            case 0:
                fragment = new StallPickingSettingFragment();
                break;
            case 1:
                SelectStallOrderFragment selectFragment = new SelectStallOrderFragment();
                // Gives the selection page this fragment as its target with request code 1, the
                // code that onActivityResult checks.
                selectFragment.setTargetFragment(this, 1);
                fragment = selectFragment;
                break;
            case 2:
                fragment = new StallPickingExecuteFragment();
                break;
            default:
                // Any other page id falls back to the base class.
                fragment = super.getPage(page_id);
                break;
        }
        return fragment;
    }
}
