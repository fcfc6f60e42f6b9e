/*
 * Shows a single-product transfer screen with a list of scanned goods and type and count
 * summaries, driven by a presenter through numeric action codes. initViews hands the pending
 * arguments to the presenter, which later calls initWithValue with the goods list, then
 * refreshListView and refreshSummaryView to update the screen. Item taps, long presses, adapter
 * row actions, submit and the SN-code page's return all go back to the presenter as onClick calls
 * carrying a code and, where needed, the row position as text.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.TransferStepGoodsAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.presenter.IBaseTransferPresenter;

import app.prefs.SettingsManager;

import java.util.List;

public class SpecTransferFragment extends BaseTransferFragment<IBaseTransferPresenter>
{
    /**
     * 货物类型
     */
    @BindView(R.id.tv_goods_type)
    TextView mTvGoodsType;
    /**
     * 商品总数
     */
    @BindView(R.id.tv_goods_count)
    TextView mTvGoodsCount;

    @BindView(R.id.lv_list)
    ListView mLvList;

    /**
     * Created only in initWithValue. refreshListView reads it, so the list must be supplied before
     * any refresh.
     */
    TransferStepGoodsAdapter adapter;

    @Override
    public int getIdentity()
    {
        return 0x91;
    }

    @Override
    public String getPresenterKey()
    {
        return "com.telvodor.pda2.presenter.presenter.warehouse.SpecTransferPresenter";
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_step_transfer_spec;
    }


    @Override
    public void initViews(View root, Bundle savedInstanceState)
    {
        super.initViews(root, savedInstanceState);
        setTitle(getString(R.string.transfer_billing_f_single_product_transfer));

        presenter.initWithData(getPendingArguments());

        // The empty hint starts visible, and refreshListView hides it once the adapter has rows.
        mTvEmpty.setText(getString(R.string.transfer_billing_f_scan_goods_barcode_please));
        mTvEmpty.setVisibility(View.VISIBLE);

        mBtnSubmit.setOnClickListener(this::onSubmitClick);
    }


    // the numeric codes passed to presenter.onClick are action ids understood by the presenter
    private void onSubmitClick(View view)
    {
        presenter.onClick(4, null);
    }

    @Override
    public void initWithValue(Object... args)
    {
        // args[0] must be a List. Any other type fails with ClassCastException, and an empty args
        // array fails with ArrayIndexOutOfBoundsException.
        List goodsList = (List) args[0];
        adapter = new TransferStepGoodsAdapter(getActivity(), goodsList, this::onAdapterItemAction);
        // The row display mode comes from the saved setting "goods_info_key" and falls back to 2
        // when it has never been saved.
        adapter.setInfoType(SettingsManager.getInstance().getInt(
                "goods_info_key",
                2));
        adapter.setMode(presenter.getMode());
        mLvList.setAdapter(adapter);
        mLvList.setOnItemClickListener(this::onItemClick);
        mLvList.setOnItemLongClickListener(this::onItemLongClick);
    }

    private void onAdapterItemAction(int position)
    {
        // The row position is sent as decimal text, so position 3 becomes "3". The click and
        // long-click handlers below do the same.
        presenter.onClick(12, "" + position);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        presenter.onClick(5, String.valueOf(position));
    }

    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        presenter.onClick(7, String.valueOf(position));
        // Returning true consumes the long press so the short-click handler does not also fire.
        return true;
    }

    @Override
    public void refreshListView()
    {
        mTvEmpty.setVisibility(adapter.getCount()==0?View.VISIBLE:View.GONE);
        // With no rows the submit button is disabled and gets the not-commit colour, so an empty
        // transfer cannot be submitted. One or more rows enable it.
        if (adapter.getCount() == 0) {
            mBtnSubmit.setEnabled(false);
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.colorNotCommitBlue));
            mBtnSubmit.setTextColor(getResources().getColor(R.color.white));
        }else {
            mBtnSubmit.setEnabled(true);
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.colorCommitBlue));
            mBtnSubmit.setTextColor(getResources().getColor(R.color.white));
        }
        adapter.notifyDataSetChanged();
        // Action 11 is sent after every list refresh and also when the SN code page returns.
        presenter.onClick(11, "");
    }

    @Override
    public void showData(String list, List<?> tag)
    {

    }

    @Override
    public void refreshSummaryView(String goodsType, String goodsCount)
    {
        mTvGoodsType.setText(goodsType);
        mTvGoodsCount.setText(goodsCount);
    }

    @Override
    public MVPFragmentView getPage(int page_id)
    {
        // page 52 is the SN code entry page
        if (page_id != 52) {
            return super.getPage(page_id);
        } else {
            GoodsAddSNCodeFragment fragment = new GoodsAddSNCodeFragment();
            fragment.setBackListener(this::onSnCodeResult);
            return fragment;
        }

    }

    private void onSnCodeResult(Bundle bundle)
    {
        presenter.onClick(11, "");
    }
}
