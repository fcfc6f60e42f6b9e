/*
 * Drives the scan-and-submit screen for a stock-out done in steps. A scanned barcode is looked up
 * first in a per-screen cache, otherwise through a stock query whose callback returns to
 * checkGoodsResults. judgeGoodsInfo then takes the goods' first position stock, and checkGood adds
 * or raises the matching row in mGoodsList. Each step submit sends mGoodsList together with the
 * fields set up by initWithValue. After success the callback calls saveTask, which merges the
 * earlier submitted goods into the current list and saves a draft task, and that merged list
 * becomes oldGoodsList; a submit of type 3 closes the stock-out and removes the draft.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.library.Constants;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherStepOutAddPresenter extends BaseGoodsAddPresenter {
    /**
     * Both stay at their defaults until the first successful step submit, when
     * SubmitResultCallback fills them from the response; they are sent with every submit and saved
     * in the draft.
     */
    String stockout_no = "";
    String mStockOutId = "0";
    private int logisticsId = 0;
    private String logistics = "";
    private String remarks = "";
    private String postFee;
    private String warehouse;
    /**
     * -10 means no draft task exists yet; saveTask creates one and stores its id, and a final
     * submit deletes the draft only when this is not -10.
     */
    int taskId = -10;
    /**
     * Index into types and the case number used by setGoodsPrice, so the order of types must match
     * cases 0 to 4 there.
     */
    private int priceType = 0;
    private String[] types = {getString(R.string.arrived_goods_f_retail_price)
            , getString(R.string.arrived_goods_f_wholesale_price)
            , getString(R.string.arrived_goods_f_market_price)
            , getString(R.string.arrived_goods_f_member_price)
            , getString(R.string.arrived_goods_f_minimum_price)};
    /**
     * 1 for a new stock-out before its first successful submit, 2 once a draft exists; submitList
     * sends it as the submit type unless type 3 is asked for.
     */
    int step;
    boolean scanPosFirst = false;
    /**
     * Holds single-match lookup results keyed by barcode and position number, so a repeated scan
     * skips the stock query.
     */
    private MemoryGoodsCache mBarcodeCache = new MemoryGoodsCache();

    private String mReasonId = "0";

    /**
     * 1 puts checkGood in off-shelf mode, where a row's quantity is set to the lower of its stock
     * and available counts instead of rising by one per scan, and makes judgeGoodsInfo ask for
     * confirmation on reserved stock.
     */
    private int mIsOffShelf;
    /**
     * Goods already submitted in earlier steps, as a running total per spec and position; restored
     * from a draft or set by SubmitResultCallback, shown by handleReview and merged back in by
     * saveTask.
     */
    ArrayList<Goods> oldGoodsList = new ArrayList<>();


    public OtherStepOutAddPresenter(MVPView view) {
        super(view);
        tmpGoodsList = new ArrayList<>();
    }

    @Override
    public void initWithValue(Object... value) {
        // Type 0 starts a new stock-out from the settings passed by the select screen; any other
        // type reopens a draft whose JSON restoreTask reads, so a draft starts at step 2.
        Bundle extra = (Bundle) value[0];
        if (extra.getInt("type") == 0) {
            //非草稿状态
            logisticsId = extra.getInt("logisticsId");
            logistics = extra.getString("logistics");
            remarks = extra.getString("remarks");
            postFee = extra.getString("fee");
            priceType = extra.getInt("price");
            warehouse = mRepository.getCurrentWarehouse().warehouse_no;
            mIsOffShelf = extra.getInt("is_offshelf");
            step = 1;
            scanPosFirst = extra.getBoolean("pos");
            mReasonId = extra.getString("reason_id");

            mView.refreshView(14,scanPosFirst);
        } else {
            //草稿状态
            taskId = extra.getInt("id");
            stockout_no = extra.getString("stock_no");
            mIsOffShelf = extra.getInt("is_offshelf");
            String taskjson = extra.getString("data");
            restoreTask(taskjson);
            step = 2;
        }

        // super.init runs after either branch so it sees the passed or restored fields; priceType
        // must be 0 to 4 here or types[priceType] throws.
        super.init();
        mView.setText(36, types[priceType]);

    }

    @Override
    public void onClick(int type, Object value) {
        switch (type) {
            case 2:
                mView.refreshView(10,scanPosFirst);
                break;
            case 8:
                // A null value asks for the submit dialog: pending rows offer the current step,
                // and earlier submitted goods alone offer 0; a non-null value goes straight to
                // submitList as an int submit type.
                if (value == null) {
                    if (mGoodsList.size() > 0) {
                        mView.popDialog(13, step);
                    } else if (oldGoodsList.size() > 0) {
                        mView.popDialog(13, 0);
                    } else {
                        mView.toast(getString(R.string.goods_f_add_goods_before_submit_colon),true);
                        mView.playSound(Constants.SOUND_ERROR);
                    }
                } else {
                    submitList(value);
                }
                break;
            case 35:
                // Pending unsubmitted rows need confirmation before leaving; with none the screen
                // closes at once.
                if (mGoodsList.size() > 0) {
                    mView.popDialog(type, value);
                } else {
                    mView.endSelf();
                }
                break;
            case 55:
                // Reached after the reserved-stock dialog from judgeGoodsInfo; clearing the flag
                // makes this and every later scan count up by one instead of using the off-shelf
                // quantity.
                mIsOffShelf = 0;
                checkGood((Goods) value);
                break;
            case 31://提交
                submitList(value);
                break;
            case 26://回顾
                handleReview();
                break;
            case 16: //改价

                // Price type changes are refused once any goods were submitted.
                if(oldGoodsList.size()>0){
                    mView.toast(getString(R.string.step_other_stockout_f_cannot_modify_execution_price));
                }else{
                    mView.popDialog(type, types);
                }


            break;
            case 17:
                changePrice((Integer) value);
                break;
            case 18:
                mView.refreshView(type, value);
                break;
            default:
                super.onClick(type, value);
        }
    }

    /**
     * 处理回顾按钮
     */
    private void handleReview() {
        if (oldGoodsList.size() > 0) {
            Bundle b = new Bundle();
            b.putInt("type", 1);
            b.putString("title", getString(R.string.goods_f_already_submit_goods_title));
            b.putParcelableArrayList("goods_list", oldGoodsList);
            mView.goFragmentSafe(0, b);
        } else {
            mView.toast(getString(R.string.box_code_stockin_f_no_goods_submitted));
        }
    }

    private void changePrice(int position) {
        // Reprices every pending row, but not the submitted rows in oldGoodsList, then redraws the
        // whole list.
        priceType = position;
        for (Goods tmp : mGoodsList) {
            setGoodsPrice(tmp, position);
        }
        mView.setText(36, types[position]);
        mView.refreshView(-1, 0);
    }

    private void checkGood(Goods tmp) {
        // Goods with no stock at their position are refused before any row changes.
        if (DecimalMath.compare(tmp.stock_num, "0") <= 0) {
            mView.toast(String.format(getString(R.string.step_other_stockout_f_out_of_stock), tmp.stock_num));
            return;
        }
        int length = mGoodsList.size();
        String total = "0";
        int position = -1;
        // A row matches only on the same spec at the same position; the same spec at another
        // position gets its own row.
        for (int i = 0; i < length; i++) {
            Goods row = mGoodsList.get(i);
            total = DecimalMath.add(total, row.num);
            if (row.spec_id.equals(tmp.spec_id)) {
                if (row.position_no.equals(tmp.position_no)) {
                    position = i;
                }
            }
        }
        String flag = "1";
        if (position == -1) {
            // A new row starts at 1, or in off-shelf mode at the lower of stock_num and
            // avaliable_num, e.g. stock 5 and available 3 gives 3.
            tmp.num = "1";
            if (mIsOffShelf == 1) {
                String avaliable_num = tmp.avaliable_num;
                String stock_num = tmp.stock_num;
                if (DecimalMath.compare(stock_num, avaliable_num) > 0) {
                    tmp.num = avaliable_num;
                } else {
                    tmp.num = stock_num;
                }
            }
            mGoodsList.add(tmp);
            setGoodsPrice(tmp, priceType);
        } else {
            // In off-shelf mode a repeated scan resets the row to that same lower count and only
            // warns when it is already there.
            if (mIsOffShelf == 1) {
                Goods row = mGoodsList.get(position);
                String avaliable_num = row.avaliable_num;
                String stock_num = row.stock_num;
                if (DecimalMath.compare(stock_num, avaliable_num) > 0) {
                    if (DecimalMath.compare(row.num, avaliable_num) != 0) {
                        row.num = avaliable_num;
                    }else {
                        mView.toast(getString(R.string.step_other_stockout_f_stockout_num_equal_stockout_available_colon));
                    }
                } else {
                    if (DecimalMath.compare(row.num, stock_num) != 0) {
                        row.num = stock_num;
                    }else {
                        mView.toast(getString(R.string.step_other_stockout_f_stockout_num_equal_stockout_num_colon));
                    }
                }
            } else {
                // In normal mode each scan adds one.
                mGoodsList.get(position).addNum("1");
            }
        }
        // Caps the row at the scanned goods' stock_num; e.g. with stock 5 a sixth scan makes 6,
        // which is set back to 5 with a warning, and the totals update is skipped.
        Goods row = mGoodsList.get(position == -1 ? mGoodsList.size() - 1 : position);
        if (DecimalMath.compare(row.num, row.stock_num) > 0) {
            row.num = tmp.stock_num;
            mView.toast(String.format(getString(R.string.step_other_stockout_f_out_of_stock), tmp.stock_num));
            flag = "0";
        }
        mView.refreshList(mGoodsList.get(position == -1 ? mGoodsList.size() - 1 : position));
        if (!flag.equals("0")) {
            // Sums the current row quantities after this scan, e.g. rows of 2 and 3 plus this
            // scan show 6.
            total = "0";
            for (Goods g : mGoodsList) {
                total = DecimalMath.add(total, g.num);
            }
            String[] strs = {getString(R.string.base_goods_list_f_goods_kinds) + mGoodsList.size(), getString(R.string.base_goods_list_f_goods_count) + total};
            mView.refreshView(36, strs);
        }
    }


    @Override
    public void submit(Object... object) {
        //扫码
        String barcode = (String) object[1];
        // Lookups use the warehouse chosen when the task began or restored from the draft.
        String wahouse_no = warehouse;
        // object[2] is passed on as the position number for the query and the cache key.
        String spec_no = (String) object[2];
        int is_offshelf = (int) object[3];
        searchGoodsInfo(barcode, wahouse_no, spec_no, is_offshelf);
    }

    final void checkGoodsResults(String barcode, List<Goods> list, String spec_no) {
        // Only a single match is cached and used at once; several matches wait in tmpGoodsList for
        // the choice dialog, whose pick returns through onItemClick type 6.
        if (list.size() == 0 || list.get(0) == null) {
            mView.toast(getString(R.string.goods_f_inquire_no_such_goods),true);
            mView.playSound(Constants.SOUND_ERROR);
            return;
        }
        if (list.size() == 1) {
            Goods goods = list.get(0);
            mBarcodeCache.putKeyed(barcode,spec_no,goods,true);
            judgeGoodsInfo(goods);
        } else {
            tmpGoodsList = list;
            mView.popDialog(6, list);
        }

    }

    private void judgeGoodsInfo(Goods goods) {
        ArrayList<DetailStock> positionStocks = goods.position_stocks;
        // Only the first position stock is used: its stock count, position number and id are
        // copied onto the goods before checkGood compares rows by position.
        if (positionStocks == null || positionStocks.size() <= 0 || positionStocks.get(0) == null) {
            mView.toast(getString(R.string.step_other_stockout_f_not_found_goods_in_current_position),true);
            mView.playSound(Constants.SOUND_ERROR);
        } else {
            goods.stock_num = positionStocks.get(0).stock_num;
            goods.position_no = positionStocks.get(0).position_no;
            goods.position_id = positionStocks.get(0).position_id;
            if (mIsOffShelf == 1) {
                // In off-shelf mode, any detail stock with a reserved quantity above 0 opens the
                // confirmation dialog, which comes back as onClick type 55.
                boolean check = StreamSupport.stream(goods.detail_stocks).anyMatch(detailStock -> {
                    //商品锁定数量大于0
                    String reserve_num = detailStock.reserve_num;
                    return DecimalMath.compare(reserve_num, "0") > 0;
                });
                if (check) {
                    mView.popDialog(55, goods);
                } else {
                    checkGood(goods);
                }
            } else {
                checkGood(goods);
            }
        }
    }


    @Override
    public void onItemClick(int type, int value) {
        switch (type) {
            case 6:
                // The chosen match goes through the same position check as a single result, but is
                // not cached.
                judgeGoodsInfo(tmpGoodsList.get(value));
                tmpGoodsList.clear();
                break;
            default:
                super.onItemClick(type, value);
                break;
        }
    }

    private void restoreTask(String data) {
        mView.showWaitingDialog();
        try {
            // Reads the keys saveTask writes; a missing key throws JSONException, which leaves the
            // later fields at their earlier values and still hides the waiting dialog.
            JSONObject jObject = new JSONObject(data);
            logisticsId = jObject.getInt("logisticsId");
            logistics = jObject.getString("logistics");
            remarks = jObject.getString("remarks");
            postFee = jObject.getString("fee");
            warehouse = jObject.getString("warehouse");
            priceType = jObject.getInt("price");
            mReasonId = jObject.getString("reason_id");
            mStockOutId = jObject.getString("stockout_id");
            String pos = jObject.getString("scanPos");
            // An empty scanPos counts as position-first.
            pos = StringUtils.isEmpty(pos) ? "pos" : pos;
            scanPosFirst = pos.equals("pos");
            mView.refreshView(14,scanPosFirst);
            String goodslist = jObject.getString("mGoodsList");
            // Draft goods were all submitted already, so they go into oldGoodsList while
            // mGoodsList stays empty for the next step.
            oldGoodsList.clear();
            oldGoodsList.addAll(toList(goodslist, Goods.class));
            // Makes the draft's warehouse the repository's current one.
            mRepository.selectWarehouse(mRepository.getWarehouseIndex(warehouse));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mView.hideWaitingDialog();
    }

    final void saveTask() {
        int size = oldGoodsList.size();
        if (size > 0) {
            //去除重复
            for (int i = 0; i < size; i++) {
                Goods remove = oldGoodsList.get(i);
                Goods goods = StreamSupport.stream(mGoodsList).filter(old -> {
                    return old.spec_no.equals(remove.spec_no) &&
                            old.position_no.equals(remove.position_no);
                }).findFirst().orElse(null);
                if (goods != null) {
                    goods.addNum(remove.num);
                } else {
                    mGoodsList.add(remove);
                }
            }

        }
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("logisticsId", logisticsId);
            jObject.put("logistics", logistics);
            jObject.put("remarks", remarks);
            jObject.put("fee", postFee);
            jObject.put("warehouse", warehouse);
            jObject.put("price", priceType);
            jObject.put("scanPos", scanPosFirst ? "pos" : "goods");
            jObject.put("mGoodsList", toJSON(mGoodsList));
            jObject.put("stockout_id", mStockOutId);
            jObject.put("reason_id", mReasonId);
            // Updates the existing draft, or creates one of task type 105, the type the select
            // screen lists, and keeps its id for later saves.
            if (taskId != -10) {
                mRepository.saveTaskWithData(getString(R.string.step_other_stockout_f_step_by_step_stockout), stockout_no, jObject.toString(), taskId);
            } else {
                taskId = (int) mRepository.createTask(getString(R.string.step_other_stockout_f_step_by_step_stockout), stockout_no, jObject.toString(), 105);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Hides the waiting dialog shown by submitList, since SubmitResultCallback does not hide
        // it on the step-submit path.
        mView.hideWaitingDialog();
    }

    //提交商品信息
    private void submitList(Object value) {
        // value must be an int; only 3 is kept, and any other value is replaced by the current
        // step.
        int type = (int) value;
        if (type == 3) {
            type = (int) value;
        } else {
            type = step;
        }
        // Only a type 3 submit may go out with no pending rows.
        if (type != 3 && mGoodsList.size() == 0) {
            mView.toast(getString(R.string.goods_f_add_goods_before_submit_colon),true);
            mView.playSound(Constants.SOUND_ERROR);
            return;
        }
        mView.showWaitingDialog();
        List<Map> goods_list = new ArrayList<>();
        for (Goods g : mGoodsList) {
            Map map = new HashMap<>();
            map.put("remark", g.remark);
            map.put("spec_no", g.spec_no);
            map.put("spec_id", g.spec_id);
            map.put("position_no", g.position_no);
            map.put("position_id", g.position_id);
            map.put("num", g.num);
            map.put("price", g.price);
            goods_list.add(map);
        }
        // The warehouse id is looked up from the stored warehouse number; the first submit sends
        // the empty stockout_no and id "0", and later ones send the values from the previous
        // response.
        mRepository.pushStockoutStep(stockout_no, mStockOutId, type, getOuterNO(),
                mRepository.getWarehouses().get(mRepository.getWarehouseIndex(warehouse)).warehouse_id,
                logisticsId, logistics, remarks, goods_list, postFee, mIsOffShelf,mReasonId, new SubmitResultCallback(this, type));
    }

    private void searchGoodsInfo(String barcode, String warehouseNo, String position_no, int is_offshelf) {
        // A cache hit skips both the waiting dialog and the query.
        Goods goods = mBarcodeCache.getKeyed(barcode, position_no, true);
        if (goods != null) {
            judgeGoodsInfo(goods);
            return;
        }
        mView.showWaitingDialog();
        mRepository.queryStockDetailWithoutCostPrice(warehouseNo, position_no, barcode, "", is_offshelf,"", "", new StockQueryCallback(this, barcode, position_no));
    }


    private void setGoodsPrice(Goods g, int value) {
        String price = "";
        // Cases follow the order of types; an index outside 0 to 4 or an empty price field gives
        // price 0.
        switch (value) {
            case 0:
                price = g.retail_price;
                break;
            case 1:
                price = g.wholesale_price;
                break;
            case 2:
                price = g.market_price;
                break;
            case 3:
                price = g.member_price;
                break;
            case 4:
                price = g.lowest_price;
                break;
        }
        g.price = StringUtils.isEmpty(price) ? "0" : price;
    }

}
