/*
 * Holds an arrival or purchase stock-in order: purchase, warehouse, provider and logistics
 * identifiers, fees, remark, submit state and goods lists, all as public fields. Only part of it
 * can travel in an Android Parcel: writeToParcel and the Parcel constructor carry twelve fields in
 * one fixed order. CREATOR rebuilds instances through that constructor.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ArrivalOrderInfo implements Parcelable{
    /**采购单号*/
    public String purchase_no;
    /**采购单id*/
    public String purchase_id;
    /** 仓库编号*/
    public String warehouse_no;
    /**仓库id*/
    public String warehouse_id;
    /** 供应商ID信息（上传的时候需要）*/
    public String provider_id;
    /**供应商信息*/
    public String provider_no;
    /**入库单（容器）id*/
    public String stockin_id;
    /** 入库类型*/
    public String stockin_type;
    /** 填写的外部订单号*/
    public String outer_no;
    /** 物流公司简称*/
    public String logistics_code;
    /** 物流单号*/
    public String logistics_no;
    /** 物流公司id（上传的时候需要）*/
    public int logistics_id;
    /** 是否已经提交  1 表示提交*/
    public String submit;
    /** 邮费*/
    public String post_fee;
    /**其它费用*/
    public String other_fee;
    /**入库单号*/
    public String stockin_no;
    /**备注*/
    public String remark;


    /** !=null为采购返回的数据*/
    public String isPurchaseAutoCheck;
    /** 采购订单提交的时间;前后台采购的数据用于判断是否已经被取走*/
    public String modified;

    /**采购单中，商品列表*/
    public List<Goods> goods_list;
    /**临时列表*/
    public List<Goods> tmp_list;

    public ArrivalOrderInfo() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. Fields not read here, such as
     * purchase_id, provider_id, submit and goods_list, stay null after a round trip. Of the two
     * goods lists, only tmp_list comes back, rebuilt through Goods.CREATOR.
     */
    protected ArrivalOrderInfo(Parcel in) {
        purchase_no = in.readString();
        warehouse_no = in.readString();
        outer_no = in.readString();
        logistics_code = in.readString();
        logistics_no = in.readString();
        logistics_id = in.readInt();
        stockin_id = in.readString();
        other_fee = in.readString();
        post_fee = in.readString();
        remark = in.readString();
        modified = in.readString();
        tmp_list = in.createTypedArrayList(Goods.CREATOR);
    }

    /**
     * This sequence is the Parcel layout. A field added to the class is not carried unless it is
     * written here and read at the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(purchase_no);
        dest.writeString(warehouse_no);
        dest.writeString(outer_no);
        dest.writeString(logistics_code);
        dest.writeString(logistics_no);
        dest.writeInt(logistics_id);
        dest.writeString(stockin_id);
        dest.writeString(other_fee);
        dest.writeString(post_fee);
        dest.writeString(remark);
        dest.writeString(modified);
        dest.writeTypedList(tmp_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates instances from a Parcel through the protected constructor.
     */
    public static final Creator<ArrivalOrderInfo> CREATOR = new Creator<ArrivalOrderInfo>() {
        @Override
        public ArrivalOrderInfo createFromParcel(Parcel in) {
            return new ArrivalOrderInfo(in);
        }

        @Override
        public ArrivalOrderInfo[] newArray(int size) {
            return new ArrivalOrderInfo[size];
        }
    };
}
