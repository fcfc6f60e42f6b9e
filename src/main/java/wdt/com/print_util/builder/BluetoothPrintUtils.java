/*
 * Keeps one shared print helper that passes a data map and a print layout to a caller-supplied
 * callback and then asks PrinterConnectPlugin to send the job. A caller sets the callback with
 * setFieldMap and calls pageSetUp. It then passes the data and layout to setPrintInfo, which hands
 * each layout node and the whole data map to the callback, and ends with startPrint. The data map
 * stays in an instance field across calls. The instance is shared through the nested Companion's
 * lazy getInstance.
 */
package wdt.com.print_util.builder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import wdt.com.print_util.PrinterConnectPlugin;
import wdt.com.print_util.bean.PrintMode;
import wdt.com.print_util.bean.PrintModeDetail;

public final class BluetoothPrintUtils {

    /**
     * The status codes are strings from "-1" to "4", not ints, so compare them with equals.
     */
    public static final String STATE_UNKNOWN_ERR = "-1"; // 未知错误

    public static final String STATE_OK = "0";  // 正常

    public static final String STATE_COVER_OPENED = "1"; // 打开盖子；

    public static final String STATE_NO_PAPER = "2"; // 用完纸；

    public static final String STATE_PRINTING = "3";  // 在打印中；

    public static final String STATE_BATTERY_LOW = "4";// 低电量；

    /**
     * The data map from the latest setPrintInfo call; it stays until the next call replaces it.
     */
    private Map<String, ?> mData;
    /**
     * The single shared instance; Companion.getInstance creates it on first use.
     */
    private static BluetoothPrintUtils mPrinterUtils;

    public static final Companion Companion = new Companion();

    /**
     * The callback that setPrintInfo runs once per layout node, with the node and the full data
     * map; any drawing for a node happens inside it.
     */
    private Function2<? super PrintModeDetail, ? super Map<String, ?>, Unit> fieldMap;


    public static BluetoothPrintUtils getInstance() {
        return BluetoothPrintUtils.Companion.getInstance();
    }


    /**
     * Forwards both sizes straight to the plugin; this class keeps no page state of its own.
     */
    public void pageSetUp(int width, int height) {
        PrinterConnectPlugin.pageSetup(width, height);
    }

    private void drawBarcode(PrintModeDetail mode, Map<String, ?> data) {
        int height = mode.getHeight();
        int top = mode.getTop();
        int left = mode.getLeft();
        int width = 1;
        if (mode.getWidth() >= 30) {
            width = 2;
        }
        int rotation = 0;
        if (mode.getRotation() == 1) {
            top = mode.getTop() + mode.getWidth();
            rotation = 1;
        }
        boolean isBarcodeText = true;
        PrinterConnectPlugin.drawBarCode(width, height, String.valueOf(data.get("unique_code")), left, top, null, rotation, (mode.getHideText() != 1) ? isBarcodeText : false);
    }

    private String getPrintValue(PrintModeDetail mode) {
        if(this.mData!=null && this.mData != null){
            Object value =this.mData.get(mode.getField());
            if (value!=null) {
                return String.valueOf(value);
            }
        }
        return null;
    }

    public void setFieldMap(Function2<? super PrintModeDetail, ? super Map<String, ?>, Unit> function2){
        fieldMap = function2;
    }

    /**
     * Stores the map first, then runs the callback for each node in the order getNodes returns
     * them. If no callback was set, the loop visits the nodes and does nothing else. The Unit
     * result is ignored.
     */
    public void setPrintInfo(Map<String, ?> printBean, PrintMode printMode) {
        this.mData = printBean;
        List<PrintModeDetail> printModeDetails = printMode.getNodes();
        Iterator it = printModeDetails.iterator();
        while (it.hasNext()){
            PrintModeDetail mode = (PrintModeDetail) it.next();
            if (this.fieldMap != null) {
                Unit fieldMapValue=    fieldMap.invoke(mode, printBean);
            }
        }
    }

    /**
     * Returns whatever the plugin reports for sending the accumulated print data.
     */
    public boolean startPrint() {
        return PrinterConnectPlugin.sendPrintInfo();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Creates the instance only when the field is still null, so every later call returns the
         * same object.
         */
        public final BluetoothPrintUtils getInstance() {
            if (mPrinterUtils == null) {
                mPrinterUtils = new BluetoothPrintUtils();
            }
            return mPrinterUtils;
        }

    }

}
