/*
 * Gathers the device's local PDA preferences from SettingsManager and GoodsDataRepository into one
 * map and sends it as a JSON string through repository.updatePdaSetting, which reports the outcome
 * to the caller's callback. Boolean preferences are sent as "1"/"0" strings, and JSON-encoded
 * preferences are parsed back into objects before they are added.
 */
package com.telvodor.pda2.prefs;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.network.ResultCallback;

import app.util.DecimalMath;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsUploader {
    private GoodsDataRepository repository;

    public SettingsUploader(Context context) {
        this.repository = GoodsDataRepository.getInstance();
    }

    public void uploadSettings(final ResultCallback<Response> callback) {
        //goods_info_ctrl控制逻辑按位编码——商品信息控制逻辑
        int goods_info_ctrl = SettingsManager.getInstance().getInt("goods_info_key", 2);
        int goodsBatchValidity = SettingsManager.getInstance().getInt("goods_batch_validity_key", 0);
        if (repository.getObjectOr("c5", false))
            goods_info_ctrl += 256;

        String keyword1 = "", keyword2 = "", keyword3 = "";
        // d3 holds a JSON array of strings, and only its first three entries fill the keywords.
        // For example, ["a","b"] gives keyword1 "a", keyword2 "b" and leaves keyword3 empty.
        if (!StringUtils.isEmpty(repository.getObjectOr("d3", ""))) {
            List<String> keywords = JSON.parseArray(repository.getObjectOr("d3", ""), String.class);
            for (int i = 0; i < 3 && i < keywords.size(); i++) {
                switch (i) {
                    case 0:
                        keyword1 = keywords.get(i);
                        break;
                    case 1:
                        keyword2 = keywords.get(i);
                        break;
                    case 2:
                        keyword3 = keywords.get(i);
                        break;
                }
            }
        }
        // With no stored d7, an empty PrintInfo supplies the ip and port sent below.
        PrintInfo printInfo = new PrintInfo();
        if (!StringUtils.isEmpty(repository.getObjectOr("d7", ""))) {
            printInfo = JSON.parseObject(repository.getObjectOr("d7", ""), PrintInfo.class);
        }
        SmartRefundStockInSetting smartRefundStockInSetting = null;
        if (StringUtils.isNotEmpty(repository.getObjectOr("a45", ""))) {
            try {
                // A parse failure is only logged, which leaves the setting null so that its key is
                // left out of the map.
                smartRefundStockInSetting = JSON.parseObject(repository.getObjectOr("a45", ""), SmartRefundStockInSetting.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Map<java.lang.String, java.lang.Object> map = new HashMap<>();
        // An exception here stops filling the map, but the map is still sent below with whatever
        // entries were added before it.
        try {
            map.put("goods_info_ctrl", goods_info_ctrl);
            map.put("goods_batch_validity", goodsBatchValidity);
            String personVoiceTip = repository.getObjectOr("d2", false) ? "1" : "0";
            map.put("person_voice_tip", personVoiceTip);
            // d4 defaults to "1", so with nothing stored the uploaded volume is 1 multiplied by
            // 100.
            String specialVoiceVolume = DecimalMath.multiply(repository.getObjectOr("d4", "1"), "100");
            map.put("special_voice_volume", specialVoiceVolume);
            map.put("remark_keyword1", keyword1);
            map.put("remark_keyword2", keyword2);
            map.put("remark_keyword3", keyword3);
            // The value is inverted: d6 true is sent as "0" and false as "1".
            String printType = repository.getObjectOr("d6", false) ? "0" : "1";
            map.put("print_type", printType);
            String ipaddr = printInfo.ip;
            map.put("ipaddr", ipaddr);
            String port = String.valueOf(printInfo.port);
            map.put("port", port);
            String examineHotKey = repository.getObjectOr("d11", false) ? "1" : "0";
            map.put("examine_hot_key", examineHotKey);
            String goodsNumDecimal = repository.getObjectOr("c0", false) ? "1" : "0";
            map.put("goods_num_decimal", goodsNumDecimal);
            String dataCollection = repository.getObjectOr("d5", true) ? "1" : "0"; // 数据采集权限
            map.put("data_collection", dataCollection);
            String exceptionPrompt = repository.getObjectOr("d22", true) ? "1" : "0"; // 异常提示权限
            map.put("exception_prompt", exceptionPrompt);

            if (smartRefundStockInSetting != null) {
                map.put("smart_refund_stockin_setting", smartRefundStockInSetting);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        repository.updatePdaSetting(JSON.toJSONString(map), callback);
    }
}
