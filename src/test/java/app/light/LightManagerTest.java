/*
 * Each test starts a fresh controller stub and reads its listening port from port(). Setup gives
 * the file logger and permission helper the Robolectric application before anything connects.
 * Teardown closes a manager only if the test built one, then stops the stub. The first test drives
 * LightManager end to end: connect, light a lamp, press its key, watch it go out. The other two
 * use a bare LightController and have the stub send raw reports, checking how each is parsed into
 * a listener call. All waiting goes through waitFor, which also runs work posted to the main
 * looper.
 */
package app.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.log.FileLogger;
import app.util.PermissionUtils;
import lighting.control.LightController;
import lighting.model.LightMode;
import lightstub.LightControllerStub;
import protocol.callback.DisplayCallback;
import protocol.callback.FrameCallback;

/**
 * Sorting lights over TCP: a light is lit on the controller stand-in, its key is pressed there,
 * and the app turns the light off again, each as a 13-byte frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LightManagerTest {

    private LightControllerStub controller;
    private LightManager manager;

    @Before
    public void setUp() throws Exception {
        // as APP.onCreate sets them up
        Application app = RuntimeEnvironment.getApplication();
        FileLogger.getInstance().setContext(app);
        PermissionUtils.init(app);
        // Tests never use the value 0 directly; they always ask port() for the real port.
        controller = new LightControllerStub(0);
    }

    @After
    public void tearDown() throws Exception {
        if (manager != null) {
            // Only the first test assigns manager; the others disconnect their LightController
            // themselves.
            manager.close(true);
        }
        controller.stop();
    }

    @Test
    public void litLightIsTurnedOffWhenItsKeyIsPressed() throws Exception {
        AtomicReference<String> connected = new AtomicReference<>();
        AtomicReference<Integer> turnedOn = new AtomicReference<>();
        manager = new LightManager(new LightManager.LightListener() {
            @Override
            public void onConnected(String address) {
                connected.set(address);
            }

            @Override
            public void onDisConnected() {
            }

            @Override
            public void onTurnOnSuccess(int index, boolean exit) {
                turnedOn.set(index);
            }
        });
        LightDevice device = new LightDevice();
        device.deviceName = "wall-1";
        device.ip = "127.0.0.1";
        device.port = controller.port();
        device.lightCount = 8;
        manager.connect(device);
        waitFor(() -> connected.get() != null);
        // The reported address is ip and port joined by a colon.
        assertEquals("127.0.0.1:" + controller.port(), connected.get());

        // Index 3 and number 12 are what the stub is then expected to show for that light.
        manager.turnOnRedLight(3, 12, false);
        // Waits for both the stub's side and the app's success callback, since either may come
        // first.
        waitFor(() -> controller.lit(3) != null && turnedOn.get() != null);
        assertEquals(LightMode.RED.value, controller.lit(3).mode);
        assertEquals(12, controller.lit(3).number);
        assertEquals(3, (int) turnedOn.get());

        // Pressing the key on the stub should make the app send the frame that clears light 3.
        controller.press(3);
        waitFor(() -> controller.lit(3) == null);
        assertNull(controller.lit(3));
    }

    @Test
    public void displayStatusFrameReachesTheDisplayListener() throws Exception {
        AtomicReference<String> display = new AtomicReference<>();
        LightController light = connectedLight();
        light.setDisplayListener(new DisplayCallback() {
            @Override
            public void onDisplayOff() {
                display.set("off");
            }

            @Override
            public void onDisplayOn() {
                display.set("on");
            }
        });
        // With 0xe0 at index 2 and 1 at index 3, the test expects onDisplayOn, not onDisplayOff.
        controller.report(new byte[]{0, 0, (byte) 0xe0, 1, 0, 0, 0, 0});
        waitFor(() -> display.get() != null);
        assertEquals("on", display.get());
        light.disconnect();
    }

    @Test
    public void sensorValueFrameReachesTheFrameListener() throws Exception {
        AtomicReference<Integer> sensor = new AtomicReference<>();
        LightController light = connectedLight();
        light.setFrameListener(new FrameCallback() {
            @Override
            public void onReset() {
            }

            @Override
            public void onSequence(int value) {
                sensor.set(value);
            }
        });
        // Bytes 0x01, 0x2c read big-endian give 1*256 + 44 = 300, the value asserted below.
        controller.report(new byte[]{0, 0, (byte) 0xd0, 0x01, 0x2c, 0, 0, 0});
        waitFor(() -> sensor.get() != null);
        assertEquals(300, (int) sensor.get());
        light.disconnect();
    }

    private LightController connectedLight() throws InterruptedException {
        LightController light = new LightController();
        light.connect("127.0.0.1", controller.port());
        // Both ends must agree, so the stub is ready to receive reports before the test sends one.
        waitFor(() -> light.isConnected() && controller.connected());
        return light;
    }

    /**
     * The deadline is five real seconds. Each round advances the main looper 20 ms so posted
     * callbacks run, and sleeps 10 ms so the socket threads can progress.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once the deadline passes with the condition still
            // false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
