/*
 * Shows and saves the global settings. These are a voice announcement switch with up to two
 * announced goods fields, a bitmask of goods summary fields, and, only when the stored system
 * version value equals "d", a box pick mode bitmask. initViews sets the title and calls initView,
 * which loads stored values into checkboxes and attaches listeners. The two save buttons reach
 * onClick, which runs saveVoiceSettings or saveGoodsInfo. Every view lookup goes through
 * findCachedViewById, whose cache onDestroyView clears.
 */
package com.telvodor.pda2.transaction.order.globalSettings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.view.GlobalSettingsView;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.RepeatClickUtils;
import app.log.FileLogger;
import app.prefs.SettingsManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class GlobalSettingsFragment extends BaseFragment2<GlobalSettingsPresenter> implements GlobalSettingsView, View.OnClickListener {

    /**
     * Reads "sys_version_total" once, on the first getSysVersionTotal call, so requireContext
     * needs the fragment attached at that moment; later calls reuse the result.
     */
    private final Lazy sysVersionTotal = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            Object settingValue = ErpSettings.getSettingValue(GlobalSettingsFragment.this.requireContext(), "sys_version_total");
            // Any value that is not a String becomes null, so the version check in initView then
            // fails and the box pick controls stay hidden.
            if (!(settingValue instanceof String)) {
                settingValue = null;
            }
            String versionTotal = (String) settingValue;
            if (versionTotal != null) {
                return versionTotal;
            }
            return null;
        }
    });

    public GlobalSettingsFragment() {
        super();
    }

    private final void initView() {
        // 语音播报开关及已保存的播报项
        boolean sound = prefStore.getObjectOr("n", true);
        ((CheckBox) findCachedViewById(ResourceIds.cbAlertName)).setChecked(sound);
        // The switch is restored before its listener is attached below, so loading does not
        // rewrite the preference or clear the voice items. The default code "2" checks only the
        // goods name item.
        if (((CheckBox) findCachedViewById(ResourceIds.cbAlertName)).isChecked()) {
            String code = prefStore.getObjectOr("2", "2");
            applyVoiceCode(code);
        }

        // 摘要显示多项
        int goodsInfoFlags = SettingsManager.getInstance().getInt("goods_info_key", 2);
        // With nothing stored, the default 2 checks only mGoodsName.
        applyGoodsInfoFlags(goodsInfoFlags);

        // 监听保存按钮点击事件
        RepeatClickUtils.INSTANCE.setOnRepeatClickListener((TextView) findCachedViewById(ResourceIds.tvVoiceSave), this);
        // Both save buttons share this fragment as their listener; onClick tells them apart by
        // view id.
        RepeatClickUtils.INSTANCE.setOnRepeatClickListener((TextView) findCachedViewById(ResourceIds.tvSaveGoodsInfo), this);

        // 监听
        ((CheckBox) findCachedViewById(ResourceIds.cbAlertName)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning the switch on ticks goods name as a starting item; turning it off clears
                // all seven items, so no item stays selected while announcements are off.
                if (isChecked) {
                    ((CheckBox) findCachedViewById(ResourceIds.cbVoiceGoodsName)).setChecked(true);
                } else {
                    ((CheckBox) findCachedViewById(ResourceIds.cbVoiceSpecNo)).setChecked(false);
                    ((CheckBox) findCachedViewById(ResourceIds.cbVoiceGoodsName)).setChecked(false);
                    ((CheckBox) findCachedViewById(ResourceIds.cbVoiceShortName)).setChecked(false);
                    ((CheckBox) findCachedViewById(ResourceIds.cbVoiceGoodsNo)).setChecked(false);
                    ((CheckBox) findCachedViewById(ResourceIds.cbVoiceSpecName)).setChecked(false);
                    ((CheckBox) findCachedViewById(ResourceIds.cbVoiceGoodsBarcode)).setChecked(false);
                    ((CheckBox) findCachedViewById(ResourceIds.cbVoiceSpecCode)).setChecked(false);
                }
                // The switch state is stored at once, unlike the items, which are stored only by
                // the save button.
                prefStore.putObject("n", isChecked);
                FileLogger.logInfo("SortingSetting change settings:SOUND_GOODSNAME--" + isChecked);
            }
        });

        // Intrinsics.areEqual tolerates a null version, which simply counts as not equal. The
        // three checkboxes are restored before their listeners are attached, so restoring writes
        // nothing.
        if (Intrinsics.areEqual("d", getSysVersionTotal())) {
            // 位 1/2/4 分别对应 cbBoxPickMode/cbSimpleNum/cbAssistNum
            ((CheckBox) findCachedViewById(ResourceIds.cbBoxPickMode)).setVisibility(View.VISIBLE);
            // Bit 1 is the master switch, bit 2 is cbSimpleNum and bit 4 is cbAssistNum; the
            // default 0 leaves all three off.
            int boxPickMode = SettingsManager.getInstance().getInt("elec_box_pick_mode_key",0);
            FileLogger.logInfo("dev==> boxPickMode  " + boxPickMode);
            ((CheckBox) findCachedViewById(ResourceIds.cbBoxPickMode)).setChecked((boxPickMode & 1) == 1);
            ((LinearLayout) findCachedViewById(ResourceIds.llBoxPickMode)).setVisibility(((CheckBox) findCachedViewById(ResourceIds.cbBoxPickMode)).isChecked() ? View.VISIBLE : View.GONE);
            ((CheckBox) findCachedViewById(ResourceIds.cbSimpleNum)).setChecked((boxPickMode & 2) == 2);
            ((CheckBox) findCachedViewById(ResourceIds.cbAssistNum)).setChecked((boxPickMode & 4) == 4);
            ((CheckBox) findCachedViewById(ResourceIds.cbBoxPickMode)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ((LinearLayout) findCachedViewById(ResourceIds.llBoxPickMode)).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    ((CheckBox) findCachedViewById(ResourceIds.cbSimpleNum)).setChecked(isChecked);
                    ((CheckBox) findCachedViewById(ResourceIds.cbAssistNum)).setChecked(isChecked);
                    // The two setChecked calls above fire the child listeners, which write
                    // intermediate masks. This write runs last and fixes the stored mask at 7 (all
                    // bits) or 0.
                    if(isChecked){
                        SettingsManager.getInstance().putInt("elec_box_pick_mode_key", 7);
                    }else{
                        SettingsManager.getInstance().putInt("elec_box_pick_mode_key", 0);
                    }
                }
            });
            ((CheckBox) findCachedViewById(ResourceIds.cbSimpleNum)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Rebuilds the mask from the current box states. It stays 0 whenever the
                    // master is off. Example: master on, simple on, assist off gives 3; with
                    // assist also on, 3 + 4 = 7.
                    int boxMode = 0;
                    if(((CheckBox) findCachedViewById(ResourceIds.cbBoxPickMode)).isChecked()){
                        boxMode = 1;
                        if(isChecked){
                            boxMode = 3;
                        }
                        if(((CheckBox) findCachedViewById(ResourceIds.cbAssistNum)).isChecked()){
                            boxMode = boxMode + 4;
                        }
                    }
                     SettingsManager.getInstance().putInt("elec_box_pick_mode_key", boxMode);
                }
            });
            ((CheckBox) findCachedViewById(ResourceIds.cbAssistNum)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Mirrors the cbSimpleNum listener with the roles swapped. Example: master on,
                    // assist on, simple off gives 5; with simple also on, 5 + 2 = 7.
                    int boxMode = 0;
                    if(((CheckBox) findCachedViewById(ResourceIds.cbBoxPickMode)).isChecked()){
                        boxMode = 1;
                        if(isChecked){
                            boxMode = 5;
                        }
                        if(((CheckBox) findCachedViewById(ResourceIds.cbSimpleNum)).isChecked()){
                            boxMode = boxMode + 2;
                        }
                    }
                    SettingsManager.getInstance().putInt("elec_box_pick_mode_key", boxMode);
                }
            });
        }else{
            ((CheckBox) findCachedViewById(ResourceIds.cbBoxPickMode)).setVisibility(View.GONE);
        }
    }

    /**
     * The first call runs the lazy reader above; later calls return its cached result, which may
     * be null.
     */
    private final String getSysVersionTotal() {
        return (String) this.sysVersionTotal.getValue();
    }

    /**
     * A set bit checks its box; a clear bit leaves the box untouched rather than unchecking it.
     * Example: 10 (2 + 8) checks mGoodsName and mGoodsNo. Weight is read from its own boolean key,
     * not from these flags.
     */
    private final void applyGoodsInfoFlags(int flags) {
        if ((flags & 1) != 0) {
            ((CheckBox) findCachedViewById(ResourceIds.mSpecNo)).setChecked(true);
        }
        if ((flags & 2) != 0) {
            ((CheckBox) findCachedViewById(ResourceIds.mGoodsName)).setChecked(true);
        }
        if ((flags & 4) != 0) {
            ((CheckBox) findCachedViewById(ResourceIds.mShortName)).setChecked(true);
        }
        if ((flags & 8) != 0) {
            ((CheckBox) findCachedViewById(ResourceIds.mGoodsNo)).setChecked(true);
        }
        if ((flags & 0x10) != 0) {
            ((CheckBox) findCachedViewById(ResourceIds.mSpecName)).setChecked(true);
        }
        if ((flags & 0x20) != 0) {
            ((CheckBox) findCachedViewById(ResourceIds.mGoodsBarcode)).setChecked(true);
        }
        if ((flags & 0x40) != 0) {
            ((CheckBox) findCachedViewById(ResourceIds.mSpecCode)).setChecked(true);
        }

        //摘要显示设置中加入商品重量
        ((CheckBox) findCachedViewById(ResourceIds.mWeight)).setChecked(SettingsManager.getInstance().getBoolean("show_weight", false));
    }

    // 保存摘要显示设置，同时写入 GoodsDisplay 使用的显示标志
    private final void saveGoodsInfo() {
        // flags uses the same bit order as applyGoodsInfoFlags and goes to "goods_info_key".
        // wmsFlag maps the same fields onto a different bit order for "c8" and GoodsDisplay.
        // Example: goods name plus barcode gives flags 2 + 32 = 34 and wmsFlag 0x10 | 4 = 0x14.
        int flags = 0;
        int wmsFlag = 0;
        if (((CheckBox) findCachedViewById(ResourceIds.mSpecNo)).isChecked()) {
            flags += 1;
            wmsFlag |= 1;
        }
        if (((CheckBox) findCachedViewById(ResourceIds.mGoodsName)).isChecked()) {
            flags += 2;
            wmsFlag |= 0x10;
        }
        if (((CheckBox) findCachedViewById(ResourceIds.mShortName)).isChecked()) {
            flags += 4;
            wmsFlag |= 8;
        }
        if (((CheckBox) findCachedViewById(ResourceIds.mGoodsNo)).isChecked()) {
            flags += 8;
            wmsFlag |= 2;
        }
        if (((CheckBox) findCachedViewById(ResourceIds.mSpecName)).isChecked()) {
            flags += 16;
            wmsFlag |= 0x20;
        }
        if (((CheckBox) findCachedViewById(ResourceIds.mGoodsBarcode)).isChecked()) {
            flags += 32;
            wmsFlag |= 4;
        }
        if (((CheckBox) findCachedViewById(ResourceIds.mSpecCode)).isChecked()) {
            flags += 64;
            wmsFlag |= 0x80;
        }
        // If none of the seven fields is checked, nothing is saved, including weight; weight alone
        // does not count as something to show.
        if(flags == 0){
            toast(getString(R.string.setting_f_no_information_to_show));
        } else {
            /**
             * 商品重量加入摘要显示
             */
            SettingsManager.getInstance().putBoolean("show_weight", ((CheckBox) findCachedViewById(ResourceIds.mWeight)).isChecked());
            SettingsManager.getInstance().putInt("goods_info_key", flags);
            FileLogger.logInfo("SortingSetting change settings:SHOW_WHICH--" + flags);
            prefStore.putObject("c8", wmsFlag);
            // Besides storing the flag, this also passes it to GoodsDisplay directly.
            GoodsDisplay.setShowFlag(wmsFlag);
            toast(getString(R.string.p_save_success));
        }
    }

    // 保存语音播报项，每项以一位数字记录，最多两项
    private final void saveVoiceSettings() {
        // Items can be saved only while the announcement switch is on.
        if (!((CheckBox) findCachedViewById(ResourceIds.cbAlertName)).isChecked()) {
            toast(getString(R.string.setting_f_please_check_voice_goods));
        } else {
            // Digits are appended in checkbox order and use the same values as checkVoiceItem,
            // with 8 and no 7. Example: goods name plus barcode gives "26".
            String voiceCode = "";
            int i = 0;
            if (((CheckBox) findCachedViewById(ResourceIds.cbVoiceSpecNo)).isChecked()) {
                ++i;
                voiceCode = voiceCode + "1";
            }
            if (((CheckBox) findCachedViewById(ResourceIds.cbVoiceGoodsName)).isChecked()) {
                ++i;
                voiceCode = voiceCode + "2";
            }

            if (((CheckBox) findCachedViewById(ResourceIds.cbVoiceShortName)).isChecked()) {
                ++i;
                voiceCode = voiceCode + "3";
            }

            if (((CheckBox) findCachedViewById(ResourceIds.cbVoiceGoodsNo)).isChecked()) {
                ++i;
                voiceCode = voiceCode + "4";
            }

            if (((CheckBox) findCachedViewById(ResourceIds.cbVoiceSpecName)).isChecked()) {
                ++i;
                voiceCode = voiceCode + "5";
            }

            if (((CheckBox) findCachedViewById(ResourceIds.cbVoiceGoodsBarcode)).isChecked()) {
                ++i;
                voiceCode = voiceCode + "6";
            }

            if (((CheckBox) findCachedViewById(ResourceIds.cbVoiceSpecCode)).isChecked()) {
                ++i;
                voiceCode = voiceCode + "8";
            }
            // Rejecting more than two items keeps the stored code at most two characters long,
            // which is the length applyVoiceCode splits on.
            if (i > 2) {
                toast(getString(R.string.setting_f_select_at_most_two_display_message));
            } else if (i == 0) {
                toast(getString(R.string.setting_f_no_information_to_voice));
            } else {
                prefStore.putObject("2", voiceCode);
                toast(getString(R.string.p_save_success));
            }
        }
    }

    /**
     * Maps one stored digit back to its checkbox; any value outside the listed cases changes
     * nothing.
     */
    private final void checkVoiceItem(int item) {
        switch (item) {
            case 3:
                ((CheckBox) findCachedViewById(ResourceIds.cbVoiceShortName)).setChecked(true);
                break;
            case 8:
                ((CheckBox) findCachedViewById(ResourceIds.cbVoiceSpecCode)).setChecked(true);
                break;
            case 1:
                ((CheckBox) findCachedViewById(ResourceIds.cbVoiceSpecNo)).setChecked(true);
                break;
            case 5:
                ((CheckBox) findCachedViewById(ResourceIds.cbVoiceSpecName)).setChecked(true);
                break;
            case 4:
                ((CheckBox) findCachedViewById(ResourceIds.cbVoiceGoodsNo)).setChecked(true);
                break;
            case 6:
                ((CheckBox) findCachedViewById(ResourceIds.cbVoiceGoodsBarcode)).setChecked(true);
                break;
            case 2:
                ((CheckBox) findCachedViewById(ResourceIds.cbVoiceGoodsName)).setChecked(true);
                break;
            default:
                break;
        }

    }

    private final void applyVoiceCode(String code) {
        // A two-character code is read as two separate digits. Any other code is parsed whole, and
        // the result goes to checkVoiceItem, which ignores unknown values. Example: "26" checks
        // goods name and barcode.
        if (code.length() == 2) {
            int first = CommonExtKt.toIntOrZero(String.valueOf(code.charAt(0)));
            int last = CommonExtKt.toIntOrZero(String.valueOf(code.charAt(1)));
            checkVoiceItem(first);
            checkVoiceItem(last);

        } else {
            int item = CommonExtKt.toIntOrZero(code);
            checkVoiceItem(item);
        }

    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, so neither save runs.
        Integer async = v != null ? v.getId() : null;
        if (async != null && async == R.id.tvVoiceSave) {
            saveVoiceSettings();
        } else if (async != null && async == R.id.tvSaveGoodsInfo) {
            saveGoodsInfo();
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The title is set before initView loads the stored settings into the views.
        setTitle(getString(R.string.p_global_settings));
        initView();
    }

    @Override
    public String getPresenterKey() {
        return GlobalSettingsPresenter.class.getName();
    }

    @Override
    public int getIdentity() {
        return 35;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_global_settings;
    }

    /**
     * Drops cached views so that views from a destroyed hierarchy are not handed out later.
     */
    public void clearFindViewByIdCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // 按 id 缓存 findViewById 的结果
    public View findCachedViewById(int id) {
        // The map is created on first use and again after the field is reset.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null from the map counts as a miss. When no root view exists, null is returned and
        // nothing is cached, so later calls try again.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown so that the next view hierarchy starts with an empty cache.
        clearFindViewByIdCache();
    }

    private HashMap<Integer, View> viewCache;
}
