/*
 * Drives a box-based stock transfer screen: step 1 scans boxes out of the source warehouse, and
 * step 3 places scanned boxes onto target positions. Scans go from searchGoodsInfo through the
 * repository and the callback classes back into checkGoodsResult and checkGoods, which choose
 * checkStock or checkAllocation by step. All work happens on mGoodsList. There, a row with an
 * empty to_position_no is source quantity still to place, and a row with a to_position_no is
 * target quantity taken from a source row. submitPartTask sends the result after changing
 * mAllocationInfo.step, and TransferSubmitCallback puts the step back.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Allocation;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.Constants;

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

public class BoxStepTwoPresenter extends BaseGoodsAddPresenter {
    Allocation mAllocationInfo;//订单数据
    Position mCurrentPosition;//手动输入货位
    private boolean useStock = false;
    /**
     * Set through onClick id 0. BoxQueryCallback compares it with resource strings to decide which
     * box status is valid.
     */
    String title = "";
    /**
     * Box numbers of the order. initWithValue fills it from stored rows, and BoxQueryCallback adds
     * accepted scans on step 1.
     */
    Set<String> boxBarCode = new HashSet<>();
    /**
     * Boxes scanned in on a later step; cleared on every initWithValue call.
     */
    Set<String> boxBarCodeForInput = new HashSet<>();
    /**
     * Status of the last box looked up, written by BoxQueryCallback.
     */
    int status = 0;

    public BoxStepTwoPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void initWithValue(Object... values) {
        // Any argument that is not an Allocation is taken as the current position number, which
        // needs mAllocationInfo to have been set by an earlier call.
        if (values[0] instanceof Allocation) {
            mAllocationInfo = (Allocation) values[0];
            // mGoodsList is reloaded from storage only on steps other than 1.
            if (mAllocationInfo.step != 1) {
                mGoodsList = mRepository.getGoodsList(mAllocationInfo.order_id);
                sortByToPositionNo(mGoodsList);
            }
            mView.initialValue(mGoodsList);
            for (Goods goods : mGoodsList) {
                boxBarCode.add(goods.box_no);
            }
        } else {
            mAllocationInfo.currentPosition = String.valueOf(values[0]);
        }
        boxBarCodeForInput.clear();
    }

    @Override
    public void checkGoodsResult(List<Goods> goodses) {
        if (goodses == null || goodses.size() == 0) {
            mView.toast(getString(R.string.goods_f_inquire_no_such_goods), true);
            return;
        }
        if (goodses.size() == 1) {
            Goods goods = goodses.get(0);
            setGoodsBarcode(goods.spec_no, goods.barcode);
            checkGoods(goods);
        } else {
            //多记录时弹出列表选择商品
            tmpGoodsList = goodses;
            mView.popDialog(6, goodses);
        }
    }

    @Override
    public void checkGoods(Goods goods) {
        // Only steps 1 and 3 act on a chosen item; any other step ignores it.
        switch (mAllocationInfo.step) {
            case 1:
                checkStock(goods);
                break;
            case 3:
                checkAllocation(goods);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int id, int position) {
        switch (id) {
            case 30: {//配置批次属性
                // position packs the row index and a three-bit flag value as index*10+value. For
                // example, 35 selects row 3 with value 5, which gives is_delete_stock 1,
                // is_set_default 0 and is_exchange_default 1.
                int value = position % 10;
                int index = position / 10;
                Goods goods = mGoodsList.get(index);
                // For values 3 and above, other rows of the same spec at a different target
                // position lose their default and exchange flags.
                if (value > 2) {
                    StreamSupport.stream(mGoodsList).forEach(t1 -> {
                        if (t1.spec_no.equals(goods.spec_no) &&
                                !t1.to_position_no.equals(goods.to_position_no)) {
                            t1.is_exchange_default = 0;
                            t1.is_set_default = 0;
                        }
                    });
                }
                goods.is_delete_stock = value % 2;
                goods.is_set_default = value / 2 % 2;
                goods.is_exchange_default = value / 4 % 2;
                mView.refreshList(null);
            }
            break;
            case 9: {//设置商品数量
                Goods goods = mGoodsList.get(position);
                // Quantities cannot be edited on step 1. On later steps, a row without a target
                // position is also refused below.
                if (mAllocationInfo.step == 1) {
                    mView.toast(getString(R.string.goods_f_cant_edit_source_goods_num));
                    mView.refreshList(null);
                    return;
                }
                // When either branch below completes, the row's transfer_out_num has been moved to
                // cur_box_no.
                if (goods.transfer_out_num != goods.cur_box_no) {
                    if (StringUtils.isEmpty(goods.to_position_no)) {
                        mView.toast(getString(R.string.goods_f_cant_edit_source_goods_num));
                        mView.refreshList(null);
                        return;
                    }
                    // tn is the requested change. A positive tn draws more from source rows of the
                    // same spec; zero or negative returns quantity to a source row.
                    int tn = (int) (goods.cur_box_no - goods.transfer_out_num);
                    int totalNum = 0;
                    if (tn > 0) {//源盒子的货物数量要确保足够使用
                        int len = mGoodsList.size();
                        ArrayList<Goods> tList = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            Goods good = mGoodsList.get(i);
                            if (good.spec_no.equals(goods.spec_no) && StringUtils.isEmpty(good.to_position_no)) {
                                tList.add(good);
                                totalNum += good.transfer_out_num;
                            }
                        }
                        // Source rows are drained in list order until tn is covered. Example: a
                        // target of 2 asking for 5 gives tn 3; with sources of 1 and 4, the first
                        // is emptied (tn becomes 2, target 3) and the second drops to 2, leaving
                        // the target at 5. If the sources hold less than tn in total, nothing
                        // changes.
                        if (totalNum >= tn) {
                            len = tList.size();
                            for (int i = 0; i < len; i++) {
                                Goods data = tList.get(i);
                                if (data.transfer_out_num - tn >= 0) {
                                    data.transfer_out_num -= tn;
                                    goods.transfer_out_num += tn;
                                    break;
                                } else if (data.transfer_out_num > 0) {
                                    tn -= data.transfer_out_num;
                                    goods.transfer_out_num += data.transfer_out_num;
                                    data.transfer_out_num = 0;
                                }
                            }
                            mView.toast(getString(R.string.p_modify_success));
                        } else {
                            mView.toast(getString(R.string.p_source_goods_num_lacking));
                        }
                    } else {//源盒子的货物数量即使修改后仍有剩余,这部分要加到待入库源货物内
                        // Here the target shrinks. For example, going from 5 to 2 gives tn -3, and
                        // the 3 units go back to the source row for the same spec and box, or to a
                        // new source row that copies this row's details.
                        goods.transfer_out_num += tn;
                        Goods data = StreamSupport.stream(mGoodsList)
                                .filter(g -> g.spec_no.equals(goods.spec_no) && g.box_no.equals(goods.box_no)
                                        && StringUtils.isEmpty(g.to_position_no))
                                .findFirst().orElse(null);
                        if (data != null) {
                            data.transfer_out_num += -tn;
                        } else {
                            data = new Goods();
                            data.spec_no = goods.spec_no;
                            data.goods_name = goods.goods_name;
                            data.spec_name = goods.spec_name;
                            data.transfer_out_num = -tn;
                            data.from_position_no = goods.from_position_no;
                            data.box_no = goods.box_no;
                            data.batch_no = goods.batch_no;
                            data.expire_date = goods.expire_date;
                            data.remark = goods.remark;
                            data.box_id = goods.box_id;
                            data.position_id = goods.position_id;
                            mGoodsList.add(data);
                            mView.toast(getString(R.string.p_modify_success));
                        }
                    }
                }
                mView.refreshList(null);
            }
            break;
            default:
                super.onItemClick(id, position);
                break;
        }
    }

    @Override
    public void onClick(int id, Object value) {
        switch (id) {
            case 0://单据类型
                title = (String) value;
                break;
            case 30: {//是否启用库存数量
                useStock = (boolean) value;
            }
            break;
            case 8: {
                // Submitting needs at least one row.
                if (mGoodsList.size() > 0)
                    submitPartTask();
                else
                    mView.toast(getString(R.string.goods_f_add_goods_before_submit_colon));
            }
            break;
            case 36: {
                // The completed list is read back from storage for the saved order, not taken from
                // mGoodsList.
                ArrayList<Goods> goodses = (ArrayList<Goods>) mRepository.getGoodsList(mAllocationInfo.order_id);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 5);
                bundle.putString("title", getString(R.string.order_status_completed));
                bundle.putParcelableArrayList("goods_list", goodses);
                mView.goFragmentSafe(0, bundle);
            }
            break;
            case 20: {
                List<Warehouse> warehouses = mRepository.getWarehouses();
                // Steps above 2 search positions in the destination warehouse, and earlier steps
                // in the source warehouse. If the number is not found, the current warehouse's id
                // is used.
                String wareNo = mAllocationInfo.step > 2 ? mAllocationInfo.to_warehouse_no : mAllocationInfo.from_warehouse_no;
                Warehouse target = StreamSupport.stream(warehouses).filter(t ->
                        t.warehouse_no.equals(wareNo)
                ).findFirst().orElse(null);
                String wareId = target != null ? target.warehouse_id : mRepository.getCurrentWarehouse().warehouse_id;
                loadPositionData(id, wareId, String.valueOf(value));
            }
            break;
            default:
                super.onClick(id, value);
                break;
        }
    }

    @Override
    public void onLongClick(int id, int position) {
        // On step 1 the index is sent as -(position+1), so every step-1 value is negative, with
        // row 0 becoming -1.
        if (mAllocationInfo.step != 1) {
            mView.popDialog(9, position);
        } else {
            mView.popDialog(9, -(position + 1));
        }
    }

    @Override
    public void searchGoodsInfo(String code) {
        // Step 1 looks the box up at once, step 3 first needs a resolved target position, and
        // other steps ignore the scan.
        switch (mAllocationInfo.step) {
            case 1:
                queryBoxBarCode(code);
                break;
            case 3:
                checkToPosition(code);
                break;
            default:
                break;
        }
    }

    private void checkAllocation(Goods goods) {
        // The target position must already have been resolved through checkToPosition and
        // PositionQueryCallback.
        if (mCurrentPosition == null) {
            mView.toast(getString(R.string.box_step_f_select_position_please));
            return;
        }
        goods.to_position_no = mCurrentPosition.position_no;
        goods.to_position_id = mCurrentPosition.position_id;
        // With useStock the whole remaining quantity of the spec moves at once; otherwise each
        // scan moves one unit.
        if (useStock) {
            allocationAllSource(goods);
        } else {//盒子盒子的分拨
            Goods scanned = goods;
            // Uses the first source row of this spec that still has quantity, then a target row
            // with the same spec and box at this position. Example: if the source box holds 3, the
            // first scan adds a target row of 1 and leaves 2, and the next scan raises the target
            // to 2 and leaves 1.
            Goods source = StreamSupport.stream(mGoodsList)
                    .filter(t1 -> t1.spec_no.equals(scanned.spec_no)
                            && StringUtils.isEmpty(t1.to_position_no) && t1.transfer_out_num > 0)
                    .findFirst().orElse(null);
            if (source == null) {
                mView.toast(getString(R.string.transfer_f_there_have_no_goods_to_transfer));
                return;
            }
            Goods target = StreamSupport.stream(mGoodsList)
                    .filter(t1 -> t1.spec_no.equals(scanned.spec_no)
                            && t1.box_no.equals(source.box_no) && t1.to_position_no.equals(scanned.to_position_no))
                    .findAny().orElse(null);
            if (target == null) {
                goods.stock_num = null;
                goods.from_position_no = source.from_position_no;
                goods.position_id = source.position_id;
                goods.box_id = source.box_id;
                goods.box_no = source.box_no;
                goods.transfer_out_num = 1;
                source.transfer_out_num -= 1;
                // batch_set[0] and batch_set[1] give the is_delete_stock and is_set_default flags
                // for new target rows.
                boolean[] array = mAllocationInfo.batch_set;
                goods.is_delete_stock = array[0] ? 1 : 0;
                goods.is_set_default = array[1] ? 1 : 0;
                mGoodsList.add(goods);
            } else {
                target.transfer_out_num += 1;
                source.transfer_out_num -= 1;
                goods = target;
            }
            mView.refreshList(goods);
        }
    }

    private void checkToPosition(String no) {
        if (StringUtils.isEmpty(mAllocationInfo.currentPosition)) {
            mView.toast(getString(R.string.box_step_f_select_position_please));
            return;
        }
        // The cached position is reused when its number matches ignoring case. Otherwise its id is
        // fetched in the destination warehouse, and PositionQueryCallback caches it before the box
        // lookup runs.
        if (mCurrentPosition != null && !TextUtils.isEmpty(mCurrentPosition.position_no) &&
                mCurrentPosition.position_no.equalsIgnoreCase(mAllocationInfo.currentPosition)) {
            queryBoxBarCode(no);
        } else {
            mView.showWaitingDialog();
            mRepository.queryPositionIdByNo(mAllocationInfo.to_warehouse_id, mAllocationInfo.currentPosition,
                    new PositionQueryCallback(this, no));
        }
    }

    private void checkStock(Goods goods) {
        // For rows built by BoxQueryCallback, num is "1.0000".
        goods.stock_num = goods.num;
        Goods value = null;
        int len = mGoodsList.size();
        if (len > 0) {
            Goods scanned = goods;
            // An existing row must match on spec, source position and box together.
            value = StreamSupport.stream(mGoodsList)
                    .filter(t1 -> t1.spec_no.equals(scanned.spec_no) && t1.from_position_no.equals(scanned.from_position_no) &&
                            t1.box_no.equals(scanned.box_no))
                    .findAny().orElse(null);
        }
        if (value == null) {
            // A new row takes the stock truncated to int, so "1.0000" gives 1. If parsing fails,
            // the error is reported but the row is still added.
            try {
                goods.transfer_out_num = (int) Float.parseFloat(goods.stock_num);
            } catch (Exception e) {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.box_step_f_date_transfer_failed));
            }
            goods.is_delete_stock = mAllocationInfo.batch_set[0] ? 1 : 0;
            mGoodsList.add(goods);
        } else {
            // An existing row grows only while stock exceeds its quantity: useStock sets it to the
            // full stock, and otherwise it gains one unit. With stock "1.0000" and a row already
            // at 1, the comparison gives 0 and the lacking-stock toast is shown.
            if (DecimalMath.compare(goods.stock_num, String.valueOf(value.transfer_out_num)) > 0) {
                if (useStock) {
                    try {
                        value.transfer_out_num = (int) Float.parseFloat(goods.stock_num);
                    } catch (Exception e) {
                        mView.playSound(Constants.SOUND_ERROR);
                        mView.toast(getString(R.string.box_step_f_date_transfer_failed));
                    }
                } else {
                    value.transfer_out_num += 1;
                }
            } else {
                mView.toast(getString(R.string.p_stock_num_lacking), true);
                mView.playSound(Constants.SOUND_ERROR);
            }
            goods = value;
        }
        mView.refreshList(goods);
    }

    private void allocationAllSource(Goods goods) {
        // data ends as the last target row touched and is passed to refreshList.
        int len = mGoodsList.size(), count = 0;
        Goods data = null;//goods pool for target
        // tmpGoodsList also holds checkGoodsResult's multi-choice list. Here it is replaced to
        // collect new target rows, which join mGoodsList only after the loop.
        tmpGoodsList = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            Goods source = mGoodsList.get(i);
            // Each source row of this spec with quantity left is emptied into a target row for the
            // same box at the chosen position, whether new or existing.
            if (source.spec_no.equals(goods.spec_no) && StringUtils.isEmpty(source.to_position_no) &&
                    source.transfer_out_num > 0) {
                count++;
                data = StreamSupport.stream(mGoodsList)
                        .filter(t1 -> t1.spec_no.equals(goods.spec_no) &&
                                t1.box_no.equals(source.box_no) && t1.to_position_no.equals(goods.to_position_no)
                        ).findAny().orElse(null);
                if (data == null) {
                    data = new Goods();
                    data.spec_no = goods.spec_no;
                    data.goods_name = goods.goods_name;
                    data.remark = goods.remark;
                    data.batch_no = goods.batch_no;
                    data.expire_date = goods.expire_date;
                    data.to_position_no = goods.to_position_no;
                    data.box_no = source.box_no;
                    data.from_position_no = source.from_position_no;
                    data.transfer_out_num = source.transfer_out_num;
                    source.transfer_out_num = 0;
                    boolean[] array = mAllocationInfo.batch_set;
                    data.is_delete_stock = array[0] ? 1 : 0;
                    data.is_set_default = array[1] ? 1 : 0;
                    data.box_id = source.box_id;
                    data.position_id = source.position_id;
                    data.to_position_id = goods.to_position_id;
                    data.isAllocateIn = true;
                    tmpGoodsList.add(data);
                } else {
                    data.transfer_out_num += source.transfer_out_num;
                    source.transfer_out_num = 0;
                }
            }
        }
        // count stays 0 when no source row had quantity, and then nothing changes.
        if (count == 0) {
            mView.toast(getString(R.string.transfer_f_there_have_no_goods_to_transfer));
        } else {
            mGoodsList.addAll(tmpGoodsList);
            tmpGoodsList.clear();
            mView.refreshList(data);
        }
    }

    public String barcode = "";

    /**
     * Looks the box up in the source warehouse; BoxQueryCallback handles the reply.
     */
    final void queryBoxBarCode(String code) {
        mView.showWaitingDialog();
        mRepository.queryBoxInWarehouse(code, mAllocationInfo.from_warehouse_id,
                new BoxQueryCallback(this));
    }

    private void submitPartTask() {
        // An empty transfer id becomes "0" and an empty transfer number becomes "" before sending.
        mAllocationInfo.transfer_id = StringUtils.isEmpty(mAllocationInfo.transfer_id) ? "0" : mAllocationInfo.transfer_id;
        mAllocationInfo.transfer_no = StringUtils.isEmpty(mAllocationInfo.transfer_no) ? "" : mAllocationInfo.transfer_no;
        // TransferSubmitCallback reads the changed step to decide what to store, then restores
        // preStep.
        int preStep = mAllocationInfo.step;
        List<Map> goodsDistributes = new ArrayList<>();
        if (preStep == 1) {
            // On step 1 every row is sent. The step stays 1 while no transfer number exists, which
            // makes the callback create a local task; once a number exists, the step becomes 2.
            if (!StringUtils.isEmpty(mAllocationInfo.transfer_no)) {
                mAllocationInfo.step = 2;
            }
            goodsDistributes.clear();
            for (Goods goods : mGoodsList) {
                Map map = new HashMap();
                map.put("box_id", goods.box_id);
                map.put("from_position_id", StringUtils.isEmpty(goods.position_id) ? "0" : goods.position_id);
                map.put("to_position_id", StringUtils.isEmpty(goods.to_position_id) ? "0" : goods.to_position_id);
                goodsDistributes.add(map);
            }
        } else {
            int len = mGoodsList.size(), target = 0;
            ArrayList<Goods> temp = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                Goods goods = mGoodsList.get(i);
                // On later steps, only target rows flagged isAllocateIn with quantity are sent,
                // while target counts source rows that still hold quantity.
                if (!StringUtils.isEmpty(goods.to_position_no)) {
                    if (goods.transfer_out_num > 0 && goods.isAllocateIn) {
                        temp.add(goods);
                    }
                } else {
                    if (goods.transfer_out_num > 0) {
                        target++;
                    }
                }
            }
            goodsDistributes.clear();
            for (Goods goods : temp) {
                Map map = new HashMap();
                map.put("box_id", goods.box_id);
                map.put("from_position_id", StringUtils.isEmpty(goods.position_id) ? "0" : goods.position_id);
                map.put("to_position_id", StringUtils.isEmpty(goods.to_position_id) ? "0" : goods.to_position_id);
                goodsDistributes.add(map);
            }
            if (goodsDistributes.size() == 0) {
                mView.toast(getString(R.string.box_step_f_scan_the_incoming_box_code));
                return;
            }
            temp.clear();
            // Remaining source quantity makes this a partial submit (step 2); if none is left, the
            // transfer is finished (step 3).
            if (target > 0) mAllocationInfo.step = 2;
            else mAllocationInfo.step = 3;
        }
        mView.showWaitingDialog();
        mRepository.distributeStockTransferByBox(mAllocationInfo, goodsDistributes,
                new TransferSubmitCallback(this, preStep));
    }

    private void sortByToPositionNo(List<Goods> goodsList) {
        // Sorts rows by target position number as strings, in ascending order.
        Collections.sort(goodsList, (o1, o2) -> o1.to_position_no.compareTo(o2.to_position_no));
    }
}
