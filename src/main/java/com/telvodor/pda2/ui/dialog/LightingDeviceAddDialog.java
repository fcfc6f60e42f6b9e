/*
 * Enters or edits a lighting device's name, IP, port and light count in an abstract dialog. A
 * device passed in prefills the fields. On confirm the input is checked field by field, stopping
 * at the first failure with an error on that field. A new LightDevice built from the text is then
 * handed to the subclass's onSubmit before the dialog closes.
 */
package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import com.telvodor.pda2.R;

import app.light.LightDevice;
import app.util.text.StringUtils;

import java.util.regex.Pattern;

public abstract class LightingDeviceAddDialog extends AppCompatDialog {

    private String ipPattern = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

    private Button cancelButton;
    private Button ensureButton;
    private EditText nameEdit;
    private EditText ipEdit;
    private EditText portEdit;
    private EditText lightNumEdit;

    private LightDevice deviceInfo = null;

    public LightingDeviceAddDialog(Context context, LightDevice device) {
        super(context);
        deviceInfo = device;
        initView(context);
    }


    private void initView(Context context) {
        final View root = LayoutInflater.from(context).inflate(R.layout.dialog_lighting_device_add, null);
        nameEdit = (EditText) root.findViewById(R.id.edit_name);
        ipEdit = (EditText) root.findViewById(R.id.edit_id);
        portEdit = (EditText) root.findViewById(R.id.edit_port);
        lightNumEdit = (EditText) root.findViewById(R.id.edit_light_num);
        cancelButton = (Button)root.findViewById(R.id.bt_cancel);
        ensureButton = (Button) root.findViewById(R.id.button_ensure);

        if (deviceInfo != null) {
            nameEdit.setText(deviceInfo.deviceName);
            ipEdit.setText(deviceInfo.ip);
            portEdit.setText(String.valueOf(deviceInfo.port));
            lightNumEdit.setText(String.valueOf(deviceInfo.lightCount));
        }

        ensureButton.setOnClickListener(this::onEnsureClick);
        cancelButton.setOnClickListener(this::onCancelClick);

        setContentView(root);
    }

    private void onEnsureClick(View v) {
        if (StringUtils.isEmpty(nameEdit.getText())) {
            nameEdit.setError("设备名不能为空");
            return;
        }
        if (StringUtils.isEmpty(ipEdit.getText())) {
            ipEdit.setError("IP不能为空");
            return;
        }
        {
            String ipStr=ipEdit.getText().toString();
            if(ipStr.length()<7||ipStr.length()>15){
                ipEdit.setError("格式不对");
                return;
            }
        }
        if (!Pattern.compile(ipPattern).matcher(ipEdit.getText()).matches()) {
            ipEdit.setError("格式不对");
            return;
        }

        if (StringUtils.isEmpty(portEdit.getText())) {
            portEdit.setError("端口号不能为空");
            return;
        }

        if (StringUtils.isEmpty(lightNumEdit.getText())) {
            lightNumEdit.setError("分拣灯数量不能为空");
            return;
        }

        LightDevice info = new LightDevice();
        info.deviceName = nameEdit.getText().toString();
        info.ip = ipEdit.getText().toString();
        // A parseInt failure, such as letters or a value beyond int range, shows an error on the
        // field and keeps the dialog open.
        try {
            info.port = Integer.parseInt(portEdit.getText().toString());
        } catch (Exception ex) {
            portEdit.setError("端口号格式不正确");
            return;
        }
        try {
            info.lightCount = Integer.parseInt(lightNumEdit.getText().toString());
        } catch (Exception ex) {
            lightNumEdit.setError("分拣灯数量必须为整数");
            return;
        }

        // dismiss runs only after onSubmit returns, so an exception from onSubmit leaves the
        // dialog showing.
        onSubmit(info);

        dismiss();
    }

    public abstract void onSubmit(LightDevice info);

    private void onCancelClick(View v) {
        dismiss();
    }
}
