/*
 * Edits one goods line. initWithValue reads the goods, its sibling list, a warehouse number and a
 * type from a Bundle and fills the view. Submission runs in two steps: submit checks the position
 * number and resolves its id through the repository asynchronously, and only on success does
 * submitStepTwo check quantity, prices and dates. If the entered dates still fit the edited entry,
 * that entry is updated in place; otherwise a clone with the new dates is appended to the shared
 * goods list. Both paths close the view.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.bean.Warehouse;

import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import java8.util.function.Predicate;
import java8.util.stream.StreamSupport;

public class SNGoodsItemEditPresenter extends BaseSubmitPresenter {

    /**
     * List received through the Bundle. submitStepTwo may append a cloned entry to it, and both
     * duplicate checks scan it.
     */
    private ArrayList<Goods> mGoodsList;
    /**
     * The entry being edited. submit and submitStepTwo write to it directly, even when a clone is
     * added afterwards.
     */
    Goods mGoods;
    /**
     * Warehouse number used to pick the warehouse id sent with lookups. When no repository
     * warehouse matches it, the repository's current warehouse is used instead.
     */
    private String selWareHouseNo;

    public SNGoodsItemEditPresenter(MVPView mvpView) {
        super(mvpView);
    }

    @Override
    public void initWithValue(Object... o) {
        Bundle bundle = (Bundle) o[0];
        Goods goods = bundle.getParcelable("goods");
        mGoodsList = bundle.getParcelableArrayList("goods_list");
        selWareHouseNo = bundle.getString("selWareHouseNo");
        // type chooses which quantity field is shown and later written: 0 is num, 1 is check_num,
        // 2 is stockin_num. Any other value shows num and, in submitStepTwo, writes no quantity.
        int type = bundle.getInt("type", 0);
        // Stored setting, default 2, that selects which goods info string getGoodsInfo returns for
        // the first field.
        int goodsInfoType = SettingsManager.getInstance().getInt("goods_info_key", 2);

        String showNum = goods.num;
        switch (type) {
            case 1:
                showNum = goods.check_num;
                break;
            case 2:
                showNum = goods.stockin_num;
                break;
        }

        mGoods = goods;
        // Empty prices are shown as "0". The argument order must match the view's initialValue
        // parameters.
        mView.initialValue(
                goods.getGoodsInfo(goodsInfoType),
                goods.goods_name + "/" + goods.goods_no,
                goods.spec_name + "/" + goods.spec_code,
                goods.position_no,
                showNum,
                StringUtils.isEmpty(goods.stockin_price) ? "0" : goods.stockin_price,
                goods.remark,
                goods.production_date,
                goods.expire_date,
                goods.batch_no,
                goods.validity_days,
                StringUtils.isEmpty(goods.src_price) ? "0" : goods.src_price,
                goods.check_num
        );
    }

    @Override
    public void onClick(int viewId, Object tag) {
        switch (viewId) {
            // Opens another screen with a two-element list: the warehouse id first, then the
            // goods' spec_id.
            case 20:
                Warehouse wareHouse = StreamSupport.stream(mRepository.getWarehouses())
                        .filter(matchesSelectedWarehouse())
                        .findFirst()
                        .orElse(null);
                String warehouseId;
                if (wareHouse != null) {
                    warehouseId = wareHouse.warehouse_id;
                } else {
                    warehouseId = mRepository.getCurrentWarehouse().warehouse_id;
                }
                List<String> list = new ArrayList<>();
                list.add(warehouseId);
                list.add(mGoods.spec_id);
                mView.goActivity(viewId, list);
                break;
            case 6:
                String posi = String.valueOf(tag);
                // Keeps the text before the first "(", so "A-01(12)" becomes "A-01". A tag with no
                // "(" is kept whole.
                String id = posi.split("\\(")[0];
                mView.setText(viewId, id);
                break;
            case 72:
                // Stores the position id chosen in the view on the edited goods.
                mGoods.position_id = String.valueOf(tag);
                break;
            default:
                // Any other view id goes to the base submit presenter.
                super.onClick(viewId, tag);
                break;
        }
    }

    @Override
    public void submit(Object... params) {
        // 判断库位是否存在
        String positionNo = (String) params[0];
        // The position is required before any network call; error id 100 marks the position field.
        if (StringUtils.isEmpty(positionNo)) {
            mView.setError(100, getString(R.string.position_f_cant_empty));
            return;
        }
        Warehouse wareHouse = StreamSupport.stream(mRepository.getWarehouses())
                .filter(matchesSelectedWarehouseNo())
                .findFirst()
                .orElse(null);
        String warehouseId;
        if (wareHouse != null) {
            warehouseId = wareHouse.warehouse_id;
        } else {
            warehouseId = mRepository.getCurrentWarehouse().warehouse_id;
        }
        // Final copies so the anonymous callback can capture them.
        final String pNo = positionNo;
        final Object[] ps = params;
        mView.showWaitingDialog();
        // On success, the typed position number and the id returned for it are saved on the goods.
        // The remaining checks then run in submitStepTwo with the same params.
        mRepository.queryPositionIdByNo(warehouseId, positionNo, new Result<NewResponse>() {
            @Override
            public void success(NewResponse result) {
                mView.hideWaitingDialog();
                // 保存库位号
                mGoods.position_no = pNo;
                mGoods.position_id = result.data;
                submitStepTwo(ps);
            }
        });
    }

    /**
     * Expected params: 0 position number, 1 quantity, 2 remark, 3 stock-in price, 4 production
     * date, 5 expire date, 6 validity days, 7 batch number, 8 type as an int, 9 original price.
     */
    public void submitStepTwo(Object... params) {
        String position_no = (String) params[0];
        int type = (int) params[8];
        // 判断数量是否为空
        String num = (String) params[1];
        if (StringUtils.isEmpty(num)) {
            mView.setError(101, getString(R.string.p_num_cant_empty));
            return;
        }

        // 判断采购价是否为空
        if (StringUtils.isEmpty(String.valueOf(params[3])) && ErpSettings.isRightEnabled(mView.getSelf(), "12")) {
            mView.setError(102, getString(R.string.other_stock_in_f_stock_in_price_cant_null));
            return;
        }

        // 判断原价是否为空
        if (StringUtils.isEmpty(String.valueOf(params[9]))) {
            mView.setError(103, getString(R.string.other_stock_in_f_original_price_cant_null));
            return;
        }

        // 判断 三项中的 两个是否改变，然后两个是否为空，然后检查库位下是否已存在新的数据
        String production_date = String.valueOf(params[4]);
        String expire_date = String.valueOf(params[5]);
        String validity_days = String.valueOf(params[6]);
        // Empty validity days become "0" so Integer.parseInt below always gets a number.
        if (StringUtils.isEmpty(validity_days)) {
            validity_days = "0";
        }
        // Date checks run only when at least one of the three values differs from the entry's
        // current ones.
        if (!(mGoods.expire_date.equals(expire_date) &&
                mGoods.production_date.equals(production_date) &&
                mGoods.validity_days == Integer.parseInt(validity_days))) {
            int dateNullCount = 0;
            // A date of length 7 counts as not filled in. So the counter actually counts filled
            // values: each date of another length adds one, and so does any validity other than
            // "0". Example: expire of length 10, production of length 7 and validity "0" give 1.
            if (expire_date.length() != 7) {
                dateNullCount++;
            }
            if (production_date.length() != 7) {
                dateNullCount++;
            }
            if (!validity_days.equals("0")) {
                dateNullCount ++;
            }
            // Zero filled values skip the checks. Exactly one filled value is rejected. Two or
            // three filled values lead to the repeat check for this spec and position.
            if (dateNullCount != 0) {
                if (dateNullCount < 2) {
                    mView.toast(getString(R.string.p_input_two_date_at_least));
                    return;
                } else {
                    // isPositionExists receives the position number from params. isExistDate
                    // filters on mGoods.position_no, which submit has already set to that same
                    // number.
                    if (isPositionExists(mGoods.spec_no, position_no) &&
                            isExistDate(mGoods, expire_date, production_date, validity_days)) {
                        mView.toast(getString(R.string.p_expected_date_repeat_reelection_please));
                        return;
                    }
                }
            }
        }


        switch (type) {
            case 0:
                mGoods.num = num;
                break;
            case 1:
                mGoods.check_num = num;
                break;
            case 2:
                mGoods.stockin_num = num;
                break;
        }

        mGoods.remark = String.valueOf(params[2]);

        // When right "12" is off, the stored stock-in price is left unchanged.
        if (ErpSettings.isRightEnabled(mView.getSelf(), "12")) {
            mGoods.stockin_price = String.valueOf(params[3]);
        }

        mGoods.src_price = String.valueOf(params[9]);

        mGoods.batch_no = String.valueOf(params[7]);
        // Marks the entry as edited.
        mGoods.edit_type = 1;

        // The entry is updated in place when its stored expire date is empty or unchanged, and its
        // production date is empty or unchanged with a matching validity (the entry's validity is
        // 0 or equal to the new one). Example: a stored production date that differs from the new
        // one sends control to the clone branch.
        if ((mGoods.expire_date.equals("") || mGoods.expire_date.equals(expire_date))
                && (mGoods.production_date.equals("")
                || (mGoods.production_date.equals(production_date)
                && (StringUtils.isEmpty(validity_days)
                || mGoods.validity_days == 0
                || mGoods.validity_days == Integer.parseInt(validity_days))))) {
            // Length-7 input is stored as "", so an unfilled date stays empty on the entry.
            mGoods.production_date = production_date.length() == 7 ? "" : production_date;
            mGoods.expire_date = expire_date.length() == 7 ? "" : expire_date;
            if (!StringUtils.isEmpty(validity_days)) {
                mGoods.validity_days = Integer.parseInt(validity_days);
            }
            mView.endSelf();
        } else {
            // The clone gets the new dates as a separate entry. The original keeps its dates, but
            // its quantity, remark, prices and batch were already overwritten above.
            Goods goods = (Goods) mGoods.clone();
            goods.production_date = production_date.length() == 7 ? "" : production_date;
            goods.expire_date = expire_date.length() == 7 ? "" : expire_date;
            if (!StringUtils.isEmpty(validity_days)) {
                goods.validity_days = Integer.parseInt(validity_days);
            }
            // For type 0 goods with SnOrDoubleEnabled, the clone starts with num "0" and no
            // sn_list, so it carries neither the quantity nor the serial list of the original.
            if (type == 0 && goods.SnOrDoubleEnabled()) {
                goods.num = "0";
                goods.sn_list = null;
            }
            mGoodsList.add(goods);
            mView.endSelf();
        }
    }

    /**
     * Matches a warehouse whose warehouse_no equals selWareHouseNo; a null warehouse_no would
     * throw here.
     */
    private Predicate<Warehouse> matchesSelectedWarehouse() {
        return warehouse -> warehouse.warehouse_no.equals(selWareHouseNo);
    }

    /**
     * Same test as matchesSelectedWarehouse: warehouse_no must equal selWareHouseNo.
     */
    private Predicate<Warehouse> matchesSelectedWarehouseNo() {
        return warehouse -> warehouse.warehouse_no.equals(selWareHouseNo);
    }

    /**
     * Returns true only when the normalised dates differ from goods's own and some entry in
     * mGoodsList with goods's spec_no and position_no already has exactly those dates.
     */
    private boolean isExistDate(Goods goods, String expireDate, String produeceDate, String validityDays) {

        // 长度为 7 的日期视为未填写
        if (expireDate.length() == 7) {
            expireDate = "";
        }
        if (produeceDate.length() == 7) {
            produeceDate = "";
        }

        if (StringUtils.isEmpty(validityDays)) {
            validityDays = "0";
        }

        // If all three normalised values equal the entry's own, the method returns false at once,
        // so unchanged dates never count as a repeat.
        if (!goods.expire_date.equals(expireDate) ||
                !goods.production_date.equals(produeceDate) ||
                goods.validity_days != Integer.parseInt(validityDays)) {
            final String expire = expireDate;
            final String produce = produeceDate;
            final String validity = validityDays;
            // Counts list entries that share spec_no and position_no with goods and also have all
            // three new values.
            long count = StreamSupport.stream(mGoodsList)
                    .filter(gd -> gd.spec_no.equals(goods.spec_no) && gd.position_no.equals(goods.position_no)
                            && gd.expire_date.equals(expire) && gd.production_date.equals(produce) && gd.validity_days == Integer.parseInt(validity))
                    .count();
            if (count <= 0) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * True when any entry in mGoodsList has the given spec_no and position number.
     */
    private boolean isPositionExists(String spec_no, final String position) {
        long count = StreamSupport.stream(mGoodsList)
                .filter(gd -> gd.spec_no.equals(spec_no) && gd.position_no.equals(position))
                .count();
        return count > 0;
    }
}
