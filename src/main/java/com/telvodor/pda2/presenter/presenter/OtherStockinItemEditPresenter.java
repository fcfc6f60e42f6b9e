/*
 * Loads one goods line from a Bundle into an edit view, answers a few click ids, and on submit
 * checks and writes the edited values back. Submitting takes two steps: submit resolves the typed
 * position number to a position id through the repository, and the callback then runs
 * submitStepTwo. Step two checks quantity, prices and the three date values, then updates mGoods
 * in place or appends a copy with the new dates to mGoodsList, and closes the view. initWithValue
 * must run first, because every later method reads mGoods, mGoodsList and selWareHouseNo.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.prefs.ErpSettings;

import app.prefs.SettingsManager;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

public class OtherStockinItemEditPresenter extends BaseSubmitPresenter {

    /**
     * Warehouse number from the bundle. It picks a warehouse from the repository list, and the
     * current warehouse is used when none matches.
     */
    private String selWareHouseNo;
    /**
     * List read from the bundle. isExistDate searches it, and copies with new dates are appended
     * to it.
     */
    private ArrayList<Goods> mGoodsList;
    /**
     * Goods being edited. Submitting changes its fields in place.
     */
    Goods mGoods;

    public OtherStockinItemEditPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void initWithValue(Object... values) {
        // values[0] must be a Bundle holding "goods", or the cast or the field reads fail.
        Bundle bundle = (Bundle) values[0];
        Goods goods = bundle.getParcelable("goods");
        mGoodsList = bundle.getParcelableArrayList("goods_list");
        selWareHouseNo = bundle.getString("selWareHouseNo");
        int type = bundle.getInt("type", 0);
        // Display key read from settings, defaulting to 2, and passed to getGoodsInfo.
        int key = SettingsManager.getInstance().getInt("goods_info_key", 2);
        String num = goods.num;
        // type picks which quantity is shown: 1 gives check_num, 2 gives stockin_num, and 0 or any
        // other value keeps num. submitStepTwo writes back with the same mapping.
        switch (type) {
            case 1:
                num = goods.check_num;
                break;
            case 2:
                num = goods.stockin_num;
                break;
        }
        mGoods = goods;
        // An empty stock-in price is shown as "0".
        mView.initialValue(goods.getGoodsInfo(key), goods.goods_name + "/" + goods.goods_no,
                goods.spec_name + "/" + goods.spec_code, goods.position_no, num, goods.src_price, goods.remark,
                goods.production_date, goods.expire_date, goods.batch_no, goods.validity_days,
                StringUtils.isEmpty(goods.stockin_price) ? "0" : goods.stockin_price);
    }

    @Override
    public void onClick(int id, Object view) {
        switch (id) {
            case 20:
                // Id 20 opens a screen with two arguments, the warehouse id and the goods spec_id.
                Warehouse warehouse = StreamSupport.stream(mRepository.getWarehouses())
                        .filter(this::isSelectedWarehouse).findFirst().orElse(null);
                // Falls back to the current warehouse when no warehouse_no equals selWareHouseNo,
                // including when selWareHouseNo is null.
                String warehouseID = warehouse != null ? warehouse.warehouse_id :
                        mRepository.getCurrentWarehouse().warehouse_id;
                List<String> args = new ArrayList<>();
                args.add(warehouseID);
                args.add(mGoods.spec_id);
                mView.goActivity(id, args);
                break;
            case 6:
                // Keeps the text before the first "(", so "Shelf A(12)" is shown as "Shelf A".
                String[] split = String.valueOf(view).split("\\(");
                mView.setText(id, split[0]);
                break;
            case 72://选择货位
                // Stores the chosen position's id as a string. The number field is set later, in
                // SubmitResult.
                mGoods.position_id = String.valueOf(view);
                break;
            default:
                super.onClick(id, view);
                break;
        }

    }

    private boolean isSelectedWarehouse(Warehouse warehouse) {
        return warehouse.warehouse_no.equals(selWareHouseNo);
    }

    @Override
    public void submit(Object... args) {
        // args[0] is the position number. An empty value stops here with error 100, before any
        // repository call.
        String positionNo = (String) args[0];
        if (StringUtils.isEmpty(positionNo)) {
            mView.setError(100, getString(R.string.position_f_cant_empty));
            return;
        }
        Warehouse warehouse = StreamSupport.stream(mRepository.getWarehouses())
                .filter(this::matchesSelectedWarehouse).findFirst().orElse(null);
        String warehouseId = warehouse != null ? warehouse.warehouse_id :
                mRepository.getCurrentWarehouse().warehouse_id;
        mView.showWaitingDialog();
        // The whole args array goes to the callback, so submitStepTwo reads the same indexes.
        mRepository.queryPositionIdByNo(warehouseId, positionNo, new SubmitResult(this, positionNo, args));
    }

    /**
     * Callback for the position lookup. On success it hides the waiting dialog, stores the
     * looked-up number and the returned id on the goods, and continues with step two.
     */
    class SubmitResult extends BasePresenter.Result<NewResponse> {
        final OtherStockinItemEditPresenter presenter;
        final String positionNo;
        final Object[] args;

        SubmitResult(OtherStockinItemEditPresenter presenter, String positionNo, Object[] args) {
            this.presenter = presenter;
            this.positionNo = positionNo;
            this.args = args;
        }

        @Override
        public void success(NewResponse response) {
            presenter.mView.hideWaitingDialog();
            presenter.mGoods.position_no = positionNo;
            presenter.mGoods.position_id = response.data;
            presenter.submitStepTwo(args);
        }
    }

    private boolean matchesSelectedWarehouse(Warehouse warehouse) {
        return warehouse.warehouse_no.equals(selWareHouseNo);
    }

    public void submitStepTwo(Object... args) {
        // Argument layout: 1 quantity, 2 remark, 3 stock-in price, 4 production date, 5 expire
        // date, 6 validity days, 7 batch number, 8 type, 9 source price.
        int type = (int) args[8];
        String num = (String) args[1];
        // Only an empty value or the exact text "0" is rejected, so "0.0" passes.
        if (StringUtils.isEmpty(num) || "0".equals(num)) {
            mView.setError(101, getString(R.string.p_num_cant_empty));
            return;
        }
        // Both prices are required only while right "12" is enabled.
        if (StringUtils.isEmpty(String.valueOf(args[3]))) {
            if (ErpSettings.isRightEnabled(mView.getSelf(), "12")) {
                mView.setError(102, getString(R.string.other_stock_in_f_stock_in_price_cant_null));
                return;
            }
        }

        if (StringUtils.isEmpty(String.valueOf(args[9]))) {
            if (ErpSettings.isRightEnabled(mView.getSelf(), "12")) {
                mView.setError(103, getString(R.string.other_stock_in_f_original_price_cant_null));
                return;
            }
        }
        String productDate = String.valueOf(args[4]);
        String expeiteDate = String.valueOf(args[5]);
        String validityDays = String.valueOf(args[6]);

        // A date string exactly 7 characters long is cleared to empty, as is the production date
        // below.
        if (expeiteDate.length() == 7) {
            expeiteDate = "";
        }
        if (productDate.length() == 7) {
            productDate = "";
        }
        // An empty validity becomes "0", so the parses below always get a number string.
        if (StringUtils.isEmpty(validityDays)) {
            validityDays = "0";
        }
        if (!"".equals(validityDays)) {
            try {
                // Values above 32767 or non-numeric text stop with a toast. 32767 itself is
                // accepted.
                if (Integer.parseInt(validityDays) > 32767) {
                    mView.toast(getString(R.string.p_validity_days_over_limit));
                    return;
                }
            } catch (NumberFormatException ex) {
                mView.toast(getString(R.string.p_validity_days_over_limit));
                return;
            }
        }
        // The date rules apply only when a date value differs from the goods. Each non-empty date
        // and a non-"0" validity count once. One alone is rejected: only validity "30" gives a
        // count of 1. Two or more are rejected only if another entry already has them. A count of
        // 0 skips the rules.
        if (!mGoods.expire_date.equals(expeiteDate) || !mGoods.production_date.equals(productDate)
                || mGoods.validity_days != Integer.parseInt(validityDays)) {
            int num_of_dates = 0;
            if (!"".equals(expeiteDate)) {
                num_of_dates++;
            }
            if (!"".equals(productDate)) {
                num_of_dates++;
            }
            if (!"0".equals(validityDays)) {
                num_of_dates++;
            }
            if (num_of_dates != 0) {
                if (num_of_dates < 2) {
                    mView.toast(getString(R.string.p_input_two_date_at_least));
                    return;
                } else if (isExistDate(mGoods, expeiteDate, productDate, validityDays)) {
                    mView.toast(getString(R.string.p_expected_date_repeat_reelection_please));
                    return;
                }
            }
        }
        // A type other than 0, 1 or 2 updates no quantity.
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
        mGoods.remark = String.valueOf(args[2]);
        // Prices are written back only while right "12" is enabled, matching the check above.
        if (ErpSettings.isRightEnabled(mView.getSelf(), "12")) {
            mGoods.stockin_price = String.valueOf(args[3]);
            mGoods.src_price = String.valueOf(args[9]);
        }
        mGoods.batch_no = String.valueOf(args[7]);
        mGoods.edit_type = 1;

        // Updates in place when the goods had no expire date or the same one, and either no
        // production date or the same one with a validity of 0 or an equal validity. Example: a
        // goods with both dates empty always takes this path.
        if ("".equals(mGoods.expire_date)
                || mGoods.expire_date.equals(expeiteDate)) {
            if ("".equals(mGoods.production_date) ||
                    (mGoods.production_date.equals(productDate)
                            && (mGoods.validity_days == 0 ||
                            mGoods.validity_days == Integer.parseInt(validityDays)))) {

                mGoods.production_date = productDate;
                mGoods.expire_date = expeiteDate;
                mGoods.validity_days = Integer.parseInt(validityDays);
                mView.endSelf();
                return;
            }
        }
        // Dates conflict with the existing entry: add a copy with the new dates instead
        Goods temp = (Goods) mGoods.clone();
        temp.production_date = productDate;
        temp.expire_date = expeiteDate;
        temp.validity_days = Integer.parseInt(validityDays);
        mGoodsList.add(temp);
        mView.endSelf();
    }


    /**
     * Returns false when the new dates equal the goods' own. Otherwise it is true when any list
     * entry with the same spec_no and position_no has exactly these expire date, production date
     * and validity.
     */
    private boolean isExistDate(Goods later, String expDate, String planDate, String validityDays) {
        if (later.expire_date.equals(expDate) && later.production_date.equals(planDate)
                && later.validity_days == Integer.parseInt(validityDays)) {
            return false;
        }
        return StreamSupport.stream(mGoodsList).filter(contain ->
                contain.spec_no.equals(later.spec_no)
                        && contain.position_no.equals(later.position_no)
                        && contain.expire_date.equals(expDate)
                        && contain.production_date.equals(planDate)
                        && contain.validity_days == Integer.parseInt(validityDays)
        ).count() > 0;
    }
}
