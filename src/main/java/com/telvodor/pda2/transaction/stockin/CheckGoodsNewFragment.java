/*
 * Shows the goods item currently being checked and the running totals. The presenter decides what
 * appears and the fragment only draws it. On every start the fragment asks the presenter to
 * refresh, and the presenter answers through refreshView, which reveals the detail panels and
 * fills them from one Goods record. The Next and Finish buttons only forward the tap to the
 * presenter, which can call showNextGoods to blank the panels before another item is shown. The
 * view fields are filled by the companion binding class, so they hold views only between binding
 * and unbinding.
 */
package com.telvodor.pda2.transaction.stockin;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.ICheckGoodsPresenter;
import com.telvodor.pda2.library.view.ICheckGoodsView;
import com.telvodor.pda2.transaction.warehouse.GoodsCountSubmitTestN;
import com.telvodor.pda2.ui.widget.ClearEditView;

/**
 * 商品核对
 */
public class CheckGoodsNewFragment extends BaseFragment2<ICheckGoodsPresenter> implements ICheckGoodsView {


    @BindView(R.id.goods_info)
    LinearLayout goodsInfo;
    @BindView(R.id.goods_barcode)
    ClearEditView goodsBarcode;
    @BindView(R.id.text_goods_name)
    TextView mGoodsName;
    @BindView(R.id.text_spec_no)
    TextView mSpecNo;
    @BindView(R.id.text_spec_code)
    TextView mSpecCode;
    @BindView(R.id.text_goods_no)
    TextView mGoodsNo;
    @BindView(R.id.text_spec_name)
    TextView mSpecName;
    @BindView(R.id.goods_count)
    TextView mGoodsNum;
    @BindView(R.id.counts)
    LinearLayout counts;
    @BindView(R.id.good_sums)
    LinearLayout good_sums;
    @BindView(R.id.good_type)
    TextView goodsType_count;
    @BindView(R.id.goods_sum)
    TextView goods_sum;
    @BindView(R.id.next)
    Button nextGoodsBtn;
    @BindView(R.id.submit)
    Button checkFinishBtn;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_goods;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.CheckGoodsPresenter";
    }


    @Override
    public int getIdentity() {
        return 68;
    }




    /**
     * Only forwards the tap; which item comes next is decided by the presenter.
     */
    private void onNextGoodsClick(View view) {
        presenter.checkNextGoods();
    }

    private void onCheckFinishClick(View view) {
        presenter.checkFinish();
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home item is consumed here by returning true, so that back step runs through the
        // presenter; every other item falls through to the base class.
        switch (id) {
            case R.id.home:
                presenter.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on each start, not only on the first creation, repaints the screen with the
        // presenter's current item whenever the fragment becomes visible again.
        presenter.refreshGoods();
    }

    @Override
    public void initViews(View rootView, Bundle state) {

        setTitle(getString(R.string.goods_examine_f_title));

        // Both detail panels start hidden, so nothing shows until refreshView supplies an item;
        // good_sums keeps whatever visibility the layout gives it.
        counts.setVisibility(View.GONE);
        goodsInfo.setVisibility(View.GONE);

        // The barcode box only displays the code passed to refreshView, so it is made unfocusable
        // and cannot take keyboard focus for typing.
        goodsBarcode.setFocusable(false);
        nextGoodsBtn.setOnClickListener(v -> onNextGoodsClick(v));
        checkFinishBtn.setOnClickListener(v -> onCheckFinishClick(v));

    }

    @Override
    public void refreshView(Goods goods, String canvassType_sum, String num_sum, String goodCode) {
        // Shows all three panels. goods is dereferenced for every field, so a null Goods throws
        // here. The two totals are inserted into localized format strings: for example,
        // canvassType_sum "3" fills the kinds template and num_sum "12" fills the total template.
        counts.setVisibility(View.VISIBLE);
        goodsInfo.setVisibility(View.VISIBLE);
        good_sums.setVisibility(View.VISIBLE);
        goodsBarcode.setText(goodCode);
        mGoodsName.setText(goods.goods_name);
        mSpecNo.setText(goods.spec_no);
        mGoodsNo.setText(goods.goods_no);
        mSpecName.setText(goods.spec_name);
        mSpecCode.setText(goods.spec_code);
        mGoodsNum.setText(goods.num);
        goodsType_count.setText(String.format(getString(R.string.examine_goods_operate_f_goods_kinds_number), canvassType_sum));
        goods_sum.setText(String.format(getString(R.string.examine_goods_operate_f_goods_total_num), num_sum));

    }

    @Override
    public void showNextGoods(int canvass_per_num) {
        counts.setVisibility(View.GONE);
        goodsInfo.setVisibility(View.GONE);
        // The totals panel stays visible only when canvass_per_num is exactly 1. A value of 0, 2
        // or any other hides it along with the detail panels.
        if(canvass_per_num==1){
            good_sums.setVisibility(View.VISIBLE);
        }
        else {
            good_sums.setVisibility(View.GONE);
        }
        // The box stays empty until the next refreshView writes a code into it.
        goodsBarcode.setText("");
    }

    @Override
    public MVPFragmentView getPage(int position) {
        // The position is ignored, and every call returns a fresh GoodsCountSubmitTestN page.
        GoodsCountSubmitTestN dialog=new GoodsCountSubmitTestN();

        return dialog;

    }

}
