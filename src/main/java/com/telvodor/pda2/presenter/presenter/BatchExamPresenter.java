/*
 * Tracks the progress of a batch check over a sorting order: the view walks positions, then goods
 * within a position, then boxes within goods, using the index fields. saveTheScene writes the
 * order, the goods and position lists and the counters to JSON, stores that as a task and closes
 * the view. restoreTheScene reads the same keys back, so the two methods must change together.
 * Only the fields written there survive a restore; the flags and display settings keep their
 * current values.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrderDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchExamPresenter extends BaseGoodsAddPresenter {

    public int optType = 1;
    public SortingOrderDetail mOrderDetail;
    public List<String> mPositionList;
    public ArrayList<Goods> mPositionGoods;
    public int mFinishBox = 0;
    public int mCurrentBox = 0;
    public int pickFinishNumber = 0;
    public int currentPositionIndex = 0;
    public int currentGoodsIndexInPosition = 0;
    public int currentBoxIndexInGoods = 0;
    public boolean isAutoExam = false;
    public boolean isAutoNext = false;
    public boolean soundName = true;
    public boolean soundPosition = true;
    public int printType = 0;
    public int showWhich = 1;
    public boolean scan_once = false;

    public BatchExamPresenter(MVPView mvpView) {
        super(mvpView);
    }

    /**
     * Chooses the goods text according to showWhich, which starts at 1.
     */
    public String getGoodsInfoShowWhich(Goods goods) {
        return goods.getGoodsInfo(showWhich);
    }

    /**
     * Every key is required. A missing or mistyped key throws a JSONException, which is only
     * printed; fields read before it keep their new values and the rest stay unchanged.
     */
    public void restoreTheScene(String context) {
        try {
            JSONObject result = new JSONObject(context);
            optType = result.getInt("optType");
            mFinishBox = result.getInt("mFinishBox");
            mCurrentBox = result.getInt("mCurrentBox");
            pickFinishNumber = result.getInt("pickFinishNumber");
            currentPositionIndex = result.getInt("currentPositionIndex");
            currentGoodsIndexInPosition = result.getInt("currentGoodsIndexInPosition");
            currentBoxIndexInGoods = result.getInt("currentBoxIndexInGoods");
            String orderDetail = result.getString("mOrderDetail");
            // These locals shadow the fields of the same name, which is why the assignments below
            // use this.
            String mPositionGoods = result.getString("mPositionGoods");
            String mPositionList = result.getString("mPositionList");
            String mGoodsList = result.getString("mGoodsList");

            this.mOrderDetail = toObject(orderDetail, SortingOrderDetail.class);
            this.mGoodsList = toList(mGoodsList, Goods.class);
            this.mPositionGoods = (ArrayList) toList(mPositionGoods, Goods.class);
            this.mPositionList = toList(mPositionList, String.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * mOrderDetail must be non-null, because its car_no labels the task. The task is created with
     * the separate-operation title and the value 100, then a toast confirms and the view ends. A
     * JSONException skips the task and leaves the view open.
     */
    public void saveTheScene() {
        JSONObject saveJson = new JSONObject();
        try {
            saveJson.put("optType", optType);
            saveJson.put("mFinishBox", mFinishBox);
            saveJson.put("mCurrentBox", mCurrentBox);
            saveJson.put("pickFinishNumber", pickFinishNumber);
            saveJson.put("currentPositionIndex", currentPositionIndex);
            saveJson.put("currentGoodsIndexInPosition", currentGoodsIndexInPosition);
            saveJson.put("currentBoxIndexInGoods", currentBoxIndexInGoods);

            saveJson.put("mOrderDetail", toJSON(mOrderDetail));
            saveJson.put("mGoodsList", toJSON(mGoodsList));
            saveJson.put("mPositionGoods", toJSON(mPositionGoods));
            saveJson.put("mPositionList", toJSON(mPositionList));
            mRepository.createTask(getString(R.string.separate_operate_f_separate), mOrderDetail.car_no, saveJson.toString(), 100);
            mView.toast(getString(R.string.p_save_success));
            mView.endSelf();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
