/*
 * Builds list rows for checking goods quantities, reusing the convert view and looking up its
 * child views through ViewHolderUtils.findCachedView. Each row shows goods codes and names,
 * position, and required and checked quantities. Depending on modes set by the caller, it also
 * shows box and remainder counts, batch and expiry date. filterBean, created in the constructor,
 * decides which code rows and their labels are visible, and setShowPosition changes its position
 * flag. Text colours mark whether checking is finished and whether the goods need no checking.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.ShowFilterBean;

import app.image.ImageLoader;
import app.util.text.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class GoodsExamineAdapter extends ListBaseAdapter<Goods> {
    private boolean showWeight = false;
    /**
     * -1 turns the assist display off. Otherwise bit 0x01 shows the box/remainder counts, 0x02 the
     * plain count row and 0x04 the assist unit name.
     */
    private int assistMode;
    private int batchMode;//批次过期全局变量
    private int expireMode;
        public GoodsExamineAdapter(List<Goods> datas) {
        super(datas);

            filterBean = new ShowFilterBean(true);
    }

    /**
     * Only the value 1 turns the batch or expiry row on; any other value hides it.
     */
    public void setDisplayModes(int batch, int expire) {
        this.batchMode = batch;
        this.expireMode = expire;
    }
    public void setAssistMode( final int assistMode) {
        this.assistMode = assistMode;
    }

    public void setShowPosition(boolean flag) {
        filterBean.showPosition = flag;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View res = view;
        // A null convert view means a fresh row is inflated; otherwise an old row is rebound, so
        // every view below is set again on each call.
        if (res == null) {
            res = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_examine_goods, parent, false);
        }

        Goods goods = items.get(position);

        ImageView imageView = ViewHolderUtils.findCachedView(res, R.id.iv_image);
        if (showWeight) {
            ImageLoader.getInstance().loadImage(parent.getContext(),
                    goods.img_url, imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        TextView textSkuCode = ViewHolderUtils.findCachedView(res, R.id.sku_code_text);
        textSkuCode.setText(goods.spec_no);
        // Each value and its label are shown or hidden together from the same filterBean flag.
        textSkuCode.setVisibility(filterBean.showSku ? View.VISIBLE : View.GONE);
        ViewHolderUtils.findCachedView(res, R.id.tv_sku_lable).setVisibility(filterBean.showSku ? View.VISIBLE : View.GONE);

        TextView textGoodsNoName = ViewHolderUtils.findCachedView(res, R.id.goods_no_name_text);
        textGoodsNoName.setText(goods.goods_no + "/" + goods.goods_name);
        textGoodsNoName.setVisibility(filterBean.showGoods ? View.VISIBLE : View.GONE);
        ViewHolderUtils.findCachedView(res, R.id.tv_goods_label).setVisibility(filterBean.showGoods ? View.VISIBLE : View.GONE);

        TextView textSpecCodeName = ViewHolderUtils.findCachedView(res,
                R.id.spec_code_name_text);
        textSpecCodeName.setText(goods.spec_code + "/" + goods.spec_name);
        textSpecCodeName.setVisibility(filterBean.showSpec ? View.VISIBLE : View.GONE);
        ViewHolderUtils.findCachedView(res, R.id.tv_spec_lable).setVisibility(filterBean.showSpec ? View.VISIBLE : View.GONE);

        TextView textPositionName = ViewHolderUtils.findCachedView(res,
                R.id.position_name_text);
        textPositionName.setText(goods.position_no);
        textPositionName.setVisibility(filterBean.showPosition ? View.VISIBLE : View.GONE);
        ViewHolderUtils.findCachedView(res, R.id.tv_position_lable).setVisibility(filterBean.showPosition ? View.VISIBLE : View.GONE);

        TextView textSellCount = ViewHolderUtils.findCachedView(res,
                R.id.sell_count_text);
        textSellCount.setText("数量：" + goods.num);

        TextView textExamineCount = ViewHolderUtils.findCachedView(res,
                R.id.examine_count_text);
        textExamineCount.setText("校验量：" + goods.check_num);

        //过期日期
        LinearLayout expireDateLayout = ViewHolderUtils.findCachedView(res,
                R.id.ll_goods_expire_date);
        TextView textExpireDate = ViewHolderUtils.findCachedView(res, R.id.tv_goods_expire_date);
        //批次号
        LinearLayout batchLayout = ViewHolderUtils.findCachedView(res,
                R.id.ll_goods_batch);
        TextView textBatch = ViewHolderUtils.findCachedView(res, R.id.tv_goods_batch);

        LinearLayout llNum1 = ViewHolderUtils.findCachedView(res, R.id.ll_num1);
        LinearLayout llNum2 = ViewHolderUtils.findCachedView(res, R.id.ll_num2);
        LinearLayout llAssistUnit = ViewHolderUtils.findCachedView(res, R.id.ll_assist);

        TextView textBoxSellCount = ViewHolderUtils.findCachedView(res,
                R.id.tv_box_sell_count);
        TextView textBoxExamineCount = ViewHolderUtils.findCachedView(res,
                R.id.tv_box_examine_count);
        TextView textAssist = ViewHolderUtils.findCachedView(res, R.id.tv_assist);

        if (assistMode != -1) {
            llNum2.setVisibility((assistMode & 0x01) == 0x01 ? View.VISIBLE : View.GONE);
            if ((assistMode & 0x01) == 0x01) {
                // Each count starts at 0 and stays 0 when its string fails to parse. A null string
                // throws NullPointerException and is caught the same way. intValue drops any
                // fraction, so "2.5" counts as 2.
                int sellCnt = 0, examineCnt = 0, base_ratio = 0;
                try {
                    sellCnt = new BigDecimal(goods.num).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    examineCnt = new BigDecimal(goods.check_num).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    base_ratio = new BigDecimal(goods.base_ratio).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String sell = "";
                // Splits the count into whole units of base_ratio and a remainder: num "25" with
                // base_ratio "12" gives 2/1. A ratio of 0 gives 0/25, so nothing divides by zero.
                if (base_ratio != 0) {
                    sell = "" + sellCnt / base_ratio + "/" + sellCnt % base_ratio;
                } else {
                    sell = "0/" + sellCnt;
                }
                textBoxSellCount.setText("数量：" + sell);

                String examine = "";
                if (base_ratio != 0) {
                    examine = "" + examineCnt / base_ratio + "/" + examineCnt
                            % base_ratio;
                } else {
                    examine = "0/" + examineCnt;
                }
                textBoxExamineCount.setText("校验量：" + examine);
                if (goods.checkFinished()) {
                    textBoxExamineCount.setTextColor(Color.GREEN);
                } else {
                    textBoxExamineCount.setTextColor(Color.RED);
                }

                // These two rows are set only inside this branch.
                llNum1.setVisibility((assistMode & 0x02) == 0x02 ? View.VISIBLE : View.GONE);

                llAssistUnit.setVisibility((assistMode & 0x04) == 0x04 ? View.VISIBLE : View.GONE);
                textAssist.setText(goods.aux_unit_name);
            }
        }
        if (batchMode == 1) {//启用批次
            batchLayout.setVisibility(View.VISIBLE);
            //批次号，没有则显示默认
            String batch;
            // A batch_id that is empty or "0" shows the none text; a real batch with a null
            // batch_no shows empty text.
            if (StringUtils.isEmpty(goods.batch_id) || "0".equals(goods.batch_id)) {
                batch = "无";
            } else {
                batch = goods.batch_no == null ? "" : goods.batch_no;
            }
            textBatch.setText(batch);
        } else {
            batchLayout.setVisibility(View.GONE);
        }
        if (expireMode == 1) {//启用保质期
            expireDateLayout.setVisibility(View.VISIBLE);
            //过期日期，没有则显示默认
            String date;
            // An empty date or the all-zero timestamp shows the none text.
            if (StringUtils.isEmpty(goods.expire_date) || goods.expire_date.equals("0000-00-00 00:00:00")) {
                date = "无";
            } else {
                date = goods.expire_date;
            }
            textExpireDate.setText(date);
        } else {
            expireDateLayout.setVisibility(View.GONE);
        }

        // checkFinished on Goods decides the colour: green when finished, red otherwise.
        if (goods.checkFinished()) {
            textExamineCount.setTextColor(Color.GREEN);
        } else {
            textExamineCount.setTextColor(Color.RED);
        }

        // Goods with is_not_need_examine 1 get a highlighted name colour and all others get black,
        // which also resets rows reused from flagged goods.
        if (goods.is_not_need_examine == 1) {
            textGoodsNoName.setTextColor(Color.parseColor("#FFCC00"));
        } else {
            textGoodsNoName.setTextColor(Color.BLACK);
        }

        return res;
    }
}
