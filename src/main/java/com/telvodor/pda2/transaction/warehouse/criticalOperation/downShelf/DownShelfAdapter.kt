/*
 * Shows task goods lines for the down-shelf screen, each with its expiry, source position, stock
 * to take down and an editable count. Each row normalizes count edits in its own text watcher and
 * reports them as (position, text) through countChangeListener. A long press reports the position
 * through deleteGoodsListener. The adapter keeps its own copy of the list, replaced whole by
 * setGoodsList, so edits reach the presenter's data only through the listeners.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.downShelf

import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.ui.ToastUtils
import app.util.text.SimpleTextWatcher
import com.telvodor.pda2.R
import com.telvodor.pda2.ext.compareDecimal
import com.telvodor.pda2.ext.setViewVisibility
import com.telvodor.pda2.library.bean.Goods

class DownShelfAdapter :
    RecyclerView.Adapter<DownShelfAdapter.DownShelfViewHolder>() {

    /**
     * Read only during bind, so a change shows only after the rows are bound again.
     */
    private var downShelfNumVisible = false

    private val goodsList = mutableListOf<Goods>()
    private var countChangeListener: ((Int, String) -> Unit)? = null
    private var deleteGoodsListener: ((Int) -> Unit)? = null

    /**
     * Read from settings once, on the first bind, and kept for the life of this adapter.
     */
    private val goodsInfoKey by lazy(GoodsInfoKeyProvider)

    override fun onBindViewHolder(holder: DownShelfViewHolder, position: Int) {
        val itemView = holder.itemView
        val goods = goodsList[position]
        itemView.findViewById<Group>(R.id.gpDownShelfNum)!!
            .setViewVisibility(downShelfNumVisible)
        itemView.findViewById<TextView>(R.id.tvGoodsInfo)!!.text = itemView.context.getString(
            R.string.goods_f_tag_goods_message_colon_with_value,
            goods.getGoodsInfo(goodsInfoKey)
        )
        itemView.findViewById<TextView>(R.id.tvExpireDate)!!.text = formatString(itemView.context, R.string.critical_operation_expire_date, goods.expire_date ?:"")
        itemView.findViewById<TextView>(R.id.tvPosition)!!.text = formatString(itemView.context, R.string.critical_operation_position_f_take_down, goods.from_position_no ?: "")
        itemView.findViewById<TextView>(R.id.tvNeedDownShelfNum)!!.text = goods.stock_num
        itemView.findViewById<EditText>(R.id.etNum)!!.run {
            // Drop the watcher left on a recycled view
            this.tag?.let {
                this.removeTextChangedListener(it as SimpleTextWatcher)
            }
            // The watcher closes over this bind's goods and position, so it is replaced on every
            // bind.
            val watcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    // Empty input is reported as "0".
                    val cInputStr = if (s.toString().isNotEmpty()) s.toString() else "0"
                    // Input above stock_num is reset to stock_num; that setText runs this watcher
                    // again with the new text.
                    if(cInputStr.compareDecimal(goods.stock_num) == 1) {
                        itemView.findViewById<EditText>(R.id.etNum)!!.setText(goods.stock_num)
                        ToastUtils.getInstance().showAndLog(itemView.context.getString(R.string.goods_move_position_no_than_stock_num))
                    } else if (cInputStr.length > 1 && cInputStr.startsWith("0") && !cInputStr.startsWith("0.")) {
                        val result = cInputStr.substring(1)
                        itemView.findViewById<EditText>(R.id.etNum)!!.setText(result)
                        itemView.findViewById<EditText>(R.id.etNum)!!.setSelection(result.length)
                        countChangeListener?.invoke(position, result)
                    } else {
                        countChangeListener?.invoke(position, cInputStr)
                    }
                }
            }
            // Added before setText, so binding itself fires the watcher and reports the stored
            // count, or "0" when it is empty.
            this.addTextChangedListener(watcher)
            // Kept in the tag so the next bind of this view can remove it.
            tag = watcher
            setText(goods.stockin_num.let { if (it.isNullOrEmpty()) "0" else it })
        }
        itemView.setOnLongClickListener {
            deleteGoodsListener?.invoke(position)
            true
        }
    }

    private fun formatString(context: Context, @StringRes resId: Int, string: String): String {
        return context.getString(resId, string)
    }

    override fun getItemCount(): Int {
        return goodsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownShelfViewHolder {
        return DownShelfViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_ctitical_operation_down_shelf,
                parent,
                false
            )
        )
    }

    /**
     * Copies the given items; null clears the list, and the whole list is redrawn.
     */
    fun setGoodsList(list: List<Goods>?) {
        goodsList.clear()
        list?.run {
            goodsList.addAll(this)
        }
        notifyDataSetChanged()
    }

    fun setCountChangeListener(countChange: (position: Int, text: String) -> Unit) {
        countChangeListener = countChange
    }

    fun setDownShelfNumVisible(downShelfNumVisible: Boolean) {
        this.downShelfNumVisible = downShelfNumVisible
    }

    fun setDeleteGoodsListener(deleteListener: (position: Int) -> Unit) {
        deleteGoodsListener = deleteListener
    }

    class DownShelfViewHolder(view: View): RecyclerView.ViewHolder(view) {
    }
}
