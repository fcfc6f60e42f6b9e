/*
 * Plain holder for one goods record tied to a unique code. Spec, goods, provider, purchase and
 * stall fields are strings, and the two boolean flags default to false.
 */
package com.telvodor.pda2.library.bean;

public class UniqueCodeGoods {

    public boolean isErrorCode;
    public boolean select;

    public String checkNum;

    public String code_print_status;

    public String goods_name;

    public String goods_id;

    public String purchase_price;

    public String purchase_id;

    public String img_url;

    public String short_name;

    public String spec_id;

    public String spec_code;

    public String spec_no;

    public String spec_name;

    public String stall_no;

    public String goods_no;

    public String unique_code;

    public String provider_id;

    public String provider_name;


}
