/*
 * Moves all stock from one storage position to another within the current warehouse. In source
 * mode, scanning a position runs searchGoodsPosition, and PositionStockCallback fills mStockList.
 * The first click 8 switches to allocate mode, and later scans record the target position. The
 * second click 8 runs submit. submit looks up the target's id through TransferIdCallback.
 * startTransfer then sends one row per stock item, and TransferResultCallback calls reset. Three
 * check boxes set the delete flag, the set-default flag and the query type.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Allocation;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.Constants;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsAllocatePresenter extends BaseGoodsAddPresenter {
    /**
     * View id for the position text, which becomes the complete-transfer prompt once allocate mode
     * starts.
     */
    private final int GOODS_POSITION = 2;
    /**
     * False means a scan chooses the source position and loads its stock. True means a scan sets
     * mPositionNo as the target.
     */
    private boolean isAllocate = false;
    private Logistics mSelectLogistics;

    /**
     * Left package-private so PositionStockCallback can replace it with the query result.
     */
    List<DetailStock> mStockList = new ArrayList<>();
    /**
     * Target position number, set in allocate mode and reset to empty by reset.
     */
    private String mPositionNo = "";
    private boolean delete = false;
    private boolean isDefaultPosition = false;

    public GoodsAllocatePresenter(MVPView view) {
        super(view);
    }

    @Override
    public void init() {
        List<Logistics> logistics = mRepository.getLogisticsOptions();
        mView.initialValue(logistics);
    }

    /**
     * Clears both lists and the target position, and switches back to source mode so the next scan
     * starts a new transfer.
     */
    final void reset() {
        mGoodsList.clear();
        mStockList.clear();
        isAllocate = false;
        mPositionNo = "";
        mView.reset();
    }

    @Override
    public void onCheckedChanged(int rid, boolean isChecked) {
        switch (rid) {
            case 0: {
                delete = isChecked;
                break;
            }
            case 1: {
                isDefaultPosition = isChecked;
                break;
            }
            case 2: {
                if (isChecked) {
                    // Checked sends type "0" to queryPositionAllGoods. Unchecked sends "1", which
                    // is also the starting value.
                    type = "0";
                } else {
                    type = "1";
                }
            }
        }
    }

    private String type = "1";

    @Override
    public void onClick(int what, Object info) {
        switch (what) {
            // Click 1 only fills the position text in source mode. In allocate mode it also
            // records the target.
            case 1:
                if (!isAllocate) {
                    mView.setText(20, String.valueOf(info));
                } else {
                    mPositionNo = String.valueOf(info);
                    mView.setText(20, String.valueOf(info));
                }
                break;
            case 6:
                // Click 6 is like click 1, but in source mode it also queries the stock at the
                // scanned position.
                if (!isAllocate) {
                    mView.setText(20, String.valueOf(info));
                    searchGoodsPosition(String.valueOf(info));
                } else {
                    mPositionNo = String.valueOf(info);
                    mView.setText(20, String.valueOf(info));
                }
                break;
            case 8:
                // Two-phase button. The first press only enters allocate mode and prompts for the
                // target scan. The second press needs non-empty text, stores it as the target and
                // submits.
                if (!isAllocate) {
                    isAllocate = true;
                    mView.setText(1, null);
                    mView.setText(GOODS_POSITION, getString(R.string.transfer_f_complete_transfer));
                    mView.playSound(Constants.SOUND_NORMAL);
                    mView.toast(getString(R.string.goods_allocate_f_scan_aim_position), true);
                } else {
                    if (StringUtils.isEmpty(String.valueOf(info))) {
                        mView.playSound(Constants.SOUND_ERROR);
                        mView.toast(getString(R.string.goods_allocate_f_transfer_position_is_empty_please_input), true);
                        return;
                    }
                    mPositionNo = String.valueOf(info);

                    submit();
                }
                break;
            case 16:
                // Forwarded to the base class as click 20 with the same text.
                super.onClick(20, String.valueOf(info));
                break;
            case 18:
                mSelectLogistics = (Logistics) info;
                break;
            case 54:
                searchGoodsPosition(info.toString());
                break;
            default:
                super.onClick(what, info);
        }
    }

    @Override
    public void onItemClick(int rid, int position) {

        switch (rid) {
            case 9:
                // Opens dialog 7 for the tapped stock row.
                mView.popDialog(7, mStockList.get(position));
                break;
            default:
                super.onItemClick(rid, position);
                break;
        }
    }

    private void searchGoodsPosition(String info) {
        // Ignores stock queries once allocate mode has started, so the loaded source list cannot
        // be replaced.
        if (isAllocate) return;
        mView.showWaitingDialog();
        mRepository.queryPositionAllGoods(mRepository.getCurrentWarehouse().warehouse_no, info, type, new PositionStockCallback(this));
    }

    @Override
    public void submit(Object... values) {
        // Nothing is sent while no stock has been loaded.
        if (mStockList.size() == 0) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.goods_f_add_goods_please), true);
            return;
        }
        mView.showWaitingDialog();
        // Turns the target position number into its id within the current warehouse. The reply
        // goes to startTransfer.
        mRepository.queryPositionIdByNo(mRepository.getCurrentWarehouse().warehouse_id, mPositionNo, new TransferIdCallback(this));
    }

    final void startTransfer(String transferId) {
        mGoodsList.clear();
        Allocation allocation = new Allocation();
        // Source and target warehouse are both mWarehouse, so the move stays within one warehouse.
        // The transfer number is empty and the transfer id is "0".
        allocation.step = 3;
        allocation.from_warehouse_id = mWarehouse.warehouse_id;
        allocation.to_warehouse_id = mWarehouse.warehouse_id;
        allocation.transfer_no = "";
        allocation.transfer_id = "0";
        if (mSelectLogistics != null) {
            allocation.logistics_no = mSelectLogistics.logistics_no;
            allocation.logistics_id = mSelectLogistics.logistics_id;
        }
        List<Map> goods = new ArrayList<>();
        // One row per loaded stock item, with each row moving its pd_num from its own position to
        // transferId. An empty expire date or batch id is sent as the fixed default shown. The
        // check box flags are sent as "1" or "0".
        for (DetailStock detailStock : mStockList) {
            Map data = new HashMap();
            data.put("spec_id", detailStock.spec_id);
            data.put("transfer_out_num", detailStock.pd_num);
            data.put("expire_date", StringUtils.isEmpty(detailStock.expire_date) ? "0000-00-00 00:00:00" : detailStock.expire_date);
            data.put("from_position", detailStock.position_id);
            data.put("to_position", transferId);
            data.put("batch_id", StringUtils.isEmpty(detailStock.batch_id) ? "0" : detailStock.batch_id);
            data.put("is_delete_stock", delete ? "1" : "0");
            data.put("is_set_default", isDefaultPosition ? "1" : "0");
            data.put("is_exchange_default", "0");
            data.put("remark", "");
            goods.add(data);
        }
        mRepository.distributeStockTransfer(allocation, goods, new TransferResultCallback(this));
    }
}
