/*
 * Shows short toasts through one lazily created singleton. The singleton keeps the Context set by
 * init and the last Toast, so each new toast cancels the previous one. The static toast also
 * cleans decimal numbers in the text with replaceZero and speaks the text through SpeechHelper.
 * toastOnly shows without speaking, and the instance toast(Context, String) uses the caller's
 * Context. On Android N up to but not including O, the new Toast's internal handler is swapped by
 * reflection for ProxyTNHandler before show.
 */
package com.telvodor.pda2.library.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import app.util.SpeechHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToastUtils {
    private Toast mToast;
    private Context mContext;

    /**
     * Stands in for the Toast's internal handler, calling its private handleShow and handleHide by
     * reflection so that a WindowManager.BadTokenException during show is printed instead of
     * thrown. If either method cannot be found, that message kind is ignored.
     */
    private static class ProxyTNHandler extends Handler {
        private final Object mTnObject;
        private Method mHandleShowMethod;
        private Method mHandleHideMethod;

        public ProxyTNHandler(Object tn) {
            mTnObject = tn;
            try {
                mHandleShowMethod = tn.getClass().getDeclaredMethod("handleShow", IBinder.class);
                mHandleShowMethod.setAccessible(true);
                mHandleHideMethod = tn.getClass().getDeclaredMethod("handleHide");
                mHandleHideMethod.setAccessible(true);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 carries the window token in obj; messages 1 and 2 both lead to
                    // hide.
                    IBinder token = (IBinder) msg.obj;
                    if (mHandleShowMethod != null) {
                        try {
                            mHandleShowMethod.invoke(mTnObject, token);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                case 2:
                    if (mHandleHideMethod != null) {
                        try {
                            mHandleHideMethod.invoke(mTnObject);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private static ToastUtils mInstance;

    /**
     * 获取实例化
     */
    public static ToastUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ToastUtils();
        }
        return mInstance;
    }

    /**
     * 在Application中初始化
     */
    public static void init(Context mContext) {
        // Must run before toastOnly or the static toast, because both build their Toast from this
        // Context; dispose clears it again.
        getInstance().mContext = mContext;
    }

    /**
     * 释放
     */
    public static void dispose() {
        getInstance().mContext = null;
    }

    /**
     * Toast但不朗读
     */
    public static void toastOnly(String text) {
        if (TextUtils.empty(text))
            return;
        if (getInstance().mToast != null) {
            // Cancelling the previous toast keeps only the newest one on screen.
            getInstance().mToast.cancel();
        }
        getInstance().mToast = Toast.makeText(getInstance().mContext, text, Toast.LENGTH_SHORT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            reflectTNHandler(getInstance().mToast);
        }
        getInstance().mToast.show();

    }

    /**
     * Toast并朗读
     *
     * @param text 目标文字
     */
    public static void toast(String text) {
        // text must not be null, because replaceZero runs before the empty check. SpeechHelper is still
        // called when toastOnly skips empty text.
        text = replaceZero(text);
        toastOnly(text);
        SpeechHelper.getInstance().speak(text);
    }

    public void toast(Context context, String text) {
        // Unlike the static toast, the empty check runs before replaceZero here, so null text
        // simply returns.
        if (TextUtils.empty(text))
            return;
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, replaceZero(text), Toast.LENGTH_SHORT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            reflectTNHandler(mToast);
        }
        mToast.show();
    }

    public static String replaceZero(String text) {
        // xxx.00000 -> xxx
        // xxx.xxx00 -> xxx.xxx
        Pattern pattern = Pattern.compile("([0-9]{1,})([.]([0-9]+))");
        Matcher matcher = pattern.matcher(text);
        StringBuffer sb = new StringBuffer(text);
        List<String[]> replace = new ArrayList<>();
        while (matcher.find()) {
            String result = matcher.group(0);
            String replaced = result.replaceAll("0+?$", "");//去掉多余的0
            replaced = replaced.replaceAll("[.]$", "");

            replace.add(new String[]{String.valueOf(matcher.start()), String.valueOf(matcher.end()), replaced});
        }

        // Replacements run from the last match to the first so that shortening one number does not
        // shift the recorded start and end offsets of earlier matches. For example, "w 1.500 x
        // 2.00" becomes "w 1.5 x 2".
        for (int i = replace.size() - 1; i >= 0; --i) {
            sb = sb.replace(Integer.parseInt(replace.get(i)[0]), Integer.parseInt(replace.get(i)[1]), replace.get(i)[2]);
        }
        return sb.toString();
    }

    private static void reflectTNHandler(Toast toast) {
        Field tnField = null;
        try {
            // Reads the Toast's private mTN object and replaces its mHandler. Any missing field or
            // access failure is printed, and the Toast keeps its own handler.
            tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tnObject = tnField.get(toast);
            if (tnObject == null) return;
            Field handlerField = tnObject.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            handlerField.set(tnObject, new ProxyTNHandler(tnObject));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
