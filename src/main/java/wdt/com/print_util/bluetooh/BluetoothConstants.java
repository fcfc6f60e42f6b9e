/*
 * Integer status codes for two separate channels: 0 to 3 go to
 * BluetoothReceiver.BluetoothView.setResult to report search progress, and 1 to 7 go to
 * BluetoothManager's handler and callback to report connection progress. The two ranges overlap,
 * so a code's meaning depends on which channel carries it.
 */
package wdt.com.print_util.bluetooh;

public class BluetoothConstants {

    /**
     * 启动搜索失败
     */
    public static final int START_FAILED = 0;
    /**
     * 启动搜索成功
     */
    public static final int START_SUCCESS = 1;
    /**
     * 搜索中
     */
    public static final int SELECT_UPDATE = 2;
    /**
     * 搜索完毕
     */
    public static final int SELECT_FINISH = 3;

    /**
     * 正在连接
     */
    public static final int CONNECT_IN = 1;
    /**
     * 连接设备异常，请重试
     */
    public static final int CONNECT_DEVICE_ERROR = 2;
    /**
     * 连接打印机失败，请重试
     */
    public static final int CONNECT_FAILED = 3;


    public static final int CONNECT_AUTO = 5;
    /** 连接打印机成功 */
    public static final int CONNECT_SUCCESS = 6;
    /** 显示连接成功的打印机名 */
    public static final int CONNECT_NAME = 7;





}
