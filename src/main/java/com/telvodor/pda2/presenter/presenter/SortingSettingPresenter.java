/*
 * Shows and saves the sorting settings screen's values. initWithValue reads each value from
 * mRepository or SettingsManager, using a default when nothing is stored, and passes them to the
 * view in a single initialValue call. Every later change comes back through onClick, where the
 * what code picks the storage key. The light-device list is kept in memory in mlist and is written
 * back as one JSON string under "w" after each add, update or delete. initWithValue must run
 * before onClick gets code 212, because that is where mlist is created.
 */
package com.telvodor.pda2.presenter.presenter;

import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.GoodsDisplay;

import app.light.LightDevice;
import app.log.FileLogger;
import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class SortingSettingPresenter extends BasePresenter {

    /**
     * Picks which mode's settings the auto-exam and print-logistics values belong to.
     * initWithValue sets it to 0, so after that the calls in onClick read and write the slot for
     * the first title.
     */
    private int setWhich = 1;

    /**
     * Holds the light devices in list order, so positions here match the positions the view
     * reports for updates and deletes.
     */
    private List<LightDevice> mlist;

    public SortingSettingPresenter(MVPView mView) {
        super(mView);
    }

    /**
     * Returns false and shows the duplicate-IP toast when mlist already contains an equal device;
     * otherwise returns true. Equality comes from LightDevice.equals.
     */
    private boolean isIPLike(LightDevice lightIP) {
        boolean isTrue = true;
        if (mlist.contains(lightIP)) {
            mView.toast(getString(R.string.setting_f_ip_repeat));
            isTrue = false;
        }
        return isTrue;
    }

    /**
     * A lightIndex of -1 means a new device, which is appended. Any other value replaces the entry
     * at that position. Both branches only run after the duplicate check. Each saves the whole
     * list under "w" before refreshing the view, so what is stored always matches what is shown.
     */
    private void lightAddAndUpdate(LightDevice devices) {
        if (devices.lightIndex != -1) {
            if (isIPLike(devices)) {
                mlist.set(devices.lightIndex, devices);
                mRepository.putObject("w", toJSON(mlist));
                mView.refreshList(mlist);
            }
        } else {
            if (isIPLike(devices)) {
                mlist.add(devices);
                mRepository.putObject("w", toJSON(mlist));
                mView.refreshList(mlist);
            }
        }

    }

    /**
     * Removes by position, not by value; the int comes from onClick code 212. The list is then
     * saved and the view redrawn, just as after an add.
     */
    private void lightDelete(int pos) {
        mlist.remove(pos);
        mRepository.putObject("w", toJSON(mlist));
        mView.refreshList(mlist);
    }

    @Override
    public void initWithValue(Object... values) {
        // index into the settings titles below
        setWhich = 0;
        String[] titles = new String[]{
                getString(R.string.p_global_settings), getString(R.string.p_picking_settings)
                , getString(R.string.p_sorting_settings), getString(R.string.p_picking_and_sorting_settings), getString(R.string.p_examine_settings)
        };

        // Starts with an empty list, so that when nothing is stored under "w" (an empty string)
        // the view still gets a non-null list.
        mlist = new ArrayList<>();
        String lightDevicesJson = mRepository.getObjectOr("w", "");
        if (!TextUtils.isEmpty(lightDevicesJson)) {
            mlist = toList(lightDevicesJson, LightDevice.class);
        }
        mView.initialValue(SettingsManager.getInstance().getValue("goods_info_key", 2),
                mRepository.getObjectOr("p", false),
                mRepository.isAutoExam(setWhich),
                mRepository.getPrintLogisticsType(setWhich), titles[setWhich], setWhich,
                mRepository.getObjectOr("n", true),
                mRepository.getObjectOr("o", true),
                null, mlist,
                mRepository.getObjectOr("v", false),
                mRepository.getObjectOr("bn", "4"),
                mRepository.getObjectOr("bo", false),
                mRepository.getObjectOr("bp", false),
                mRepository.getObjectOr("bq", false),
                mRepository.getObjectOr("bk", false),
                mRepository.getObjectOr("c5", false),
                mRepository.getObjectOr("2", "2"),
                mRepository.getObjectOr("y", false),
                SettingsManager.getInstance().getValue("goods_batch_validity_key", 0)
                );
    }

    /**
     * Maps each UI code to one stored setting. Codes not listed here are ignored. Most branches
     * also write the new value to FileLogger.
     */
    @Override
    public void onClick(int what, Object value) {
        switch (what) {
            case 223:
                mRepository.putObject("y", value);
                FileLogger.logInfo("SortingSetting change settings:LIGHT_AUTO_CLOSE--" + value);
                break;
            case 201:
                SettingsManager.getInstance().putValue("goods_info_key", value);
                FileLogger.logInfo("SortingSetting change settings:SHOW_WHICH--" + value);
                break;
            case 211:
                SettingsManager.getInstance().putValue("goods_batch_validity_key", value);
                FileLogger.logInfo("SortingSetting change settings:SHOW_BATCH_VALIDITY--" + value);
                break;
                
            case 205:
                mRepository.putObject("p", value);
                FileLogger.logInfo("SortingSetting change settings:AUTO_NEXT--" + value);
                break;
            case 206:
                mRepository.setAutoExam(setWhich, (boolean) value);
                FileLogger.logInfo("SortingSetting change settings:AUTO_EXAM--" + value);
                break;
            // Turns the switch into the stored print type: true stores 1 and false stores 0. Code
            // 207 writes the same setting with the exact int it was given.
            case 204:
                if ((boolean) value) {
                    mRepository.setPrintLogisticsType(setWhich, 1);
                } else {
                    mRepository.setPrintLogisticsType(setWhich, 0);
                }
                FileLogger.logInfo("SortingSetting change settings:PRINT--" + value);
                break;
            case 207:
                mRepository.setPrintLogisticsType(setWhich, (int) value);
                FileLogger.logInfo("SortingSetting change settings:PRINT_WHICH--" + value);
                break;

            case 202:
                mRepository.putObject("n", value);
                FileLogger.logInfo("SortingSetting change settings:SOUND_GOODSNAME--" + value);
                break;
            case 203:
                mRepository.putObject("o", value);
                FileLogger.logInfo("SortingSetting change settings:SOUND_POSITION--" + value);
                break;
            // One code serves both actions, chosen by the value's type: a LightDevice adds or
            // updates, anything else is cast to int and used as the position to delete.
            case 212:
                if (value instanceof LightDevice) {
                    lightAddAndUpdate((LightDevice) value);
                } else {
                    lightDelete((int) value);
                }
                break;
            case 213:
                mRepository.putObject("v", value);
                FileLogger.logInfo("SortingSetting change settings:LIGHT_HINT--" + value);
                break;
            // Checks the boxes-per-line entry in order: an empty string is treated as "0", then
            // the length is checked, then the upper limit, then the positivity check. For example,
            // "12345" fails on length, "1500" passes length but is over 1000, and "" becomes "0",
            // which shows the greater-than-zero toast. A value such as "40" is saved under "bn".
            case 304:
                if (String.valueOf(value).equals("")) {
                    value = "0";
                }
                if (value.toString().length() <= 4) {
                    if (Integer.valueOf(value.toString()) <= 1000) {
                        if (Integer.parseInt(String.valueOf(value)) <= 0) {
                            mView.toast(getString(R.string.setting_f_input_box_num_greater_than_zero));
                        } else {
                            mRepository.putObject("bn", value);
                            FileLogger.logInfo("change settings:BOX_NUM--" + value);
                            mView.toast(getString(R.string.stall_picking_save_success));
                        }
                    } else {
                        mView.toast(getString(R.string.setting_f_box_number_per_line_exceeds_the_limit));
                    }
                } else {
                    mView.toast(getString(R.string.setting_f_box_number_per_line_exceeds_the_limit));
                }
                break;

            case 306:
                mRepository.putObject("bo", value);
                FileLogger.logInfo("SortingSetting change settings:PRINT_FAIL--" + value);
                break;
            case 307:
                mRepository.putObject("bp", value);
                FileLogger.logInfo("SortingSetting change settings:KEEP_LOGISTICS--" + value);
                break;
            case 308:
                mRepository.putObject("bq", value);
                FileLogger.logInfo("SortingSetting change settings:KEEP_SENDBILL--" + value);
                break;
            case 309:
                mRepository.putObject("bk", value);
                FileLogger.logInfo("SortingSetting change settings:PICKING_DISORDER--" + value);
                break;
            case 303:
                mRepository.putObject("c5", value);
                break;

            case 310:
                mRepository.putObject("2", value);
                mView.toast(getString(R.string.p_save_success));
                break;
            // Besides saving under "c8", this updates GoodsDisplay right away, so the change takes
            // effect without reading the setting back.
            case 400:
                mRepository.putObject("c8", value);
                GoodsDisplay.setShowFlag((int) value);
                mView.toast(getString(R.string.p_save_success));
                break;
        }

    }
}
