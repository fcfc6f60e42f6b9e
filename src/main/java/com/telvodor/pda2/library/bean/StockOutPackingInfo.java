/*
 * Packing line for one goods spec, keeping org_pack_num, pack_num and diff_num as strings handled
 * by DecimalMath. addPackNum moves an amount into pack_num and out of diff_num, computePackNum
 * measures pack_num against org_pack_num, and the two checks compare against org_pack_num and "0".
 * It is Parcelable, writing the four quantities and then inherited goods fields in one shared
 * order.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.DecimalMath;

public class StockOutPackingInfo extends BaseGoodsMessage implements Parcelable {

     public String num;
     public String org_pack_num;// 原始打包数量
     public String pack_num;// 打包数量
     public String diff_num;//剩余打包数量
    /**
     * The same num goes to both add and subtract, so pack_num and diff_num must hold values before
     * the first call.
     */
    public void addPackNum(String num) {
        // 增加已打包数量
        pack_num = DecimalMath.add(pack_num, num);
        // 实时更新 剩余打包数量
        diff_num = DecimalMath.subtract(diff_num, num);
    }

    /**
     * 根据新的数量计算有效的增加数量
     * @return
     */
    public String computePackNum() {
        // Depends only on pack_num and org_pack_num, so it covers every addPackNum since
        // org_pack_num was set.
        return DecimalMath.subtract(pack_num,org_pack_num);
    }

    /**
     * 检验新输入的数量是否不小于原始打包数量
     * @param newPackNum 新输入的数量
     * @return
     */
    public boolean isNumRight(String newPackNum) {
        // True unless DecimalMath.compare(org_pack_num, newPackNum) returns exactly 1; any other
        // result passes.
        return  DecimalMath.compare(org_pack_num,newPackNum) != 1;
    }

    /**
     * 是否包装完成
     * @return
     */
    public boolean isPackedFinish() {
        // Same rule against "0": true unless compare(diff_num, "0") returns 1.
        return DecimalMath.compare(diff_num,"0") != 1;
    }

    public StockOutPackingInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.num);
        dest.writeString(this.org_pack_num);
        dest.writeString(this.pack_num);
        dest.writeString(this.diff_num);
        // Only these inherited fields are carried across the parcel.
        dest.writeString(this.short_name);
        dest.writeString(this.goods_no);
        dest.writeString(this.spec_name);
        dest.writeString(this.barcode);
        dest.writeString(this.spec_no);
        dest.writeString(this.goods_name);
        dest.writeString(this.img_url);
        dest.writeString(this.spec_id);
    }

    protected StockOutPackingInfo(Parcel in) {
        this.num = in.readString();
        this.org_pack_num = in.readString();
        this.pack_num = in.readString();
        this.diff_num = in.readString();
        this.short_name = in.readString();
        this.goods_no = in.readString();
        this.spec_name = in.readString();
        this.barcode = in.readString();
        this.spec_no = in.readString();
        this.goods_name = in.readString();
        this.img_url = in.readString();
        this.spec_id = in.readString();
    }

    public static final Creator<StockOutPackingInfo> CREATOR = new Creator<StockOutPackingInfo>() {
        @Override
        public StockOutPackingInfo createFromParcel(Parcel source) {
            return new StockOutPackingInfo(source);
        }

        @Override
        public StockOutPackingInfo[] newArray(int size) {
            return new StockOutPackingInfo[size];
        }
    };
}
