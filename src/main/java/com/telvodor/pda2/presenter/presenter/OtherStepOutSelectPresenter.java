/*
 * Collects the settings for a stepped stock-out and opens the scan screen, either as a new task or
 * as a saved draft. init starts a reason query whose results ReasonListCallback appends to
 * mReasonList, then passes that list to the view along with logistics options, price names and
 * stored preferences. onResume lists the saved drafts, and submit checks the logistics input and
 * packs the Bundle keys that OtherStepOutAddPresenter.initWithValue reads for a new task.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.library.bean.OptReason;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.Constants;

import java.util.ArrayList;
import java.util.List;

public class OtherStepOutSelectPresenter extends BaseSubmitPresenter {
    ArrayList<OptReason> mReasonList = new ArrayList<>();
    private OptReason mSelectReason = null;

    public OtherStepOutSelectPresenter(MVPView view) {
        super(view);
    }

    private void getReasonList() {
        // The list starts with a placeholder reason of id 0, and fetched reasons are appended
        // after it.
        mReasonList.clear();
        mReasonList.add(new OptReason("0", getString(R.string.p_no_reason)));
        mView.showWaitingDialog();
        mRepository.queryOperReasons("16", new ReasonListCallback(this));
    }

    @Override
    public void init() {
        getReasonList();
        //获取物流公司
        mView.initialValue(mRepository.getLogisticsOptions(),
                new String[]{getString(R.string.arrived_goods_f_retail_price)
                        , getString(R.string.arrived_goods_f_wholesale_price)
                        , getString(R.string.arrived_goods_f_market_price)
                        , getString(R.string.arrived_goods_f_member_price)
                        , getString(R.string.arrived_goods_f_minimum_price)}
                , mRepository.getBoolean("aq", true),
                ErpSettings.getSettingValue(mView.getSelf(), "stockout_other_auto_check"),
                mReasonList);
    }

    @Override
    public void onResume() {
        //查询所有的缓存
        List<Task> datas = mRepository.getTasks(105);
        // Puts a new-task entry at index 0, ahead of the saved drafts of type 105, the type
        // saveTask creates.
        Task task = new Task();
        task.name = getString(R.string.p_new_task);
        datas.add(0, task);
        mView.refreshView(29, datas);
    }

    @Override
    public void submit(Object... object) {
        int logisticsId = (int) object[0];
        String logistics = (String) object[1];
        // A chosen logistics company needs a logistics number; id 0 means none, and any typed
        // number is dropped.
        if (logisticsId != 0) {
            if (TextUtils.isEmpty(logistics)) {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.box_code_stockin_f_please_input_logistics_no),true);
                return;
            }
        } else {
            logistics = "";
        }
        String remarks = (String) object[2];
        String fee = (String) object[3];
        int price = (int) object[4];
        Bundle b = new Bundle();
        b.putInt("type", 0);
        b.putInt("logisticsId", logisticsId);
        b.putString("logistics", logistics);
        b.putString("remarks", remarks);
        b.putString("fee", fee);
        b.putInt("price", price);
        b.putBoolean("pos", (boolean) object[5]);
        b.putInt("is_offshelf", (int) object[6]);
        // mSelectReason must have been set through onClick type 6 before this runs.
        b.putString("reason_id", mSelectReason.reason_id);
        // Stores the position-first choice under aq, which init offers as the default next time.
        mRepository.putBoolean("aq", (boolean) object[5]);
        mView.goFragmentSafe(8, b);
    }

    @Override
    public void onClick(int type, Object value) {
        switch (type) {
            case 34:
                // Opens a draft with type 1 and the keys that the draft branch of initWithValue
                // reads.
                Task task = (Task) value;
                Bundle b = new Bundle();
                b.putInt("type", 1);
                b.putInt("id", task.id);
                b.putString("data", task.data);
                b.putString("stock_no", task.order_no);
                mView.goFragmentSafe(type, b);
                break;
            case 6:
                //点击原因
                mSelectReason = (OptReason) value;
                break;
            case 45:
                // Only a true value opens the dialog.
                if ((boolean) value) {
                    mView.popDialog(type, Boolean.TRUE);
                }
                break;
            default:
                super.onClick(type, value);
                break;
        }
    }
}
