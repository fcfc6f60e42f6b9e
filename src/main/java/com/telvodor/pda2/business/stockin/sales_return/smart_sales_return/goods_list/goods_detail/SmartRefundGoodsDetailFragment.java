/*
 * Shows one returned goods line in full and lets the operator set its stock-in quantity and
 * remark. initViews hands the pending arguments to the presenter, whose initWithData calls back
 * into refreshView to fill every field. The submit menu item checks that the quantity is not
 * blank, then passes the trimmed quantity and the remark to the presenter's submit. When submit
 * accepts them, the presenter calls setResult and then endSelf, so this fragment reports success
 * without writing the values itself.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list.goods_detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SerialNumberAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.SmartRefundGoods;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.goods_list.goods_detail.ISmartRefundGoodsDetailView;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.ui.widget.MyListView;

import app.image.ImageLoader;
import app.util.collect.ListUtils;
import app.util.text.StringUtils;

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
    EditText mEtGoodsStockInNum;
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

    private SerialNumberAdapter snAdapter;

    /**
     * Names SmartRefundGoodsDetailPresenter by its fully qualified class name, so this string must
     * be kept in step if that class is renamed or moved.
     */
    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list.goods_detail.SmartRefundGoodsDetailPresenter";
    }

    /**
     * Inflates the submit menu before calling super, which supplies the action_done item that
     * onOptionsItemSelected handles.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_submit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            String num = mEtGoodsStockInNum.getText().toString();
            // A quantity made only of spaces fails the second check. For example, "  " trims to
            // "", so the field shows an error and the presenter is not called, while " 5 " is
            // submitted as "5".
            if (StringUtils.isEmpty(num) || StringUtils.isEmpty(num.trim())) {
                mEtGoodsStockInNum.setError(getString(R.string.smart_refund_goods_list_f_num_not_empty));
            } else {
                presenter.submit(num.trim(), mEtGoodsStockInRemark.getText().toString());
            }
            // The event is consumed whether or not validation passed.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.goods_f_detail));
        // The presenter must receive the arguments here, because in this code refreshView is
        // called only from its initWithData.
        Bundle data = getPendingArguments();
        presenter.initWithData(data);
    }

    @Override
    public void refreshView(SmartRefundGoods goods) {
        ImageLoader.getInstance().loadImage(getSelf(), goods.img_url, mIvGoodsImg);

        mTvGoodsName.setText(goods.goods_name);
        mTvGoodsSpecName.setText(goods.spec_name);
        mTvGoodsSpecNo.setText(goods.spec_no);
        mTvGoodsBarcode.setText(goods.barcode);
        mTvGoodsRefundType.setText(goods.refund_status);
        mTvGoodsRefundNum.setText(StringUtils.formatNumber(goods.actual_num));

        // The editable quantity starts at the goods' current check_num, which submit overwrites
        // when it accepts the input.
        mEtGoodsStockInNum.setText(StringUtils.formatNumber(goods.check_num));
        mEtGoodsStockInRemark.setText(goods.remark);
        mTvGoodsShopName.setText(goods.shop_name);
        mTvGoodsWaitingSendNum.setText(StringUtils.formatNumber(goods.sending_num));
        mTvGoodsBrand.setText(goods.brand_name);
        mTvGoodsShortName.setText(goods.short_name);
        mTvGoodsNo.setText(goods.goods_no);
        mTvGoodSpecRemark.setText(goods.spec_remark);
        // Only an is_gift of 0 reads as no; any other value shows yes.
        mTvGoodIsGift.setText(getString(goods.is_gift == 0 ? R.string.p_no : R.string.p_yes));
        // An empty SN list hides the SN section but leaves the quantity field's enabled state and
        // snAdapter as they were.
        if (ListUtils.isEmpty(goods.sn_list)) {
            mLlSnInfo.setVisibility(View.GONE);
        } else {
            // Goods with serial numbers take their quantity from the SN list, so manual input is locked
            mLlSnInfo.setVisibility(View.VISIBLE);
            mEtGoodsStockInNum.setEnabled(false);
            snAdapter = new SerialNumberAdapter(goods.sn_list);
            mLvSnList.setAdapter(snAdapter);
        }
    }

    /**
     * The result bundle is empty. Submit writes the accepted quantity and remark into the
     * presenter's goods object before this runs, not into the bundle.
     */
    @Override
    public void setResult() {
        storeResult(Activity.RESULT_OK, new Bundle());
    }

    @Override
    public int getIdentity() {
        return 184;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smart_refund_goods_detail;
    }
}
