/*
 * Drives a box-code stock-out screen. Each scanned box number is looked up in the chosen
 * warehouse, and its detail is appended to boxCodeList and boxNoList. A submit merges all current
 * box lines into mGoodsList by spec number, prices them and sends them in one stock-out request.
 * Setup comes either from a bundle of fresh header fields (step 1) or from a saved task whose JSON
 * is restored into the old lists (step 2). BoxQueryCallback and BoxSubmitCallback read and write
 * this presenter's package-visible fields directly. After a non-final submit, saveTask writes a
 * task that restoreTask can read back.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.BoxMenuDetail;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.presenter.BaseGoodsAddPresenter;

import app.util.text.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxCodeOutSubmitPresenter extends BaseGoodsAddPresenter {
    /**
     * Last box number sent for lookup; BoxQueryCallback copies this field, not the response's box
     * number, into the new entry and into boxNoList.
     */
    String boxNo = "";
    /**
     * Stays empty until a task is restored or a non-final submit succeeds, when BoxSubmitCallback
     * stores the returned stock-out number here; it is sent with every submit and with every task
     * save.
     */
    String stockOutNo = "";
    private String logisticsNo = "";
    private String logistics = "";
    private String remarks = "";
    /**
     * Fixed operation code passed with every box lookup.
     */
    private int operation = 3;
    /**
     * Chooses which price field setGoodsPrice copies (0 to 4); any other value gives "0".
     */
    private int priceType = 0;

    private String postFee;
    private String warehouseNo;
    private String warehouseId;
    /**
     * 1 for a new session and 2 for a restored or already submitted one; it is the default submit
     * type and is passed to confirm dialog 13.
     */
    int step;
    /**
     * Position of the most recently looked-up box, overwritten by each lookup; submitList turns
     * null into an empty string.
     */
    String positionNo = "";

    /**
     * Box numbers accepted so far, including restored ones; BoxQueryCallback refuses a response
     * whose box number is already here.
     */
    HashSet<String> hashSet = new HashSet<>();
    /**
     * -10 means no saved task: saveTask then creates one and keeps its id, later saves update that
     * task, and a type 3 submit deletes it.
     */
    int taskId = -10;
    /**
     * Every box number scanned in the session; it is saved, restored and sent with each submit,
     * and its size drives the exit warning.
     */
    ArrayList<String> boxNoList = new ArrayList<>();
    /**
     * Boxes already submitted or restored; shown on review and saved under the key boxCodeList.
     */
    ArrayList<BoxMenuDetail> oldBoxCodeList = new ArrayList<>();
    /**
     * Boxes scanned since the last submit; submitList builds goods only from these.
     */
    ArrayList<BoxMenuDetail> boxCodeList = new ArrayList<>();
    /**
     * Goods already submitted, shown by handleReview; restored from task JSON and replaced by the
     * merged list after each non-final submit.
     */
    ArrayList<Goods> oldGoodsList = new ArrayList<>();
    BoxMenuDetail menuDetail;

    public BoxCodeOutSubmitPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void init() {
        // Binds the view's list to mGoodsList once the base setup has run.
        super.init();
        mView.setListData(mGoodsList);
    }

    @Override
    public void onItemClick(int id, int position) {
        // Id 9 opens the goods lines of a box; position indexes boxCodeList, so it must match the
        // row order of the current boxes.
        if (id == 9) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("goods_list", boxCodeList.get(position).box_query_detail);
            mView.goFragmentSafe(id, bundle);
        }
    }

    @Override
    public void onClick(int id, Object value) {
        // Dispatches by id: 49 looks up a scanned box, 26 opens the review, 8 and 31 submit, and
        // 35 asks for confirmation before leaving if any box was scanned.
        switch (id) {
            case 49:
                boxNo = (String) value;
                mView.showWaitingDialog();
                // The callback is given id 49 as its type, which it hands back to refreshView.
                mRepository.queryBoxCodeDetailInWarehouse(boxNo, operation, warehouseId, new BoxQueryCallback(this, id));
                break;
            case 26:
                handleReview();
                break;
            case 8:
                // A null value comes from the plain submit action. With nothing scanned now or
                // before, it plays an error sound and stops. Otherwise it opens dialog 13 with the
                // current step instead of submitting. A non-null value must be an Integer, because
                // submitList casts it.
                if (value == null) {
                    if (boxCodeList.size() <= 0 && oldBoxCodeList.size() <= 0) {
                        if (boxCodeList.size() <= 0) {
                            mView.toast(getString(R.string.box_code_stockin_f_add_box_code_before_submitting), true);
                            mView.playSound(Constants.SOUND_ERROR);
                        }
                        return;
                    } else {
                        mView.popDialog(13, step);
                    }
                } else {
                    submitList(value);
                }
                break;

            case 31:
                submitList(value);
                break;

            case 35:
                if (boxNoList.size() > 0) {
                    // The message includes the number of box numbers scanned in this session.
                    mView.popDialog(id, new Object[]{id,
                            String.format(getString(R.string.box_code_stockin_f_sure_exit_operate), boxNoList.size())});
                } else {
                    mView.endSelf();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes only the old lists, so boxes scanned since the last submit are not part of the
     * review; with no submitted goods it only shows a toast.
     */
    private void handleReview() {
        if (oldGoodsList.size() <= 0) {
            mView.toast(getString(R.string.box_code_stockin_f_no_goods_submitted));
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("title", getString(R.string.goods_f_already_submit_goods_title));
            bundle.putParcelableArrayList("boxNoList", oldBoxCodeList);
            bundle.putParcelableArrayList("goods_list", oldGoodsList);
            mView.goFragmentSafe(0, bundle);
        }
    }

    /**
     * Reads the JSON keys that saveTask writes. boxNoList and hashSet are replaced by new
     * Gson-built collections, while the two old lists are cleared and refilled. A missing key
     * throws JSONException, which is printed; fields read before it stay set, later ones keep
     * their prior values, and the warehouse is not selected.
     */
    private void restoreTask(String data) {
        mView.showWaitingDialog();
        JSONObject json;
        try {
            json = new JSONObject(data);
            logisticsNo = json.getString("logisticsNo");
            logistics = json.getString("logistics");
            remarks = json.getString("remarks");
            postFee = json.getString("fee");
            warehouseNo = json.getString("warehouse");
            warehouseId = json.getString("warehouseId");
            priceType = json.getInt("priceType");
            String boxNoListStr = json.getString("boxNoList");
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // The raw cast holds because Gson builds an ArrayList for a List type.
            boxNoList = (ArrayList) new Gson().fromJson(boxNoListStr, type);
            String hashSetStr = json.getString("hashSet");
            Type type1 = new TypeToken<HashSet<String>>() {
            }.getType();
            hashSet = (HashSet<String>) new Gson().fromJson(hashSetStr, type1);

            String boxCodeListStr = json.getString("boxCodeList");
            oldBoxCodeList.clear();
            oldBoxCodeList.addAll(toList(boxCodeListStr, BoxMenuDetail.class));

            String oldGoodsListStr = json.getString("mGoodsList");
            oldGoodsList.clear();
            oldGoodsList.addAll(toList(oldGoodsListStr, Goods.class));

            mRepository.selectWarehouse(mRepository.getWarehouseIndex(warehouseNo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the dialog is hidden on success and on a JSON failure
        // alike.
        mView.hideWaitingDialog();
    }

    @Override
    public void initWithValue(Object... args) {
        // Cleared first so a new session starts with no known boxes; a resumed task then replaces
        // the set with its saved copy.
        hashSet.clear();
        Bundle bundle = (Bundle) args[0];
        if (bundle.getInt("type") == 0) {
            logisticsNo = bundle.getString("logisticsNo");
            logistics = bundle.getString("logistics");
            remarks = bundle.getString("remarks");
            postFee = bundle.getString("fee");
            warehouseNo = bundle.getString("warehouseNo");
            warehouseId = bundle.getString("warehouseId");
            priceType = bundle.getInt("priceType");
            step = 1;
        } else {
            taskId = bundle.getInt("id");
            stockOutNo = bundle.getString("stock_no");
            String data = bundle.getString("data");
            restoreTask(data);
            step = 2;
        }
    }

    /**
     * BoxSubmitCallback calls this after a non-final submit, when mGoodsList holds the goods just
     * sent. Old goods are folded in first, so the saved goods list is the running total; the
     * callback then makes that merged list the new oldGoodsList. The JSON keys must match those
     * restoreTask reads.
     */
    final void saveTask() {
        int oldSize = oldGoodsList.size();
        if (oldSize > 0) {
            for (int i = 0; i < oldSize; i++) {
                Goods goods = oldGoodsList.get(i);
                // Old and new goods match only when both spec_no and position_no are equal; a
                // match has the old quantity passed to addNum, and otherwise the old Goods object
                // is appended.
                Goods found = StreamSupport.stream(mGoodsList)
                        .filter(goods1 -> goods1.spec_no.equals(goods.spec_no) && goods1.position_no.equals(goods.position_no))
                        .findFirst()
                        .orElse(null);
                if (found != null) {
                    found.addNum(goods.num);
                } else {
                    mGoodsList.add(goods);
                }
            }
        }

        JSONObject json = new JSONObject();
        try {
            json.put("logisticsNo", logisticsNo);
            json.put("logistics", logistics);
            json.put("remarks", remarks);
            json.put("fee", postFee);
            json.put("warehouse", warehouseNo);
            json.put("warehouseId", warehouseId);
            json.put("priceType", priceType);

            String value = toJSON(mGoodsList);
            json.put("mGoodsList", value);

            value = toJSON(boxNoList);
            json.put("boxNoList", value);

            // By this point the callback has already added the just-sent boxes to oldBoxCodeList.
            value = toJSON(oldBoxCodeList);
            json.put("boxCodeList", value);

            value = toJSON(hashSet);
            json.put("hashSet", value);

            // The -10 value marks a task not yet stored. The first save creates the task and keeps
            // its id narrowed to int, so later saves update that same task.
            if (taskId != -10) {
                mRepository.saveTaskWithData(getString(R.string.box_code_stockout_f_title), stockOutNo, json.toString(), taskId);
            } else {
                taskId = (int) mRepository.createTask(getString(R.string.box_code_stockout_f_title), stockOutNo, json.toString(),
                        Constants.TASK_BOX_CODE_OUT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Closes the waiting dialog that submitList opened.
        mView.hideWaitingDialog();
    }

    private void submitList(Object object) {
        // object must be a non-null Integer. The value 3 overrides step and becomes the submit
        // type; BoxSubmitCallback treats type 3 as final. Any other value submits with the current
        // step.
        Integer clickValue = (Integer) object;
        int type = step;
        if (clickValue == 3) {
            type = clickValue;
        }
        mView.showWaitingDialog();
        if (mGoodsList == null) {
            mGoodsList = new ArrayList<>();
        }
        // mGoodsList is rebuilt from scratch on each submit from the boxes in boxCodeList only.
        mGoodsList.clear();

        for (int i = 0; i < boxCodeList.size(); i++) {
            for (int m = 0; m < boxCodeList.get(i).box_query_detail.size(); m++) {
                Goods goods = boxCodeList.get(i).box_query_detail.get(m);
                // The search keeps the last match. Lines are appended only when none matches, so
                // mGoodsList never holds two lines with one spec_no, and x is that single line or
                // -1.
                int x = -1;
                for (int j = 0; j < mGoodsList.size(); j++) {
                    if (goods.spec_no.equals(mGoodsList.get(j).spec_no)) {
                        x = j;
                    }
                }
                if (x >= 0) {
                    // Quantities are summed as floats and stored back as text; for example "2"
                    // plus "3" gives "5.0".
                    float f1 = Float.parseFloat(mGoodsList.get(x).num);
                    float f2 = Float.parseFloat(goods.num);
                    mGoodsList.get(x).num = String.valueOf(f1 + f2);
                } else {
                    // The price is written onto the box's own Goods, and the Gson round trip then
                    // appends a separate copy, so later sums change the copy and not the box line.
                    setGoodsPrice(goods, priceType);
                    mGoodsList.add(new Gson().fromJson(new Gson().toJson(goods), Goods.class));
                }
            }
        }

        if (positionNo == null) {
            positionNo = "";
        }

        List<Map> list = new ArrayList<>();
        // Each line is sent as a map of spec_id, spec_no, num, price and remark.
        for (Goods goods : mGoodsList) {
            Map map = new HashMap();
            map.put("spec_id", goods.spec_id);
            map.put("spec_no", goods.spec_no);
            map.put("num", goods.num);
            map.put("price", goods.price);
            map.put("remark", goods.remark);
            list.add(map);
        }
        // The callback receives the same type, which decides between continuing the session and
        // finishing it.
        mRepository.stepBoxingStockout(stockOutNo, boxNoList, type, getOuterNO(), warehouseId, positionNo, logisticsNo, logistics, postFee, remarks, list, new BoxSubmitCallback(this, type));
    }

    /**
     * priceType 0 to 4 picks the retail, wholesale, market, member or lowest price, and any other
     * value picks an empty string. When StringUtils.isEmpty reports the pick empty, "0" is stored;
     * for example, type 1 with an empty wholesale_price sets price to "0".
     */
    private void setGoodsPrice(Goods goods, int priceType) {
        String price;
        switch (priceType) {
            case 0:
                price = goods.retail_price;
                break;
            case 1:
                price = goods.wholesale_price;
                break;
            case 2:
                price = goods.market_price;
                break;
            case 3:
                price = goods.member_price;
                break;
            case 4:
                price = goods.lowest_price;
                break;

            default:
                price = "";
                break;
        }
        goods.price = StringUtils.isEmpty(price) ? "0" : price;
    }
}
