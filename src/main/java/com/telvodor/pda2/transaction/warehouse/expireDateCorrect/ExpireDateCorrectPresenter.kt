/*
 * Drives a screen that corrects the production date, expiry date and quantity of one stock record.
 * initWithData must run first. It takes the record from the arguments bundle, pushes a multi-line
 * summary and trimmed date fields to the view, and keeps the record in mStock. confirmCorrect then
 * sends the record's original identifying fields with the edited values to the repository and runs
 * the caller's callback on success. getAllotNum reports the record's available quantity.
 */
package com.telvodor.pda2.transaction.warehouse.expireDateCorrect

import android.os.Bundle
import com.telvodor.pda2.R
import com.telvodor.pda2.arch.mvp.current.BasePresenter2
import com.telvodor.pda2.ext.subtractString
import com.telvodor.pda2.library.bean.DetailStock
import com.telvodor.pda2.library.bean.Goods
import com.telvodor.pda2.library.bean.Response
import com.telvodor.pda2.library.view.ExpireDateCorrectView

class ExpireDateCorrectPresenter(view: ExpireDateCorrectView) :
    BasePresenter2<ExpireDateCorrectView>(view) {
    
    /**
     * Null until initWithData receives a bundle; while it is null, confirmCorrect does nothing and
     * getAllotNum returns an empty string.
     */
    private var mStock: DetailStock? = null
    
    fun confirmCorrect(
        newProductDate: String,
        newExpireDate: String,
        newNum: String,
        function: () -> Unit,
    ) {
        if (mStock == null) return
        mView.showLoadingView(true)
        // The record's current warehouse, position, spec, expiry date and batch identify which
        // stock row to change; the new values follow in the order quantity, expiry date,
        // production date, which differs from this method's parameter order.
        mRepository.correctStockExpire(
            mStock?.warehouse_id,
            mStock?.position_id,
            mStock?.spec_id,
            mStock?.expire_date,
            mStock?.batch_id,
            newNum,
            newExpireDate,
            newProductDate,
            object : PresenterCallback<Response>() {
                // Only this success path hides the loading view and runs function, so the caller's
                // follow-up happens after a successful response.
                override fun handleSuccess(response: Response) {
                    mView.showLoadingView(false)
                    function.invoke()
                }
            }
        )
    }
    
    
    /**
     * Available quantity is stock_num minus reserve_num, worked out on the string values by
     * subtractString.
     */
    fun getAllotNum(): String {
        return mStock?.run {
            subtractString(stock_num, reserve_num)
        } ?: ""
    }
    
    override fun initWithData(dataBundle: Bundle?) {
        super.initWithData(dataBundle)
        if (dataBundle != null) {
            // The record is read under the key mSkuIndex, and every field below comes from it.
            mStock = dataBundle.getParcelable("mSkuIndex")
            // Builds one label and value per line; a missing production date is shown as the
            // all-zero placeholder text, and the last line shows the available quantity from
            // Goods.subtract.
            val sb: StringBuilder = StringBuilder()
                .append(getString(R.string.goods_f_tag_spec_no_colon))
                .append(mStock!!.spec_no)
                .append("\n")
                .append(getString(R.string.goods_f_tag_goods_name_colon))
                .append(mStock!!.goods_name)
                .append("\n")
                .append(getString(R.string.goods_f_tag_spec_name_colon))
                .append(mStock!!.spec_name)
                .append("\n")
                .append(getString(R.string.position_f_tag_position_message_colon))
                .append(
                    mStock!!.position_no
                ).append("\n")
                .append(getString(R.string.goods_f_tag_production_data_colon))
                .append(
                    mStock!!.production_date ?: "0000-00-00 00:00:00"
                ).append("\n")
                .append(getString(R.string.goods_f_tag_expire_date_colon))
                .append(
                    mStock!!.expire_date
                ).append("\n")
                .append(getString(R.string.goods_f_tag_batch_no_colon))
                .append(
                    mStock!!.batch_no
                )
                .append("\n")
                .append(getString(R.string.stock_query_f_now_stock_num))
                .append(
                    mStock!!.stock_num
                )
                .append("\n")
                .append(getString(R.string.stock_query_f_available_stack))
                .append(
                    Goods.subtract(
                        mStock!!.stock_num,
                        mStock!!.reserve_num
                    )
                )
            mView.setSoureGoodsInfo(sb.toString())
            if (mStock != null) {
                var productDate: String
                var expireDate: String = ""
                // longer values carry a time part; keep only the date
                try {
                    // A value shaped like yyyy-MM-dd HH:mm:ss has 19 characters, so its first 10
                    // characters keep just the date; a value of 11 characters or fewer passes
                    // through whole.
                    if (mStock!!.production_date.length > 11) {
                        productDate = mStock!!.production_date.substring(0, 10)
                    } else {
                        productDate = mStock!!.production_date ?: ""
                    }
                } catch (ex: Exception) {
                    // Any exception while reading the production date leaves the field empty.
                    productDate = ""
                }
                // The expiry date is trimmed the same way; on an exception expireDate keeps its
                // initial empty string.
                try {
                    if (mStock!!.expire_date.length > 11) {
                        expireDate = mStock!!.expire_date.substring(0, 10)
                    } else {
                        expireDate = mStock!!.expire_date ?: ""
                    }
                } catch (ex: Exception) {
                    
                }
                // Both trimmed dates go to the view as the starting values for the correction.
                mView.setProductAndExpireDate(productDate, expireDate)
            }
        }
    }
}
