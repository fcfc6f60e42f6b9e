/*
 * Shows finished pick-and-separate merge rows. Each holder finds its six text views once, and bind
 * writes one Goods item into them, using the adapter-wide infoType5 to choose the goods text.
 */
package com.telvodor.pda2.adapter;

import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

/**
 * 拣分合并完成 显示
 */
public class PickAndSepFinishAdapter extends BaseViewHolderAdapter<Goods> {

    /**
     * Format index passed to Goods.getGoodsInfo for every row. It starts at 3 and changes only
     * through setInfoType2, which does not refresh rows already bound.
     */
    protected int infoType5 = 3;

    @Override
    public int getLayoutId() {
        return R.layout.adapter_pickandsepfinish;
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, int position) {}

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new PickAndSepHolder(view);
    }

    public PickAndSepFinishAdapter(List<Goods> items) {
        super(items);
    }

    public void setInfoType2(int index) {
        this.infoType5 = index;
    }


    public class PickAndSepHolder extends BaseViewHolder {
        public TextView goodsNameView, positionView, pickingGoodsView, pickingCheckView, sepaGoodsView, sepaCheckView;

        public PickAndSepHolder(View view) {
            super(view);

            goodsNameView = (TextView) view.findViewById(R.id.adapter_goods_name);
            positionView = (TextView) view.findViewById(R.id.adapter_position);
            pickingGoodsView = (TextView) view.findViewById(R.id.picking_goods_count);
            pickingCheckView = (TextView) view.findViewById(R.id.picking_check_count);
            sepaGoodsView = (TextView) view.findViewById(R.id.sepa_goods_count);
            sepaCheckView = (TextView) view.findViewById(R.id.sepa_check_count);
        }

        @Override
        public void bind(Goods goods) {
            // goods is dereferenced without a null check, so bind needs a non-null item.
            goodsNameView.setText(goods.getGoodsInfo(infoType5));
            positionView.setText("货位:" + goods.position_no);
            // The same num value feeds both the picking and the separating goods counts, while
            // picking_num and check_num fill the two checked counts.
            pickingGoodsView.setText(goods.num);
            pickingCheckView.setText(goods.picking_num);
            sepaGoodsView.setText(goods.num);
            sepaCheckView.setText(goods.check_num);
        }
    }
}
