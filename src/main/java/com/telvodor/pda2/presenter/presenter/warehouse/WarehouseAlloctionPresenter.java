/*
 * Drives a two-mode stock transfer screen. In take-down mode (allocationType 0) scanned positions
 * and goods build a down list whose rows carry an allocatable quantity in allocate_num. In put-up
 * mode (1) scanned goods are matched by spec_no against that list and counted into an up list, and
 * every put-up quantity is spread back over same-spec down rows through their num field, which is
 * what submitInfo reads. The down list is saved as JSON under the repository key "a6" and reloaded
 * by initView, while the up list lives only in memory. Submission groups claimed down rows by
 * warehouse and sends one order at a time, each success starting the next.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.view.Menu;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Allocation;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.bean.TransferDetailInfo;
import com.telvodor.pda2.library.bean.TransferOrderResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IWarehouseAlloctionPresenter;
import com.telvodor.pda2.library.view.IWarehouseAlloctionView;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class WarehouseAlloctionPresenter extends BasePresenter2<IWarehouseAlloctionView> implements IWarehouseAlloctionPresenter {

    // 0：下架，1：上架
    private int allocationType = 0;
    /**
     * Destination warehouse for put-up, set only by searchGoodsByPosition in put-up mode;
     * onConfirmClick case 2 reads its warehouse_id, so it stays null until a put-up search has
     * run.
     */
    private Warehouse upWarehouse;
    /**
     * Goods last picked in put-up mode; the isSameSpec predicates compare against it, so it must
     * be assigned before setShelvesUpGoodsInfo runs.
     */
    Goods upGoods = new Goods();
    /**
     * Rows are identified by spec_no, position_no and warehouse_no; allocate_num is what may still
     * be moved and num is how much of it the current up list claims.
     */
    List<Goods> shelvesDownList = new ArrayList<>();
    /**
     * Holds one row per spec_no, whose allocate_num is the total allocate_num of the same-spec
     * down rows at the time it was added.
     */
    private List<Goods> shelvesUpList = new ArrayList<>();
    /**
     * Position used while taking down; searchGoods fills in its id before goods are added to the
     * down list.
     */
    private Position mCurrentPosition;
    /**
     * Target position for put-up; submitInfo puts it into every transfer detail.
     */
    private Position mUpPosition;
    /**
     * Built by submitInfo with one entry per source warehouse and walked in order by submit.
     */
    private List<Allocation> allocation;
    /**
     * Index of the next Allocation to send; submit sets it back to 0 when all are sent or one
     * fails.
     */
    int submitIndex = 0;


    public WarehouseAlloctionPresenter(IWarehouseAlloctionView view) {
        super(view);
    }

    @Override
    public void initMenu(Menu menu) {
        mView.setMenuData(menu);
    }

    @Override
    public void initView() {
        List<Warehouse> warehouses = mRepository.getWarehouses();
        // A null list is replaced with an empty one, so the view always receives a list.
        if (warehouses == null) {
            warehouses = new ArrayList<>();
        }

        // An empty string means nothing was saved, so the empty list created with the field stays
        // in place.
        String downListInPref = mRepository.getString("a6", "");
        if (!StringUtils.isEmpty(downListInPref)) {
            shelvesDownList = JSON.parseArray(downListInPref, Goods.class);
        }

        //数量清零
        for (Goods goods : shelvesDownList) {
            // Claims are cleared because the up list is not stored, so a claim in a restored row
            // would have no up row behind it.
            if (!goods.num.equals("0")) {
                goods.num = "0";
            }
        }

        mView.initViewWithValue(warehouses, shelvesDownList);
    }

    @Override
    public void searchPosition(String warehouseId, final String positionNo) {
        // In put-up mode with rows pending, the search is replaced by confirmation dialog type 1,
        // which onConfirmClick handles by releasing the claims and clearing the up list.
        if (allocationType != 0 && shelvesUpList.size() > 0) {
            mView.popConfirmDialog(1, getString(R.string.warehouse_allocation_f_chang_position_will_clear_current_message));
            return;
        }
        mView.showLoadingView(true);
        mRepository.queryWarehousePositionOfTypeZero(warehouseId, positionNo, new PresenterCallback<PositionResponse>() {
            @Override
            public void handleSuccess(PositionResponse result) {
                mView.showLoadingView(false);
                // One match is selected at once, none gives a toast and several are handed to the
                // view to choose from.
                if (result.data.size() == 1) {
                    setPosition(result.data.get(0), false);
                } else if (result.data.size() == 0) {
                    mView.toast(getString(R.string.position_f_inquire_no_such_position));
                } else {
                    mView.choosePosition(result.data);
                }
            }
        });
    }

    @Override
    public void setPosition(Position position, boolean isNewPdaScan) {
        // Each mode keeps its own position, so scanning in put-up mode leaves the take-down
        // position untouched; a null position is stored and shown as empty text.
        if (allocationType == 0) {
            mCurrentPosition = position;
        } else {
            mUpPosition = position;
        }
        mView.setPosition(position == null ? "" : position.position_no, isNewPdaScan);
    }

    @Override
    public boolean onBackPressed() {
        // Take-down mode saves the down list and returns false, leaving the back press unhandled.
        // Put-up mode with pending rows shows dialog type 2, whose confirmation submits and then
        // ends the screen.
        if (allocationType == 0) {
            mRepository.putString("a6", JSON.toJSON(shelvesDownList).toString());
            return false;
        }
        if (shelvesUpList.size() > 0) {
            mView.popConfirmDialog(2,
                    getString(R.string.warehouse_allocation_f_ensure_to_update_message));
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onWarehouseChange() {
        // Pending put-up rows mean a warehouse change must be confirmed through dialog type 1.
        if (shelvesUpList.size() > 0) {
            mView.popConfirmDialog(1,
                    getString(R.string.warehouse_allocation_f_chang_warehouse_will_clear_current_message));
        } else {
            mView.setWarehouse(true);
        }
    }

    /**
     * 通过仓库编号和商品编号搜索商品
     *
     * @param keyword     商品编号（或者条形码）
     * @param warehouseNo 仓库编号
     */
    public void searchGoods(String keyword, String warehouseNo) {
        // Used on the put-up path. A single result becomes upGoods and is checked against the down
        // list; null data is ignored after the loading view is hidden.
        mView.setWarehouse(false);
        mView.showLoadingView(true);
        mRepository.queryGoodsDefaultPosition(keyword, warehouseNo, "", "0", new PresenterCallback<GoodsResponse>() {
            @Override
            public void handleSuccess(GoodsResponse result) {
                mView.showLoadingView(false);
                if (result.data != null) {
                    if (result.data.size() > 1) {
                        mView.popGoodsSelectDialog(result.data);  //多个商品显示弹窗
                    } else if (result.data.size() == 0) {
                        mView.toast(getString(R.string.goods_f_inquire_no_such_goods));
                    } else {
                        upGoods = result.data.get(0);
                        setShelvesUpGoodsInfo();
                    }
                }
            }
        });
    }

    @Override
    public void searchGoods(Warehouse warehouse, String positionNo, final String keyword) {
        // A position must be scanned before goods can be searched in either mode.
        if (StringUtils.isEmpty(positionNo)) {
            mView.toast(getString(R.string.replenishment_task_f_scan_position_please));
            return;
        }

        mView.showLoadingView(true);
        // The lookup is skipped only when the current mode's stored position already has an id and
        // the same number, ignoring case. Example: in take-down mode with stored "A-01" and an id,
        // scanning "a-01" searches goods at once, while "A-02" first queries the id.
        if ((allocationType != 0 || mCurrentPosition == null || StringUtils.isEmpty(mCurrentPosition.position_id) ||
                !mCurrentPosition.position_no.equalsIgnoreCase(positionNo))

                &&

                (allocationType != 1 || mUpPosition == null || StringUtils.isEmpty(mUpPosition.position_id) ||
                !mUpPosition.position_no.equalsIgnoreCase(positionNo))) {
            // The queried id is stored through setPosition into the current mode's field before
            // the goods search, so later steps see the new position.
            mRepository.queryPositionIdByNo(warehouse.warehouse_id, positionNo, new PresenterCallback<NewResponse>() {
                @Override
                public void handleSuccess(NewResponse result) {
                    Position position = new Position();
                    position.position_no = positionNo;
                    position.position_id = result.data;
                    setPosition(position, false);
                    mView.showLoadingView(false);
                    searchGoodsByPosition(warehouse, positionNo, keyword);
                }
            });
        } else {
            searchGoodsByPosition(warehouse, positionNo, keyword);
        }
    }

    final void searchGoodsByPosition(Warehouse warehouse, String positionNo, String keyword) {
        // Take-down queries the stock held at the position. Put-up records the warehouse as
        // destination and searches by warehouse_no alone, so positionNo does not narrow the goods
        // query.
        if (allocationType == 0) { //下架
            mView.showLoadingView(true);
            mRepository.queryPositionStock(warehouse.warehouse_id, positionNo, keyword, new PresenterCallback<GoodsResponse>() {
                @Override
                public void handleSuccess(GoodsResponse result) {
                    mView.showLoadingView(false);
                    checkGoods(result.data);
                }
            });
        } else { //上架
            upWarehouse = warehouse;
            searchGoods(keyword, warehouse.warehouse_no);
        }
    }

    /**
     * 检测商品是否合理
     *
     * @param goodsList
     */
    public void checkGoods(List<Goods> goodsList) {
        // Only a single result is checked for zero stock here; when there are several, the view
        // lets the user pick one.
        if (goodsList.size() == 0) {
            mView.toast(getString(R.string.goods_f_inquire_no_such_goods));
        } else if (goodsList.size() == 1) {
            Goods goods = goodsList.get(0);
            //过滤库存为0
            if (DecimalMath.compare(goods.stock_num, "0") == 0) {
                mView.toast(getString(R.string.warehouse_allocation_f_this_goods_num_is_zero));
                return;
            }
            afterSearchedOneGoods(goods);
        } else {
            mView.popGoodsSelectDialog(goodsList);
        }
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // The zero-stock check is repeated here, so it also holds when this method is called
        // directly rather than through checkGoods.
        if (allocationType == 0) {//下架
            //过滤库存为0
            if (DecimalMath.compare(goods.stock_num, "0") == 0) {
                mView.toast(getString(R.string.warehouse_allocation_f_this_goods_num_is_zero));
                return;
            }
            if (mCurrentPosition == null || StringUtils.isEmpty(mCurrentPosition.position_no)) {
                mView.toast(getString(R.string.replenishment_task_f_scan_position_please));
                return;
            }
            // A row for the same spec at the current position and warehouse is not added twice;
            // the existing row is only refreshed.
            Goods result = StreamSupport.stream(shelvesDownList)
                    .filter(candidateGoods -> isSameGoodsAtPosition(goods, candidateGoods))
                    .findFirst().orElse(null);
            if (result != null) {
                mView.refreshList(result);
            } else {
                goods.position_no = mCurrentPosition.position_no;
                goods.position_id = mCurrentPosition.position_id;
                // The warehouse name is found by the repository's index for goods.warehouse_no in
                // the cached warehouse list.
                goods.warehouse_name = mRepository.getWarehouses().get(mRepository.getWarehouseIndex(goods.warehouse_no)).name;
                // The whole stock starts out allocatable and unclaimed.
                goods.allocate_num = goods.stock_num;
                goods.num = "0";
                shelvesDownList.add(goods);
                mView.refreshList(goods);
            }
        } else { //上架下来后续操作
            // In put-up mode the chosen goods go through the same down-list check as a scanned
            // single result.
            upGoods = goods;
            setShelvesUpGoodsInfo();
        }
    }

    private boolean isSameGoodsAtPosition(Goods target, Goods candidate) {
        // Reads mCurrentPosition, which afterSearchedOneGoods has already checked for null before
        // filtering.
        return target.spec_no.equals(candidate.spec_no) &&
                mCurrentPosition.position_no.equals(candidate.position_no) &&
                target.warehouse_no.equals(candidate.warehouse_no);
    }

    /**
     * 检测商品和库存是否合理
     */
    final void setShelvesUpGoodsInfo() {
        // A spec can only be put up if some down row holds it.
        Goods downShelfGoods = StreamSupport.stream(shelvesDownList)
                .filter(candidate -> isSameSpecAsUpGoods(candidate))
                .findFirst().orElse(null);
        if (downShelfGoods == null) {//判断下架列表里没有上架的商品
            mView.toast(getString(R.string.warehouse_allocation_f_goods_not_down_shelf));
            return;
        }

        Goods target = StreamSupport.stream(shelvesUpList)
                .filter(candidate -> isSameSpecAsUpGoodsOnUpShelf(candidate))
                .findFirst().orElse(null);
        // A spec already in the up list is raised by one through changeInfo type 2, which caps it
        // at allocate_num.
        if (target != null) {
            changeInfo(target, 2);//改变已经存在的商品的数量
            mView.refreshList(target);
        } else {
            this.upGoods.allocate_num = "0";
            // Example: down rows of the same spec with allocate_num 5 and 3 give the new up row
            // allocate_num 8.
            for (Goods goods : this.shelvesDownList) {
                if (goods.spec_no.equals(this.upGoods.spec_no)) {
                    this.upGoods.allocate_num = DecimalMath.add(goods.allocate_num, this.upGoods.allocate_num);//累加下架列表中同规格商品的可调数量
                }
            }
            // The first same-spec down row takes the first unit; the check above guarantees such a
            // row exists.
            target = StreamSupport.stream(shelvesDownList)
                    .filter(candidate -> isSameSpecAsUpGoodsOnDownShelf(candidate))
                    .findFirst().orElse(null);
            target.num = "1";
            this.upGoods.num = "1";
            shelvesUpList.add(this.upGoods);
            mView.refreshList(this.upGoods);
        }
    }

    /**
     * This predicate and the two below match on spec_no only, ignoring position and warehouse,
     * unlike isSameGoodsAtPosition.
     */
    private boolean isSameSpecAsUpGoods(Goods goods) {
        return upGoods.spec_no.equals(goods.spec_no);
    }

    private boolean isSameSpecAsUpGoodsOnUpShelf(Goods candidate) {
        return upGoods.spec_no.equals(candidate.spec_no);
    }

    private boolean isSameSpecAsUpGoodsOnDownShelf(Goods candidate) {
        return upGoods.spec_no.equals(candidate.spec_no);
    }

    /**
     * 修改商品数量
     *
     * @param goods
     * @param changeType 0：修改下架商品，2：上架数量加一，其他：修改上架商品
     */
    @Override
    public void changeInfo(Goods goods, int changeType) {
        if (changeType == 2) {
            // Example: allocate_num 8 with num already 8 is refused; with num 7 it becomes 8 and
            // falls through to redistribution.
            if (DecimalMath.compare(goods.allocate_num, goods.num) <= 0) {
                mView.toast(getString(R.string.warehouse_allocation_f_up_shelf_num_cant_more_than_transfer_num));
                return;
            }
            goods.num = DecimalMath.add(goods.num, "1");
            mView.refreshList(goods);
        } else if (changeType != 0) {
            for (Goods upShelfGoods : shelvesUpList) {
                if (upShelfGoods.spec_no.equals(goods.spec_no)) {
                    upShelfGoods.allocate_num = goods.allocate_num;
                    upShelfGoods.num = goods.num;
                    mView.refreshList(upShelfGoods);
                    break;
                }
            }
        } else {
            // Type 0 edits only the allocate_num of the matching down row and returns without
            // redistributing.
            for (Goods downGoods : shelvesDownList) {
                if (downGoods.spec_no.equals(goods.spec_no) && downGoods.warehouse_no.equals(goods.warehouse_no)
                        && downGoods.position_no.equals(goods.position_no)) {
                    downGoods.allocate_num = goods.allocate_num;
                    mView.refreshList(downGoods);
                    return;
                }
            }
        }

        //把上架数量重新分配到下架列表中同规格的商品
        for (Goods downGoods : shelvesDownList) {
            // All same-spec claims are reset first, so redistribution starts from zero.
            if (downGoods.spec_no.equals(goods.spec_no)) {
                downGoods.num = "0";
            }
        }
        Goods firstGoods = StreamSupport.stream(shelvesDownList)
                .filter(candidate -> goods.spec_no.equals(candidate.spec_no))
                .findFirst().orElse(null);
        // Used only to decide whether an overflow can go on to other rows.
        int sameSpecCount = (int) StreamSupport.stream(shelvesDownList)
                .filter(candidate -> goods.spec_no.equals(candidate.spec_no))
                .count();
        // Example: an up num of 6 with same-spec down rows of allocate_num 4 and 3 sets the first
        // to 4, leaving 2, which the loop puts on the second row.
        if (DecimalMath.compare(firstGoods.allocate_num, goods.num) < 0) {
            if (sameSpecCount == 1) {
                // With a single row the overflow is refused, and that row keeps num 0 from the
                // reset above.
                mView.toast(getString(R.string.warehouse_allocation_f_up_shelf_num_cant_more_than_transfer_num));
            } else {
                firstGoods.num = firstGoods.allocate_num;
                String remaining = DecimalMath.subtract(goods.num, firstGoods.allocate_num);
                // Each pass takes the first same-spec row that still has room; the loop stops when
                // nothing is left or no row has room, and any remainder is not assigned.
                while (DecimalMath.compare(remaining, "0") > 0) {
                    Goods nextGoods = StreamSupport.stream(shelvesDownList)
                            .filter(candidate -> goods.spec_no.equals(candidate.spec_no)
                                    && DecimalMath.compare(candidate.allocate_num, candidate.num) != 0)
                            .findFirst().orElse(null);
                    if (nextGoods == null) {
                        break;
                    }
                    if (DecimalMath.compare(nextGoods.allocate_num, remaining) < 0) {
                        // A row with less room than remaining is filled completely and the rest
                        // carries on.
                        nextGoods.num = nextGoods.allocate_num;
                    } else {
                        nextGoods.num = remaining;
                    }
                    remaining = DecimalMath.subtract(remaining, nextGoods.num);
                }
            }
        } else {
            // The whole quantity fits in the first same-spec row.
            firstGoods.num = goods.num;
        }
    }

    /**
     * 删除商品
     *
     * @param position
     */
    @Override
    public void deleteGoods(int position) {
        // position is an index into the list of the current mode. In put-up mode the claims on
        // same-spec down rows are released before the up row is removed.
        if (allocationType == 0) {
            shelvesDownList.remove(shelvesDownList.get(position));
        } else {
            for (Goods downGoods : shelvesDownList) {
                if (downGoods.spec_no.equals(shelvesUpList.get(position).spec_no)) {
                    downGoods.num = "0";
                }
            }
            this.shelvesUpList.remove(shelvesUpList.get(position));
        }
        mView.refreshList(null);
    }

    /**
     * 清空当前模式的列表
     */
    @Override
    public void resetData() {
        // Clearing the down list leaves the stored copy as it is until the next save.
        if (allocationType == 0) {
            shelvesDownList.clear();
        } else {
            shelvesUpList.clear();
            mView.setWarehouse(true);
        }
        mView.refreshList(null);
    }

    @Override
    public void onConfirmClick(int confirmType) {
        // Type 0 comes from switchChange, type 1 from searchPosition or onWarehouseChange, and
        // type 2 from onBackPressed.
        switch (confirmType) {
            case 0://确认改变模式
                // Claims held by the up list are released before it is cleared, then the mode
                // returns to take-down.
                for (Goods goods : shelvesDownList) {
                    for (Goods upgoods : shelvesUpList) {
                        if (goods.spec_no.equals(upgoods.spec_no)) {
                            goods.num = "0";
                        }
                    }
                }
                shelvesUpList.clear();
                mView.setWarehouseText(getString(R.string.transfer_f_tag_out_warehouse_colon));
                allocationType = 0;
                mView.setSwitchState(false);
                mView.refreshView(allocationType, shelvesDownList);
                break;
            case 1://确认修改仓库
                // Same release as type 0, but the mode stays put-up and the warehouse becomes
                // selectable again.
                for (Goods goods : shelvesDownList) {
                    for (Goods upGoods : shelvesUpList) {
                        if (goods.spec_no.equals(upGoods.spec_no)) {
                            goods.num = "0";
                        }
                    }
                }
                shelvesUpList.clear();
                mView.setWarehouse(true);
                mView.refreshView(1, shelvesUpList);
                break;
            case 2://向上架调拨
                // finishAction 2 makes submit end the screen after the last order succeeds.
                submitInfo(upWarehouse.warehouse_id, confirmType);
                break;
        }
    }

    /**
     * 获取调拨数量
     *
     * @param position
     */
    @Override
    public void getAllocationNum(int position) {
        // position indexes the list of the current mode, and the view gets that mode too.
        Goods goods = allocationType == 0 ? shelvesDownList.get(position) : shelvesUpList.get(position);
        mView.setAllocationNum(goods, allocationType);
    }

    @Override
    public void switchChange(Boolean isUp) {
        // The down list is saved before entering put-up mode, so the stored copy matches what
        // put-up starts from.
        if (isUp) {  //upper shelf 上架
            mView.setWarehouseText(getString(R.string.transfer_f_tag_in_warehouse_colon));
            mRepository.putString("a6", JSON.toJSON(shelvesDownList).toString());
            allocationType = 1;
            mView.refreshView(1, shelvesUpList);
        } else {
            // Leaving put-up with pending rows sets the switch back on and asks with dialog type
            // 0; the mode changes only when that is confirmed.
            if (shelvesUpList.size() != 0) {
                mView.setSwitchState(true);
                mView.popConfirmDialog(0, getString(R.string.warehouse_allocation_f_chang_mode_will_clear_list_message_confirm_to_delete));
            } else {
                allocationType = 0;
                for (Goods downgoods : shelvesDownList) {//数量清零
                    if (!downgoods.num.equals("0")) {
                        downgoods.num = "0";
                    }
                }
                mView.setWarehouseText(getString(R.string.transfer_f_tag_out_warehouse_colon));
                mView.refreshView(allocationType, shelvesDownList);
            }
        }
    }

    /**
     * 通过展示的数据封装后提交
     *
     * @param to_warehouse_id
     */
    @Override
    public void submitInfo(String to_warehouse_id, int finishAction) {
        // Without up rows no down row is claimed, so there is nothing to send.
        if (shelvesUpList.size() == 0) {
            return;
        }
        // Runs in parallel with allocation: index i holds the warehouse_no of allocation.get(i).
        // Example: claimed rows from W1, W2, W1 give two orders, the first with two details.
        List<String> warehouses = new ArrayList<>();  //保存数据有分离仓库
        int warehouses_index;

        allocation = new ArrayList<>();
        for (Goods downGoods : shelvesDownList) {
            // Only rows claimed by the up list are sent, with their num as the transfer quantity.
            if (Goods.compare(downGoods.num, "0") == 0) {
                continue;
            }
            warehouses_index = -1;
            if (warehouses.size() > 0) {
                for (int index = 0; index < warehouses.size(); index++) {
                    if (downGoods.warehouse_no.equals(warehouses.get(index))) {
                        warehouses_index = index;  //仓库相同是index
                        break;
                    }
                }
            }
            if (warehouses.size() == 0 || warehouses_index == -1) { //新加的仓库  index为-1
                warehouses.add(downGoods.warehouse_no);//仓库加载列表
                Allocation bean = new Allocation();
                bean.detail_info = new ArrayList<>();
                bean.step = 3;
                bean.to_warehouse_id = to_warehouse_id;
                bean.from_warehouse_id = downGoods.warehouse_id;
                // Each detail moves the row's claimed num from its position to mUpPosition.
                TransferDetailInfo info = new TransferDetailInfo(mUpPosition, downGoods.num, downGoods);
                bean.detail_info.add(info);
                allocation.add(bean);
            } else {  //原有商品仓库 index为相同索引
                Allocation bean = allocation.get(warehouses_index);
                TransferDetailInfo info = new TransferDetailInfo(mUpPosition, downGoods.num, downGoods);
                bean.detail_info.add(info);
            }
        }

        mView.showLoadingView(true);
        // Sending starts at submitIndex, which is 0 unless an earlier run was left unfinished.
        submit(finishAction);
    }

    public void submit(final int finishAction) {
        // Each success creates one order and calls submit again with submitIndex + 1. Past the last
        // order, the updated down list is saved, the up list is cleared and submitIndex is reset.
        if (submitIndex>=allocation.size()){
            mView.showLoadingView(false);
            mRepository.putString("a6",JSON.toJSON(shelvesDownList).toString());
            shelvesUpList.clear();
            mView.setWarehouse(true);
            mView.refreshView(1, shelvesUpList);
            submitIndex = 0;
            if (finishAction == 2) {
                mView.endSelf();
            }
            return;
        }

        final Allocation currentAllocation = allocation.get(submitIndex);
        // Each detail becomes one request map, with the stock, default and exchange flags fixed at
        // "0".
        List<Map> list = new ArrayList<>();
        for (TransferDetailInfo detail : currentAllocation.detail_info) {
            Map map = new HashMap();
            map.put("spec_id", detail.spec_id);
            map.put("transfer_out_num", detail.transfer_out_num);
            map.put("expire_date", detail.expire_date);
            map.put("from_position", detail.from_position_id);
            map.put("to_position", detail.to_position_id);
            map.put("batch_id", detail.batch_id);
            map.put("is_delete_stock", "0");
            map.put("is_set_default", "0");
            map.put("is_exchange_default", "0");
            map.put("remark",detail.remark);
            list.add(map);
        }
        mRepository.distributeStockTransfer(currentAllocation, list, new PresenterCallback<TransferOrderResponse>() {
            @Override
            public void handleSuccess(TransferOrderResponse result) {
                // A nonzero code is handled like a failed request. submitIndex returns to 0, and rows
                // from orders already created now have num 0, so a retry through submitInfo leaves
                // them out.
                if (result.code != 0) {
                    onError(result.code, result.message);
                    return;
                }

                mView.toast(getString(R.string.transfer_f_create_transfer_bill_success, result.data.transfer_no));
                // mLength and i are moved back on removal, because removing a row shifts the later
                // rows down by one.
                int mLength = shelvesDownList.size();
                for (int i = 0; i < mLength; i++) {
                    Goods goods = shelvesDownList.get(i);
                    // Rows of the order's source warehouse give up their claim from both
                    // allocate_num and stock_num. Example: allocate_num 5 with num 2 keeps 3,
                    // while allocate_num 5 with num 5 is removed.
                    if (goods.warehouse_id.equals(currentAllocation.from_warehouse_id) && Goods.compare(goods.num, "0") != 0) {
                        goods.allocate_num = DecimalMath.subtract(goods.allocate_num, goods.num);
                        goods.stock_num = DecimalMath.subtract(goods.stock_num, goods.num);
                        goods.num = "0";
                        if (Goods.compare(goods.allocate_num, "0") == 0) {
                            shelvesDownList.remove(goods);
                            mLength--;
                            i--;
                        }
                    }
                }

                // The next order is sent only after this one succeeds, so orders go out strictly
                // in sequence.
                submitIndex++;
                submit(finishAction);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                // The allocation list is kept but rebuilt by the next submitInfo, so a retry
                // starts from the first order again.
                mView.showLoadingView(false);
                mView.toast(errorMsg);
                submitIndex = 0;
            }
        });
    }


}
