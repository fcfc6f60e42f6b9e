/*
 * Compound view that inflates the goods-info layout and drives it through a GoodsInfoState bound
 * by data binding. The constructor seeds the state with a 16 sp text size, a display mode from
 * SettingsManager and an image flag from GoodsDataRepository. The single setters then override
 * these, and treat 0, null or an empty string as keep-current. applyAttributes applies all
 * attributes in a fixed order. Each state setter calls notifyChange, which refreshes every bound
 * value.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;

import com.telvodor.pda2.R;
import com.telvodor.pda2.binding.GoodsInfoBaseBinding;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import com.telvodor.pda2.ext.DensityUtil;
import app.prefs.SettingsManager;

/**
 * 商品基本信息
 */
public class BaseGoodsInfo extends LinearLayout {
    private GoodsInfoBaseBinding binding;
    private GoodsInfoState state;
    /**
     * Used to start ShowImageActivity and, from GoodsInfoState, to convert sp to pixels.
     */
    private Context context;

    public BaseGoodsInfo(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated layout becomes children of this LinearLayout.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.widget_base_goods_info, this, true);
        state = new BaseGoodsInfo.GoodsInfoState();
        // The 16 is in sp; the state stores it converted to pixels.
        state.setTextSize2(16);

        // The display mode is 2 when no setting is stored.
        int showWhich = SettingsManager.getInstance().getInt("goods_info_key", 2);
        state.setShowWhich2(showWhich);

        boolean showImage = GoodsDataRepository.getInstance().getBoolean("c5", Boolean.FALSE);
        state.setShowImage2(showImage);
        state.setShowGoodsName2(false);
        state.setShowMark2(false);
        state.setPosition2(null);
        state.setGoodsOneNum2(null);
        binding.setGoodsInfo(state);

    }

    public void setShowWhich(int showWhich) {
        // 0 leaves the mode from settings in place; any other value replaces it.
        if (showWhich == 0) {   // Zero is Default value
            return;
        } else {
            state.setShowWhich2(showWhich);
        }
    }


    public void setTextSize(int textSize) {
        // 0 keeps the current size; any other value is treated as sp and converted to pixels.
        if (textSize == 0) {// Zero is Default value
            return;
        } else {
            state.setTextSize2(textSize);
        }
    }


    public void setShowImage(String showImage) {
        if (showImage != null && !showImage.isEmpty()) {
            // Only the exact string "true" turns the image on; any other non-empty string turns it
            // off, so "TRUE" turns it off. Null or empty leaves the flag unchanged.
            state.setShowImage2(showImage.equals("true"));
        }
    }

    public void setShowGoodsName(String showGoodsName) {
        // Same string rule as setShowImage; the parsed value goes to setShowGoodsName2.
        if (showGoodsName != null && !showGoodsName.isEmpty()) {
            state.setShowGoodsName2(showGoodsName.equals("true"));
        }
    }

    public void setShowMark(String showMark) {
        // Same string rule as setShowImage; the parsed value goes to setShowMark2.
        if (showMark != null && !showMark.isEmpty()) {
            state.setShowMark2(showMark.equals("true"));
        }
    }

    public void setPosition(String position) {
        // Null is passed through unchanged, unlike the flag setters.
        state.setPosition2(position);
    }

    public void setGoodsOneNum(String goodsOneNum) {
        state.setGoodsOneNum2(goodsOneNum);
    }

    private void openImage(Goods goods, View view) {
        Bundle bundle = new Bundle();
        // The image address is passed as the "Url" extra from goods.img_url.
        bundle.putString("Url", goods.img_url);
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * @param goods 显示商品的基本信息
     */
    public void setGoodsInfo(Goods goods) {
        // 显示商品信息
        state.goods = goods;
        // goods is assigned directly rather than through a setter, so the change has to be
        // announced here.
        state.notifyChange();
        // The image click handler is attached only when images are shown and this goods has an
        // image address.
        if (state.isShowImage() && goods != null && goods.img_url != null) {
            binding.goodsImage.setOnClickListener(v -> openImage(goods, v));
        }
    }

    public void applyCustomInfo(String headText, String subText, int countValue, String markText,
                                String supperText, int countLimit) {
        // When all four texts are null, custom info is turned off and the two counts are ignored.
        if (headText == null && subText == null && markText == null && supperText == null) {
            state.setCustomInfo(false);
            return;
        }
        state.setCustomInfo(true);
        if (headText != null) {
            state.setHeaderText(headText);
        }
        if (subText != null) {
            state.setSubText(subText);
        }
        // countValue and countLimit of 0 keep their current values; null texts keep their current
        // text.
        if (countValue != 0) {
            state.setCountValue(countValue);
        }
        if (markText != null) {
            state.setMarkText(markText);
        }
        if (supperText != null) {
            state.setSuffixText(supperText);
        }
        if (countLimit != 0) {
            state.setCountLimit(countLimit);
        }
    }

    public static void applyAttributes(BaseGoodsInfo baseGoodsInfo, Goods goods, int showWhich, String showImage,
                                       String showGoodsName, String showMark, String position, String goodsOneNum,
                                       int textSize, String headerText, String subText,
                                       int countValue, String markText, String supperText, int countLimit) {
        baseGoodsInfo.setTextSize(textSize);
        baseGoodsInfo.setShowWhich(showWhich);
        baseGoodsInfo.setShowImage(showImage);
        baseGoodsInfo.setShowGoodsName(showGoodsName);
        baseGoodsInfo.setShowMark(showMark);
        // Goods is set after setShowImage, so the image-click check in setGoodsInfo sees the new
        // flag.
        baseGoodsInfo.setGoodsInfo(goods);
        baseGoodsInfo.setPosition(position);
        baseGoodsInfo.setGoodsOneNum(goodsOneNum);
        baseGoodsInfo.applyCustomInfo(headerText, subText, countValue, markText, supperText, countLimit);
    }

    /**
     * Inner, non-static class, so setTextSize2 can use the outer view's context.
     */
    public class GoodsInfoState extends BaseObservable {

        public Goods getGoods() {
            return goods;
        }

        private Goods goods;

        public String getMarkText() {
            return markText;
        }

        private String goodsOneNum;

        public String getPosition() {
            return position;
        }

        private String position;


        public boolean isShowImage() {
            return showImage;
        }

        private boolean showImage;

        public int getTextSize() {
            return textSize;
        }

        private int textSize;


        public int getShowWhich() {
            return showWhich;
        }

        private int showWhich;

        public String getHeaderText() {
            return headerText;
        }

        private String headerText;

        public String getSubText() {
            return subText;
        }

        private String subText;

        public int getCountValue() {
            return countValue;
        }

        private int countValue;

        public String getGoodsOneNum() {
            return goodsOneNum;
        }

        private String markText;

        public String getSuffixText() {
            return suffixText;
        }

        private String suffixText;

        public int getCountLimit() {
            return countLimit;
        }

        private int countLimit;

        public boolean isCustomInfo() {
            return customInfo;
        }

        private boolean customInfo;

        public void setGoodsOneNum2(String goodsOneNum) {
            this.goodsOneNum = goodsOneNum;
            notifyChange();
        }

        public void setPosition2(String position) {
            this.position = position;
            notifyChange();
        }

        public void setShowGoodsName2(boolean showGoodsName) {
            notifyChange();
        }

        public void setShowImage2(boolean showImage) {
            this.showImage = showImage;
            notifyChange();
        }

        public void setShowMark2(boolean showMark) {
            notifyChange();
        }

        public void setShowWhich2(int showWhich) {
            this.showWhich = showWhich;
            notifyChange();
        }

        public void setTextSize2(int textSize) {
            // Stores pixels; for example, a display density that doubles sp turns 16 into 32.
            this.textSize = DensityUtil.spToPx(context, textSize);
            notifyChange();
        }

        public void setCountLimit(int countLimit) {
            this.countLimit = countLimit;
            notifyChange();
        }

        public void setSuffixText(String suffixText) {
            this.suffixText = suffixText;
            notifyChange();
        }

        public void setMarkText(String markText) {
            this.markText = markText;
            notifyChange();
        }

        public void setCountValue(int countValue) {
            this.countValue = countValue;
            notifyChange();
        }

        public void setSubText(String subText) {
            this.subText = subText;
            notifyChange();
        }

        public void setHeaderText(String headerText) {
            this.headerText = headerText;
            notifyChange();
        }

        public void setCustomInfo(boolean customInfo) {
            this.customInfo = customInfo;
            notifyChange();
        }
    }
}
