/*
 * Connects the 23 view fields of GoodsCountItemFragment to views in the inflated form layout by
 * resource id, and unbind nulls every one of them again.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class GoodsCountItemFragment_ViewBinding implements Unbinder {
    private GoodsCountItemFragment target;

    /**
     * Each lookup throws, naming the field, if the id is missing or the view has a different type.
     * A layout edit that drops or retypes a view therefore fails as soon as the form is bound.
     */
    public GoodsCountItemFragment_ViewBinding(GoodsCountItemFragment target, View source) {
        this.target = target;

        target.mSkuCode = Utils.findRequiredViewAsType(source, R.id.base_sku_code, "field 'mSkuCode'", TextView.class);
        target.mPosition = Utils.findRequiredViewAsType(source, R.id.base_position, "field 'mPosition'", TextView.class);
        target.stockLabel = Utils.findRequiredViewAsType(source, R.id.stock_label, "field 'stockLabel'", TextView.class);
        target.mStock = Utils.findRequiredViewAsType(source, R.id.base_stock_num, "field 'mStock'", TextView.class);
        target.etPosition = Utils.findRequiredViewAsType(source, R.id.stock_in_position_edit, "field 'etPosition'", EditText.class);
        target.etNumber = Utils.findRequiredViewAsType(source, R.id.stock_in_num_edit, "field 'etNumber'", EditText.class);
        target.priceLabel = Utils.findRequiredViewAsType(source, R.id.price_lable, "field 'priceLabel'", TextView.class);
        target.etPrice = Utils.findRequiredViewAsType(source, R.id.stock_in_price, "field 'etPrice'", EditText.class);
        target.srcPriceLabel = Utils.findRequiredViewAsType(source, R.id.src_price_lable, "field 'srcPriceLabel'", TextView.class);
        target.etSrcPrice = Utils.findRequiredViewAsType(source, R.id.src_price, "field 'etSrcPrice'", EditText.class);
        target.etRemarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'etRemarks'", EditText.class);
        target.btSearch = Utils.findRequiredViewAsType(source, R.id.query_position_btn, "field 'btSearch'", Button.class);
        // The batch row is bound as a whole LinearLayout so initialValue can hide the row along
        // with its individual batch views.
        target.mBatchLine = Utils.findRequiredViewAsType(source, R.id.batch_line, "field 'mBatchLine'", LinearLayout.class);
        target.tvBatchLabel = Utils.findRequiredViewAsType(source, R.id.batch_label, "field 'tvBatchLabel'", TextView.class);
        target.etBatchNo = Utils.findRequiredViewAsType(source, R.id.batch_no, "field 'etBatchNo'", EditText.class);
        target.batchSearch = Utils.findRequiredViewAsType(source, R.id.batch_search, "field 'batchSearch'", Button.class);
        target.dateLabel = Utils.findRequiredViewAsType(source, R.id.date_label, "field 'dateLabel'", TextView.class);
        // Both date fields are bound as TextView rather than EditText; the fragment fills them
        // from click results, not typing.
        target.productDate = Utils.findRequiredViewAsType(source, R.id.product_date, "field 'productDate'", TextView.class);
        target.eDateLabel = Utils.findRequiredViewAsType(source, R.id.edate_label, "field 'eDateLabel'", TextView.class);
        target.expireDate = Utils.findRequiredViewAsType(source, R.id.expire_date, "field 'expireDate'", TextView.class);
        target.lable2 = Utils.findRequiredViewAsType(source, R.id.date_label2, "field 'lable2'", TextView.class);
        // Valid days is an EditText, unlike the two date fields above it.
        target.mValidDays = Utils.findRequiredViewAsType(source, R.id.valid_days, "field 'mValidDays'", EditText.class);
        // This label is the one whose text initViews replaces when the "pp" extra is true.
        target.mPositionLabel = Utils.findRequiredViewAsType(source, R.id.pos_label, "field 'mPositionLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        GoodsCountItemFragment target = this.target;
        // Calling unbind twice throws instead of silently returning.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference to the fragment is dropped first; the local copy is then used to clear
        // each field.
        this.target = null;

        // Every field bound in the constructor is nulled here; a view added to the constructor
        // also needs a matching line in this list.
        target.mSkuCode = null;
        target.mPosition = null;
        target.stockLabel = null;
        target.mStock = null;
        target.etPosition = null;
        target.etNumber = null;
        target.priceLabel = null;
        target.etPrice = null;
        target.srcPriceLabel = null;
        target.etSrcPrice = null;
        target.etRemarks = null;
        target.btSearch = null;
        target.mBatchLine = null;
        target.tvBatchLabel = null;
        target.etBatchNo = null;
        target.batchSearch = null;
        target.dateLabel = null;
        target.productDate = null;
        target.eDateLabel = null;
        target.expireDate = null;
        target.lable2 = null;
        target.mValidDays = null;
        target.mPositionLabel = null;
    }
}
