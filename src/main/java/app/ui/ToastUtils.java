/*
 * Shows short toasts through one shared instance and cancels the previous toast before each new
 * one, so only the latest remains. showToast takes a caller context and cleans up decimal numbers
 * in the text before showing it. showToastWithContext uses the context stored by setContext and
 * shows the text as given. showAndLog formats the text, shows it and passes it to SpeechHelper. On
 * API 24 and 25, each new toast has its internal handler replaced through reflection by
 * SafeToastHandler, which calls the toast's own show and hide methods and catches their
 * exceptions.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import app.util.SpeechHelper;
import app.util.text.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Toast 工具类
 */
public class ToastUtils {
    /**
     * Used only by showToastWithContext, and set through setContext.
     */
    private Context context;

    public static class InstanceHolder {
        private static ToastUtils instance = new ToastUtils();
    }

    /**
     * 获取单例对象
     */
    public static ToastUtils getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The last toast shown; it is cancelled before a new one is made, so toasts replace each other
     * and do not queue.
     */
    private Toast toast;

    private ToastUtils() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String formatNumbers(String originStr) {
        // Matches only numbers that have a decimal point with digits after it, so an integer such
        // as 100 is left alone.
        String numbers = "([0-9]{1,})([.]([0-9]+))";
        Pattern pattern = Pattern.compile(numbers);
        Matcher matcher = pattern.matcher(originStr);
        StringBuffer buffer = new StringBuffer(originStr);
        List<String[]> collector = new ArrayList<>();
        while (matcher.find()) {
            // Trailing zeros are removed first, then a trailing dot: 3.500 becomes 3.5 and 2.00
            // becomes 2.
            String num = matcher.group(0).replaceAll("0+?$", "").replaceAll("[.]$", "");
            collector.add(new String[]{String.valueOf(matcher.start()), String.valueOf(matcher.end()), num});
        }
        // Replacing from the last match backward keeps the recorded offsets of earlier matches
        // valid while text shrinks. For example, "3.50 or 2.00" becomes "3.5 or 2".
        for (int i = collector.size() - 1; i >= 0; i--) {
            buffer = buffer.replace(Integer.parseInt(collector.get(i)[0]), Integer.parseInt(collector.get(i)[1]), collector.get(i)[2]);
        }
        return buffer.toString();
    }


    /**
     * 显示土司
     *
     * @param activity 上下文对象
     * @param content  土司显示的内容
     */
    public void showToast(Context activity, String content) {
        Context c = activity;
        // An Activity is swapped for its application context, so the toast is built on that
        // context and not on the Activity.
        if(c instanceof Activity)
        {
            c = activity.getApplicationContext();
        }
        if(c == null)
        {
            return;
        }
        // Empty text returns before any formatting, and before the previous toast is cancelled.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // Formatting comes after the empty check, so null content never reaches the regex matcher.
        content = formatNumbers(content);
        try {
            toast = Toast.makeText(c, content, Toast.LENGTH_SHORT);
            // The handler is replaced only on API 24 and 25.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N &&
                    android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.O)
            {
                hookToastHandler(toast);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * content must be non-null, because formatNumbers runs before any empty check. The formatted
     * text is both shown and spoken.
     */
    public void showAndLog(String content) {
        String formatted = formatNumbers(content);
        showToastWithContext(formatted);
        SpeechHelper.getInstance().speakTruncated(formatted);
    }
    /**
     * Shows the text unformatted, using the context from setContext.
     */
    public void showToastWithContext( String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        try {
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N &&
                    android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.O)
            {
                hookToastHandler(toast);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The fields mTN and mHandler are looked up on the toast's actual class. If either is absent,
     * the exception is printed and the toast shows with its own handler.
     */
    private void hookToastHandler(Toast toast) {
        try {
            // 替换 Toast 内部 TN 的 Handler，拦截显示时的异常
            Field sField_TN = toast.getClass().getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            Object tn = sField_TN.get(toast);
            if(tn==null)
            {
                return;
            }
            Field sField_TN_Handler = tn.getClass().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
            // Handler's default constructor binds to the calling thread's Looper, so show and hide
            // messages are handled there.
            SafeToastHandler handler = new SafeToastHandler(tn);
            sField_TN_Handler.set(tn, handler);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Forwards show and hide messages to the toast's internal object through reflection, so
     * exceptions thrown while showing are caught and printed and do not propagate.
     */
    private static class SafeToastHandler extends Handler {

        private final Object target;
        /**
         * Stays null if the lookup fails, and handleMessage then skips that kind of message.
         */
        private Method showMethod;
        private Method hideMethod;

        public SafeToastHandler(Object target) {
            this.target = target;
            try {
                // handleShow takes the window token carried by the message; handleHide takes no
                // arguments.
                showMethod = target.getClass().getDeclaredMethod("handleShow", IBinder.class);
                showMethod.setAccessible(true);
                hideMethod = target.getClass().getDeclaredMethod("handleHide");
                hideMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // 0 显示，1 隐藏，2 取消
            switch (msg.what) {
                case 0: {
                    // obj carries the window token that handleShow expects.
                    IBinder token = (IBinder) msg.obj;
                    if (showMethod != null) {
                        try {
                            showMethod.invoke(target, token);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                case 1:
                // Hide and cancel both call handleHide.
                case 2: {
                    if (hideMethod != null) {
                        try {
                            hideMethod.invoke(target);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            // Every message, handled or not, is then passed on to the base Handler.
            super.handleMessage(msg);
        }
    }
}
