/*
 * Drives the submit step of a goods count: scanned goods are collected into mGoodsList, keyed by
 * spec and storage position, and sent to the server as a count step. initWithValue picks the mode:
 * a new order starts at step "1", while a stored task is restored from its JSON and continues at
 * step "2" with its count id. When a selected position number has not been resolved yet, the
 * lookup goes through PositionAssignCallback, which then calls refreshGoodsData. After a
 * successful submit, SubmitCountCallback calls saveTask, which merges earlier submitted goods
 * (oldGoodsList) into the list and persists the whole state as a task record.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;
import android.os.Parcelable;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.BaseGoodsMessage;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsCount;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IGoodsCountStepSubmitPresenter;
import com.telvodor.pda2.library.view.IGoodsCountStepSubmitView;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;

import app.util.DecimalMath;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品清点，第二步：提交清点单据
 */
public class GoodsCountStepSubmitPresenter extends BaseGoodsListPresenter<IGoodsCountStepSubmitView> implements IGoodsCountStepSubmitPresenter {
    /**
     * 清点单号
     */
    String countSheepNo = "";
    /**
     * 清点Id
     */
    String countSheepId = "";
    /**
     * 清点单类型
     */
    String countSheepType = "";
    /**
     * 备注
     */
    private String remark = "";
    /**
     * 清点step
     */
    String step = "1";
    /**
     * 任务id
     */
    int taskId = -10;

    /**
     * Position number chosen by the user; while non-null, goods scanned afterwards are stamped
     * with it and with positionId.
     */
    String positionNo = null;
    /**
     * Position number that positionId was last resolved for; a scan looks the id up again only
     * when positionNo differs from it.
     */
    String lastPositionNo = null;
    String positionId = null;

    /**
     * 1-based index of countSheepType in the bill-type array, set by submitGoodsCount and read by
     * SubmitCountCallback to pick an operation code.
     */
    String mType;

    /**
     * Goods submitted in earlier steps or restored from a stored task; saveTask merges them into
     * the persisted list.
     */
    List<Goods> oldGoodsList = new ArrayList<>();

    public GoodsCountStepSubmitPresenter(IGoodsCountStepSubmitView view) {
        super(view);
        // Goods lookups are cached in memory; the cache is cleared whenever the warehouse changes
        // or the list is reset.
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    private boolean isCurrentWarehouse(Warehouse warehouse) {
        return warehouse.warehouse_no.equals(mWarehouse.warehouse_no);
    }

    private void getCountId(String countNo) {
        mView.showLoadingView(true);
        mRepository.queryStockCountByNo(countNo, new CountDetailCallback(this));
    }

    /**
     * Resolves the id for mWarehouse.warehouse_no from the repository's warehouse list, falling
     * back to the current warehouse's id when no entry matches.
     */
    private String getSelectedWarehouseId() {
        Warehouse warehouse = StreamSupport.stream(mRepository.getWarehouses())
                .filter(this::isCurrentWarehouse)
                .findFirst().orElse(null);
        if (warehouse != null) {
            return warehouse.warehouse_id;
        }
        return mRepository.getCurrentWarehouse().warehouse_id;
    }

    @Override
    public void checkGoodsIsEmpty() {
        // With no goods yet the warehouse can be switched at once; otherwise the user is first
        // prompted about changing the info.
        if (mGoodsList == null || mGoodsList.size() == 0) {
            mView.showSelectWarehouseDialog(mRepository.getWarehouses());
        } else {
            mView.showPromptChangeInfoDialog();
        }
    }

    @Override
    public void showWarehouse(int which) {
        // Switching warehouse resets the view and clears the lookup cache, so no lookups cached
        // under the previous warehouse are reused.
        mWarehouse = mRepository.getWarehouses().get(which);
        mView.reset();
        mGoodsSearchUtils.clearCache();
    }

    @Override
    public void onConfirmClick(int type) {
        switch (type) {
            case 0:
                mView.showSelectWarehouseDialog(mRepository.getWarehouses());
                break;
            default:
                super.onConfirmClick(type);
        }
    }


    /**
     * Adds one scanned goods record: it is stamped with the current position, then merged into the
     * row with the same spec_id and position_id, or appended as a new row with num set to
     * target_num. total_num sums the list before the change and then adds target_num. For example,
     * rows of 2 and 3 plus a scan of 1 give 6, whether the scan merges or appends.
     */
    final void refreshGoodsData(Goods goods) {
        if (positionNo != null) {
            goods.position_no = this.positionNo;
            goods.position_id = this.positionId;
        }

        Goods goodsFromList = null;
        int size = mGoodsList.size();
        int position = 0;
        String total_num = "0";
        for (int i = 0; i < size; i++) {
            Goods g = mGoodsList.get(i);
            total_num = DecimalMath.add(total_num, g.num);
            // If several rows match, the last one is the row updated and refreshed.
            if (g.spec_id.equals(goods.spec_id) && g.position_id.equals(goods.position_id)) {
                goodsFromList = g;
                position = i;
            }
        }

        if (goodsFromList == null) {
            goods.num = goods.target_num;
            mGoodsList.add(goods);
            position = mGoodsList.size() - 1;
        } else {
            goodsFromList.addNum(goods.target_num);
        }
        mView.refreshGoodsList(position);
        total_num = DecimalMath.add(total_num, goods.target_num);
        mView.refreshSummaryView(getString(R.string.goods_f_tag_goods_kind_num_with_value, mGoodsList.size()),
                getString(R.string.goods_f_tag_goods_total_num_with_value, total_num));
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        if (goods.is_suite == 1) {
            mView.toast(getString(R.string.p_not_support_packaged_goods));
            mView.playSound(Constants.SOUND_ERROR);
        } else {
            // A position is resolved to its id only when it changed since the last lookup;
            // PositionAssignCallback then finishes the scan via refreshGoodsData.
            if (positionNo != null && (lastPositionNo == null || !lastPositionNo.equals(positionNo))) {
                mView.showLoadingView(true);
                mRepository.queryPositionIdByNo(mWarehouse.warehouse_id, this.positionNo, new PositionAssignCallback(this, goods));
            } else {
                refreshGoodsData(goods);
            }
        }
    }

    @Override
    public void selectPosition(String positionNo) {
        this.positionNo = positionNo;
    }

    @Override
    public void onClickSearchPosition(String positionNo) {
        mView.showLoadingView(true);
        mRepository.queryWarehousePositionOfTypeZero(mWarehouse.warehouse_id, positionNo, new GoodsCountStepSubmitPositionQueryCallback(this));
    }

    @Override
    public void onClick(int action, String data) {
        switch (action) {
            case 1:
                // Action 1 clears the scanned list and resets the summary to zero kinds and a
                // total of "0".
                if (mGoodsList != null && mGoodsList.size() != 0) {
                    mGoodsList.clear();
                    mView.reset();
                    mView.refreshSummaryView(getString(R.string.goods_f_tag_goods_kind_num_with_value, 0)
                            , getString(R.string.goods_f_tag_goods_total_num_with_value, "0"));
                    mGoodsSearchUtils.clearCache();
                }
                break;

            case 2:
                // Action 2 opens the submit dialog only when at least one goods row exists.
                if (mGoodsList.size() == 0) {
                    mView.toast(getString(R.string.goods_f_add_goods_please));
                } else {
                    mView.showSubmitDialog();
                }
                break;

            default:
                super.onClick(action, data);
                break;
        }
    }

    @Override
    public void clearPositionInfo() {
        positionNo = null;
        positionId = null;
        lastPositionNo = null;
    }

    @Override
    public void setCurrentPosition(Position position) {
        // Only lastPositionNo and positionId are set, so positionNo keeps whatever selectPosition
        // stored.
        lastPositionNo = position.position_no;
        positionId = position.position_id;
    }

    @Override
    public void goodsHaveSubmited() {
        if (oldGoodsList == null || oldGoodsList.size() == 0) {
            mView.toast(getString(R.string.goods_f_not_submit_goods));
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("title", getString(R.string.goods_f_already_submit_goods_title));
            // oldGoodsList is created as an ArrayList and is only cleared and refilled, so the
            // cast holds; the fragment is opened with type 1 to list the goods already submitted.
            bundle.putParcelableArrayList("goods_list", ((ArrayList<? extends Parcelable>) oldGoodsList));
            mView.goFragmentSafe(0, bundle);
        }
    }

    @Override
    public void onGoodsItemClick(int position, boolean deleteOrEdit) {
        if (deleteOrEdit) {
            BaseGoodsMessage goods = mGoodsList.get(position);
            mView.popGoodsDeleteConfirmDialog(position,
                    getString(R.string.p_ensure_delete_goods, goods.spec_no, goods.goods_name, goods.spec_name));
        } else {
            mView.goEditGoodsItemFragment(position, mWarehouse.warehouse_id);
        }
    }

    @Override
    public void initWithValue(Bundle bundle) {
        // Key "a" is the count number; when it equals the create-order label, the remaining keys
        // describe a new order and submission starts at step "1".
        countSheepNo = bundle.getString("a", "");
        if (countSheepNo.equals(getString(R.string.goods_count_step_f_create_order))) {
            countSheepType = bundle.getString("e", "");
            remark = bundle.getString("f", "");
            mWarehouse.warehouse_no = bundle.getString("g", "");
            mWarehouse.warehouse_id = getSelectedWarehouseId();
            step = "1";
        } else {
            // Otherwise a stored task is resumed: "b" is the task id, "d" the count number and "c"
            // the saved JSON, and submission continues at step "2".
            taskId = bundle.getInt("b");
            countSheepNo = bundle.getString("d");
            restoreTask(bundle.getString("c"));
            step = "2";
            // If the saved JSON had no count id, it is fetched asynchronously by count number and
            // CountDetailCallback stores it.
            if (StringUtils.isEmpty(countSheepId)) {
                getCountId(countSheepNo);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 合并列表
        for (int i = 0; i < mGoodsList.size(); i++) {
            Goods goods = mGoodsList.get(i);
            for (int j = i + 1; j < mGoodsList.size(); j++) {
                Goods temp = mGoodsList.get(j);
                if (goods.spec_id.equals(temp.spec_id) && goods.position_id.equals(temp.position_id)) {
                    goods.addNum(temp.num);
                    mGoodsList.remove(temp);
                    j--;
                }
            }
        }
    }

    /**
     * Reads the JSON written by saveTask back into the presenter. A JSONException stops reading at
     * the failing key, but fields read before it are kept and the loading view is still hidden.
     */
    private void restoreTask(String con) {
        mView.showLoadingView(true);
        try {
            JSONObject object = new JSONObject(con);
            mWarehouse.warehouse_no = object.getString("warehouse_no");
            mWarehouse.warehouse_id = getSelectedWarehouseId();
            remark = object.getString("remark");
            countSheepType = object.getString("type");
            countSheepId = object.getString("count_id");
            String goodsStr = object.getString("goods_list");
            oldGoodsList.clear();
            // Restored goods go to oldGoodsList, not mGoodsList, so the new step starts with an
            // empty scan list while earlier goods stay viewable and are merged on the next save.
            oldGoodsList.addAll(toList(goodsStr, Goods.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mView.showLoadingView(false);
    }

    /**
     * Merges oldGoodsList into mGoodsList, matching on spec_no and position_no (adding num on a
     * match, appending otherwise). It then persists the warehouse, remark, type, count id and
     * merged goods as one JSON task. A taskId of -10 means no task exists yet, so one is created
     * and its id kept; otherwise the existing task is overwritten.
     */
    final void saveTask() {
        int oldSize = oldGoodsList.size();
        if (oldSize > 0) {
            //合并一下列表,有相同的商品和位置就累加，没有就添加
            for (int i = 0; i < oldSize; i++) {
                Goods goods = oldGoodsList.get(i);
                Goods temp = StreamSupport.stream(mGoodsList)
                        .filter((item) -> item.spec_no.equals(goods.spec_no) && item.position_no.equals(goods.position_no))
                        .findFirst()
                        .orElse(null);
                if (temp != null) {
                    temp.addNum(goods.num);
                } else {
                    mGoodsList.add(goods);
                }
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("warehouse_no", mWarehouse.warehouse_no);
            object.put("remark", remark);
            object.put("type", countSheepType);
            object.put("count_id", countSheepId);
            object.put("goods_list", toJson(mGoodsList));
            if (taskId != -10) {
                mRepository.saveTaskWithData(countSheepType, countSheepNo, object.toString(), taskId);
            } else {
                taskId = (int) mRepository.createTask(countSheepType, countSheepNo, object.toString(), Constants.TASK_STEP_GOODS_COUNT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Hides the loading view shown by submitGoodsCount, since SubmitCountCallback reaches this
        // point on success.
        mView.showLoadingView(false);
    }

    @Override
    public void submitGoodsCount(boolean isFinishStep) {
        GoodsCount count = new GoodsCount();
        count.warehouse_id = mWarehouse.warehouse_id;
        count.remark = remark;
        count.step = step;
        // count.type is the 1-based position of countSheepType in the bill-type array, so a match
        // at the third entry gives "3". With no match, the loop ends with i equal to the array
        // length.
        String[] cstep = getStringArray(R.array.goods_count_step_f_bill_type);
        int i = 0;
        for (String s : cstep) {
            i++;
            if (countSheepType.equals(s)) {
                break;
            }
        }
        mType = String.valueOf(i);
        count.type = String.valueOf(i);
        count.goods_list = mGoodsList;
        count.outer_no = getOuterNO();
        mView.showLoadingView(true);
        // Only step 2 sends count_id; step 1 creates the count, and SubmitCountCallback receives
        // its id.
        if ("2".equals(step)) {
            count.count_id = countSheepId;
        }
        String json = toJson(count);
        // A reduced per-row map of spec_id, num, remark and position_id is passed alongside count;
        // the full JSON form is only written to the log.
        List<Map> list = new ArrayList<>();
        for (Goods goods : count.goods_list) {
            Map map = new HashMap();
            map.put("spec_id", goods.spec_id);
            map.put("num", goods.num);
            map.put("remark", goods.remark);
            map.put("position_id", goods.position_id);
            list.add(map);
        }
        FileLogger.logWithTag("GoodsCountStepSubmitPresenter", json);
        mRepository.createStockCountStep(count, list, new SubmitCountCallback(this, isFinishStep));
    }
}
