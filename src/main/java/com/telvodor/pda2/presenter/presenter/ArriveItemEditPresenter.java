/*
 * Backs a screen that edits one goods row taken from a list passed in a Bundle. initWithValue
 * loads the row, the list and a mode and fills the view; submit validates the form values and
 * hands them to onClick with id 63. That path looks up the position id on the server when a
 * position number is given, and changeGoodsData writes the values onto the row (or onto a clone
 * appended to the list when a new position is chosen) before closing the screen. The form array
 * uses fixed slots: 0 position, 1 and 2 prices, 3 quantity, 4 batch, 5 production date, 6 validity
 * days, 7 remark, 8 expiry date, 9 new-position flag.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.Constants;

import app.util.DecimalMath;
import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

public class ArriveItemEditPresenter extends BaseSubmitPresenter {
    /**
     * 100, 101 or 102 from the Bundle; 101 sends quantity edits to num and the others to
     * check_num, while 100 and 102 enable the quantity limit check.
     */
    private int mode;
    /**
     * Whole list the row belongs to: new-position clones are appended here, and the repeat,
     * surplus and limit checks scan it.
     */
    private List<Goods> mGoodsList;
    private Goods mGoods;

    public ArriveItemEditPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void initWithValue(Object... values) {
        // values[0] must be a Bundle holding "goods_list", "goods" and "mode".
        Bundle args = (Bundle) values[0];
        mGoodsList = args.getParcelableArrayList("goods_list");
        mGoods = args.getParcelable("goods");
        // addNewPositionToGoodsPositionList adds to this list later, so it must exist.
        if (mGoods.position_list == null) {
            mGoods.position_list = new ArrayList<>();
        }
        mode = args.getInt("mode");
        String num = mGoods.num;
        // Outside mode 101 a positive check_num is shown in the quantity field in place of num.
        if (mode != 101 && Goods.compare(mGoods.check_num, "0") > 0) {
            num = mGoods.check_num;
        }
        String production_date = mGoods.production_date;
        String expire_date = mGoods.expire_date;
        if (StringUtils.isEmpty(production_date)) {
            // The placeholder has seven characters; the length-7 tests in changeGoodsData and
            // submit rely on this to tell an unset date from a real one.
            production_date = "请点击选择日期";
        }
        if (StringUtils.isEmpty(mGoods.expire_date)) {
            expire_date = "请点击选择日期";
        }
        mView.initialValue(
                this.mGoods.spec_no,
                this.mGoods.goods_name + "/" + this.mGoods.goods_no,
                this.mGoods.spec_name + "/" + this.mGoods.spec_code,
                mGoods.num,
                mGoods.position_no,
                mGoods.stockin_price == null ? "" : mGoods.stockin_price,
                mGoods.src_price == null ? "" : mGoods.src_price,
                !mGoods.SnOrDoubleEnabled(),
                num,
                mGoods.batch_no,
                production_date,
                expire_date,
                mGoods.validity_days,
                mGoods.remark,
                mGoods.SnOrDoubleEnabled());
        mView.refreshView(72, new Position(mGoods.default_position, mGoods.default_position_id));
    }

    @Override
    public void onClick(int id, Object data) {
        switch (id) {
            case 20:
                mView.goActivity(id, mGoods.spec_id);
                break;
            case 13:
                setDefaultPosition((Position) data);
                break;
            case 14:
                // no action
                break;
            case 72:
                mView.goActivity(id, mGoods.spec_id);
                break;
            case 24:
                onSelectedNewPosition((Boolean) data);
                break;
            // data is the form array; with no position number the server lookup is skipped and an
            // empty position id is passed on.
            case 63:
                Object[] objects = (Object[]) data;
                String position_no = String.valueOf(objects[0]);
                //位置信息为空，不进行校验
                if (StringUtils.isEmpty(position_no)) {
                    changeGoodsData("", objects);
                    return;
                }
                mView.showWaitingDialog();
                // The position is looked up in the repository's current warehouse, and the
                // response data becomes the position id; changeGoodsData runs only in the success
                // callback, so the screen stays open until the lookup answers.
                mRepository.queryPositionIdByNo(mRepository.getCurrentWarehouse().warehouse_id, position_no,
                        new Result<NewResponse>() {
                            @Override
                            public void success(NewResponse newResponse) {
                                mView.hideWaitingDialog();
                                changeGoodsData(newResponse.data, objects);
                            }
                        });
                break;
            default:
                super.onClick(id, data);
        }
    }

    @Override
    public void onItemClick(int parentId, int pos, Object data) {
        // A picked list item only puts its text into the field identified by parentId.
        mView.setText(parentId, String.valueOf(data));
    }

    /**
     * Receives the original form array from submit, so dates may still be the seven-character
     * placeholder; every date test here therefore checks length as well as emptiness.
     */
    final void changeGoodsData(String position_id, Object... value) {
        String position_no = String.valueOf(value[0]);
        String num = String.valueOf(value[3]);
        String production_date = String.valueOf(value[5]);
        String expire_date = String.valueOf(value[8]);
        String validity_days = String.valueOf(value[6]);
        String check_validity_days = StringUtils.isEmpty(validity_days) ? "0" : validity_days;
        boolean is_selected_new_position = (boolean) value[9];
        Goods goods = this.mGoods;

        //检测日期是否重复
        if (!goods.expire_date.equals(expire_date) || !goods.production_date.equals(production_date)
                || goods.validity_days != Integer.parseInt(check_validity_days)) {
            // Reached only when some date value differs from the row's. isNoneDate counts real
            // dates plus a nonzero validity: 0 skips the check, 1 is refused, and a production
            // date with 30 validity days gives 2 and passes.
            int isNoneDate = 0;
            if (!"".equals(expire_date) && expire_date.length() != 7) {
                isNoneDate++;
            }
            if (!"".equals(production_date) && production_date.length() != 7) {
                isNoneDate++;
            }
            if (!"0".equals(check_validity_days)) {
                isNoneDate++;
            }
            if (isNoneDate != 0) {
                // Repeats are looked for at the chosen position, where the row ends up.
                Goods target = (Goods) goods.clone();
                target.position_no = StringUtils.isEmpty(position_no) ? goods.position_no : position_no;
                // Computed before the count test, but only acted on once at least two dates are
                // given.
                boolean isExists = isDateExists(target, expire_date, production_date, check_validity_days);
                if (isNoneDate < 2) {
                    mView.toast(getString(R.string.p_input_two_date_at_least));
                    return;
                }
                if (isExists) {
                    mView.toast(getString(R.string.p_expected_date_repeat_reelection_please));
                    return;
                }
            }

        }
        //添加新位置
        if (is_selected_new_position) {
            // With a new position the writes below land on an unchecked clone appended to the
            // list, leaving mGoods as it was; reviseGoodsNum resets the clone's quantity first.
            goods = (Goods) this.mGoods.clone();
            goods.checked = false;
            reviseGoodsNum(num, goods,String.valueOf(value[3]));
            mGoodsList.add(goods);
        }
        //修改数量
        if(!StringUtils.isEmpty(num)&&goods.is_sn_enable!=1) {
            // Skipped for an empty quantity and for goods with is_sn_enable set to 1.
            if (mode == 101) {
                goods.num = String.valueOf(value[3]);
            } else {
                goods.check_num = String.valueOf(value[3]);
            }
        }

        //添加位置
        if(!StringUtils.isEmpty(position_no)) {
            // The position record is added before the row's position number and id are
            // overwritten.
            addNewPositionToGoodsPositionList(goods, position_no,position_id);
            goods.position_no = position_no;
            goods.position_id = position_id;
        }


        //修改采购价
        if(ErpSettings.isRightEnabled(mView.getSelf(),"12")){
            // Prices are overwritten only when right "12" is enabled; otherwise the stored prices
            // stay.
            goods.stockin_price = String.valueOf(value[1]);
            goods.src_price = String.valueOf(value[2]);
        }

        //修改批次号
        goods.batch_no = String.valueOf(value[4]);
        //修改日期信息
        if (!"".equals(production_date) && production_date.length() != 7) {
            // An empty or placeholder date keeps the stored date.
            goods.production_date = production_date;
        }
        if (!"".equals(expire_date) && expire_date.length() != 7) {
            goods.expire_date = expire_date;
        }
        if (!StringUtils.isEmpty(validity_days)) {
            // parseInt throws if the field holds anything but an integer.
            goods.validity_days = Integer.parseInt(validity_days);
        }
        //修改备注
        goods.remark = String.valueOf(value[7]);
        // The limit is checked after the writes; on failure the row is removed from the list and
        // the screen stays open, and fields already written are not restored.
        if (isNumOverLimit(goods, num)) {
            mGoodsList.remove(goods);
            return;
        }
        mView.endSelf();
    }



    /**
     * A repeated date combination is refused only when the spec already has a row at the target
     * position. Dates arrive with placeholders already turned into "", and "" does not count
     * toward isNoneDate.
     */
    private boolean checkDateRepeat(Goods goods, String position_no, String expire_date, String production_date, String validity_days) {
        int isNoneDate = 0;
        if (!"".equals(expire_date) && expire_date.length() != 7) {
            isNoneDate++;
        }
        if (!"".equals(production_date) && production_date.length() != 7) {
            isNoneDate++;
        }
        if (!"0".equals(validity_days)) {
            isNoneDate++;
        }
        if (isNoneDate < 2) {
            mView.toast(getString(R.string.p_input_two_date_at_least));
            return false;
        }
        if (isPositionExists(goods.spec_no, position_no)) {
            // The clone keeps the edited row's own dates, so input equal to them also counts as a
            // repeat at that position.
            Goods target = (Goods) goods.clone();
            target.position_no = position_no;
            if (isDateExists(target, expire_date, production_date, validity_days)) {
                mView.toast(getString(R.string.p_expected_date_repeat_reelection_please));
                return false;
            }
        }
        return true;
    }

    /**
     * Two rows match on position, spec, both dates and validity days; any exception, such as one
     * from a null field, yields false.
     */
    private boolean isGoodsEqual(Goods goods, Goods temp) {
        try {
            if (goods.position_no.equals(temp.position_no) && goods.spec_no.equals(temp.spec_no) && goods.production_date
                    .equals(temp.production_date) && goods.expire_date.equals(temp.expire_date) && goods.validity_days == temp.validity_days) {

                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * First compares against the given row itself, then against every list row with the same spec
     * and position; validate_days must parse as an integer, which is why callers pass "0" for a
     * blank value.
     */
    private boolean isDateExists(Goods goods, String expire_date, String production_date, String validate_days) {
        if (goods.expire_date.equals(expire_date) && goods.production_date.equals(production_date) && goods.validity_days == Integer
                .parseInt(validate_days)) {
            return true;
        }
        return StreamSupport.stream(mGoodsList).filter(temp -> {
            return temp.spec_no.equals(goods.spec_no) && temp.position_no.equals(goods.position_no) && temp.expire_date
                    .equals(expire_date) && temp.production_date.equals(production_date) && temp.validity_days == Integer.parseInt(validate_days);
        }).count() > 0;
    }

    /**
     * True when any list row has this spec number at this position number.
     */
    private boolean isPositionExists(String spec_no, String position_no) {
        return StreamSupport.stream(mGoodsList).filter(temp -> {
            return temp.spec_no.equals(spec_no) && temp.position_no.equals(position_no);
        }).count() > 0;
    }

    private void onSelectedNewPosition(boolean isSelected) {
        // Choosing a new position clears position field 20 and sets quantity field 22 to blank in
        // mode 101 or to the remaining amount otherwise; unchoosing restores the row's own values.
        if (isSelected) {
            mView.setText(20, "");
            if (mode == 101) {
                mView.setText(22, "");
            } else {
                mView.setText(22, calculateSurplus(mGoods));
            }

        } else {
            mView.setText(20, mGoods.position_no);
            if (mode == 101) {
                mView.setText(22, mGoods.num);
            } else {
                mView.setText(22, mGoods.check_num);
            }
        }
    }

    /**
     * Subtracts the check_num of every list row with the same spec, floored at zero: num 10 with
     * rows holding 4 and 3 gives "3", and with rows totalling 12 gives "0".
     */
    private String calculateSurplus(Goods goods) {
        String overCount = "0";
        for (Goods temp : mGoodsList) {
            if (temp.spec_no.equals(goods.spec_no)) {
                overCount = DecimalMath.add(overCount, temp.check_num);
            }
        }
        if (DecimalMath.compare(DecimalMath.subtract(goods.num, overCount), "0") < 0) {
            return "0";
        } else {
            return DecimalMath.subtract(goods.num, overCount);
        }
    }

    /**
     * Uses mWarehouse rather than the repository's current warehouse; the view and list change
     * only after the server call succeeds.
     */
    public void setDefaultPosition(Position data) {
        mView.showWaitingDialog();
        mRepository.changeDefaultPosition(mWarehouse.warehouse_id, data.position_id, mGoods.spec_id, new Result<Response>() {
            @Override
            public void success(Response response) {
                mView.hideWaitingDialog();
                resetGoodsListDefaultPosition(data);
                mView.refreshView(72, data);
                mView.setText(20, data.position_no);
                mView.playSound(Constants.SOUND_NORMAL);
                mView.toast(getString(R.string.stock_query_f_modified_success), true);
            }
        });
    }

    /**
     * The default position is set on every list row sharing the spec id, not just the edited one.
     */
    final void resetGoodsListDefaultPosition(Position data) {
        if (ListUtils.isNotEmpty(mGoodsList)) {
            for (Goods goods : mGoodsList) {
                if (goods.spec_id.equals(mGoods.spec_id)) {
                    goods.default_position = data.position_no;
                    goods.default_position_id = data.position_id;
                }
            }
        }
    }

    /**
     * num and total come from the same form slot. A non-empty value is copied only when
     * is_sn_enable is 0; any other flag or an empty value gives "0", and only a flag of 1 clears
     * sn_list.
     */
    private void reviseGoodsNum(String num, Goods goods,String total) {
        if(!StringUtils.isEmpty(num)){
            if (mode == 101) {
                if(goods.is_sn_enable==0){
                    goods.num = total;
                }else {
                    goods.num = "0";
                }
            } else {
                if(goods.is_sn_enable==0){
                    goods.check_num = total;
                }else {
                    goods.check_num = "0";
                }
            }
        }else {
            if (mode == 101) {
                goods.num = "0";
            } else {
                goods.check_num = "0";
            }
        }
        if(goods.is_sn_enable==1){
            goods.sn_list = null;
        }
    }


    /**
     * Applies only in modes 100 and 102 with the check setting on and a quantity given. Adds the
     * check_num of every other row of the same spec, skipping rows isGoodsEqual matches to goods
     * so it is not counted twice: input 5 with other rows at 3 and 4 tests 12 against the
     * percentage setting.
     */
    private boolean isNumOverLimit(Goods goods, String inputNum) {
        if ((mode == 100 || mode == 102)
                && (boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_check_num")) {
            if(!StringUtils.isEmpty(inputNum)) {
                for (int i = 0; i < mGoodsList.size(); i++) {
                    if (mGoodsList.get(i).spec_no.equals(goods.spec_no)) {
                        if(!isGoodsEqual(mGoodsList.get(i), goods)){
                            inputNum = Goods.add(inputNum, mGoodsList.get(i).check_num);
                        }
                    }
                }

                if (goods.isNumOverLimit(inputNum, Integer.parseInt(ErpSettings.getSettingValue(mView.getSelf(),
                        "stockin_purchase_num_percentage_edit").toString()))) {
                    String message = getString(R.string.arrived_goods_f_purchase_in_num_cant_more_than_inspect_num);
                    double per = Integer.parseInt(ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_num_percentage_edit").toString());
                    // The percentage is named in the message only when it is positive.
                    if (per > 0) {
                        message += getString(R.string.p_of) + ErpSettings.getSettingValue(mView.getSelf(),
                                "stockin_purchase_num_percentage_edit") + "%";
                    }
                    mView.toast(message);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void submit(Object... values) {
        String position_no = String.valueOf(values[0]);
        String num = String.valueOf(values[3]);
        String production_date = String.valueOf(values[5]);
        String expire_date = String.valueOf(values[8]);
        String validity_days = String.valueOf(values[6]);
        boolean is_selected_new_position = (boolean) values[9];

        Goods goods = this.mGoods;
        // Placeholders become "" and a blank validity becomes "0" only for the checks here; the
        // unchanged array goes on to onClick.
        if (expire_date.length() == 7) {
            expire_date = "";
        }
        if (production_date.length() == 7) {
            production_date = "";
        }
        if (StringUtils.isEmpty(validity_days)) {
            validity_days = "0";
        }

        // The quantity limit is tested before any other validation.
        if (isNumOverLimit(goods, num))
            return;

        if (is_selected_new_position) {
            if (StringUtils.isEmpty(position_no)) {
                mView.toast(getString(R.string.arrived_goods_f_select_stock_in_position_please));
                return;
            }
            // Without dates a spec may have one row per position; with dates, checkDateRepeat
            // decides.
            if ("".equals(expire_date) && "".equals(production_date) && "0".equals(validity_days)) {
                if (isPositionExists(goods.spec_no, position_no)) {
                    mView.toast(getString(R.string.arrived_goods_f_position_repeat_reelection_please));
                    return;
                }
            } else {
                if (!checkDateRepeat(goods, position_no, expire_date, production_date, validity_days)) {
                    return;
                }
            }
        }
        // Quantity checks are skipped for goods where SnOrDoubleEnabled is true.
        if (!goods.SnOrDoubleEnabled()) {
            if (StringUtils.isEmpty(num)) {
                mView.setError(62, getString(R.string.p_num_cant_empty));
                return;
            }
            // A zero quantity is an error in modes 101 and 102; in mode 100 the values go to
            // dialog 62 and submission stops here.
            if (DecimalMath.compare("0", num) == 0) {
                if (mode == 101 || mode == 102) {
                    mView.setError(62, getString(R.string.item_edit_f_num_cant_zero));
                    return;
                }
                mView.popDialog(62, values);
                return;
            }
        }
        // Continues through the position lookup into changeGoodsData.
        onClick(63, values);
    }

    private void addNewPositionToGoodsPositionList(Goods goods, String position_no,String position_id) {
        // A zero-stock entry is added only when no entry has this position number; an existing
        // entry keeps its own id.
        Goods stock = StreamSupport.stream(goods.position_list).filter(goods1 -> {
            return goods1.position_no.equals(position_no);
        }).findFirst().orElse(null);
        if (stock == null) {
            stock = new Goods();
            stock.stock_num = "0.0000";
            stock.position_no = position_no;
            stock.position_id = position_id;
            goods.position_list.add(stock);
        }
    }
}
