/*
 * Holds the feedback form state and submits it. createState builds a form with today's date and
 * empty text, and fills sid and user from the arguments only when isNotLogin is set.
 * showDatePicker offers dates from six days ago up to today, and onDatePicked stores the pick
 * through FeedBackContentTransform. submitFeedback checks the form, takes sid and user from the
 * form or from PrefStore, adds prefixes to the content, and sends it. The callback result goes to
 * the handler, which hides the loading dialog, shows a toast and, on success, closes the page.
 */
package com.telvodor.pda2.ui.page.setting.page_feed_back;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.DatePicker;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.presenter.data.DataCollectionUtil;
import com.telvodor.pda2.presenter.data.PrefStore;
import com.telvodor.pda2.ui.widget.LoadingDialogManager;

import app.prefs.KeyValueStore;
import app.ui.ToastUtils;
import app.util.ContextHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class VMFeedBack extends StateViewModel<VMFeedBack.FeedBackForm> {

    /**
     * Submit callbacks post here, so the dialog, toasts and page close run on the looper of the
     * thread that built the view model. what 0 means success; what 1 means failure, with the
     * result code in arg1.
     */
    private final Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 0:
                LoadingDialogManager.setShowing(false);
                ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.setting_f_feedback_success));
                RouteUtil.closePage();
                break;
            case 1:
                LoadingDialogManager.setShowing(false);
                // A failure code of -2 still hides the dialog but shows no error toast.
                if (msg.arg1 != -2) {
                    ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.setting_f_feedback_error));
                }
                break;
            default:
                break;
        }
        return false;
    });

    /**
     * 获取以今日为基准的日期
     *
     * @param daysAgo n表示n天之前,0则是今天
     */

    public static String formatDaysAgo(int daysAgo) {
        // Calendar.add rolls over month and year boundaries, so going back past the first of a
        // month lands in the previous month. A negative daysAgo gives a future date.
        SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // 得到当前的日期
        Date date = new Date(System.currentTimeMillis());
        // 获得一个日历的实例
        Calendar calendar = new GregorianCalendar();

        // 初始化这个日历，设置日期和时间
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -daysAgo);// 得到前n天时间
        return matter.format(calendar.getTime());
    }

    private void onDatePicked(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, hence the +1. For example, month 0 and day 5 give the
        // MM-dd part 01-05.
        String selDate = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
        updateState(new FeedBackContentTransform(selDate));
    }

    @Override
    protected FeedBackForm createState(Bundle arguments) {
        FeedBackForm form = new FeedBackForm();
        // The date starts as today, so submitFeedback adds a date prefix only when another day is
        // picked.
        form.date = formatDaysAgo(0);
        form.contact = "";
        form.content = "";
        if (arguments != null) {
            // Without isNotLogin, sid and user stay empty because submitFeedback reads them from
            // PrefStore instead.
            form.isNotLogin = arguments.getBoolean("isNotLogin", false);
            if (form.isNotLogin) {
                form.sid = arguments.getString("sid", "");
                form.user = arguments.getString("user", "");
            } else {
                form.sid = "";
                form.user = "";
            }
        } else {
            form.isNotLogin = false;
            form.sid = "";
            form.user = "";
        }
        return form;
    }

    public void showDatePicker() {
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date.
        DatePickerDialog dialog = new DatePickerDialog(appContext, this::onDatePicked,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(date.getTime());
        calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Six days back plus today gives a window of seven selectable days.
        calendar.add(Calendar.DATE, -6);
        Date sevenAgo = calendar.getTime();
        dialog.getDatePicker().setMinDate(sevenAgo.getTime());
        dialog.show();
    }

    public void submitFeedback() {
        // Checks run in order: sid, then user (only when not logged in), then content. Each
        // failure shows a toast and returns without sending anything.
        FeedBackForm form = getCurrentValue();
        if (form.isNotLogin) {
            if (form.sid.isEmpty()) {
                ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.setting_f_input_sid));
                return;
            }
            if (form.user.isEmpty()) {
                ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.setting_f_input_user));
                return;
            }
        }

        if (form.content.isEmpty()) {
            ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.setting_f_input_feedback_info));
            return;
        }
        //日期不同就拼接
        String content = form.content;
        String sid;
        String user;
        if (form.isNotLogin) {
            sid = form.sid;
            user = form.user;
            content = ContextHolder.getString(R.string.setting_f_not_login) + content;
        } else {
            KeyValueStore pref = new PrefStore();
            // Logged-in sends read sid and user from PrefStore under these keys, with the given
            // fallback strings.
            sid = pref.getString("b1", "sid");
            user = pref.getString("b5", "user");
        }
        // The date prefix goes in front of any not-login prefix. A past day and not logged in give
        // 【date】 + notLoginText + content.
        if (!form.date.equals(formatDaysAgo(0))) {
            content = "【" + form.date + "】" + content;
        }
        // Both handler branches hide this dialog again.
        LoadingDialogManager.setShowing(true);
        DataCollectionUtil.getInstance().submitFeedback(form.contact, content,
                form.date, sid, user, getLifecycle(), new DataCollectionUtil.ResultCallback2() {
                    @Override
                    public void onError(DataCollectionUtil.Result2 result) {

                        // The callback posts a Message instead of touching the UI directly;
                        // success and failure differ only in what.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = result.code;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(DataCollectionUtil.Result2 result) {
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                });
    }

    public static class FeedBackForm {
        public String contact;

        public String date;

        public String content;

        public boolean isNotLogin;

        public String sid;

        public String user;
    }
}
