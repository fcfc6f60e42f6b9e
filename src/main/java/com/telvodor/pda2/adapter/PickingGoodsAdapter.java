/*
 * Shows the goods of a picking task in rows built on PickingGoodsAdapterBase. This class supplies
 * the layout id and the holder, and the holder's bind fills the goods text chosen by the inherited
 * goodsInfoKey, plus position, quantity, suite-box distribution, batch number and expiry date.
 * Batch and expiry visibility follow the two flags stored by setDisplayFlags.
 */
package com.telvodor.pda2.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import app.util.text.StringUtils;

import java.util.List;

public class PickingGoodsAdapter extends PickingGoodsAdapterBase {
    private int expireVisibilityFlag;
    private int batchVisibilityFlag;

    public PickingGoodsAdapter(List<Goods> list) {
        super(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_picking_goods;
    }

    /**
     * Left empty; the row content is written by the holder's bind method.
     */
    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new PickingGoodsViewHolder(view);
    }

    /**
     * 设置批次过期显示
     */
    public void setDisplayFlags(int batchVisibilityFlag, int expireVisibilityFlag) {
        // A value of 1 shows the batch or expiry fields and any other value hides them; the flags
        // take effect at the next bind, since no redraw is requested here.
        this.batchVisibilityFlag = batchVisibilityFlag;
        this.expireVisibilityFlag = expireVisibilityFlag;
    }


    private class PickingGoodsViewHolder extends BaseViewHolder {
        CheckBox checkBox;
        TextView goodsInfoText;
        TextView positionText;
        TextView goodsNumText;
        TextView distributeText;
        TextView expireDateText;
        TextView batchNoText;
        TextView expireDateLabel;
        TextView batchLabel;

        PickingGoodsViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);
            itemView.getDrawingCacheBackgroundColor();
            goodsInfoText = (TextView) itemView.findViewById(R.id.goods_info);
            positionText = (TextView) itemView.findViewById(R.id.goods_position);
            goodsNumText = (TextView) itemView.findViewById(R.id.goods_num);
            distributeText = (TextView) itemView.findViewById(R.id.goods_distribute);
            expireDateText = (TextView) itemView.findViewById(R.id.goods_expire_date);
            batchNoText = (TextView) itemView.findViewById(R.id.goods_batch);
            expireDateLabel = (TextView) itemView.findViewById(R.id.tv_expire_date);
            batchLabel = (TextView) itemView.findViewById(R.id.tv_batch);
        }

        @Override
        public void bind(Goods goods) {
            goodsInfoText.setText(goods.getGoodsInfo(goodsInfoKey));
            positionText.setText(goods.position_no);
            goodsNumText.setText(String.valueOf(goods.num));
            // Clears any listener a recycled check box still carries; no new one is attached in
            // this method.
            checkBox.setOnCheckedChangeListener(null);

            // Builds one line per suite detail as box number, "x", quantity, so boxes 3 and 5
            // holding 2 and 1 give "3x2\n5x1\n"; a null or empty detail list shows the fixed
            // distribution-error text instead.
            if (goods.suite_detail != null && goods.suite_detail.size() != 0) {
                StringBuilder value = new StringBuilder();
                int i = 0;
                for (int size = goods.suite_detail.size(); i < size; i++) {
                    Goods item = goods.suite_detail.get(i);
                    value.append(item.cur_box_no);
                    value.append("x");
                    value.append(item.num);
                    value.append("\n");
                }
                distributeText.setText(value.toString());
            } else {
                distributeText.setText("小筐分布数据异常");
            }

            // Each field's label and value read the same flag, so they appear or vanish together.
            batchLabel.setVisibility(batchVisibilityFlag == 1 ? View.VISIBLE : View.GONE);
            expireDateLabel.setVisibility(expireVisibilityFlag == 1 ? View.VISIBLE : View.GONE);
            batchNoText.setVisibility(batchVisibilityFlag == 1 ? View.VISIBLE : View.GONE);
            expireDateText.setVisibility(expireVisibilityFlag == 1 ? View.VISIBLE : View.GONE);
            // A missing or "0" batch id shows the fixed "none" text; otherwise batch_no is shown,
            // or an empty string when it is null.
            batchNoText.setText(StringUtils.isEmpty(goods.batch_id) || "0".equals(goods.batch_id)
                    ? "无"
                    : goods.batch_no != null ? goods.batch_no : "");
            // An empty expiry or the zero datetime placeholder shows the "none" text rather than
            // the raw value.
            expireDateText.setText(StringUtils.isEmpty(goods.expire_date) || goods.expire_date.equals("0000-00-00 00:00:00")
                    ? "无"
                    : goods.expire_date);
        }

    }
}
