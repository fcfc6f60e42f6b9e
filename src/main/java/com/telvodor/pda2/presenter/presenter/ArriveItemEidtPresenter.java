/*
 * Backs the screen that edits one arrival goods row. initWithValue reads the row, the full row
 * list and a mode from a Bundle and fills the view; submit validates the entry and then routes it
 * through onClick(63). That route resolves the typed position number to an id through the
 * repository. changeGoodsData then either edits the row in place or appends a clone to the list,
 * and closes the screen. mGoods, mGoodsList and mode are assigned only in initWithValue, so it
 * must run before any other call; mode 101 works on num, other modes on check_num.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.utils.MathUtils;
import com.telvodor.pda2.library.utils.TextUtils;
import com.telvodor.pda2.prefs.ErpSettings;

import java8.util.function.Predicate;
import java8.util.stream.StreamSupport;

import java.util.ArrayList;
import java.util.List;

public class ArriveItemEidtPresenter extends BaseSubmitPresenter {

    /**
     * Row being edited: in create mode it is only the template that gets cloned, in edit mode its
     * fields are changed in place.
     */
    private Goods mGoods;
    /**
     * All rows passed in by the caller, scanned for same-spec totals and for repeated position and
     * date combinations; created rows are appended here.
     */
    private List<Goods> mGoodsList;
    // 101 时编辑 num，其余模式编辑 check_num
    private int mode;

    public ArriveItemEidtPresenter(MVPView mView) {
        super(mView);
    }

    /**
     * Adds position_no to goods.position_list only when no entry has that number yet, so choosing
     * the same position twice leaves a single entry; a new entry starts with stock_num "0.0000".
     */
    private void addNewPositionToGoodsPositionList(Goods goods, String position_no, String position_id) {
        Goods goods2 = StreamSupport.stream(goods.position_list)
                .filter((Predicate<Goods>) goods3 -> goods3.position_no.equals(position_no)).findFirst().orElse(null);
        if (goods2 == null) {
            goods2 = new Goods();
            goods2.stock_num = "0.0000";
            goods2.position_no = position_no;
            goods2.position_id = position_id;
            goods.position_list.add(goods2);
        }
    }

    /**
     * Returns the part of goods.num not yet received: it sums check_num over every row with the
     * same spec_no, subtracts the sum from goods.num and clamps at zero. Example: num 10 with rows
     * of 4 and 3 gives 3; rows of 8 and 5 give -3, returned as 0.
     */
    private String calculateSurplus(Goods goods) {
        String check_num = "0";
        for (Goods goods2 : mGoodsList) {
            if (goods2.spec_no.equals(goods.spec_no)) {
                check_num = MathUtils.add(check_num, goods2.check_num);
            }
        }
        if (MathUtils.compare(MathUtils.subtract(goods.num, check_num), "0") < 0) {
            check_num = "0";
        } else {
            check_num = MathUtils.subtract(goods.num, check_num);
        }
        return check_num;
    }


    /**
     * 修改货品资料
     */
    private void changeGoodsData(String position_id, Object... params) {
        // params layout, shared with submit: 0 position_no, 1 stockin price, 2 source price, 3
        // quantity, 4 batch_no, 5 production date, 6 validity days, 7 remark, 8 expire date, 9
        // isCreate flag.
        int date_num = 0;
        String position_no = String.valueOf(params[0]);
        String num = String.valueOf(params[3]);
        String production_date = String.valueOf(params[5]);
        String expire_date = String.valueOf(params[8]);
        String validity_days = String.valueOf(params[6]);
        // An empty validity field counts as 0 so it can be parsed and compared with the int
        // validity_days.
        String validity_days_num = TextUtils.empty(validity_days) ? "0" : validity_days;
        boolean isCreate = (boolean) params[9];


        Goods mCurrentGoods = mGoods;
        // The date rules run only when the entered dates differ from the row's current ones, so
        // saving unchanged dates never trips the two-date or repeat checks.
        if (
                !(mCurrentGoods.expire_date.equals(expire_date)
                        && mCurrentGoods.production_date.equals(production_date)
                        && mCurrentGoods.validity_days == Integer.parseInt(validity_days_num))
        ) {
            // A date counts only when it is non-empty and not 7 characters long; the placeholder
            // text initWithValue shows for an unset date has that length.
            if (!"".equals(expire_date) && expire_date.length() != 7) {
                date_num++;
            }
            if (!"".equals(production_date) && production_date.length() != 7) {
                date_num++;
            }
            if (!"0".equals(validity_days_num)) {
                date_num++;
            }

            if (date_num != 0) {
                // Repeats are looked for at the chosen position, where the row ends up.
                Goods target = (Goods) mCurrentGoods.clone();
                target.position_no = TextUtils.empty(position_no) ? mCurrentGoods.position_no : position_no;
                // The outer check has already found that the dates differ from this row's own, so
                // here isDateExists can only match another row in mGoodsList.
                boolean dateExists = isDateExists(target, expire_date, production_date, validity_days_num);

                if (date_num < 2) {
                    mView.toast(getString(R.string.p_input_two_date_at_least));
                    return;
                } else if (dateExists) {
                    mView.toast(getString(R.string.p_expected_date_repeat_reelection_please));
                    return;
                }
            }
        }


        // Create mode leaves mGoods untouched and works on a fresh clone, which joins mGoodsList
        // before the remaining fields are written.
        if (isCreate) {
            mCurrentGoods = (Goods) mGoods.clone();
            mCurrentGoods.checked = false;

            reviseGoodsNum(num, mCurrentGoods, String.valueOf(params[3]));

            mGoodsList.add(mCurrentGoods);
        }

        // A typed quantity is never written to serial-number goods (is_sn_enable 1); for other
        // goods, mode 101 writes it to num and other modes to check_num.
        if (!TextUtils.empty(num) && mCurrentGoods.is_sn_enable != 1) {
            if (mode == 101) {
                mCurrentGoods.num = String.valueOf(params[3]);
            } else {
                mCurrentGoods.check_num = String.valueOf(params[3]);
            }
        }

        // An empty position keeps the row's current one; a new position is also recorded in
        // position_list before it becomes the row's position.
        if (!TextUtils.empty(position_no)) {
            addNewPositionToGoodsPositionList(mCurrentGoods, position_no, position_id);   // 更新到位置(position_list)列表中
            mCurrentGoods.position_no = position_no;
            mCurrentGoods.position_id = position_id;
        }


        //按配置保存价格
        if (ErpSettings.isRightEnabled(mView.getSelf(), "12")) {
            mCurrentGoods.stockin_price = String.valueOf(params[1]);
            mCurrentGoods.src_price = String.valueOf(params[2]);
        }

        // batch_no and remark are always overwritten, even with empty text, while unset dates and
        // an empty validity field keep their old values.
        mCurrentGoods.batch_no = String.valueOf(params[4]);


        if (!"".equals(production_date) && production_date.length() != 7) {
            mCurrentGoods.production_date = production_date;
        }
        if (!"".equals(expire_date) && expire_date.length() != 7) {
            mCurrentGoods.expire_date = expire_date;
        }
        if (!TextUtils.empty(validity_days)) {
            mCurrentGoods.validity_days = Integer.parseInt(validity_days);
        }

        mCurrentGoods.remark = String.valueOf(params[7]);

        // The limit check runs after every field is written. When over the limit, the row is
        // removed from mGoodsList and the screen stays open; for a created row this undoes the
        // add, but an edited mGoods keeps the changes already written.
        if (isNumOverLimit(mCurrentGoods, num)) {
            mGoodsList.remove(mCurrentGoods);
            return;
        }

        mView.endSelf();
    }


    /**
     * Used by submit for created rows that carry dates. It returns false after a toast when fewer
     * than two of the three date values are set, or when the chosen position already holds this
     * spec with the same dates. Callers pass dates already blanked when 7 characters long, and
     * validity "0" when empty.
     */
    private boolean checkDateRepeat(Goods goods, String position_no, String expire_date, String production_date, String validity_days) {
        int date_num = 0;
        if (!"".equals(expire_date) && expire_date.length() != 7) {
            date_num++;
        }
        if (!"".equals(production_date) && production_date.length() != 7) {
            date_num++;
        }
        if (!"0".equals(validity_days)) {
            date_num++;
        }

        if (date_num < 2) {
            mView.toast(getString(R.string.p_input_two_date_at_least));
            return false;
        } else if (isPositionExists(goods.spec_no, position_no)) {
            // The clone keeps the goods' own dates, so at an occupied position, entering exactly
            // the source row's dates also counts as a repeat.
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
     * True if the values match the goods' own dates, or any row with the same spec and the goods'
     * position_no (callers pass the goods at the chosen position).
     */
    private boolean isDateExists(Goods goods, String expire_date, String production_date, String validity_days) {
        if (goods.expire_date.equals(expire_date)
                && goods.production_date.equals(production_date)
                && goods.validity_days == Integer.parseInt(validity_days)) {
            return true;
        }

        return StreamSupport.stream(mGoodsList)
                .filter((Predicate<Goods>) goods1 -> goods1.spec_no.equals(goods.spec_no)
                        && goods1.position_no.equals(goods.position_no)
                        && goods1.expire_date.equals(expire_date)
                        && goods1.production_date.equals(production_date)
                        && goods1.validity_days == Integer.parseInt(validity_days))
                .count() > 0;
    }


    /**
     * Identity key for a row: position_no, spec_no, both dates and validity_days. Any exception
     * from the comparison, such as a null field on self, is swallowed and treated as not equal.
     */
    private boolean isGoodsEqual(Goods self, Goods other) {
        try {
            if (self.position_no.equals(other.position_no)
                    && self.spec_no.equals(other.spec_no)
                    && self.production_date.equals(other.production_date)
                    && self.expire_date.equals(other.expire_date)
                    && self.validity_days == other.validity_days) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }


    /**
     * Returns true after a toast when the quantity is over the purchase limit; this applies only
     * in modes 100 and 102 with stockin_purchase_check_num on, and an empty quantity never counts
     * as over. Rows matching by isGoodsEqual are skipped, so the edited row is not counted twice.
     * Example: entering 5 with other same-spec rows at 3 and 4 passes 12 to Goods.isNumOverLimit.
     */
    private boolean isNumOverLimit(Goods mCurGoods, String mCurNum) {
        // 判断是否开启采购入库限制
        if ((mode == 100 || mode == 102)
                && (boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_check_num")) {
            if (!TextUtils.empty(mCurNum)) {
                for (int i = 0; i < mGoodsList.size(); i++) {
                    if (mGoodsList.get(i).spec_no.equals(mCurGoods.spec_no) && !isGoodsEqual(mGoodsList.get(i), mCurGoods)) {
                        mCurNum = Goods.add(mCurNum, mGoodsList.get(i).check_num);
                    }
                }

                // 是否超过允许数
                if (mCurGoods.isNumOverLimit(mCurNum, Integer.valueOf(ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_num_percentage_edit").toString()))) {
                    String str = getString(R.string.arrived_goods_f_purchase_in_num_cant_more_than_inspect_num);
                    // The percentage setting is added to the message only when it is positive.
                    if (Integer.valueOf(ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_num_percentage_edit").toString()) > 0) {
                        str += getString(R.string.p_of) + ErpSettings.getSettingValue(mView.getSelf(), "stockin_purchase_num_percentage_edit") + "%";
                    }
                    mView.toast(str);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isPositionExists(String spec_no, String position_no) {
        return StreamSupport.stream(mGoodsList)
                .filter((Predicate<Goods>) goods -> goods.spec_no.equals(spec_no) && goods.position_no.equals(position_no))
                .count() > 0;
    }


    /**
     * Handles the position toggle from click 24. Clearing empties field 20 and sets field 22 to
     * blank in mode 101, or to the calculateSurplus remainder in other modes. Restoring puts back
     * the row's own position and its num or check_num.
     */
    private void onSelectedNewPosition(boolean isCleared) {
        if (isCleared) {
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
     * 修改货品数量
     *
     * @param mCurNum        输入的数量
     * @param copiedGoods    不修改原始的,保证一直是第一次进来的数据
     * @param uncopiedGoodsn 要写入的数量
     */
    private void reviseGoodsNum(String mCurNum, Goods copiedGoods, String uncopiedGoodsn) {
        // A typed quantity is copied only for goods with is_sn_enable 0; serial-number goods and
        // empty input both start at 0, in num for mode 101 and in check_num otherwise.
        if (!TextUtils.empty(mCurNum)) {
            if (mode == 101) {
                if (copiedGoods.is_sn_enable == 0) {
                    copiedGoods.num = uncopiedGoodsn;
                } else {
                    copiedGoods.num = "0";
                }
            } else {
                if (copiedGoods.is_sn_enable == 0) {
                    copiedGoods.check_num = uncopiedGoodsn;//重新更新 同id货品的收货数量
                } else {
                    copiedGoods.check_num = "0";
                }
            }
        } else {
            if (mode == 101) {
                copiedGoods.num = "0";
            } else {
                copiedGoods.check_num = "0";
            }
        }

        // The new serial-number row starts without the source row's serial numbers.
        if (1 == copiedGoods.is_sn_enable) {
            copiedGoods.sn_list = null;
        }
    }

    @Override
    public void initWithValue(Object... values) {
        // values[0] must be a Bundle holding goods_list, goods and mode; position_list is created
        // when absent so addNewPositionToGoodsPositionList can append to it.
        Bundle bundle = (Bundle) values[0];
        mGoodsList = bundle.getParcelableArrayList("goods_list");
        mGoods = bundle.getParcelable("goods");
        if (mGoods.position_list == null) {
            mGoods.position_list = new ArrayList<>();
        }
        mode = bundle.getInt("mode");


        String num = mGoods.num;
        String expire_date;
        String production_date;
        String check_num;
        // Quantity shown for editing: num in mode 101; otherwise check_num when above zero, else
        // num, so a row with nothing received yet is prefilled with its full num.
        if (mode == 101) {
            check_num = num;
        } else {
            check_num = check_num = mGoods.check_num;
            if (Goods.compare(check_num, "0") > 0) {
                check_num = mGoods.check_num;
            } else {
                check_num = num;
            }
        }

        production_date = mGoods.production_date;
        expire_date = mGoods.expire_date;
        // Empty dates show placeholder text of length 7, the length that submit and
        // changeGoodsData treat as an unset date.
        if (TextUtils.empty(production_date)) {
            production_date = "请点击选择日期";
        }
        if (TextUtils.empty(expire_date)) {
            expire_date = "请点击选择日期";
        }

        mView.initialValue(mGoods.spec_no  //商品规格码
                , mGoods.goods_name + "/" + mGoods.goods_no //商品名/商品编码
                , mGoods.spec_name + "/" + mGoods.spec_code // 商品规格/商品条码
                , mGoods.num // 数量
                , mGoods.position_no   // 货位
                , mGoods.stockin_price == null ? "" : mGoods.stockin_price  // 入库价
                , mGoods.src_price == null ? "" : mGoods.src_price   // 原价
                , !mGoods.SNEnabled()
                , check_num
                , mGoods.batch_no // 批次号
                , production_date
                , expire_date
                , mGoods.validity_days // 有效天数
                , mGoods.remark // 备注
                , mGoods.SNEnabled());
    }

    @Override
    public void onClick(int id, Object value) {
        // Id 14 is ignored, 20 calls goActivity with spec_id, 24 toggles the position and 63
        // saves; every other id, including 63, is also passed to super.onClick.
        if (id == 14) {
            // 此按钮不在这里处理
        } else if (id == 20) {
            mView.goActivity(id, mGoods.spec_id);
        } else if (id == 24) {
            onSelectedNewPosition((boolean) value);
        } else {
            if (id == 63) {
                final Object[] objects = (Object[]) value;
                final String pos = String.valueOf(objects[0]);

                // An empty position needs no lookup, so changeGoodsData runs at once with an empty
                // id. Otherwise the number is resolved in the current warehouse, and
                // changeGoodsData runs in the callback, so saving and closing wait for the
                // response.
                if (TextUtils.empty(pos)) {
                    changeGoodsData("", objects);
                } else {
                    mView.showWaitingDialog();
                    mRepository.queryPositionIdByNo(mRepository.getCurrentWarehouse().warehouse_id, pos, new BasePresenter.ResponseCallback<NewResponse>() {
                        @Override
                        public void success(NewResponse value) {
                            mView.hideWaitingDialog();
                            String pid = value.data;
                            changeGoodsData(pid, objects);
                        }
                    });
                }
            }
            super.onClick(id, value);
        }
    }


    @Override
    public void onItemClick(int viewId, int position, Object value) {
        // Writes the picked value's text into the view identified by viewId.
        mView.setText(viewId, String.valueOf(value));
    }

    @Override
    public void submit(Object... values) {
        // values uses changeGoodsData's layout. The dates normalized below are local only, so
        // onClick(63) receives the raw values and changeGoodsData applies its own length-7 test.
        String position_no = String.valueOf(values[0]);
        String num = String.valueOf(values[3]);
        String expire_date = String.valueOf(values[8]);
        String production_date = String.valueOf(values[5]);
        String validity_days = String.valueOf(values[6]);
        boolean isCreate = (boolean) values[9];
        Goods mCurGoods = mGoods;

        if (expire_date.length() == 7) {
            expire_date = "";
        }
        if (production_date.length() == 7) {
            production_date = "";
        }
        if (TextUtils.empty(validity_days)) {
            validity_days = "0";
        }
        // The limit check comes first, so an over-limit quantity is reported even when a created
        // row has no position yet.
        if (isNumOverLimit(mCurGoods, num)) {
            return;
        }
        // A created row needs a position. Without any dates it may not reuse a position that
        // already holds this spec; with dates, checkDateRepeat applies the two-date and repeat
        // rules instead.
        if (isCreate) {
            if (TextUtils.empty(position_no)) {
                mView.toast(getString(R.string.arrived_goods_f_select_stock_in_position_please));
                return;
            } else if ("".equals(expire_date) && "".equals(production_date) && "0".equals(validity_days)) {
                if (isPositionExists(mCurGoods.spec_no, position_no)) {
                    mView.toast(getString(R.string.arrived_goods_f_position_repeat_reelection_please));
                    return;
                }
            } else if (!checkDateRepeat(mCurGoods, position_no, expire_date, production_date, validity_days)) {
                return;
            }
        }

        if (TextUtils.empty(num)) {
            mView.setError(62, getString(R.string.p_num_cant_empty));
        } else if (MathUtils.compare("0", num) == 0) {
            if (mode == 101 || mode == 102) {
                mView.setError(62, getString(R.string.item_edit_f_num_cant_zero));
            } else {
                mView.popDialog(62, values);
            }
        } else {
            this.onClick(63, values);
        }
    }
}
