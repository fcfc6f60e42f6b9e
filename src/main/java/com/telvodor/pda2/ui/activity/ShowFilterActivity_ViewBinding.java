/*
 * Binds each view field of ShowFilterActivity to its layout id and later clears those fields. The
 * constructors look up every id under a root view with ButterKnife's Utils.findRequiredViewAsType.
 * That call throws an exception naming the field if a view is absent or has another type, so the
 * activity's layout must contain every one of these ids. unbind then sets the same fields back to
 * null, and a binding can be undone only once, since a second call throws.
 */
package com.telvodor.pda2.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.FlowLayout;

public class ShowFilterActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind. Null afterwards marks the binding as cleared.
     */
    private ShowFilterActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set before this runs.
     */
    public ShowFilterActivity_ViewBinding(ShowFilterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts any root view. The lookups run in order, and the first missing or mistyped view
     * stops construction with an exception, leaving the later fields unassigned.
     */
    public ShowFilterActivity_ViewBinding(ShowFilterActivity target, View source) {
        this.target = target;

        target.tvSaveBt = Utils.findRequiredViewAsType(source, R.id.save_bt, "field 'tvSaveBt'", TextView.class);
        target.cbSpecNo = Utils.findRequiredViewAsType(source, R.id.spec_no, "field 'cbSpecNo'", CheckBox.class);
        target.cbGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'cbGoodsName'", CheckBox.class);
        target.cbShortName = Utils.findRequiredViewAsType(source, R.id.short_name, "field 'cbShortName'", CheckBox.class);
        target.cbGoodsNo = Utils.findRequiredViewAsType(source, R.id.goods_no, "field 'cbGoodsNo'", CheckBox.class);
        target.cbSpecName = Utils.findRequiredViewAsType(source, R.id.spec_name, "field 'cbSpecName'", CheckBox.class);
        target.cbGoodsBarcode = Utils.findRequiredViewAsType(source, R.id.goods_barcode, "field 'cbGoodsBarcode'", CheckBox.class);
        // Field and id names differ here: cbSpecCode is bound to goods_spec_code.
        target.cbSpecCode = Utils.findRequiredViewAsType(source, R.id.goods_spec_code, "field 'cbSpecCode'", CheckBox.class);
        target.cbGoodsImage = Utils.findRequiredViewAsType(source, R.id.goods_image, "field 'cbGoodsImage'", CheckBox.class);
        target.cbLightingControl = Utils.findRequiredViewAsType(source, R.id.lighting_control, "field 'cbLightingControl'", CheckBox.class);
        target.cbLightingAutoClose = Utils.findRequiredViewAsType(source, R.id.cb_lighting_auto_close, "field 'cbLightingAutoClose'", CheckBox.class);
        target.mTvLightInstruction = Utils.findRequiredViewAsType(source, R.id.tv_light_instruction, "field 'mTvLightInstruction'", TextView.class);
        target.mLlLightInstructionInfo = Utils.findRequiredViewAsType(source, R.id.ll_light_instruction_info, "field 'mLlLightInstructionInfo'", LinearLayout.class);
        target.btnLightingAdd = Utils.findRequiredViewAsType(source, R.id.lighting_add, "field 'btnLightingAdd'", Button.class);
        // The field named lv holds the ListView with id lighting_list. mPickingSettings on the
        // next line is also a ListView.
        target.lv = Utils.findRequiredViewAsType(source, R.id.lighting_list, "field 'lv'", ListView.class);
        target.mPickingSettings = Utils.findRequiredViewAsType(source, R.id.picking_settings, "field 'mPickingSettings'", ListView.class);
        target.cbSoundRemind = Utils.findRequiredViewAsType(source, R.id.sound_remind, "field 'cbSoundRemind'", CheckBox.class);
        target.etRemarkKeyword = Utils.findRequiredViewAsType(source, R.id.remark_keyword, "field 'etRemarkKeyword'", EditText.class);
        target.btnAddKeyword = Utils.findRequiredViewAsType(source, R.id.add_keyword, "field 'btnAddKeyword'", Button.class);
        target.keywordList = Utils.findRequiredViewAsType(source, R.id.keyword_list, "field 'keywordList'", ListView.class);
        target.barVolume = Utils.findRequiredViewAsType(source, R.id.volume_setting, "field 'barVolume'", SeekBar.class);
        target.cbOrderVibrateAlert = Utils.findRequiredViewAsType(source, R.id.order_vibrate_alert, "field 'cbOrderVibrateAlert'", CheckBox.class);
        target.cbDataCollect = Utils.findRequiredViewAsType(source, R.id.data_collect, "field 'cbDataCollect'", CheckBox.class);

        //普通/批量打印
        target.rbNormalPrint = Utils.findRequiredViewAsType(source, R.id.rb_normal_print, "field 'rbNormalPrint'", RadioButton.class);
        target.rbBatchPrint = Utils.findRequiredViewAsType(source, R.id.rb_batch_print, "field 'rbBatchPrint'", RadioButton.class);

        // flShow9 has the app's own FlowLayout type, so the view with id show_panel9 must be
        // declared with that class for the type check to pass.
        target.flShow9 = Utils.findRequiredViewAsType(source, R.id.show_panel9, "field 'flShow9'", FlowLayout.class);
        //打印机扫描配置
        target.btnScanPrinter = Utils.findRequiredViewAsType(source, R.id.scan_printer, "field 'btnScanPrinter'", Button.class);
        target.etPrinterIP = Utils.findRequiredViewAsType(source, R.id.printer_ip, "field 'etPrinterIP'", EditText.class);
        target.etPrinterPort = Utils.findRequiredViewAsType(source, R.id.printer_port, "field 'etPrinterPort'", EditText.class);
        target.btnSavePrinter = Utils.findRequiredViewAsType(source, R.id.save_printer, "field 'btnSavePrinter'", Button.class);
        //模块选择设置
        target.spModule = Utils.findRequiredViewAsType(source, R.id.module, "field 'spModule'", Spinner.class);
        target.spPage = Utils.findRequiredViewAsType(source, R.id.page, "field 'spPage'", Spinner.class);
        // btAddVolume is bound to add_volume, although it is listed with the module spinners.
        target.btAddVolume = Utils.findRequiredViewAsType(source, R.id.add_volume, "field 'btAddVolume'", Button.class);
        //F1设置
        target.cbFastExamF1 = Utils.findRequiredViewAsType(source, R.id.fast_exam_f1, "field 'cbFastExamF1'", CheckBox.class);

        //商品数量全局设定
        target.cbGoodsNumSetting = Utils.findRequiredViewAsType(source, R.id.goods_num_setting, "field 'cbGoodsNumSetting'", CheckBox.class);
        //语音播报最大长度设定
        target.etVoiceCharLength = Utils.findRequiredViewAsType(source, R.id.et_voice_char_length, "field 'etVoiceCharLength'", EditText.class);
        target.btSaveVoiceLength = Utils.findRequiredViewAsType(source, R.id.bt_save_voice_length, "field 'btSaveVoiceLength'", Button.class);
    }

    /**
     * Undoes the constructor, and must be called at most once per binding.
     */
    @Override
    public void unbind() {
        ShowFilterActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, then nulls every view field so the activity
        // stops holding the views.
        this.target = null;

        // Every field assigned in the constructor is reset here. A field added there needs a
        // matching line here, or it keeps its view after unbind.
        target.tvSaveBt = null;
        target.cbSpecNo = null;
        target.cbGoodsName = null;
        target.cbShortName = null;
        target.cbGoodsNo = null;
        target.cbSpecName = null;
        target.cbGoodsBarcode = null;
        target.cbSpecCode = null;
        target.cbGoodsImage = null;
        target.cbLightingControl = null;
        target.cbLightingAutoClose = null;
        target.mTvLightInstruction = null;
        target.mLlLightInstructionInfo = null;
        target.btnLightingAdd = null;
        target.lv = null;
        target.mPickingSettings = null;
        target.cbSoundRemind = null;
        target.etRemarkKeyword = null;
        target.btnAddKeyword = null;
        target.keywordList = null;
        target.barVolume = null;
        target.cbOrderVibrateAlert = null;
        target.cbDataCollect = null;

        target.rbNormalPrint = null;
        target.rbBatchPrint = null;

        target.flShow9 = null;

        target.btnScanPrinter = null;
        target.etPrinterIP = null;
        target.etPrinterPort = null;
        target.btnSavePrinter = null;

        target.spModule = null;
        target.spPage = null;
        target.btAddVolume = null;

        target.cbFastExamF1 = null;

        target.cbGoodsNumSetting = null;

        target.etVoiceCharLength = null;
        target.btSaveVoiceLength = null;
    }
}
