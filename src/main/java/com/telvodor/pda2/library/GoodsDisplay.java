/*
 * Keeps one process-wide bit mask that decides which goods properties a row shows and whether an
 * image is shown. Static methods read or change the mask on a single lazily created instance.
 * getInfo and getTitles walk the same fixed property order, so their two entries line up index by
 * index. Only the first two enabled text properties are returned, and titles switch to short forms
 * whenever the image bit is set. setShowFlagByShowWhich also stores the translated mask in the
 * goods repository under key "c8".
 */
package com.telvodor.pda2.library;

import com.telvodor.pda2.library.bean.BaseGoodsMessage;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;

/**
 * 用来控制几个货品信息的展示隐藏
 * 默认显示商家编码及货品图片
 * 只能设置最多展示2条货品属性
 * 因为最多支持两行显示
 */

public class GoodsDisplay {
    /**
     * Each flag is a distinct bit, so flags combine with | and are tested with &; HIDE is the
     * empty mask.
     */
    public static final int HIDE = 0x00;
    public static final int SPEC_NO = 0x01;
    public static final int GOODS_NO = 0x02;
    public static final int BARCODE = 0x04;
    public static final int SHORT_NAME = 0x08;
    public static final int GOODS_NAME = 0x10;
    public static final int SPEC_NAME = 0x20;
    public static final int IMAGE = 0x40;
    public static final int SPEC_CODE = 0x80;


    /**
     * Results are cut to this many entries; when fewer properties are enabled, the trailing
     * entries stay null.
     */
    private static final int MAX_PROPERTY_DISPLAY_COUNT = 2;
    /**
     * At most seven text properties can be enabled, and IMAGE adds no entry, so this buffer never
     * overflows.
     */
    private static final int PROPERTY_COUNT = 8;
    // 规格编号-货品编号-货品名称-规格名-简称-条码-规格码

    private int mShowFlag;

    /**
     * By default the spec number is shown with an image, so titles start in their short form.
     */
    public GoodsDisplay() {
        mShowFlag = SPEC_NO | IMAGE;
    }

    /**
     * ORs bits into the current mask; bits that are already set stay set.
     */
    public static void addShowFlag(int flag) {
        GoodsDisplay goodsDisplay = get();
        goodsDisplay.mShowFlag |= flag;
    }

    /**
     * InstanceWrapper's static field is created on first access, so the instance appears the first
     * time any static method runs.
     */
    private static GoodsDisplay get() {
        return GoodsDisplay.InstanceWrapper.instance;
    }

    public static String[] getInfo(Goods goods) {
        return get().getInfoInner(goods);
    }

    /**
     * Fills entries in the order spec_no, goods_no, goods_name, spec_name, short_name, barcode,
     * spec_code and skips disabled ones. With SPEC_NO|GOODS_NAME|BARCODE the result is {spec_no,
     * goods_name}, and barcode is dropped. With the default mask the result is {spec_no, null}.
     * goods is read only for enabled bits.
     */
    private String[] getInfoInner(Goods goods) {
        String[] result = new String[PROPERTY_COUNT];
        int index = 0;
        if ((mShowFlag & SPEC_NO) != 0) {
            result[index++] = goods.spec_no;
        }
        if ((mShowFlag & GOODS_NO) != 0) {
            result[index++] = goods.goods_no;
        }
        if ((mShowFlag & GOODS_NAME) != 0) {
            result[index++] = goods.goods_name;
        }
        if ((mShowFlag & SPEC_NAME) != 0) {
            result[index++] = goods.spec_name;
        }
        if ((mShowFlag & SHORT_NAME) != 0) {
            result[index++] = goods.short_name;
        }
        if ((mShowFlag & BARCODE) != 0) {
            result[index++] = goods.barcode;
        }
        if ((mShowFlag & SPEC_CODE) != 0) {
            result[index++] = goods.spec_code;
        }
        // Only the first two slots are copied; any later enabled properties are discarded.
        String[] sub = new String[MAX_PROPERTY_DISPLAY_COUNT];
        System.arraycopy(result, 0, sub, 0, MAX_PROPERTY_DISPLAY_COUNT);
        return sub;
    }

    /**
     * Uses the same selection and order as getInfoInner, applied to a BaseGoodsMessage.
     */
    private String[] getInfoInnerBaseGoods(BaseGoodsMessage goods) {
        String[] result = new String[PROPERTY_COUNT];
        int index = 0;
        if ((mShowFlag & SPEC_NO) != 0) {
            result[index++] = goods.spec_no;
        }
        if ((mShowFlag & GOODS_NO) != 0) {
            result[index++] = goods.goods_no;
        }
        if ((mShowFlag & GOODS_NAME) != 0) {
            result[index++] = goods.goods_name;
        }
        if ((mShowFlag & SPEC_NAME) != 0) {
            result[index++] = goods.spec_name;
        }
        if ((mShowFlag & SHORT_NAME) != 0) {
            result[index++] = goods.short_name;
        }
        if ((mShowFlag & BARCODE) != 0) {
            result[index++] = goods.barcode;
        }
        if ((mShowFlag & SPEC_CODE) != 0) {
            result[index++] = goods.spec_code;
        }
        String[] sub = new String[MAX_PROPERTY_DISPLAY_COUNT];
        System.arraycopy(result, 0, sub, 0, MAX_PROPERTY_DISPLAY_COUNT);
        return sub;
    }

    /**
     * When IMAGE is set, the short labels from getShortTitle are returned instead of the long ones
     * below; an unmatched flag yields the default label.
     */
    private String getTitle(int flag) {
        if ((mShowFlag & IMAGE) != 0) {
            return getShortTitle(flag);
        }
        switch (flag) {
            case BARCODE:
                return "货品条码:";
            case SPEC_NAME:
                return "规格名称:";
            case GOODS_NAME:
                return "货品名称:";
            case SHORT_NAME:
                return "货品简称:";
            case GOODS_NO:
                return "货品编号:";
            case SPEC_NO:
                return "商家编码:";
            case IMAGE:
                return "货品图片:";
            case SPEC_CODE:
                return "规格编码:";
            default:
                return "未知属性:";
        }
    }

    private String getShortTitle(int flag) {
        switch (flag) {
            case BARCODE:
                return "条码:";
            case SPEC_NAME:
                return "规格名:";
            case GOODS_NAME:
                return "名称:";
            case SHORT_NAME:
                return "简称:";
            case GOODS_NO:
                return "编号:";
            case SPEC_NO:
                return "SKU :";
            case IMAGE:
                return "图片:";
            case SPEC_CODE:
                return "规格码:";
            default:
                return "未知:";
        }
    }

    public static String[] getTitles() {
        return get().getTitlesInner();
    }

    /**
     * Uses the same order as getInfoInner, so titles[i] labels info[i]; with the default mask this
     * gives {"SKU :", null}.
     */
    private String[] getTitlesInner() {
        String[] result = new String[PROPERTY_COUNT];
        int index = 0;
        if ((mShowFlag & SPEC_NO) != 0) {
            result[index++] = getTitle(SPEC_NO);
        }
        if ((mShowFlag & GOODS_NO) != 0) {
            result[index++] = getTitle(GOODS_NO);
        }
        if ((mShowFlag & GOODS_NAME) != 0) {
            result[index++] = getTitle(GOODS_NAME);
        }
        if ((mShowFlag & SPEC_NAME) != 0) {
            result[index++] = getTitle(SPEC_NAME);
        }
        if ((mShowFlag & SHORT_NAME) != 0) {
            result[index++] = getTitle(SHORT_NAME);
        }
        if ((mShowFlag & BARCODE) != 0) {
            result[index++] = getTitle(BARCODE);
        }
        if ((mShowFlag & SPEC_CODE) != 0) {
            result[index++] = getTitle(SPEC_CODE);
        }
        String[] sub = new String[MAX_PROPERTY_DISPLAY_COUNT];
        System.arraycopy(result, 0, sub, 0, MAX_PROPERTY_DISPLAY_COUNT);
        return sub;
    }

    /**
     * Clears the given bits; removing IMAGE, for instance, switches titles to their long forms.
     */
    public static void removeShowFlag(int flag) {
        GoodsDisplay goodsDisplay = get();
        goodsDisplay.mShowFlag &= ~flag;
    }

    /**
     * 移除所有的显示配置
     *
     * @param flag 希望显示的值
     */
    public static void setShowFlag(int flag) {
        get().mShowFlag = flag;
    }

    /**
     * Translates a selection mask whose bits differ from this class's flags: 0x100 maps to IMAGE,
     * 0x01 to SPEC_NO, 0x02 to GOODS_NAME, 0x04 to SHORT_NAME, 0x08 to GOODS_NO, 0x10 to
     * SPEC_NAME, 0x20 to BARCODE and 0x40 to SPEC_CODE. For example, which = 0x103 gives
     * IMAGE|SPEC_NO|GOODS_NAME = 0x51.
     */
    public static void setShowFlagByShowWhich(int which) {
        int flag = HIDE;
        if ((which & 0x100) != 0) {
            flag |= IMAGE;
        }
        if ((which & 0x01) != 0) {
            flag |= SPEC_NO;
        }
        if ((which & 0x02) != 0) {
            flag |= GOODS_NAME;
        }
        if ((which & 0x04) != 0) {
            flag |= SHORT_NAME;
        }
        if ((which & 0x08) != 0) {
            flag |= GOODS_NO;
        }
        if ((which & 0x10) != 0) {
            flag |= SPEC_NAME;
        }
        if ((which & 0x20) != 0) {
            flag |= BARCODE;
        }
        if ((which & 0x40) != 0) {
            flag |= SPEC_CODE;
        }

        // The translated mask, not the raw selection, is persisted before it replaces the current
        // mask.
        GoodsDataRepository.getInstance().putObject("c8", flag);
        get().mShowFlag = flag;
    }

    public static boolean showImage() {
        return (get().mShowFlag & IMAGE) != 0;
    }

    public static String[] getInfo(BaseGoodsMessage message) {
        return get().getInfoInnerBaseGoods(message);
    }

    private static class InstanceWrapper {
        static GoodsDisplay instance = new GoodsDisplay();
    }
}
