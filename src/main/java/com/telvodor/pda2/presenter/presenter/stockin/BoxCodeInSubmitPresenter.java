/*
 * Drives box-code stock-in. A scanned box code is looked up through the repository, and
 * BoxQueryCallback adds the box to boxCodeList and boxNoList unless its number is already in
 * hashSet. On submit, the goods of the newly scanned boxes are merged by spec_no and sent to
 * stepBoxingStockin along with the box list, warehouse, position and logistics data; the callback
 * receives the step that was sent. initWithValue must run first: it either takes a new entry's
 * fields from the bundle (step 1) or restores a saved task from JSON (step 2). saveTask writes the
 * same JSON keys that restoreTask reads, so the two must change together.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.BoxMenuDetail;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.presenter.presenter.BaseGoodsAddPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxCodeInSubmitPresenter extends BaseGoodsAddPresenter {
    /**
     * Box built by BoxQueryCallback from the latest query response before it is appended to
     * boxCodeList.
     */
    BoxMenuDetail menuDetail;
    /**
     * Scanned code kept for BoxQueryCallback, which stores it as the box number and appends it to
     * boxNoList.
     */
    String boxNo = "";
    /**
     * Stays empty until a position is entered (viewId 0); submitList refuses to submit while it is
     * empty in the cases it checks.
     */
    String positionNo = "";
    /**
     * 1 for a new entry and 2 for a resumed task; it is the default step sent on submit and
     * decides whether a position is required.
     */
    int step;
    String stockOutNo = "";
    private String remarks = "";
    private String postFee;
    private String otherFee = "";
    private String logistics = "";
    private String logisticsNo = "";
    /**
     * Fixed operation code passed to the box query.
     */
    private int operation = 2;
    private String warehouseId;
    private String warehouseNo;
    /**
     * -10 marks that no task has been saved yet; saveTask then creates one and keeps its id, so
     * later saves overwrite that task.
     */
    int taskId = -10;
    /**
     * Box numbers sent with every submit, including those restored from a saved task.
     */
    ArrayList<String> boxNoList = new ArrayList<>();
    /**
     * Box numbers already scanned, which BoxQueryCallback uses to reject a second scan of the same
     * box; it is restored with the task.
     */
    HashSet<String> hashSet = new HashSet<>();
    /**
     * Boxes restored from a saved task, shown by the review action; their goods are not part of
     * the list that submitList builds.
     */
    ArrayList<BoxMenuDetail>oldBoxCodeList = new ArrayList<>();
    /**
     * Boxes scanned in this session; only their goods are summed into the submitted goods list.
     */
    ArrayList<BoxMenuDetail> boxCodeList = new ArrayList<>();
    /**
     * Goods restored from a saved task; saveTask merges them back into mGoodsList before saving.
     */
    ArrayList<Goods> oldGoodsList = new ArrayList<>();

    public BoxCodeInSubmitPresenter(MVPView view) {
        super(view);
    }


    @Override
    public void initWithValue(Object... params) {
        // Cleared first so box numbers from an earlier use of this presenter do not block rescans;
        // a resumed task then replaces it with the saved set.
        hashSet.clear();
        Bundle bundle = (Bundle) params[0];

        int type = bundle.getInt("type");
        // Type 0 starts a fresh entry with its header fields from the bundle and leaves taskId at
        // -10; any other type resumes the task with the given id from its JSON.
        if (type == 0) {
            warehouseId = bundle.getString("warehouseId");
            warehouseNo = bundle.getString("warehouseNo");
            logisticsNo = bundle.getString("logisticsNo");
            logistics = bundle.getString("logistics");
            postFee = bundle.getString("postFee");
            otherFee = bundle.getString("otherFee");
            remarks = bundle.getString("remarks");
            step = 1;
        } else {
            taskId = bundle.getInt("id");
            stockOutNo = bundle.getString("stock_no");
            restoreTask(bundle.getString("data"));
            step = 2;
        }
    }

    @Override
    public void onClick(int viewId, Object param) {
        switch (viewId) {
            case 49: { // box code scanned
                // Stored before the query so the callback can read the scanned text.
                boxNo = (String) param;
                mView.showWaitingDialog();
                mRepository.queryBoxCodeDetailInWarehouse(boxNo, operation, warehouseId, new BoxQueryCallback(this, viewId));

            }
            break;
            case 26: { // review submitted boxes
                handleReview();
            }
            break;
            case 35: { // exit
                // Confirmation is asked whenever any box numbers exist, restored ones included,
                // though the count in the message covers only the boxes scanned in this session.
                if (boxNoList.size() > 0) {
                    mView.popDialog(35, new Object[]{35, String.format(getString(R.string.box_code_stockin_f_sure_exit_operate), boxCodeList.size())});
                } else {
                    mView.endSelf();
                }
            }
            break;
            case 31: { // submit
                submitList(param);
            }
            break;
            case 1: { // search goods
                searchGoodsInfo(String.valueOf(param), mWarehouse.warehouse_no, "", "0");
            }
            break;
            case 8: { // put in: confirm first, then submit with the chosen step
                // Without a parameter, at least one new or restored box is required and the user
                // is asked to confirm, with the current step passed to the dialog; with a
                // parameter, the value goes straight to submitList.
                if (param == null) {
                    if (boxCodeList.size() <= 0 &&  oldBoxCodeList.size() <= 0) {
                        mView.toast(getString(R.string.box_code_stockin_f_add_box_code_before_submitting), true);
                        mView.playSound(Constants.SOUND_ERROR);
                        return;
                    } else {
                        mView.popDialog(13, step);
                    }
                } else {
                    submitList(param);
                }
            }
            break;
            case 20: { // load positions of the selected warehouse
                // This local shadows the field, which is not changed here; it takes the id of the
                // repository warehouse whose number matches warehouseNo, or the current
                // warehouse's id when none matches.
                String warehouseId;
                Warehouse warehouse = StreamSupport.stream(mRepository.getWarehouses()).filter(warehouse1 -> isSameWarehouse(warehouse1)).findFirst().orElse(null);
                if (warehouse != null) {
                    warehouseId = warehouse.warehouse_id;
                } else {
                    warehouseId = mRepository.getCurrentWarehouse().warehouse_id;
                }
                loadPositionData(viewId, warehouseId, String.valueOf(param));
            }
            break;
            case 0: { // position entered
                positionNo = String.valueOf(param);
            }
            break;
            default:
                super.onClick(viewId, param);
                break;
        }
    }

    @Override
    public void onItemClick(int viewId, int position) {
        // Opens the goods of the tapped box, so position indexes boxCodeList.
        if (viewId == 9) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("goods_list", boxCodeList.get(position).box_query_detail);
            mView.goFragmentSafe(viewId, bundle);
        }
    }

    private boolean isSameWarehouse(Warehouse warehouse1) {
        return warehouse1.warehouse_no.equals(warehouseNo);
    }

    private void handleReview() {
        // Shows the boxes and goods restored from a saved task; when there are none, only a toast
        // is shown.
        if (oldBoxCodeList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("title", getString(R.string.goods_f_already_submit_goods_title));
            bundle.putParcelableArrayList("boxNoList", oldBoxCodeList);
            bundle.putParcelableArrayList("goods_list", oldGoodsList);
            mView.goFragmentSafe(0, bundle);
        } else {
            mView.toast(getString(R.string.box_code_stockin_f_no_goods_submitted));
        }
    }

    private void restoreTask(String data) {
        // Reads the JSON written by saveTask, where key "warehouse" holds the warehouse number.
        // Restored boxes go to oldBoxCodeList and restored goods to oldGoodsList, so boxCodeList
        // starts empty. On a JSONException, the fields read so far keep their new values and the
        // rest keep their earlier ones; the dialog is still hidden because that step comes after
        // the catch.
        mView.showWaitingDialog();
        try {
            JSONObject jsonObject = new JSONObject(data);
            logisticsNo = jsonObject.getString("logisticsNo");
            logistics = jsonObject.getString("logistics");
            postFee = jsonObject.getString("postFee");
            otherFee = jsonObject.getString("otherFee");
            remarks = jsonObject.getString("remarks");
            warehouseNo = jsonObject.getString("warehouse");
            warehouseId = jsonObject.getString("warehouseId");
            String boxCodeListJson = jsonObject.getString("boxCodeList");
            String boxNoListJson = jsonObject.getString("boxNoList");
            oldBoxCodeList.clear();
            oldBoxCodeList.addAll(toList(boxCodeListJson, BoxMenuDetail.class));
            boxNoList = new Gson().fromJson(boxNoListJson, new TypeToken<List<String>>() {
            }.getType());
            String hashSetJson = jsonObject.getString("hashSet");
            hashSet = new Gson().fromJson(hashSetJson, new TypeToken<HashSet<String>>() {
            }.getType());

            String goodsListJson = jsonObject.getString("mGoodsList");
            oldGoodsList.clear();
            oldGoodsList.addAll(toList(goodsListJson, Goods.class));

            // Makes the saved warehouse the repository's selected one.
            mRepository.selectWarehouse(mRepository.getWarehouseIndex(warehouseNo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mView.hideWaitingDialog();
    }

    final void saveTask() {
        // Merges the restored goods into mGoodsList, which holds the goods that submitList built.
        // A restored entry with the same spec_no and position_no adds its num to the matching
        // mGoodsList entry; otherwise it is appended. The saved list therefore covers all goods
        // submitted so far.
        int mOldGoodsListSize = oldGoodsList.size();
        if (mOldGoodsListSize > 0) {
            for (int i = 0; i < mOldGoodsListSize; i++) {
                Goods goods = oldGoodsList.get(i);
                Goods oldGoods = StreamSupport.stream(mGoodsList).filter(goodsTemp -> goodsTemp.spec_no.equals(goods.spec_no) && goodsTemp.position_no.equals(goods.position_no)).findFirst().orElse(null);
                if (oldGoods != null) {
                    oldGoods.addNum(goods.num);
                } else {
                    mGoodsList.add(goods);
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("logisticsNo", logisticsNo);
            jsonObject.put("logistics", logistics);
            jsonObject.put("remarks", remarks);
            jsonObject.put("postFee", postFee);
            jsonObject.put("otherFee", otherFee);
            jsonObject.put("warehouse", warehouseNo);
            jsonObject.put("warehouseId", warehouseId);
            jsonObject.put("mGoodsList", toJSON(mGoodsList));
            jsonObject.put("boxNoList", toJSON(boxNoList));
            jsonObject.put("boxCodeList", toJSON(oldBoxCodeList));
            jsonObject.put("hashSet", toJSON(hashSet));

            // When nothing has been saved yet (-10), createTask stores a new task and its returned
            // id is kept, so the next save overwrites that task through saveTaskWithData.
            if (taskId != -10) {
                mRepository.saveTaskWithData(getString(R.string.box_code_stockin_f_title), stockOutNo, jsonObject.toString(), taskId);
            } else {
                taskId = (int) mRepository.createTask(getString(R.string.box_code_stockin_f_title), stockOutNo, jsonObject.toString(), Constants.TASK_BOX_CODE_IN);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Hides the waiting dialog shown in submitList; BoxCodeInSubmitSubmitCallback calls this after a
        // successful submit.
        mView.hideWaitingDialog();
    }

    private void submitList(Object param) {
        // A parameter of 3 overrides the step, and any other value keeps step. Example: step 2
        // with param 3 sends 3, while step 1 with param 2 sends 1.
        int boxStep = step;
        if ((int) param == 3) {
            boxStep = (int) param;
        }
        // A position is always required in step 1; in step 2 it is required only when new boxes
        // were scanned, so a resumed task with no new boxes can submit without one.
        if (positionNo.equals("") && step == 1) {
            mView.toast(getString(R.string.box_step_f_select_position_please), true);
            mView.playSound(Constants.SOUND_ERROR);
            return;
        } else if (positionNo.equals("") && step == 2 && boxCodeList.size() > 0) {
            mView.toast(getString(R.string.box_step_f_select_position_please), true);
            mView.playSound(Constants.SOUND_ERROR);
            return;
        }
        mView.showWaitingDialog();

        // mGoodsList is rebuilt from boxCodeList on each submit.
        if (mGoodsList == null) {
            mGoodsList = new ArrayList<>();
        }
        mGoodsList.clear();
        // Goods are merged by spec_no, and their num strings are summed as floats. Example: two
        // boxes holding spec A with num "2" and "3" give one entry with num "5.0".
        for (int i = 0; i < boxCodeList.size(); i++) {
            for (int j = 0; j < boxCodeList.get(i).box_query_detail.size(); j++) {
                Goods goods = boxCodeList.get(i).box_query_detail.get(j);
                int index = -1;
                for (int k = 0; k < mGoodsList.size(); k++) {
                    if (goods.spec_no.equals(mGoodsList.get(k).spec_no)) {
                        index = k;
                    }
                }
                if (index >= 0) {
                    float sum = Float.parseFloat(mGoodsList.get(index).num) + Float.parseFloat(goods.num);
                    mGoodsList.get(index).num = String.valueOf(sum);

                } else {
                    // A copy is added, so later sums do not change num inside boxCodeList.
                    mGoodsList.add(new Gson().fromJson(new Gson().toJson(goods), Goods.class));
                }
            }
        }

        // The copies keep only the six fields that go into the request; each becomes a string map,
        // with validity_days turned into a string by concatenation.
        List<Goods> tempListBean = new ArrayList<>();
        for (Goods goods : mGoodsList) {
            Goods tempBean = new Goods(goods.spec_no, goods.validity_days, goods.num, goods.src_price, goods.tax, goods.remark);
            tempListBean.add(tempBean);
        }

        List<Map> goodsList = new ArrayList<>();
        for (Goods goodsTemp : tempListBean) {
            Map<String, String> goodsItem = new HashMap<>();
            goodsItem.put("spec_no", goodsTemp.spec_no);
            goodsItem.put("validity_days", "" + goodsTemp.validity_days);
            goodsItem.put("num", goodsTemp.num);
            goodsItem.put("src_price", goodsTemp.src_price);
            goodsItem.put("tax", goodsTemp.tax);
            goodsItem.put("remark", goodsTemp.remark);
            goodsList.add(goodsItem);
        }

        // The callback receives boxStep, the step actually sent.
        mRepository.stepBoxingStockin(stockOutNo, boxNoList, boxStep, getOuterNO(), warehouseId,
                positionNo, logisticsNo, logistics, postFee, otherFee, remarks, goodsList, new BoxCodeInSubmitSubmitCallback(this,boxStep));
    }

    protected void searchGoodsInfo(String goodsBarcode, String warehouseNo, String position_no, String stockin_source) {
        // A cache hit is checked right away with no network call; otherwise the repository lookup
        // runs, and GoodsSearchCallback hands the result to checkGoodsResult.
        Goods goods = searchFromCache(goodsBarcode);
        if (goods != null) {
            checkGoods(goods);
        } else {
            mView.showWaitingDialog();
            mRepository.queryGoodsDefaultPosition(goodsBarcode, warehouseNo, position_no, stockin_source, new GoodsSearchCallback(this, goodsBarcode));
        }
    }
}
