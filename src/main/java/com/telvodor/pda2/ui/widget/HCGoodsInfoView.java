/*
 * Shows one Goods record. The constructor inflates goods_info_view into this layout, and bindGoods
 * copies seven text fields into their TextViews and then sets the visibility of the matching Group
 * for each. When showAll is true, visibility comes from the Goods show methods given showFlag;
 * otherwise it comes straight from one bit of showFlag per group. View lookups go through
 * findCachedView, which remembers each id's view in a map built on first use.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ext.CommonExtKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class HCGoodsInfoView extends ConstraintLayout {

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0; the marker
     * argument is not read.
     */
    public HCGoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Fills in defaults before calling bindGoods: bit 4 of mask sets showAll to true and bit 8
     * sets showTextAny to true; otherwise the passed values are used.
     */
    public static void bindGoods$default(HCGoodsInfoView view, Goods goods, int showFlag, boolean showAll, boolean showTextAny, int mask, Object defaultHandler) {
        if ((mask & 4) != 0) {
            showAll = true;
        }

        if ((mask & 8) != 0) {
            showTextAny = true;
        }

        view.bindGoods(goods, showFlag, showAll, showTextAny);
    }

    /**
     * A null goods changes nothing, so the view keeps whatever a previous call displayed.
     */
    public final void bindGoods(Goods goods, int showFlag, boolean showAll, boolean showTextAny) {
        String specCode;
        if (goods != null) {
            // Each null field is shown as an empty string, so the TextView is cleared rather than
            // left with an old value.
            TextView textView = (TextView) this.findCachedView(ResourceIds.tvSpecNo);
            String text = goods.spec_no;
            if (text == null) {
                text = "";
            }

            textView.setText(text);
            textView = (TextView) this.findCachedView(ResourceIds.tvGoodsName);
            text = goods.goods_name;
            if (text == null) {
                text = "";
            }

            textView.setText(text);
            textView = (TextView) this.findCachedView(ResourceIds.tvShortName);
            text = goods.short_name;
            if (text == null) {
                text = "";
            }

            textView.setText(text);
            textView = (TextView) this.findCachedView(ResourceIds.tvGoodsNo);
            text = goods.goods_no;
            if (text == null) {
                text = "";
            }

            textView.setText(text);
            textView = (TextView) this.findCachedView(ResourceIds.tvFormatName);
            text = goods.spec_name;
            if (text == null) {
                text = "";
            }

            textView.setText(text);
            textView = (TextView) this.findCachedView(ResourceIds.tvGoodsBarcode);
            text = goods.barcode;
            if (text == null) {
                text = "";
            }

            textView.setText(text);
            textView = (TextView) this.findCachedView(ResourceIds.tvSpecCode);
            specCode = goods.spec_code;
            text = specCode;
            if (specCode == null) {
                text = "";
            }

            textView.setText(text);
            Group group;
            if (showAll) {
                group = (Group) this.findCachedView(ResourceIds.gpSpecNo);
                CommonExtKt.setViewVisibility(group, goods.showSpecNo(showFlag));
                // showTextAny guards only the goods-name group; when it is false, that group keeps
                // its previous visibility.
                if (showTextAny) {
                    group = (Group) this.findCachedView(ResourceIds.gpGoodsName);
                    CommonExtKt.setViewVisibility(group, goods.showGoodsName(showFlag));
                }

                group = (Group) this.findCachedView(ResourceIds.gpShortName);
                CommonExtKt.setViewVisibility(group, goods.showShortName(showFlag));
                group = (Group) this.findCachedView(ResourceIds.gpGoodsNo);
                CommonExtKt.setViewVisibility(group, goods.showGoodsNo(showFlag));
                group = (Group) this.findCachedView(ResourceIds.gpFormatName);
                CommonExtKt.setViewVisibility(group, goods.showSpecName(showFlag));
                group = (Group) this.findCachedView(ResourceIds.gpGoodsBarcode);
                CommonExtKt.setViewVisibility(group, goods.showBarcode(showFlag));
                group = (Group) this.findCachedView(ResourceIds.gpSpecCode);
                CommonExtKt.setViewVisibility(group, goods.showSpecCode(showFlag));
            } else {
                // Each group takes one bit of showFlag: 1 spec number, 2 goods name, 4 short name,
                // 8 goods number, 16 spec name, 32 barcode, 64 spec code. For example, 37 (1 + 4 +
                // 32) passes true for the spec-number, short-name and barcode groups and false for
                // the rest.
                group = (Group) this.findCachedView(ResourceIds.gpSpecNo);
                CommonExtKt.setViewVisibility(group, (showFlag & 1) != 0);
                group = (Group) this.findCachedView(ResourceIds.gpGoodsName);
                CommonExtKt.setViewVisibility(group, (showFlag & 2) != 0);
                group = (Group) this.findCachedView(ResourceIds.gpShortName);
                CommonExtKt.setViewVisibility(group, (showFlag & 4) != 0);
                group = (Group) this.findCachedView(ResourceIds.gpGoodsNo);
                CommonExtKt.setViewVisibility(group, (showFlag & 8) != 0);
                group = (Group) this.findCachedView(ResourceIds.gpFormatName);
                CommonExtKt.setViewVisibility(group, (showFlag & 16) != 0);
                group = (Group) this.findCachedView(ResourceIds.gpGoodsBarcode);
                CommonExtKt.setViewVisibility(group, (showFlag & 32) != 0);
                group = (Group) this.findCachedView(ResourceIds.gpSpecCode);
                CommonExtKt.setViewVisibility(group, (showFlag & 64) != 0);
            }
        }

    }

    public HCGoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes the inflated children findable by findViewById, which
        // findCachedView relies on.
        LayoutInflater.from(this.getContext()).inflate(R.layout.goods_info_view, this, true);
    }

    public HCGoodsInfoView(Context context, AttributeSet attrs) {
        // Mask 4 makes the delegating constructor use 0 for defStyleAttr while keeping attrs.
        this(context, attrs, 0, 4, null);
    }

    /**
     * Maps a resource id, boxed as the key, to the view found for it; findCachedView creates it
     * lazily.
     */
    private HashMap viewCache;

    public View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resId);
        // A miss stores whatever findViewById returned; a stored null reads back as null, so that
        // id is looked up again next time.
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }
}
