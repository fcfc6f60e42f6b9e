/*
 * Static facade over PrinterConnectManager that builds a print job with a command builder and
 * sends it. init chooses the builder from the command type and must run first, because every other
 * call uses the stored context and builder. Draw calls are queued without waiting on the single
 * print thread. Connection, state and send calls are submitted to that thread and block for their
 * result, so a send runs after all drawing queued before it. When isConnected finds a connection,
 * it starts a keep-alive timer that polls the printer state after idle periods and stops when the
 * printer answers "-1".
 */
package wdt.com.print_util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import wdt.com.print_util.builder.CpclBuilder;
import wdt.com.print_util.builder.PrintBuilder;
import wdt.com.print_util.builder.PrinterCommandType;

/**
 * 打印连接
 */
public class PrinterConnectPlugin {
    /**
     * One thread for every printer call, so drawing, sending and state queries run in call order.
     */
    private static final ExecutorService PRINT_EXECUTOR = Executors.newSingleThreadExecutor();

    private static Context mContext;

    private static PrintBuilder builder;

    private static PrinterType printerType;

    private static Disposable disposable;

    /**
     * Time of the last send or state query; keepAlive compares it with the clock to decide whether
     * the link has been idle.
     */
    private static long lastSendTime = System.currentTimeMillis();

    public static void init(Context context, PrinterCommandType printerCommand) {
        mContext = context;
        // Only cpcl sets a builder; for any other command type, builder keeps its earlier value,
        // which is null if none was set.
        switch (printerCommand) {
            case cpcl:
                builder = new CpclBuilder();
                break;
            default:
                break;
        }
    }

    public static void connect(Activity activity, PrinterType type, int printType) {
        // The printer type is stored for sendPrintInfo, which adds a print header line only for
        // GPM322BT.
        PrinterConnectPlugin.printerType = type;
        PrinterConnectManager.getInstance(mContext).connect(activity, printType);
    }

    public static void blueToothConnectListener(PrinterConnectManager.ConnectStateListener connectStateListener) {
        PrinterConnectManager.getInstance(mContext).setConnectStateListener(connectStateListener);
    }

    public static boolean isConnected() {
        try {
            // When connected and disposable is null or isDisposed() is true, keepAlive() restarts. When not
            // connected, dispose() is called on a disposable whose isDisposed() is false. Either exception yields
            // false.
            return PRINT_EXECUTOR.submit(() -> {
                boolean isConnect = 1 == PrinterConnectManager.getInstance(mContext).isConnect();
                if (isConnect && (disposable == null || disposable.isDisposed())) {
                    keepAlive();
                } else if (!isConnect && disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }

                return isConnect;
            }).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on the print thread after any queued drawing and stops the keep-alive. It returns true
     * when the manager returns 0, and false when the task fails or the wait is interrupted.
     */
    public static boolean disconnect() {
        try {
            return PRINT_EXECUTOR.submit(() -> {
                int isDisconnect = PrinterConnectManager.getInstance(mContext).disconnect();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                return 0 == isDisconnect;
            }).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;

    }

    public static String getPrintState(PrinterCommandType printCommandType) {
        lastSendTime = System.currentTimeMillis();
        try {
            // cpcl maps to state type 0, and every other command type maps to 1.
            return PRINT_EXECUTOR.submit(() -> PrinterConnectManager.getInstance(mContext).getPrintState(printCommandType == PrinterCommandType.cpcl ? 0 : 1)).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The empty string signals that the query failed or was interrupted.
        return "";
    }


    public enum PrinterType {
        QR386A, GPM322BT, SPRT
    }

    public static void pageSetup(int pageWidth, int pageHeight) {
        PRINT_EXECUTOR.execute(() -> {
            builder.pageSetup(pageWidth, pageHeight);
            // Every page setup also fixes the speed at 5.
            builder.setSpeed(5);
        });
    }

    public static void drawText(int width, int height, String text, int left, int top, String fontSize, boolean underLine, int bold, int angle) {
        PRINT_EXECUTOR.execute(() -> builder.drawText(width, height, text, left, top, fontSize, underLine, bold, angle));
    }

    public static void drawBarCode(int width, int height, String content, int left, int top, String text, int angle, boolean showBarcodeText) {
        PRINT_EXECUTOR.execute(() -> builder.drawBarCode(width, height, content, left, top, text, angle, showBarcodeText));
    }

    public static void drawQrCode(int id, String content, int x, int y, int width, int model, int color) {
        // The id argument is not passed on, and the builder receives model before width.
        PRINT_EXECUTOR.execute(() -> builder.drawQrCode(content, x, y, model, width, color));
    }

    public static void drawLine(int x0, int y0, int x1, int y1, int lineWidth, boolean fullLine) {
        PRINT_EXECUTOR.execute(() -> builder.drawLine(x0, y0, x1, y1, lineWidth, fullLine));
    }

    public static Boolean sendPrintInfo() {
        lastSendTime = System.currentTimeMillis();
        try {
            return PRINT_EXECUTOR.submit(() -> {
                // finish() completes the command set before getPrintCommand reads it.
                builder.finish();
                String cmd = builder.getPrintCommand();
                if (printerType == PrinterType.GPM322BT) {
                    cmd = "! PRINT" + "\r\n" + cmd;
                }
                if (!PrinterConnectManager.getInstance(mContext).sendPrintInfo(cmd)) {
                    return false;
                }
                // 查询打印状态
                for (int i = 0; i < 20; i++) {
                    System.out.println("wj==> dayin :" + i);
                    String state = PrinterConnectManager.getInstance(mContext).getPrintState(0);
                    if ("0".equals(state)) break;
                    Thread.sleep(1000);
                }
                // Once the data went out, the polled state does not change the result.
                return true;
            }).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 将对象解析为JSON对象
    private static JSONObject getJsonObject(Object obj) {
        try {
            String strObj = String.valueOf(obj);
            return JSON.parseObject(strObj);
        } catch (Exception e) {
            return null;
        }
    }


    public static byte[] gb2312(String text) {
        byte[] gb2312;
        // A null text or an unsupported charset gives an empty array.
        try {
            gb2312 = text.getBytes("GB2312");
        } catch (Exception e) {
            gb2312 = new byte[0];
            Log.e("GB2312 异常", e.toString());
        }
        return gb2312;
    }

    /**
     * 1 maps to true; every other value, including 0 and negatives, maps to false.
     */
    private static boolean int2Bool(int i) {
        return i == 1;
    }

    public static void keepAlive() {
        // Any earlier disposable gets dispose() before the new one is assigned.
        if (disposable != null) disposable.dispose();
        lastSendTime = System.currentTimeMillis();
        // 每60秒检查一次，空闲超过50秒且打印机无响应时停止保活
        disposable = Observable.interval(60L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
                    if ((System.currentTimeMillis() - lastSendTime) >= 50000) {
                        // The query itself updates lastSendTime, but with ticks 60 s apart each
                        // later idle tick still passes the 50000 ms test and queries again.
                        if ("-1".equals(PrinterConnectPlugin.getPrintState(PrinterCommandType.cpcl))) {
                            if (!disposable.isDisposed()) disposable.dispose();
                        }
                    }
                }, e -> {
                    Log.i("ContentValues", e.getMessage());
                });
    }

}
