/*
 * Drives networked lights over a TCP link. Each public send method packs an 8-byte payload, wraps
 * it in a 13-byte frame through FrameCodec, sends it, and posts a delayed retry check to a private
 * worker thread. Incoming bytes arrive through the connection listener, are decoded, and are
 * routed on payload byte 2 to handlers that pack the fields into Messages for CallbackHandler,
 * which calls the registered listeners on the thread of the Looper it was built with. A single
 * pending ScreenUpdateCallback sits in a synchronized map slot: a send takes it, and an ack or the
 * last retry check takes it again to report done or failed. connectionState is 0 when
 * disconnected, 2 while connecting and 1 once connected, and each send method does nothing unless
 * it is 1.
 */
package lighting.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import lighting.model.LedColor;
import lighting.model.LightMode;
import protocol.callback.DisplayCallback;
import protocol.callback.FrameCallback;
import protocol.callback.LightEventListener;
import protocol.callback.ScreenUpdateCallback;
import protocol.callback.TagCallback;
import protocol.codec.FrameCodec;
import protocol.frame.DataFrame;
import protocol.frame.FrameQueue;
import protocol.util.ByteUtils;
import protocol.util.Logger;

import java.util.HashMap;
import java.util.List;

public class LightController implements Handler.Callback {
    public static final String TAG = LightController.class.getSimpleName();
    /**
     * Frame id encoded into frames built by sendFrameData; light and special-light commands use
     * extendedFrameId instead. Both are static, so every controller instance shares them.
     */
    private static int simpleFrameId = 0x00;
    private static int extendedFrameId = 0x4000;
    /**
     * The literal 00 is octal and equals 0. It is static, so the reply counter in handleTagRequest
     * is shared by every controller instance.
     */
    private static int sequence = 00;

    /**
     * Receives link events from TcpConnection. State changes are written to connectionState and
     * forwarded to CallbackHandler at the front of its queue, so listeners hear them ahead of
     * reports that are already queued.
     */
    private TcpConnection.Listener connectionListener = new TcpConnection.Listener() {
        @Override
        public void onConnected() {
            // The state is set before posting, so a listener that reacts to onConnected by sending
            // already finds isConnected() true.
            LightController.this.connectionState = 1;
            if (uiHandler != null) {
                Message message = new Message();
                message.what = CONNECTED;
                uiHandler.sendMessageAtFrontOfQueue(message);
            }
        }

        @Override
        public void onDisconnected() {
            if (uiHandler != null) {
                Message message = new Message();
                message.what = DISCONNECTED;
                uiHandler.sendMessageAtFrontOfQueue(message);
            }
            LightController.this.connectionState = 0;
        }

        @Override
        public void onError(int error) {
            if (uiHandler != null) {
                Message message = new Message();
                message.what = DISCONNECTED;
                uiHandler.sendMessageAtFrontOfQueue(message);
            }
            LightController.this.connectionState = 0;
        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onDataReceived(byte[] data) {


            String hex = ByteUtils.toHexString(data, " ");
            Logger.debug(TAG, "receive data " + hex);
            // decode returns null for null input or input shorter than 13 bytes, and such data is
            // dropped after being logged.
            DataFrame datagram = FrameCodec.decode(data);
            if (datagram == null) {
                return;
            }

            // Runs synchronously inside this listener callback. The handlers only post Messages,
            // so listener calls still happen on CallbackHandler's thread; sendFrameData is the
            // exception and sends straight from here.
            dispatchFrame(datagram);

        }
    };
    private LightEventListener lightListener;
    private DisplayCallback displayListener;
    /**
     * Holds at most one entry, under the key updateScreenTagCallback: the callback waiting for the
     * outcome of the last light command. Reach it only through the synchronized setUpdateCallback
     * and takeUpdateCallback.
     */
    private HashMap<String, TagCallback> callbacks = new HashMap<>();
    private CallbackHandler uiHandler;
    /**
     * Receives the delayed LIGHT_TASK and SPECIAL_LIGHT_TASK retry checks, which this class
     * handles in handleMessage on workerThread.
     */
    private final Handler workerHandler;
    private final HandlerThread workerThread;
    private TcpConnection connection;
    /**
     * 0 disconnected, 2 connecting (set by connect), 1 connected (set by onConnected).
     */
    private int connectionState = 0;
    private FrameCallback frameListener;

    private FrameQueue frameQueue;
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            FrameQueue queue = getFrameQueue();
            if (queue != null) {
                int frameId = queue.getCapacity();

            }
        }
    };

    public LightController() {

        HashMap<String, TagCallback> callbacks = new HashMap<>();
        this.workerThread = new HandlerThread(LightController.this.toString());
        // The thread must be started before the next line, because HandlerThread.getLooper returns
        // null for a thread that was never started.
        this.workerThread.start();
        workerHandler = new Handler(this.workerThread.getLooper(), this);
        connection = new TcpConnection(connectionListener, "tcp connection" + this.toString());
        // Handler's no-argument constructor binds to the calling thread's Looper, so the
        // controller must be built on a thread that has one, such as the main thread; all listener
        // calls then run on that thread.
        uiHandler = new CallbackHandler(this);
    }

    /**
     * Runs on the Looper of the thread that built the controller. Each case reads back the fields
     * the posting handler stored, and skips the call when the matching listener or callback is
     * absent.
     */
    static class CallbackHandler extends Handler {
        private LightController controller;

        public CallbackHandler(LightController controller) {
            this.controller = controller;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SPECIAL_LIGHT_STATUS: {
                    if (this.controller.lightListener != null) {
                        Bundle arg = msg.getData();
                        int addr = arg.getInt("msg_indraddr");
                        LightMode mode = (LightMode) arg.getSerializable("lightmode");
                        short num = arg.getShort("num");
                        int msgControl = arg.getInt("msg_control");

                        LedColor led1 = (LedColor) arg.get("special_led1");
                        LedColor led2 = (LedColor) arg.get("special_led2");
                        LedColor led3 = (LedColor) arg.get("special_led3");
                        byte specialchar1 = arg.getByte("special_char_index1", (byte) 0);
                        byte specialchar2 = arg.getByte("special_char_index2", (byte) 0);
                        byte specialChar3 = arg.getByte("special_char_index3", (byte) 0);
                        this.controller.lightListener.onSpecialStatus(addr, mode, num, msgControl, led1, specialchar1, led2, specialchar2, led3, specialChar3);
                    }
                    break;
                }
                case UPDATE_FAILD_CALLACK: {
                    // takeUpdateCallback clears the slot, so a command's outcome reaches its
                    // callback at most once, and a later failure or ack finds nothing to report
                    // to.
                    ScreenUpdateCallback updateCallback = (ScreenUpdateCallback) this.controller.takeUpdateCallback();
                    if (updateCallback != null) {
                        updateCallback.onUpdateFailed();
                    }
                    break;
                }
                case DISPLAY_OFF: {
                    if (this.controller.getDisplayListener() != null) {
                        this.controller.getDisplayListener().onDisplayOff();
                    }
                    break;
                }
                case DISPLAY_ON: {
                    if (this.controller.getDisplayListener() != null) {
                        this.controller.getDisplayListener().onDisplayOn();
                    }
                    break;
                }
                case SENSOR_DATA: {
                    if (this.controller.getFrameListener() != null) {
                        // arg1 holds the 16-bit value read at payload offset 3, sign-extended to
                        // an int.
                        int sensorValue = msg.arg1;
                        this.controller.getFrameListener().onSequence(sensorValue);
                    }
                    break;
                }
                case DISCONNECTED: {
                    if (controller.lightListener != null) {
                        this.controller.lightListener.onDisConnected();
                    }
                    break;
                }

                case CONNECTED: {
                    if (controller.lightListener != null) {
                        this.controller.lightListener.onConnected();
                    }
                    break;

                }
                case BRIGHTNESS_STATUS: {
                    if (this.controller.lightListener != null) {

                        // Always reports on=true. arg1 holds the unsigned brightness byte.
                        this.controller.lightListener.onLightState(true, (short) msg.arg1);
                    }
                    break;
                }
                case STATUS_REPORT: {
                    if (this.controller.lightListener != null) {
                        Bundle arg = msg.getData();
                        int addr = arg.getInt("msg_indraddr");
                        LightMode mode = (LightMode) arg.getSerializable("lightmode");
                        short num = arg.getShort("num");
                        int msgControl = arg.getInt("msg_control");
                        this.controller.lightListener.onStatusReport(addr, mode, num, msgControl);
                    }
                    break;
                }
                case CMD_ACKNOWLEDGABLE_CALLBACK: {
                    ScreenUpdateCallback updateCallback = (ScreenUpdateCallback) this.controller.takeUpdateCallback();
                    if (updateCallback != null) {
                        updateCallback.onUpdateDone();
                    }
                    break;
                }
                case MESSAGE_TAG_REPORT: {
                    if (this.controller.lightListener != null) {
                        // obj is the hex form of the 6-byte uid built in handleMessageReport; the
                        // only poster of this message sets arg1 to 0.
                        String message = (String) msg.obj;
                        int arg = msg.arg1;
                        this.controller.lightListener.onMessage(message, arg);
                    }
                    break;
                }
            }
        }
    }

    /**
     * What codes only need to be unique within one handler. 10 and 9 each name one worker message
     * and one CallbackHandler message, and each switch holds only one of each pair, so the two
     * handlers must never share a queue.
     */
    private final static int DISCONNECTED = 0;
    private final static int CONNECTED = 1;
    private static final int BRIGHTNESS_STATUS = 11;
    private static final int STATUS_REPORT = 10;
    private static final int EXPIRED = 8;
    private static final int RESET_SIMPLE_ID = 10;
    private static final int SENSOR_DATA = 17;
    private static final int UPDATE_FAILD_CALLACK = 13;
    private static final int CMD_ACKNOWLEDGABLE_CALLBACK = 14;
    private static final int DISPLAY_ON = 15;
    private static final int DISPLAY_OFF = 16;
    private static final int LIGHT_TASK = 6;
    private static final int MESSAGE_TAG_REPORT = 9;
    private static final int SPECIAL_LIGHT_STATUS = 18;
    private static final int SPECIAL_LIGHT_TASK = 9;

    /**
     * Handles messages on the worker thread. The delayed retry checks from scheduleLightCommand
     * and scheduleSpecialCommand arrive here. Returning false lets Handler fall through to its own
     * handleMessage, which does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CONNECTED: {
                if (this.lightListener != null) {
                    lightListener.onConnected();
                }

                break;
            }
            case DISCONNECTED: {
                if (this.lightListener != null) {
                    lightListener.onDisConnected();
                }
                break;
            }
            case EXPIRED: {

                FrameQueue frameQueue = getFrameQueue();
                if (frameQueue != null) {
                    List<Integer> expiredIds = frameQueue.getPendingIds();
                }


                break;
            }
            case RESET_SIMPLE_ID: {
                // The frame listener is told once and then dropped, so later sensor reports are
                // ignored until setFrameListener is called again.
                FrameCallback frameCallback = getFrameListener();
                if (frameCallback != null) {
                    frameCallback.onReset();
                    this.frameListener = null;
                }
                FrameQueue frameQueue = getFrameQueue();
                if (frameQueue != null) {
                    frameQueue.getPendingIds();
                }
                break;
            }
            case LIGHT_TASK: {
                handleLightCommand(msg);
                break;
            }
            case SPECIAL_LIGHT_TASK: {
                handleSpecialLightCommand(msg);
                break;
            }
        }
        return false;
    }

    /**
     * Posts the retry check to fire after timeout ms; 0 means at once. Message.arg1 holds the
     * address sign-extended, so 0x90 is stored as -112, and handleLightCommand casts it back to
     * 0x90. An ack removes all pending LIGHT_TASK messages, which is how success cancels the
     * check.
     */
    private void scheduleLightCommand(byte addr, int retryTimes, long timeout, Bundle arg) {
        Message message = new Message();
        message.what = LIGHT_TASK;
        message.arg1 = addr;
        message.arg2 = retryTimes;
        message.setData(arg);
        workerHandler.sendMessageDelayed(message, timeout);

    }

    /**
     * Each firing resends with one fewer retry. At zero, or once disconnected, it posts
     * UPDATE_FAILD_CALLACK, i.e. onUpdateFailed. retryTimes 2 sends three frames, then reports
     * failure after the third timeout.
     */
    private void handleLightCommand(Message msg) {
        byte addr = (byte) msg.arg1;
        int retryTimes = msg.arg2;
        Bundle arg = msg.getData();
        LightMode mode = (LightMode) arg.get("lightmode");
        short num = arg.getShort("num");
        // trySendLightMode stores no timeout, so this reads 0 there; its retryTimes is also 0, so
        // the else branch runs.
        long timeout = arg.getLong("timeout", 0);
        if (retryTimes != 0 && isConnected()) {
            // The callback is taken first so that sendLightMode finds the slot empty and accepts
            // the resend. If the connection has dropped, the callback is told of the failure.
            sendLightMode(addr, mode, num, retryTimes - 1, timeout, (ScreenUpdateCallback) takeUpdateCallback());
        } else {
            // The slot is not taken here. CallbackHandler takes it when it handles
            // UPDATE_FAILD_CALLACK and calls onUpdateFailed.
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(UPDATE_FAILD_CALLACK);
            }
        }
    }

    /**
     * Content is the 8 payload bytes as hex. Byte 2 is the opcode (the position the send methods
     * write 0xa0, 0xa1 or 0x66 into), and opcodes not listed are ignored.
     */
    private void dispatchFrame(DataFrame datagram) {
        byte[] data = ByteUtils.hexToBytes(datagram.getContent());
        // The mask is needed because case labels such as 0xaa are ints above 127. The byte 0xaa is
        // -86 as a signed byte, and 170 after masking.
        switch (data[2] & 0xff) {
            case 0x66: {
                handleBrightnessReport(data);
                break;
            }
            case 0xaa: {
                handleTagRequest(data);
                break;
            }
            case 0xa0:
            case 0xa1:
            {
                handleCommandAck(data);
                break;
            }
            case 0xb0:
                handleLightModeReport(data);
                break;
            case 0xb1: {
                handleSpecialLedReport(data);
                break;
            }
            case 0xf0:
                handleMessageReport(data);
                break;
            case 0xe0: {
                handleDisplayStatus(data);
                break;
            }
            case 0xd0: {
                handleSensorValue(data);
                break;
            }
        }
    }

    /**
     * Handles the answers to 0xa0 and 0xa1 command frames. Payload byte 3 carries the result code.
     */
    private void handleCommandAck(byte[] data) {
        byte length = data[0];
        byte frameId = data[1];
        byte opcode = data[2];
        byte acknowledgement = data[3];
        FrameQueue queue = this.frameQueue;
        if (queue != null) {
            if (acknowledgement == 1) {
                queue.setCapacity(frameId);
            }
        }
        // Any ack cancels every pending retry check of both kinds, including one for a different
        // address, so the slot is resolved by this ack alone.
        workerHandler.removeMessages(LIGHT_TASK);
        workerHandler.removeMessages(SPECIAL_LIGHT_TASK);
        // 1 reports the command failed, any other value done; either way the slot is freed.
        if (uiHandler != null) {

            if (acknowledgement == 1) {
                uiHandler.sendEmptyMessage(UPDATE_FAILD_CALLACK);
            } else {

                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(CMD_ACKNOWLEDGABLE_CALLBACK);
                }
            }
        }
    }

    /**
     * Works like scheduleLightCommand with SPECIAL_LIGHT_TASK. The bundle carries the LED colours
     * and char indexes so that a resend rebuilds the same frame.
     */
    private void scheduleSpecialCommand(byte addr, int retryTimes, long timeout, Bundle arg) {
        Message message = new Message();
        message.what = SPECIAL_LIGHT_TASK;
        message.arg1 = addr;
        message.arg2 = retryTimes;
        message.setData(arg);
        workerHandler.sendMessageDelayed(message, timeout);
    }

    /**
     * Retries and final failure report work as in handleLightCommand.
     */
    private void handleSpecialLightCommand(Message msg) {
        byte addr = (byte) msg.arg1;
        int retryTimes = msg.arg2;

        Bundle arg = msg.getData();
        LightMode mode = (LightMode) arg.get("lightmode");
        short num = arg.getShort("num");
        long timeout = arg.getLong("timeout", 0);
        LedColor led1 = (LedColor) arg.get("special_led1");
        LedColor led2 = (LedColor) arg.get("special_led2");
        LedColor led3 = (LedColor) arg.get("special_led3");
        byte specialchar1 = arg.getByte("special_char_index1", (byte) 0);
        byte specialchar2 = arg.getByte("special_char_index2", (byte) 0);
        byte specialChar3 = arg.getByte("special_char_index3", (byte) 0);

        if (retryTimes != 0 && isConnected()) {
            // The slot is taken first for the same reason as in handleLightCommand, so
            // sendSpecialLight finds it empty and accepts the resend.
            sendSpecialLight(addr, mode, num, led1, specialchar1, led2, specialchar2, led3, specialChar3, retryTimes - 1, timeout, (ScreenUpdateCallback) takeUpdateCallback());
        } else {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(UPDATE_FAILD_CALLACK);
            }
        }
    }

    /**
     * Builds a 6-byte uid in which payload bytes 3 to 7 become uid bytes 0 to 4 and payload byte 0
     * becomes uid byte 5, then echoes it back through sendFrameData, which reverses this layout
     * under opcode 0x66.
     */
    private void handleTagRequest(byte[] data) {
        byte[] uid = new byte[6];
        byte[] addr = new byte[5];
        System.arraycopy(data, 3, addr, 0, addr.length);
        uid[uid.length - 1] = data[0];
        System.arraycopy(addr, 0, uid, 0, addr.length);
        String hexdata = ByteUtils.bytesToHex(uid);
        // The pre-increment makes the first reply carry 1. The & 0xff wraps the counter, so when
        // sequence reaches 256 the byte sent is 0x00.
        sendFrameData(hexdata, (byte)(++sequence & 0xff));
    }

    /**
     * Uses the same uid layout as handleTagRequest, but posts it to listeners as
     * MESSAGE_TAG_REPORT instead of replying.
     */
    private void handleMessageReport(byte[] data) {
        byte[] uid = new byte[6];
        byte[] addr = new byte[5];
        System.arraycopy(data, 3, addr, 0, addr.length);
        uid[uid.length - 1] = data[0];
        System.arraycopy(addr, 0, uid, 0, addr.length);
        String hexdata = ByteUtils.bytesToHex(uid);
        if (uiHandler != null) {
            Message message = uiHandler.obtainMessage();
            message.what = MESSAGE_TAG_REPORT;
            message.obj = hexdata;
            message.arg1 = 0;
            uiHandler.sendMessageAtFrontOfQueue(message);
        }
    }

    /**
     * Payload byte 3 equal to 1 means on, and any other value means off. Nothing is posted while
     * no display listener is set.
     */
    private void handleDisplayStatus(byte[] data) {
        if (displayListener != null) {
            byte displayState = data[3];
            if (displayState == 1) {
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(DISPLAY_ON);
                }
            } else {
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(DISPLAY_OFF);
                }
            }
        }

    }

    /**
     * Nothing is posted while no frame listener is set, so values that arrive after a reset are
     * dropped.
     */
    private void handleSensorValue(byte[] data) {
        short value = ByteUtils.bytesToShort(data, 3);
        if (frameListener != null) {
            if (uiHandler != null) {
                Message message = uiHandler.obtainMessage(SENSOR_DATA, value, 0);
                message.what = SENSOR_DATA;
                uiHandler.sendMessageAtFrontOfQueue(message);
            }
        }
    }

    /**
     * Payload byte 0 is the control byte, 1 the address, 3 the mode and 4 and 5 num. Byte values
     * are sign-extended by putInt, so address 0x90 is reported as -112. fromValue returns null for
     * an unknown mode byte, and that null is passed on to onStatusReport.
     */
    private void handleLightModeReport(byte[] data) {
        byte controlByte = data[0];
        byte addr = data[1];
        LightMode mode = LightMode.fromValue(data[3]);
        short num = ByteUtils.bytesToShort(data, 4);
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.what = STATUS_REPORT;
            Bundle arg = new Bundle();
            arg.putInt("msg_indraddr", addr);
            arg.putShort("num", num);
            arg.putInt("msg_control", controlByte);
            arg.putSerializable("lightmode", mode);
            msg.setData(arg);
            uiHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    /**
     * Payload bytes 6, 7 and 0 each pack an LED colour in bits 7 and 6 and a char index in the low
     * bits; this inverts the packing done in sendSpecialLight. Bits 11 mean YELLOW, 10 GREEN, 01
     * RED, and 00 keeps TRUNOFF with the byte left unchanged.
     */
    private void handleSpecialLedReport(byte[] data) {
        byte controlByte = data[0];
        byte addr = data[1];
        byte lightmode = data[3];
        byte led1Color = data[6];
        byte led2Color = data[7];
        // Byte 0 serves both as the third LED here and as the control byte reported below,
        // matching sendSpecialLight, which writes LED 3 into byte 0.
        byte led3Color = data[0];
        LedColor led1 = LedColor.TRUNOFF;
        LedColor led2 = LedColor.TRUNOFF;
        LedColor led3 = LedColor.TRUNOFF;
        int temp = led1Color & 0x80;

        if (temp == 0x80 && ((led1Color & 0x40) == 0x40)) {
            led1 = LedColor.YELLOW;
            // Subtracting the colour value clears the two colour bits. For 0xc5 (-59 as a byte),
            // YELLOW applies and -59 - 0xc0 narrows back to the index 0x05.
            led1Color -= led1.value;

        } else if (temp == 0x80 && (led1Color & 0x40) != 0x40) {
            led1 = LedColor.GREEN;
            led1Color -= led1.value;
        } else if (temp != 0x80 && (led1Color & 0x40) == 0x40) {
            led1 = LedColor.RED;
            led1Color -= led1.value;
        }
        temp = led2Color & 0x80;
        if (temp == 0x80 && ((led2Color & 0x40) == 0x40)) {
            led2 = LedColor.YELLOW;
            led2Color -= led2.value;
        }//高位等于1低位等于1 就是值得没法字符为黄色
        else if (temp == 0x80 && ((led2Color & 0x40) != 0x40)) {
            led2 = LedColor.GREEN;
            led2Color -= led2.value;
        }//高位等于1低位等于0，当前汉字字符为绿色
        else if (temp != 0x80 && ((led2Color & 0x40) == 0x40)) {
            led2 = LedColor.RED;
            led2Color -= led2.value;
        }

        temp = led3Color & 0x80;

        if (temp == 0x80 && ((led3Color & 0x40) == 0x40)) {
            led3 = LedColor.YELLOW;
            led3Color -= led3.value;
        }//高位等于1低位等于1 就是值得没法字符为黄色
        else if (temp == 0x80 && ((led3Color & 0x40) != 0x40)) {
            led3 = LedColor.GREEN;
            led3Color -= led3.value;
        }//高位等于1低位等于0，当前汉字字符为绿色
        else if (temp != 0x80 && ((led3Color & 0x40) == 0x40)) {
            led3 = LedColor.RED;
            led3Color -= led3.value;
        }


        // fromValue returns null for an unknown mode byte, and that null is passed on to
        // onSpecialStatus.
        LightMode mode = LightMode.fromValue(lightmode);
        short numval = ByteUtils.bytesToShort(data, 4);
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.what = SPECIAL_LIGHT_STATUS;
            Bundle arg = new Bundle();
            arg.putInt("msg_indraddr", addr);
            arg.putShort("num", numval);
            arg.putInt("msg_control", controlByte);
            arg.putSerializable("lightmode", mode);
            arg.putSerializable("special_led1", led1);
            arg.putSerializable("special_led2", led2);
            arg.putSerializable("special_led3", led3);
            arg.putByte("special_char_index1", led1Color);
            arg.putByte("special_char_index2", led2Color);
            arg.putByte("special_char_index3", led3Color);
            msg.setData(arg);
            uiHandler.sendMessageAtFrontOfQueue(msg);

        }
    }

    private void handleBrightnessReport(byte[] data) {
        // Unsigned, so 0xc8 arrives as 200.
        short intensity = (short) (data[1] & 0xff);
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.what = BRIGHTNESS_STATUS;
            msg.arg1 = intensity;
            uiHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    /**
     * Overwrites any callback already in the slot without notifying it; the send methods take the
     * slot first to check for that.
     */
    public synchronized void setUpdateCallback(ScreenUpdateCallback callback) {
        this.callbacks.put("updateScreenTagCallback", callback);
    }

    /**
     * The payload holds the address in byte 1, opcode 0xa0 in byte 2, the mode in byte 3 and num
     * in bytes 4 and 5; bytes 0, 6 and 7 stay zero. It goes out under extendedFrameId with length
     * 6. When not connected, the method returns without calling the callback.
     */
    public void sendLightMode(byte lightaddr, LightMode lightMode, short num, int retryTimes, long timeout, ScreenUpdateCallback callback) {
        if (this.connection != null && this.connectionState == 1) {
            byte[] data = new byte[8];
            data[1] = lightaddr;
            data[2] = (byte) 0xa0;
            data[3] = (byte) lightMode.value;

            byte[] numbytes = ByteUtils.shortToBytes(num);
            data[4] = numbytes[0];
            data[5] = numbytes[1];
            DataFrame dataframe = new DataFrame(extendedFrameId, 6, ByteUtils.bytesToHex(data));
            final byte[] buffer = FrameCodec.encode(extendedFrameId, dataframe);
            // Reading clears the slot. The frame goes out only if the slot was empty or held this
            // same callback. A different pending callback is put back, and this call then sends
            // nothing and reports onUpdateFailed to its own callback.
            TagCallback tagCallback = takeUpdateCallback();
            if (tagCallback == null || tagCallback == callback) {
                this.connection.send(buffer);
                setUpdateCallback(callback);
                Bundle arg = new Bundle();
                arg.putSerializable("lightmode", lightMode);
                arg.putShort("num", num);
                arg.putLong("timeout", timeout);
                // retryTimes counts the resends left after this one. Each check that fires before
                // an ack calls this method again with one fewer.
                scheduleLightCommand(lightaddr, retryTimes, timeout, arg);
            } else {
                setUpdateCallback((ScreenUpdateCallback) tagCallback);
                if (callback != null) {
                    callback.onUpdateFailed();
                }
            }
        }
    }

    /**
     * Single attempt: returns whether the frame went out. The check fires after 500 ms with no
     * retries and reports failure unless an ack cancels it first.
     */
    public boolean trySendLightMode(byte lightaddr, LightMode mode, short num, byte retryTimes, ScreenUpdateCallback callback) {
        if (this.connection != null && this.connectionState == 1) {
            byte[] buffer = new byte[8];
            buffer[1] = lightaddr;
            buffer[2] = (byte) 0xa0;
            buffer[3] = (byte) mode.value;

            byte[] numbytes = ByteUtils.shortToBytes(num);
            buffer[4] = numbytes[0];
            buffer[5] = numbytes[1];
            DataFrame dataframe = new DataFrame(extendedFrameId, 6, ByteUtils.bytesToHex(buffer));
            final byte[] data = FrameCodec.encode(extendedFrameId, dataframe);
            TagCallback tagCallback = takeUpdateCallback();
            if (tagCallback == null || tagCallback == callback) {
                this.connection.send(data);
                setUpdateCallback(callback);
                Bundle arg = new Bundle();
                arg.putSerializable("lightmode", mode);
                arg.putShort("num", num);
                scheduleLightCommand(lightaddr, 0, 500, arg);
                return true;
            }
            // A different pending callback is put back and false is returned; unlike
            // sendLightMode, this callback is not notified.
            setUpdateCallback((ScreenUpdateCallback) tagCallback);
        }
        return false;
    }

    /**
     * Bytes 6, 7 and 0 each carry an LED colour value plus a char index; YELLOW 0xc0 with index 5
     * gives 0xc5. An index must stay below 0x40 to keep the colour bits readable: RED 0x40 plus
     * index 0x40 gives 0x80, which handleSpecialLedReport reads as GREEN. Sent with opcode 0xa1
     * and length 8.
     */
    public void sendSpecialLight(byte lightaddr, LightMode lightMode, short num,
                                 LedColor led1, byte charindex1,
                                 LedColor led2, byte charindex2,
                                 LedColor led3, byte charindex3,
                                 int retryTimes, long timeout, ScreenUpdateCallback callback) {
        if (connection != null && connectionState == 1) {
            byte[] buffer = new byte[8];
            buffer[0] = (byte) (led3.value + charindex3);
            buffer[1] = lightaddr;
            buffer[2] = (byte) 0xa1;
            buffer[3] = (byte) lightMode.value;
            byte[] numbytes = ByteUtils.shortToBytes(num);
            buffer[4] = numbytes[0];
            buffer[5] = numbytes[1];
            buffer[6] = (byte) (led1.value + charindex1);
            buffer[7] = (byte) (led2.value + charindex2);
            DataFrame dataframe = new DataFrame(extendedFrameId, 8, ByteUtils.bytesToHex(buffer));
            final byte[] data = FrameCodec.encode(extendedFrameId, dataframe);

            TagCallback tagCallback = takeUpdateCallback();
            if (tagCallback == null || tagCallback == callback) {
                this.connection.send(data);
                setUpdateCallback(callback);
                Bundle arg = new Bundle();
                arg.putSerializable("lightmode", lightMode);
                arg.putShort("num", num);
                arg.putLong("timeout", timeout);
                arg.putSerializable("special_led1", led1);
                arg.putSerializable("special_led2", led2);
                arg.putSerializable("special_led3", led3);
                arg.putByte("special_char_index1", charindex1);
                arg.putByte("special_char_index2", charindex2);
                arg.putByte("special_char_index3", charindex3);
                scheduleSpecialCommand(lightaddr, retryTimes, timeout, arg);
            } else {
                setUpdateCallback((ScreenUpdateCallback) tagCallback);
                if (callback != null) {
                    callback.onUpdateFailed();
                }
            }
        }

    }

    /**
     * Sends once, with no retry check and no callback, under simpleFrameId with opcode 0x66; the
     * address byte is whatever the caller passes, and handleTagRequest passes the reply counter.
     */
    public void sendFrameData(String frameData, byte lightaddr) {
        if (connection != null && connectionState == 1) {
            byte[] tagdata = ByteUtils.hexToBytes(frameData);
            byte[] payload = new byte[8];
            payload[0] = tagdata[5];
            payload[1] = lightaddr;
            payload[2] = 0x66;
            // frameData must decode to exactly 6 bytes: byte 5 was read into payload byte 0 above,
            // and bytes 0 to 4 fill payload bytes 3 to 7 here. Fewer or more bytes make the
            // indexing or the copy throw.
            System.arraycopy(tagdata, 0, payload, 3, tagdata.length - 1);
            DataFrame dataframe = new DataFrame(simpleFrameId, 8, ByteUtils.bytesToHex(payload));
            final byte[] buffer = FrameCodec.encode(simpleFrameId, dataframe);
            connection.send(buffer);
        }
    }

    /**
     * Connects only from state 0. Setting 2 first makes a second call while connecting return
     * false; onConnected later sets 1, and a disconnect or error sets 0 again.
     */
    public boolean connect(String ip, int port) {
        if ((connection != null) && (connectionState == 0)) {
            this.connectionState = 2;
            connection.connect(ip, port);
            return true;
        }
        return false;
    }

    /**
     * connectionState is not changed here; it returns to 0 only when the listener hears
     * onDisconnected or onError.
     */
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public FrameCallback getFrameListener() {
        return frameListener;
    }

    public FrameQueue getFrameQueue() {
        return frameQueue;
    }

    public DisplayCallback getDisplayListener() {
        return displayListener;
    }

    /**
     * Returns the pending callback and clears the slot, or returns null when it is empty. The
     * synchronization covers only this call, so a take followed by a set in the send methods is
     * two separate steps.
     */
    public synchronized TagCallback takeUpdateCallback() {
        TagCallback tagCallback = this.callbacks.get("updateScreenTagCallback");
        if (tagCallback != null) {
            this.callbacks.remove("updateScreenTagCallback");
        }
        return tagCallback;
    }

    /**
     * State 2 (connecting) counts as not connected.
     */
    public boolean isConnected() {
        return this.connectionState == 1;
    }

    public void setLightListener(LightEventListener lightListener) {
        this.lightListener = lightListener;
    }

    public void setDisplayListener(DisplayCallback displayListener) {
        this.displayListener = displayListener;
    }

    public void setFrameListener(FrameCallback frameListener) {
        this.frameListener = frameListener;
    }

}
