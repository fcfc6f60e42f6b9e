/*
 * Holds the batch-sorting options that subclasses share, plus the header text shown for an order.
 * parseRights fills the flags from a stored rights object and from ErpSettings, setting a
 * different group of flags for each type. getOtherOrderInfo formats one sorting order into
 * multi-line text. Both log their outcome through FileLogger.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsPresenter;
import com.telvodor.pda2.prefs.ErpSettings;

import app.log.FileLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BaseBatchSortingPresenter2<T extends IView> extends BaseGoodsPresenter<T> {
    /**
     * These defaults stay in place until parseRights sets them; this class never sets scan_once or
     * isAutoNext.
     */
    public boolean isAutoExam = false;
    public boolean isAutoNext = false;
    public int printType = 0;
    public boolean scan_once = false;
    public boolean force_release = false;
    public boolean useLighting = false;
    public boolean reject_exam = false;
    public boolean force_finish = false;
    /**
     * Kept as the string "1" or "0"; parseRights type 3 sets it to "1" when exam or printing is
     * on.
     */
    protected String mReleaseCart = "0";
    protected boolean mNeedPrint = false;
    protected boolean mPrint = false;
    protected boolean mNeedExam = false;

    public List<Goods> mGoodsList = new ArrayList<>();

    public BaseBatchSortingPresenter2(T view) {
        super(view);
    }


    protected String getOtherOrderInfo(SortingOrderDetail bo) {
        // The start time is the moment this text is built, not a value taken from the order.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

        String otherInfo = getString(R.string.check_goods_f_separate_order_no_colon) + bo.picklist_no + "\n" +
                getString(R.string.batch_picking_by_box_f_operate_type_colon) +
                getString(bo.same_order == 1 ? R.string.batch_picking_by_box_f_same_order : bo.pick_type == 1 ? R.string.batch_picking_by_box_f_one_order_one_goods :
                        R.string.batch_picking_by_box_f_multi_goods_one_order) + "\n" +
                getString(R.string.check_goods_f_car_no_colon) + bo.car_no + "\n" +
                getString(R.string.batch_picking_by_box_f_order_count_colon) + bo.stockout_order_list.size() + "\n" +
                getString(R.string.p_start_time_colon) + simpleDateFormat.format(new Date()) + "\n" +
                getString(R.string.print_f_print_remark_colon) + bo.print_remark;

        FileLogger.logInfo("getOtherOrderInfo: " + otherInfo);
        return otherInfo;
    }


    protected void parseRights(int type) {
        try {
            // With no stored object every flag keeps its current value, and the final log line is
            // skipped.
            Rights rights = mRepository.getObject("ri", Rights.class);
            if (rights == null) return;
            JSONObject obj = new JSONObject(rights.pda_sales_trade);
            // Any missing key or failed cast throws into the catch below, and flags assigned
            // before the failure keep their new values. E.g. in type 2, isAutoExam and printType
            // are set before the nested setting is read.
            JSONObject jo = obj.getJSONObject("pda_sales_trade_batch_picking");
            switch (type) {
                case 2: {
                    isAutoExam = (boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_auto_examine_by_distribute");
                    printType = (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_distribute_print_logistics");

                    JSONObject setting = jo.getJSONObject("pda_sales_trade_batch_ssetting");
                    // These flags depend only on whether the key is present, not on its value.
                    force_release = setting.has("pda_sales_trade_query2");
                    useLighting = setting.has("pda_sales_trade_batch_sorting_lamp");
                    reject_exam = setting.has("pda_sales_trade_batch_sorting_recheck");
                    force_finish = setting.has("pda_sales_trade_batch_sorting_print");
                }
                break;
                case 3: {
                    mNeedExam = (boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_auto_examine_by_pick");
                    printType = 0;
                    if (mNeedExam) {
                        mReleaseCart = "1";
                    }
                    // Any nonzero print setting sets mReleaseCart and mPrint; mNeedPrint is true
                    // for every value except 1. E.g. 2 sets all three, while 1 leaves mNeedPrint
                    // false.
                    if ((int) ErpSettings.getSettingValue(mView.getSelf(), "pda_pick_print_logistics") != 0) {
                        mReleaseCart = "1";
                        mPrint = true;
                        mNeedPrint = (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_pick_print_logistics") != 1;
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.logInfo("parse rights error:" + e);
        }
        FileLogger.logInfo("settings:" + isAutoExam + " print:" + printType + "release:" + force_release);

    }
}
