/*
 * Drives the batch-sorting condition screen. init reads permissions and logistics options, then
 * the condition views are built from them and from choices saved in the repository under short
 * keys such as q, r, u and s. The start methods throttle and send picking, separating or examining
 * queries; each reply returns through a small callback class into processServerData.
 * processServerData stores the order in mOrderDetail and either opens the next screen or first
 * offers a prepose print dialog. The print confirmations then resend the query from mOrderDetail
 * and mOperateType, so a search reply must have arrived first. A saved task picked up in onResume
 * can be resumed, deleted, or have its cart freed.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;
import android.widget.Toast;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.bean.SortingOrderResponse;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.presenter.IBatchPickingConditionSelectPresenter;
import com.telvodor.pda2.library.view.IBatchPickingConditionSelectView;
import com.telvodor.pda2.prefs.ErpSettings;

import app.prefs.SettingsManager;
import app.util.DecimalMath;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SortingFilterPresenter extends BasePresenter2<IBatchPickingConditionSelectView> implements IBatchPickingConditionSelectPresenter {


    /**
     * Last order received, set in processServerData. The print, confirm and batch-print paths read
     * its car_no, pick_type and stockout_order_list.
     */
    protected SortingOrderDetail mOrderDetail = null;
    protected Task mTask;   //当前页面最上方的任务
    /**
     * Permission flags filled in init from the presence of rights keys. Any entry not reached
     * before an exception stays false.
     */
    private boolean[] showSettings = new boolean[9];
    /**
     * Permissions from getRights. getOptRights and isPicRoutesUsePreposePrint read nested settings
     * objects from it.
     */
    private JSONObject rights = null;
    /**
     * Logistics options. The positions passed in by the view index into this list.
     */
    private List<Logistics> mLogisticsList = null;
    /**
     * 1：批量拣货 2：批量分货 3：边拣边分 4：批量验货 5：边拣边分2 6：边拣边分3 7：逐筐分拣 8：批量验货(逐筐分拣)
     **/
    int mOperateType = -1;
    /**
     * Time of the last accepted or dropped search, in milliseconds. A dropped call also moves it
     * forward, so taps under a second apart keep being dropped until there is a one-second gap.
     */
    private long mLastSearch = 0;
    /**
     * Same-order option sent with every getPickGoods call. It is "0" until setSameOrder changes
     * it.
     */
    private String sameOrder = "0";

    public SortingFilterPresenter(IBatchPickingConditionSelectView v) {
        super(v);
    }

    @Override
    public void init() {
        // A failure while loading options or rights is only toasted; the view is reset afterwards
        // either way.
        try {
            mLogisticsList = mRepository.getLogisticsOptions();
            rights = super.getRights();
            // Each flag records only whether the key is present, not its value.
            showSettings[0] = rights.has("pda_sales_trade_batch_bp");
            showSettings[1] = rights.has("pda_sales_trade_batch_sa");
            showSettings[2] = rights.has("pda_sales_trade_batch_spick");
            showSettings[3] = rights.has("pda_sales_trade_batch_ssorting");
            showSettings[4] = rights.has("pda_sales_trade_batch_sps");
            showSettings[5] = rights.has("pda_sales_trade_batch_routes");
            showSettings[6] = rights.has("pda_sales_trade_batch_sexam");
            showSettings[7] = rights.has("pda_sales_trade_batch_routes");
            showSettings[8] = rights.has("pda_sales_trade_batch_box_pick");

        } catch (Exception e) {
            mView.toast3(getString(R.string.base_activity_f_field_to_read_configuration), Toast.LENGTH_LONG);
        }
        restoreNormalPickingConditionView();
    }

    @Override
    public void restoreTask() {
        ArrayList<Goods> saveGoodsList;
        JSONObject json;
        Bundle bundle = new Bundle();
        // The argument is true only for the batch-separating task name; every other task passes
        // false.
        SortingOrderDetail orderDetail = mRepository.getSortingOrderDetail("批量分货".equals(mTask.name));
        json = new JSONObject();
        try {
            // Each task name saves the resume state its screen expects. The two
            // pick-while-separate names share one branch that uses the key "skiped", while batch
            // picking uses "skipped". Names not listed get only the order detail added below.
            switch (mTask.name) {
                case "批量分货":
                    json.put("pickFinishNumber", orderDetail.pick_finish_number);
                    json.put("goonAfterForceFinish", orderDetail.goon_after_force_finish);
                    break;
                case "批量拣货":
                    // 获取缓存的商品列表
                    saveGoodsList = mRepository.getCachedGoods();
                    json.put("skipped", orderDetail.skipped);
                    json.put("pickingFinished", orderDetail.picking_finished);
                    json.put("currentGoodsIndex", orderDetail.current_goods_index);
                    json.put("mSkipGoodsList", BasePresenter2.toJson(saveGoodsList));
                    break;
                case "边拣边分":
                case "逐筐分拣":
                    // 获取缓存的商品列表
                    saveGoodsList = mRepository.getCachedGoods();
                    json.put("skiped", orderDetail.skipped);
                    json.put("mReleaseCart", orderDetail.release_cart);
                    json.put("mNeedPrint", orderDetail.need_print);
                    json.put("mNeedExam", orderDetail.need_exam);
                    json.put("mCurrentGoodsIndex", orderDetail.current_goods_index);
                    json.put("mSkipGoodsList", BasePresenter2.toJson(saveGoodsList));
                    break;
                default:
                    break;
            }

            json.put("mOrderDetail", BasePresenter2.toJson(orderDetail));
            json.put("versionError", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data;
        // Examine tasks are resumed from their own stored data, and their task row is deleted here
        // before navigation. Other tasks send the JSON built above.
        if (mTask.name.contains(getString(R.string.batch_examine_f_title))) {
            mRepository.deleteTaskById(mTask.id);
            data = mTask.data;
        } else {
            data = json.toString();
        }
        bundle.putString("data", data);
        bundle.putInt("task_id", mTask.id);
        bundle.putInt("type", 0);
        bundle.putBoolean("isChange", false);

        // An unknown name gives 0; for example "逐筐分拣" gives 7.
        int type = getOptType(mTask.name);

        // This is null when the type has no settings object.
        bundle.putString("rights", getOptRights(type));
        bundle.putInt("batchShow", orderDetail.batch_show);
        bundle.putInt("expireDateShow", orderDetail.expire_date_show);
        mView.goFragmentSafe(type, bundle);
    }

    /**
     * Maps a task name to the operate type number listed on mOperateType. Names must match
     * exactly, so a name with extra text returns 0.
     */
    private int getOptType(String operateName) {
        switch (operateName) {
            case "批量拣货":
                return 1;
            case "批量分货":
                return 2;
            case "边拣边分":
                return 3;
            case "批量验货":
                return 4;
            case "边拣边分2":
                return 5;
            case "边拣边分3":
                return 6;
            case "批量验货(逐筐分拣)":
                return 8;
            case "逐筐分拣":
                return 7;
        }
        return 0;
    }

    /**
     * Returns the JSON text of the settings object for types 2, 3, 4, 5 and 6. It returns null for
     * any other type, for a missing key, or when rights is null; in the last two cases the
     * exception is logged.
     */
    private String getOptRights(int type) {
        try {
            JSONObject data = null;

            switch (type) {
                case 2://批量分货
                    data = rights.getJSONObject("pda_sales_trade_batch_ssetting");
                    break;
                case 3://边拣边分
                case 5://边拣边分2
                    data = rights.getJSONObject("pda_sales_trade_batch_ps_setting");
                    break;
                case 4://批量验货
                    data = rights.getJSONObject("pda_sales_trade_batch_in_setting");
                    break;
                case 6://边拣边分3
                    data = rights.getJSONObject("pda_sales_trade_batch_rs_setting");
                    break;
                default:
            }

            if (data != null) {
                return data.toString();
            }
        } catch (Exception e) {
            FileLogger.logInfo("get opt settings:" + e);
        }
        return null;
    }

    /**
     * 开始批量拣货
     */
    @Override
    public void startPicking(String cartNo, String beginNum, String endNum, int position, String order_type) {
        // Selections are saved before the search, so they persist even if the search is throttled.
        saveUserSelections(1, position, order_type);
        // Batch picking always sends type 1 with operation code "10".
        searchPicking(1, cartNo, beginNum, endNum, position, "10", order_type);
    }

    /**
     * 开始边拣边分
     */
    @Override
    public void startPickingSeparate(String carNo, String beginNum, String endNum, int position, int type) {
        saveUserSelections(type, position, null);
        // Every pick-while-separate variant sends code "30", whatever the type.
        searchPicking(type, carNo, beginNum, endNum, position, "30", null);
    }

    /**
     * 开始下一步操作
     */
    @Override
    public void startOtherOperate(String cartNo, int type, String printer_no) {
        saveUserSelections(type, -1, null);
        // Type 2 runs the distribute query, with the printer number passed as the shelf number;
        // every other type goes to the examine query.
        if (type == 2) {
            searchSeparate(type, cartNo, printer_no);
        } else {
            searchExam(type, cartNo);
        }
    }

    /**
     * 保存用户选择
     */
    private void saveUserSelections(int type, int position, String order_type) {
        // Order type "1" sets only q and "2" sets only r; any other number clears both, and null
        // sets both. A non-numeric value throws in parseInt, is logged, and leaves q and r
        // unchanged.
        try {
            if (order_type == null) {
                mRepository.putObject("q", true);
                mRepository.putObject("r", true);
            } else {
                int type_value = Integer.parseInt(order_type);
                mRepository.putObject("q", type_value == 1);
                mRepository.putObject("r", type_value == 2);
            }
        } catch (Exception e) {
            FileLogger.logWithTag("saveUserSelections", order_type);
        }

        // Position -1 means no logistics entry is chosen, so u keeps its old value. A valid index
        // stores that entry's id, which getLogisticsPosition later maps back to a position.
        if (position > -1) mRepository.putObject("u", mLogisticsList.get(position).logistics_id);
        mRepository.putObject("s", type);
    }

    /**
     * 根据物流范围拣货
     */
    @Override
    public void queryByLogistics(int type, String carNo, String lBegin, String lEnd, String lNo, String type_order_src) {
        // Source "2" needs a single logistics number and source "1" needs both begin and end. Any
        // other source value skips validation.
        switch (type_order_src) {
            case "2":
                if (StringUtils.isEmpty(lNo)) {
                    mView.playSound(Constants.SOUND_ERROR);
                    mView.toast(getString(R.string.separate_operate_f_input_car_and_logistics_info));
                    return;
                }
                break;
            case "1":
                if (StringUtils.isEmpty(lBegin) || StringUtils.isEmpty(lEnd)) {
                    mView.playSound(Constants.SOUND_ERROR);
                    mView.toast(getString(R.string.separate_operate_f_input_car_and_start_end_logistics_info));
                    return;
                }
                break;
        }

        // Type 5 maps to "30"; other types become type times ten, so type 3 gives "30" and type 2
        // gives "20".
        String opt_code = type == 5 ? "30" : Integer.toString(type * 10);
        mView.showLoadingView(true);
        mRepository.queryPickingByLogisticsNo(opt_code, lBegin, lEnd, lNo, mWarehouse.warehouse_no, carNo, new QueryByLogisticsCallback(this, type, carNo));
    }

    @Override
    public void clickShowFinishOrder(SortingOrderDetail orderDetail) {
        // A null detail is ignored; otherwise screen 102 opens with it.
        if (null == orderDetail) return;

        Bundle bundle = new Bundle();
        bundle.putParcelable("order", orderDetail);
        mView.goFragmentSafe(102, bundle);
    }

    @Override
    public void onFragmentStop() {
        restoreNormalPickingConditionView();
    }

    /**
     * 设置同单分拣选项
     */
    @Override
    public void setSameOrder(String same_order) {
        sameOrder = same_order;
    }


    protected void searchExam(int type, String cartNo) {
        // A request less than one second after the previous call is dropped, and the timestamp
        // still moves forward.
        if (System.currentTimeMillis() - mLastSearch < 1000) {
            mLastSearch = System.currentTimeMillis();
            return;
        }
        mLastSearch = System.currentTimeMillis();
        mView.showLoadingView(true);
        // mOperateType is set before the request, so the print paths that read it later see this
        // type.
        mOperateType = type;
        mRepository.queryPickingByExamine(cartNo, mWarehouse.warehouse_id, new ExamSearchCallback(this, type, cartNo));
    }

    protected void searchSeparate(int type, String cartNo, String shelfNo) {
        if (System.currentTimeMillis() - mLastSearch < 1000) {
            mLastSearch = System.currentTimeMillis();
            return;
        }
        mLastSearch = System.currentTimeMillis();
        mView.showLoadingView(true);
        mOperateType = type;
        // Bit 0 of the stored option turns on batch display and bit 1 turns on expiry display. For
        // example, 3 gives 1 and 1, and 2 gives 0 and 1.
        int batchValidityShowOptions = SettingsManager.getInstance().getObjectOr("goods_batch_validity_key", 0);
        int needBatchShow = (batchValidityShowOptions & 0x01) == 0 ? 0 : 1;
        int needExpireDateShow = (batchValidityShowOptions & 0x02) == 0 ? 0 : 1;

        mRepository.queryPickingByDistribute(cartNo, mWarehouse.warehouse_id, shelfNo, needBatchShow, needExpireDateShow,
                new SeparateSearchCallback(this, type, cartNo));
    }

    protected void searchPicking(int type, String cartNo, String logisticsDown, String logisticsUp, int position, String opt_code, String order_type) {
        if (System.currentTimeMillis() - mLastSearch < 1000) {
            mLastSearch = System.currentTimeMillis();
            return;
        }
        mLastSearch = System.currentTimeMillis();
        mView.showLoadingView(true);
        mOperateType = type;

        // A negative position sends no logistics number.
        String logistics_no = position > -1 ? mLogisticsList.get(position).logistics_no : null;
        // The print flag is "0" here; the stored bp and bq flags are sent as "1" or "0".
        mRepository.getPickGoods(cartNo, mWarehouse.warehouse_id, order_type, sameOrder, opt_code, logisticsDown, logisticsUp, logistics_no,
                "0", mRepository.getObjectOr("bp", false) ? "1" : "0",
                mRepository.getObjectOr("bq", false) ? "1" : "0",
                new PickingSearchCallback(this, type, cartNo));
    }

    /**
     * 是否使用先打印后操作功能
     */
    protected boolean isSeparateUsePreposePrint() {
        // A setting that is missing or not an Integer makes the cast throw, which counts as false.
        try {
            return 1 == (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_distribute_print_logistics");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the value 3 enables prepose printing here; type 7 in popPreposePrintDialog also accepts
     * 1.
     */
    private boolean isPickingUsePreposePrint() {
        try {
            return 3 == (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_box_pick_print_logistics");
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isPicSepUsePreposePrint() {
        try {
            return 1 == (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_pick_print_logistics");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the route settings contain the before key. A missing level at any depth is logged
     * and counts as false.
     */
    private boolean isPicRoutesUsePreposePrint() {
        try {
            JSONObject data = rights.getJSONObject("pda_sales_trade_batch_rs_setting");
            JSONObject settings = data.getJSONObject("pda_sales_trade_batch_rl_ps");
            return settings.has("pda_sales_trade_batch_rl_bef");
        } catch (Exception e) {
            FileLogger.logInfo("checkNeedShowBatchPrintDialog: " + e);
            return false;
        }
    }


    /**
     * Returns whether the print dialog was shown for the given screen number. processServerData
     * stops when this is true and leaves the reload to the print confirmations. Types 4 and 8,
     * like any unlisted type, give false.
     */
    protected boolean popPreposePrintDialog(int optionsType) {
        boolean result = false;
        switch (optionsType) {
            case 1:
                if (isPickingUsePreposePrint()) result = true;
                break;
            case 2:
                if (isSeparateUsePreposePrint()) result = true;
                break;
            case 3:
            case 5:
                if (isPicSepUsePreposePrint()) result = true;
                break;
            case 6:
                if (isPicRoutesUsePreposePrint()) result = true;
                break;
            case 7:
                // Value 1 counts here as well as 3. For example, a value of 1 gives true for type
                // 7, while type 1 would give false.
                result = (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_box_pick_print_logistics") == 1
                        || isPickingUsePreposePrint();
                break;
            default:
                result = false;
                break;
        }

        if (result) {
            mView.popConfirmDialog(IBatchPickingConditionSelectView.ACTION_BATCH_PRINT, getString(R.string.print_f_print_logistics_list_immediately), false);
        }

        return result;
    }

    @Override
    public void afterPreposePrintSuccess() {
        // mOrderDetail must already be set by a search reply, since its cart and pick type are
        // sent back.
        this.mView.showLoadingView(true);
        String carNo = mOrderDetail.car_no;
        String opt_code;
        // Types 5 and 6 use "30", as type 3 does; type 1 gives "10" and type 2 gives "20". Type 4
        // gives "40", which falls to the default branch and only hides the loading view.
        if (mOperateType != 5 && mOperateType != 6) {
            opt_code = Integer.toString(mOperateType * 10);
        } else {
            opt_code = "30";
        }
        switch (opt_code) {
            case "10":
                // Sends print flag "1" with empty logistics bounds, returning the stored order's
                // pick type.
                mRepository.getPickGoods(carNo, mWarehouse.warehouse_id, String.valueOf(mOrderDetail.pick_type), sameOrder, opt_code, "", "", "", "1",
                        mRepository.getObjectOr("bp", false) ? "1" : "0", mRepository.getObjectOr("bq", false) ?
                                "1" : "0", new PrintedPickingCallback(this, carNo));
                break;
            case "20":
                int batchValidityShowOptions = SettingsManager.getInstance().getObjectOr("goods_batch_validity_key", 0);
                int needBatchShow = (batchValidityShowOptions & 0x01) == 0 ? 0 : 1;
                int needExpireDateShow = (batchValidityShowOptions & 0x02) == 0 ? 0 : 1;
                mRepository.queryPickingByDistribute(carNo, mWarehouse.warehouse_id, "", needBatchShow, needExpireDateShow, new ReprintCallback(this, carNo));
                break;
            case "30":
                // When the stored flags bo and bp are both true, no request is sent and the
                // print-fail dialog opens instead.
                boolean enoughLab = mRepository.getObjectOr("bo", false);
                boolean printed = mRepository.getObjectOr("bp", false);
                if (enoughLab && printed) {
                    mView.showLoadingView(false);
                    mView.popConfirmDialog(IBatchPickingConditionSelectView.DIALOG_PRINT_FAIL, getString(R.string.separate_operate_f_get_all_or_printed_successfully_order));
                } else {
                    mRepository.getPickGoods(carNo, mWarehouse.warehouse_id, String.valueOf(mOrderDetail.pick_type), sameOrder, opt_code, "", "", "", "1",
                            mRepository.getObjectOr("bp", false) ? "1" : "0", mRepository.getObjectOr("bq", false) ?
                                    "1" : "0", new ConfirmPrintCallback(this, carNo));
                }
                break;
            default:
                mView.showLoadingView(false);
                break;
        }
    }

    /**
     * 重置为初次打开页面的状态
     */
    private void restoreNormalPickingConditionView() {
        // The list is reloaded so that later positions match the list given to the view.
        mLogisticsList = mRepository.getLogisticsOptions();

        mView.showPickingFilterView(false, null);

        // Both order types default to selected when nothing has been saved.
        mView.initOrderTypeSelectView(mRepository.getBoolean("q", true),
                mRepository.getBoolean("r", true));

        mView.initOperateTypeSelectView(
                showSettings[2],
                showSettings[3],
                showSettings[4],
                showSettings[5],
                showSettings[6],
                showSettings[7],
                showSettings[8]);

        // The saved logistics id is turned back into a list position.
        mView.initLogisticsSelectView(mLogisticsList, getLogisticsPosition(mRepository.getInt("u", 0)));
        mView.initOtherConditionView(showSettings[0], showSettings[1], mRepository.getInt("s", 0));
        mView.showView(1, (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_scan_with_start_end_logistics"));
    }

    /**
     * Returns the index of the first entry with this id, or 0 when the id is 0 or not found. For
     * example, id 7 at index 2 gives 2.
     */
    public int getLogisticsPosition(int lId) {
        if (lId == 0) return 0;

        int size = this.mLogisticsList.size();

        for (int i = 0; i < size; ++i) {
            if (this.mLogisticsList.get(i).logistics_id == lId) {
                return i;
            }
        }
        return 0;
    }


    @Override
    public void onResume() {
        // Only the first task returned is shown. mTask keeps its old value when no task comes
        // back.
        List<Task> tasks = mRepository.getTasks(100);
        if (tasks.size() > 0) {//当任务表中有任务时
            mTask = tasks.get(0);
            String show = mTask.toString() + "\n" + mTask.date + " " + mTask.time;
            mView.showPickingFilterView(true, show);
            mView.setText(IBatchPickingConditionSelectView.CAR_NO, mTask.order_no);
        }
        // If the stored view marker is 56 the view data is cleared; the marker is then set to 36.
        if (mRepository.getInt("current_view", 36) == 56) {
            mView.clearViewData();
        }
        mRepository.putInt("current_view", 36);

    }


    @Override
    public void pickingFromStockArea(String carNo, int plIndex) {
        // -1 means no logistics entry is selected, so nothing is stored or sent.
        if (plIndex == -1) {
            mView.toast3(getString(R.string.separate_operate_f_maintain_logistics_info), Toast.LENGTH_LONG);
            return;
        }

        String code = mLogisticsList.get(plIndex).logistics_no;
        // Type 1 and the logistics id are stored before the request, matching the keys
        // saveUserSelections writes.
        mRepository.putObject("s", 1);
        mRepository.putObject("u", mLogisticsList.get(plIndex).logistics_id);
        mView.showLoadingView(true);
        // On success the callback opens screen 10 with the cart and logistics number.
        mRepository.startShelfAreaPicking(carNo, new StockAreaPickingCallback(this, carNo, code));

    }

    @Override
    public void pickingFromBackArea(String carNo, int plIndex) {
        if (plIndex == -1) {
            mView.toast3(getString(R.string.separate_operate_f_maintain_logistics_info), Toast.LENGTH_LONG);
            return;
        }

        String code = mLogisticsList.get(plIndex).logistics_no;
        mRepository.putObject("s", 1);
        mRepository.putObject("u", mLogisticsList.get(plIndex).logistics_id);
        mView.showLoadingView(true);
        // The request is the same as for the stock area; only the callback differs, and it opens
        // screen 20.
        mRepository.startShelfAreaPicking(carNo, new BackAreaPickingCallback(this, carNo, code));
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.initMenuItems(mWarehouse.name);
    }

    @Override
    public void deleteSavedTask() {
        if (mTask == null) {
            return;
        }
        // The stored detail is read with the same batch-separating flag that restoreTask uses.
        SortingOrderDetail orderDetail = mRepository.getSortingOrderDetail("批量分货".equals(mTask.name));
        boolean delete = true;
        // delete stays true when the order was skipped. Otherwise it becomes true only if some
        // goods line has a check_num other than 0; if every check_num is "0" it stays false.
        if (!orderDetail.skipped) {
            delete = false;
            for (Goods good : orderDetail.goods_collect) {
                if (DecimalMath.compare("0", good.check_num) != 0) {
                    delete = true;
                    break;
                }
            }
        }
        // For the three picking task titles with nothing checked, the user is also offered a cart
        // release. Otherwise the task is removed directly.
        if ((mTask.name.equals(getString(R.string.picking_separate_operate_f_title))
                || mTask.name.equals(getString(R.string.picking_operate_f_batch_picking))
                || mTask.name.equals(getString(R.string.batch_picking_by_box_f_title)))
                && !delete) {
            mView.popReleaseCarDialog(String.format(getString(R.string.separate_operate_f_released_car_at_the_same_time), mTask.order_no));
        } else {
            removeTask("");
        }
    }

    @Override
    public void onConfirmClick(int type) {
        switch (type) {
            case IBatchPickingConditionSelectView.ACTION_BATCH_PRINT:
                // This needs mOrderDetail from an earlier search reply.
                mView.popBatchPrintDialog(mOrderDetail.stockout_order_list);
                break;
            case IBatchPickingConditionSelectView.PRE_PRINT_ALL:
                afterPreposePrint(true);
                break;
            case IBatchPickingConditionSelectView.PRE_PRINT_SUCCESS:
                afterPreposePrint(false);
                break;
            case IBatchPickingConditionSelectView.RELEASE_CAR://释放小车并删除任务
                FileLogger.logInfo("批量分拣首页释放小车并删除任务");
                // Frees the saved task's cart; DeleteCarCallback then removes the task.
                deleteCar(mTask.order_no);
                break;
            case IBatchPickingConditionSelectView.DELETE_TASK://删除任务
                FileLogger.logInfo("批量分拣首页删除任务");
                removeTask("");
                break;
            default:
                break;
        }
    }

    final void processServerData(SortingOrderResponse response, int type, String carNo, boolean refreshTask) {
        // Copies the cart and the response header fields into the list object, which is also the
        // parcel passed to the next screen.
        SortingOrderDetail order = response.list;
        order.car_no = carNo;
        order.pick_type = response.pick_type;
        order.same_order = response.same_order;
        order.picklist_no = response.picklist_no;
        order.print_remark = response.print_remark;

        // Pick type 4 redirects the screen: operate type 4 goes to 8 and any other goes to 7.
        // Otherwise the screen equals the type; for example, pick_type 4 with type 1 gives 7.
        int next_view = order.pick_type == 4 ? (type == 4 ? 8 : 7) : type;
        mOrderDetail = order;
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods_list", response.list);
        bundle.putInt("type", 1);
        bundle.putInt("batchShow", response.list.batch_show);
        bundle.putInt("expireDateShow", response.list.expire_date_show);
        // printed is the inverse of refreshTask.
        bundle.putBoolean("printed", !refreshTask);
        bundle.putBoolean("isChange", true);

        // Only search replies can offer a prepose print. If the dialog shows, no screen opens
        // until a print confirmation reloads the order.
        if (refreshTask && popPreposePrintDialog(next_view)) {
            return;
        }

        mView.goFragmentSafe(next_view, bundle);
    }

    final void removeTask(String message) {
        // An empty message falls back to the default delete text. mTask must be set, since its id
        // is deleted.
        String msg = StringUtils.isEmpty(message) ? getString(R.string.p_delete_success) : message;
        mRepository.deleteTaskById(mTask.id);
        mRepository.clearCache();
        mView.toast3(msg, Toast.LENGTH_SHORT);
        restoreNormalPickingConditionView();
    }


    /**
     * isAfter true sends print-force "0". As in afterPreposePrintSuccess, types 5 and 6 give "30"
     * here.
     */
    private void afterPreposePrint(boolean isAfter) {
        // PRE_PRINT_ALL calls this with true and PRE_PRINT_SUCCESS with false. The reply goes to
        // PrePrintCallback.
        String carNo = mOrderDetail.car_no;
        String printForceStr = isAfter ? "0" : "1";
        mView.showLoadingView(true);
        String opt_code = (mOperateType == 5 || mOperateType == 6) ? "30" : Integer.toString(mOperateType * 10);
        mRepository.getPickGoods(carNo, mWarehouse.warehouse_id, String.valueOf(mOrderDetail.pick_type), sameOrder, opt_code, "", "", "", printForceStr,
                mRepository.getObjectOr("bp", false) ? "1" : "0", mRepository.getObjectOr("bq", false) ?
                        "1" : "0", new PrePrintCallback(this, carNo));
    }

    private void deleteCar(String carNo) {
        mView.showLoadingView(true);
        // The reply goes to DeleteCarCallback, which hides the loading view and removes the task.
        mRepository.freePickCart(carNo, new DeleteCarCallback(this, carNo));
    }
}
