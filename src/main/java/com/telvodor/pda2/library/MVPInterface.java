/*
 * Defines a table of int codes, one per screen or operation according to the inline comments, plus
 * a factory method that pairs a view with its presenter. The constants are implicitly public
 * static final compile-time constants, so code that reads them gets the value inlined. They are
 * not declared in numeric order, and several names share a value. An implementation supplies
 * generatePresenter, which links the MVPView and MVPPresenter contracts declared beside it.
 */
package com.telvodor.pda2.library;

/**
 * A class that implements this interface inherits every constant below, so it can write LOGIN
 * without qualifying it.
 */
public interface MVPInterface {

    /**
     * The values are arbitrary ints, not positions, and they leave gaps: declaration order says
     * nothing about the value, e.g. POSITION_INVENTORY is 2 and STOCK_QUERY, declared last, is 1.
     */
    int LOGIN = 3;
    int SELECT_WAREHOUSE = 4;

    // 主界面
    int MAIN_ACTIVITY = 5;

    // 指定库位
    int BATCH_ALLOCTION = 6;

    int ARRIVE = 8;

    // 出库验货界面
    int STOCKOUT_EXAM = 9;

    // 物料入库界面
    int OTHER_STOCKIN = 10;

    // 物料出库界面
    int OTHER_STOCKOUT = 11;

    // 清点单
    int GOODS_COUNT = 12;

    // 零售出库
    int CRASH_SALE = 13;

    // 零售添加商品
    int CRASH_SALE_ADD_GOODS = 14;

    // 设置界面
    int SETTINGS = 15;

    // 库存查询修改
    int STOCK_QUERY_EDIT = 16;

    // 库位盘点
    int POSITION_INVENTORY = 2;

    int POSITION_INVENTORY_EDIT = 17;

    // 提交验货入库
    int ARRIVE_SUBMIT = 18;

    // 指定商品进行验货
    int ARRIVE_EDIT = 19;

    int STOCKOUT_EDIT = 20;

    int STOCKOUT_SUBMIT = 21;

    int STOCKIN_EDIT = 22;

    int STOCKIN_SUBMIT = 23;

    int GOODS_COUNT_SUBMIT = 25;

    int CRASH_SALE_EDIT = 26;

    int CRASH_SALE_SUBMIT = 27;

    // 查看上次加载未提交的数据
    int SHOW_SETTINGS = 28;

    // 大订单拣货
    int BIG_PICKING = 29;

    // 退货验货
    int RETURNGOODS_LIST = 31;

    //退货入库
    int RETURNGOODS_SEARCH = 32;

    // 添加单据界面
    int ORDER_DETIALS = 60;

    int BATCH_PICKING_SETTING = 35;

    int BATCH_PICKING_CART = 36;

    int BATCH_PICKING_RETURN  = 37;

    int LIST_DETAIL = 38;

    int GOODS_ALLOCATE = 63;

    int POSITION_EXCHANGE = 71;
    // 配货界面扫描条码打印
    int BATCH_PRINT = 40;

    // 验货 打印
    int EXAM_PRINT = 41;

    int EXAM_PRINT2 = 95;

    //采购出库单 1
    int PURCHASE_STOCKOUT1 = 42;

   //采购出库单 2
    int PURCHASE_STOCKOUT2 = 43;

    // 入库
    int STOCKIN2 = 45;

    int OTHERSTOCKIN2 = 44;

    int OTHER_STEP_STOCKOUT = 46;

    int OTHER_STEP_STOCKOUT_SUBMIT = 47;

    // 非零售 缺货
    int HAVEN_SUBMIT_OTHER_STOCKIN = 48;

    // 分单拣货
    int PICKING_FROM_STOCK_AREA = 50;

    int BATCH_PRINT_ONE_ORDER_ONE_GOODS = 51;

    // 一单多货 自动占位
    int BARCH_PRINT_1 = 57;

    // 批量 分货
    int BATCH_SEPARATE2 = 54;

    // 批量 分拣
    int BATCH_PICKING_SEPATE2 = 55;

    // 批量验货
    int BATCH_EXAM2 = 56;

    //批量拣货
    int BATCH_PICKING2 = 53;

    // 日志
    int ORDER_PRINT_DETAIL = 52;

    // 批量 分配
    int BATCH_ALLOCTION2 = 39;

    // 手持拣货设置
    int BIG_PICKING_SETTINGS  = 34;

    // 清点步骤
    int GOODS_COUNT_STEP = 61;

    // 清点步骤入库
    int GOODS_COUNT_STEP_SUBMIT = 62;

    //批量 验货
    int BATCH_EXAMINE_GOODS = 118;

    int BATCH_EXAMINE_GOODS_DETAIL = 119;

    int BATCH_EXAMINE_GOODS_ERROR = 120;

    int PURCHASE_INSPECTION = 110;

    // 采购查验验货
    int PURCHASE_INSPECTION_GOODS = 121;

    // 采购查验入库
    int PURCHASE_INSPECTION_STOCKIN = 122;

    int PURCHASE_INSPECTION_STOCKIN_GOODS = 123;

    //采购查验退货
    int PURCHASE_INSPECTION_RETURN = 124;

    int PURCHASE_INSPECTION_RETURN_GOODS = 125;


    // 订单批量查验
    int ORDER_BATCH_EXAMINE = 126;

    // 预警铃声
    int WARNING_RING = 127;

    // 预警铃声设置
    int EXAMINE_GOODS_SETTING = 167;

    // 移动拣货
    int RELAY_PICKING = 166;

    /**
     * This holds 167, the same value as EXAMINE_GOODS_SETTING. Both are constant expressions with
     * one value, so they cannot both appear as case labels in the same switch, and a receiver
     * given 167 cannot tell which name was used.
     */
    int SELECT_TRANSFER_ORDER_ITEM = 167;

    // 补货任务生成
    int REPLENISHMENT_MISSION_CREATE = 130;

    // 补货预警浏览
    int REPLENISHMENT_WARNING_BROWSE = 129;

    // 补货任务浏览
    int REPLENISHMENT_MISSION_BROWSE = 132;

    // 补货作业执行
    int REPLENISHMENT_OPERATION_PERFORM= 134;

    int REPLENISHMENT_MISSION_DETAIL = 133;

    // 仓内补货
    int WAREHOUSE_REPLENISHMENT = 131;

    // 商品摆放
    int REPLENISHMENT_GOODS_SOWING  = 135;

    //位内盘点
    int POSITION_CHECK= 136;
    int POSITION_CHECK_GOODS= 137;

    // 调出单
    int TRANSFER_BILLING = 138;

    int TRANSFER = 139;

    //单号不明商品
    int ODD_CHECK_GOODS = 140;

    int TRANSFER_OUT_SELECT_BILL = 141;

    //入库选择调出单
    int TRANSFER_IN_SELECT_BILL = 142;

    //分步调出商品
    int POSITION_STEP_TRANSFER = 143;

    //调出添加商品
    int TRANSFER_ADD_GOODS = 144;

    //指定调出
    int SPEC_STEP_TRANSFER = 145;

    //分步调出界面
    int POSITION_STEP_TRANSFER_OUT = 146;

    //指定调出界面
    int SPEC_STEP_TRANSFER_OUT = 147;

    //分步入库
    int STEP_TRANSFER_IN = 148;

    //退货入库
    int RETURN_TO_WAREHOUSE = 149;

    //快进快出入库
    int JIT_RETURN_TO_WAREHOUSE = 150;

    // 装箱单
    int PACKING_BILL = 151;
    // 装箱单 筛选设置
    int PACKING_BILL_SETTING = 152;

    int PACKING_BILL_FINISHED_BOX = 153;

    // 亲检商品
    int CHECKED_GOODS = 154;

    //选择条码集
    int SELECT_ITEM = 155;

    int ARRIVAL_GOODS_SORTING = 156;

    //订单结算
    int ORDER_CHECKOUT = 157;

    /**
     * This holds 158, as does STALL_EXAM just below, so the two compare equal wherever they are
     * used.
     */
    int BATCH_PICK_BY_BOX = 158;

    int STALL_EXAM = 158;

    /**
     * This holds 159, the same value as PICKING_RETURNED_ABNORMALLY two lines down.
     */
    int STALL_QUERY = 159;

    int PICKING_RETURNED_ABNORMALLY = 159;

    int PICKING_RETURNED_ABNORMALLY_EXECUTE = 160;

    int STOCK_IN_ADD_SN = 161;

    int CRASH_SALE_BILL = 163;

    int SELECT_PURCHASE_ORDER_ITEM = 164;

    int TRANSFER_OUT_DETAIL = 168;

    int TRANSFER_IN_DETAIL = 169;

    int TRANSFER_OUT_GOODS = 170;

    int TRANSFER_IN_GOODS = 171;

    // 按箱分拣
    int PICKING_SEPATATE_BYBOX = 73;

    int STOCKIN_GOODS_SHOW = 74;

    //增值服务
    int GOODS_WEIGH = 75;

    //入库指南
    int STOCKIN_GUIDE = 76;

    /**
     * At 751 this value lies far outside the 1 to 186 span that every other constant here uses, so
     * an array or lookup table sized to that span would not cover it.
     */
    int GOODS_WEIGH_ERROR = 751;


    //  箱内商品
    int BOX_GOODS_CODE = 111;

    //箱号管理 箱号详情
    int BOX_CODE_DETAIL = 109;

    //箱号管理 商品明细
    int  BOX_GOODS_DETAIL_LIST = 106;

    //箱号管理 生成箱号
    int BOX_CODE_GENERATE = 102;

    // 箱号管理 生成箱号提交
    int BOX_CODE_SUBMIT = 103;

    int BOX_CODE_IN = 104;

    int BOX_CODE_IN_SUBMIT = 105;

    int BOX_CODE_OUT = 107;

    int BOX_CODE_OUT_SUBMIT = 108;

    // 箱号 提交装箱信息
    int BOX_GOODS_SUBMIT = 112;

    //商品出箱
    int BOX_PACK_TRANSFER = 113;

    int UN_BOX_BATCH = 114;

    int BOX_BATCH = 115;

    int BOX_START = 116;

    // 上架确认出箱
    int STOCKIN_GUIDE_SOWING = 91;

    //确认入库
    int STORAGE_SHELVES = 92;

    int PICING_AND_SEPARATE = 87;

    //单品单单
    int PICKING_ONE_BILL = 69;

    // 条码维护
    int BARCODE_MAINTAIN = 77;

    int FEEDBACK = 78;

    int WAREHOUSE_ALLOCTION = 79;

    //查询订单商品
    int QUERY_POSITION = 85;

    // 电子拣货单
    int ELECTRON_PICKING_ORDER = 70;

    // 多场景
    int MODULE_SETTINGS = 67;

    int CHECK_GOODS = 68;

    //拆包清点
    int PAD_PICKING = 94;

    // 逐个拆包
   int GOODS_ON_SHELVES = 93;

    //拆包 商品添加sn
    int SN_GOODS_EDIT = 99;

    //拆包 添加商品sn界面
    int GOODS_ADD_SN = 97;

    //商品添加sn 上传界面
    int GOODS_COUNT_ITEM = 98;

    //库存补货编辑
    int STOCK_REPLENISHMENT_EDIT = 88;

    //库存补货
    int STOCK_REPLENISHMENT = 89;

    //请空库位
    int DEFAULTPOSITION_ALLOCTION = 96;

    //启动蓝牙打印机
    int BLUE_TOOTH_PRINT = 100;

    //拣选区跑仓拣货
    int PICKING_FROM_BACK_AREA = 101;

    // 盘点
    int STOCK_INVENTORY = 80;

    //齐套配货提交
    int BATCH_PURCHASER_STOCKIN_SUBMIT = 59;

    //齐套配货选择预入单
    int BATCH_PURCHASE_STOCKIN = 58;

    // 盘点商品录入
    int STOCK_INVENTORY2 = 81;
    //盘点单配货
    int STOCK_INVENTORY_ALLOCATION = 82;
    //拣选只显示单据
    int PICKING_ONE_BILL_SETTING = 83;

    int SELECT_MOBILE_TYPE  = 84;

    /**
     * This holds 180, the same value as VIEW_MODEL_FRAGMENT below.
     */
    int SELECT_STALL_ORDER = 180;

    int SUPPLEMENT_PICK = 165;

    int BATCH_PURCHASE_STOCKIN_SELECT_BILL = 172;

    int VIEW_MODEL_FRAGMENT = 180;

    int CUSTOM_PERFORANCE_ORDER_AND_GOODS = 173;

    int CUSTOM_PERFORANCE_GOODS = 174;

    int EXAMINE_SUIT_GOODS = 175;

    int STALL_PICKING = 176;

    int STALL_PICKING_SETTING = 177;

    // 格口拣货执行
    int STALL_PICKING_EXECUTE = 181;

    //线上通道货物盘点
    int PERFORM_REGIST = 117;

    //线上通道货物箱内入库
    int GOODS_BOX_IN_STOCK = 178;

    /**
     * This holds 178, the same value as GOODS_BOX_IN_STOCK just above.
     */
    int SELECT_PURCHASE_BY_BARCODE = 178;

    int SELECT_PURCHASE_BY_TIME = 179;

    /**
     * This holds 179, the same value as SELECT_PURCHASE_BY_TIME just above.
     */
    int SELECT_PURCHASE_RETURN_STOCK_OUT_ORDER = 179;

    /**
     * This holds 176, the same value as STALL_PICKING. Likewise CRASH_SALE_PRINT_RECEIPTS on the
     * next line equals STALL_PICKING_SETTING at 177.
     */
    int CRASH_SALE_SELECT_CUSTOMER = 176;

    int CRASH_SALE_PRINT_RECEIPTS = 177;

    /**
     * This holds 181, the same value as STALL_PICKING_EXECUTE.
     */
    int SMART_REFUND_STOCK_IN = 181;

    int REFUND_ORDER_CONFIRMATION = 182;

    int SMART_REFUND_SETTING = 183;

    int SMART_REFUND_GOODS_DETAIL = 184;

    int SMART_REFUND_SELECT_GOODS = 185;

    int SMART_REFUND_GOODS_LIST = 186;

    /**
     * This holds 166, the same value as RELAY_PICKING.
     */
    int TRANSFER_IN_AND_OUT_SETTING = 166;

    // 创建拣货单
    int BIG_PICKING_CART = 33;

    int CRASH_SALE_CUSTOMER = 162;
    // 库存查询
    int STOCK_QUERY = 1;

    /**
     * Builds the presenter bound to the given view. It is the only abstract method here, so a
     * lambda or method reference can implement the interface. The result is typed as MVPPresenter,
     * so callers reach only that interface's callbacks.
     */
    MVPPresenter generatePresenter(MVPView view);
}
