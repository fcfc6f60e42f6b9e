/*
 * Wraps one TextToSpeech engine for the app as a singleton. init creates the engine from an
 * activity, and the engine reports back asynchronously to onTtsInit, which sets ready only when
 * Simplified Chinese is available and otherwise shows a dialog offering a download or the TTS
 * settings. Until ready is set, the speak methods silently drop their text. Each speak method
 * turns hyphens into a Chinese character and trims trailing decimal zeros before queuing.
 * speakTruncated and speakFlush also cut the text to speechRate characters, and speakFlush
 * replaces whatever is queued instead of appending.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.appcompat.app.AlertDialog;

import app.log.FileLogger;
import app.ui.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 语音工具
 */
public class SpeechHelper {

    private static SpeechHelper instance;

    private TextToSpeech tts;
    /**
     * Maximum number of characters kept by the truncating speak methods.
     */
    private int speechRate = 25;

    /**
     * Held weakly so the singleton does not keep a finished activity alive.
     */
    private WeakReference<Activity> activityRef;

    private boolean ready = false;
    private int queueMode = TextToSpeech.QUEUE_ADD;

    private SpeechHelper() {

    }

    public static SpeechHelper getInstance() {
        if (instance == null) {
            synchronized (SpeechHelper.class) {
                if (instance == null) {
                    instance = new SpeechHelper();
                }
            }
        }
        return instance;
    }


    private void onTtsInit(Activity activity, int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Values below LANG_AVAILABLE mean the language data is missing or unsupported; ready
            // then stays false, and the dialog goes to the activity stored by the latest init.
            if (tts.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE) < TextToSpeech.LANG_AVAILABLE) {
                showMissingTtsDialog(activityRef.get());
                return;
            }
            tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
            ready = true;
        } else {
            if (activity != null) {
                ToastUtils.getInstance().showToast(activity, "TTS初始化失败!");
            }
        }
    }

    //去掉小数末尾多余的0
    public static String normalizeNumbers(String text) {
        String patter1 = "([0-9]{1,})([.]([0-9]+))";
        Pattern regExp = Pattern.compile(patter1);

        Matcher matcher = regExp.matcher(text);
        // Matches are recorded first and replaced afterwards from last to first, so shortening a
        // later number does not shift the offsets of earlier ones.
        StringBuffer sb = new StringBuffer(text);
        List<String[]> res = new ArrayList<>();
        String patter2 = "0+?$";
        while (matcher.find()) {
            // The reluctant "0+?$" still has to reach the end, so it removes the whole run of
            // trailing zeros, and a dot left at the end goes too: "12.500" becomes "12.5" and
            // "3.000" becomes "3"; zeros before the dot stay, as in "100.0" to "100".
            String decimalPart = matcher.group().replaceAll(patter2, "").replaceAll("[.]$", "");
            String[] arr = {String.valueOf(matcher.start()), String.valueOf(matcher.end()), decimalPart};
            res.add(arr);
        }

        for (int i = res.size() - 1; i >= 0; i--) {
            sb = sb.replace(Integer.parseInt(res.get(i)[0]), Integer.parseInt(res.get(i)[1]), res.get(i)[2]);
        }

        return sb.toString();
    }

    private void showMissingTtsDialog(Activity activity) {
        // Showing a dialog on a finishing or destroyed activity fails with a bad window token;
        // isDestroyed exists only from API 17.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("中文TTS缺失")
                .setMessage("1.若未安装中文语音程序,请去浏览器下载\n\n2.若已安装,请设置文字转语言引擎为中文\n设置->语言和输入法->文字转语音(TTS)输出")
                .setPositiveButton("下载", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT == 27) {
                        intent.setData(Uri.parse("https://dl.vendor.example/update/pda/tools/tts_chinese_lx.apk"));
                    } else {
                        intent.setData(Uri.parse("https://dl.vendor.example/update/pda/tools/tts_chinese.apk"));
                    }
                    // The activity can finish while the dialog is open, so the checks are repeated
                    // on click before launching and finishing it.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (activity.isDestroyed()) {
                            return;
                        }
                    }
                    activity.startActivity(intent);
                    activity.finish();
                })
                .setNegativeButton("设置", (dialog, which) -> {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (activity.isDestroyed()) {
                            return;
                        }
                    }
                    activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
                    activity.finish();
                })
                .show();

    }

    public void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // A null activity leaves any existing engine running and ready unchanged.
        if (activityRef.get() == null) {
            return;
        }
        // The previous engine is shut down and ready is cleared, so speech waits for the new
        // engine's init callback.
        if (tts != null) {
            tts.shutdown();
        }
        ready = false;
        final WeakReference<Activity> ref = activityRef;
        // The engine gets the application context so it does not hold the activity; the callback
        // reads the weak reference captured for this init.
        tts = new TextToSpeech(activity.getApplicationContext(), status -> onTtsInit(ref.get(), status));
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                FileLogger.logInfo("onStart: " + utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                FileLogger.logInfo("onDone: " + utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                FileLogger.logInfo("onError: " + utteranceId);
            }
        });
    }

    /**
     * 设置截取播报的最大字符数
     * @param rate 默认25
     */
    public void setSpeechRate(int rate) {
        speechRate = rate;
    }

    /**
     * 截取后加入播报队列末尾
     */
    public void speakTruncated(String msg) {
        if (!ready) {
            return;
        }
        if (msg == null || msg.length() == 0) {
            return;
        }
        //超过speechRate个字符时截取
        if (msg.length() > speechRate) {
            // Truncation runs before the hyphen and number rewriting, so the limit counts the
            // caller's raw characters, e.g. a 30-character message keeps its first 25.
            msg = msg.substring(0, speechRate);
        }
        msg = msg.replaceAll("-", "杠");
        msg = normalizeNumbers(msg);
        // queueMode starts as QUEUE_ADD, so this plays after anything already queued.
        tts.speak(msg, queueMode, null);
    }

    public void speakFlush(String msg) {
        if (!ready) {
            return;
        }
        if (msg == null || msg.length() == 0) {
            return;
        }
        //超过speechRate个字符时截取
        if (msg.length() > speechRate) {
            msg = msg.substring(0, speechRate);
        }
        msg = msg.replaceAll("-", "杠");
        msg = normalizeNumbers(msg);
        // QUEUE_FLUSH drops what is playing and queued, so this utterance plays next.
        tts.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void speak(String msg) {
        if (!ready) {
            return;
        }
        if (msg == null || msg.length() == 0) {
            return;
        }
        // Unlike the other two methods, speak never truncates, so the whole message is spoken.
        msg = msg.replaceAll("-", "杠");
        msg = normalizeNumbers(msg);
        tts.speak(msg, queueMode, null);
    }
}
