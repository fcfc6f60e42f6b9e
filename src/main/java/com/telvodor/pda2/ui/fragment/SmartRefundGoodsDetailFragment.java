/*
 * Shows one smart refund goods item and takes the stock-in quantity and remark for it. The
 * presenter is created from the class name string, receives the fragment's bundle in initViews,
 * and fills the screen through refreshView. The submit menu action checks the quantity, then hands
 * it and the remark to presenter.submit. Goods that carry serial numbers show their SN list and
 * lock the quantity field.
 */
package com.telvodor.pda2.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.SmartRefundGoods;
import com.telvodor.pda2.library.presenter.ISmartRefundGoodsDetailPresenter;
import app.util.collect.ListUtils;
import com.telvodor.pda2.library.utils.TextUtils;
import com.telvodor.pda2.library.view.ISmartRefundGoodsDetailView;
import com.telvodor.pda2.ui.BaseFragment2;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.ui.widget.MyListView;
import com.telvodor.pda2.ui.widget.NumEditText;
import com.telvodor.pda2.ui.adapter.SnListAdapter;
import app.image.ImageLoader;

@SuppressLint("NonConstantResourceId")
public class SmartRefundGoodsDetailFragment extends BaseFragment2<ISmartRefundGoodsDetailPresenter> implements ISmartRefundGoodsDetailView {

    @BindView(R.id.lv_sn_list)
    MyListView mLvSnList;

    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_goods_spec_name)
    TextView mTvGoodsSpecName;
    @BindView(R.id.tv_goods_spec_no)
    TextView mTvGoodsSpecNo;
    @BindView(R.id.tv_goods_barcode)
    TextView mTvGoodsBarcode;
    @BindView(R.id.tv_goods_refund_type)
    TextView mTvGoodsRefundType;
    @BindView(R.id.tv_goods_refund_num)
    TextView mTvGoodsRefundNum;

    @BindView(R.id.et_goods_stock_in_num)
    NumEditText mEtGoodsStockInNum;
    @BindView(R.id.et_goods_stock_in_remark)
    ClearEditView mEtGoodsStockInRemark;

    @BindView(R.id.tv_goods_shop_name)
    TextView mTvGoodsShopName;
    @BindView(R.id.tv_goods_waiting_send_num)
    TextView mTvGoodsWaitingSendNum;
    @BindView(R.id.tv_goods_brand)
    TextView mTvGoodsBrand;
    @BindView(R.id.tv_goods_short_name)
    TextView mTvGoodsShortName;
    @BindView(R.id.tv_goods_no)
    TextView mTvGoodsNo;
    @BindView(R.id.tv_goods_remark)
    TextView mTvGoodSpecRemark;
    @BindView(R.id.tv_goods_is_gift)
    TextView mTvGoodIsGift;
    @BindView(R.id.ll_sn_info)
    LinearLayout mLlSnInfo;
    @BindView(R.id.iv_goods_image)
    ImageView mIvGoodsImg;

    /**
     * A new adapter is built on each refreshView call that has SN entries; the field stays null
     * for goods without any.
     */
    private SnListAdapter snAdapter;

    public SmartRefundGoodsDetailFragment() {
    }

    @Override
    public void initViews(final View view, final Bundle savedInstanceState) {
        setPageTitle(getString(R.string.goods_f_detail));
        presenter.initWithData(getBundle());
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Adds the submit menu, whose action_done item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_submit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                String stockInNum = mEtGoodsStockInNum.getText().toString();
                // A blank entry such as "   " is rejected: the field shows an error and nothing is
                // submitted, yet true is still returned so the tap counts as handled.
                if (TextUtils.empty(stockInNum) || TextUtils.empty(stockInNum.trim())) {
                    mEtGoodsStockInNum.setError(getString(R.string.smart_refund_goods_list_f_num_not_empty));
                } else {
                    // Only the quantity is trimmed, so " 3 " is sent as "3", while the remark goes
                    // out exactly as typed.
                    presenter.submit(stockInNum.trim(), mEtGoodsStockInRemark.getText().toString());
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void refreshView(SmartRefundGoods smartRefundGoods) {
        ImageLoader.getInstance().loadImage(getSelf(), smartRefundGoods.img_url, mIvGoodsImg);
        mTvGoodsName.setText(smartRefundGoods.goods_name);
        mTvGoodsSpecName.setText(smartRefundGoods.spec_name);
        mTvGoodsSpecNo.setText(smartRefundGoods.spec_no);
        mTvGoodsBarcode.setText(smartRefundGoods.barcode);
        mTvGoodsRefundType.setText(smartRefundGoods.refund_status);
        // actual_num, check_num and sending_num are all passed through subZeroAndDot before being
        // set as text.
        mTvGoodsRefundNum.setText(TextUtils.subZeroAndDot(smartRefundGoods.actual_num));
        // 已填入的数量
        mEtGoodsStockInNum.setText(TextUtils.subZeroAndDot(smartRefundGoods.check_num));
        mEtGoodsStockInRemark.setText(smartRefundGoods.remark);
        mTvGoodsShopName.setText(smartRefundGoods.shop_name);
        mTvGoodsWaitingSendNum.setText(TextUtils.subZeroAndDot(smartRefundGoods.sending_num));
        mTvGoodsBrand.setText(smartRefundGoods.brand_name);
        mTvGoodsShortName.setText(smartRefundGoods.short_name);
        mTvGoodsNo.setText(smartRefundGoods.goods_no);
        mTvGoodSpecRemark.setText(smartRefundGoods.spec_remark);
        // An is_gift of 0 reads as no, and any other value, such as 1, reads as yes.
        mTvGoodIsGift.setText(getString(smartRefundGoods.is_gift == 0 ? R.string.p_no : R.string.p_yes));
        // An empty sn_list hides the whole SN section.
        if (ListUtils.isEmpty(smartRefundGoods.sn_list)) {
            mLlSnInfo.setVisibility(View.GONE);
        } else {
            mLlSnInfo.setVisibility(View.VISIBLE);
            // 启用SN的商品, 退货入库数量不可修改
            mEtGoodsStockInNum.setEnabled(false);
            // The list adapter is replaced on each refresh with one over this goods item's own
            // sn_list.
            snAdapter = new SnListAdapter(smartRefundGoods.sn_list);
            mLvSnList.setAdapter(snAdapter);
        }
    }

    @Override
    public int getIdentity() {
        return 184;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smart_refund_goods_detail;
    }

    @Override
    public String getPresenterClassName() {
        return "com.telvodor.pda2.presenter.presenter.stockin.SmartRefundGoodsDetailPresenter";
    }

}
