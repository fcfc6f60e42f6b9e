/*
 * Presenter for a settings screen. init first builds read-only summaries from stored rights and
 * ERP setting codes, then loads stored light devices, print info and flags, and hands everything
 * to the view in one initialValue call. onClick writes each changed setting back under its
 * repository key, keeps the light-device list in sync with storage and the view, parses scanned
 * print configuration, and starts a settings upload with callbackSetting. showSetting is filled by
 * parsePickingRights and read afterwards in init, so that call must come first.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.Module;
import com.telvodor.pda2.library.bean.Page;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.prefs.SettingsUploader;

import app.light.LightDevice;
import app.log.FileLogger;
import app.util.text.StringUtils;

import app.prefs.SettingsManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Info: 过滤器Presenter.
 */

public class ShowFilterPresenter extends BasePresenter {
    /**
     * Light devices, stored as a JSON array under "w". Every change rewrites the whole list to
     * storage and refreshes the view with it.
     */
    private List<LightDevice> list;
    private List<Module> listModule;
    /**
     * Stays false for both entries when rights are missing or the matching rights keys are absent.
     */
    private boolean[] showSetting = new boolean[2];//0:分拣 1:拣货分拣
    /**
     * isFast and isSlow are set from rights in init; the view gets true only when both keys exist.
     */
    private boolean isFast = false;  //审核快速
    private boolean isSlow = false;  //审核标准

    public ShowFilterPresenter(MVPView mView) {
        super(mView);
    }

    @Override public void init() {

        parsePickingRights();

        list = new ArrayList<>();
        // An empty default leaves the empty list in place when nothing has been stored yet.
        String lightDevicesJson = mRepository.getObjectOr("w", "");
        if (!StringUtils.isEmpty(lightDevicesJson)) {
            list = toList(lightDevicesJson, LightDevice.class);
        }
        if (showSetting[0]) {
        }
        if (showSetting[1]) {
        }
        // "d7" holds print info JSON, written by onClick keys 219 and 10. When it is empty, a
        // default PrintInfo is passed to the view.
        String printInfoJson = mRepository.getString("d7", "");
        PrintInfo printInfo = new PrintInfo();
        if (!StringUtils.isEmpty(printInfoJson)) {
            printInfo = toObject(printInfoJson, PrintInfo.class);
        }
        listModule = new ArrayList<>();
        initModule();

        // getJSONObject throws if the exam key is missing. That lands in the catch, and isFast and
        // isSlow keep their earlier values, which are false on first run.
        try {
            Rights rights = mRepository.getObject("ri", Rights.class);
            if (rights != null) {
                if (!StringUtils.isEmpty(rights.pda_sales_trade)) {
                    JSONObject root = new JSONObject(rights.pda_sales_trade);
                    JSONObject data = root.getJSONObject("pda_stockout_sales_stockout_exam");
                    isFast = data.has("pda_sales_trade_batch_sexam_fast");
                    isSlow = data.has("pda_sales_trade_batch_sexam_slow");
                }
            }

        } catch (JSONException e) {
            mView.toast(getString(R.string.setting_f_failed_to_get_configuration_info));
        }

        // Arguments are positional, so their order must match the view's initialValue parameters.
        // Each read supplies a default, such as 2 for the goods info setting and 25 for the voice
        // length.
        mView.initialValue(
                SettingsManager.getInstance().getObjectOr("goods_info_key", 2),

                list, mRepository.getObjectOr("v", false),
                mRepository.getObjectOr("c5", false),
                mRepository.getObjectOr("d2", false),
                mRepository.getObjectOr("d3", ""),
                mRepository.getObjectOr("d4", "1.0"),
                mRepository.getObjectOr("d5", true),
                mRepository.getBoolean("d6", true),
                printInfo,
                listModule,
                isFast && isSlow,
                mRepository.getBoolean("d11", false),
                ErpSettings.getSettingValue(mView.getSelf(), "gbl_goods_int_count"),
                mRepository.getBoolean("c0", false),
                mRepository.getObjectOr("d22", false),
                mRepository.getObjectOr("y", false),
                SettingsManager.getInstance().getObjectOr("voice_char_length", 25));
    }

    /**
     * One callback instance is shared by every upload started from keys 27 and 35.
     */
    BasePresenter.Result<Response> callbackSetting = new SettingSaveCallback(this);

    /**
     * A lightIndex of -1 means a new device to append; any other value replaces the entry at that
     * index. Both paths reject a device already in the list, so re-saving an unchanged device
     * shows the repeat toast and stores nothing.
     */
    private void lightAddAndUpdate(LightDevice device) {
        if (device.lightIndex != -1) {
            if (isIPLike(device)) {
                list.set(device.lightIndex, device);
                mRepository.putObject("w", toJSON(list));
                mView.refreshList(list);
            }
        } else {
            if (isIPLike(device)) {
                list.add(device);
                mRepository.putObject("w", toJSON(list));
                mView.refreshList(list);
            }
        }

    }

    /**
     * The index comes from the view. After removal the full list is rewritten under "w".
     */
    private void lightDelete(int index) {
        list.remove(index);
        mRepository.putObject("w", toJSON(list));
        mView.refreshList(list);
    }


    /**
     * Builds two fixed modules: one page keyed "9", and three pages keyed "36", "75" and "126".
     * The titles come from string resources.
     */
    private void initModule() {
        Module module = new Module();
        module.module = getString(R.string.main_page_f_model_stock_out);
        module.pages = new ArrayList<>();
        Page page = new Page();
        page.name = getString(R.string.stockout_examine_f_title);
        page.key = "9";
        module.pages.add(page);
        listModule.add(module);

        Module module2 = new Module();
        module2.module = getString(R.string.main_page_f_model_sales);
        module2.pages = new ArrayList<>();
        Page page1 = new Page();
        page1.name = getString(R.string.batch_pick_f_title);
        page1.key = "36";
        module2.pages.add(page1);
        Page page2 = new Page();
        page2.name = getString(R.string.weigh_goods_f_title);
        page2.key = "75";
        module2.pages.add(page2);
        Page page3 = new Page();
        page3.name = getString(R.string.batch_examine_in_sequence_f_title);
        page3.key = "126";
        module2.pages.add(page3);
        listModule.add(module2);
    }


    /**
     * Duplicate detection relies on List.contains, so it follows LightDevice's equals. It toasts
     * and returns false on a match.
     */
    private boolean isIPLike(LightDevice device) {
        if (list.contains(device)) {
            mView.toast(getString(R.string.setting_f_ip_repeat));
            return false;
        }
        return true;
    }

    /**
     * Most keys store the incoming object unchanged under a repository key that init reads back.
     * Keys with side effects are noted below.
     */
    @Override public void onClick(int key, Object object) {
        switch (key) {
            case 213: {
                mRepository.putObject("v", object);
                break;
            }
            case 303:
                mRepository.putObject("c5", object);
                // Flag 64 in GoodsDisplay is added or removed to match the stored "c5" value, so
                // the display follows the toggle at once.
                if ((Boolean) object) {
                    GoodsDisplay.addShowFlag(64);
                } else {
                    GoodsDisplay.removeShowFlag(64);
                }
                break;
            case 214: {
                mRepository.putObject("d2", object);
                break;
            }
            case 215: {
                mRepository.putObject("d3", object);
                mView.toast(getString(R.string.p_operate_successful));
                break;
            }
            case 216: {
                // The value is divided by 100 and rounded half-up to two decimals. For example,
                // "150" becomes 1.5 and is stored as "1.5", and "12.345" becomes 0.12.
                double d = new BigDecimal(Double.parseDouble(String.valueOf(object))).
                        divide(new BigDecimal(Double.parseDouble("100")), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                mRepository.putObject("d4", String.valueOf(d));
                break;
            }
            case 217: {
                mRepository.putObject("d5", object);
                break;
            }
            case 218: {
                mRepository.putBoolean("d6", (Boolean) object);
                break;

            }
            case 219:
                // Stores the raw string under the same "d7" key that init parses as PrintInfo.
                mRepository.putString("d7", (String) object);
                mView.toast(getString(R.string.p_save_success));
                break;
            case 220:
                mRepository.putBoolean("d11", (Boolean) object);
                break;
            case 221:
                mRepository.putBoolean("c0", (Boolean) object);
                break;
            case 222:
                boolean lightFlag = (boolean) object;
                mRepository.putBoolean("d22", lightFlag);
                break;
            case 223: {
                mRepository.putObject("y", object);
                break;
            }
            case 201:
                // The object is an array whose second element is the display flag. It is both
                // stored under "c8" and applied to GoodsDisplay.
                Object[] ss = (Object[]) object;
                mRepository.putObject("c8", ss[1]);
                GoodsDisplay.setShowFlag((Integer) ss[1]);
                mView.toast(getString(R.string.p_save_success));
                break;
            // Key 27 is also the retry key that SettingSaveCallback.onError pops, so a retry
            // follows the same path as the first upload.
            case 27:
            case 35:
                SettingsUploader uploader = new SettingsUploader(mView.getSelf());
                mView.showWaitingDialog();
                uploader.uploadSettings(callbackSetting);
                break;
            case 212: {
                // Any object that is not a LightDevice is taken as the int index of the device to
                // delete.
                if (object instanceof LightDevice) {
                    lightAddAndUpdate((LightDevice) object);
                } else {
                    lightDelete((int) object);
                }
            }
            break;
            case 10: {
                // Scanned text is accepted only if it contains "pda_batch_print". It is then saved
                // under "d7", and its ip and port fill view fields 1 and 2.
                String x = (String) object;
                if (x != null && x.contains("pda_batch_print")) {
                    mRepository.putString("d7", x);
                    PrintInfo p = new PrintInfo();
                    if (!StringUtils.isEmpty(x)) {
                        p = toObject(x, PrintInfo.class);
                    }
                    mView.setText(1, p.ip);
                    mView.setText(2, String.valueOf(p.port));
                    mView.toast(getString(R.string.p_save_success));
                } else {
                    mView.toast(getString(R.string.base_activity_f_scan_the_correct_code));
                }
            }

            break;
            // Unhandled keys fall through to the base presenter.
            default:
                super.onClick(key, object);
        }
    }

    /**
     * Builds summary modules for picking, batch sorting, picking-and-sorting and batch examine,
     * and sends them to the view in one setListData call at the end. It returns silently when no
     * rights are stored. Any exception, such as a missing JSON key, is toasted and logged, and
     * then the view gets no list data.
     */
    private void parsePickingRights() {
        try {
            List<Module> list = new ArrayList<>();
            Rights rights = mRepository.getObject("ri", Rights.class);
            if (rights == null) return;
            // A missing "pda_sales_trade_batch_picking" key throws here, so showSetting stays
            // false and nothing is shown.
            JSONObject batch_picking = new JSONObject(rights.pda_sales_trade)
                    .getJSONObject("pda_sales_trade_batch_picking");

            Module module = new Module();
            module.module = getString(R.string.picking_operate_f_title);
            module.details = new ArrayList<>();
            String batch_print_logistics = "";
            // Codes 1 to 6 map to specific print modes; any other value, including 0, shows no
            // printing. For example, code 3 shows pre printing.
            switch ((int) ErpSettings.getSettingValue(mView.getSelf(), "pda_box_pick_print_logistics")) {
                case 1: {
                    batch_print_logistics = getString(R.string.setting_f_pre_printing_by_basket_sorting_only);
                    break;
                }
                case 2: {
                    batch_print_logistics = getString(R.string.setting_f_after_printing_by_basket_sorting_only);
                    break;
                }
                case 3: {
                    batch_print_logistics = getString(R.string.setting_f_pre_printing);
                    break;
                }
                case 4: {
                    batch_print_logistics = getString(R.string.setting_f_after_printing);
                    break;
                }
                case 5: {
                    batch_print_logistics = getString(R.string.setting_f_after_printing_without_backorder_printing);
                    break;
                }
                case 6: {
                    batch_print_logistics = getString(R.string.setting_f_by_box_after_printing_without_backorder_printing);
                    break;
                }
                default:
                    batch_print_logistics = getString(R.string.setting_f_no_printing);
                    break;
            }
            module.details.add(batch_print_logistics);
            list.add(module);

            Module module1 = new Module();
            module1.module = getString(R.string.separate_operate_f_batch_separate_goods);
            module1.details = new ArrayList<>();
            // showSetting[0] becomes true only when the sorting lamp key exists. The
            // forced-release detail is added only when "pda_sales_trade_query2" is present.
            if (batch_picking.has("pda_sales_trade_batch_ssetting")) {
                JSONObject data = batch_picking.getJSONObject("pda_sales_trade_batch_ssetting");
                showSetting[0] = data.has("pda_sales_trade_batch_sorting_lamp");
                if (data.has("pda_sales_trade_query2")) {
                    module1.details.add(getString(R.string.setting_f_forced_release_car));
                }
            }
            String logistics = "";
            // These codes map differently from the ones above: here 3 means pre printing without
            // backorder printing, not plain pre printing.
            switch ((int) ErpSettings.getSettingValue(mView.getSelf(), "pda_distribute_print_logistics")) {
                case 1:
                    logistics = getString(R.string.setting_f_pre_printing);
                    break;
                case 2:
                    logistics = getString(R.string.setting_f_after_printing);
                    break;
                case 3:
                    logistics = getString(R.string.setting_f_pre_printing_without_backorder_printing);
                    break;
                case 4:
                    logistics = getString(R.string.setting_f_after_printing_without_backorder_printing);
                    break;
                default:
                    logistics = getString(R.string.setting_f_no_printing);
                    break;
            }
            module1.details.add(logistics);
            // The logistics entry was just added, so this module is always included.
            if (module1.details.size() != 0) {
                list.add(module1);
            }

            Module module2 = new Module();
            module2.module = getString(R.string.picking_separate_operate_f_title);
            module2.details = new ArrayList<>();
            if (batch_picking.has("pda_sales_trade_batch_ps_setting")) {
                JSONObject data = batch_picking.getJSONObject("pda_sales_trade_batch_ps_setting");
                showSetting[1] = data.has("pda_sales_trade_batch_ps_lamp");
            }
            String logistics1 = "";
            // Here code 3 means after printing without backorder printing.
            switch ((int) ErpSettings.getSettingValue(mView.getSelf(), "pda_pick_print_logistics")) {
                case 1:
                    logistics1 = getString(R.string.setting_f_pre_printing);
                    break;
                case 2:
                    logistics1 = getString(R.string.setting_f_after_printing);
                    break;
                case 3:
                    logistics1 = getString(R.string.setting_f_after_printing_without_backorder_printing);
                    break;
                default:
                    logistics1 = getString(R.string.setting_f_no_printing);
                    break;
            }
            module2.details.add(logistics1);


            // The picking module was added unconditionally above, so this check passes and the
            // picking-and-sorting module is always included.
            if (list.size() != 0) {
                list.add(module2);
            }

            Module module3 = new Module();
            module3.module = getString(R.string.batch_examine_f_title);
            module3.details = new ArrayList<>();
            String batch_exam_print_logistics = "";
            // Code 2 shows batch print and code 1 shows single print; any other code shows no
            // printing.
            if ((int) ErpSettings.getSettingValue(mView.getSelf(), "pda_examine_print_logistics") == 2) {
                batch_exam_print_logistics = getString(R.string.batch_pick_f_batch_print);
            } else if ((int) ErpSettings.getSettingValue(mView.getSelf(), "pda_examine_print_logistics") == 1) {
                batch_exam_print_logistics = getString(R.string.setting_f_single_print);
            } else {
                batch_exam_print_logistics = getString(R.string.setting_f_no_printing);
            }
            module3.details.add(batch_exam_print_logistics);
            if (module3.details.size() != 0) {
                list.add(module3);
            }


            mView.setListData(list);

        } catch (Exception e) {
            mView.toast(getString(R.string.setting_f_permission_resolution_failed_colon) + e);
            FileLogger.logInfo("parse rights:"+e);
        }
    }

}
