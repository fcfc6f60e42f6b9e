/*
 * Connects the views of the other stock-in item edit layout to fields of
 * OtherStockinItemEditFragment and later releases them. The constructor looks up each view by id
 * in the source view and assigns it, with its expected type, to a fragment field. unbind sets
 * every one of those fields back to null. Binding runs once for a created view and unbind once
 * when that view goes, in that order.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

/**
 * Holds the fragment only between binding and unbind; that held reference is what marks the
 * binding as live.
 */
public class OtherStockinItemEditFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private OtherStockinItemEditFragment target;

    public OtherStockinItemEditFragment_ViewBinding(OtherStockinItemEditFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the layout or the view has another type. A layout change that drops or retypes one of
        // these ids therefore stops binding at once.
        target.mSkuCode = Utils.findRequiredViewAsType(source, R.id.sku_code, "field 'mSkuCode'", TextView.class);
        // Field names and ids differ in places: mPosition is the location view, etPosition is the
        // sku_position_text field and etNumber is the sku_stock_text field. A layout rename must
        // follow the id, not the field name.
        target.mPosition = Utils.findRequiredViewAsType(source, R.id.location, "field 'mPosition'", TextView.class);
        target.mStock = Utils.findRequiredViewAsType(source, R.id.stock, "field 'mStock'", TextView.class);
        target.priceLabel = Utils.findRequiredViewAsType(source, R.id.price_label, "field 'priceLabel'", TextView.class);
        target.etPrice = Utils.findRequiredViewAsType(source, R.id.edt_price, "field 'etPrice'", EditText.class);
        target.btSearch = Utils.findRequiredViewAsType(source, R.id.bt_position_search, "field 'btSearch'", Button.class);
        target.etPosition = Utils.findRequiredViewAsType(source, R.id.sku_position_text, "field 'etPosition'", EditText.class);
        target.srcPriceLabel = Utils.findRequiredViewAsType(source, R.id.last_price, "field 'srcPriceLabel'", TextView.class);
        target.etSrcPrice = Utils.findRequiredViewAsType(source, R.id.et_src_price, "field 'etSrcPrice'", EditText.class);
        target.mPositionLabel = Utils.findRequiredViewAsType(source, R.id.location_label, "field 'mPositionLabel'", TextView.class);
        target.stockLabel = Utils.findRequiredViewAsType(source, R.id.stock_label, "field 'stockLabel'", TextView.class);
        target.etNumber = Utils.findRequiredViewAsType(source, R.id.sku_stock_text, "field 'etNumber'", EditText.class);
        target.lable2 = Utils.findRequiredViewAsType(source, R.id.label2, "field 'lable2'", TextView.class);
        target.etRemarks = Utils.findRequiredViewAsType(source, R.id.sku_remark, "field 'etRemarks'", EditText.class);
        // The batch row is bound as a LinearLayout, so it must stay that type in the layout.
        target.mBatchLine = Utils.findRequiredViewAsType(source, R.id.batchnolin, "field 'mBatchLine'", LinearLayout.class);
        target.productDate = Utils.findRequiredViewAsType(source, R.id.date_select, "field 'productDate'", TextView.class);
        target.expireDate = Utils.findRequiredViewAsType(source, R.id.time_type_dialog_select, "field 'expireDate'", TextView.class);
        target.mValidDays = Utils.findRequiredViewAsType(source, R.id.ydays, "field 'mValidDays'", EditText.class);
        target.dateLabel = Utils.findRequiredViewAsType(source, R.id.date_label_select, "field 'dateLabel'", TextView.class);
        target.eDateLabel = Utils.findRequiredViewAsType(source, R.id.time_type_dialog_label, "field 'eDateLabel'", TextView.class);
        target.etBatchNo = Utils.findRequiredViewAsType(source, R.id.sku_bathcno_text, "field 'etBatchNo'", EditText.class);
        target.batchSearch = Utils.findRequiredViewAsType(source, R.id.batch_search, "field 'batchSearch'", Button.class);
        target.tvBatchLabel = Utils.findRequiredViewAsType(source, R.id.tvBatchLabel, "field 'tvBatchLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        OtherStockinItemEditFragment target = this.target;
        if (target == null) {
            // A second unbind throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding drops its fragment reference even if the
        // fragment outlives it.
        this.target = null;

        // Each bound field is nulled so the fragment no longer holds views after its view is gone.
        // A field added to the constructor needs a matching line here.
        target.mSkuCode = null;
        target.mPosition = null;
        target.mStock = null;
        target.priceLabel = null;
        target.etPrice = null;
        target.btSearch = null;
        target.etPosition = null;
        target.srcPriceLabel = null;
        target.etSrcPrice = null;
        target.mPositionLabel = null;
        target.stockLabel = null;
        target.etNumber = null;
        target.lable2 = null;
        target.etRemarks = null;
        target.mBatchLine = null;
        target.productDate = null;
        target.expireDate = null;
        target.mValidDays = null;
        target.dateLabel = null;
        target.eDateLabel = null;
        target.etBatchNo = null;
        target.batchSearch = null;
        target.tvBatchLabel = null;
    }
}
