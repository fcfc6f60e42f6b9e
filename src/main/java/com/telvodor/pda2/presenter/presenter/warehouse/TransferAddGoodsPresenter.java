/*
 * Drives a screen that collects goods to move from one source position into a target warehouse. A
 * scanned barcode is looked up in the source warehouse and position. A spec not yet listed goes
 * through addGoodsToList, which picks a stock or batch row and then asks the repository for a
 * stock-in position. A spec already listed has its check count raised, or is sent through batch
 * selection or serial-number checking first. mShowList is the working list shared with the view,
 * and save merges it back into the caller's mGoodsList. initWithData must run first, because most
 * other methods read the fields it sets.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import app.util.DecimalMath;
import app.util.text.StringUtils;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.presenter.ITransferAddGoodsPresenter;
import com.telvodor.pda2.library.view.ITransferAddGoodsView;
import com.telvodor.pda2.prefs.ErpSettings;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

public class TransferAddGoodsPresenter extends BasePresenter2<ITransferAddGoodsView> implements ITransferAddGoodsPresenter {
    /**
     * Handed to the view in initWithData as the same list object, so anything later added to it is
     * visible to the view's position list.
     */
    List<Position> mPositionList;
    /**
     * Candidate positions that afterSearchPosition matches by position number; it must be set
     * before that method runs, because the loop reads it without a null check.
     */
    List<Position> mTempPositionList;
    /**
     * Working rows shown on screen; the click handlers pass indexes into it as string tags.
     */
    ArrayList<Goods> mShowList;
    /**
     * The caller's full goods list; save edits it in place rather than replacing it.
     */
    private ArrayList<Goods> mGoodsList;
    private String mFromWarehouseNo;
    private String mFromWarehouseId;
    private String mToWarehouseId;
    private Position mCurrentPosition;
    private Position mFromPosition;
    /**
     * 列表模式
     */
    private int mMode;
    /**
     * Index of the row whose target position is being chosen; upDatePosition writes the picked
     * position back to this row.
     */
    int mCurrentGoods = 0;
    /**
     * Row index held between the delete request (click 4) and its confirmation (confirm 4).
     */
    private int mDeletePosition;
    /**
     * Decimal string total of all check_num values; click 6 resets it to "0" before summing.
     */
    String mGoodsCount = "0";
    boolean stockoutTransferAutoCheck;
    /**
     * Compared against "1" and "2": "1" takes stock from position_stocks, and any other value
     * takes it from batch-level detail_stocks.
     */
    private String mTransferMode;
    /**
     * The listed row kept for the confirm-13 path, where the scan carried no serial number and the
     * user agrees to add one on the SN page.
     */
    Goods snGoods;

    public TransferAddGoodsPresenter(ITransferAddGoodsView view) {
        super(view);
        mPositionList = new ArrayList<>();
    }

    @Override
    public void initWithData(Bundle data) {
        // The cast unboxes the stored setting, so it expects a Boolean value.
        stockoutTransferAutoCheck = (boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockout_transfer_auto_check");
        mGoodsList = data.getParcelableArrayList("goods_list");
        mFromPosition = data.getParcelable("from_position");
        mShowList = data.getParcelableArrayList("show_list");
        mMode = data.getInt("mode");
        mFromWarehouseNo = data.getString("from_warehouse_no");
        mFromWarehouseId = data.getString("from_warehouse_id");
        mToWarehouseId = data.getString("to_warehouse_id");

        mTransferMode = data.getString("transfer_mode");

        // The option button stays hidden for this whole screen.
        mView.showView(R.id.btnOption, false);

        //模式0时搜索目标仓库的所有货位
        if (mMode == 0) {
            searchPosition("", mToWarehouseId);
        }
        // A caller may pass no show_list, so an empty list is used and the view never gets null.
        if (mShowList == null) {
            mShowList = new ArrayList<>();
        }
        // mFromPosition must be present in the bundle, because its position_no is read here
        // without a check.
        mView.initWithValue(mShowList, mPositionList, mMode, mTransferMode, mFromPosition.position_no);
    }

    @Override
    public void onConfirmClick(int requestCode) {
        // Request codes match the ones passed to popConfirmDialog: 4 for deletion and 13 for the
        // serial-number prompt.
        switch (requestCode) {
            case 4:
                mShowList.remove(mDeletePosition);
                mView.refreshListView();
                break;
            case 13:
                if (snGoods != null) jumpToSnCheckPage(snGoods);
                break;
            default:
                break;
        }
        super.onConfirmClick(requestCode);
    }

    @Override
    public void onClick(int buttonId, String tag) {
        switch (buttonId) {
            case 1:
                searchPosition(tag, mToWarehouseId);
                break;
            case 2:
                afterSearchPosition(tag);
                break;
            // Opens serial-number checking for SN or double-code goods when auto-check is on, and
            // the plain quantity editor otherwise.
            case 3: {
                Goods goods = mShowList.get(Integer.parseInt(tag));
                if (stockoutTransferAutoCheck && goods.SnOrDoubleEnabled()) {
                    jumpToSnCheckPage(goods);
                } else {
                    mView.popItemEditDialog(getString(R.string.transfer_billing_f_edit_num), goods);
                }
                break;
            }
            case 4:
                // Rows can only be deleted in mode 0; in mode 1 the click is dropped before the
                // base handler runs.
                if (mMode != 0) {
                    return;
                }
                mDeletePosition = Integer.parseInt(tag);
                mView.popConfirmDialog(buttonId,
                        getString(R.string.transfer_billing_f_confirm_to_delete_this_goods));
                break;
            case 5:
                // If the tag is not a number, mCurrentGoods keeps its previous value and the
                // picker opens for that row.
                try {
                    mCurrentGoods = Integer.parseInt(tag);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mView.goPositionActivity(mShowList.get(mCurrentGoods).spec_no,
                        mShowList.get(mCurrentGoods).spec_id,
                        mShowList.get(mCurrentGoods).to_position_no,
                        mToWarehouseId);
                break;
            case 6:
                mGoodsCount = "0";
                // Example: rows with check_num 2 and 3.5 give a summary of "2" rows and "5.5"
                // goods.
                StreamSupport.stream(mShowList).forEach(goods -> addToGoodsCount(goods));
                mView.refreshSummaryView(mShowList.size() + "", mGoodsCount);
                break;
            case 8:
                save();
                break;
            default:
                break;
        }
        super.onClick(buttonId, tag);
    }

    /**
     * 保存结果
     */
    private void save() {
        // i-- compensates for the shift after each removal so the next element is not skipped.
        // Every entry from the source position is dropped, then replaced by the edited rows.
        for (int i = 0; i < mGoodsList.size(); i++) {
            Goods goods = mGoodsList.get(i);
            if (goods.position_no.equals(mFromPosition.position_no)) {
                mGoodsList.remove(goods);
                i--;
            }
        }
        mGoodsList.addAll(mShowList);
        mView.endSelf();
    }

    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        searchGoods(barcode);
    }


    @Override
    public void onDetailSelect(int requestCode, Goods goods, int position) {
        switch (requestCode) {
            case 2:
                addDetailGoodsToList(goods, position);
                break;
            case 3: {
                // Request 3 comes from a spec listed on several rows; the chosen batch and expiry
                // pick which existing row gets one more unit.
                DetailStock msd = goods.detail_stocks.get(position);
                for (Goods temp : mShowList) {
                    if (temp.spec_no.equals(goods.spec_no)
                            && temp.batch_id.equals(msd.batch_id)
                            && temp.expire_date.equals(msd.expire_date)) {
                        addGoodsCheckNum(temp);
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void afterSearchedOneGoods(final Goods goods) {
        // Matches on spec_no alone, so any listed batch of the spec counts as already present.
        Goods temp = StreamSupport.stream(mShowList)
                .filter(goods1 -> goods.spec_no.equals(goods1.spec_no))
                .findAny()
                .orElse(null);
        if (temp == null) {
            // Mode 1 only counts goods already on the list, so an unknown spec is refused instead
            // of added.
            if (mMode == 1) {
                mView.toast(getString(R.string.transfer_billing_f_there_no_related_goods));
            } else {
                addGoodsToList(goods);
            }
        } else {
            // With batch-level transfer and the spec on more than one row, the scanned goods'
            // detail_stocks are rebuilt from those rows. The user then picks which row to
            // increment (request 3).
            if (mTransferMode.equals("2") && isHasSameGoods(goods)) {
                goods.detail_stocks.clear();
                for (Goods item : mShowList) {
                    if (item.spec_no.equals(goods.spec_no)) {
                        DetailStock msd = new DetailStock();
                        msd.batch_no = item.batch_no;
                        msd.batch_id = item.batch_id;
                        msd.expire_date = item.expire_date;
                        goods.detail_stocks.add(msd);
                    }
                }
                mView.popDetailSelectDialog(3, goods);
            } else {
                // A serial-numbered scan is checked against the server before counting. Without a
                // serial, the user is asked to confirm, and confirm 13 opens the SN page for the
                // listed row.
                if (stockoutTransferAutoCheck && goods.SnOrDoubleEnabled()) {
                    snGoods = temp;
                    if (StringUtils.isNotEmpty(goods.sn)) {
                        stockoutTransferSnCheck(goods,temp);
                    } else {
                        mView.popConfirmDialog(13, getString(R.string.stock_inventory_f_sure_add_sn));
                    }
                }else {
                    addGoodsCheckNum(temp);
                }
            }
        }
    }

    @Override
    public void changeGoodsNum(Goods goods, String goodsNum) {
        // The count is rebuilt from zero, so the typed value replaces the old count instead of
        // adding to it. If the input does not parse, it stays at 0.
        goods.check_num = "0";
        try {
            // Float.valueOf is used only to reject input that does not parse as a number; the
            // parsed value is discarded.
            Float.valueOf(goodsNum);
        } catch (NumberFormatException e) {
            mView.toast(getString(R.string.goods_f_input_num_too_large));
            return;
        }
        goods.addCheckNum(goodsNum);
        //出库转移单检查
        if ((boolean) ErpSettings.getSettingValue(mView.getSelf(), "stock_transfer_stockout_check_num") && mMode == 1) {
            int isShort = Goods.compare(String.valueOf(goods.transfer_out_num), goods.check_num);
            if (isShort == -1) {
                mView.toast(getString(R.string.transfer_billing_f_transfer_out_num_cant_more_than_expected_num));
                goods.check_num = String.valueOf(goods.transfer_out_num);
            }
        } else {
            int isShort = Goods.compare(goods.stock_num, goods.check_num);
            if (isShort == -1) {
                mView.toast(getString(R.string.transfer_billing_f_position_stock_num_short));
                goods.check_num = goods.stock_num;
            }
        }
        mView.refreshListView();
    }

    private void addGoodsCheckNum(Goods goods) {
        // Same limit check as changeGoodsNum, but after adding one unit. For example, a stock_num
        // of 3 and a count of 3 become 4 and are then clamped back to 3 with a warning.
        goods.addCheckNum("1");
        //出库转移单检查
        if ((boolean) ErpSettings.getSettingValue(mView.getSelf(), "stock_transfer_stockout_check_num") && mMode == 1) {
            int isShort = Goods.compare(String.valueOf(goods.transfer_out_num), goods.check_num);
            if (isShort == -1) {
                mView.toast(getString(R.string.transfer_billing_f_transfer_out_num_cant_more_than_expected_num));
                goods.check_num = String.valueOf(goods.transfer_out_num);
            }
        } else {
            int isShort = Goods.compare(goods.stock_num, goods.check_num);
            if (isShort == -1) {
                mView.toast(getString(R.string.transfer_billing_f_position_stock_num_short));
                goods.check_num = goods.stock_num;
            }
        }
        mView.refreshListView();
    }


    @Override
    public void addDetailGoodsToList(Goods goods, int position) {
        DetailStock msd = goods.detail_stocks.get(position);
        goods.batch_no = msd.batch_no;
        goods.batch_id = msd.batch_id;
        goods.expire_date = msd.expire_date;
        // Available quantity is the stock minus the reserved amount. For example, 5 in stock with
        // 5 reserved gives 0, which is refused with a toast.
        goods.stock_num = Goods.subtract(msd.stock_num, msd.reserve_num);
        if (Goods.compare(goods.stock_num, "0") == 0) {
            mView.toast(getString(R.string.transfer_billing_f_batch_stock_num_short));
        } else {
            getStockinPosition(goods);
        }
    }

    @Override
    public void upDatePosition(final String to_position_no, final String to_position_id) {
        // Writes to the row chosen by click 5, so mCurrentGoods must still point at that row.
        mShowList.get(mCurrentGoods).to_position_no = to_position_no;
        mShowList.get(mCurrentGoods).to_position_id = to_position_id;
        mView.refreshListView();
    }


    /**
     * 搜索货位
     */
    protected void searchPosition(String value, String wh_id) {
        mView.showLoadingView(true);
        // An empty value, as used from initWithData, lists the warehouse's positions without a
        // keyword filter.
        mRepository.queryWarehousePositionOfTypeZero(wh_id, value, new TransferAddGoodsPositionSearchCallback(this));
    }

    /**
     * 根据条码搜索商品
     */
    private void searchGoods(String value) {
        mView.showLoadingView(true);
        mRepository.queryStockDetailWithoutCostPrice(mFromWarehouseNo, mFromPosition.position_no, value, "", 0, "1", "1", new TransferAddGoodsStockDetailCallback(this));
    }

    private boolean isHasSameGoods(Goods goods) {
        // True only when at least two rows share the spec, i.e. the same spec is listed under
        // different batches.
        return StreamSupport.stream(mShowList).filter(temp -> goods.spec_no.equals(temp.spec_no)).count() > 1;
    }

    /**
     * 搜索结果处理
     */
    final void afterSearchPosition(String s) {
        for (Position mTempPosition : mTempPositionList) {
            if (mTempPosition.position_no.equals(s)) {
                mCurrentPosition = mTempPosition;
                mView.setText(R.id.tvPosition, mTempPosition.position_no);
                break;
            }

        }
    }

    //进入SN检查页面
    private void jumpToSnCheckPage(Goods goods) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", goods);
        // mWarehouse comes from the base presenter, not from the source or target warehouse fields
        // here.
        bundle.putString("selWareHouseNo", mWarehouse.warehouse_no);
        bundle.putInt("StockInType", 77);
        mView.goFragmentSafe(52, bundle);

    }

    private void addToGoodsCount(Goods goods) {
        mGoodsCount = DecimalMath.add(mGoodsCount, goods.check_num);
    }

    /**
     * 扫码添加商品到列表
     */
    private void addGoodsToList(Goods goods) {
        // SN or double-code goods under auto-check start at 0, so units are only counted through
        // serial checks; other goods start at 1 for the scan itself.
        if (stockoutTransferAutoCheck && goods.SnOrDoubleEnabled()) {
            goods.addCheckNum("0");
        } else {
            goods.addCheckNum("1");
        }
        // Target position is prefilled only when one was chosen through afterSearchPosition;
        // otherwise it stays unset until picked per row.
        if (mCurrentPosition != null) {
            goods.to_position_no = mCurrentPosition.position_no;
            goods.to_position_id = mCurrentPosition.position_id;
        }
        goods.position_id = mFromPosition.position_id;
        goods.position_no = mFromPosition.position_no;
        // Position mode uses only the first position_stocks entry; missing, empty or
        // zero-available stock stops here with a toast.
        if (mTransferMode.equals("1")) {
            ArrayList<DetailStock> temp_list = goods.position_stocks;
            if (temp_list == null || temp_list.size() == 0) {
                mView.toast(getString(R.string.transfer_billing_f_position_stock_num_short));
                return;
            }
            DetailStock msd = goods.position_stocks.get(0);
            goods.stock_num = Goods.subtract(msd.stock_num, msd.reserve_num);
            if (Goods.compare(goods.stock_num, "0") == 0) {
                mView.toast(getString(R.string.transfer_billing_f_position_stock_num_short));
            } else {
                getStockinPosition(goods);
            }
        } else {
            if (goods.detail_stocks == null || goods.detail_stocks.size() == 0) {
                mView.toast(getString(R.string.transfer_billing_f_position_stock_num_short));
                return;
            } else if (goods.detail_stocks.size() == 1) {
                addDetailGoodsToList(goods, 0);
            } else {
                mView.popDetailSelectDialog(2, goods);
            }
        }
    }

    private void getStockinPosition(final Goods goods) {
        mView.showLoadingView(true);
        // The callback receives the goods object, so the stock-in position result is applied to
        // this same instance.
        mRepository.queryStockinPosition(mToWarehouseId, goods.spec_id, "1", new TransferAddGoodsStockinPositionCallback(this,goods));
    }

    final void stockoutTransferSnCheck(Goods scanGoods,Goods listGoods) {
        // A serial already in the listed row's sn_list is refused locally with an error sound,
        // with no server call.
        if (listGoods.sn_list != null && listGoods.sn_list.contains(scanGoods.sn)) {
            mView.toast(getString(R.string.goods_f_the_serial_number_has_been_scanned));
            mView.playSound(Constants.SOUND_ERROR);
        } else {
            mView.showLoadingView(true);
            mRepository.checkTransferStockoutSn(scanGoods.sn, scanGoods.spec_id, mFromWarehouseId, new TransferAddGoodsSnCheckCallback(this,listGoods,scanGoods));
        }
    }

}
