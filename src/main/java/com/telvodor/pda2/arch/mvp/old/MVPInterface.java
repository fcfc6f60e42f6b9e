/*
 * Int codes named after screens and flows, plus one factory method that builds an MVPPresenter for
 * a given MVPView. As interface fields the codes are implicitly public static final, so
 * implementers read them unqualified and others through MVPInterface. All values but one lie
 * between 1 and 231. Not every number in that span is used, and several numbers are shared by two
 * names. Any code that compares or switches on these values treats such names as one: they cannot
 * be separate case labels in one switch, and a value received at runtime cannot tell them apart.
 */
package com.telvodor.pda2.arch.mvp.old;

public interface MVPInterface {
    public static final int ARRIVAL_GOODS_SORTING = 156;
    public static final int ARRIVED = 187;
    public static final int ARRIVE = 8;
    public static final int ARRIVE_EDIT = 19;
    public static final int ARRIVE_SUBMIT = 18;
    public static final int BARCH_PRINT_1 = 57;
    public static final int BARCODE_MAINTAIN = 77;
    public static final int BATCH_ALLOCTION = 6;
    public static final int BATCH_ALLOCTION2 = 39;
    public static final int BATCH_EXAM2 = 56;
    public static final int BATCH_EXAMINE_GOODS = 118;
    public static final int BATCH_EXAMINE_GOODS_DETAIL = 119;
    public static final int BATCH_EXAMINE_GOODS_ERROR = 120;
    /**
     * Shares 228 with STALL_UNIQUE_CODE_PRINT_DETAIL_BY_PROVIDER.
     */
    public static final int BATCH_PERFROM_REGISTER_GOODS_LIST = 228;
    public static final int BATCH_PICKING2 = 53;
    public static final int BATCH_PICKING_CART = 36;
    public static final int BATCH_PICKING_RETURN = 37;
    public static final int BATCH_PICKING_SEPATE2 = 55;
    public static final int BATCH_PICKING_SETTING = 35;
    /**
     * Shares 158 with STALL_EXAM.
     */
    public static final int BATCH_PICK_BY_BOX = 158;
    public static final int BATCH_PRINT = 40;
    public static final int BATCH_PRINT_ONE_ORDER_ONE_GOODS = 51;
    public static final int BATCH_PURCHASER_STOCKIN_SUBMIT = 59;
    public static final int BATCH_PURCHASE_STOCKIN = 58;
    public static final int BATCH_PURCHASE_STOCKIN_SELECT_BILL = 172;
    public static final int BATCH_SEPARATE2 = 54;
    public static final int BIG_PICKING = 29;
    public static final int BIG_PICKING_CART = 33;
    public static final int BIG_PICKING_SETTINGS = 34;
    public static final int BLUE_TOOTH_PRINT = 100;
    public static final int BOX_BATCH = 115;
    public static final int BOX_CODE_DETAIL = 109;
    public static final int BOX_CODE_GENERATE = 102;
    public static final int BOX_CODE_IN = 104;
    public static final int BOX_CODE_IN_SUBMIT = 105;
    public static final int BOX_CODE_OUT = 107;
    public static final int BOX_CODE_OUT_SUBMIT = 108;
    public static final int BOX_CODE_SUBMIT = 103;
    public static final int BOX_GOODS_CODE = 111;
    public static final int BOX_GOODS_DETAIL_LIST = 106;
    public static final int BOX_GOODS_SUBMIT = 112;
    public static final int BOX_PACK_TRANSFER = 113;
    public static final int BOX_START = 116;
    public static final int CHECKED_GOODS = 154;
    public static final int CHECK_GOODS = 68;
    public static final int CRASH_SALE = 13;
    public static final int CRASH_SALE_ADD_GOODS = 14;
    public static final int CRASH_SALE_BILL = 163;
    public static final int CRASH_SALE_CUSTOMER = 162;
    public static final int CRASH_SALE_EDIT = 26;
    /**
     * Shares 177 with STALL_PICKING_SETTING.
     */
    public static final int CRASH_SALE_PRINT_RECEIPTS = 177;
    /**
     * Shares 176 with STALL_PICKING.
     */
    public static final int CRASH_SALE_SELECT_CUSTOMER = 176;
    public static final int CRASH_SALE_SUBMIT = 27;
    public static final int CRITICAL_OPERATION_DOWN_SHELF = 198;
    public static final int CRITICAL_OPERATION_TASK = 197;
    public static final int CRITICAL_OPERATION_UP_SHELF = 199;
    public static final int CUSTOM_PERFORANCE_GOODS = 174;
    public static final int CUSTOM_PERFORANCE_ORDER_AND_GOODS = 173;
    public static final int CUSTOM_PROCESS_RETURN = 216;
    public static final int CUSTOM_PROCESS_RETURN_DOWN_SHELVE = 217;
    public static final int DEFAULTPOSITION_ALLOCTION = 96;
    public static final int DOWN_SHELF_MOVE_POSITION = 194;
    public static final int ELECTRONIC_SORTING_LIST = 191;
    public static final int ELECTRONIC_SORTING_ORDER = 190;
    public static final int ELECTRON_PICKING_ORDER = 70;
    /**
     * Shares 167 with SELECT_TRANSFER_ORDER_ITEM.
     */
    public static final int EXAMINE_GOODS_SETTING = 167;
    public static final int EXAMINE_SUIT_GOODS = 175;
    public static final int EXAM_PRINT = 41;
    public static final int EXAM_PRINT2 = 95;
    public static final int EXPIRE_DATE_CORRECT = 231;
    public static final int FAST_ALLOT = 229;
    public static final int FEEDBACK = 78;
    public static final int FIND_ORDER_BY_GOODS_HOME = 223;
    public static final int FIND_ORDER_BY_GOODS_SCAN = 227;
    public static final int FIND_ORDER_BY_GOODS_SETTING = 224;
    public static final int FIND_ORDER_BY_GOODS_TASK = 225;
    public static final int FIND_ORDER_BY_GOODS_WAY = 226;
    public static final int GOODS_ADD_SN = 97;
    public static final int GOODS_ALLOCATE = 63;
    /**
     * Shares 178 with SELECT_PURCHASE_BY_BARCODE.
     */
    public static final int GOODS_BOX_IN_STOCK = 178;
    public static final int GOODS_COUNT = 12;
    public static final int GOODS_COUNT_ITEM = 98;
    public static final int GOODS_COUNT_STEP = 61;
    public static final int GOODS_COUNT_STEP_SUBMIT = 62;
    public static final int GOODS_COUNT_SUBMIT = 25;
    public static final int GOODS_DETAIL_TAKE_STOCK = 213;
    public static final int GOODS_MOVE_POSITION_HOME = 192;
    public static final int GOODS_MOVE_SHELF_DETAIL = 193;
    public static final int GOODS_ON_SHELVES = 93;
    public static final int GOODS_WEIGH = 75;
    /**
     * The only value above 231, so it lies far from every other code and cannot clash with them.
     */
    public static final int GOODS_WEIGH_ERROR = 751;
    public static final int HAVEN_SUBMIT_OTHER_STOCKIN = 48;
    public static final int JIT_RETURN_TO_WAREHOUSE = 150;
    public static final int LIST_DETAIL = 38;
    public static final int LOGIN = 3;
    public static final int LOGISTICS_BILL_ENTRY_ADD = 222;
    public static final int LOGISTICS_BILL_ENTRY_HOME = 221;
    public static final int MAIN_ACTIVITY = 5;
    public static final int MODULE_SETTINGS = 67;
    public static final int NEW_GOODS_WEIGH = 208;
    public static final int ODD_CHECK_GOODS = 140;
    public static final int ORDER_BATCH_EXAMINE = 126;
    public static final int ORDER_CHECKOUT = 157;
    public static final int ORDER_DETIALS = 60;
    public static final int ORDER_PRINT_DETAIL = 52;
    public static final int OTHERSTOCKIN2 = 44;
    public static final int OTHER_STEP_STOCKOUT = 46;
    public static final int OTHER_STEP_STOCKOUT_SUBMIT = 47;
    public static final int OTHER_STOCKIN = 10;
    public static final int OTHER_STOCKOUT = 11;
    public static final int PACKING_BILL = 151;
    public static final int PACKING_BILL_FINISHED_BOX = 153;
    public static final int PACKING_BILL_SETTING = 152;
    public static final int PAD_PICKING = 94;
    public static final int PART_ARRIVED = 188;
    public static final int PERFORMANCE_REGISTER = 195;
    public static final int PERFORM_REGIST = 117;
    public static final int PERSION_PERFORMANCE_REGISTER = 196;
    public static final int PICING_AND_SEPARATE = 87;
    public static final int PICKING_FROM_BACK_AREA = 101;
    public static final int PICKING_FROM_STOCK_AREA = 50;
    public static final int PICKING_ONE_BILL = 69;
    public static final int PICKING_ONE_BILL_SETTING = 83;
    /**
     * Shares 159 with STALL_QUERY.
     */
    public static final int PICKING_RETURNED_ABNORMALLY = 159;
    public static final int PICKING_RETURNED_ABNORMALLY_EXECUTE = 160;
    public static final int PICKING_SEPATATE_BYBOX = 73;
    public static final int POSITION_CHECK = 136;
    public static final int POSITION_CHECK_GOODS = 137;
    public static final int POSITION_EXCHANGE = 71;
    public static final int POSITION_INVENTORY = 2;
    public static final int POSITION_INVENTORY_EDIT = 17;
    public static final int POSITION_STEP_TRANSFER = 143;
    public static final int POSITION_STEP_TRANSFER_OUT = 146;
    public static final int POSITION_TAKE_STOCK = 212;
    public static final int PRODUCT_ORDER_STOCK_IN = 202;
    public static final int PRODUCT_ORDER_STOCK_OUT = 206;
    public static final int PRODUCT_STOCK_IN = 200;
    public static final int PRODUCT_STOCK_IN_GOODS_EDIT = 203;
    public static final int PRODUCT_STOCK_IN_SELECT_ORDER = 201;
    public static final int PRODUCT_STOCK_OUT = 204;
    public static final int PRODUCT_STOCK_OUT_SELECT_ORDER = 205;
    public static final int PURCHASE_INSPECTION = 110;
    public static final int PURCHASE_INSPECTION_GOODS = 121;
    public static final int PURCHASE_INSPECTION_RETURN = 124;
    public static final int PURCHASE_INSPECTION_RETURN_GOODS = 125;
    public static final int PURCHASE_INSPECTION_STOCKIN = 122;
    public static final int PURCHASE_INSPECTION_STOCKIN_GOODS = 123;
    public static final int PURCHASE_STOCKOUT1 = 42;
    public static final int PURCHASE_STOCKOUT2 = 43;
    public static final int PURCHASE_STOCK_IN_BY_LOGISTICS = 207;
    public static final int QUERY_POSITION = 85;
    public static final int QUERY_PROVIDER_BY_GOODS = 215;
    public static final int QUICK_ARRIVED = 189;
    public static final int REFUND_ORDER_CONFIRMATION = 182;
    /**
     * Shares 166 with TRANSFER_IN_AND_OUT_SETTING.
     */
    public static final int RELAY_PICKING = 166;
    public static final int REPLENISHMENT_GOODS_SOWING = 135;
    public static final int REPLENISHMENT_MISSION_BROWSE = 132;
    public static final int REPLENISHMENT_MISSION_CREATE = 130;
    public static final int REPLENISHMENT_MISSION_DETAIL = 133;
    public static final int REPLENISHMENT_OPERATION_PERFORM = 134;
    public static final int REPLENISHMENT_WARNING_BROWSE = 129;
    public static final int RETURNGOODS_LIST = 31;
    public static final int RETURNGOODS_SEARCH = 32;
    public static final int RETURN_TO_WAREHOUSE = 149;
    public static final int SELECT_ITEM = 155;
    public static final int SELECT_MOBILE_TYPE = 84;
    /**
     * Same value as GOODS_BOX_IN_STOCK. A switch cannot list both, and a received 178 matches
     * either name.
     */
    public static final int SELECT_PURCHASE_BY_BARCODE = 178;
    /**
     * Same value as SELECT_PURCHASE_RETURN_STOCK_OUT_ORDER below, so code comparing against 179
     * cannot distinguish the two.
     */
    public static final int SELECT_PURCHASE_BY_TIME = 179;
    public static final int SELECT_PURCHASE_ORDER_ITEM = 164;
    /**
     * Equal to SELECT_PURCHASE_BY_TIME above.
     */
    public static final int SELECT_PURCHASE_RETURN_STOCK_OUT_ORDER = 179;
    /**
     * Shares 180 with VIEW_MODEL_FRAGMENT.
     */
    public static final int SELECT_STALL_ORDER = 180;
    public static final int SELECT_TRANSFER_ORDER_ITEM = 167;
    public static final int SELECT_WAREHOUSE = 4;
    public static final int SETTINGS = 15;
    public static final int SHOW_SETTINGS = 28;
    public static final int SINGLE_GOODS_TAKE_STOCK = 211;
    public static final int SMART_REFUND_GOODS_DETAIL = 184;
    public static final int SMART_REFUND_GOODS_LIST = 186;
    public static final int SMART_REFUND_SELECT_GOODS = 185;
    public static final int SMART_REFUND_SETTING = 183;
    /**
     * Shares 181 with STALL_PICKING_EXECUTE.
     */
    public static final int SMART_REFUND_STOCK_IN = 181;
    public static final int SN_GOODS_EDIT = 99;
    public static final int SPEC_STEP_TRANSFER = 145;
    public static final int SPEC_STEP_TRANSFER_OUT = 147;
    public static final int STALL_CLAIM_GOODS = 214;
    /**
     * Equal to BATCH_PICK_BY_BOX, so a check for 158 accepts both.
     */
    public static final int STALL_EXAM = 158;
    /**
     * Equal to CRASH_SALE_SELECT_CUSTOMER, so a check for 176 accepts both.
     */
    public static final int STALL_PICKING = 176;
    /**
     * Equal to SMART_REFUND_STOCK_IN, so a check for 181 accepts both.
     */
    public static final int STALL_PICKING_EXECUTE = 181;
    /**
     * Equal to CRASH_SALE_PRINT_RECEIPTS, so a check for 177 accepts both.
     */
    public static final int STALL_PICKING_SETTING = 177;
    /**
     * Equal to PICKING_RETURNED_ABNORMALLY, so a check for 159 accepts both.
     */
    public static final int STALL_QUERY = 159;
    public static final int STALL_UNIQUE_CODE_PRINT_DETAIL = 219;
    /**
     * Equal to BATCH_PERFROM_REGISTER_GOODS_LIST, so a check for 228 accepts both.
     */
    public static final int STALL_UNIQUE_CODE_PRINT_DETAIL_BY_PROVIDER = 228;
    public static final int STALL_UNIQUE_CODE_PRINT_HOME = 218;
    public static final int STALL_UNIQUE_CODE_PRINT_SETTING = 220;
    public static final int STEP_TRANSFER_IN = 148;
    public static final int STOCKIN2 = 45;
    public static final int STOCKIN_EDIT = 22;
    public static final int STOCKIN_GOODS_SHOW = 74;
    public static final int STOCKIN_GUIDE = 76;
    public static final int STOCKIN_GUIDE_SOWING = 91;
    public static final int STOCKIN_SUBMIT = 23;
    public static final int STOCKOUT_EDIT = 20;
    public static final int STOCKOUT_EXAM = 9;
    public static final int STOCKOUT_SUBMIT = 21;
    public static final int STOCK_INVENTORY = 80;
    public static final int STOCK_INVENTORY2 = 81;
    public static final int STOCK_INVENTORY_ALLOCATION = 82;
    public static final int STOCK_IN_ADD_SN = 161;
    public static final int STOCK_IN_GOODS_PACK = 230;
    public static final int STOCK_QUERY = 1;
    public static final int STOCK_QUERY_EDIT = 16;
    public static final int STOCK_REPLENISHMENT = 89;
    public static final int STOCK_REPLENISHMENT_EDIT = 88;
    public static final int STORAGE_SHELVES = 92;
    public static final int SUPPLEMENT_PICK = 165;
    public static final int TAKE_STOCK_HOME = 209;
    public static final int TAKE_STOCK_ORDER_SELECT = 210;
    public static final int TRANSFER = 139;
    public static final int TRANSFER_ADD_GOODS = 144;
    public static final int TRANSFER_BILLING = 138;
    /**
     * Equal to RELAY_PICKING, so a check for 166 accepts both.
     */
    public static final int TRANSFER_IN_AND_OUT_SETTING = 166;
    public static final int TRANSFER_IN_DETAIL = 169;
    public static final int TRANSFER_IN_GOODS = 171;
    public static final int TRANSFER_IN_SELECT_BILL = 142;
    public static final int TRANSFER_OUT_DETAIL = 168;
    public static final int TRANSFER_OUT_GOODS = 170;
    public static final int TRANSFER_OUT_SELECT_BILL = 141;
    public static final int UN_BOX_BATCH = 114;
    /**
     * Equal to SELECT_STALL_ORDER, so a check for 180 accepts both.
     */
    public static final int VIEW_MODEL_FRAGMENT = 180;
    public static final int WAREHOUSE_ALLOCTION = 79;
    public static final int WAREHOUSE_REPLENISHMENT = 131;
    public static final int WARNING_RING = 127;

    /**
     * Factory hook: each implementer returns the presenter that will drive the given view. Which
     * concrete presenter is built, and how it keeps the view, is left to the implementing class.
     */
    MVPPresenter generatePresenter(MVPView mVPView);
}
