/*
 * Holds a goods spec's identifying and display fields and turns them into display text. getInfo
 * picks one field by a numeric show type. getGoodsInfo and the showX checks use a bit mask where
 * each bit stands for one field: 1 spec_no, 2 goods_name, 4 short_name, 8 goods_no, 0x10
 * spec_name, 0x20 barcode, 0x40 spec_code. The copy constructor and setGoodsMessage copy all nine
 * fields from another instance.
 */
package com.telvodor.pda2.library.bean;

import android.text.TextUtils;

/**
 * 用于选择商品时候显示
 */

public class BaseGoodsMessage implements IShowInfo {
    public String goods_no;
    public String short_name;
    public String spec_name;
    public String barcode;
    public String spec_code;
    public String spec_no;
    public String goods_name;
    public String img_url;
    public String spec_id;

    public BaseGoodsMessage() {
    }

    @Override
    public String getImage() {
        return img_url;
    }

    @Override
    public String getInfo(int showType) {
        // Codes 1 to 6 and 8 each select one field; 7 and any other value fall back to spec_no,
        // the same as code 1.
        switch (showType) {
            case 1:
                return spec_no;
            case 2:
                return goods_name;
            case 3:
                return short_name;
            case 4:
                return goods_no;
            case 5:
                return spec_name;
            case 6:
                return barcode;
            case 8:
                return spec_code;
        }
        return spec_no;
    }

    @Override
    public String getGoodsInfo(int flags) {
        // Fields are appended in bit order, each followed by a slash. Example: flags 0x23 with
        // every field set gives spec_no/goods_name/barcode. A null or empty field is skipped even
        // when its bit is set, and flags 0 give an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if((flags & 1)!=0&&!TextUtils.isEmpty(spec_no)){
            stringBuilder.append(spec_no).append("/");
        }
        if((flags & 2)!=0&&!TextUtils.isEmpty(goods_name)){
            stringBuilder.append(goods_name).append("/");
        }
        if((flags & 4)!=0&&!TextUtils.isEmpty(short_name)){
            stringBuilder.append(short_name).append("/");
        }
        if((flags & 8)!=0&&!TextUtils.isEmpty(goods_no)){
            stringBuilder.append(goods_no).append("/");
        }
        if((flags & 0x10)!=0&&!TextUtils.isEmpty(spec_name)){
            stringBuilder.append(spec_name).append("/");
        }
        if((flags & 0x20)!=0&&!TextUtils.isEmpty(barcode)){
            stringBuilder.append(barcode).append("/");
        }
        if((flags & 0x40)!=0&&!TextUtils.isEmpty(spec_code)){
            stringBuilder.append(spec_code).append("/");
        }
        // Removes the one trailing slash left after the last appended field.
        String s=stringBuilder.toString();
        if(s.endsWith("/")){
            s=s.substring(0,s.length()-1);
        }
        return s;
    }

    /**
     * Each showX method repeats the matching test from getGoodsInfo, so a caller can tell whether
     * that field would appear in the joined text.
     */
    public boolean showGoodsNo(int flags) {
        return (flags & 8) != 0 && !TextUtils.isEmpty(goods_no);
    }

    public boolean showShortName(int flags) {
        return (flags & 4) != 0 && !TextUtils.isEmpty(short_name);
    }

    public boolean showSpecName(int flags) {
        return (flags & 0x10) != 0 && !TextUtils.isEmpty(spec_name);
    }

    public boolean showBarcode(int flags) {
        return (flags & 0x20) != 0 && !TextUtils.isEmpty(barcode);
    }

    public boolean showGoodsName(int flags) {
        return (flags & 2) != 0 && !TextUtils.isEmpty(goods_name);
    }

    public boolean showSpecCode(int flags) {
        return (flags & 0x40) != 0 && !TextUtils.isEmpty(spec_code);
    }

    public boolean showSpecNo(int flags) {
        return (flags & 1) != 0 && !TextUtils.isEmpty(spec_no);
    }

    /**
     * Copies the nine field references one by one; goods must not be null.
     */
    public void setGoodsMessage(BaseGoodsMessage goods) {
        short_name = goods.short_name;
        goods_no = goods.goods_no;
        spec_name = goods.spec_name;
        barcode = goods.barcode;
        spec_no = goods.spec_no;
        spec_code = goods.spec_code;
        img_url = goods.img_url;
        goods_name = goods.goods_name;
        spec_id = goods.spec_id;
    }

    /**
     * Copy constructor that reuses setGoodsMessage, so both paths stay in step when a field is
     * added there.
     */
    public  BaseGoodsMessage(BaseGoodsMessage goods){
   setGoodsMessage(goods);
  }

    /**
     * Fills fields with text built from seq. For example, seq 3 gives goods_no 3, spec_no SKU3 and
     * spec_id 3; img_url becomes empty and spec_code is left unchanged.
     */
    public void createTestMessage(int seq) {
        goods_name = "货品名称" + seq;
        goods_no = "" + seq;
        short_name = "简称" + seq;
        spec_name = "规格名称" + seq;
        barcode = "" + seq;
        spec_no = "SKU" + seq;
        img_url = "";
        spec_id = "" + seq;
    }
}
