/*
 * Parses the PDA settings reply during login and writes each setting to the presenter's repository
 * or to SettingsManager. All parsing runs inside one try block, so a missing or malformed field
 * stops the remaining writes, keeps the earlier ones, and is only logged. A success reply counts
 * as a normal reply for finishCache even after such an exception, while onError also sets
 * mCacheHasError.
 */
package com.telvodor.pda2.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.PdaSettingInfoResponse;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.view.ILoginView;

import app.util.DecimalMath;
import app.log.FileLogger;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.List;

class PdaSettingCallback extends BasePresenter2<ILoginView>.PresenterCallback<PdaSettingInfoResponse> {
    final LoginPresenter presenter;

    PdaSettingCallback(LoginPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(PdaSettingInfoResponse response) {
        try {
            boolean isHalfScreenView;
            JSONObject joData = JSON.parseObject(response.data);
            // getInteger returns an Integer. An absent key unboxes null and throws into the catch
            // before anything is written.
            int goodsInfoCtrl = joData.getInteger("goods_info_ctrl");
            int batchValidity;
            if (joData.containsKey("goods_batch_validity")) {
                batchValidity = joData.getInteger("goods_batch_validity");
            } else {
                // Without the key, the stored validity (default 0) is read here and written back
                // unchanged below.
                batchValidity = SettingsManager.getInstance().getInt("goods_batch_validity_key", 0);
            }

            // Bit 0x100 selects the half-screen view and is stripped before storing. For example,
            // 0x103 stores 3 with half-screen on, and 0x100 becomes 0 and is then stored as 2.
            isHalfScreenView = (goodsInfoCtrl & 0x100) != 0;

            presenter.mRepository.putObject("c5", isHalfScreenView);

            // The display flags are set from the full value, with bit 0x100 still included.
            GoodsDisplay.setShowFlagByShowWhich(goodsInfoCtrl);

            if (isHalfScreenView) {
                goodsInfoCtrl = goodsInfoCtrl - 0x100;
            }
            if (goodsInfoCtrl == 0)
                goodsInfoCtrl = 2;
            SettingsManager.getInstance().putInt("goods_info_key", goodsInfoCtrl);

            //和货品批次有效期一起放进获取的erp设置中
            SettingsManager.getInstance().putInt("goods_batch_validity_key", batchValidity);

            //pda 个人语音提示
            boolean isVoiceTip = joData.getIntValue("person_voice_tip") == 1;
            presenter.mRepository.putObject("d2", isVoiceTip);

            //专属语音音量
            String special_voice_volume = joData.getString("special_voice_volume");
            //乘以0.01进行换算
            special_voice_volume = DecimalMath.multiply(special_voice_volume, "0.01");
            // The volume is scaled by 0.01 before storing, so a sent 80 is kept as 0.8.
            presenter.mRepository.putObject("d4", special_voice_volume);

            //pda 特殊语音提示关键字
            List<String> voicelist = new ArrayList<>();
            // Only non-empty keywords among remark_keyword1 to remark_keyword3 are kept, so the
            // stored JSON list holds zero to three entries.
            for (int i = 1; i <= 3; i++) {
                if (!StringUtils.isEmpty(joData.getString("remark_keyword" + i))) {
                    voicelist.add(joData.getString("remark_keyword" + i));
                }
            }
            presenter.mRepository.putObject("d3", BasePresenter2.toJson(voicelist));

            // 小票打印机打印方式
            boolean isBlueToothPrint = joData.getIntValue("print_type") == 0;
            // getIntValue gives 0 for an absent print_type, so a missing field stores true.
            presenter.mRepository.putObject("d6", isBlueToothPrint);

            PrintInfo printInfo = new PrintInfo();
            printInfo.ip = joData.getString("ipaddr");
            // An absent port unboxes null and throws, so the keys after this point keep their
            // previous values.
            printInfo.port = joData.getInteger("port");
            presenter.mRepository.putObject("d7", BasePresenter2.toJson(printInfo));

            //pda 上架是否开启条码校验热键 0为关闭 1为开启
            boolean isStartTwoDimendionCoderScan = joData.getIntValue("examine_hot_key") == 1;
            presenter.mRepository.putObject("d11", isStartTwoDimendionCoderScan);

            //erp 小数位数控制pda数量小数正则表达式  1为允许保留两位小数点其他为不允许
            boolean isAllowTwoDecimalPlaces = joData.getIntValue("goods_num_decimal") == 1;
            presenter.mRepository.putObject("c0", isAllowTwoDecimalPlaces);

            // 数据采集方式
            boolean isStartManualMode = joData.getIntValue("data_collection") == 1;
            presenter.mRepository.putObject("d5", isStartManualMode);

            // 是否开启异常提示
            boolean isStartAbnormalPromot = joData.getIntValue("exception_prompt") == 1;
            presenter.mRepository.putObject("d22", isStartAbnormalPromot);

            // 智能退货入库设置
            String smartRefundStockin = joData.getString("smart_refund_stockin_setting");

            // Blank values, including null, are stored as an empty string.
            if (StringUtils.isBlank(smartRefundStockin))
                smartRefundStockin = "";

            presenter.mRepository.putObject("a45", smartRefundStockin);
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logInfo("get pda setting error" + e);
        }
        // The count comes after the try, so a parsing exception still moves the login flow
        // forward.
        presenter.mCacheNumber++;
        presenter.finishCache();
    }

    @Override
    public void onError(int code, String message) {
        // A request failure marks the whole cache round as failed before it is counted.
        presenter.mCacheHasError = true;
        presenter.mCacheNumber++;
        presenter.finishCache();
    }
}
