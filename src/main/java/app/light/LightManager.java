/*
 * Wraps one LightController connection to a sorting-light device and relays its events to a
 * LightListener. The constructor builds the controller and registers the handlers, connect stores
 * the device and opens the link, and close disconnects. Press reports from the device are answered
 * by switching the pressed light off. turnOnRedLight reports each completed or skipped light
 * through onTurnOnSuccess, which is silenced while muted or when the listener is null.
 */
package app.light;

import app.log.FileLogger;
import protocol.callback.LightEventListener;
import protocol.callback.ScreenUpdateCallback;
import lighting.control.LightController;
import lighting.model.LedColor;
import lighting.model.LightMode;

public class LightManager {
    /**
     * Set by connect; turnOnRedLight does nothing while it is null, and event handlers fall back
     * to an empty address.
     */
    private LightDevice device;
    /**
     * Created by initSdk and null after close(true), which turns every send and connect into a
     * no-op until initSdk runs again.
     */
    private LightController connection;
    private LightListener listener;
    /**
     * Set by close to its mute argument and not reset by initSdk, so after close(true) listener
     * callbacks stay suppressed until close(false) is called.
     */
    private boolean muted = false;

    public LightManager(LightListener listener) {
        this.listener = listener;
        initSdk();
    }

    public void connect(LightDevice device) {
        this.device = device;
        FileLogger.logWithTag("LightManager", "连接分拣灯:" + this.device.toString());
        if (connection != null) {
            connection.connect(device.ip, device.port);
        }
    }

    /**
     * close(false) keeps controller, device and listener so connect can reuse them, while
     * close(true) discards them. muted is set before disconnecting, and exceptions are printed and
     * swallowed.
     */
    public void close(boolean mute) {
        FileLogger.logWithTag("LightManager", "关闭分拣灯连接");
        try {
            this.muted = mute;
            if (connection != null && connection.isConnected()) {
                connection.disconnect();
            }
            if (mute) {
                device = null;
                connection = null;
                listener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing controller without disconnecting it. Both press handlers switch the
     * light off with exit false, so they never close the connection; message and light-state
     * reports are only logged.
     */
    public void initSdk() {
        connection = new LightController();
        connection.setLightListener(new LightEventListener() {
            @Override
            public void onConnected() {
                FileLogger.logWithTag("LightManager", "分拣灯连接成功:" + (device == null ? "" : device.toString()));
                if (!muted && listener != null) {
                    listener.onConnected(device == null ? "" : device.ip + ":" + device.port);
                }
            }

            @Override
            public void onDisConnected() {
                FileLogger.logWithTag("LightManager", "分拣灯连接失败:" + (device == null ? "" : device.toString()));
                if (!muted && listener != null) {
                    listener.onDisConnected();
                }
            }

            @Override
            public void onStatusReport(int address, LightMode color, short number,
                                       int controllerNum) {
                FileLogger.logWithTagAndSave("LightManager", "4排分拣灯按下标签:" + ("拍灯地址-" + address + "," + "灯颜色-" + color +
                        "," + "数量-" + number), ",controllerNum-:" + controllerNum);
                // The address and controllerNum from the report go straight back into the off
                // command for that same light.
                turnOffSortLight(address,controllerNum,false,false);
            }

            @Override
            public void onSpecialStatus(int address, LightMode color, short number,
                                        int controllerNum,
                                        LedColor firstColor, byte first,
                                        LedColor secondColor, byte second,
                                        LedColor thirdColor, byte third) {
                String log = "拍灯地址-" + address + "," + "灯颜色-" + color.label +
                        "," + "数量-" + number + "," + "1号字符颜色-" + firstColor.label +
                        "," + "1号字符-" + first + "," + "2号字符颜色-" + secondColor.label +
                        "," + "2号字符-" + second + "," + "3号字符颜色-" + thirdColor.label
                        + "," + "3号字符-" + third;
                FileLogger.logWithTag("LightManager", "6排分拣灯按下标签:" + log);
                turnOffLight(address,false,false);

            }

            @Override
            public void onMessage(String msg, int num) {
                FileLogger.logWithTagAndSave("LightManager","分拣灯设备长按更改标签:" + ("mac-" + msg),",index:" + num);
            }

            @Override
            public void onLightState(boolean flag, short num) {
                FileLogger.logWithTag("LightManager","分拣灯初始化分配地址: flag-" + flag + ",num-" + num);
            }
        });
    }

    /**
     * index and lightNum are narrowed to bytes, so only their low 8 bits are sent, e.g. 300
     * becomes 44. close(mute) runs only after a confirmed update; on failure the result is just
     * logged and the connection stays open.
     */
    public void turnOffSortLight(int index,int lightNum, boolean exit,boolean mute) {
        if (connection != null) {
            connection.trySendLightMode((byte) index, LightMode.TUNEOFF, (short) 0,
                    (byte) lightNum,new ScreenUpdateCallback() {
                        @Override
                        public void onUpdateFailed() {
                            FileLogger.logWithTagAndSave("LightManager", "4排分拣灯按下标签，灭灯失败:"
                                    + ("拍灯地址-" + index + "," + "灯颜色-" + LightMode.TUNEOFF
                                    + "," + "数量-" + "0"),",controllerNum-:" + lightNum);
                        }

                        @Override
                        public void onUpdateDone() {
                            FileLogger.logWithTagAndSave("LightManager", "4排分拣灯按下标签，灭灯成功:" + "拍灯地址-" + index
                                    + ",灯颜色-" + LightMode.TUNEOFF
                                    + "," + "数量-" + "0",",controllerNum-:" + lightNum);
                           if(exit){
                               close(mute);
                           }
                        }
                    });
        }
    }


    /**
     * Sends the off mode with zero count and all three character slots set to TRUNOFF, using the
     * same 3 and 200L arguments as turnOnRedLight. As in turnOffSortLight, exit closes only on
     * success.
     */
    public void turnOffLight(int index,boolean exit,boolean mute) {
        FileLogger.logWithTag("LightManager", "修改分拣灯:index-" + index + ",灭灯");
        if (connection != null) {
            connection.sendSpecialLight((byte) index, LightMode.TUNEOFF, (short) 0,
                    LedColor.TRUNOFF, (byte) 0,
                    LedColor.TRUNOFF, (byte) 0,
                    LedColor.TRUNOFF, (byte) 0, 3, 200L, new ScreenUpdateCallback() {

                        @Override
                        public void onUpdateFailed() {
                            FileLogger.logWithTag("LightManager", "灭灯失败:拍灯地址-" + index);
                        }

                        @Override
                        public void onUpdateDone() {
                            FileLogger.logWithTag("LightManager", "灭灯成功:拍灯地址-" + index);
                            if (exit) {
                                close(mute);
                            }
                        }
                    });
        }
    }

    /**
     * Needs a prior connect so lightCount is known. With lightCount 10, index 11 reports
     * onTurnOnSuccess(0, exit) at once while index 10 is still sent. A failed send is only logged,
     * so the listener hears nothing.
     */
    public void turnOnRedLight(int index, int number,boolean exit) {
        FileLogger.logWithTag("LightManager", "修改分拣灯:index-" + index + ",灯亮红色,显示数量-" + number);
        if (connection != null && device != null) {
            // Addresses beyond the device's light count are reported as done without sending
            if (index > device.lightCount) {
                if (!muted && listener != null) {
                    listener.onTurnOnSuccess(0, exit);
                }
                return;
            }
            connection.sendSpecialLight((byte) index, LightMode.RED, (short) number,
                    LedColor.TRUNOFF, (byte) 0,
                    LedColor.TRUNOFF, (byte) 0,
                    LedColor.TRUNOFF, (byte) 0, 3, 200L, new ScreenUpdateCallback() {

                        @Override
                        public void onUpdateFailed() {
                            FileLogger.logWithTag("LightManager", "亮灯失败");
                        }

                        @Override
                        public void onUpdateDone() {
                            FileLogger.logWithTag("LightManager", "亮灯成功");
                            if (!muted && listener != null) {
                                listener.onTurnOnSuccess(index, exit);
                            }
                        }
                    });
        }

    }

    /**
     * onTurnOnSuccess receives index 0 for an address skipped as out of range.
     */
    public interface LightListener {
        void onConnected(String address);

        void onDisConnected();

        void onTurnOnSuccess(int index, boolean exit);
    }
}
