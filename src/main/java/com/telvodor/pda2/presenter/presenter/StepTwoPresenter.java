/*
 * Drives a stock transfer in phases selected by mAllocationInfo.step. In step 1, scanned goods are
 * checked against source-warehouse stock and collected as rows with a from position; in step 3,
 * scans move those quantities onto destination-position rows. Scans enter through searchGoodsInfo
 * and go to the repository with callbacks; these either write into package-private fields
 * (mCurrentPosition, mEmptyPositionList) or call checkGoodsResult, and checkGoods then dispatches
 * by step. mGoodsList holds both kinds of row: rows with an empty to_position_no are sources whose
 * transfer_out_num is still unplaced, and rows with a destination are placements. submitPartTask
 * sends the rows and sets the step, while onClick and onItemClick route view events by numeric
 * tag.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Allocation;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.Warehouse;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class StepTwoPresenter extends BaseGoodsAddPresenter {
    /**
     * Transfer being worked on. Its step selects the behaviour of searchGoodsInfo, checkGoods and
     * submitPartTask, and it is package-private so the callbacks can read its positions and
     * warehouses.
     */
    Allocation mAllocationInfo;
    /**
     * Destination position last resolved by PositionIdCallback. checkToPosition reuses it while
     * its position_no still matches currentPosition, which avoids another ID lookup.
     */
    Position mCurrentPosition;
    /**
     * Filled asynchronously by EmptyPositionCallback. It stays null until that reply arrives, so
     * until then tag 19 only shows a toast.
     */
    List<Position> mEmptyPositionList;
    /**
     * Set by onClick tag 30. When true, a scan takes the whole available quantity in step 1, or
     * moves every source quantity of the spec at once in step 3, instead of one unit.
     */
    private boolean useStock = false;
    public StepTwoPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void initWithValue(Object... objs) {
        // Called either with the Allocation itself or with a position value. Any other first
        // argument becomes the new current position through String.valueOf.
        if (objs[0] instanceof Allocation) {
            mAllocationInfo = (Allocation) objs[0];
            // Outside step 1, the rows are reloaded from the repository for this order and sorted
            // by destination position number before they are shown.
            if(mAllocationInfo.step != 1) {
                mGoodsList = mRepository.getGoodsList(mAllocationInfo.order_id);
                Collections.sort(mGoodsList, (goods1, goods2) -> goods1.to_position_no.compareTo(goods2.to_position_no));

                for(Goods goods: mGoodsList) {
                    // Source rows (no destination) show their still-unplaced quantity as
                    // stock_num; for example, transfer_out_num 4 gives stock_num "4".
                    if(StringUtils.isEmpty(goods.to_position_no)) {
                        goods.stock_num = String.valueOf(goods.transfer_out_num);
                    }
                }
                loadEmptyPositionList();
            }

            boolean needUpdate = getRights().has("pda_stock_transfer_allout");
            mView.initialValue(mGoodsList, needUpdate);
        } else {
            // The value becomes currentPosition, which checkToPosition compares against
            // mCurrentPosition on the next scan.
            mAllocationInfo.currentPosition = String.valueOf(objs[0]);
        }

    }

    @Override
    public void searchGoodsInfo(String barcode) {
        switch (mAllocationInfo.step) {
            case 1:
                mView.showWaitingDialog();
                // Query type is 1 when no position was entered and 0 when a position narrows the
                // search. The reply reaches checkGoodsResult through StockDetailCallback.
                int type = StringUtils.isEmpty(mAllocationInfo.currentPosition)? 1 : 0;
                mRepository.queryStockDetailWithoutCostPrice(getWarehouse(),
                        mAllocationInfo.currentPosition,barcode, null,type, "", "", new StockDetailCallback(this));
                break;

            // Step 3 first makes sure the destination position is resolved; other steps ignore
            // scans.
            case 3:
                checkToPosition(barcode);
                break;

            default:break;
        }
    }

    /**
     * Chooses between searching at once and resolving the typed destination position first. It
     * searches directly when the typed number matches the cached mCurrentPosition (ignoring case),
     * or when no position is typed; in that case checkAllocation later uses the goods' own
     * position.
     */
    private void checkToPosition(String barcode) {
        if(StringUtils.isNotEmpty(mAllocationInfo.currentPosition) && mCurrentPosition != null && !TextUtils.isEmpty(mCurrentPosition.position_no) && mCurrentPosition.position_no.equalsIgnoreCase(mAllocationInfo.currentPosition)) {
            searchGoodsInfo(barcode, mAllocationInfo.to_warehouse_no, mAllocationInfo.currentPosition, "0");
        } else if(StringUtils.isEmpty(mAllocationInfo.currentPosition)) {
            searchGoodsInfo(barcode, mAllocationInfo.to_warehouse_no, mAllocationInfo.currentPosition, "0");
        } else {
            // For a new position number, the ID is fetched, and PositionIdCallback stores it in
            // mCurrentPosition before resuming the search with the same barcode.
            mView.showWaitingDialog();
            mRepository.queryPositionIdByNo(mAllocationInfo.to_warehouse_id, mAllocationInfo.currentPosition,
                    new PositionIdCallback(this, barcode));
        }
    }

    /**
     * Looks the barcode up in the presenter cache first, so a known item needs no network call;
     * otherwise the default-position query answers through StepTwoGoodsSearchCallback. Both
     * callers shown pass onlyBatch as "0".
     */
    protected void searchGoodsInfo(String barcode, String warehouseNo, String positionNo, String onlyBatch) {
        Goods goods = searchFromCache(barcode);
        if (goods != null) {
            checkGoods(goods);
        } else {
            mView.showWaitingDialog();
            mRepository.queryGoodsDefaultPosition(barcode, warehouseNo, positionNo, onlyBatch, new StepTwoGoodsSearchCallback(this, barcode));
        }
    }

    @Override
    public void checkGoods(Goods goods) {
        switch (mAllocationInfo.step) {
            case 1:
                checkStock(goods);
                break;

            case 3:
                checkAllocation(goods);
                break;

            default:break;
        }
    }

    @Override
    public void checkGoodsResult(List<Goods> goodsList) {
        // No match shows a warning, exactly one goes straight to checkGoods, and several are kept
        // in tmpGoodsList and offered in dialog 6 for the user to pick.
        if (goodsList == null || goodsList.size() == 0) {
            mView.toast(getString(R.string.goods_f_inquire_no_such_goods), true);
        } else if (goodsList.size() == 1) {
            checkGoods(goodsList.get(0));
        } else {
            tmpGoodsList = goodsList;
            mView.popDialog(6, goodsList);
        }
    }

    /**
     * Step 1 scan: checks that the goods sit at a position with at least one unreserved unit, then
     * adds or increments its row in mGoodsList, keyed by spec_no and from_position_no.
     */
    private void checkStock(Goods goods) {
        if (goods.position_stocks == null || goods.position_stocks.size() == 0) {
            mView.toast(getString(R.string.step_transfer_f_this_goods_not_in_this_position), true);
            mView.playSound(Constants.SOUND_ERROR);
            return;
        }

        String reserveNum = "0";

        // Reservations of all detail_stocks entries are summed and taken off the first position
        // stock; for example, stock "10" with reserves "2" and "3" leaves "5" available.
        for (int i = 0; i < goods.detail_stocks.size(); i++) {
            reserveNum = goods.add(reserveNum, goods.detail_stocks.get(i).reserve_num);
        }

        DetailStock detailStock = goods.position_stocks.get(0);
        detailStock.reserve_num = reserveNum;
        detailStock.stock_num = DecimalMath.subtract(detailStock.stock_num, reserveNum);

        if (goods.compare(detailStock.stock_num, "1") < 0) {
            mView.toast(getString(R.string.p_stock_num_lacking), true);
            mView.playSound(Constants.SOUND_ERROR);
        } else {
            goods.from_position_no = detailStock.position_no;
            goods.position_id = detailStock.position_id;
            goods.stock_num = detailStock.stock_num;
            goods.reserve_num = detailStock.reserve_num;

            Goods scanned = goods;
            // An existing row for the same spec and source position is reused, so repeated scans
            // grow one row instead of adding duplicates.
            Goods old = StreamSupport.stream(mGoodsList)
                    .filter(goods1 -> goods1.spec_no.equals(scanned.spec_no) && goods1.from_position_no.equals(scanned.from_position_no))
                    .findAny().orElse(null);
            if (old == null) {
                if(useStock) {
                    // useStock takes the integer part of the available quantity, so "5.00" gives
                    // 5; without a dot the whole string is parsed.
                    int index = detailStock.stock_num.indexOf(".");
                    goods.transfer_out_num = Integer.parseInt(detailStock.stock_num.substring(0, (index > 0 ? index : detailStock.stock_num.length()) ));
                } else {
                    goods.transfer_out_num = 1;
                }
                goods.is_delete_stock = mAllocationInfo.batch_set[0] ? 1 : 0;
                mGoodsList.add(goods);
            } else {
                // An existing row grows only while the available stock exceeds what it already
                // holds; with 5 available and 5 taken, the scan is refused.
                if (DecimalMath.compare(detailStock.stock_num, String.valueOf(old.transfer_out_num)) > 0) {
                    if(useStock) {
                        int index = detailStock.stock_num.indexOf(".");
                        old.transfer_out_num = Integer.parseInt(detailStock.stock_num.substring(0, (index > 0 ? index : detailStock.stock_num.length()) ));
                    } else {
                        ++old.transfer_out_num;
                    }
                } else {
                    mView.toast(getString(R.string.p_stock_num_lacking), true);
                    mView.playSound(Constants.SOUND_ERROR);
                }
                // The row actually changed is the one the view refreshes.
                goods = old;
            }
            mView.refreshList(goods);
        }
    }

    /**
     * Step 3 scan: assigns a destination, then moves quantity from the spec's unplaced source rows
     * onto a destination row.
     */
    private void checkAllocation(Goods goods) {
        // With no typed position, the goods' own position from the default-position query becomes
        // the destination; otherwise the resolved mCurrentPosition is used.
        if(StringUtils.isEmpty(mAllocationInfo.currentPosition)) {
            goods.to_position_no = goods.position_no;
            goods.to_position_id = goods.position_id;
        } else {
            goods.to_position_no = mCurrentPosition.position_no;
            goods.to_position_id = mCurrentPosition.position_id;
        }
        if(useStock) {
            allocationAllSource(goods);
        } else {
            Goods scanned = goods;
            // Only the first source row with units left is drawn from, one unit per scan.
            Goods source = StreamSupport.stream(mGoodsList)
                    .filter(goods1 -> goods1.spec_no.equals(scanned.spec_no) && StringUtils.isEmpty(goods1.to_position_no) && goods1.transfer_out_num > 0)
                    .findFirst().orElse(null);

            if (source == null) {
                mView.toast(getString(R.string.transfer_f_there_have_no_goods_to_transfer));
                return;
            }

            // A destination row is matched by spec, the source's from position and the destination
            // number, so the same spec coming from two sources keeps separate rows.
            Goods target = StreamSupport.stream(mGoodsList)
                    .filter(goods1 -> goods1.spec_no.equals(scanned.spec_no) && goods1.from_position_no.equals(source.from_position_no) && goods1.to_position_no.equals(scanned.to_position_no))
                    .findAny().orElse(null);

            if (target == null) {
                // For a new destination row, stock_num records how many units the source had
                // before this scan; 3 left gives "3", and the source then drops to 2.
                goods.stock_num = String.valueOf(source.transfer_out_num);

                goods.from_position_no = source.from_position_no;
                goods.position_id = source.position_id;

                goods.transfer_out_num = 1;

                source.transfer_out_num -- ;

                // batch_set[0] and batch_set[1] supply the delete-stock and set-default flags for
                // new rows.
                goods.is_delete_stock = mAllocationInfo.batch_set[0]? 1:0;
                goods.is_set_default = mAllocationInfo.batch_set[1]? 1:0;

                mGoodsList.add(goods);
            } else {
                target.transfer_out_num = target.transfer_out_num + 1;
                source.transfer_out_num--;
                goods = target;
            }

            mView.refreshList(goods);
        }
    }

    /**
     * useStock variant of checkAllocation: every source row of the scanned spec with units left is
     * emptied into the destination row for its from position. For example, sources at A with 3 and
     * B with 2, scanned to P, give rows A→P 3 and B→P 2, and both sources drop to 0.
     */
    private void allocationAllSource(Goods goods) {
        int size = mGoodsList.size();
        int count = 0;

        // New destination rows are gathered here and appended to mGoodsList after the loop; the
        // loop itself only visits the rows present when the scan arrived.
        tmpGoodsList = new ArrayList<>();

        Goods target = null;
        for(int i=0;i<size;i++) {
            Goods source = mGoodsList.get(i);

            if (source.spec_no.equals(goods.spec_no) && StringUtils.isEmpty(source.to_position_no) && source.transfer_out_num > 0) {
                ++count;

                target = StreamSupport.stream(mGoodsList)
                        .filter(goods1 -> goods1.spec_no.equals(goods.spec_no) && goods1.from_position_no.equals(source.from_position_no) && goods1.to_position_no.equals(goods.to_position_no))
                        .findAny().orElse(null);

                if(target == null) {
                    target = new Goods();
                    target.spec_id = goods.spec_id;
                    target.spec_no = goods.spec_no;
                    target.goods_name = goods.goods_name;
                    target.remark = goods.remark;
                    target.batch_no = goods.batch_no;
                    target.batch_id = goods.batch_id;
                    target.expire_date = goods.expire_date;
                    target.to_position_no = goods.to_position_no;
                    target.to_position_id = goods.to_position_id;
                    target.stock_num = String.valueOf(source.transfer_out_num);

                    target.from_position_no = source.from_position_no;
                    target.position_id = source.position_id;

                    target.transfer_out_num = source.transfer_out_num;

                    source.transfer_out_num = 0;

                    target.is_delete_stock = mAllocationInfo.batch_set[0]? 1:0;
                    target.is_set_default = mAllocationInfo.batch_set[1]? 1:0;

                    tmpGoodsList.add(target);
                } else {
                    target.transfer_out_num += source.transfer_out_num;
                    source.transfer_out_num = 0;
                }
            }
        }

        // count is the number of source rows that had units, so zero means there is nothing to
        // place. The view is refreshed with the last target handled.
        if(count == 0) {
            mView.toast(getString(R.string.transfer_f_there_have_no_goods_to_transfer));
        } else {
            mGoodsList.addAll(tmpGoodsList);
            tmpGoodsList.clear();
            mView.refreshList(target);
        }
    }

    /**
     * A step above 2 selects the destination warehouse and any other step the source warehouse;
     * getWarehouseId follows the same rule.
     */
    private String getWarehouse() {
        return mAllocationInfo.step > 2 ? mAllocationInfo.to_warehouse_no : mAllocationInfo.from_warehouse_no;
    }

    private String getWarehouseId() {
        return mAllocationInfo.step > 2 ? mAllocationInfo.to_warehouse_id : mAllocationInfo.from_warehouse_id;
    }

    /**
     * Runs only from initWithValue outside step 1, and the reply lands in mEmptyPositionList.
     */
    private void loadEmptyPositionList() {
        mRepository.queryEmptyPositions(getWarehouseId(), new EmptyPositionCallback(this));
    }

    // select packs three flags: bit 0 delete stock, bit 1 set default, bit 2 exchange default
    private void setAllocateSetting(int position, int select) {
        Goods goods = mGoodsList.get(position);
        // For select 2 or more, set default and exchange default are cleared on the other
        // destinations of this spec.
        if(select >= 2) {
                StreamSupport.stream(mGoodsList)
                        .filter(goods1 -> goods1.spec_no.equals(goods.spec_no) && !goods1.to_position_no.equals(goods.to_position_no))
                        .forEach(goods1 -> {
                            goods1.is_exchange_default = 0;
                            goods1.is_set_default = 0;
                        });
        }

        // Bits decoded from select; for example, 5 (binary 101) gives delete stock 1, set default
        // 0 and exchange default 1.
        goods.is_delete_stock = select%2;
        goods.is_set_default = select/2%2;
        goods.is_exchange_default = select/4%2;

        mView.refreshList(null);
    }

    /**
     * Builds one map per row to submit and sends them with the allocation; the step set here tells
     * the server which stage this is.
     */
    private void submitPartTask() {
        if (mGoodsList.size() == 0) {
            mView.toast(getString(R.string.goods_f_add_goods_before_submit));
            return;
        }
        List<Map> goodsMapList = new ArrayList<>();

        // The step is changed below to tell the server which stage this is. StepTwoTransferSubmitCallback
        // puts originStep back afterwards.
        int originStep = mAllocationInfo.step;
        // Step 1 sends every row. An allocation without a transfer_no gets transfer_id "0" and
        // keeps step 1, while one that already has a number is sent as step 2.
        if(originStep == 1) {
            if(StringUtils.isEmpty(mAllocationInfo.transfer_no)) {
                mAllocationInfo.transfer_id = "0";
            } else {
                mAllocationInfo.step = 2;
            }
            for (Goods goods : mGoodsList) {
                Map goodsMap = new HashMap();
                goodsMap.put("spec_id", goods.spec_id);
                goodsMap.put("transfer_out_num", goods.transfer_out_num + "");
                // Absent values are sent as placeholders: a fixed zero date for expire_date and
                // "0" for to_position and batch_id. All numbers are sent as strings.
                goodsMap.put("expire_date", StringUtils.isEmpty(goods.expire_date) ? "0000-00-00 00:00:00" : goods.expire_date);
                goodsMap.put("from_position", goods.position_id);
                goodsMap.put("to_position", StringUtils.isEmpty(goods.to_position_id) ? "0" : goods.to_position_id);
                goodsMap.put("batch_id", StringUtils.isEmpty(goods.batch_id) ? "0" : goods.batch_id);
                goodsMap.put("is_delete_stock", goods.is_delete_stock+"");
                goodsMap.put("is_set_default", goods.is_set_default+"");
                goodsMap.put("is_exchange_default", goods.is_exchange_default+"");
                goodsMap.put("remark", goods.remark);
                goodsMapList.add(goodsMap);
            }
        } else {
            // Later steps send only destination rows with a positive quantity, while count tallies
            // the source rows still holding units.
            int size = mGoodsList.size();

            int count = 0;
            List<Goods> needSubmitList = new ArrayList<>();
            for(int i=0;i<size;i++) {
                Goods goods = mGoodsList.get(i);
                if(!StringUtils.isEmpty(goods.to_position_no)) {
                    if(goods.transfer_out_num > 0) {
                        needSubmitList.add(goods);
                    }
                } else {
                    if (goods.transfer_out_num > 0) {
                        ++count;
                    }
                }
            }

            for(Goods goods: needSubmitList) {
                Map goodsMap = new HashMap();
                goodsMap.put("spec_id", goods.spec_id);
                goodsMap.put("transfer_out_num", goods.transfer_out_num + "");
                goodsMap.put("expire_date", StringUtils.isEmpty(goods.expire_date) ? "0000-00-00 00:00:00" : goods.expire_date);
                goodsMap.put("from_position", goods.position_id);
                goodsMap.put("to_position", StringUtils.isEmpty(goods.to_position_id) ? "0" : goods.to_position_id);
                goodsMap.put("batch_id", StringUtils.isEmpty(goods.batch_id) ? "0" : goods.batch_id);
                goodsMap.put("is_delete_stock", goods.is_delete_stock+"");
                goodsMap.put("is_set_default", goods.is_set_default+"");
                goodsMap.put("is_exchange_default", goods.is_exchange_default+"");
                goodsMap.put("remark", goods.remark);
                goodsMapList.add(goodsMap);
            }
            needSubmitList.clear();

            // Units left unplaced keep the transfer at step 2; when every source row is at 0 it
            // moves to step 3. For example, two sources at 0 with one placed row give step 3.
            if(count>0) {
                mAllocationInfo.step = 2;
            } else {
                mAllocationInfo.step = 3;
            }
        }

        mView.showWaitingDialog();
        mRepository.distributeStockTransfer(mAllocationInfo, goodsMapList, new StepTwoTransferSubmitCallback(this, originStep));
    }

    @Override
    public void onClick(int tag, Object value) {
        switch (tag) {
            case 8:
                submitPartTask();
                break;

            case 19:
                // Shows the empty-position picker only after EmptyPositionCallback has delivered a
                // non-empty list.
                if(mEmptyPositionList != null && mEmptyPositionList.size() > 0) {
                    mView.popDialog(tag, mEmptyPositionList);
                } else {
                    mView.toast(getString(R.string.position_f_no_empty_position_message));
                }
                break;

            case 20:
                // The warehouse for the current step is looked up by number among the repository's
                // warehouses; if none matches, the current warehouse's ID is used.
                String warehouseNo = getWarehouse();
                Warehouse warehouse = StreamSupport.stream(mRepository.getWarehouses())
                        .filter(w -> w.warehouse_no.equals(warehouseNo))
                        .findFirst().orElse(null);
                loadPositionData(tag, warehouse != null? warehouse.warehouse_id:mRepository.getCurrentWarehouse().warehouse_id, String.valueOf(value));
                break;

            case 30:
                // Unboxes value, so tag 30 must carry a Boolean.
                useStock = (Boolean) value;
                break;

            case 36:
                // Reloads the order's rows from the repository; putParcelableArrayList takes an
                // ArrayList, hence the cast.
                ArrayList<Goods> goodsList = (ArrayList<Goods>) mRepository.getGoodsList(mAllocationInfo.order_id);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 6);
                bundle.putString("title", getString(R.string.p_already_complete));
                bundle.putParcelableArrayList("goods_list", goodsList);
                mView.goFragmentSafe(0, bundle);
                break;

            default:
                super.onClick(tag, value);
        }
    }

    @Override
    public void onItemClick(int tag, int position) {
        switch (tag) {
            case 9:
                // Tag 9 applies an edited quantity: cur_box_no carries the new value and
                // transfer_out_num the current one.
                Goods goods = mGoodsList.get(position);

                if (mAllocationInfo.step != 1) {

                    // If the value is unchanged, the list is just redrawn and the rest of the case
                    // is skipped.
                    if (goods.transfer_out_num == goods.cur_box_no) {
                        mView.refreshList(null);
                        break;
                    }

                    // Source rows change only as a side effect of editing destination rows.
                    if (StringUtils.isEmpty(goods.to_position_no)) {
                        mView.toast(getString(R.string.goods_f_cant_edit_source_goods_num));
                        mView.refreshList(null);
                        return;
                    }

                    // addNum is the change; editing 3 to 7 gives 4, and 5 to 3 gives -2.
                    int addNum = (int) (goods.cur_box_no - goods.transfer_out_num);

                    if (addNum > 0) {
                        int size = mGoodsList.size();
                        List<Goods> tmpList = new ArrayList<>();

                        // Units for an increase come from all unplaced source rows of the spec,
                        // and canEdit is their total.
                        int canEdit = 0;
                        Goods tmp;
                        for (int i = 0; i < size; i++) {
                            tmp = mGoodsList.get(i);
                            if (tmp.spec_no.equals(goods.spec_no)
                                    && StringUtils.isEmpty(tmp.to_position_no)) {
                                tmpList.add(tmp);
                                canEdit += tmp.transfer_out_num;
                            }
                        }

                        if (canEdit >= addNum) {

                             size = tmpList.size();
                            // Sources are drained in list order until addNum is covered. For
                            // example, with sources of 2 and 5 and addNum 4, the first gives 2 and
                            // the second gives 2 and keeps 3.
                            for (int i = 0; i < size; i++) {
                                tmp = tmpList.get(i);

                                if(tmp.transfer_out_num - addNum >= 0) {
                                    tmp.transfer_out_num -= addNum;
                                    goods.transfer_out_num += addNum;
                                    break;
                                } else if(tmp.transfer_out_num > 0) {
                                    addNum -= tmp.transfer_out_num;
                                    goods.transfer_out_num += tmp.transfer_out_num;
                                    tmp.transfer_out_num = 0;
                                }
                            }

                            mView.toast(getString(R.string.p_modify_success));
                        } else {
                            mView.toast(getString(R.string.p_source_goods_num_lacking));
                        }
                    } else {
                        // Decrease: the row shrinks and the units go back to the source row with
                        // the same spec and from position, so 5 to 3 returns 2. If that source row
                        // no longer exists, a new one is created to hold them.
                        goods.transfer_out_num += addNum;

                        Goods allocate = StreamSupport.stream(mGoodsList)
                                .filter(goods1 -> goods1.spec_no.equals(goods.spec_no)
                                        && goods1.from_position_no.equals(goods.from_position_no) && StringUtils.isEmpty(goods1.to_position_no))
                                .findFirst().orElse(null);

                        if (allocate != null) {
                            allocate.transfer_out_num -= addNum;
                        } else {
                            allocate = new Goods();
                            allocate.spec_id = goods.spec_id;
                            allocate.spec_no = goods.spec_no;
                            allocate.goods_name = goods.goods_name;
                            allocate.spec_name = goods.spec_name;
                            allocate.transfer_out_num = -addNum;
                            allocate.from_position_no = goods.from_position_no;
                            allocate.position_id = goods.position_id;
                            allocate.batch_no = goods.batch_no;
                            allocate.batch_id = goods.batch_id;
                            allocate.expire_date = goods.expire_date;
                            allocate.remark = goods.remark;
                            mGoodsList.add(allocate);

                            mView.toast(getString(R.string.p_modify_success));
                        }
                    }

                } else if (goods.transfer_out_num != goods.cur_box_no) {
                    // Step 1 accepts the new quantity only when the row's stock_num covers it.
                    if (goods.compare(goods.stock_num, String.valueOf(goods.cur_box_no)) >= 0) {
                        goods.transfer_out_num = goods.cur_box_no;

                        mView.toast(getString(R.string.p_modify_success));
                    } else {
                        mView.toast(getString(R.string.step_transfer_f_stock_num_is_short_to_transfer));
                    }
                }
                mView.refreshList(null);
                break;

            case 30:
                // position packs the row and the setting digit; for example, 37 means row 3 with
                // select 7.
                setAllocateSetting(position/10, position%10);
                break;

            default:
                super.onItemClick(tag, position);
        }
    }

    @Override
    public void onLongClick(int tag, int value) {
        // Step 1 sends the row as -(value + 1), so row 0 becomes -1 and row 4 becomes -5, which
        // are always negative. Other steps pass the row index unchanged.
        if (mAllocationInfo.step != 1) {
            mView.popDialog(9, value);
        } else {
            mView.popDialog(9, -(value + 1));
        }
    }
}
