/*
 * Keeps one process-wide bit mask of goods properties and turns it into at most two label and
 * value pairs. setShowFlagByShowWhich maps a digit string to bits, stores the mask under key "c8"
 * and installs it; setShowFlag, addShowFlag and removeShowFlag change the mask directly. getTitles
 * and getInfo read the mask on the lazily created singleton and walk the same fixed property
 * order, so titles[i] labels info[i]. The IMAGE bit is never listed as a property; it only
 * switches titles to their short forms and is what showImage reports.
 */
package com.telvodor.pda2.library.utils;

import com.telvodor.pda2.library.bean.BaseGoodsMessage;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;

public class GoodsDisplay {

    /**
     * Starts as 65 = IMAGE (64) | SPEC_NO (1), so short labels are used and the SKU comes first.
     */
    private int mShowFlag = 65;
    /**
     * Each constant is a single bit, so any set combines with |; HIDE (0) means no bits.
     */
    public static final int HIDE = 0;
    public static final int SPEC_NO = 1;
    public static final int GOODS_NO = 2;
    public static final int BARCODE = 4;
    public static final int SHORT_NAME = 8;
    public static final int GOODS_NAME = 16;
    public static final int SPEC_NAME = 32;
    public static final int IMAGE = 64;
    public static final int SPEC_CODE = 128;
    /**
     * Buffer size for collected properties; at most seven non-image flags can be set, so eight
     * slots never overflow.
     */
    private static final int PROPERTY_COUNT = 8;
    /**
     * Only the first two collected properties are returned; any later ones are dropped.
     */
    private static final int MAX_PROPERTY_DISPLAY_COUNT = 2;

    /**
     * Digits map to flags: 1 SPEC_NO, 2 GOODS_NAME, 3 SHORT_NAME, 4 GOODS_NO, 5 SPEC_NAME, 6
     * BARCODE, 7 IMAGE, 8 SPEC_CODE; order and repeats do not matter and other characters are
     * ignored. E.g. "73" gives 64|8 = 72.
     */
    public static void setShowFlagByShowWhich(String showWhich){
        if (TextUtils.empty(showWhich)){
            showWhich = "2";
        }
        // A string of only 7s, such as "7", is replaced by "2", so it yields GOODS_NAME (16) alone
        // and the image bit stays clear.
        String s = showWhich.replace("7", "");
        if (TextUtils.empty(s)){
            showWhich = "2";
        }
        int flag = 0;
        if (showWhich.contains("7")){
            flag |= IMAGE;
        }
        if (showWhich.contains("1")){
            flag |= SPEC_NO;
        }

        if (showWhich.contains("2")){
            flag |=GOODS_NAME;
        }

        if (showWhich.contains("3")){
           flag |= SHORT_NAME;
        }

        if (showWhich.contains("4")){
           flag |= GOODS_NO;
        }

        if (showWhich.contains("5")){
           flag |= SPEC_NAME;
        }

        if (showWhich.contains("6")){
            flag |= BARCODE;
        }

        if (showWhich.contains("8")){
            flag |= SPEC_CODE;
        }

        // Stores the mask under "c8" before applying it, so the stored and live values match after
        // this call.
        GoodsDataRepository.getInstance().putInt("c8", flag);
        GoodsDisplay.setShowFlag(flag);
    }

    /**
     * Holder idiom: the instance is created when get() first touches this class, and class
     * initialisation makes that happen once.
     */
    private static class InstanceWrapper{
        static GoodsDisplay instance = new GoodsDisplay();
    }

    public static String[] getTitles(){
        return get().getTitlesInner();
    }

    /**
     * Collects titles in the fixed order SPEC_NO, GOODS_NO, GOODS_NAME, SPEC_NAME, SHORT_NAME,
     * BARCODE, SPEC_CODE, then keeps the first two. E.g. mask 1|32|8 gives the SPEC_NO and
     * SPEC_NAME titles and SHORT_NAME is cut; with one flag set the second entry is null, and with
     * none both are.
     */
    private String[] getTitlesInner(){
        String[] strings = new String[PROPERTY_COUNT];
        int index = 0;
        if((mShowFlag & SPEC_NO) != 0){
            strings[index] = getTitle(SPEC_NO);
            index++;
        }

        if((mShowFlag & GOODS_NO) != 0){
            strings[index] = getTitle(GOODS_NO);
            index++;
        }

        if((mShowFlag & GOODS_NAME) != 0){
            strings[index] = getTitle(GOODS_NAME);
            index++;
        }

        if((mShowFlag & SPEC_NAME) != 0){
            strings[index] = getTitle(SPEC_NAME);
            index++;
        }

        if((mShowFlag & SHORT_NAME) != 0){
            strings[index] = getTitle(SHORT_NAME);
            index++;
        }

        if((mShowFlag & BARCODE) != 0){
            strings[index] = getTitle(BARCODE);
            index++;
        }

        if((mShowFlag & SPEC_CODE) != 0){
            strings[index] = getTitle(SPEC_CODE);
            index++;
        }
        String[] targetStrings = new String[MAX_PROPERTY_DISPLAY_COUNT];
        System.arraycopy(strings, 0, targetStrings, 0, MAX_PROPERTY_DISPLAY_COUNT);
        return targetStrings;
    }

    /**
     * When IMAGE is set, the shorter labels from getShortTitle are used instead.
     */
    private String getTitle(int flag) {
        if ((mShowFlag & IMAGE) != 0){
            return getShortTitle(flag);
        }
        switch (flag){
            case GOODS_NO:
                return "货品编号:";
            case GOODS_NAME:
                return "货品名称:";
            case SHORT_NAME:
                return "货品简称:";
            case SPEC_NAME:
                return "规格名称:";
            case BARCODE:
                return "货品条码:";
            case SPEC_NO:
                return "商家编码:";
            case SPEC_CODE:
                return "规格编码:";
            case IMAGE:
                return "货品图片:";
            default:
                return "未知属性:";
        }
    }

    private String getShortTitle(int flag){
        switch (flag){
            case GOODS_NO:
                return "编号:";
            case GOODS_NAME:
                return "名称:";
            case SHORT_NAME:
                return "简称:";
            case SPEC_NAME:
                return "规格名:";
            case BARCODE:
                return "条码:";
            case SPEC_NO:
                return "SKU :";
            case SPEC_CODE:
                return "规格码:";
            case IMAGE:
                return "图片:";
            default:
                return "未知:";
        }
    }

    public static String[] getInfo(Goods goods){
        return get().getInfoInner(goods);
    }

    public static String[] getInfo(BaseGoodsMessage goods){
        return get().getInfoInnerBaseGoods(goods);
    }

    /**
     * Same order and two-slot cut as getTitlesInner, so each value lines up with its title; a
     * selected field that is null on the goods stays null here.
     */
    private String[] getInfoInner(Goods goods){
        String[] strings = new String[PROPERTY_COUNT];
        int index = 0;
        if((mShowFlag & SPEC_NO) != 0){
            strings[index] = goods.spec_no;
            index++;
        }
        if((mShowFlag & GOODS_NO) != 0){
            strings[index] = goods.goods_no;
            index++;
        }
        if((mShowFlag & GOODS_NAME) != 0){
            strings[index] = goods.goods_name;
            index++;
        }
        if((mShowFlag & SPEC_NAME) != 0){
            strings[index] = goods.spec_name;
            index++;
        }
        if((mShowFlag & SHORT_NAME) != 0){
            strings[index] = goods.short_name;
            index++;
        }
        if((mShowFlag & BARCODE) != 0){
            strings[index] = goods.barcode;
            index++;
        }
        if((mShowFlag & SPEC_CODE) != 0){
            strings[index] = goods.spec_code;
            index++;
        }
        String[] targetStrings = new String[MAX_PROPERTY_DISPLAY_COUNT];
        System.arraycopy(strings, 0, targetStrings, 0, MAX_PROPERTY_DISPLAY_COUNT);
        return targetStrings;
    }

    /**
     * Same selection as getInfoInner for BaseGoodsMessage; all three collectors must keep the same
     * order when a property is added.
     */
    private String[] getInfoInnerBaseGoods(BaseGoodsMessage goods){
        String[] strings = new String[PROPERTY_COUNT];
        int index = 0;
        if((mShowFlag & SPEC_NO) != 0){
            strings[index] = goods.spec_no;
            index++;
        }
        if((mShowFlag & GOODS_NO) != 0){
            strings[index] = goods.goods_no;
            index++;
        }
        if((mShowFlag & GOODS_NAME) != 0){
            strings[index] = goods.goods_name;
            index++;
        }
        if((mShowFlag & SPEC_NAME) != 0){
            strings[index] = goods.spec_name;
            index++;
        }
        if((mShowFlag & SHORT_NAME) != 0){
            strings[index] = goods.short_name;
            index++;
        }
        if((mShowFlag & BARCODE) != 0){
            strings[index] = goods.barcode;
            index++;
        }
        if((mShowFlag & SPEC_CODE) != 0){
            strings[index] = goods.spec_code;
            index++;
        }
        String[] targetStrings = new String[MAX_PROPERTY_DISPLAY_COUNT];
        System.arraycopy(strings, 0, targetStrings, 0, MAX_PROPERTY_DISPLAY_COUNT);
        return targetStrings;
    }

    private static GoodsDisplay get(){
        return InstanceWrapper.instance;
    }

    /**
     * Replaces the whole mask in memory only; addShowFlag ORs bits in and removeShowFlag clears
     * them, e.g. removeShowFlag(IMAGE) on 65 leaves 1. None of the three stores the mask under
     * "c8".
     */
    public static void setShowFlag(int flag){
        get().mShowFlag = flag;
    }

    public static void addShowFlag(int flag){
        get().mShowFlag |= flag;
    }

    public static void removeShowFlag(int flag){
        get().mShowFlag &= ~flag;
    }

    /**
     * True when bit 64 is set, so the starting mask 65 returns true.
     */
    public static boolean showImage(){
        return (get().mShowFlag & IMAGE) != 0;
    }

}
