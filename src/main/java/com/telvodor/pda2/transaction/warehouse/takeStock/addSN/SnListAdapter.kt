/*
 * Shows a list of serial-number records in a RecyclerView, one built-in single-text row per
 * record, displaying its sn or an empty string when sn is null. setItems swaps in a whole new list
 * and redraws every row. A long press on a row passes that row's position to the callback
 * registered through setOnItemClick.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.addSN

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvodor.pda2.library.bean.PdSnInfo

class SnListAdapter : RecyclerView.Adapter<SnListAdapter.SnViewHolder>() {


    private var snList: List<PdSnInfo>? = null
    private var onItemClick: ((Int) -> Unit)?= null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SnViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return SnViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: SnViewHolder,
        position: Int
    ) {
        snList?.let {
            val sn = it[position]
            // android.R.layout.simple_list_item_1 has a TextView as its root, so the cast holds
            // for every row this adapter creates.
            val item = holder.itemView as TextView
            item.text = sn.sn?:""
        }
        holder.itemView.setOnLongClickListener {
            // adapterPosition is read at press time rather than taken from the bound position, so
            // it stays current after items shift. It is RecyclerView.NO_POSITION (-1) while the
            // row is being removed.
            onItemClick?.invoke(holder.adapterPosition)
            true
        }
    }

    fun setItems(items: List<PdSnInfo>?) {
        this.snList = items
        notifyDataSetChanged()
    }

    fun setOnItemClick(function: (Int) -> Unit) {
        this.onItemClick = function
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so nothing is bound before setItems is called.
        return snList?.size?:0
    }

    class SnViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)
}
