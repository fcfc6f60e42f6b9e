/*
 * One goods line in a smart return: buyer, shop and reason text, string quantities, serial numbers
 * and trade ids, on top of the goods fields from BaseGoodsMessage. Quantities stay strings and are
 * summed or compared through BigDecimal in addCheckNum, compare and addNumCompare, so decimal
 * amounts keep exact values. The class is Parcelable with a fixed write and read order, and
 * Cloneable so that copies can be made. SmartRefundResponse carries a list of these in its bean.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telvodor.pda2.library.utils.MathUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SmartRefundGoods extends BaseGoodsMessage implements Parcelable,Cloneable {

    public int is_gift;                //是否赠品 1是0不是
    public String refund_type;          //退款类型
    public String buyer_nick;           //买家昵称
    public String spec_remark;          //商品备注
    public String shop_name;            //店铺名称
    public String brand_name;   //品牌
    public String reason;   //退货理由
    public String tel_no;   //手机号
    public String remark;   //备注
    /**
     * Quantities start at "0" so that a fresh line already parses as a number.
     */
    public String actual_num = "0"; // 实际数量
    public String check_num = "0"; // 校验数量
    public String sending_num = "0"; // 退货数量

    public int is_sn_enable;
    public ArrayList<SerialNumberBean> sn_list;

    public String trade_id;

    public String trade_no;

    public String shop_id;
    public String position_id;
    public String refund_status;

    public String target_num;
    public String out_target_num;
    public String warehouse_id;

    public SmartRefundGoods() {
    }

    /**
     * Adds item to check_num with BigDecimal and stores the sum back as a string: "2" plus "1.5"
     * gives "3.5". If either value is null or not a number, BigDecimal throws before the
     * assignment, so check_num is left unchanged.
     */
    public void addCheckNum(String item) {
        BigDecimal check_num = new BigDecimal(this.check_num);
        check_num = check_num.add(new BigDecimal(item));
        this.check_num = check_num.toString();
    }


    /**
     * Returns -1, 0 or 1 as target_num is below, equal to or above actual_num. Empty or
     * non-numeric input counts as 0, so compare("", "3") compares 0 with 3 and gives -1. compareTo
     * ignores scale, so "2.0" equals "2".
     */
    public static int compare(String target_num, String actual_num) {
        if (TextUtils.isEmpty(target_num) || MathUtils.isNotNumber(target_num)) {
            target_num = "0";
        }
        if (TextUtils.isEmpty(actual_num) || MathUtils.isNotNumber(actual_num)) {
            actual_num = "0";
        }
        return new BigDecimal(target_num).compareTo(new BigDecimal(actual_num));
    }

    /**
     * Compares actual_num plus check_num with target_num: ("2", "1", "3") sums to 3 and returns 0.
     * Unlike compare it has no fallback to zero, so any null, empty or non-numeric argument
     * throws.
     */
    public static int addNumCompare(String actual_num, String check_num, String target_num) {
        BigDecimal addNum = new BigDecimal(actual_num).add(new BigDecimal(check_num));
        return addNum.compareTo(new BigDecimal(target_num));
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write sequence is mirrored read for read by the Parcel constructor, including shop_name
     * at both of its positions on both sides. Moving or dropping a line on only one side shifts
     * every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shop_name);
        dest.writeString(this.goods_no);
        dest.writeString(this.spec_name);
        dest.writeString(this.spec_code);

        dest.writeString(this.barcode);
        dest.writeString(this.spec_no);
        dest.writeString(this.goods_name);
        dest.writeString(this.img_url);
        dest.writeString(this.spec_id);

        dest.writeString(this.actual_num);
        dest.writeInt(this.is_gift);
        dest.writeString(this.sending_num);
        dest.writeString(this.refund_type);
        dest.writeString(this.buyer_nick);

        dest.writeString(this.spec_remark);
        dest.writeString(this.shop_name);
        dest.writeString(this.brand_name);
        dest.writeString(this.reason);
        dest.writeString(this.tel_no);
        dest.writeString(this.remark);
        dest.writeString(this.check_num);
        dest.writeInt(this.is_sn_enable);
        dest.writeTypedList(this.sn_list);
        dest.writeString(this.trade_id);
        dest.writeString(this.trade_no);
        dest.writeString(this.refund_status);

        dest.writeString(this.target_num);
        dest.writeString(this.out_target_num);
        dest.writeString(this.position_id);
        dest.writeString(this.shop_id);
        dest.writeString(this.warehouse_id);
    }

    protected SmartRefundGoods(Parcel in) {
        this.shop_name = in.readString();
        this.goods_no = in.readString();
        this.spec_name = in.readString();
        this.spec_code = in.readString();

        this.barcode = in.readString();
        this.spec_no = in.readString();
        this.goods_name = in.readString();
        this.img_url = in.readString();
        this.spec_id = in.readString();
        this.actual_num = in.readString();
        this.is_gift = in.readInt();
        this.sending_num = in.readString();
        this.refund_type = in.readString();
        this.buyer_nick = in.readString();
        this.spec_remark = in.readString();
        this.shop_name = in.readString();
        this.brand_name = in.readString();
        this.reason = in.readString();
        this.tel_no = in.readString();
        this.remark = in.readString();
        this.check_num = in.readString();
        this.is_sn_enable = in.readInt();
        // Rebuilds each serial number through SerialNumberBean.CREATOR; a null list written by
        // writeTypedList comes back as null.
        this.sn_list = in.createTypedArrayList(SerialNumberBean.CREATOR);
        this.trade_id = in.readString();
        this.trade_no = in.readString();
        this.refund_status = in.readString();
        this.target_num = in.readString();
        this.out_target_num = in.readString();
        this.position_id = in.readString();
        this.shop_id = in.readString();
        this.warehouse_id = in.readString();
    }

    public static final Creator<SmartRefundGoods> CREATOR = new Creator<SmartRefundGoods>() {
        @Override
        public SmartRefundGoods createFromParcel(Parcel source) {
            return new SmartRefundGoods(source);
        }

        @Override
        public SmartRefundGoods[] newArray(int size) {
            return new SmartRefundGoods[size];
        }
    };

    /**
     * Delegates to super.clone; with Object's clone the copy is field by field, so sn_list is
     * shared with the original. On CloneNotSupportedException the trace is printed and null is
     * returned, so callers must cast the result and allow for null.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
