/*
 * Carries one sale order's header and its list of TmpGoods lines, and moves them between Android
 * components as a Parcel. The header covers warehouse and shop codes, invoice details, customer
 * and address data, amounts and processing options. writeToParcel and the Parcel constructor
 * handle the same fields in the same order, so any field added, removed or moved must change in
 * both in the same way. Each TmpGoods line parcels itself the same way and carries its own list of
 * serial-number strings. Android uses the CREATOR fields to rebuild either type from a Parcel.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CrashSaleInfo implements Parcelable{
    public String outer_no;//外部售后单号
    public String warehouse_no;//仓库编码
    public String shop_no;//原始店铺编号
    public int invoice_type;//发票类型
    public String invoice_title;//发票抬头
    public String invoice_content;//发票内容
    public String invoice_register_no;//发票纳税人识别号
    public String invoice_address;//发票注册地址
    public String invoice_bank;//发票开户银行
    public String invoice_bank_account;//发票银行账号
    public int is_customer;//是否会员(0非会员，1会员)
    public String nickname;//会员昵称
    /**
     * Defaults to "0" so a newly built record already has an ID; the Parcel constructor overwrites
     * it with whatever was written, which may be null.
     */
    public String customer_id = "0";//会员id 1会员且会员id=0新增会员
    public String name;//联系人
    public String mobile;//手机
    public String telno;//电话
    public String province;//省
    public String city;//市
    public String district;//区
    public String address;//地址
    public String zip;//邮编
    public String cs_remark;//客服备注
    public String paid;//全场订单金额
    public String actualPaid;//付款金额
    public String order_count;//订单商品总量
    public String goods_count;//货品总数
    public int delivery_term;//配送方式(0:现货、1:预售、2:虚拟商品)
    public int charge_type;//收费类型(0:货到付款、1:款到发货、2:预扣款部分定金、3:分期付款)
    public int force_save;//处理结果(1强制保存 0有异常信息直接返回 -1有异常信息但强制处理)
    public int price_type;//成本价设置(-1:不能设置成本价 1：需要设置成本价 2:不需要设置成本价)
    public String remark;//订单标识
    /**
     * Lines of the order, written with writeList, so each element is stored as a Parcelable value
     * and read back with the TmpGoods class loader.
     */
    public List<TmpGoods> goods_list;//商品列表

    public CrashSaleInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written strictly in declaration order, ints for the coded fields and strings
        // for everything else, amounts included; the Parcel constructor reads them back in the
        // same sequence.
        dest.writeString(this.outer_no);
        dest.writeString(this.warehouse_no);
        dest.writeString(this.shop_no);
        dest.writeInt(this.invoice_type);
        dest.writeString(this.invoice_title);
        dest.writeString(this.invoice_content);
        dest.writeString(this.invoice_register_no);
        dest.writeString(this.invoice_address);
        dest.writeString(this.invoice_bank);
        dest.writeString(this.invoice_bank_account);
        dest.writeInt(this.is_customer);
        dest.writeString(this.nickname);
        dest.writeString(this.customer_id);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.telno);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.address);
        dest.writeString(this.zip);
        dest.writeString(this.cs_remark);
        dest.writeString(this.paid);
        dest.writeString(this.actualPaid);
        dest.writeString(this.order_count);
        dest.writeString(this.goods_count);
        dest.writeInt(this.delivery_term);
        dest.writeInt(this.charge_type);
        dest.writeInt(this.force_save);
        dest.writeInt(this.price_type);
        dest.writeString(this.remark);
        // The goods list goes last, and the reader fills a new ArrayList from it.
        dest.writeList(this.goods_list);
    }

    /**
     * Rebuilds an instance by reading each field in exactly the order writeToParcel wrote it; one
     * mismatched read shifts every later field.
     */
    protected CrashSaleInfo(Parcel in) {
        this.outer_no = in.readString();
        this.warehouse_no = in.readString();
        this.shop_no = in.readString();
        this.invoice_type = in.readInt();
        this.invoice_title = in.readString();
        this.invoice_content = in.readString();
        this.invoice_register_no = in.readString();
        this.invoice_address = in.readString();
        this.invoice_bank = in.readString();
        this.invoice_bank_account = in.readString();
        this.is_customer = in.readInt();
        this.nickname = in.readString();
        this.customer_id = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.telno = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.address = in.readString();
        this.zip = in.readString();
        this.cs_remark = in.readString();
        this.paid = in.readString();
        this.actualPaid = in.readString();
        this.order_count = in.readString();
        this.goods_count = in.readString();
        this.delivery_term = in.readInt();
        this.charge_type = in.readInt();
        this.force_save = in.readInt();
        this.price_type = in.readInt();
        this.remark = in.readString();
        // A fresh list is created first because readList only appends into an existing list, so
        // goods_list is never null after unparceling.
        this.goods_list = new ArrayList<>();
        in.readList(this.goods_list, TmpGoods.class.getClassLoader());
    }

    /**
     * Android looks up this static field to recreate CrashSaleInfo objects from a Parcel; newArray
     * only allocates, leaving every slot null.
     */
    public static final Creator<CrashSaleInfo> CREATOR = new Creator<CrashSaleInfo>() {
        @Override
        public CrashSaleInfo createFromParcel(Parcel source) {
            return new CrashSaleInfo(source);
        }

        @Override
        public CrashSaleInfo[] newArray(int size) {
            return new CrashSaleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * A static nested class, so instances hold no reference to an enclosing CrashSaleInfo.
     */
    public static class TmpGoods implements Parcelable{
        public String spec_id;
        public String spec_no;
        public String discount_rate;//特价比例%
        public String num;
        public String remark;//备注信息
        public String price;//原价
        public int is_suite;//判断是否是组合装
        public int is_sn_enable;//是否是sn管理
        /**
         * Serial numbers for the line, read back with the String class loader, so only plain
         * strings are expected.
         */
        public List<String> sn_list;

        public TmpGoods() {
        }

        @Override
        public void writeToParcel(Parcel dest, int i) {
            // Same order as the Parcel constructor below: six strings, two ints, then the serial
            // list.
            dest.writeString(spec_id);
            dest.writeString(spec_no);
            dest.writeString(discount_rate);
            dest.writeString(num);
            dest.writeString(remark);
            dest.writeString(price);
            dest.writeInt(is_suite);
            dest.writeInt(is_sn_enable);
            dest.writeList(sn_list);
        }

        protected TmpGoods(Parcel in) {
            spec_id = in.readString();
            spec_no = in.readString();
            discount_rate = in.readString();
            num = in.readString();
            remark = in.readString();
            price = in.readString();
            is_suite = in.readInt();
            is_sn_enable = in.readInt();
            // Starts a new list so readList has somewhere to append, which leaves sn_list non-null
            // after unparceling.
            sn_list = new ArrayList<>();
            in.readList(sn_list, String.class.getClassLoader());
        }

        /**
         * The outer class's readList finds this through the TmpGoods class loader to rebuild each
         * goods line.
         */
        public static final Creator<TmpGoods> CREATOR = new Creator<TmpGoods>() {
            @Override
            public TmpGoods createFromParcel(Parcel in) {
                return new TmpGoods(in);
            }

            @Override
            public TmpGoods[] newArray(int size) {
                return new TmpGoods[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
