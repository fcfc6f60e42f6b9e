/*
 * Holds one replenishment warning row: the target warehouse and position, the warning numbers and
 * the stock quantities, all as strings. It also carries goods fields inherited from
 * BaseGoodsMessage, such as spec_id, img_url and barcode. Instances are filled field by field,
 * copied from a ReplenishmentMissionDetail, or rebuilt from a Parcel. writeToParcel and the Parcel
 * constructor must handle the same 22 strings in the same order, because a Parcel is read back by
 * position. CREATOR hands the parcel to that constructor, and getImage exposes img_url for
 * display.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WarnInfo extends BaseGoodsMessage implements IShowInfo, Parcelable {
    /**
     * Public type codes 1 and 2; this class declares them but never reads them itself.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_POSITION = 2;
    /**
     *	to_warehouse_id	string, 补货仓库ID	是
     	to_warehouse_no	string, 补货仓库编号	是
     	to_warehouse_name	string 仓库名称	是
     	to_position_id	string, 补货仓位ID	是
     	to_position_no	string, 补货仓位编号	否
     	spec_id	string, 补货货品SPEC ID	否
     	spec_no	string, 补货货品编号	否
     	warn_no	string, 预警单号	是
     	warn_id	string, 预警单ID	是
     	shortage_num	string, 补货数量	是
     	num	string, 可用库存	是
     	warn_num	string, 实发数量（fa）	是
     	alarm_capacity	string, 最大库存量	是
     	stock_num	string, 实际库存量	是
     	short_name	string, 货品简称	是
     	goods_no	string, 货品名称	是
     	spec_name	string, 规格名称	是
     	barcode	string, 条码	是
     	img_url	string, 图片地址	是
     	spec_code	string, 商家编码	是
     * */
    public String to_warehouse_id;
    public String to_warehouse_no;
    public String to_warehouse_name;
    public String to_position_id;
    public String to_position_no;
    public String warn_no;
    public String warn_id;
    /**
     * Quantities are kept as strings, so callers must parse them before doing arithmetic. Any of
     * them may be null if it was never set, for example after the ReplenishmentMissionDetail
     * constructor.
     */
    public String shortage_num;
    public String num;
    public String warn_num;
    public String alarm_capacity;
    public String stock_num;
    public String creator;

    /**
     * showType and flag are plain ints that start at 0 and are not part of the parcel, so a copy
     * rebuilt from a Parcel has both at 0.
     */
    public int showType;

    public int flag;

    public WarnInfo() {
    }

    @Override
    public String getImage() {
        return img_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 22 strings, inherited fields included, in a fixed order. Any field added here must
     * also be read at the same position in WarnInfo(Parcel), or every later field shifts onto the
     * wrong member.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.to_warehouse_id);
        dest.writeString(this.to_warehouse_no);
        dest.writeString(this.to_warehouse_name);
        dest.writeString(this.to_position_id);
        dest.writeString(this.to_position_no);
        dest.writeString(this.spec_id);
        dest.writeString(this.warn_no);
        dest.writeString(this.warn_id);
        dest.writeString(this.shortage_num);
        dest.writeString(this.num);
        dest.writeString(this.warn_num);
        dest.writeString(this.alarm_capacity);
        dest.writeString(this.stock_num);
        dest.writeString(this.short_name);
        dest.writeString(this.goods_no);
        dest.writeString(this.spec_name);
        dest.writeString(this.barcode);
        dest.writeString(this.spec_no);
        dest.writeString(this.goods_name);
        dest.writeString(this.img_url);
        dest.writeString(this.spec_code);
        dest.writeString(this.creator);

    }

    /**
     * Copies the goods and quantity fields of a mission detail. The to_warehouse fields,
     * to_position_id, spec_id, warn_no, warn_id, num, alarm_capacity and creator are not copied
     * and stay null.
     */
    public WarnInfo(ReplenishmentMissionDetail detail) {
        this.img_url = detail.img_url;

        this.to_position_no = detail.to_position_no;
        this.goods_name = detail.goods_name;
        this.shortage_num = detail.shortage_num;
        this.warn_num = detail.warn_num;
        this.stock_num = detail.stock_num;
        this.short_name = detail.short_name;
        this.goods_no = detail.goods_no;
        this.spec_name = detail.spec_name;
        this.spec_no = detail.spec_no;
        this.barcode = detail.barcode;
        this.spec_code = detail.spec_code;
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them; a null that was
     * written comes back as null.
     */
    protected WarnInfo(Parcel in) {
        this.to_warehouse_id = in.readString();
        this.to_warehouse_no = in.readString();
        this.to_warehouse_name = in.readString();
        this.to_position_id = in.readString();
        this.to_position_no = in.readString();
        this.spec_id = in.readString();
        this.warn_no = in.readString();
        this.warn_id = in.readString();
        this.shortage_num = in.readString();
        this.num = in.readString();
        this.warn_num = in.readString();
        this.alarm_capacity = in.readString();
        this.stock_num = in.readString();
        this.short_name = in.readString();
        this.goods_no = in.readString();
        this.spec_name = in.readString();
        this.barcode = in.readString();
        this.spec_no = in.readString();
        this.goods_name = in.readString();
        this.img_url = in.readString();
        this.spec_code = in.readString();
        this.creator = in.readString();
    }

    /**
     * Parcelable factory that Android uses to rebuild single WarnInfo objects and arrays of them.
     */
    public static final Creator<WarnInfo> CREATOR = new Creator<WarnInfo>() {
        @Override
        public WarnInfo createFromParcel(Parcel source) {
            return new WarnInfo(source);
        }

        @Override
        public WarnInfo[] newArray(int size) {
            return new WarnInfo[size];
        }
    };
}
