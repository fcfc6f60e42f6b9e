/*
 * Shows goods being moved off shelves, one row per Goods, each with an editable move count.
 * updateGoodsList replaces the adapter's own copy of the list and redraws every row.
 * onBindViewHolder fills a row and attaches a text watcher to its count field; the watcher caps
 * the count at stock and reports accepted values through countChangerListener. A long press
 * reports the row index through deleteGoodsListener. Both listeners are set by the caller, and
 * while they are null their events are dropped.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.downShelfMovePosition

import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.ToastUtils
import app.util.text.SimpleTextWatcher
import com.telvodor.pda2.R
import com.telvodor.pda2.ext.compareDecimal
import com.telvodor.pda2.ext.setViewVisibility
import com.telvodor.pda2.ext.toDoubleOrZero
import com.telvodor.pda2.library.bean.Goods
import app.prefs.SettingsManager
import kotlinx.android.synthetic.main.item_down_shelf_move_position.view.*

class ShelfMoveAdapter : RecyclerView.Adapter<ShelfMoveAdapter.ItemViewHolder>() {
    // Read on every bind, so a change shows only on rows bound after it, for example after
    // updateGoodsList.
    var showBatchInfo: Boolean = false
    private val goodsList = ArrayList<Goods>()
    // Gets the row index and the count text; an empty field arrives as "0".
    var countChangerListener: ((goodsPos: Int, num: String) -> Unit)? = null
    var deleteGoodsListener: ((position: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return goodsList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, pos: Int) {
        val goods = goodsList[pos]
        holder.itemView.apply {
            tvGoodsInfo.text = context.getString(
                R.string.goods_f_tag_goods_message_colon_with_value,
                goods.getGoodsInfo(goodsInfoKey)
            )
            tvPosition.text = goods.position_no
            // Batch and validity text are written only when shown, so a hidden group keeps its
            // earlier text.
            if (showBatchInfo) {
                tvBatch.text = if (goods.batch_no.isNullOrEmpty()) "无" else goods.batch_no
                tvValidity.text = if (goods.expire_date.isNullOrEmpty()) "无" else goods.expire_date
            }
            gpBatchValidity.setViewVisibility(showBatchInfo)

            // 快递直发，闪电退货信息展示
            if (goods.return_area_position == "1") {
                llReturnOrder.setViewVisibility(true)
                tvStockNum.text = "${goods.stock_num.toDoubleOrZero()}"
                tvReturnNum.text = "${goods.directly_order_num}个"
            } else {
                llReturnOrder.setViewVisibility(false)
            }

            // The tag holds the watcher added when this recycled view was last bound. Removing it
            // first keeps one watcher per field, so edits don't also reach the goods of an earlier
            // row.
            val oldTextWatcher = etCount.tag

            if (oldTextWatcher != null) {
                etCount.removeTextChangedListener(oldTextWatcher as SimpleTextWatcher)
            }

            val watcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    val num = if (s.toString().isEmpty()) "0" else s.toString()

                    //商品的数量不能大于库存量
                    if (num.compareDecimal(goods.stock_num) == 1) {
                        etCount.setText(goods.stock_num)
                        ToastUtils.getInstance().showAndLog(
                            context.getString(R.string.goods_move_position_no_than_stock_num)
                        )
                    } else {
                        countChangerListener?.invoke(pos, num)
                    }
                }
            }

            etCount.addTextChangedListener(watcher)

            // Kept so the next bind of this view can detach it.
            etCount.tag = watcher

            // Set after the watcher is attached, so binding itself reports the starting count to
            // countChangerListener; an empty stockin_num shows "0".
            etCount.setText(if (goods.stockin_num.isNullOrEmpty()) "0" else goods.stockin_num.toDoubleOrZero().toString())

            // Returning true consumes the long press.
            setOnLongClickListener {
                deleteGoodsListener?.invoke(pos)
                return@setOnLongClickListener true
            }
        }
    }

    // Read from settings once per adapter, with 2 as the fallback, and passed to getGoodsInfo for
    // every row.
    private val goodsInfoKey by lazy { SettingsManager.getStore().getObjectOr("goods_info_key", 2) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_down_shelf_move_position, parent, false)
        return ItemViewHolder(view)
    }

    // Copies the items into the adapter's own list, so later changes to the passed list aren't
    // seen until this is called again.
    fun updateGoodsList(goodsList: ArrayList<Goods>) {
        this.goodsList.clear()
        this.goodsList.addAll(goodsList)
        notifyDataSetChanged()
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
