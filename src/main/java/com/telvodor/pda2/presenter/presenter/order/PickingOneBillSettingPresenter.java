/*
 * Loads and saves the picking settings in the repository's string store. init applies the JSON
 * stored under "a9" to the view when it exists. It applies the seven guide flags from "a10" to
 * "a16" only when all seven are non-empty. Click type 301 stores the view's JSON under "a9" and
 * closes the screen. savePickingGuideSetting writes each flag as "1" or "0".
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PickingOneBillSettingBean;
import com.telvodor.pda2.library.presenter.IPickingOneBillSettingPresenter;
import com.telvodor.pda2.library.view.IPickingOneBillSettingView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import app.util.text.StringUtils;

public class PickingOneBillSettingPresenter extends BasePresenter2<IPickingOneBillSettingView> implements IPickingOneBillSettingPresenter {

    public PickingOneBillSettingPresenter(IPickingOneBillSettingView view) {
        super(view);
    }

    @Override
    public void init() {
        super.init();
        String json = mRepository.getString("a9", "");
        //通过解析json，获取实体类，配置控件
        if (!StringUtils.isEmpty(json)) {
            // The stored JSON is parsed straight into the bean, so its field names must match what
            // the view saved under type 301.
            PickingOneBillSettingBean bean = JSON.parseObject(json, PickingOneBillSettingBean.class);
            mView.initialValue(bean);
        }
        //初始化拣货指引设置属性
        String property1 = mRepository.getString("a10", "");
        String property2 = mRepository.getString("a11", "");
        String property3 = mRepository.getString("a12", "");
        String property4 = mRepository.getString("a13", "");
        String property5 = mRepository.getString("a14", "");
        String property6 = mRepository.getString("a15", "");
        String property7 = mRepository.getString("a16", "");
        // One missing key skips the whole guide setup, so the view keeps its own defaults for all
        // seven flags.
        if (!StringUtils.isEmpty(property1) && !StringUtils.isEmpty(property2) && !StringUtils.isEmpty(property3) &&
                !StringUtils.isEmpty(property4) && !StringUtils.isEmpty(property5) && !StringUtils.isEmpty(property6) && !StringUtils.isEmpty(property7)) {
            mView.initialGuideSetting(property1, property2, property3, property4, property5, property6,property7);
        }
    }

    @Override
    public void onClick(int type, String json) {
        if (type == 301) {
            // The JSON is stored as the view sent it, with no parsing or checks. Other click types
            // are ignored.
            mRepository.putString("a9", json);
            mView.toast(getString(R.string.picking_one_bill_f_setting_save_success));
            mView.endSelf();
        }
    }

    @Override
    public void savePickingGuideSetting(Boolean property1, Boolean property2, Boolean property3, Boolean property4, Boolean property5, Boolean property6, Boolean property7) {
        mRepository.putString("a10", property1 ? "1" : "0");
        mRepository.putString("a11", property2 ? "1" : "0");
        mRepository.putString("a12", property3 ? "1" : "0");
        mRepository.putString("a13", property4 ? "1" : "0");
        mRepository.putString("a14", property5 ? "1" : "0");
        mRepository.putString("a15", property6 ? "1" : "0");
        mRepository.putString("a16", property7 ? "1" : "0");
        // The op is recorded only when the first flag is on; turning it off records nothing.
        if (property1) {
            DCDBHelper.getInstants(mView.getSelf()).addOp("586");
        }
    }
}
