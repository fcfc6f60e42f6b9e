/*
 * Base for screens that edit one Goods taken from the fragment arguments under "goods"; it shows
 * the goods' codes and names in three bound labels and forwards scanned barcodes to the presenter.
 */
package com.telvodor.pda2.ui.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;

public abstract class BaseGoodsEditFragment extends BaseSubmitFragment {

    public Goods goods;

    @BindView(R.id.sku_code_text)
    TextView mSkuInfo;

    @BindView(R.id.goods_no_name_text)
    TextView mGoodsInfo;

    @BindView(R.id.spec_code_name_text)
    TextView mGoodsSpec;

    /**
     * Must run after the views are bound. It throws if the arguments hold no goods, then fills the
     * labels and passes the goods to the presenter when one exists.
     */
    public void loadGoodsFromArguments(){
        goods = getExtraArgs().getParcelable("goods");
        if (goods == null) {
            throw new NullPointerException("mGoods is null");
        }
        mSkuInfo.setText(goods.spec_no);
        mGoodsInfo.setText(goods.goods_name + "/" + goods.goods_no);
        mGoodsSpec.setText(goods.spec_name + "/" + goods.spec_code);

        if(presenter != null){
            presenter.initWithValue(goods);
        }
    }

    /**
     * Barcode events go to the presenter as code 1 and are dropped when there is no presenter.
     */
    @Override
    public void onEvent(BarcodeEvent event) {
        if(presenter != null){
            presenter.onClick(1, event.barcode);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
