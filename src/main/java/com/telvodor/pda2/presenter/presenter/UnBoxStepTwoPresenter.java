/*
 * Drives a box-dismantling stock transfer through numbered steps kept in the Allocation's step
 * field. In step 1, scanned box barcodes are resolved to their contents, which become source rows
 * in the shared goods list. In step 3, scanned goods are moved, one unit or all at once, from
 * source rows onto target rows bound to the current target position. Allocation, item clicks and
 * the quantity dialog shift quantity between source and target rows rather than creating it.
 * Submitting groups rows by scanned box and sends them through the repository; the inner callback
 * then persists the task, the goods and the box set (stored as JSON under the local order id) and
 * puts the step number back.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Allocation;
import com.telvodor.pda2.library.bean.BoxMenuDetail;
import com.telvodor.pda2.library.bean.BoxQueryResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.TransferDetailBoxInfo;
import com.telvodor.pda2.library.bean.TransferOrderResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.stream.StreamSupport;

public class UnBoxStepTwoPresenter extends BaseGoodsAddPresenter {

    /**
     * Shared transfer state: its step selects the branch that scanning, editing and submission
     * take, and its batch_set flags seed the delete-stock and set-default flags of new rows.
     */
    Allocation mAllocationInfo;          // 调拨信息
    /**
     * Cached target position for step 3. checkToPosition fills its number and id from the
     * repository, and checkAllocation refuses to move goods while it is null.
     */
    Position mCurrentPosition;          // 当前货位

    /**
     * Set by onClick id 30. When true, a step-1 rescan takes the row's whole stock instead of one
     * more unit, and a step-3 scan moves all remaining source quantity of the spec instead of one
     * unit.
     */
    private boolean useStock = false;


    // 箱号Set
    Set<String> boxBarCode = new HashSet<>();
    /**
     * Screen title set by onClick id 0; queryBoxBarCode compares it with two string resources to
     * decide which box status is accepted.
     */
    String title = "";
    /**
     * Status of the box last returned by queryBoxBarCode.
     */
    int status = 0;

    /**
     * Local task id used as the key under which boxBarCode is stored as JSON; it is 0 until
     * initWithValue or a first submission sets it.
     */
    int orderId = 0;

    public UnBoxStepTwoPresenter(MVPView MVPView) {
        super(MVPView);


    }

    /**
     * The first parameter is either an Allocation, which reloads state, or any other value, whose
     * string form becomes the position currently chosen for step 3.
     */
    @Override
    public void initWithValue(Object... params) {
        if (params[0] instanceof Allocation) {
            Allocation allocation = (Allocation) params[0];
            mAllocationInfo = allocation;
            // For any step other than 1, the goods rows are reloaded from the repository by order
            // id; in step 1 the goods list is left as it is and only the saved box set is
            // restored.
            if (mAllocationInfo.step != 1) {
                mGoodsList = mRepository.getGoodsList(allocation.order_id);
                orderId = mAllocationInfo.order_id;
                // An empty string from getObjectOr means no box set was saved, so the empty
                // HashSet stays in place.
                String json = mRepository.getObjectOr(String.valueOf(orderId), "");
                if (!"".equals(json)) {
                    boxBarCode = new Gson().fromJson(json, new TypeToken<Set<String>>() {
                    }.getType());
                }
                // Rows are ordered by target position number, a case-sensitive string order, so
                // rows for the same position sit together.
                Collections.sort(mGoodsList, (o1, o2) -> o1.to_position_no.compareTo(o2.to_position_no));
            } else {
                orderId = allocation.order_id;
                String json = mRepository.getObjectOr(String.valueOf(orderId), "");
                if (!"".equals(json)) {
                    boxBarCode = new Gson().fromJson(json, new TypeToken<Set<String>>() {
                    }.getType());
                }
            }
            mView.initialValue(mGoodsList);
        } else {
            mAllocationInfo.currentPosition = String.valueOf(params[0]);
        }
    }

    /**
     * Only steps 1 and 3 accept scans: step 1 treats the query as a box barcode, step 3 as goods
     * at the chosen target position; any other step ignores it.
     */
    @Override
    public void searchGoodsInfo(String query) {
        switch (mAllocationInfo.step) {
            case 1: {
                queryBoxBarCode(query);
                break;
            }
            case 3: {
                checkToPosition(query);
                break;
            }
        }
    }

    /**
     * A single match is used at once; several matches are parked in tmpGoodsList and offered in
     * dialog 6 for the user to pick from.
     */
    @Override
    public void checkGoodsResult(List<Goods> sourceGoodsList) {
        if (sourceGoodsList == null || sourceGoodsList.size() == 0) {
            mView.toast(getString(R.string.goods_f_inquire_no_such_goods), true);
        } else if (sourceGoodsList.size() == 1) {
            Goods good = sourceGoodsList.get(0);
            setGoodsBarcode(good.spec_no, good.barcode);
            checkGoods(good);
        } else {
            tmpGoodsList = sourceGoodsList;
            mView.popDialog(6, sourceGoodsList);          // 显示商品选择对话框
        }
    }

    /**
     * Routes a chosen item by step: step 1 builds source rows from stock, step 3 allocates to the
     * current position; other steps do nothing.
     */
    @Override
    public void checkGoods(Goods goods) {
        switch (mAllocationInfo.step) {
            case 1:
                checkStock(goods);
                break;
            case 3:
                checkAllocation(goods);
                break;
        }
    }

    /**
     * Step 1: turns a scanned box line into a source row keyed by spec, source position and box. A
     * new row starts with the full stock quantity, and a rescan raises it only while it is below
     * stock. For example, with stock "5", a row at 3 rises to 4 (or to 5 with useStock), while a
     * row already at 5 gets the lacking-stock warning.
     */
    private void checkStock(Goods good) {
        good.from_position_no = good.position_no;
        good.stock_num = good.num;
        Goods scanned = good;
        Goods have = StreamSupport.stream(mGoodsList).filter(g -> g.spec_no.equals(scanned.spec_no)
                && g.from_position_no.equals(scanned.from_position_no) && g.box_no.equals(scanned.box_no)).findAny().orElse(null);
        int comp = 0;
        if (have == null) {
            try {
                // If the stock text can't be parsed, the error is signalled but the row is still
                // added with whatever transfer_out_num it already carried.
                good.transfer_out_num = Float.parseFloat(good.stock_num);
            } catch (Exception e) {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.box_step_f_date_transfer_failed));
            }
            good.is_delete_stock = mAllocationInfo.batch_set[0] ? 1 : 0;
            mGoodsList.add(good);
        } else {
            // DecimalMath.compare is positive when the stock exceeds the quantity already taken
            // from this row.
            comp = DecimalMath.compare(good.stock_num, String.valueOf(have.transfer_out_num));
            if (comp > 0) {
                if (useStock) {
                    try {
                        have.transfer_out_num = Float.parseFloat(good.stock_num);
                    } catch (Exception e) {
                        mView.playSound(Constants.SOUND_ERROR);
                        mView.toast(getString(R.string.box_step_f_date_transfer_failed));
                    }
                } else {
                    have.transfer_out_num++;
                }
            } else {
                mView.toast(getString(R.string.p_stock_num_lacking), true);
                mView.playSound(Constants.SOUND_ERROR);
            }
            good = have;
        }
        mView.refreshList(good);
    }

    /**
     * Step 3: moves one unit of the spec from the first source row that still holds quantity (a
     * row with no target position). The unit goes onto the target row for the same box and current
     * position, which is created when absent. Example: source box A holding 3 drops to 2, and a
     * new row A→P starts at 1.
     */
    private void checkAllocation(Goods good) {
        if (mCurrentPosition == null) {
            mView.toast(getString(R.string.box_step_f_select_position_please));
            return;
        }
        // The scanned object is stamped with the target first, because the matching below compares
        // against its to_position_no.
        good.to_position_no = mCurrentPosition.position_no;
        good.to_position_id = mCurrentPosition.position_id;
        if (useStock) {
            allocationAllSource(good);
        } else {
            Goods scanned = good;
            Goods sourceGoods = StreamSupport.stream(mGoodsList).filter(g -> g.spec_no.equals(scanned.spec_no)
                    && StringUtils.isEmpty(g.to_position_no) && g.transfer_out_num > 0).findFirst().orElse(null);
            if (sourceGoods == null) {
                mView.toast(getString(R.string.transfer_f_there_have_no_goods_to_transfer));
                return;
            }
            Goods have = StreamSupport.stream(mGoodsList).filter(g -> g.spec_no.equals(scanned.spec_no) && g.box_no.equals(sourceGoods.box_no)
                    && g.to_position_no.equals(scanned.to_position_no)).findAny().orElse(null);
            if (have == null) {
                // The new target row takes its source position and box from the source row and
                // carries no stock figure of its own.
                good.stock_num = null;
                good.from_position_no = sourceGoods.from_position_no;
                good.position_id = sourceGoods.position_id;

                good.box_no = sourceGoods.box_no;
                good.box_id = sourceGoods.box_id;
                good.transfer_out_num = 1;

                sourceGoods.transfer_out_num--;
                good.is_delete_stock = mAllocationInfo.batch_set[0] ? 1 : 0;
                good.is_set_default = mAllocationInfo.batch_set[1] ? 1 : 0;
                mGoodsList.add(good);
            } else {
                have.transfer_out_num++;
                sourceGoods.transfer_out_num--;
                good = have;
            }
            mView.refreshList(good);
        }
    }

    /**
     * 一键使用全部库存
     */
    private void allocationAllSource(Goods good) {
        // Moves the whole remaining quantity of every source row of the spec onto target rows for
        // the current position. Example: sources in box A with 3 and box B with 2 give rows A→P 3
        // and B→P 2, and leave both sources at 0.
        boolean canTransfer = false;
        // The bound is taken up front, and new rows wait in tmpGoodsList until after the loop, so
        // during it they are neither iterated nor found by the target lookup over mGoodsList.
        int size = mGoodsList.size();
        Goods have = null;
        tmpGoodsList = new ArrayList<>();
        Goods giveGood;
        for (int i = 0; i < size; i++) {
            Goods sourceGood = mGoodsList.get(i);
            if (sourceGood.spec_no.equals(good.spec_no) && StringUtils.isEmpty(sourceGood.to_position_no)
                    && sourceGood.transfer_out_num > 0) {
                canTransfer = true;
                have = StreamSupport.stream(mGoodsList).filter(g -> g.spec_no.equals(good.spec_no) && g.box_no.equals(sourceGood.box_no)
                        && g.to_position_no.equals(good.to_position_no)).findAny().orElse(null);
                if (have == null) {
                    giveGood = new Goods();

                    giveGood.spec_id = good.spec_id;
                    giveGood.spec_no = good.spec_no;
                    giveGood.goods_name = good.goods_name;
                    giveGood.remark = good.remark;
                    giveGood.batch_no = good.batch_no;
                    giveGood.batch_id = good.batch_id;
                    giveGood.expire_date = good.expire_date;

                    giveGood.box_no = sourceGood.box_no;
                    giveGood.box_id = sourceGood.box_id;
                    giveGood.to_position_no = good.to_position_no;
                    giveGood.to_position_id = good.to_position_id;
                    giveGood.from_position_no = sourceGood.from_position_no;
                    giveGood.position_id = sourceGood.position_id;


                    giveGood.transfer_out_num = sourceGood.transfer_out_num;
                    sourceGood.transfer_out_num = 0;
                    boolean[] batch_set = mAllocationInfo.batch_set;
                    giveGood.is_delete_stock = batch_set[0] ? 1 : 0;
                    giveGood.is_set_default = batch_set[1] ? 1 : 0;
                    tmpGoodsList.add(giveGood);
                    have = giveGood;
                } else {
                    have.transfer_out_num += sourceGood.transfer_out_num;
                    sourceGood.transfer_out_num = 0;
                }
            }
        }
        if (!canTransfer) {
            mView.toast(getString(R.string.transfer_f_there_have_no_goods_to_transfer));
        } else {
            // The last row created or topped up is passed to the view as the row to refresh.
            mGoodsList.addAll(tmpGoodsList);
            tmpGoodsList.clear();
            mView.refreshList(have);
        }
    }

    /**
     * Resolves the typed position to an id only when it differs, ignoring case, from the cached
     * mCurrentPosition, so repeated scans at one position cost one lookup. The goods search then
     * runs in the target warehouse at that position.
     */
    private void checkToPosition(String query) {
        // 判断是否选择了货位
        if (StringUtils.isEmpty(mAllocationInfo.currentPosition)) {
            mView.toast(getString(R.string.box_step_f_select_position_please));
            return;
        }
        // 判断是否选择正确的货位
        if (StringUtils.isNotEmpty(mAllocationInfo.currentPosition)) {
            if (mCurrentPosition == null || TextUtils.isEmpty(mCurrentPosition.position_no) || !mCurrentPosition.position_no.equalsIgnoreCase(mAllocationInfo.currentPosition)) {
                // The goods search continues only inside the success callback, after the id has
                // been cached.
                mView.showWaitingDialog();
                mRepository.queryPositionIdByNo(mAllocationInfo.to_warehouse_id, mAllocationInfo.currentPosition, new Result<NewResponse>() {

                    @Override
                    public void success(NewResponse result) {
                        mView.hideWaitingDialog();
                        if (mCurrentPosition == null) {
                            mCurrentPosition = new Position();
                        }
                        mCurrentPosition.position_no = mAllocationInfo.currentPosition;
                        mCurrentPosition.position_id = result.data;
                        searchGoodsInfo(query, mAllocationInfo.to_warehouse_no, mAllocationInfo.currentPosition);
                    }
                });

            } else {
                searchGoodsInfo(query, mAllocationInfo.to_warehouse_no, mAllocationInfo.currentPosition);
            }
        }
    }


    /**
     * Dispatches view events by id: 0 sets the title, 8 submits, 30 toggles useStock, 36 shows the
     * stored goods and 20 loads positions; other ids go to the base presenter.
     */
    @Override
    public void onClick(int id, Object obj) {
        switch (id) {
            case 0:        // 设置标题
                title = (String) obj;
                break;
            case 8:
                // Submission needs at least one row.
                if (mGoodsList.size() > 0) {
                    submitPartTask();
                } else {
                    mView.toast(getString(R.string.goods_f_add_goods_before_submit));
                }
                break;
            case 30:
                useStock = (boolean) obj;
                break;
            case 36:
                // Shows the goods stored for this order id, not the in-memory list, in fragment 0
                // with list type 5.
                ArrayList<Goods> taskGoods = (ArrayList) mRepository.getGoodsList(mAllocationInfo.order_id);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 5);
                bundle.putString("title", getString(R.string.p_already_complete));
                bundle.putParcelableArrayList("goods_list", taskGoods);
                mView.goFragmentSafe(0, bundle);
                break;
            case 20:
                // Steps above 2 pick positions in the target warehouse and earlier steps in the
                // source warehouse. If that warehouse number is not among the repository's
                // warehouses, the current warehouse id is used.
                String warehouse_no = mAllocationInfo.step > 2 ? mAllocationInfo.to_warehouse_no : mAllocationInfo.from_warehouse_no;
                Warehouse warehouse = StreamSupport.stream(mRepository.getWarehouses()).filter(w ->
                        w.warehouse_no.equals(warehouse_no)).findFirst().orElse(null);
                loadPositionData(id, warehouse != null ? warehouse.warehouse_id : mRepository.getCurrentWarehouse().warehouse_id, String.valueOf(obj));
                break;
            default:
                super.onClick(id, obj);
                break;
        }
    }


    @Override
    public void onItemClick(int id, int position) {
        switch (id) {
            case 30: {
                // The position packs the row index and a flag digit as index*10+digit; the digit's
                // bits are delete stock (1), set default (2) and exchange default (4). Example: 53
                // selects row 5 with digit 3, giving is_delete_stock 1, is_set_default 1 and
                // is_exchange_default 0.
                int jude = position % 10;
                position /= 10;
                Goods goods = mGoodsList.get(position);
                // A digit of 2 or more sets the default or the exchange bit. In that case
                // the default flags are cleared on every other target row of the same spec_no, so
                // a spec keeps at most one default target position.
                if (jude >= 2) {
                    StreamSupport.stream(mGoodsList).forEach(g -> {
                        if (g.spec_no.equals(goods.spec_no) && !g.to_position_no.equals(goods.to_position_no)) {
                            g.is_exchange_default = 0;
                            g.is_set_default = 0;
                        }
                    });
                }
                goods.is_delete_stock = jude % 2;
                goods.is_set_default = (jude / 2) % 2;
                goods.is_exchange_default = (jude / 4) % 2;
                mView.refreshList(null);
                break;
            }
            case 9: {        // 修改调拨数量
                // cur_box_no is treated as the requested quantity for the row; when it equals the
                // current quantity, the list is only redrawn.
                Goods goods = mGoodsList.get(position);
                // Step 1 refuses quantity edits outright.
                if (mAllocationInfo.step == 1) {
                    mView.toast(getString(R.string.goods_f_cant_edit_source_goods_num));
                    mView.refreshList(null);
                    return;
                }
                if (goods.transfer_out_num == goods.cur_box_no) {
                    mView.refreshList(null);
                    break;
                } else {
                    // 不能编辑商品来源货位
                    if (StringUtils.isEmpty(goods.to_position_no)) {
                        mView.toast(getString(R.string.goods_f_cant_edit_source_goods_num));
                        mView.refreshList(null);
                        return;
                    }

                    // The difference is truncated to an int. A positive value means units must be
                    // drawn from source rows of the spec; a negative one means units go back to a
                    // source row.
                    int num = (int) (goods.cur_box_no - goods.transfer_out_num);
                    if (num > 0) {
                        // Source rows of any box count toward the total. If they cover the
                        // increase, they are drained in list order; if they fall short, nothing
                        // changes. Example: raising by 5 with sources of 2 and 4 takes 2 from the
                        // first and 3 from the second, leaving 0 and 1.
                        int sum = 0;
                        int goodsCount = mGoodsList.size();
                        ArrayList<Goods> sourceRows = new ArrayList<>();

                        Goods tempGoods;
                        for (int j = 0; j < goodsCount; j++) {
                            tempGoods = mGoodsList.get(j);
                            if (tempGoods.spec_no.equals(goods.spec_no) && StringUtils.isEmpty(tempGoods.to_position_no)) {
                                sourceRows.add(tempGoods);
                                sum += tempGoods.transfer_out_num;
                            }
                        }
                        if (sum >= num) {
                            for (int j = 0, s = sourceRows.size(); j < s; j++) {
                                tempGoods = sourceRows.get(j);
                                if (tempGoods.transfer_out_num - num >= 0) {
                                    tempGoods.transfer_out_num -= num;
                                    goods.transfer_out_num += num;
                                    break;
                                } else if (tempGoods.transfer_out_num > 0) {
                                    num -= tempGoods.transfer_out_num;
                                    goods.transfer_out_num += tempGoods.transfer_out_num;
                                    tempGoods.transfer_out_num = 0;
                                }
                            }
                            mView.toast(getString(R.string.p_modify_success));
                        } else {
                            mView.toast(getString(R.string.p_source_goods_num_lacking));
                        }
                    } else {
                        // Here num is zero or negative, so the row shrinks and the freed units
                        // return to the source row of the same spec and box. If no such source row
                        // remains, one is rebuilt from the edited row's fields. Example: entering
                        // 2 on a row of 5 gives num -3; the row becomes 2 and the source gains 3.
                        goods.transfer_out_num += num;
                        Goods temp = StreamSupport.stream(mGoodsList).filter(
                                g -> g.spec_no.equals(goods.spec_no) && g.box_no.equals(goods.box_no) && StringUtils.isEmpty(g.to_position_no))
                                .findFirst().orElse(null);
                        if (temp != null) {
                            temp.transfer_out_num += -num;
                        } else {
                            temp = new Goods();
                            temp.spec_id = goods.spec_id;
                            temp.spec_no = goods.spec_no;
                            temp.goods_name = goods.goods_name;
                            temp.spec_name = goods.spec_name;
                            temp.transfer_out_num = -num;
                            temp.from_position_no = goods.from_position_no;
                            temp.position_id = goods.position_id;
                            temp.box_no = goods.box_no;
                            temp.box_id = goods.box_id;
                            temp.batch_no = goods.batch_no;
                            temp.batch_id = goods.batch_id;
                            temp.expire_date = goods.expire_date;
                            temp.remark = goods.remark;
                            mGoodsList.add(temp);

                            mView.toast(getString(R.string.p_modify_success));
                        }
                    }
                    mView.refreshList(null);
                }
                break;
            }
            default:
                super.onItemClick(id, position);
                break;
        }
    }

    /**
     * Opens the quantity dialog. In step 1 the row index is sent as -(position+1), so row 0
     * becomes -1: a negative value marks step 1 and the index stays recoverable.
     */
    @Override
    public void onLongClick(int id, int position) {
        if (mAllocationInfo.step != 1) {
            mView.popDialog(9, position);        // 显示对话框,填入实际出库数量,
        } else {
            mView.popDialog(9, -(position + 1));
        }
    }

    /**
     * Looks the box up in the source warehouse and accepts it only in the state matching the
     * title: status 15 with the transfer-put title, or 12 with the transfer-in title. Each content
     * line is stamped with the box's number, id and position and passed alone through
     * checkGoodsResult, so in step 1 it becomes a source row via checkStock.
     */
    private void queryBoxBarCode(String qrode) {
        mView.showWaitingDialog();
        mRepository.queryBoxInWarehouse(qrode, mAllocationInfo.from_warehouse_id, new Result<BoxQueryResponse>() {
            @Override
            public void success(BoxQueryResponse result) {
                mView.hideWaitingDialog();
                BoxMenuDetail details = result.data;
                String barcode = details.box_no;
                status = details.status;
                if ((title.equals(getString(R.string.transfer_f_transfer_put)) && status == 15) || (title.equals(getString(R.string.transfer_f_transfer_in)) && status == 12)) {
                    // A box already in the set is rejected, so its contents are not counted twice.
                    if (boxBarCode.contains(barcode)) {
                        mView.toast(getString(R.string.box_step_f_already_have_the_goods));
                        return;
                    }
                    if (result.data.box_query_detail.size() > 0 && !boxBarCode.contains(barcode)) {
                        // The barcode is recorded before its lines are processed, and only when
                        // the box has contents.
                        boxBarCode.add(barcode);
                        List<Goods> sourceGoods;
                        Goods g;
                        for (int i = 0; i < result.data.box_query_detail.size(); i++) {
                            sourceGoods = new ArrayList<>();
                            g = result.data.box_query_detail.get(i);
                            g.box_no = barcode;
                            g.box_id = result.data.box_id;
                            g.from_position_no = result.data.position_no;
                            g.position_no = result.data.position_no;
                            g.position_id = result.data.position_id;
                            sourceGoods.add(g);
                            checkGoodsResult(sourceGoods);
                        }
                    }
                } else {
                    mView.toast(getString(R.string.box_step_f_box_no_state_has_wrong));
                    mView.playSound(Constants.SOUND_ERROR);
                }
            }
        });
    }

    /**
     * 提交调拨任务
     */
    private void submitPartTask() {
        // Sends the current rows grouped by scanned box, keeping the step from before any change
        // for the callback. In step 1 the sent step stays 1 until a transfer number exists, then
        // becomes 2. Beyond step 1 it becomes 2 while any source row still holds quantity, and 3
        // otherwise.
        mAllocationInfo.transfer_id = StringUtils.isEmpty(mAllocationInfo.transfer_id) ? "0" : mAllocationInfo.transfer_id;
        mAllocationInfo.transfer_no = StringUtils.isEmpty(mAllocationInfo.transfer_no) ? "" : mAllocationInfo.transfer_no;
        int step = mAllocationInfo.step;
        List<TransferDetailBoxInfo> boxList = new ArrayList<>();

        // 遍历商品列表,根据箱号装箱
        if (mAllocationInfo.step == 1) {
            // 已经新建调拨任务后,就更新步骤为2
            if (!StringUtils.isEmpty(mAllocationInfo.transfer_no)) {
                mAllocationInfo.step = 2;
            }
            boxList.clear();
            // Every box in the set yields an entry, even one with no matching rows; box_id comes
            // from the last matching row.
            for (String box_no : boxBarCode) {
                TransferDetailBoxInfo info = new TransferDetailBoxInfo();
                info.box_no = box_no;
                for (Goods g : mGoodsList) {
                    if (g.box_no.equals(box_no)) {
                        info.box_id = g.box_id;
                        info.box_detail_info.add(g);
                    }
                }
                boxList.add(info);
            }
        } else {
            // num counts source rows, those without a target position, that still hold quantity;
            // only target rows with a positive quantity are sent.
            int num = 0;
            int goodsCount = mGoodsList.size();
            ArrayList<Goods> detailGoods = new ArrayList<>();
            Goods goods;
            for (int i = 0; i < goodsCount; i++) {
                goods = mGoodsList.get(i);
                if (!StringUtils.isEmpty(goods.to_position_no)) {
                    if (goods.transfer_out_num > 0) {
                        detailGoods.add(goods);
                    }
                } else {
                    if (goods.transfer_out_num > 0) {
                        num++;
                    }
                }
            }

            boxList.clear();
            for (String box_no : boxBarCode) {
                TransferDetailBoxInfo info = new TransferDetailBoxInfo();
                info.box_no = box_no;
                for (Goods g : detailGoods) {
                    if (g.box_no.equals(box_no)) {
                        info.box_id = g.box_id;
                        info.box_detail_info.add(g);
                    }
                }
                boxList.add(info);
            }
            detailGoods.clear();
            // 还有来源商品未分配货位时步骤设为2,否则设为3
            if (num > 0) {
                mAllocationInfo.step = 2;
            } else {
                mAllocationInfo.step = 3;
            }
        }

        // Each box becomes a map of box_id and goods_list; empty batch ids, target position ids
        // and expiry dates are sent as fixed defaults such as "0".
        List<Map> transfer_detail_info = new ArrayList<>();
        // 遍历各箱提交的商品,生成调拨商品Map
        for (TransferDetailBoxInfo boxInfo : boxList) {
            List<Map<String, String>> goodsList = new ArrayList<>();
            for (Goods good : boxInfo.box_detail_info) {
                Map<String, String> goodsinfo = new HashMap<>();
                goodsinfo.put("spec_id", good.spec_id);
                goodsinfo.put("transfer_out_num", "" + good.transfer_out_num);
                goodsinfo.put("expire_date", StringUtils.isEmpty(good.expire_date) ? "0000-00-00 00:00:00" : good.expire_date);           // 目标批次过期日期
                goodsinfo.put("batch_id", StringUtils.isEmpty(good.batch_id) ? "0" : good.batch_id);                                        // 目标批次
                goodsinfo.put("from_position_id", good.position_id);        // 来源仓位ID

                goodsinfo.put("to_position_id", StringUtils.isEmpty(good.to_position_id) ? "0" : good.to_position_id);                        // 目标仓位ID
                goodsinfo.put("is_delete_stock", "" + good.is_delete_stock);                        // 是否删除库存
                goodsinfo.put("is_set_default", "" + good.is_set_default);                          // 是否设为默认仓位
                goodsinfo.put("is_exchange_default", "" + good.is_exchange_default);                // 是否升级默认仓位
                goodsinfo.put("remark", good.remark);                                               // 商品备注
                goodsList.add(goodsinfo);
            }
            Map<String, Object> boxMap = new HashMap<>();
            boxMap.put("goods_list", goodsList);
            boxMap.put("box_id", boxInfo.box_id);
            transfer_detail_info.add(boxMap);
        }

        mView.showWaitingDialog();

        // The original step goes to the callback so it can put mAllocationInfo.step back in each
        // outcome handled there.
        mRepository.distributeStockTransferByDismantleBox(mAllocationInfo, transfer_detail_info, new TransferSubmitCallback(this, step));
    }

    /**
     * Inner class, so it reads and writes the presenter's allocation, goods list and box set
     * directly.
     */
    private class TransferSubmitCallback extends Result<TransferOrderResponse> {

        private final int targetStep;

        TransferSubmitCallback(UnBoxStepTwoPresenter p, int targetStep) {
            super();
            this.targetStep = targetStep;
        }

        @Override
        public void onSuccess(TransferOrderResponse result) {
            // A response reporting failure shows its message in dialog 14 and puts the step back.
            if (result.success()) {
                success(result);
            } else {
                mView.hideWaitingDialog();

                mView.popDialog(14, result.message);
                mAllocationInfo.step = targetStep;
            }
        }

        /**
         * The toast and operation code depend on the original step, while the bookkeeping below
         * depends on the step that was sent.
         */
        @Override
        public void success(TransferOrderResponse transferTaskResponse) {
            mView.hideWaitingDialog();
            // 若是批量出库
            if (targetStep == 1) {
                DCDBHelper.getInstants(mView.getSelf()).addOp("36");
                mView.toast(getString(R.string.transfer_f_transfer_out_success));
            } else {
                DCDBHelper.getInstants(mView.getSelf()).addOp("37");
                mView.toast(getString(R.string.transfer_f_transfer_in_success));
            }
            // 调拨完成后,更新任务和订单相关信息
            switch (mAllocationInfo.step) {
                // First submission of a new task. The allocation JSON is taken before the returned
                // transfer number and id are stored. A local task of type 501 is then created, and
                // its id becomes the order id under which the goods and the box set are saved.
                case 1: {             // 批量出库
                    String json = toJSON(mAllocationInfo);
                    mAllocationInfo.transfer_no = transferTaskResponse.data.transfer_no;
                    mAllocationInfo.transfer_id = transferTaskResponse.data.transfer_id;
                    long task_id = mRepository.createTask(getString(R.string.transfer_f_batch_transfer), transferTaskResponse.data.transfer_no, json, 501);
                    mAllocationInfo.order_id = (int) task_id;
                    mRepository.saveGoodsByType(mAllocationInfo.order_id, mGoodsList);
                    orderId = mAllocationInfo.order_id;
                    mRepository.putObject(String.valueOf(orderId), toJSON(boxBarCode));
                    break;
                }
                case 2: {
                    // Saves the box set. When the request started from step 3 with source quantity
                    // left, the step is set to 22 first, so updateGoodsQuantity receives 22.
                    orderId = mAllocationInfo.order_id;
                    mRepository.putObject(String.valueOf(orderId), toJSON(boxBarCode));
                    if (targetStep == 3) {
                        mAllocationInfo.step = 22;
                    }
                    mRepository.updateGoodsQuantity(mAllocationInfo.order_id, mAllocationInfo.step, mGoodsList);
                    break;
                }
                case 3: {
                    // Once everything is placed, the stored task and the box set are discarded.
                    mRepository.deleteTaskById(mAllocationInfo.order_id);
                    boxBarCode.clear();
                    break;
                }
            }
            // Either way the step returns to its original value; a finished transfer resets and
            // closes the view, otherwise dialog 39 is shown with the allocation.
            if (mAllocationInfo.step == 3) {
                mAllocationInfo.step = targetStep;
                mView.reset();
                mView.endSelf();
            } else {
                mAllocationInfo.step = targetStep;
                mView.popDialog(39, mAllocationInfo);
            }
        }

        /**
         * Errors also put back the original step, after the base handling.
         */
        @Override
        public void onError(int errorCode, String msg) {
            super.onError(errorCode, msg);
            mAllocationInfo.step = targetStep;
        }
    }
}
