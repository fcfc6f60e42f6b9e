package app.light;

import static org.junit.Assert.assertEquals;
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

import java.io.DataInputStream;
import java.time.Duration;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.log.FileLogger;
import app.util.PermissionUtils;
import lighting.model.LightMode;
import protocol.codec.FrameCodec;
import protocol.frame.DataFrame;
import protocol.util.ByteUtils;

/**
 * Sorting lights over TCP: a light is lit, its controller reports the button press, and the
 * light is turned off again, each as a 13-byte frame through a loopback peer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LightManagerTest {

    private ServerSocket server;
    private LightManager manager;

    @Before
    public void setUp() {
        // as APP.onCreate sets them up
        Application app = RuntimeEnvironment.getApplication();
        FileLogger.getInstance().setContext(app);
        PermissionUtils.init(app);
    }

    @After
    public void tearDown() throws Exception {
        if (manager != null) {
            manager.close(true);
        }
        server.close();
    }

    @Test
    public void litLightIsTurnedOffWhenItsButtonIsPressed() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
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
        device.port = server.getLocalPort();
        device.lightCount = 8;
        manager.connect(device);

        Socket peer = server.accept();
        BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(peer.getInputStream());
                while (true) {
                    byte[] frame = new byte[13];
                    in.readFully(frame);
                    frames.add(frame);
                }
            } catch (Exception closed) {
                // peer closed
            }
        });
        reader.start();
        waitFor(() -> connected.get() != null);
        assertEquals("127.0.0.1:" + server.getLocalPort(), connected.get());

        manager.turnOnRedLight(3, 12, false);
        byte[] lit = nextFrame(frames, 0xa1);
        assertEquals(8, FrameCodec.decode(lit).getLength());
        byte[] content = ByteUtils.hexToBytes(FrameCodec.decode(lit).getContent());
        assertEquals(3, content[1]);
        assertEquals((byte) 0xa1, content[2]);
        assertEquals(LightMode.RED.value, content[3]);
        assertEquals(12, ByteUtils.bytesToShort(content, 4));

        waitFor(() -> turnedOn.get() != null);
        assertEquals(3, (int) turnedOn.get());

        // the controller reports: light 3 pressed, red, 12
        byte[] report = new byte[8];
        report[1] = 3;
        report[2] = (byte) 0xb0;
        report[3] = (byte) LightMode.RED.value;
        report[5] = 12;
        OutputStream out = peer.getOutputStream();
        out.write(FrameCodec.encode(0x4000, new DataFrame(0x4000, 6, ByteUtils.bytesToHex(report))));
        out.flush();

        byte[] offContent = ByteUtils.hexToBytes(FrameCodec.decode(nextFrame(frames, 0xa0)).getContent());
        assertEquals(3, offContent[1]);
        assertEquals(LightMode.TUNEOFF.value, offContent[3]);
        assertEquals(0, ByteUtils.bytesToShort(offContent, 4));
        peer.close();
    }

    /**
     * The next frame the app sent with this opcode, skipping others (such as resends).
     */
    private static byte[] nextFrame(BlockingQueue<byte[]> frames, int opcode) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            byte[] frame = frames.poll(10, TimeUnit.MILLISECONDS);
            if (frame != null && (ByteUtils.hexToBytes(FrameCodec.decode(frame).getContent())[2] & 0xff) == opcode) {
                return frame;
            }
        }
        throw new AssertionError("no frame with opcode " + Integer.toHexString(opcode));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
