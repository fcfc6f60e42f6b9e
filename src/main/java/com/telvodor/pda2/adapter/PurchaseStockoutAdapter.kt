/*
 * Binds each Goods item from the base adapter's itemsInternal list into a row that shows its codes
 * and names, a provider spinner, an optional remark and an editable quantity field. The adapter
 * never writes edits back into Goods. Typed quantities go to StockoutListener.onNumTextChanged
 * with one leading zero removed, and spinner picks that differ from cur_box_no go to onNumChanged.
 * The listener and the long-press callback are read only when an event fires, so they can be set
 * before or after rows are bound.
 */
package com.telvodor.pda2.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.log.FileLogger
import app.ui.ToastUtils
import app.util.text.SimpleTextWatcher
import app.util.text.StringUtils
import com.telvodor.pda2.R
import com.telvodor.pda2.ResourceIds
import com.telvodor.pda2.ext.SingleTypeAdapter
import com.telvodor.pda2.library.bean.Goods

class PurchaseStockoutAdapter(val context: Context) : SingleTypeAdapter<Goods>() {

    /**
     * Gets quantity and spinner edits. While it is null, edits change only what the row shows.
     */
    private var listener: StockoutListener? = null

    override fun getLayoutId(): Int = R.layout.item_purchase_stockout

    private var onItemClick: ((position: Int) -> Unit)? = null

    override fun onBindViewHolder(holder: SingleTypeAdapter.ViewHolder, position: Int) {
        val itemView = holder.itemView
        itemsInternal?.let {
            val goods = it[position]
            FileLogger.logInfo("setView: $position")
            itemView.setBackgroundColor(ContextCompat.getColor(context, if (goods.checked) R.color.colorPrimaryDark else R.color.white))    //设置选中项背景颜色
            // The position is captured when the row is bound, so a long press reports the row's
            // position at its last bind.
            itemView.setOnLongClickListener {
                onItemClick?.invoke(position)
                true
            }
            (itemView.findViewById(ResourceIds.base_sku_code) as TextView).text = goods.spec_no
            (itemView.findViewById(ResourceIds.base_goods_no) as TextView).text = goods.goods_name
            (itemView.findViewById(ResourceIds.base_spec_code) as TextView).text = goods.spec_name
            val spinner = (itemView.findViewById(ResourceIds.base_position) as Spinner)
            spinner.adapter = ArrayAdapter(itemView.context, android.R.layout.simple_spinner_dropdown_item, goods.provider_list)
            // cur_box_no is used as an index into provider_list.
            spinner.setSelection(goods.cur_box_no)
            val remarksView = itemView.findViewById(ResourceIds.remarks) as TextView
            remarksView.text = goods.remark
            val remarksTitle = itemView.findViewById(ResourceIds.remarks_label) as TextView
            // The remark and its label are hidden together when the remark is null or empty, so no
            // empty label is left on screen.
            val visibility = if (StringUtils.isNullOrEmpty(goods.remark)) View.GONE else View.VISIBLE
            remarksView.visibility = visibility
            remarksTitle.visibility = visibility
            (itemView.findViewById(ResourceIds.goods_num) as EditText).let {
                // A recycled row still holds the watcher from its previous bind in its tag.
                // Removing that watcher before the setText below stops the old item's watcher from
                // firing for the new item's text, and stops watchers from piling up on one field.
                if (it.getTag() != null) {
                    it.removeTextChangedListener(it.getTag() as TextWatcher)
                }
                val textWatcher = object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable) {
                        val itemEditText = itemView.findViewById(ResourceIds.goods_num) as EditText
                        FileLogger.logInfo("on text changed:$position value:" + itemEditText.text)
                        var value = if (s.toString().isEmpty()) "0" else s.toString()
                        // For example, typing 5 after 0 gives "05", which becomes "5" and is
                        // written back with the cursor at the end. That setText runs this watcher
                        // again, and the else branch reports "5" before the call below reports it
                        // once more.
                        if (value.length > 1 && value.startsWith("0")) {
                            value = value.substring(1)
                            itemView.findViewById<EditText>(ResourceIds.goods_num).setText(value)
                            itemView.findViewById<EditText>(ResourceIds.goods_num).setSelection(value.length)

                            listener?.onNumTextChanged(position, value)
                        } else {
                            // An emptied field counts as "0", so the hint shows 0 while the text
                            // stays blank.
                            if ("0" == value) {
                                itemView.findViewById<EditText>(ResourceIds.goods_num).hint = value
                            }
                            listener?.onNumTextChanged(position, value)
                        }
                    }
                }
                it.setTag(textWatcher)
                FileLogger.logInfo("set text:" + goods.num)
                // The text is set before the watcher is added, so binding does not report
                // goods.num as a user edit.
                it.setText(goods.num)
                it.addTextChangedListener(textWatcher)
                // Items with a unique_code must be counted by scanning, so their field is made
                // non-focusable and the scan-again message is shown.
                it.setOnClickListener {
                    if (!StringUtils.isNullOrEmpty(goods.unique_code)){
                        itemView.findViewById<EditText>(ResourceIds.goods_num).isFocusable = false
                        ToastUtils.getInstance().showToast(context, context.getString(R.string.return_purchase_stockout_f_scan_again))
                    }else{
                        itemView.findViewById<EditText>(ResourceIds.goods_num).isFocusable = true
                    }
                }

                // The same check runs when the field gains focus, because focus can arrive without
                // a click.
                it.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus){
                        if (!StringUtils.isNullOrEmpty(goods.unique_code)){
                            itemView.findViewById<EditText>(ResourceIds.goods_num).isFocusable = false
                            ToastUtils.getInstance().showToast(context, context.getString(R.string.return_purchase_stockout_f_scan_again))
                        }else{
                            itemView.findViewById<EditText>(ResourceIds.goods_num).isFocusable = true
                        }
                    }
                }
            }

            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, selectedPosition: Int, id: Long) {
                    // A spinner reports its current selection when it is laid out, including the
                    // one set from cur_box_no. Comparing against cur_box_no keeps that report from
                    // reaching the listener.
                    if (listener != null && goods.cur_box_no != selectedPosition) {
                        listener?.onNumChanged(position, selectedPosition)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

            // INVISIBLE keeps the mark's space, so rows with and without a unique_code keep the
            // same layout.
            val stallMark = itemView.findViewById<TextView>(ResourceIds.tv_stall_mark)
            if (!StringUtils.isNullOrEmpty(goods.unique_code)){
                stallMark.visibility = View.VISIBLE
            }else{
                stallMark.visibility = View.INVISIBLE
            }
        }
    }

    fun setOnItemClick(itemClickListener: (position: Int) -> Unit) {
        onItemClick = itemClickListener
    }

    fun setListener(listener: StockoutListener) {
        this.listener = listener
    }

    interface StockoutListener {
        /**
         * num is the index of the selected spinner entry in provider_list.
         */
        fun onNumChanged(position: Int, num: Int)
        fun onNumTextChanged(position: Int, text: String)
    }
}
