/*
 * Holds one goods line as a flat record: identity fields inherited from BaseGoodsMessage,
 * quantities and prices kept as decimal strings, position, batch and serial-number data, and
 * nested lists of further Goods or helper beans. The arithmetic helpers parse those strings with
 * BigDecimal, compute, and write the result back into fields such as num, check_num, picking_num
 * or input_num, so these fields must always hold parseable numbers. getInfo builds display text
 * from a numeric code, and the SN helpers read two parallel flag fields. The object crosses
 * Android component boundaries as a Parcelable: the Parcel constructor and writeToParcel must list
 * the same fields in the same order.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telvodor.pda2.R;

import app.util.ContextHolder;
import app.util.text.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Goods extends BaseGoodsMessage implements Parcelable, Cloneable {

    public static final int SCAN_EXAMINE = 1;
    public static final int MANUAL_EXAMINE = 2;
    public static final int FAST_EXAMINE = 3;
    public static final int NOT_NEED_EXAMINE = 4;

    public List<String> barcode_list;
    public String directly_order_num;
    public String distribution_stock_num;
    public boolean isShowScanPosition;
    public boolean isShowScanTargetPosition;
    public String weight;

    public String warehouse_no;
    /**
     * Quantity and price fields are strings that the helpers below pass straight to new
     * BigDecimal, which throws on null or empty text; the "0" and "1" initializers keep a freshly
     * built object usable by that arithmetic.
     */
    public String stock_num = "0";
    public String allocate_num = "1";
    public boolean checked = false;

    public boolean isMarkOutOfStock = false;
    public boolean isMarkException = false;

    public String return_num = "0";
    public String capacity = "0";
    public String alarm_capacity;
    public String safe_stock = "0";
    public String avaliable_num;
    public String extra_num = "0";
    public String to_transfer_num = "0";
    public String expect_num = "0";
    public String rec_id;
    public String pic_name;
    public int shelf_status;
    public int offshelf_status;
    public String box_no = "";
    public String base_ratio = "0";

    public ArrayList<DetailStock> detail_stocks;
    public ArrayList<DetailStock> position_stocks;


    /**
     * picking_num and skip_num are running totals that addPickNum and addSkipNum grow;
     * checkPickingFinished compares picking_num against num.
     */
    public String picking_num = "0";
    public String skip_num = "0";
    public String price;
    public String remark = "";
    /**
     * check_num is the running total that addCheckNum and subtractCheckNum adjust and that
     * testCheck and checkFinished compare against num.
     */
    public String check_num = "0";
    public int scan_type;
    public int edit_type;
    public List<String> sn_list;
    public ArrayList<SnInfo> snInfoList;
    public String position_no = "";
    public String scan_position_no = "";
    public String scan_position_id = "";
    public String temp_src_price;
    public String src_price = "0";
    public String original_price = "";
    /**
     * Encodes lacked as "0", skipped as "1" and neither as null, so a line can carry at most one
     * of the two marks at a time.
     */
    public String skipType;

    public String box_id;

    public String aux_unit_name = "";
    public int created_type;
    /**
     * Two parallel SN flags are kept; every SN helper below reads both and treats a match in
     * either one as enough.
     */
    public int is_sn_enabled;
    public int is_sn_enable;
    public int is_not_need_examine;
    public String sn;


    /**
     * num is the base quantity the checks compare against and the factor used by getTotalPrice and
     * isNumOverLimit; it starts at "1".
     */
    public String num = "1";
    public String suite_num;
    public String suite_id;
    public String is_print_suite;
    public String refund_num = "1";
    public int is_suite;
    public ArrayList<Goods> suite_detail;
    public int cur_box_no;
    public int in_suite_num;
    public String arrive_num;
    public String reserve_num = "0";
    public String stockin_num = "0";
    public String stockin_price = "0.0";
    public String batch_no = "";
    public String batch_id = "";
    public String production_date = "";
    public String expire_date = "";
    public int validity_days;
    public String tax;
    public String backorder_num = "0";
    /**
     * Multiplier applied to the unit price in getTotalPrice; the default "1" leaves the price
     * unchanged.
     */
    public String discount = "1";
    public String lowest_price = "0";
    public String retail_price = "0";
    public String wholesale_price = "0";
    public String member_price = "0";
    public String market_price = "0";
    public String created;
    public String modified;

    public ArrayList<Goods> position_list;
    public ArrayList<SortingOrder> stockout_order_list;

    public String from_position_no = "";
    public String from_position_id = "";
    public String to_position_no = "";
    public String to_position_id = "";
    public String purchase_no;
    public String warehouse_id;
    public String return_area_position;
    public String zone_id;
    public String stock_spec_detail_id;

    public String picking_position_no;
    public float transfer_out_num;


    public String warehouse_name;
    public int is_delete_stock;
    public int is_set_default;
    public int is_exchange_default;

    public List<Provider> provider_list;
    public String provider_no;
    public String provider_id;
    public String deal_num = "1";
    public String cost_price = "0";
    public List<Goods> position_detail;
    public ArrayList<Position> shortage_position_list;
    public String position_id;
    public String default_position;
    public String default_position_id;
    public ArrayList<Goods> detail;
    public String goods_id;
    public String target_num = "0";
    public String out_target_num = "1";

    public String class_name;
    public String brand_name;
    public String unit_name;

    public boolean isAllocateIn = false;
    public String shortage_num = "0";

    public String pd_no;
    public String pd_id;
    public String status;

    public ArrayList<Goods> goods_info;
    public String no_reserve_num;

    public String transfer_detail_id;
    public String order_id;
    public String is_zero_cost;
    public ArrayList<Unicode> stall_goods;
    public String unique_code;
    public String code_type;
    public String warn_id;
    /**
     * Has no initializer; addInputNum and subtractInputNum treat null or empty as "0" before doing
     * any arithmetic.
     */
    public String input_num;
    public int mShowWhich = 2;
    public String purchase_id = "0";

    public int goods_picking_type;


    public boolean is_master_barcode = false;
    public String old_num;
    public String flag_name;
    public int stockout_detail_id = 0;

    public boolean isCurrentGoods;

    /**
     * Leaves every field at its declared default, so the string counters are already parseable.
     */
    public Goods() {
    }

    /**
     * Identity fields come from the BaseGoodsMessage copy constructor, while every field declared
     * in this class keeps its initializer default.
     */
    public Goods(BaseGoodsMessage baseGoodsMessage) {
        super(baseGoodsMessage);
    }

    /**
     * Sets only the fields passed in; num, check_num and the other counters keep their initializer
     * defaults.
     */
    public Goods(String spec_no, int validity_days, String stockin_num,

                 String src_price, String tax, String remark) {
        this.spec_no = spec_no;
        this.src_price = src_price;
        this.stockin_num = stockin_num;
        this.validity_days = validity_days;
        this.tax = tax;
        this.remark = remark;
    }


    /**
     * Fills name, position and stock fields for a single position entry; the quantity counters
     * keep their defaults.
     */
    public Goods(String goods_name, String position_no, String position_id, String spec_id, String barcode, String stock_num) {
        this.goods_name = goods_name;
        this.position_no = position_no;
        this.spec_id = spec_id;
        this.position_id = position_id;
        this.barcode = barcode;
        this.stock_num = stock_num;
    }


    /**
     * Sets spec_no, num, remark and price; discount stays "1", so getTotalPrice then works out
     * price times num.
     */
    public Goods(String spec_no, String num, String remark, String price) {
        this.remark = remark;
        this.spec_no = spec_no;
        this.num = num;
        this.price = price;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel has no field
     * names; inserting, removing or reordering a read here without the same change there shifts
     * every later value. Only the fields listed here survive the trip, and the rest come back with
     * their declared defaults or null.
     */
    protected Goods(Parcel in) {
        warehouse_no = in.readString();
        stock_num = in.readString();
        allocate_num = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false, matching the writeByte
        // calls.
        checked = in.readByte() != 0;
        isMarkOutOfStock = in.readByte() != 0;
        isMarkException = in.readByte() != 0;
        return_num = in.readString();
        capacity = in.readString();
        alarm_capacity = in.readString();
        safe_stock = in.readString();
        avaliable_num = in.readString();
        extra_num = in.readString();
        to_transfer_num = in.readString();
        expect_num = in.readString();
        rec_id = in.readString();
        pic_name = in.readString();
        shelf_status = in.readInt();
        offshelf_status = in.readInt();
        box_no = in.readString();
        // createTypedArrayList returns null when the writer passed a null list, so each of these
        // lists can be null after unparceling.
        detail_stocks = in.createTypedArrayList(DetailStock.CREATOR);
        position_stocks = in.createTypedArrayList(DetailStock.CREATOR);
        picking_num = in.readString();
        skip_num = in.readString();
        price = in.readString();
        remark = in.readString();
        check_num = in.readString();
        scan_type = in.readInt();
        edit_type = in.readInt();
        sn_list = in.createStringArrayList();
        snInfoList = in.createTypedArrayList(SnInfo.CREATOR);
        position_no = in.readString();
        temp_src_price = in.readString();
        src_price = in.readString();
        original_price = in.readString();
        created_type = in.readInt();
        is_sn_enabled = in.readInt();
        is_sn_enable = in.readInt();
        is_not_need_examine = in.readInt();
        sn = in.readString();
        num = in.readString();
        suite_num = in.readString();
        suite_id = in.readString();
        is_print_suite = in.readString();
        refund_num = in.readString();
        is_suite = in.readInt();
        // Nested Goods lists are rebuilt through this class's own CREATOR, so each child goes
        // through this constructor in turn.
        suite_detail = in.createTypedArrayList(Goods.CREATOR);
        cur_box_no = in.readInt();
        in_suite_num = in.readInt();
        arrive_num = in.readString();
        reserve_num = in.readString();
        stockin_num = in.readString();
        stockin_price = in.readString();
        batch_no = in.readString();
        batch_id = in.readString();
        production_date = in.readString();
        expire_date = in.readString();
        validity_days = in.readInt();
        tax = in.readString();
        backorder_num = in.readString();
        discount = in.readString();
        lowest_price = in.readString();
        retail_price = in.readString();
        wholesale_price = in.readString();
        member_price = in.readString();
        market_price = in.readString();
        created = in.readString();
        modified = in.readString();
        position_list = in.createTypedArrayList(Goods.CREATOR);
        stockout_order_list = in.createTypedArrayList(SortingOrder.CREATOR);
        from_position_no = in.readString();
        to_position_no = in.readString();
        to_position_id = in.readString();
        picking_position_no = in.readString();
        // transfer_out_num is a float here, unlike the string quantities, so it uses readFloat to
        // match writeFloat.
        transfer_out_num = in.readFloat();
        warehouse_name = in.readString();
        is_delete_stock = in.readInt();
        is_set_default = in.readInt();
        is_exchange_default = in.readInt();
        provider_list = in.createTypedArrayList(Provider.CREATOR);
        provider_no = in.readString();
        provider_id = in.readString();
        deal_num = in.readString();
        cost_price = in.readString();
        position_detail = in.createTypedArrayList(CREATOR);
        shortage_position_list = in.createTypedArrayList(Position.CREATOR);
        position_id = in.readString();
        default_position = in.readString();
        default_position_id = in.readString();
        purchase_no = in.readString();
        warehouse_id = in.readString();
        detail = in.createTypedArrayList(Goods.CREATOR);
        goods_id = in.readString();
        target_num = in.readString();
        out_target_num = in.readString();
        class_name = in.readString();
        brand_name = in.readString();
        unit_name = in.readString();
        isAllocateIn = in.readByte() != 0;
        shortage_num = in.readString();
        pd_no = in.readString();
        pd_id = in.readString();
        status = in.readString();
        warn_id = in.readString();
        goods_info = in.createTypedArrayList(CREATOR);
        no_reserve_num = in.readString();
        transfer_detail_id = in.readString();
        order_id = in.readString();
        is_zero_cost = in.readString();
        stall_goods = in.createTypedArrayList(Unicode.CREATOR);
        unique_code = in.readString();
        code_type = in.readString();
        mShowWhich = in.readInt();
        purchase_id = in.readString();
        // The inherited identity fields come last; they are read in this order because
        // writeToParcel writes them in the same position.
        short_name = in.readString();
        goods_no = in.readString();
        spec_name = in.readString();
        spec_code = in.readString();
        barcode = in.readString();
        spec_no = in.readString();
        goods_name = in.readString();
        img_url = in.readString();
        spec_id = in.readString();
        skipType = in.readString();
        box_id = in.readString();
        is_master_barcode = in.readByte() != 0;
        flag_name = in.readString();
        goods_picking_type = in.readInt();
        old_num = in.readString();
        input_num = in.readString();
        base_ratio = in.readString();
        aux_unit_name = in.readString();
    }

    /**
     * Parcel's standard factory; createFromParcel hands the Parcel to the protected constructor
     * above, and newArray only allocates an empty array.
     */
    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };

    /**
     * True when either flag equals 1; for example is_sn_enable 0 with is_sn_enabled 1 still counts
     * as enabled.
     */
    public boolean SNEnabled() {
        return is_sn_enable == 1 || is_sn_enabled == 1;
    }

    /**
     * Same two-flag test as SNEnabled, but for the value 2.
     */
    public  boolean WeakSNEnabled() {
        return is_sn_enable == 2 || is_sn_enabled == 2;
    }

    /**
     * Same two-flag test as SNEnabled, but for the value 3.
     */
    public  boolean doubleSNEnabled() {
        return is_sn_enable == 3 || is_sn_enabled == 3;
    }

    /**
     * True for the value 1 or the value 3 in either flag, but not for the value 2.
     */
    public boolean SnOrDoubleEnabled() {
        return  SNEnabled() || doubleSNEnabled();
    }

    /**
     * Each digit picks one field: 1 spec_no, 2 goods_name, 3 short_name, 4 goods_no, 5 spec_name,
     * 6 barcode and 8 spec_code. A two-digit code shows the first digit's field followed by the
     * second digit's field in brackets, so 12 gives spec_no[goods_name] and 58 gives
     * spec_name[spec_code]. Any code not listed, such as 0 or 7, falls through to goods_name. A
     * null field appears as the text "null" inside a combined result.
     */
    @Override
    public String getInfo(int which) {
        switch (which) {
            case 1 :
                return spec_no;
            case 4 :
                return goods_no;
            case 3 :
                return short_name;
            case 2  :
                return goods_name;
            case 8 :
                return spec_code;
            case 6 :
                return barcode;
            case 5 :
                return spec_name;
            case 18 :
                return spec_no + "[" + spec_code + "]";
            case 12 :
                return spec_no + "[" + goods_name + "]";
            case 13 :
                return spec_no + "[" + short_name + "]";
            case 14 :
                return spec_no + "[" + goods_no + "]";

            case 15 :
                return spec_no + "[" + spec_name + "]";
            case 16 :
                return spec_no + "[" + barcode + "]";

            case 24 :
                return goods_no + "[" + goods_name + "]";
            case 34 :
                return goods_no + "[" + short_name + "]";

            case 23 :
                return goods_name + "[" + short_name + "]";

            case 28 :
                return goods_name + "[" + spec_code + "]";
            case 25 :
                return goods_name + "[" + spec_name + "]";
            case 26 :
                return goods_name + "[" + barcode + "]";
            case 58 :
                return spec_name + "[" + spec_code + "]";
            case 68 :
                return barcode + "[" + spec_code + "]";
            case 46 :
                return goods_no + "[" + barcode + "]";

            case 56 :
                return spec_name + "[" + barcode + "]";
            case 45 :
                return goods_no + "[" + spec_name + "]";
            case 38 :
                return short_name + "[" + spec_code + "]";
            case 36 :
                return short_name + "[" + barcode + "]";
            case 35 :
                return short_name + "[" + spec_name + "]";
            case 48 :
                return goods_no + "[" + spec_code + "]";
        }
        return goods_name;
    }

    /**
     * The checks run in priority order: value 1 first, then 2. SnOrDoubleEnabled is reached only
     * after SNEnabled has already failed, so at that point it matches only the value 3. With both
     * flags at 0 the result is the empty string.
     */
    public String getSnMark() {
        if (SNEnabled()) {
            return ContextHolder.getString(R.string.goods_f_sn_mark);
        }
        if (WeakSNEnabled()) {
            return ContextHolder.getString(R.string.goods_f_sn_week);
        }
        if (SnOrDoubleEnabled()) {
            return ContextHolder.getString(R.string.goods_f_sn_double);
        }
        return  "";
    }

    /**
     * True only when both flags are 0; a value of 1, 2, 3 or any other nonzero value in either
     * flag makes it false.
     */
    public boolean isNotAllSN() {
        return is_sn_enable == 0 && is_sn_enabled == 0;
    }

    /**
     * Computes val1 minus val2 exactly, then passes the plain BigDecimal text through
     * StringUtils.formatDecimal for display.
     */
    public static String decimalSubtract(String val1, String val2) {
        BigDecimal decimal = new BigDecimal(val1).subtract(new BigDecimal(val2));
        return StringUtils.formatDecimal(decimal.toString());
    }

    /**
     * Keeps the larger scale of the two operands, so "1.50" plus "2" gives "3.50" and not "3.5".
     */
    public static String add(String val1, String val2) {
        BigDecimal decimal = new BigDecimal(val1).add(new BigDecimal(val2));
        return decimal.toString();
    }

    /**
     * Compares by numeric value and ignores scale, so "2" and "2.00" give 0; like the other
     * helpers it throws on null or non-numeric text.
     */
    public static int compare(String val1, String val2) {
        BigDecimal decimal1 = new BigDecimal(val1);
        BigDecimal decimal2 = new BigDecimal(val2);
        return decimal1.compareTo(decimal2);
    }

    /**
     * Cuts the fractional part off the text rather than rounding it, so "5.7" minus "1" gives
     * "4.7" and returns "4".
     */
    public static String subtract(String val1, String val2) {
        BigDecimal decimal1 = new BigDecimal(val1);
        BigDecimal decimal2 = new BigDecimal(val2);
        decimal1 = decimal1.subtract(decimal2);
        String s = decimal1.toString();
        if (s.contains(".")) {
            return s.substring(0,s.indexOf("."));
        }
        return s;
    }

    /**
     * Checks whether adding checkNum keeps the running check total within num without changing any
     * field; for example with check_num "3" and num "5", "2" passes and "3" fails.
     */
    public boolean testCheck(String checkNum) {
        BigDecimal bcheck = new BigDecimal(check_num).add(new BigDecimal(checkNum));
        BigDecimal bnum = new BigDecimal(num);
        return bcheck.compareTo(bnum) <= 0;
    }

    /**
     * 判断是否验完
     *
     * @return boolean
     */
    public boolean checkFinished() {
        // compareTo ignores scale, so num "5" and check_num "5.0" still count as finished, whereas
        // equals would treat them as different.
        BigDecimal chuhuoNum = new BigDecimal(num);
        BigDecimal oldNum = new BigDecimal(check_num);

        if (chuhuoNum.compareTo(oldNum) == 0) {
            return true;
        }
        return false;
    }

    public boolean checkPickingFinished() {
        BigDecimal chuhuoNum = new BigDecimal(num);
        BigDecimal oldNum = new BigDecimal(picking_num);
        if (chuhuoNum.compareTo(oldNum) == 0) {
            return true;
        }
        return false;
    }

    /**
     * A null skipType means neither mark is set, and both isLacked and isSkipped return false.
     */
    public boolean isLacked() {
        return skipType == null ? false : skipType.equals("0");
    }

    public boolean isSkipped() {
        return skipType == null ? false : skipType.equals("1");
    }

    /**
     * Passing false clears skipType whatever it held, so setGoodsLacked(false) also removes a
     * skipped mark set earlier.
     */
    public void setGoodsLacked(boolean val) {
        skipType = val ? "0" : null;
    }

    /**
     * Setting true overwrites a lacked mark, since both marks share skipType.
     */
    public void setGoodsSkipped(boolean val) {
        skipType = val ? "1" : null;
    }

    /**
     * The argument shadows the num field; only picking_num changes, and num stays as it was.
     */
    public void addPickNum(String num) {

        BigDecimal bpick = new BigDecimal(picking_num);
        BigDecimal bnum = new BigDecimal(num);
        picking_num = bpick.add(bnum).toString();
    }

    public void addSkipNum(String num) {
        BigDecimal bskip = new BigDecimal(skip_num);
        BigDecimal bnum = new BigDecimal(num);
        skip_num = bskip.add(bnum).toString();
    }

    /**
     * The allowed maximum is num multiplied by (1 + discount/100). For example num "10" with
     * discount 10 gives a limit of about 11, so numVal "12" is over the limit and "11" is not. The
     * factor is built from a double, so it carries that double's exact binary value.
     */
    public boolean isNumOverLimit(String numVal, int discount) {
        BigDecimal baseNum = new BigDecimal(num);
        BigDecimal discountNum = baseNum.multiply(new BigDecimal(1.0 + discount * 1.0 / 100));
        BigDecimal bnum = new BigDecimal(numVal);
        return bnum.compareTo(discountNum) > 0;
    }

    /**
     * Lowers stockin_num by the given amount and never checks the result, so it can go below zero.
     */
    public void subtractStockinNum(String num) {
        BigDecimal bnum = new BigDecimal(stockin_num);
        BigDecimal bnum2 = new BigDecimal(num);
        stockin_num = bnum.subtract(bnum2).toString();
    }

    /**
     * this.num is the field and num is the amount being taken away; the result can go negative.
     */
    public void subtractNum(String num) {
        BigDecimal bnum = new BigDecimal(this.num);
        BigDecimal bnum2 = new BigDecimal(num);
        this.num = bnum.subtract(bnum2).toString();
    }

    public void addNum(String num) {
        BigDecimal bnum = new BigDecimal(this.num);
        BigDecimal bnum2 = new BigDecimal(num);
        this.num=bnum.add(bnum2).toString();
    }

    /**
     * Treats a missing input_num as zero, so the first call with "3" leaves input_num at "3".
     */
    public void addInputNum(String num) {
        if (TextUtils.isEmpty(input_num)) {
            input_num = "0";
        }
        BigDecimal bbase = new BigDecimal(input_num);
        BigDecimal badd = new BigDecimal(num);
        input_num = bbase.add(badd).toString();
    }

    public void subtractInputNum(String num) {
        if (TextUtils.isEmpty(input_num)) {
            input_num = "0";
        }

        BigDecimal bbase = new BigDecimal(input_num);
        BigDecimal badd = new BigDecimal(num);
        input_num = bbase.subtract(badd).toString();
    }

    /**
     * Adds the amount to check_num with no upper bound; testCheck is the separate check that keeps
     * the total within num.
     */
    public void addCheckNum(String num) {
        BigDecimal bcheck = new BigDecimal(check_num);
        BigDecimal bnum = new BigDecimal(num);
        check_num = bcheck.add(bnum).toString();
    }

    public void subtractCheckNum(String num) {
        BigDecimal bcheck = new BigDecimal(check_num);
        BigDecimal bnum = new BigDecimal(num);
        check_num = bcheck.subtract(bnum).toString();
    }

    /**
     * Works out price times discount times num, then adds plusPrice when it is not null; for
     * example price "10", discount "0.9", num "2" and plusPrice "5" give "23.0". toPlainString
     * keeps the result out of exponent notation.
     */
    public String getTotalPrice(String price, String plusPrice) {
        BigDecimal bnum = new BigDecimal(num);
        BigDecimal bdiscount = new BigDecimal(discount);
        BigDecimal bprice = new BigDecimal(price);
        BigDecimal total = bprice.multiply(bdiscount).multiply(bnum);
        if (plusPrice != null) {
            BigDecimal plusTotal = new BigDecimal(plusPrice);
            total = total.add(plusTotal);
        }
        return total.toPlainString();
    }

    /**
     * If super.clone throws, the trace is printed and null is returned, so callers must cast the
     * result and check it for null.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Copies only the identity fields and is_sn_enabled from the argument into this object,
     * leaving quantities and is_sn_enable as they were, and returns this so the call can be
     * chained.
     */
    public Goods cloneBaseMessage(Goods baseMessage) {
        spec_no = baseMessage.spec_no;
        goods_name = baseMessage.goods_name;
        short_name = baseMessage.short_name;
        goods_no = baseMessage.goods_no;
        spec_name = baseMessage.spec_name;
        barcode = baseMessage.barcode;
        spec_code = baseMessage.spec_code;
        img_url = baseMessage.img_url;
        is_sn_enabled = baseMessage.is_sn_enabled;

        return this;
    }

    /**
     * Returns goods_name, so adapters or logs that rely on toString show the name, or "null" if
     * the name is unset.
     */
    @Override
    public String toString() {
        return goods_name;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here must have a matching read at the same position in the Parcel constructor,
     * and a list must be written with writeTypedList so that createTypedArrayList can rebuild it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(warehouse_no);
        dest.writeString(stock_num);
        dest.writeString(allocate_num);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (isMarkOutOfStock ? 1 : 0));
        dest.writeByte((byte) (isMarkException ? 1 : 0));
        dest.writeString(return_num);
        dest.writeString(capacity);
        dest.writeString(alarm_capacity);
        dest.writeString(safe_stock);
        dest.writeString(avaliable_num);
        dest.writeString(extra_num);
        dest.writeString(to_transfer_num);
        dest.writeString(expect_num);
        dest.writeString(rec_id);
        dest.writeString(pic_name);
        dest.writeInt(shelf_status);
        dest.writeInt(offshelf_status);
        dest.writeString(box_no);
        dest.writeTypedList(detail_stocks);
        dest.writeTypedList(position_stocks);
        dest.writeString(picking_num);
        dest.writeString(skip_num);
        dest.writeString(price);
        dest.writeString(remark);
        dest.writeString(check_num);
        dest.writeInt(scan_type);
        dest.writeInt(edit_type);
        dest.writeStringList(sn_list);
        dest.writeTypedList(snInfoList);
        dest.writeString(position_no);
        dest.writeString(temp_src_price);
        dest.writeString(src_price);
        dest.writeString(original_price);
        dest.writeInt(created_type);
        dest.writeInt(is_sn_enabled);
        dest.writeInt(is_sn_enable);
        dest.writeInt(is_not_need_examine);
        dest.writeString(sn);
        dest.writeString(num);
        dest.writeString(suite_num);
        dest.writeString(suite_id);
        dest.writeString(is_print_suite);
        dest.writeString(refund_num);
        dest.writeInt(is_suite);
        dest.writeTypedList(suite_detail);
        dest.writeInt(cur_box_no);
        dest.writeInt(in_suite_num);
        dest.writeString(arrive_num);
        dest.writeString(reserve_num);
        dest.writeString(stockin_num);
        dest.writeString(stockin_price);
        dest.writeString(batch_no);
        dest.writeString(batch_id);
        dest.writeString(production_date);
        dest.writeString(expire_date);
        dest.writeInt(validity_days);
        dest.writeString(tax);
        dest.writeString(backorder_num);
        dest.writeString(discount);
        dest.writeString(lowest_price);
        dest.writeString(retail_price);
        dest.writeString(wholesale_price);
        dest.writeString(member_price);
        dest.writeString(market_price);
        dest.writeString(created);
        dest.writeString(modified);
        dest.writeTypedList(position_list);
        dest.writeTypedList(stockout_order_list);
        dest.writeString(from_position_no);
        dest.writeString(to_position_no);
        dest.writeString(to_position_id);
        dest.writeString(picking_position_no);
        dest.writeFloat(transfer_out_num);
        dest.writeString(warehouse_name);
        dest.writeInt(is_delete_stock);
        dest.writeInt(is_set_default);
        dest.writeInt(is_exchange_default);
        dest.writeTypedList(provider_list);
        dest.writeString(provider_no);
        dest.writeString(provider_id);
        dest.writeString(deal_num);
        dest.writeString(cost_price);
        dest.writeTypedList(position_detail);
        dest.writeTypedList(shortage_position_list);
        dest.writeString(position_id);
        dest.writeString(default_position);
        dest.writeString(default_position_id);
        dest.writeString(purchase_no);
        dest.writeString(warehouse_id);
        dest.writeTypedList(detail);
        dest.writeString(goods_id);
        dest.writeString(target_num);
        dest.writeString(out_target_num);
        dest.writeString(class_name);
        dest.writeString(brand_name);
        dest.writeString(unit_name);
        dest.writeByte((byte) (isAllocateIn ? 1 : 0));
        dest.writeString(shortage_num);
        dest.writeString(pd_no);
        dest.writeString(pd_id);
        dest.writeString(status);
        dest.writeString(warn_id);
        dest.writeTypedList(goods_info);
        dest.writeString(no_reserve_num);
        dest.writeString(transfer_detail_id);
        dest.writeString(order_id);
        dest.writeString(is_zero_cost);
        dest.writeTypedList(stall_goods);
        dest.writeString(unique_code);
        dest.writeString(code_type);
        dest.writeInt(mShowWhich);
        dest.writeString(purchase_id);
        dest.writeString(short_name);
        dest.writeString(goods_no);
        dest.writeString(spec_name);
        dest.writeString(spec_code);
        dest.writeString(barcode);
        dest.writeString(spec_no);
        dest.writeString(goods_name);
        dest.writeString(img_url);
        dest.writeString(spec_id);
        dest.writeString(skipType);
        dest.writeString(box_id);
        dest.writeByte((byte) (is_master_barcode ? 1 : 0));
        dest.writeString(flag_name);
        dest.writeInt(goods_picking_type);
        dest.writeString(old_num);
        dest.writeString(input_num);
        dest.writeString(base_ratio);
        dest.writeString(aux_unit_name);
    }

    // Accessors the presenters call; the fields stay public for the rest of the code.
    public List<Provider> getProvider_list() {
        return provider_list;
    }

    public void setProvider_list(List<Provider> provider_list) {
        this.provider_list = provider_list;
    }

    public String getSpec_no() {
        return spec_no;
    }

    public void setSpec_no(String spec_no) {
        this.spec_no = spec_no;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUnique_code() {
        return unique_code;
    }

    public void setUnique_code(String unique_code) {
        this.unique_code = unique_code;
    }

    /**
     * spec_name, spec_id, short_name, goods_no and goods_name belong to BaseGoodsMessage, so these
     * setters write inherited fields; position_no is declared in this class.
     */
    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setPosition_no(String position_no) {
        this.position_no = position_no;
    }

    public void setGoods_no(String goods_no) {
        this.goods_no = goods_no;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
}
