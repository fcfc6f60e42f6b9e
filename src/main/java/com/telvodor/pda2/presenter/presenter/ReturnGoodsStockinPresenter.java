/*
 * Runs the return stock-in screen: it searches refund orders, loads flags, fetches order details
 * or a warehouse position, and finally opens the order editor as fragment 1 with a Bundle. submit
 * starts a query whose reply flows through ReturnSubmitCallback to setFlags and then
 * FlagListCallback. onClick dispatches view events by focus id to the detail, warehouse and
 * editing steps. Several of these finish in callbacks that call editOrderInfo. State shared with
 * those callbacks sits in package-private fields: mType, mIsOtherInfoChecked, mCurrentInfo and the
 * warehouse recorded when an order is loaded.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Flag;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.PreRefundInfo;
import com.telvodor.pda2.library.bean.Warehouse;

import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReturnGoodsStockinPresenter extends BasePresenter {
    /**
     * Warehouse number and id of the order last loaded by RefundDetailCallback; newSubmit compares
     * the number and restoreWarehouse writes both back.
     */
    String preWarehouseNo;
    String preWarehouseId;
    /**
     * Search mode set by submit, stored under "ab", sent to the editor and read by
     * ReturnSubmitCallback.
     */
    int mType = 1;
    /**
     * Set by event 30. When true, the warehouse checks in getRefundDetail and the direct path of
     * event 18 are skipped, and RefundDetailCallback keeps the order on this screen.
     */
    Boolean mIsOtherInfoChecked = false;

    public ReturnGoodsStockinPresenter(MVPView mvpView) {
        super(mvpView);
    }

    private PreRefundInfo info;

    /**
     * Order loaded through RefundDetailCallback, or null once submit starts a new search;
     * newSubmit edits this object in place when present.
     */
    PreRefundInfo mCurrentInfo;

    @Override
    public void init() {
        // Passes the stored mode to the view, or 0 if none; mType itself keeps its default until
        // submit runs.
        int type = mRepository.getInt("ab", 0);
        mView.initialValue(type, mRepository.getLogisticsOptions(), mRepository.getWarehouses(), mRepository.getWarehouseIndex(mWarehouse.warehouse_no));
    }

    @Override
    public void onClick(int focusId, Object data) {
        //单据信息， 构造数据
        switch (focusId) {
            case 8: {
                newSubmit((Object[]) data);
            }
            break;
            case 30: {
                mIsOtherInfoChecked = (Boolean) data;
            }
            break;
            case 18: {
                Object[] objects = (Object[]) data;
                // Only with other info off, opt 1 and a non-empty logistics number does this open
                // the editor directly with a new PreRefundInfo; every other case asks the view to
                // refresh through getInfo.
                if (!mIsOtherInfoChecked) {
                    if (((int) objects[0]) == 1) {
                        String mainStr = String.valueOf(objects[1]);
                        if (StringUtils.isEmpty(mainStr)) {
                            getInfo(focusId, data);
                        } else {
                            List<Warehouse> warehouses = mRepository.getWarehouses();
                            if (ListUtils.isEmpty(warehouses)) {
                                mView.toast(getString(R.string.return_goods_stockin_f_check_warehouse_rights));
                                // Leaves the switch without navigating when the user has no
                                // warehouses.
                                break;
                            }

                            info = new PreRefundInfo();
                            info.logistics_no = String.valueOf(objects[1]);
                            // Only the number is known on this path, so id "0" and an empty code
                            // are stored.
                            info.logistics_id = "0";
                            info.logistics_code = "";
                            Warehouse optWarehouse = mRepository.getCurrentWarehouse();
                            Flag flag = (Flag) objects[2];
                            info.warehouse_no = optWarehouse != null ? optWarehouse.warehouse_no : "";
                            info.warehouse_id = optWarehouse != null ? optWarehouse.warehouse_id : "";
                            info.flag_id = flag != null ? flag.flag_id : "0";
                            // A flag whose id is "0" stores an empty name, whatever its flag_name
                            // holds.
                            info.flag_name = flag != null && !"0".equals(flag.flag_id) ? flag.flag_name : "";

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("info", info);
                            bundle.putBoolean("check", false);
                            bundle.putString("isOtherInfoChecked", "0");
                            mView.goFragmentSafe(1, bundle);
                        }
                    } else {
                        getInfo(focusId, data);
                    }
                } else {
                    getInfo(focusId, data);
                }
            }
            break;
            case 11: {
                restoreWarehouse((Object[]) data);
            }
            break;
            case 19: {
                getRefundDetail((PreRefundInfo) data, focusId);
            }
            break;
            case 72: {
                //获取暂存库位后进入单据编辑
                getWarehousePosition((Object[]) data);
            }
            break;
        }
    }

    /**
     * Expects twelve values in order: warehouse, logistics, logistics number, buyer id, consignee,
     * mobile, flag, remark, discount, post fee, other fee and address. It stops with a toast when
     * the number is empty.
     */
    private void newSubmit(Object[] list) {
        //重新组装数据
        Warehouse optWarehouse = (Warehouse) list[0];
        Logistics logisticsName = (Logistics) list[1];
        String logisticsNo = String.valueOf(list[2]);
        if (StringUtils.isEmpty(logisticsNo)) {
            mView.toast(getString(R.string.box_code_stockin_f_please_input_logistics_no));
            return;
        }
        String tobBuyId = String.valueOf(list[3]);
        String tobConsigneeName = String.valueOf(list[4]);
        String tobMobile = String.valueOf(list[5]);
        Flag tobFlag = (Flag) list[6];
        String tobRemark = String.valueOf(list[7]);
        String tobDiscountAmount = String.valueOf(list[8]);
        String tobPostFee = String.valueOf(list[9]);
        String tobOtherFee = String.valueOf(list[10]);
        String tobReceiverAddress = String.valueOf(list[11]);

        info = new PreRefundInfo();
        // A loaded order is reused and mutated, so mCurrentInfo sees every change below; the fresh
        // object is used only when nothing is loaded.
        info = mCurrentInfo != null ? mCurrentInfo : info;
        //设置数据
        info.warehouse_no = optWarehouse != null ? optWarehouse.warehouse_no : "";
        info.warehouse_id = optWarehouse != null ? optWarehouse.warehouse_id : "";
        info.logistics_code = logisticsName != null ? logisticsName.logistics_no : "";
        info.logistics_name = logisticsName != null ? logisticsName.logistics_name : "";
        info.logistics_id = logisticsName != null ? String.valueOf(logisticsName.logistics_id) : "0";
        info.logistics_no = logisticsNo;
        // Buyer, consignee, mobile and address come from the input only for a new order; a loaded
        // order keeps its own values.
        if (mCurrentInfo == null) {
            info.nick_name = tobBuyId;
            info.buyer_nick = tobBuyId;
            info.name = tobConsigneeName;
            info.receiver_name = tobConsigneeName;
            info.mobile = tobMobile;
            info.return_mobile = tobMobile;
            info.receiver_address = tobReceiverAddress;
        }

        info.flag_id = tobFlag != null ? tobFlag.flag_id : "0";
        info.flag_name = tobFlag != null && !"0".equals(tobFlag.flag_id) ? tobFlag.flag_name : "";
        info.discount_amount = tobDiscountAmount;
        info.post_fee = tobPostFee;
        info.other_fee = tobOtherFee;
        info.remark = tobRemark;

        // A loaded order whose warehouse differs from the one recorded at load time goes to dialog
        // 14 with the new warehouse id instead of the editor; restoreWarehouse (event 11) puts the
        // recorded values back.
        if ((mCurrentInfo != null) && !info.warehouse_no.equals(preWarehouseNo)) {
            mView.popDialog(14, new Object[]{info, info.warehouse_id});
        } else {
            editOrderInfo(info);
        }
    }

    /**
     * Puts back the warehouse number seen when the order was loaded, and its id, then opens the
     * editor.
     */
    private void restoreWarehouse(Object[] objects) {
        PreRefundInfo info = (PreRefundInfo) objects[0];
        info.warehouse_no = preWarehouseNo;
        info.warehouse_id = preWarehouseId;
        editOrderInfo(info);
    }

    /**
     * Checks run only with other info off: the user needs at least one warehouse, and a non-empty
     * warehouse_id must match one of them, while an empty id skips that match. The focus id
     * travels to RefundDetailCallback, which hands it to refreshView.
     */
    private void getRefundDetail(PreRefundInfo info, int focusId) {
        if (!mIsOtherInfoChecked) {
            List<Warehouse> warehouses = mRepository.getWarehouses();
            if (ListUtils.isEmpty(warehouses)) {
                mView.toast(getString(R.string.return_goods_stockin_f_check_warehouse_rights));
                return;
            }
            if (StringUtils.isNotEmpty(info.warehouse_id)) {
                Warehouse warehouse = getOptWarehouse(info.warehouse_id);
                if (warehouse == null) {
                    mView.toast(getString(R.string.return_goods_stockin_f_operate_warehouse_disable));
                    return;
                }
            }
        }
        mView.showWaitingDialog();
        mRepository.queryRefundDetail(info.warehouse_id, info.refund_id, new RefundDetailCallback(this, info, focusId));
    }

    /**
     * Linear search of the user's warehouses by id; returns null when the list is empty or nothing
     * matches.
     */
    private Warehouse getOptWarehouse(String id) {
        List<Warehouse> warehouseList = mRepository.getWarehouses();
        Warehouse optWarehouse = null;
        if (ListUtils.isNotEmpty(warehouseList)) {
            for (Warehouse warehouse : warehouseList) {
                if (warehouse.warehouse_id.equals(id)) {
                    optWarehouse = warehouse;
                    break;
                }
            }
        }
        return optWarehouse;
    }

    /**
     * Expects the order and a warehouse id; TempPositionCallback applies the first position found
     * to the order's goods before opening the editor.
     */
    private void getWarehousePosition(Object[] objects) {
        PreRefundInfo info = (PreRefundInfo) objects[0];
        String warehouseId = (String) objects[1];
        mView.showWaitingDialog();
        mRepository.queryWarehousePositionOfTypeZero(warehouseId, "ZANCUN", new TempPositionCallback(this, info));
    }

    /**
     * Common exit to the editor, also used by TempPositionCallback. check is true only when an
     * order is loaded, and isOtherInfoChecked is "1" on this path.
     */
    final void editOrderInfo(PreRefundInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", info);
        bundle.putBoolean("check", mCurrentInfo != null);
        bundle.putString("isOtherInfoChecked", "1");
        bundle.putInt("type", mType);
        mView.goFragmentSafe(1, bundle);
    }

    @Override
    public void submit(Object... data) {
        // data[0] is the search text and data[1] the mode; the mode is kept even if the text check
        // below fails.
        mType = (int) data[1];
        String docText = String.valueOf(data[0]);
        String sellerNick = "", consigneeName = "", logisticsCode = "", refundId = "";
        if (StringUtils.isEmpty(docText)) {
            mView.toast(getString(mType == 5 ? R.string.return_goods_stockin_f_input_delivery_logistics_number : R.string.binding_batch_f_input_hint_first));
            return;
        }
        // The mode picks which query argument carries the text: mode 3 with "abc" sends sellerNick
        // "abc" and empty document text, mode 1 sends it as document text, and an unknown mode
        // sends all five empty.
        switch (mType) {
            case 1:
                break;
            case 2:
                consigneeName = docText;
                docText = "";
                break;
            case 3:
                sellerNick = docText;
                docText = "";
                break;
            case 4:
                logisticsCode = docText;
                docText = "";
                break;
            case 5:
                refundId = docText;
                docText = "";
                break;
            default:
                docText = "";
                break;
        }
        // Clears the loaded order so the next newSubmit builds a new PreRefundInfo.
        mCurrentInfo = null;
        mView.showWaitingDialog();
        // Stored only after the text check passes, so an empty entry leaves the saved mode
        // unchanged.
        mRepository.putInt("ab", mType);
        mRepository.queryRefunds(docText, sellerNick, consigneeName, logisticsCode, refundId, new ReturnSubmitCallback(this));
    }

    /**
     * Packs logistics options, warehouses, opt, the logistics number and the current warehouse
     * into one array for refreshView under the same focus id.
     */
    public void getInfo(int focusId, Object data) {
        List<Logistics> logisticsList = mRepository.getLogisticsOptions();
        List<Warehouse> rightsList = mRepository.getWarehouses();
        Object[] objects = (Object[]) data;
        int opt = (int) objects[0];
        String tobLogisticsNo = String.valueOf(objects[1]);
        //当前仓库
        Warehouse tobWarehouse = mRepository.getWarehouseByNo(mWarehouse.warehouse_no);
        Object[] all = {logisticsList, rightsList, opt, tobLogisticsNo, tobWarehouse};

        mView.refreshView(focusId, all);
    }

    /**
     * Shows a list with only an id "0" flag at once, then requests the full list: type "31" when
     * no refunds were found, "8" otherwise. FlagListCallback appends to this same list.
     */
    final void setFlags(List<PreRefundInfo> list) {
        List<Flag> flags = new ArrayList<>();
        Flag flag = new Flag();
        flag.flag_id = "0";
        flag.flag_name = getString(R.string.p_unmarked);
        flags.add(flag);
        mView.refreshList(flags);
        mRepository.queryFlags(ListUtils.isEmpty(list) ? "31" : "8", "", new FlagListCallback(this, list, flags));
    }
}
