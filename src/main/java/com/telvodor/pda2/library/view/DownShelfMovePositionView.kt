/*
 * Declares what a down-shelf position-move screen must offer its presenter: refreshing the goods
 * list, showing the warehouse and scan mode, picking a position and goods, and toggling the
 * batch/validity display.
 */
package com.telvodor.pda2.library.view

import com.telvodor.pda2.arch.mvp.current.IView
import com.telvodor.pda2.library.bean.Goods
import com.telvodor.pda2.library.bean.Warehouse

interface DownShelfMovePositionView : IView {

    fun refreshList(data: ArrayList<Goods>)

    fun setWarehouse(warehouse: Warehouse?)

    fun setScanNotice(isHandInput: Boolean)

    /**
     * The chosen index comes back through getSelectedIndex, not as a return value.
     */
    fun popPositionSelectDialog(strings: List<String>, getSelectedIndex: (Int) -> Unit)

    fun showSelectGoodsDialog(goodsList: List<Goods>, canHandInput: Boolean = true)

    fun setBatchValidityShow(isShow: Boolean)

}
