/*
 * Describes one goods item, ordinary or custom, on top of the basic goods fields from
 * BaseGoodsMessage. It adds up to six custom attribute values with their six names, box and
 * linked-order numbers, and a selection flag. It can be copied with clone and passed between
 * Android components as a Parcel. writeToParcel writes nine inherited fields first, then the
 * fields declared here, and the Parcel constructor reads them back in that same order, so the two
 * must always be edited together.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomizedStallGoods extends BaseGoodsMessage implements Parcelable, Cloneable {

    public String unique_no;//子挑款单号: SK1812259680063
    public int type;//商品类型(1=普通商品,2=定制商品)
    public String custom_spec1;//定制商品自定义属性
    public String custom_spec2;//定制商品自定义属性
    public String custom_spec3;//定制商品自定义属性
    public String custom_spec4;//定制商品自定义属性
    public String custom_spec5;//定制商品自定义属性
    public String custom_spec6;//定制商品自定义属性
    public String rec_id;//子挑款单id前6取 id
    public String refund_unique_no;//链接单号
    public String box_id;//箱ID
    public String box_no;//箱号
    public int oem_type;//0向源头下单，1:自定义（原箱则为定制商品，0为普通商品）
    public String oem_type_name;//OEM下单可用值
    public String custom_spec_name1;//定制商品自定义属性名
    public String custom_spec_name2;//定制商品自定义属性名
    public String custom_spec_name3;//定制商品自定义属性名
    public String custom_spec_name4;//定制商品自定义属性名
    public String custom_spec_name5;//定制商品自定义属性名
    public String custom_spec_name6;//定制商品自定义属性名

    /**
     * Selection state, starting false and carried through parceling as a single byte.
     */
    public boolean isSelected = false;

    /**
     * Makes a shallow field-by-field copy through super.clone; the fields declared in this class
     * are strings, ints and a boolean, so the copy shares no mutable state through them.
     */
    @Override
    public Object clone() {
        CustomizedStallGoods customGoods = null;
        try {
            customGoods = (CustomizedStallGoods) super.clone();
        } catch (CloneNotSupportedException e) {
            // If cloning is refused, the error is only printed and the method returns null, so
            // callers get null rather than an exception.
            e.printStackTrace();
        }
        return customGoods;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inherited goods fields go first, then this class's own fields, in the exact order the
        // Parcel constructor reads them.
        dest.writeString(this.short_name);
        dest.writeString(this.goods_no);
        dest.writeString(this.spec_name);
        dest.writeString(this.spec_code);
        dest.writeString(this.barcode);
        dest.writeString(this.spec_no);
        dest.writeString(this.goods_name);
        dest.writeString(this.img_url);
        dest.writeString(this.spec_id);
        dest.writeString(this.unique_no);
        dest.writeInt(this.type);
        dest.writeString(this.custom_spec1);
        dest.writeString(this.custom_spec2);
        dest.writeString(this.custom_spec3);
        dest.writeString(this.custom_spec4);
        dest.writeString(this.custom_spec5);
        dest.writeString(this.custom_spec6);
        dest.writeString(this.rec_id);
        dest.writeString(this.refund_unique_no);
        dest.writeString(this.box_id);
        dest.writeString(this.box_no);
        dest.writeInt(this.oem_type);
        dest.writeString(this.oem_type_name);
        dest.writeString(this.custom_spec_name1);
        dest.writeString(this.custom_spec_name2);
        dest.writeString(this.custom_spec_name3);
        dest.writeString(this.custom_spec_name4);
        dest.writeString(this.custom_spec_name5);
        dest.writeString(this.custom_spec_name6);
        // The boolean is stored as a byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public CustomizedStallGoods() {
    }

    /**
     * Reads the nine inherited fields, then the custom fields, mirroring writeToParcel; any
     * mismatch shifts every later value.
     */
    protected CustomizedStallGoods(Parcel in) {
        this.short_name = in.readString();
        this.goods_no = in.readString();
        this.spec_name = in.readString();
        this.spec_code = in.readString();
        this.barcode = in.readString();
        this.spec_no = in.readString();
        this.goods_name = in.readString();
        this.img_url = in.readString();
        this.spec_id = in.readString();
        this.unique_no = in.readString();
        this.type = in.readInt();
        this.custom_spec1 = in.readString();
        this.custom_spec2 = in.readString();
        this.custom_spec3 = in.readString();
        this.custom_spec4 = in.readString();
        this.custom_spec5 = in.readString();
        this.custom_spec6 = in.readString();
        this.rec_id = in.readString();
        this.refund_unique_no = in.readString();
        this.box_id = in.readString();
        this.box_no = in.readString();
        this.oem_type = in.readInt();
        this.oem_type_name = in.readString();
        this.custom_spec_name1 = in.readString();
        this.custom_spec_name2 = in.readString();
        this.custom_spec_name3 = in.readString();
        this.custom_spec_name4 = in.readString();
        this.custom_spec_name5 = in.readString();
        this.custom_spec_name6 = in.readString();
        // Any non-zero byte reads back as selected.
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android uses this static field to recreate objects from a Parcel; newArray returns an array
     * of nulls of the given size.
     */
    public static final Creator<CustomizedStallGoods> CREATOR = new Creator<CustomizedStallGoods>() {
        @Override
        public CustomizedStallGoods createFromParcel(Parcel source) {
            return new CustomizedStallGoods(source);
        }

        @Override
        public CustomizedStallGoods[] newArray(int size) {
            return new CustomizedStallGoods[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel contains no file descriptors.
        return 0;
    }

}
