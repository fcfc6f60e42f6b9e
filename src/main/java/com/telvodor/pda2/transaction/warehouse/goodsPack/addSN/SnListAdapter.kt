/*
 * Shows each SnInfo's sn as a one-line text row and passes long presses to one optional listener
 * set by setLongClickListener.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack.addSN

import android.widget.TextView
import com.telvodor.pda2.ext.SingleTypeAdapter
import com.telvodor.pda2.library.bean.SnInfo

class SnListAdapter : SingleTypeAdapter<SnInfo>() {
    private var longClickListener: ((position: Int) -> Unit)? = null

    override fun getLayoutId() = android.R.layout.simple_list_item_1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items?.let {
            (holder.itemView as TextView).text = it[position].sn
        }
        holder.itemView.setOnLongClickListener {
            // The position is read when the press happens, not when the row was bound, so it
            // follows later moves.
            longClickListener?.invoke(holder.adapterPosition)
            true
        }
    }

    fun setLongClickListener(listener: (position: Int) -> Unit) {
        longClickListener = listener
    }
}
