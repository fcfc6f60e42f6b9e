/*
 * Drives big-order picking: it walks the pick list position by position and has the user scan each
 * goods line until its checked count reaches the required count, then releases the pick through
 * the repository. init groups the goods into an ordered list of distinct positions.
 * genCurGoodsList loads the goods of the next position, showGoods displays one and advances
 * curGoods, and checkPositionGoodsFinished chooses between the next goods, the next position and
 * the final submit. Skipped goods collect in mErrorGoods until they are finished or the user
 * confirms submitting anyway. saveTheScene and restoreTheScene turn all of this state into a
 * stored task of type 104 and back.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PickStatusList;
import com.telvodor.pda2.presenter.presenter.BatchExamPresenter;

import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class BigOrderPickingPresenter extends BatchExamPresenter {
    /**
     * Package-private because SubmitCallback reads collect_area and pick data from it after
     * submitting.
     */
    PickStatusList mPickStatusList;
    private String carCode;
    private String orderId;
    /**
     * All goods lines of the pick list. mCurGoodsListB and mErrorGoods hold references into it,
     * and linkToGoodsList re-establishes them after a restore.
     */
    private List<Goods> mGoodsListB;
    /**
     * Distinct position numbers in first-seen order, with the empty position replaced by the
     * any-warehouse label at the end.
     */
    private List<String> mPositionListB;
    /**
     * Index of the next position to load. genCurGoodsList increments it once a position is loaded,
     * so while position 0 is being picked it is 1.
     */
    private int curPosition = 0;
    /**
     * When true, one matching scan marks the current goods fully picked instead of adding the
     * scanned quantity.
     */
    private boolean scan_once = false;
    private Goods mCurrentGoods = null;
    private int saveType = 0;
    /**
     * Set when the skipped-goods list is opened, so that onResume rechecks the current goods on
     * return.
     */
    private boolean shouldRefresh = false;
    private String mJitWarehouseName = "";
    private List<Goods> mCurGoodsListB = new ArrayList<>();
    private List<Goods> mErrorGoods = new ArrayList<>();

    public BigOrderPickingPresenter(MVPView mView) {
        super(mView);
    }

    /**
     * Index of the next goods to show within mCurGoodsListB. showGoods increments it after
     * displaying, so it is one past the goods on screen.
     */
    private int curGoods;

    private void checkErrorGoodsSubmit() {
        // Finished goods are pruned first, so only goods still short of their count lead to the
        // confirm-anyway message.
        checkHaveErrorGoods();
        String message;
        if (mErrorGoods.size() > 0) {
            message = getString(R.string.big_order_picking_f_sure_finished_picking_order);
        } else {
            // Passes the position count and the current position's goods count as one
            // comma-separated string.
            mView.setText(10, mPositionListB.size() + "," + mCurGoodsListB.size());
            message = getString(R.string.big_order_picking_f_finish_order_or_not);
        }
        mView.popDialog(8, message);
    }

    private void checkHaveErrorGoods() {
        int size = mErrorGoods.size();
        for (int i = 0; i < size; i++) {
            // Each pass removes the first finished goods still present. Running size passes
            // removes all of them, since at most size goods can be finished.
            Goods goods = StreamSupport.stream(mErrorGoods)
                    .filter(Goods::checkFinished)
                    .findFirst()
                    .orElse(null);
            if (goods != null) {
                mErrorGoods.remove(goods);
            }
        }
    }

    private void checkPositionGoodsFinished() {
        // Example: with three goods at the current position and curGoods at 3, the position is
        // done. The code then either finishes, when no positions are left, or loads the next
        // position.
        if (curGoods < mCurGoodsListB.size()) {
            mCurrentGoods = mCurGoodsListB.get(curGoods);
            if (soundName) {
                mView.toast(String.format(getString(R.string.big_order_picking_f_picking_goods_info), mCurrentGoods.goods_name));
            } else {
                mView.playSound(2);
            }
            showGoods();
        } else {
            if (curPosition >= mPositionListB.size()) {
                mView.toast(getString(R.string.big_order_picking_f_picking_finished));
                checkErrorGoodsSubmit();
            } else {
                genCurGoodsList();
            }
        }
    }

    /**
     * 生成某一个库位下当前正在处理的商品列表
     */
    private void genCurGoodsList() {
        mCurGoodsListB.clear();
        if (curPosition >= mPositionListB.size()) {
            mView.toast(getString(R.string.stall_picking_finish));
            checkErrorGoodsSubmit();
            return;
        }
        String position = mPositionListB.get(curPosition);
        // The any-warehouse label stands for goods with an empty position_no, matching the
        // substitution made in init.
        if (position.equals(getString(R.string.big_order_picking_f_any_warehouse))) position = "";
        for (int i = 0; i < mGoodsListB.size(); i++) {
            Goods goods = mGoodsListB.get(i);
            if (goods.position_no.equals(position)) {
                mCurGoodsListB.add(goods);
            }
        }
        if (mCurGoodsListB.size() > 0) {
            curGoods = 0;
            mCurrentGoods = mCurGoodsListB.get(0);
            // In the prompt, an empty position is named with the short any label instead.
            if ("".equals(position)) {
                position = getString(R.string.big_order_picking_f_any);
            }
            if (soundPosition) {
                mView.toast(getString(R.string.big_order_picking_f_please_to) +
                        position +
                        getString(R.string.stall_picking_position) +
                        (soundName ? getString(R.string.picking_one_bill_f_pick) + getGoodsInfoShowWhich(mCurrentGoods) : "")
                );
            } else {
                mView.playSound(3);
            }
            // Incremented before showGoods so that next_no there reads the following position.
            curPosition++;
            showGoods();
        } else {
            // Positions with no matching goods are skipped by recursing with the next index. The
            // check at the top ends the recursion once the positions run out.
            curPosition++;
            genCurGoodsList();
        }
    }

    /**
     * @param src   0:正常商品列表；1：异常商品列表
     */
    private Bundle initBundle(List<Goods> goods, int src) {
        Bundle bundle = new Bundle();
        if (src == 0) {
            bundle.putInt("type", 0);
            bundle.putString("title", getString(R.string.big_order_picking_f_picking_details));
        } else {
            bundle.putInt("type", 3);
            bundle.putString("title", getString(R.string.big_order_picking_f_unfinished_picking_goods));
        }
        // The cast requires the passed list to be an ArrayList at runtime.
        bundle.putParcelableArrayList("goods_list", (ArrayList<Goods>) goods);
        return bundle;
    }

    private void showGoods() {
        // Stays empty when the current position is the last one.
        String next_no = "";
        if (curPosition < mPositionListB.size()) {
            next_no = mPositionListB.get(curPosition);
        }
        mView.initialValue(
                mCurrentGoods.position_no,
                getGoodsInfoShowWhich(mCurrentGoods),
                mCurrentGoods.num,
                curPosition,
                mPositionListB.size(),
                curGoods,
                mCurGoodsListB.size(),
                next_no,
                mCurrentGoods.check_num
        );
        // Advanced after the display, so the view receives the zero-based index of the goods
        // shown.
        curGoods++;

    }

    private void skipOneGoods(int skipType) {
        // Type 1 puts the goods on the skipped list once, without changing its count. Any other
        // type marks it as fully picked.
        if (skipType == 1) {
            if (!mErrorGoods.contains(mCurrentGoods))
                mErrorGoods.add(mCurrentGoods);
        } else {
            mCurrentGoods.check_num = mCurrentGoods.num;
            mView.setText(0, mCurrentGoods.check_num);
        }
        checkPositionGoodsFinished();
    }

    private void submitComplete(boolean canBack) {
        mView.showWaitingDialog();
        String printGoodsInfo = getOuterNO();
        // A canBack of true is sent as "0" and false as "1". SubmitCallback handles the reply.
        mRepository.releaseBigPick(carCode, canBack ? "0" : "1", printGoodsInfo, new SubmitCallback(this));
    }

    @Override
    public void checkGoods(Goods goods) {
        if (mGoodsListB.size() == 0) {
            mView.toast(getString(R.string.big_order_picking_f_empty_picking_list));
            return;
        }
        // Only the goods currently prompted may be scanned. A scan of any other spec is rejected
        // without changing any count.
        if (!goods.spec_no.equals(mCurrentGoods.spec_no)) {
            mView.toast(getString(R.string.picking_operate_f_please_scan_current_goods));
            return;
        }
        if (scan_once) {
            mCurrentGoods.check_num = mCurrentGoods.num;
            mView.setText(0, mCurrentGoods.check_num);
            checkPositionGoodsFinished();
            return;
        }

        if (!mCurrentGoods.checkFinished()) {
            // Adds the scanned quantity to the checked count. If compare reports the total above
            // num, it is capped at num with a notice, so check_num never exceeds num.
            String checkNum = Goods.add(mCurrentGoods.check_num, goods.out_target_num);
            if (Goods.compare(checkNum, mCurrentGoods.num) == 1) {
                checkNum = mCurrentGoods.num;
                mView.toast(getString(R.string.big_order_picking_f_pick_should_num_notice));
            }
            mCurrentGoods.check_num = checkNum;
            mView.setText(0, mCurrentGoods.check_num);
            // Moves on only once the count reaches num; a partial scan keeps the same goods on
            // screen.
            if (mCurrentGoods.checkFinished()) {
                checkPositionGoodsFinished();
            }
        } else {
            //直接跳过已经完成插拣的商品
            checkPositionGoodsFinished();
        }
    }

    @Override
    public void init() {
        mPositionListB = new ArrayList<>();
        int len = mGoodsListB.size();
        if (len == 0) {
            mView.toast(getString(R.string.big_order_picking_f_empty_picking_list));
            return;
        }
        try {
            for (int i = 0; i < len; i++) {
                Goods goods = mGoodsListB.get(i);
                String pos = goods.position_no;
                // Positions keep the order in which they first appear in the pick list, and
                // duplicates are dropped.
                if (!mPositionListB.contains(pos)) {
                    mPositionListB.add(pos);
                }
            }
            // Example: positions ["", "A1", "B2"] become ["A1", "B2", any-warehouse label], so
            // goods without a position are picked last.
            if (mPositionListB.contains("")) {
                mPositionListB.remove("");
                mPositionListB.add(getString(R.string.big_order_picking_f_any_warehouse));
            }
            genCurGoodsList();
        } catch (NullPointerException ex) {
            FileLogger.logWithTag("devuser", " ex in pos sort e= " + ex.toString());
            mView.popDialog(22, -1);
        }
    }

    @Override
    public void initWithValue(Object... arg) {
        // Settings are read before the bundle: sound and display choices come from the stored keys
        // x, y, z and aa, and aa falls back to "1" when empty.
        isAutoExam = mRepository.isAutoExam(optType);
        printType = mRepository.getPrintLogisticsType(optType);
        isAutoNext = mRepository.getObjectOr("x", Boolean.FALSE);
        soundName = mRepository.getObjectOr("y", Boolean.TRUE);
        soundPosition = mRepository.getObjectOr("z", Boolean.TRUE);
        String sShowWhich = mRepository.getObjectOr("aa", "1");
        if (StringUtils.isEmpty(sShowWhich)) {
            sShowWhich = "1";
        }
        Bundle bundle = ((Bundle) arg[0]);
        showWhich = Integer.parseInt(sShowWhich);
        // Bundle.getInt yields 0 when "type" is absent, so a fresh pick list takes the first
        // branch. The filter presenter's restoreTask sends -1.
        saveType = bundle.getInt("type");
        if (saveType >= 0) {
            mPickStatusList = bundle.getParcelable("list");
            carCode = bundle.getString("car_code");
            orderId = bundle.getString("order_id");
            mJitWarehouseName = bundle.getString("jit_warehouse_name");
            mGoodsListB = mPickStatusList.stockout_pick_order_detail;
            mView.setText(22, mPickStatusList.collect_area);
            init();
        } else {
            mView.toast(getString(R.string.big_order_picking_f_continue_task_switch_to_warehouse));
            restoreTheScene(bundle.getString("data"));
            mView.setText(22, mPickStatusList.collect_area);
            // saveTheScene stored both counters one lower. The increment below puts curPosition back
            // at the next position, and re-showing the current goods raises curGoods again.
            curPosition++;
            checkPositionGoodsFinished();
        }
    }

    @Override
    public void onClick(int id, Object value) {
        switch (id) {
            case 35:
                // A null value asks for confirmation; any non-null value closes the screen.
                if (value == null) {
                    mView.popDialog(id, getString(R.string.big_order_picking_f_sure_finished_operate));
                } else {
                    mView.endSelf();
                }
                break;
            case 30:
                setScanOnce((Boolean) value);
                break;
            case 32:
                if (null == value) {
                    // No dialog is offered for goods that are already finished. The second
                    // argument differs by whether the goods is already on the skipped list.
                    if (!mCurrentGoods.checkFinished()) {
                        if (mErrorGoods.contains(mCurrentGoods)) {
                            mView.popDialog(id, "");
                        } else {
                            mView.popDialog(id, ",");
                        }
                    }
                } else {
                    // A non-null value is the chosen skip type, passed straight to skipOneGoods.
                    skipOneGoods((Integer) value);
                }
                break;
            case 8:
                checkErrorGoodsSubmit();
                break;
            case 19:
                // Value 0 opens the full goods list. Any other value opens only the goods still
                // skipped after finished ones are pruned.
                if ((Integer) value == 0)
                    mView.goFragmentSafe(0, initBundle(mGoodsListB, 0));
                else {
                    //返回商品列表
                    checkHaveErrorGoods();
                    if (mErrorGoods.size() > 0) {
                        // Marks that the current goods may change while the list is open, so it is
                        // rechecked in onResume.
                        shouldRefresh = true;
                        mView.goFragmentSafe(1, initBundle(mErrorGoods, 1));
                    } else {
                        mView.toast(getString(R.string.big_order_picking_f_no_skipped_goods));
                    }
                }
                break;
            case 33:
                saveTheScene();
                break;
            case 3:
                //不处理
                break;
            default:
                super.onClick(id, value);
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.setText(70, mJitWarehouseName);
    }

    @Override
    public void onItemClick(int result, int elseParse) {
        super.onItemClick(result, elseParse);
    }

    @Override
    public void onResume() {
        if (shouldRefresh) {
            shouldRefresh = false;
            // Shows the count again and advances if the goods became finished while the skipped
            // list was open.
            mView.setText(0, mCurrentGoods.check_num);
            if (mCurrentGoods.checkFinished()) {
                checkPositionGoodsFinished();
            }
        }
    }

    @Override
    public void restoreTheScene(String data) {
        mView.showWaitingDialog();
        try {
            // On a JSONException, fields read before the failing key keep their new values and the
            // rest keep their old ones; the waiting dialog is still hidden.
            JSONObject jsonObject = new JSONObject(data);
            curGoods = jsonObject.getInt("curGoods");
            curPosition = jsonObject.getInt("curPosition");
            carCode = jsonObject.getString("car_code");
            orderId = jsonObject.getString("order_id");
            mJitWarehouseName = jsonObject.getString("jit_warehouse_name");
            String sPickStatusList = jsonObject.getString("mPickStatusList");
            String sGoodsList = jsonObject.getString("mGoodsListB");
            String sCurGoodsList = jsonObject.getString("mCurGoodsListB");
            String sPosList = jsonObject.getString("mPositionListB");
            String sErrGoods = jsonObject.getString("mErrorGoods");

            // mGoodsListB is rebuilt before the linked lists because linkToGoodsList matches
            // against it.
            mPickStatusList = toObject(sPickStatusList, PickStatusList.class);
            mGoodsListB = toList(sGoodsList, Goods.class);
            mCurGoodsListB = linkToGoodsList(toList(sCurGoodsList, Goods.class));
            mPositionListB = toList(sPosList, String.class);
            mErrorGoods = linkToGoodsList(toList(sErrGoods, Goods.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mView.hideWaitingDialog();
    }

    /**
     * Deserialised lists hold separate copies, so each saved goods is replaced by the first object
     * in mGoodsListB with the same spec_no, position_no and check_num that is not already used;
     * unmatched entries stay as copies. The current and skipped lists then share objects with the
     * full list, so a count change on mCurrentGoods shows in all of them. Example: two identical
     * saved lines link to two different objects because of the contains check.
     */
    private List<Goods> linkToGoodsList(List<Goods> saved) {
        List<Goods> linked = new ArrayList<>();
        for (Goods s : saved) {
            Goods match = s;
            for (Goods g : mGoodsListB) {
                if (TextUtils.equals(g.spec_no, s.spec_no) && TextUtils.equals(g.position_no, s.position_no)
                        && TextUtils.equals(g.check_num, s.check_num) && !linked.contains(g)) {
                    match = g;
                    break;
                }
            }
            linked.add(match);
        }
        return linked;
    }

    @Override
    public void saveTheScene() {
        mView.showWaitingDialog();
        // Finished goods are pruned from the skipped list before it is stored.
        checkHaveErrorGoods();
        JSONObject object = new JSONObject();
        try {
            // Both counters are stored one lower, undoing the advances made after the last
            // display. Example: with goods 0 of the first position on screen, curPosition and
            // curGoods are both 1, so 0 and 0 are stored.
            object.put("curGoods", --curGoods);
            object.put("curPosition", --curPosition);
            object.put("car_code", carCode);
            object.put("order_id", orderId);
            object.put("jit_warehouse_name", mJitWarehouseName);
            object.put("mPickStatusList", toJSON(mPickStatusList));
            object.put("mGoodsListB", toJSON(mGoodsListB));
            object.put("mCurGoodsListB", toJSON(mCurGoodsListB));
            object.put("mPositionListB", toJSON(mPositionListB));
            object.put("mErrorGoods", toJSON(mErrorGoods));

            // Stored as task type 104 under the pick number, which the filter presenter lists for
            // resuming; the screen then closes.
            mRepository.createTask(
                    getString(R.string.big_order_picking_f_title),
                    mPickStatusList.pick_no,
                    object.toString(),
                    104
            );
            mView.toast(getString(R.string.p_save_success));
            mView.hideWaitingDialog();
            mView.endSelf();
        } catch (JSONException e) {
            mView.hideWaitingDialog();
            e.printStackTrace();
        }
    }

    public void setScanOnce(boolean isOne) {
        scan_once = isOne;
    }

    @Override
    public void submit(Object... data) {
        int id = (int) data[0];
        switch (id) {
            case 8:
                // Source order type "12" first asks through dialog 60, whose Boolean answer
                // arrives as data[1] in case 60. Other types submit with canBack false.
                if ("12".equals(mPickStatusList.src_order_type))
                    mView.popDialog(60, getString(R.string.big_order_picking_f_packing_or_not));
                else
                    submitComplete(false);
                break;
            case 60:
                submitComplete((Boolean) data[1]);
                break;
        }
    }
}
