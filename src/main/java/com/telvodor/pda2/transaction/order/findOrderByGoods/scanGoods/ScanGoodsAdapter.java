/*
 * Binds the goods lines of an order-by-goods search into rows. Each row shows a picking status
 * tag, the name with its spec number, the spec name and a colored picked/total count. Row clicks
 * reach the adapter's item click listener through ScanGoodsItemClick, which reports the holder's
 * current position.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.SingleTypeAdapter;
import com.telvodor.pda2.library.bean.OrderFindByGoodsBaseGoods;

import app.util.DecimalMath;
import app.util.RepeatClickUtils;

import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Objects;

public final class ScanGoodsAdapter extends SingleTypeAdapter<OrderFindByGoodsBaseGoods> {

    /**
     * Gives the item click action access to the adapter's click listener.
     */
    public static final Function1 scanGoodsListenerOf(ScanGoodsAdapter adapter) {
        return adapter.getItemClickListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_find_order_by_scan_goods;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        List<OrderFindByGoodsBaseGoods> orderFindByGoodsBaseGoods = getItemsInternal();
        if (orderFindByGoodsBaseGoods == null) {
            return;
        }
        OrderFindByGoodsBaseGoods item = orderFindByGoodsBaseGoods.get(position);
        View itemView = holder.itemView;

        int bgResId;
        String tagName;
        // The tag is chosen in order. Nothing picked gives the red "for sorting" tag. Picked equal
        // to total, or a total that is the string "0", gives green "completed". Anything else
        // gives blue "part". For example, picked "0" with total "0" gives red, because the first
        // test wins.
        if (DecimalMath.compare(item.goods_picked, "0") == 0) {
            bgResId = R.drawable.shape_round_edge_red;
            tagName = itemView.getContext().getString(R.string.find_order_by_goods_f_for_sorting);
        } else if (DecimalMath.compare(item.goods_picked, item.goods_total) == 0 || "0".equals(item.goods_total)) {
            bgResId = R.drawable.shape_round_edge_green;
            tagName = itemView.getContext().getString(R.string.order_status_completed);
        } else {
            bgResId = R.drawable.shape_round_edge_blue;
            tagName = itemView.getContext().getString(R.string.find_order_by_goods_f_part);
        }
        // 拣货状态
        ((TextView) itemView.findViewById(ResourceIds.tvTag)).setBackgroundResource(bgResId);
        ((TextView) itemView.findViewById(ResourceIds.tvTag)).setText(tagName);
        ((TextView) itemView.findViewById(ResourceIds.tvGoodsName)).setText(item.goods_name + "[" + item.spec_no + "]");
        ((TextView) itemView.findViewById(ResourceIds.tvSpecName)).setText("规格名：" + item.spec_name);

        // 已拣货与商品数的比较，颜色不同
        SpannableStringBuilder sb = new SpannableStringBuilder(itemView.getContext().getString(R.string.find_order_by_goods_f_picking));
        sb.append("(");
        // The count text reads like "2/5". Only this part is colored; the label and the
        // parentheses around it keep the default color.
        SpannableString pick = new SpannableString(item.goods_picked + "/" + item.goods_total);
        int color = Color.RED;
        // This test compares the raw strings with Objects.equals rather than going through
        // DecimalMath, so the green color needs identical text; two null fields also count as
        // equal.
        if (Objects.equals(item.goods_picked, item.goods_total)) {
            color = Color.GREEN;
        }
        pick.setSpan(new ForegroundColorSpan(color),
                0, pick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(pick);
        sb.append(")");

        ((TextView) itemView.findViewById(ResourceIds.tvPickNum)).setText(sb);

        // A new click action is built on every bind, carrying this adapter and the holder.
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new ScanGoodsItemClick(item, this, position, holder));
    }

}
