/*
 * Settings screen for a handheld terminal. It shows which goods fields to display, a list of
 * lighting devices, remark keywords, volume and speech rate, the print mode and printer address,
 * and the picking module and page choices. The presenter supplies the starting state through
 * initialValue, either as a single list for the filter recycler or as an 18-slot array for
 * everything else. Almost every user change goes straight back through presenter.onClick with a
 * numeric code and a value. Barcode results from the scan activity or the scanner event bus also
 * reach the presenter, under code 10.
 */
package com.telvodor.pda2.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.arch.mvp.old.BaseActivity;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Module;
import com.telvodor.pda2.library.bean.Page;
import com.telvodor.pda2.library.bean.PrintInfo;
import com.telvodor.pda2.library.bean.ShowFilterBean;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.ui.dialog.LightingDeviceAddDialog;
import com.telvodor.pda2.ui.fragment.WarningRingFragment;
import com.telvodor.pda2.ui.widget.FlowLayout;
import com.telvodor.pda2.adapter.ModuleSettingsAdapter;
import com.telvodor.pda2.adapter.ShowFilterAdapter;
import com.telvodor.zxing.ScanActivity;

import app.util.EventBus;
import app.util.KeyboardUtils;
import app.util.SpeechHelper;
import app.light.LightDevice;
import app.log.FileLogger;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class ShowFilterActivity extends BaseActivity {

    /**
     * Lighting device list, backed by the items list through adapter; hidden until lighting
     * control is on.
     */
    @BindView(R.id.lighting_list) ListView lv;
    @BindView(R.id.ll_light_instruction_info) LinearLayout mLlLightInstructionInfo;
    @BindView(R.id.tv_light_instruction) TextView mTvLightInstruction;
    @BindView(R.id.show_panel9) FlowLayout flShow9;
    @BindView(R.id.volume_setting) SeekBar barVolume;
    @BindView(R.id.goods_no) CheckBox cbGoodsNo;
    @BindView(R.id.spec_no) CheckBox cbSpecNo;
    @BindView(R.id.goods_name) CheckBox cbGoodsName;
    @BindView(R.id.goods_spec_code) CheckBox cbSpecCode;
    @BindView(R.id.goods_barcode) CheckBox cbGoodsBarcode;
    @BindView(R.id.spec_name) CheckBox cbSpecName;
    @BindView(R.id.short_name) CheckBox cbShortName;
    @BindView(R.id.lighting_control) CheckBox cbLightingControl;
    @BindView(R.id.cb_lighting_auto_close) CheckBox cbLightingAutoClose;
    @BindView(R.id.sound_remind) CheckBox cbSoundRemind;
    @BindView(R.id.data_collect) CheckBox cbDataCollect;
    @BindView(R.id.goods_image) CheckBox cbGoodsImage;
    @BindView(R.id.fast_exam_f1) CheckBox cbFastExamF1;
    @BindView(R.id.order_vibrate_alert) CheckBox cbOrderVibrateAlert;
    @BindView(R.id.goods_num_setting) CheckBox cbGoodsNumSetting;
    @BindView(R.id.lighting_add) Button btnLightingAdd;
    @BindView(R.id.add_keyword) Button btnAddKeyword;
    @BindView(R.id.scan_printer) Button btnScanPrinter;
    @BindView(R.id.save_printer) Button btnSavePrinter;
    @BindView(R.id.keyword_list) ListView keywordList;
    @BindView(R.id.save_bt) TextView tvSaveBt;
    @BindView(R.id.remark_keyword) EditText etRemarkKeyword;
    @BindView(R.id.printer_ip) EditText etPrinterIP;
    @BindView(R.id.printer_port) EditText etPrinterPort;
    @BindView(R.id.add_volume) Button btAddVolume;
    @BindView(R.id.rb_normal_print) RadioButton rbNormalPrint;
    @BindView(R.id.rb_batch_print) RadioButton rbBatchPrint;
    @BindView(R.id.picking_settings) ListView mPickingSettings;
    @BindView(R.id.module) Spinner spModule;
    @BindView(R.id.page) Spinner spPage;
    /**
     * Found with findViewById in onCreate rather than bound by ButterKnife; it only gets an
     * adapter in the one-argument form of initialValue.
     */
    private RecyclerView recyclerView;
    /**
     * Shared with adapter by reference, so refreshList only shows changes the presenter makes to
     * this same list instance.
     */
    List<LightDevice> items;
    ArrayAdapter<LightDevice> adapter = null;
    /**
     * Remark keywords, at most three, kept in step with the presenter as a JSON array under code
     * 215.
     */
    List<String> keywords = null;
    AlertDialog deleteDialog;
    /**
     * Module list behind spModule; updatePageSpinner reads each module's pages by the selected
     * position.
     */
    List<Module> modules = null;
    /**
     * pageName and pageKey stay empty until a page is picked in spPage, and are then passed on by
     * onAddVolumeClick.
     */
    String pageName = "";
    String pageKey = "";

    @BindView(R.id.bt_save_voice_length) Button btSaveVoiceLength;
    @BindView(R.id.et_voice_char_length) EditText etVoiceCharLength;

    /**
     * A single argument is a list of filter beans for the recycler; any other call must carry
     * slots 0 to 17 in the order read below. Where a listener is attached before setChecked, a
     * true initial value fires it and echoes the value back to the presenter. Where setChecked
     * comes first, no echo is sent.
     */
    @Override public void initialValue(Object... param) {
        if (param.length == 1) {
            ShowFilterAdapter adapter = new ShowFilterAdapter(this, (List) param[0]);
            adapter.setFilterListener((who, info) -> notifyBean(who, info));
            recyclerView.setAdapter(adapter);
            return;
        }

        // Bit mask of goods fields to display, decoded by setGoodsInfoChecks.
        int show = (Integer) param[0];
        setGoodsInfoChecks(show);

        items = (List<LightDevice>) param[1];
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);

        lv.setAdapter(adapter);

        tvSaveBt.setOnClickListener(v -> onSaveFilterClick(v));
        tvSaveBt.setOnLongClickListener(this::onSaveLongClick);

        cbGoodsImage.setOnCheckedChangeListener((buttonView, isChecked) -> onGoodsImageChanged(buttonView, isChecked));
        // Listener is already attached, so a true value here sends code 303 back to the presenter.
        cbGoodsImage.setChecked((boolean) param[3]);

        boolean visible = (boolean) param[2];
        // Checked before its listener is attached, so no code 213 is sent; visibility is set by
        // the block below instead.
        cbLightingControl.setChecked(visible);
        cbLightingControl.setOnCheckedChangeListener(this::onLightingControlChanged);

        cbLightingAutoClose.setOnCheckedChangeListener(this::onLightingAutoCloseChanged);
        mTvLightInstruction.setOnClickListener(this::toggleLightInstruction);
        // Listener is attached above, so a true value sends code 223.
        cbLightingAutoClose.setChecked((boolean) param[16]);
        btnLightingAdd.setOnClickListener(v -> showAddDialog(v));
        lv.setOnItemClickListener((parent, view, position, id) -> onModuleItemClick(parent, view, position, id));
        lv.setOnItemLongClickListener(this::onModuleItemLongClick);

        if (visible) {
            btnLightingAdd.setVisibility(View.VISIBLE);
            cbLightingAutoClose.setVisibility(View.VISIBLE);
            mTvLightInstruction.setVisibility(View.VISIBLE);
            lv.setVisibility(View.VISIBLE);
        }

        cbSoundRemind.setChecked((boolean) param[4]);
        cbSoundRemind.setOnCheckedChangeListener(this::onSoundRemindChanged);

        keywords = new ArrayList<>();
        // Slot 5 is a JSON array string; a blank value leaves the empty list so add and remove
        // still work.
        if (!StringUtils.isBlank(param[5].toString())) {
            keywords = (List<String>) JSON.parseObject(param[5].toString(), ArrayList.class);
        }
        keywordList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keywords));
        keywordList.setOnItemClickListener(this::onKeywordItemClick);

        btnAddKeyword.setOnClickListener(this::onAddKeywordClick);

        //loading previous stuff
        float volume = Float.parseFloat(String.valueOf(param[6])) * 100;
        barVolume.setProgress((int) volume);

        cbDataCollect.setChecked((boolean) param[7]);
        cbDataCollect.setOnCheckedChangeListener(this::onDataCollectChanged);

        // True means normal printing, which hides the batch print panel; false selects batch
        // printing and shows it.
        if ((boolean) param[8]) {
            rbNormalPrint.setChecked(true);
            flShow9.setVisibility(View.GONE);
        } else {
            rbBatchPrint.setChecked(true);
            flShow9.setVisibility(View.VISIBLE);
        }

        btnScanPrinter.setOnClickListener(v -> onScanPrinterClick(v));

        PrintInfo info = (PrintInfo) param[9];

        etPrinterIP.setText(info.ip);
        // A port of 0 leaves the field empty rather than showing "0".
        if (info.port != 0) {
            etPrinterPort.setText(String.valueOf(info.port));
        }
        btnSavePrinter.setOnClickListener(v -> onSavePrinterClick(v));
        this.modules = (List<Module>) param[10];
        spModule.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, modules));
        // Each module selection rebuilds the page spinner from that module's pages.
        spModule.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updatePageSpinner(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btAddVolume.setOnClickListener(v -> onAddVolumeClick(v));

        boolean isControlF1 = (boolean) param[11];
        // Slot 11 decides whether the F1 option is shown; its listener is attached before
        // setChecked, so a true slot 12 sends code 220.
        cbFastExamF1.setVisibility(isControlF1 ? View.VISIBLE : View.GONE);
        cbFastExamF1.setOnCheckedChangeListener(this::onFastExamChanged);
        cbFastExamF1.setChecked((Boolean) param[12]);
        boolean disableGoodsNumSetting = (boolean) param[13];
        // When slot 13 disables the option it is forced unchecked and slot 14 is ignored; the
        // listener is attached afterwards, so neither path sends code 221.
        cbGoodsNumSetting.setEnabled(!disableGoodsNumSetting);
        if (disableGoodsNumSetting) {
            cbGoodsNumSetting.setChecked(false);
        } else {
            cbGoodsNumSetting.setChecked((Boolean) param[14]);
        }
        cbGoodsNumSetting.setOnCheckedChangeListener(this::onGoodsNumSettingChanged);

        cbOrderVibrateAlert.setChecked((Boolean) param[15]);
        cbOrderVibrateAlert.setOnCheckedChangeListener(this::onOrderVibrateChanged);

        // Speech rate value shown as text, later validated by saveVoiceCharLength.
        etVoiceCharLength.setText(String.valueOf(param[17]));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 51 is the request code used by startPrinterScan; a scanned code goes to the presenter
        // the same way a hardware scan does in onEvent.
        if (requestCode == 51 && resultCode == RESULT_OK) {
            String barcode = data.getStringExtra("barcode");
            presenter.onClick(10, barcode);
        }
    }

    /**
     * super is not called; leaving is left to the presenter's handling of BACK.
     */
    @Override public void onBackPressed() {
        presenter.onClick(BACK, null);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_show_filter);
        ButterKnife.bind(this);
        initToolbar();
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.setting_f_pda_setting));
        //获取控件
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        //设置RecyclerView的布局管理，LinearLayout横向或纵向控制list中的ItemView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Reports every progress change, including ones made in code by initialValue, as code 216
        // with the 0 to 100 value.
        barVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                presenter.onClick(216, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rbNormalPrint.setOnCheckedChangeListener((buttonView, isChecked) -> onNormalPrintChanged(buttonView, isChecked));
        // All views and listeners above are ready before the presenter starts.
        presenter.init();
        btSaveVoiceLength.setOnClickListener(this::saveVoiceCharLength);
    }

    /**
     * Scanner events only fill the printer address while the IP or port field has focus; otherwise
     * they are logged and dropped.
     */
    public void onEvent(BarcodeEvent event) {
        FileLogger.logInfo("scanBarcode:" + event.barcode);
        if (etPrinterIP.hasFocus() || etPrinterPort.hasFocus()) {
            presenter.onClick(10, event.barcode);
        }
    }

    /**
     * Every menu item, including the home-up arrow, is treated as a back request.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        presenter.onClick(BACK, null);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistering here and registering in onResume means barcode events arrive only while this
     * screen is in the foreground.
     */
    @Override protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override protected void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

    /**
     * Lighting add, update and delete all report through code 212. Add and update send a
     * LightDevice, while delete sends the Integer list position.
     */
    @Override public void popDialog(int dialogCode, Object param) {
        switch (dialogCode) {
            case LIGHT_ADD: { //add
                new LightingDeviceAddDialog(this, null) {
                    @Override public void onSubmit(LightDevice device) {
                        presenter.onClick(212, device);
                    }
                }.show();
                break;
            }
            case LIGHT_DELE:
                deleteDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.p_delete))
                        .setMessage(getString(R.string.setting_f_sure_delete))
                        .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onDeleteConfirmed(param, dialog, which))
                        .setNegativeButton(getString(R.string.p_cancel), null)
                        .create();
                deleteDialog.show();
                break;
            case LIGHT_UPDATE:
                // param is the tapped list position; the dialog starts filled with that device,
                // and lightIndex is set so the submitted device carries its position.
                new LightingDeviceAddDialog(this, items.get((int) param)) {
                    @Override public void onSubmit(LightDevice device) {
                        device.lightIndex = (int) param;
                        presenter.onClick(212, device);
                    }
                }.show();
                break;
            // Confirming sends the RETRY code back with no value, while cancelling closes this
            // screen through onDialogCancel.
            case RETRY:
                new AlertDialog.Builder(getSelf()).setMessage(param.toString())
                        .setPositiveButton(getString(R.string.p_affirm), (dialog, which) -> onConfirmDialog(dialogCode, dialog, which))
                        .setNegativeButton(getString(R.string.p_cancel), (dialog, which) -> onDialogCancel(dialog, which)).show();
                break;
            default:
                break;
        }
    }

    /**
     * Requires the multi-argument initialValue to have run; before that adapter is null.
     */
    @Override public void refreshList(Object arg) {
        adapter.notifyDataSetChanged();
    }

    @Override public void setListData(Object arg) {
        setPickingModules((List<Module>) arg);
    }

    /**
     * Type 1 fills the printer IP field and type 2 the port field; other types are ignored.
     */
    @Override public void setText(int type, String msg) {
        switch (type) {
            case 1:
                etPrinterIP.setText(msg);
                break;
            case 2:
                etPrinterPort.setText(msg);
                break;
            default:
                break;
        }
    }

    @Override public int getIndentity() {
        return 28;
    }

    private void toggleLightInstruction(View view) {
        mLlLightInstructionInfo.setVisibility(mLlLightInstructionInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void showAddDialog(View v) {
        popDialog(LIGHT_ADD, null);
    }

    private void onNormalPrintChanged(CompoundButton buttonView, boolean isChecked) {
        setNormalPrint(isChecked);
    }

    /**
     * Accepts only whole numbers from 1 to 50. A parse failure leaves voiceRate at 0, so text like
     * "abc" falls into the same error toast as "60". A valid value is stored under
     * "voice_char_length" and applied to the speech helper at once.
     */
    private void saveVoiceCharLength(View view) {
        String length = etVoiceCharLength.getText().toString().trim();
        if (!TextUtils.isEmpty(length)) {
            int voiceRate = 0;
            try {
                voiceRate = Integer.parseInt(length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (voiceRate >=1 && voiceRate<=50 ){
                SettingsManager.getInstance().putInt("voice_char_length", voiceRate);
                SpeechHelper.getInstance().setSpeechRate(voiceRate);
                toast(getString(R.string.stall_picking_save_success));
                KeyboardUtils.hideKeyboard(etVoiceCharLength);
            }else {
                toast(getString(R.string.setting_f_voice_length_error));
            }
        } else {
            toast(getString(R.string.setting_f_voice_length_error));
        }
    }

    private void onDeleteConfirmed(Object param, DialogInterface dialog, int which) {
        presenter.onClick(212, param);
    }

    private void onConfirmDialog(int dialogCode, DialogInterface dialog, int which) {
        presenter.onClick(dialogCode, null);
    }

    /**
     * Bits map to fields: 1 spec no, 2 goods name, 4 short name, 8 goods no, 16 spec name, 32
     * barcode, 64 spec code. For example 10 (8 + 2) checks goods no and goods name. Boxes are only
     * ever checked here, never cleared.
     */
    private void setGoodsInfoChecks(int show) {
        if ((show & 1) != 0) {
            cbSpecNo.setChecked(true);
        }
        if ((show & 2) != 0) {
            cbGoodsName.setChecked(true);
        }
        if ((show & 4) != 0) {
            cbShortName.setChecked(true);
        }
        if ((show & 8) != 0) {
            cbGoodsNo.setChecked(true);
        }
        if ((show & 16) != 0) {
            cbSpecName.setChecked(true);
        }
        if ((show & 32) != 0) {
            cbGoodsBarcode.setChecked(true);
        }
        if ((show & 64) != 0) {
            cbSpecCode.setChecked(true);
        }
    }

    private void onDialogCancel(DialogInterface dialog, int which) {
        endSelf();
    }

    /**
     * Removes by position, rebuilds the adapter and sends the remaining list as JSON under code
     * 215.
     */
    private void removeKeyword(int pos, DialogInterface dialog, int which) {
        this.keywords.remove(pos);
        keywordList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, this.keywords));
        presenter.onClick(215, BasePresenter2.toJson(keywords));
    }

    private void onModuleItemClick(AdapterView<?> parent, View view, int position, long id) {
        popDialog(LIGHT_UPDATE, position);
    }

    /**
     * Returning true consumes the long press, so no item click follows it.
     */
    private boolean onModuleItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        popDialog(LIGHT_DELE, position);
        return true;
    }

    private void onSoundRemindChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(214, isChecked);
    }

    private void onKeywordItemClick(AdapterView<?> parent, View view, int position, long id) {
        confirmDelete(position);
    }

    private void onAddKeywordClick(View view) {
        addKeyword();
    }

    private void onDataCollectChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(217, isChecked);
    }

    private void onScanPrinterClick(View v) {
        startPrinterScan();
    }

    private void onSavePrinterClick(View v) {
        savePrinterInfo();
    }
    /**
     * Passes the current page selection on; both values are empty strings if no page has been
     * selected yet.
     */
    private void onAddVolumeClick(View v){
        Bundle bundle = new Bundle();
        bundle.putString("pageName", pageName);
        bundle.putString("pageKey", pageKey);
        goNextActivity(1, bundle);
    }

    private void onFastExamChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(220, isChecked);
    }

    private void notifyBean(int who, ShowFilterBean info) {
        presenter.onClick(who, info);
    }

    private void onGoodsNumSettingChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(221, isChecked);
    }

    private void onOrderVibrateChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(222, isChecked);
    }


    private void onSaveFilterClick(View view) {
        saveGoodsInfo();
    }

    /**
     * Consumes the long press and opens HomeActivity only when the stored "b1" string equals
     * "wdt2". Otherwise it returns false and the press is not consumed.
     */
    private boolean onSaveLongClick(View v) {
        String customizedFlag = GoodsDataRepository.getInstance().getString("b1", "");
        if (customizedFlag.equals("wdt2")) {
            startActivity(new Intent(getSelf(), HomeActivity.class));
            return true;
        }
        return false;
    }

    private void onGoodsImageChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(303, isChecked);
    }

    /**
     * Reports the new state as code 213 and shows or hides all lighting controls together. The
     * instruction panel is collapsed on every toggle, so it always reopens closed.
     */
    private void onLightingControlChanged(CompoundButton buttonView, boolean isChecked) {
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        presenter.onClick(213, isChecked);
        cbLightingAutoClose.setVisibility(visibility);
        btnLightingAdd.setVisibility(visibility);
        mTvLightInstruction.setVisibility(visibility);
        mLlLightInstructionInfo.setVisibility(View.GONE);
        lv.setVisibility(visibility);
    }

    private void onLightingAutoCloseChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClick(223, isChecked);
    }

    /*
       添加备注关键字
     */
    public void addKeyword() {
        // An empty field is rejected before the size check.
        String keyword = String.valueOf(etRemarkKeyword.getText());
        if (keyword.equals("")) {
            toast(getString(R.string.setting_f_please_input_keywords));
            return;
        }
        // A size above 2 means three keywords are already stored, so a fourth is refused.
        if (this.keywords.size() > 2) {
            toast(getString(R.string.setting_f_add_up_to_three_keywords));
            return;
        }
        // The field is cleared only once the keyword is accepted.
        etRemarkKeyword.setText("");
        this.keywords.add(keyword);
        keywordList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, this.keywords));

        presenter.onClick(215, BasePresenter2.toJson(this.keywords));
    }

    /*
        弹出框确认keyword删除 位置pos
     */
    public void confirmDelete(int pos) {
        deleteDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.p_delete))
                .setMessage(getString(R.string.setting_f_sure_delete))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> removeKeyword(pos, dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .create();
        deleteDialog.show();
    }

    /**
     * Keeps the batch print panel visible only for batch mode and reports the mode as code 218.
     */
    public void setNormalPrint(boolean normalPrint) {
        if (normalPrint) {
            flShow9.setVisibility(View.GONE);
        } else {
            flShow9.setVisibility(View.VISIBLE);
        }

        presenter.onClick(218, normalPrint);
    }

    public void updatePageSpinner(int position) {
        // Page listener is replaced with each module change. pageName joins the two spinner labels
        // with "-", for example "Picking-Detail".
        final List<Page> pages = modules.get(position).pages;
        spPage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, pages));
        spPage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pageKey = pages.get(position).key;
                pageName = spModule.getSelectedItem().toString() + "-" + spPage.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Checks run in order: a blank IP, then a blank port, then a non-numeric port each stop with a
     * toast. The IP text is not checked beyond being non-blank.
     */
    public void savePrinterInfo() {
        PrintInfo info = new PrintInfo();

        if (StringUtils.isBlank(etPrinterIP.getText())) {
            toast(getString(R.string.setting_f_input_ip_address));
            return;
        }
        info.ip = String.valueOf(etPrinterIP.getText());

        if (StringUtils.isBlank(String.valueOf(etPrinterPort.getText()))) {
            toast(getString(R.string.setting_f_input_port_number));
            return;
        }
        try {
            info.port = Integer.parseInt(String.valueOf(etPrinterPort.getText()));
        } catch (NumberFormatException e) {
            toast(getString(R.string.setting_f_port_number_error));
            return;
        }
        info.type = "pda_batch_print";

        String printer = "{\"type\":\"" + info.type + "\",\"ip\":\"" + info.ip + "\",\"port\":" + info.port + "}";

        if (printer.contains("pda_batch_print")) {
            presenter.onClick(219, printer);
        } else {
            toast(getString(R.string.setting_f_input_correct_printer_ip_and_port_number));
        }
    }


    /*
        保存显示设置
     */
    public void saveGoodsInfo() {

        // vbNum uses the same bit layout that setGoodsInfoChecks reads, while show uses its own
        // layout plus 64 when images are on. For example, spec no and goods name checked give
        // vbNum 1 + 2 = 3 and show 1 | 16 = 17, or 81 with images. Each bit is added at most once,
        // so += gives the same result as |=.
        int show = 0;
        int vbNum = 0;
        if (GoodsDisplay.showImage()) {
            show |= 64;
        }
        if (cbSpecNo.isChecked()) {
            show |= 1;
            vbNum |= 1;
        }
        if (cbGoodsName.isChecked()) {
            show |= 0x10;
            vbNum += 2;
        }
        if (cbShortName.isChecked()) {
            show |= 8;
            vbNum += 4;
        }
        if (cbGoodsNo.isChecked()) {
            show |= 2;
            vbNum += 8;
        }
        if (cbSpecName.isChecked()) {
            show |= 0x20;
            vbNum += 16;
        }
        if (cbGoodsBarcode.isChecked()) {
            show |= 4;
            vbNum += 32;
        }
        if (cbSpecCode.isChecked()) {
            show |= 128;
            vbNum += 64;
        }

        // Nothing is saved unless at least one field is checked.
        if (vbNum == 0) {
            toast(getString(R.string.setting_f_no_information_to_show));
        } else {

            Object[] ps = new Object[]{vbNum, show};
            // Only vbNum is stored locally; both masks go to the presenter as code 201.
            SettingsManager.getInstance().putInt("goods_info_key", vbNum);
            presenter.onClick(201, ps);
        }
    }


    /**
     * Called through setListData with the module list from the presenter.
     */
    public void setPickingModules(List<Module> modules) {
        ModuleSettingsAdapter adapter = new ModuleSettingsAdapter(modules);
        mPickingSettings.setAdapter(adapter);
    }

    public void startPrinterScan() {
        Intent intent = new Intent(this, ScanActivity.class);
        // Request code 51 is matched in onActivityResult.
        startActivityForResult(intent, 51);
    }


    @Override public Lifecycle getPageLifeCycle() {
        return getLifecycle();
    }

    /**
     * Opens the container activity hosting WarningRingFragment with tag "tag127"; the bundle's
     * pageName and pageKey are copied into the intent extras.
     */
    public void goNextActivity(int next, Bundle bundle) {
        Intent intent = new Intent(this, FragmentContainerActivity2.class);
        intent.putExtra("fragment", WarningRingFragment.class.getName());
        intent.putExtra("tag", "tag127");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
