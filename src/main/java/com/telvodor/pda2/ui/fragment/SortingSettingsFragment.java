/*
 * Settings screen for sorting and picking. initialValue fills the checkboxes, radio group, column
 * field and lighting list from a positional Object array, and only then attaches listeners. After
 * that, each user change is forwarded to the presenter as onClick with a numeric code and a value.
 * Display fields are saved as two bitmasks with different bit orders. Voice fields are saved as a
 * string of one or two digit codes. Box-pick mode skips the presenter and is written straight to
 * SettingsManager as a small bitmask. Lighting devices are shown through an ArrayAdapter over
 * lightingItems, and popDialog edits them with add, update and delete dialogs.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.ui.dialog.LightingDeviceAddDialog;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.ui.widget.FlowLayout;

import app.light.LightDevice;
import app.log.FileLogger;
import app.prefs.SettingsManager;

import java.util.List;

public class SortingSettingsFragment extends BaseFragment {

    @BindView(R.id.check_no_exam)
    CheckBox mNoExam;
    @BindView(R.id.show_panel2)
    RelativeLayout mShowPanel2;
    @BindView(R.id.show_panel3)
    FlowLayout mShowPanel3;

    @BindView(R.id.goods_no)
    CheckBox mGoodsNo;
    @BindView(R.id.sound_goods_no)
    CheckBox mCbVoiceGoodsNo;

    @BindView(R.id.shortname_track)
    CheckBox mShortName;
    @BindView(R.id.sound_shortname_track)
    CheckBox mCbVoiceShortName;

    @BindView(R.id.specno_track)
    CheckBox mSpecNo;
    @BindView(R.id.sound_specno_track)
    CheckBox mCbVoiceSpecNo;

    @BindView(R.id.goods_name)
    CheckBox mGoodsName;
    @BindView(R.id.sound_goods_name)
    CheckBox mCbVoiceGoodsName;
    @BindView(R.id.check_print_logistics)
    CheckBox mPrintLogistics;

    @BindView(R.id.specname_track)
    CheckBox mSpecName;
    @BindView(R.id.sound_specname_track)
    CheckBox mCbVoiceSpecName;

    @BindView(R.id.show_goods_alert)
    CheckBox mAlertName;

    @BindView(R.id.show_slot_alert)
    CheckBox mAlertPosition;
    @BindView(R.id.print_panel)
    RadioGroup mPrintPanel;

    @BindView(R.id.print_fail)
    CheckBox mPrintFail;
    @BindView(R.id.btn_save)
    TextView mSaveButton;
    @BindView(R.id.tv_voice_save)
    TextView mTvVoiceSave;

    @BindView(R.id.show_sound)
    LinearLayout mSoundPanel;

    @BindView(R.id.show_auto_next)
    CheckBox mAutoNext;
    @BindView(R.id.goods_barcode)
    CheckBox mGoodsBarcode;
    @BindView(R.id.sound_goods_barcode)
    CheckBox mCbVoiceGoodsBarcode;

    @BindView(R.id.goods_batch)
    CheckBox mGoodsBatch;

    @BindView(R.id.goods_validity)
    CheckBox mGoodsValidity;

    @BindView(R.id.spec_code)
    CheckBox mSpecCode;
    @BindView(R.id.sound_spec_code)
    CheckBox mCbVoiceSpecCode;

    @BindView(R.id.cb_lighting_open)
    CheckBox mLightCtrl;
    @BindView(R.id.lighting_add)
    Button mLightingAdd;
    @BindView(R.id.lighting_list)
    ListView mLightingList;

    @BindView(R.id.ll_sound_goods_setting)
    LinearLayout mLlSoundGoodsSetting;
    @BindView(R.id.cb_lighting_auto_close)
    CheckBox mCbLightingAutoClose;

    @BindView(R.id.numColumnView)
    ClearEditView numColumnView;
    @BindView(R.id.sure_button)
    TextView mSureButton;
    @BindView(R.id.keep_logistics)
    CheckBox mKeepLogistics;
    @BindView(R.id.keep_sendbill)
    CheckBox mKeepSendbill;
    @BindView(R.id.cb_picking_disorder)
    CheckBox mCbPickingDisorder;
    @BindView(R.id.cb_show_image)
    CheckBox mCbShowImage;
    @BindView(R.id.tv_light_instruction)
    TextView mTvLightInstruction;
    @BindView(R.id.ll_light_instruction_info)
    LinearLayout mLlLightInstructionInfo;

    @BindView(R.id.cb_box_pick_mode)
    CheckBox cbBoxPickMode;

    @BindView(R.id.ll_box_pick_mode)
    LinearLayout llBoxPickMode;

    @BindView(R.id.cb_simple_num)
    CheckBox cbSimpleNum;

    @BindView(R.id.cb_assist_num)
    CheckBox cbAssistNum;

    @BindView(R.id.sv)
    ScrollView sv;


    /**
     * Backing list for lightingAdapter. popDialog looks up devices in it by list position, and
     * onLightCtrlChanged checks its size to decide whether the list is shown.
     */
    List<LightDevice> lightingItems;
    ArrayAdapter<LightDevice> lightingAdapter;

    /**
     * Read in initViews. initialValue compares it with "d" to decide whether the box-pick options
     * appear.
     */
    private String sysVersion;

    @Override
    public int getIndentity() {
        return 35;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sorting_settings;
    }

    /**
     * 打印面单时机
     */
    private void onPrintModeChanged(RadioGroup group, int checkedId) {
        // Any checked id other than batch_print maps to 1. initialValue uses the same rule in
        // reverse: mode 2 checks batch_print and anything else checks single_print.
        int mode = (checkedId == R.id.batch_print) ? 2 : 1;
        presenter.onClick(207, mode);
    }

    /**
     * 语音提示
     */
    private void onAlertNameChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the alert on preselects goods name as the default voice field. Turning it off
        // clears every voice checkbox. These voice checkboxes have no listeners, so only code 202
        // reaches the presenter.
        if (isChecked) {
            mCbVoiceGoodsName.setChecked(true);
        } else {
            mCbVoiceSpecNo.setChecked(false);
            mCbVoiceGoodsName.setChecked(false);
            mCbVoiceShortName.setChecked(false);
            mCbVoiceGoodsNo.setChecked(false);
            mCbVoiceSpecName.setChecked(false);
            mCbVoiceGoodsBarcode.setChecked(false);
            mCbVoiceSpecCode.setChecked(false);
        }
        presenter.onClick(202, isChecked);
    }

    /**
     * 仓位提示
     */
    private void onAlertPositionChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(203, isChecked);
    }


    private void onSaveClick(View v) {
        saveDisplaySettings();
    }

    private void onVoiceSaveClick(View v) {
        saveVoiceSettings();
    }

    /**
     * 开启自动分拣
     */
    private void onAutoNextChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(205, isChecked);
    }

    /**
     * Checking or unchecking the two sub-boxes fires their own listeners, which write intermediate
     * flags. The putInt calls below run last, so they leave the final value: 7 (bits 1|2|4) when
     * enabled, 0 when disabled.
     */
    private void onBoxPickModeChanged(CompoundButton buttonView, boolean isChecked) {
        llBoxPickMode.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        cbSimpleNum.setChecked(isChecked);
        cbAssistNum.setChecked(isChecked);
        if (isChecked) {
            // Posted so the scroll runs after the newly visible llBoxPickMode has been laid out.
            // Otherwise fullScroll would not reach the revealed rows.
            sv.post(this::scrollToBottom);
            SettingsManager.getInstance().putInt("box_pick_mode_key", 7);
        } else {
            SettingsManager.getInstance().putInt("box_pick_mode_key", 0);
        }
    }

    /**
     * Builds the flag from scratch: bit 1 means box-pick mode on, bit 2 simple number, bit 4
     * assist number. Example: box on, simple just checked, assist off gives 1 + 2 = 3. With
     * box-pick off the flag is 0 whatever the sub-boxes show.
     */
    private void onSimpleNumChanged(CompoundButton buttonView, boolean isChecked) {
        int flag = 0;
        if (cbBoxPickMode.isChecked()) {
            flag = 1;
            if (isChecked) {
                flag += 2;
            }
            if (cbAssistNum.isChecked()) {
                flag += 4;
            }
        }
        SettingsManager.getInstance().putInt("box_pick_mode_key", flag);
    }

    /**
     * Mirror of onSimpleNumChanged with the roles of bits 2 and 4 swapped. Example: box on, assist
     * just checked, simple checked gives 1 + 4 + 2 = 7.
     */
    private void onAssistNumChanged(CompoundButton buttonView, boolean isChecked) {
        int flag = 0;
        if (cbBoxPickMode.isChecked()) {
            flag = 1;
            if (isChecked) {
                flag += 4;
            }
            if (cbSimpleNum.isChecked()) {
                flag += 2;
            }
        }
        SettingsManager.getInstance().putInt("box_pick_mode_key", flag);
    }


    private void scrollToBottom() {
        sv.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * 禁用无序拣货模式
     */
    private void onPickingDisorderChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(309, isChecked);
    }

    /**
     * 显示商品图片
     */
    private void onShowImageChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(303, isChecked);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // Must be set before initialValue runs, because that method compares it.
        sysVersion = (String) ErpSettings.getSettingValue(requireContext(), "sys_version_total");
        presenter.initWithValue(getExtraArgs());
    }

    /**
     * 当保存选项的时候处理页面上的勾选项
     */
    private void saveDisplaySettings() {
        // pagerSection uses the same bit order that applyDisplayFlags reads back: 1 spec no, 2
        // goods name, 4 short name, 8 goods no, 16 spec name, 32 barcode, 64 spec code. Each bit
        // is added at most once starting from 0, so += and |= give the same result here.
        int pagerSection = 0;
        // extraValue uses a different order: 1 spec no, 2 goods no, 4 barcode, 8 short name, 16
        // goods name, 32 spec name, 64 show image, 128 spec code. Example: spec no plus goods name
        // gives pagerSection 3 and extraValue 17.
        int extraValue = 0;
        int batchSetting = 0;
        if (mSpecNo.isChecked()) {
            pagerSection |= 1;
            extraValue |= 1;
        }
        if (mGoodsName.isChecked()) {
            pagerSection |= 1 << 1;
            extraValue |= 1 << 4;
        }
        if (mShortName.isChecked()) {
            pagerSection += 1 << 2;
            extraValue |= 1 << 3;
        }
        if (mGoodsNo.isChecked()) {
            pagerSection += 1 << 3;
            extraValue |= 1 << 1;
        }
        if (mSpecName.isChecked()) {
            pagerSection += 1 << 4;
            extraValue |= 1 << 5;
        }
        if (mGoodsBarcode.isChecked()) {
            pagerSection += 1 << 5;
            extraValue |= 1 << 2;
        }
        if (mSpecCode.isChecked()) {
            pagerSection += 1 << 6;
            extraValue |= 1 << 7;
        }

        // Batch flags: 1 for batch, 2 for validity. applyBatchFlags reads the same values back.
        if (mGoodsBatch.isChecked()) {
            batchSetting += 1;
        }
        if (mGoodsValidity.isChecked()) {
            batchSetting += 2;
        }

        if (mCbShowImage.isChecked()) {
            extraValue |= 1 << 6;
        }

        // Sent before the empty check, so batch and validity are saved even when the toast below
        // rejects the display choice.
        presenter.onClick(211, batchSetting);

        // Image display alone does not count, because only pagerSection is checked. If no text
        // field is ticked, neither mask is saved.
        if (pagerSection == 0) {
            toast(getString(R.string.setting_f_no_information_to_show));
        } else {
            presenter.onClick(201, pagerSection);
            presenter.onClick(400, extraValue);
        }
    }

    /**
     * 当保存选项的时候处理页面上的勾选项，然后保存语音
     */
    private void saveVoiceSettings() {
        // Voice fields can only be saved while the voice alert checkbox is on.
        if (!mAlertName.isChecked()) {
            toast(getString(R.string.setting_f_please_check_voice_goods));
            return;
        }
        int checkedCount = 0;
        String result = "";
        // Each checked field adds its digit in this fixed order: 1, 2, 3, 4, 5, 6, 8. Example:
        // goods name plus barcode gives "26". applyVoiceSelection parses this string back.
        if (mCbVoiceSpecNo.isChecked()) {
            result += "1";
            checkedCount++;
        }
        if (mCbVoiceGoodsName.isChecked()) {
            result += "2";
            checkedCount++;
        }
        if (mCbVoiceShortName.isChecked()) {
            result += "3";
            checkedCount++;
        }
        if (mCbVoiceGoodsNo.isChecked()) {
            result += "4";
            checkedCount++;
        }
        if (mCbVoiceSpecName.isChecked()) {
            result += "5";
            checkedCount++;
        }
        if (mCbVoiceGoodsBarcode.isChecked()) {
            result += "6";
            checkedCount++;
        }
        if (mCbVoiceSpecCode.isChecked()) {
            result += "8";
            checkedCount++;
        }
        // Between one and two fields are allowed. Three or more, or none, shows a toast and sends
        // nothing.
        if (checkedCount > 2) {
            toast(getString(R.string.setting_f_select_at_most_two_display_message));
        } else if (checkedCount == 0) {
            toast(getString(R.string.setting_f_no_information_to_voice));
        } else {
            presenter.onClick(310, result);
        }
    }

    /**
     * 录入面单
     */
    private void onPrintLogisticsChanged(CompoundButton buttonView, boolean isChecked) {
        // The print-mode radio group is shown only while logistics printing is on.
        mPrintPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        presenter.onClick(204, isChecked);
    }

    @Override
    public void initialValue(Object... objects) {
        // Index map of objects as read here: 0 display flags, 1 auto next, 2 no exam, 3 print
        // mode, 4 title, 5 page mode, 6 voice alert, 7 slot alert, 9 lighting list, 10 light
        // control, 11 column count, 12 to 16 switches, 17 voice codes, 18 light auto close, 19
        // batch flags.
        applyDisplayFlags((int) objects[0]);
        applyBatchFlags((int) objects[19]);


        mAutoNext.setChecked((Boolean) objects[1]);
        mNoExam.setChecked((Boolean) objects[2]);
        mAlertName.setChecked((Boolean) objects[6]);
        mAlertPosition.setChecked((Boolean) objects[7]);
        numColumnView.setText(String.valueOf(objects[11]));

        setTitle(String.valueOf(objects[4]));
        mPrintFail.setChecked((Boolean) objects[12]);
        mKeepLogistics.setChecked((Boolean) objects[13]);
        mKeepSendbill.setChecked((Boolean) objects[14]);
        mCbPickingDisorder.setChecked((Boolean) objects[15]);
        mCbShowImage.setChecked((Boolean) objects[16]);

        // The voice string is decoded only when the voice alert is on, the same condition
        // saveVoiceSettings requires.
        if ((Boolean) objects[6]) {
            String result = String.valueOf(objects[17]);
            applyVoiceSelection(result);
        }

        // The page mode at index 5 picks the layout. 0 hides exam and logistics and shows the
        // voice goods settings. 4 keeps only the print-mode panel. Any other value hides the
        // display and voice panels and derives the logistics state from the print mode.
        switch ((int) objects[5]) {
            case 0:
                mNoExam.setVisibility(View.GONE);
                mPrintLogistics.setVisibility(View.GONE);
                mLlSoundGoodsSetting.setVisibility(View.VISIBLE);
                break;
            case 4:
                mShowPanel2.setVisibility(View.GONE);
                mShowPanel3.setVisibility(View.GONE);
                mSoundPanel.setVisibility(View.GONE);
                mAutoNext.setVisibility(View.GONE);
                mNoExam.setVisibility(View.GONE);
                mPrintLogistics.setVisibility(View.GONE);
                mPrintPanel.setVisibility(View.VISIBLE);
                if ((int) objects[3] == 2) {
                    mPrintPanel.check(R.id.batch_print);
                } else {
                    mPrintPanel.check(R.id.single_print);
                }
                break;
            default:
                mShowPanel2.setVisibility(View.GONE);
                mShowPanel3.setVisibility(View.GONE);
                mSoundPanel.setVisibility(View.GONE);
                mAutoNext.setVisibility(View.GONE);
                int mPrintMode = (int) objects[3];
                mPrintLogistics.setChecked(mPrintMode != 0);
                // Both values must be positive. A print mode of 1 or 2 with a negative page mode
                // leaves the panel hidden even though logistics is checked.
                if (mPrintMode > 0 && (int) objects[5] > 0) {
                    mPrintPanel.setVisibility(View.VISIBLE);
                }
                if (mPrintMode == 2) {
                    mPrintPanel.check(R.id.batch_print);
                } else {
                    mPrintPanel.check(R.id.single_print);
                }
        }

        lightingItems = (List<LightDevice>) objects[9];
        // The adapter wraps the same list object that refreshList later notifies about.
        // refreshList must not run before this line.
        lightingAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lightingItems);
        mLightingList.setAdapter(lightingAdapter);
        mLightCtrl.setChecked((Boolean) objects[10]);
        mCbLightingAutoClose.setChecked((Boolean) objects[18]);
        // Lighting controls start hidden and appear only when light control is on. The device list
        // also needs at least one item.
        if ((Boolean) objects[10]) {
            mLightingAdd.setVisibility(View.VISIBLE);
            if (lightingItems.size() != 0) {
                mLightingList.setVisibility(View.VISIBLE);
            }
            mCbLightingAutoClose.setVisibility(View.VISIBLE);
            mTvLightInstruction.setVisibility(View.VISIBLE);
        }
        // Listeners are attached only after all the setChecked and check calls above. This keeps
        // the initial state from firing presenter.onClick or the voice-clearing logic.
        bindListeners();
        // 增加批量拣货模式选项
        if ("d".equals(sysVersion)) {
            cbBoxPickMode.setVisibility(View.VISIBLE);
            int boxPickMode = SettingsManager.getInstance().getInt("box_pick_mode_key", 0);
            FileLogger.logInfo("wj==> boxPickMode  " + boxPickMode);

            // Decodes the bitmask written by the box-pick handlers: bit 1 enabled, bit 2 simple
            // number, bit 4 assist number. Example: stored 5 checks box-pick and assist number
            // only.
            cbBoxPickMode.setChecked((boxPickMode & 1) == 1);
            llBoxPickMode.setVisibility(cbBoxPickMode.isChecked() ? View.VISIBLE : View.GONE);
            cbSimpleNum.setChecked((boxPickMode & 2) == 2);
            cbAssistNum.setChecked((boxPickMode & 4) == 4);
            // Bound after the states are restored, for the same reason as bindListeners: restoring
            // them must not rewrite the stored flag.
            cbBoxPickMode.setOnCheckedChangeListener(this::onBoxPickModeChanged);
            cbSimpleNum.setOnCheckedChangeListener(this::onSimpleNumChanged);
            cbAssistNum.setOnCheckedChangeListener(this::onAssistNumChanged);
        } else {
            cbBoxPickMode.setVisibility(View.GONE);
        }
    }

    /**
     * Only sets checkboxes to true and never clears them, so each box starts from its layout
     * default. Bits are read in the order saveDisplaySettings writes pagerSection.
     */
    private void applyDisplayFlags(int displayFlags) {
        if ((displayFlags & 1) != 0) {
            mSpecNo.setChecked(true);
        }
        if ((displayFlags & 2) != 0) {
            mGoodsName.setChecked(true);
        }
        if ((displayFlags & 4) != 0) {
            mShortName.setChecked(true);
        }
        if ((displayFlags & 8) != 0) {
            mGoodsNo.setChecked(true);
        }
        if ((displayFlags & 16) != 0) {
            mSpecName.setChecked(true);
        }
        if ((displayFlags & 32) != 0) {
            mGoodsBarcode.setChecked(true);
        }
        if ((displayFlags & 64) != 0) {
            mSpecCode.setChecked(true);
        }
    }

    private void applyBatchFlags(int batchFlags) {
        if ((batchFlags & 1) != 0) {
            mGoodsBatch.setChecked(true);
        }
        if ((batchFlags & 2) != 0) {
            mGoodsValidity.setChecked(true);
        }
    }

    /**
     * 打印失败重打
     */
    private void onPrintFailChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(306, isChecked);
    }

    /**
     * 拣货完成后保留物流编号
     */
    private void onKeepLogisticsChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(307, isChecked);
    }

    /**
     * 拣货完成后保留订单编号
     */
    private void onKeepSendbillChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(308, isChecked);
    }

    /**
     * 勾选编号对应的语音项
     */
    private void selectVoiceItem(int boxSoundNum) {
        // Codes match the digits in saveVoiceSettings. Any other value, 7 included, selects
        // nothing.
        switch (boxSoundNum) {
            case 1:
                mCbVoiceSpecNo.setChecked(true);
                break;
            case 2:
                mCbVoiceGoodsName.setChecked(true);
                break;
            case 3:
                mCbVoiceShortName.setChecked(true);
                break;
            case 4:
                mCbVoiceGoodsNo.setChecked(true);
                break;
            case 5:
                mCbVoiceSpecName.setChecked(true);
                break;
            case 6:
                mCbVoiceGoodsBarcode.setChecked(true);
                break;
            case 8:
                mCbVoiceSpecCode.setChecked(true);
                break;
        }
    }

    /**
     * Expects one or two digit characters, the form saveVoiceSettings produces. Example: "26"
     * checks goods name and barcode, and "4" checks goods no.
     */
    private void applyVoiceSelection(String result) {
        if (result.length() == 2) {
            int firstCode = Integer.parseInt(String.valueOf(result.charAt(0)));
            int secondCode = Integer.parseInt(String.valueOf(result.charAt(1)));
            selectVoiceItem(firstCode);
            selectVoiceItem(secondCode);
        } else {
            int code = Integer.parseInt(result);
            selectVoiceItem(code);
        }
    }


    /**
     * 灯光控制
     */
    private void onLightCtrlChanged(CompoundButton buttonView, boolean isChecked) {
        // The instruction panel always collapses here. The device list follows the toggle only
        // when it has items, otherwise it stays hidden.
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        presenter.onClick(213, isChecked);
        mLightingAdd.setVisibility(visibility);
        mCbLightingAutoClose.setVisibility(visibility);
        mTvLightInstruction.setVisibility(visibility);
        mLlLightInstructionInfo.setVisibility(View.GONE);
        if (lightingItems.size() != 0) {
            mLightingList.setVisibility(visibility);
        } else {
            mLightingList.setVisibility(View.GONE);
        }
    }

    /**
     * 灯光自动关闭
     */
    private void onLightingAutoCloseChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(223, isChecked);
    }

    /**
     * 寻灯说明
     */
    private void toggleLightInstruction(View v) {
        // Flips the instruction panel between shown and hidden on each tap.
        boolean visible = mLlLightInstructionInfo.getVisibility() != View.VISIBLE;
        mLlLightInstructionInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击灯光添加列表
     */
    private void onLightingAddClick(View v) {
        popDialog(LIGHT_ADD, null);
    }

    /**
     * 点击灯光修改列表
     */
    private void onLightingItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the list position. popDialog uses it to prefill the dialog and to stamp
        // lightIndex.
        popDialog(LIGHT_UPDATE, position);
    }

    /**
     * 点击灯光删除列表
     */
    private boolean onLightingItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        popDialog(LIGHT_DELE, position);
        // Returning true consumes the long click, so the normal item-click edit dialog does not
        // also open.
        return true;
    }

    /**
     * 点击确认按钮
     */
    private void onNumColumnSaveClick(View v) {
        // The column count is sent as raw text. This screen does no parsing or range check.
        presenter.onClick(304, numColumnView.getText().toString());
    }

    @Override
    public void popDialog(int caseCode, Object data) {
        switch (caseCode) {
            case LIGHT_ADD:
                // A new device is sent without lightIndex being set here. Update sets lightIndex
                // to the list position first.
                new LightingDeviceAddDialog(getActivity(), null) {

                    @Override
                    public void onSubmit(LightDevice lightDevice) {
                        presenter.onClick(212, lightDevice);
                    }
                }.show();
                break;
            case LIGHT_UPDATE:
                new LightingDeviceAddDialog(getActivity(), lightingItems.get((int) data)) {
                    @Override
                    public void onSubmit(LightDevice lightDevice) {
                        lightDevice.lightIndex = (int) data;
                        presenter.onClick(212, lightDevice);
                    }
                }.show();
                break;
            case LIGHT_DELE:
                // Delete uses the same code 212 as add and update, but passes the raw position
                // instead of a LightDevice. The dialog field is cleared on dismiss so it only
                // refers to an open dialog.
                dialog = (new AlertDialog.Builder(getActivity()))
                        .setTitle(getString(R.string.p_delete))
                        .setMessage(getString(R.string.p_sure_delete))
                        .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                            presenter.onClick(212, data);
                        })
                        .setNegativeButton(getString(R.string.p_cancel), null)
                        .setOnDismissListener(d -> dialog = null)
                        .create();
                dialog.show();
                break;
            default:
                // Any other case code shows data as a plain message with one dismiss button.
                String msg = String.valueOf(data);
                (new AlertDialog.Builder(getActivity())).setMessage(msg)
                        .setPositiveButton(getString(R.string.p_know), null)
                        .show();
                break;
        }

    }


    /**
     * 刷新界面
     */
    @Override
    public void refreshList(Object data) {
        // Replaces the field and hides the list when it is empty. Otherwise it notifies the
        // adapter built in initialValue, which must already exist.
        lightingItems = (List<LightDevice>) data;
        if (lightingItems.size() == 0) {
            mLightingList.setVisibility(View.GONE);
        } else {
            mLightingList.setVisibility(View.VISIBLE);
            lightingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Covers every user-facing control except the three box-pick checkboxes, which initialValue
     * binds only when they are shown.
     */
    private void bindListeners() {
        mPrintPanel.setOnCheckedChangeListener(this::onPrintModeChanged);
        mAlertName.setOnCheckedChangeListener(this::onAlertNameChanged);
        mAlertPosition.setOnCheckedChangeListener(this::onAlertPositionChanged);
        mSaveButton.setOnClickListener(this::onSaveClick);
        mTvVoiceSave.setOnClickListener(this::onVoiceSaveClick);
        mAutoNext.setOnCheckedChangeListener(this::onAutoNextChanged);
        mNoExam.setOnCheckedChangeListener(this::onNoExamChanged);
        mPrintLogistics.setOnCheckedChangeListener(this::onPrintLogisticsChanged);
        mLightCtrl.setOnCheckedChangeListener(this::onLightCtrlChanged);
        mCbLightingAutoClose.setOnCheckedChangeListener(this::onLightingAutoCloseChanged);
        mTvLightInstruction.setOnClickListener(this::toggleLightInstruction);
        mLightingAdd.setOnClickListener(this::onLightingAddClick);
        mLightingList.setOnItemClickListener(this::onLightingItemClick);
        mLightingList.setOnItemLongClickListener(this::onLightingItemLongClick);
        mSureButton.setOnClickListener(this::onNumColumnSaveClick);
        mPrintFail.setOnCheckedChangeListener(this::onPrintFailChanged);
        mKeepLogistics.setOnCheckedChangeListener(this::onKeepLogisticsChanged);
        mKeepSendbill.setOnCheckedChangeListener(this::onKeepSendbillChanged);
        mCbPickingDisorder.setOnCheckedChangeListener(this::onPickingDisorderChanged);
        mCbShowImage.setOnCheckedChangeListener(this::onShowImageChanged);
    }

    private void onNoExamChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(206, isChecked);
    }

}
