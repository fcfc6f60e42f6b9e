/*
 * Binds unsorted pick tasks into rows that show the unpicked-order count, pick number, sorting
 * cart and bind time. Row clicks go to the adapter's item click listener via TaskItemClick, which
 * passes the holder's current position.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.selectTask;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.SingleTypeAdapter;
import com.telvodor.pda2.library.bean.UnSortedTaskListResponse;

import app.util.RepeatClickUtils;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class TaskListAdapter extends SingleTypeAdapter<UnSortedTaskListResponse.PickListBean> {

    /**
     * Gives the item click action access to the adapter's click listener.
     */
    public static final Function1 taskListenerOf(TaskListAdapter adapter) {
        return adapter.getItemClickListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_find_order_by_goods_task;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        List<UnSortedTaskListResponse.PickListBean> pickList = getItemsInternal();
        // Without an item list, binding stops and the row keeps its earlier content.
        if (pickList == null) {
            return;
        }
        UnSortedTaskListResponse.PickListBean bean = pickList.get(position);
        // Below, a null bind time is shown as empty after its label. The cart number is joined by
        // plain string concatenation, so Java renders a null one as "null".
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(ResourceIds.tvUnpick)).setText(bean.order_unpick);
        ((TextView) itemView.findViewById(ResourceIds.tvPickNo)).setText(bean.pick_no);
        ((TextView) itemView.findViewById(ResourceIds.tvCartNo)).setText(itemView.getContext().getString(R.string.binding_batch_f_sorting_car_colon) + bean.cart_no);
        ((TextView) itemView.findViewById(ResourceIds.tvBindTime)).setText(itemView.getContext().getString(R.string.select_sorting_task_f_get_date_time_colon) + (bean.bind_time == null ? "" : bean.bind_time));

        RepeatClickUtils.INSTANCE.setOnRepeatClickAction(itemView, new TaskItemClick(bean, this, position, holder));
    }
}
