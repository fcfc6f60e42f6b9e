/*
 * Shows SmartRefundGoods rows in a RecyclerView. The caller supplies the list with setGoods and
 * sets the mode, editable flag and callbacks. Each row's background comes from comparing check_num
 * with actual_num, and the selection highlight shows only when neither the matched nor the over
 * colour applies. Tapping the count area selects the row and passes the goods and its count label
 * to SmartRefundListener, while row taps and long presses pass only the position. setMode and
 * setEditable do not refresh the list, so they take effect at the next bind.
 */
package com.telvodor.pda2.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.util.RepeatClickUtils
import app.util.text.StringUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.ResourceIds
import com.telvodor.pda2.ext.setViewVisibility
import com.telvodor.pda2.library.bean.SmartRefundGoods

class SmartRefundGoodsAdapter : RecyclerView.Adapter<SmartRefundGoodsAdapter.SmartRefundGoodsViewHolder>() {

    /**
     * Null until setGoods is called, and getItemCount returns 0 while it is null. The list is held
     * by reference, so changes made to it from outside appear only after a notify.
     */
    private var goodsList: ArrayList<SmartRefundGoods>? = null
    /**
     * -1 means that no row is selected.
     */
    private var selectedPosition: Int = -1
    private var onItemClick: ((position: Int) -> Unit)? = null
    private var onItemLongClick: ((position: Int) -> Unit)? = null
    private var editable = false
    private var editNumListener: SmartRefundListener? = null
    // 1: return quantity, 2: actual shipped quantity, anything else: unmatched order
    private var mode = 1

    /**
     * Throws if setGoods was never called, because the null result cannot be cast, and also throws
     * if the position is out of range.
     */
    fun getGoods(position: Int): SmartRefundGoods {
        return goodsList?.get(position) as SmartRefundGoods
    }

    class SmartRefundGoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun onBindViewHolder(holder: SmartRefundGoodsViewHolder, position: Int) {
        val itemView = holder.itemView
        goodsList?.let {
            val goods = it[position]
            val image = itemView.findViewById(ResourceIds.iv_image) as ImageView
            // The image is shown and loaded only in editable mode.
            image.setViewVisibility(editable)
            if (editable) {
                ImageLoader.getInstance().loadImage(itemView.context, goods.img_url, itemView.findViewById(ResourceIds.iv_image) as ImageView?)
            }
            (itemView.findViewById(ResourceIds.tv_trade_no) as TextView).text =
                goods.trade_no ?: ""
            (itemView.findViewById(ResourceIds.tv_goods_name) as TextView).text =
                goods.goods_name.toString() + (if (StringUtils.isNullOrBlank(goods.spec_no)) "" else "[${goods.spec_no}]")

            val snMark = itemView.findViewById(ResourceIds.tv_sn_mark) as TextView
            // A null sn_list counts as empty.
            snMark.setViewVisibility(goods.sn_list?.isNotEmpty() ?: false)
            (itemView.findViewById(ResourceIds.tv_goods_spec) as TextView).text =
                goods.spec_name.toString() + if (StringUtils.isNullOrBlank(goods.spec_code)) "" else "[${goods.spec_code}]"
            (itemView.findViewById(ResourceIds.tv_barcode) as TextView).text = goods.barcode

            // The same label is passed to the listener, so the receiver knows which quantity the
            // row is checking against.
            val countLabel = when (mode) {
                1 -> "退货数量：${StringUtils.formatQuantity(goods.actual_num)}"
                2 -> "实发数量：${StringUtils.formatQuantity(goods.actual_num)}"
                else -> "未匹配订单"
            }

            itemView.findViewById<TextView>(ResourceIds.sales_count_text).text = countLabel

            // Does nothing if no listener is set. Otherwise it first selects the row, which
            // redraws every row, and then notifies the listener.
            RepeatClickUtils.setOnRepeatClickAction(itemView.findViewById(ResourceIds.ll_check_num) as LinearLayout) {
                editNumListener?.let { listener ->
                    setSelectedPosition(position)
                    listener.onSmartRefundSelected(position, goods, countLabel)
                }
            }

            (itemView.findViewById(ResourceIds.examine_count_text) as TextView).text = StringUtils.formatQuantity(goods.check_num)

            // Priority order: an equal compare result gives the matched colour unless mode is 0,
            // and a positive result gives the over colour in any mode. Otherwise the row gets the
            // selection colour if it is selected, and white if it is not.
            if (mode != 0 && SmartRefundGoods.compare(goods.check_num, goods.actual_num) == 0) {
                itemView.setBackgroundColor(Color.parseColor("#99CC66"))
            } else if (SmartRefundGoods.compare(goods.check_num, goods.actual_num) > 0) {
                itemView.setBackgroundColor(Color.parseColor("#FF6666"))
            } else {
                if (selectedPosition == position) {
                    itemView.setBackgroundColor(Color.parseColor("#99CCFF")) //设置选中项背景颜色
                } else {
                    itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                }
            }

            RepeatClickUtils.setOnRepeatClickAction(itemView) {
                onItemClick?.invoke(position)
            }
            itemView.setOnLongClickListener {
                onItemLongClick?.invoke(position)
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRefundGoodsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_smart_refund_goods_list, parent, false)
        return SmartRefundGoodsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return goodsList?.size ?: 0
    }

    fun onItemRemoved(position: Int) {

    }

    /**
     * Redraws all rows, so the previously selected row loses its highlight.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setGoods(goods: ArrayList<SmartRefundGoods>) {
        goodsList = goods
        notifyDataSetChanged()
    }

    fun setEditNumListener(listener: SmartRefundListener): SmartRefundGoodsAdapter {
        editNumListener = listener
        return this
    }

    fun setOnItemClick(itemClickListener: (position: Int) -> Unit) {
        onItemClick = itemClickListener
    }

    fun setOnItemLongClick(itemClickListener: (position: Int) -> Unit) {
        onItemLongClick = itemClickListener
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * Returns this so the call can be chained with setEditNumListener.
     */
    fun setEditable(isEditable: Boolean):SmartRefundGoodsAdapter {
        editable = isEditable
        return this
    }
}
