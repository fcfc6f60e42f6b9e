package lightstub;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a put-wall light controller (not the real device): a loopback TCP peer that speaks
 * the app's 13-byte light frames (byte 0 length, bytes 1-4 frame id, bytes 5-12 content; content
 * byte 1 the light's address, byte 2 the opcode). It keeps the state of each light that the app
 * lights or turns off (0xa0 / 0xa1), and {@link #press(int)} sends the key report of a lit light
 * (0xb0, or 0xb1 for a light lit with 0xa1) back to the app. It acknowledges each light command as
 * done, with the frame LightController reads: content byte 2 the command's opcode, byte 3 0 (1 would
 * report it failed), so the app sends its next command without waiting out its resends.
 * {@link #report(byte[])} sends any other device frame.
 * <p>
 * Start: {@code java lightstub.LightControllerStub 8800}, then type {@code press N} to press light N.
 */
public class LightControllerStub {

    private static final int TURN_OFF = 0x05;

    /** A light's state: mode (0x05 off), number shown, and the opcode that set it. */
    public static class Light {
        public final int mode;
        public final int number;
        public final int opcode;
        final byte[] content;

        Light(byte[] content) {
            this.content = content;
            this.opcode = content[2] & 0xff;
            this.mode = content[3] & 0xff;
            this.number = ((content[4] & 0xff) << 8) | (content[5] & 0xff);
        }
    }

    private final ServerSocket server;
    private final Map<Integer, Light> lights = new ConcurrentHashMap<>();
    private volatile OutputStream toApp;

    public LightControllerStub(int port) throws IOException {
        server = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "light-controller-stub");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The light at this address while lit, else null. */
    public Light lit(int address) {
        Light light = lights.get(address);
        return light == null || light.mode == TURN_OFF ? null : light;
    }

    /** Presses the key of a lit light: its report goes to the connected app. */
    public synchronized void press(int address) throws IOException {
        Light light = lit(address);
        OutputStream out = toApp;
        if (light == null || out == null) {
            throw new IllegalStateException("light " + address + " is not lit or no app is connected");
        }
        byte[] report = new byte[8];
        report[1] = (byte) address;
        report[3] = (byte) light.mode;
        report[4] = light.content[4];
        report[5] = light.content[5];
        if (light.opcode == 0xa1) {
            report[2] = (byte) 0xb1;
            report[0] = light.content[0];
            report[6] = light.content[6];
            report[7] = light.content[7];
        } else {
            report[2] = (byte) 0xb0;
        }
        out.write(frame(0x4000, light.opcode == 0xa1 ? 8 : 6, report));
        out.flush();
    }

    /** Whether an app is connected, so {@link #report(byte[])} has one to send to. */
    public boolean connected() {
        return toApp != null;
    }

    /** Sends a frame of the device's own, e.g. a display status (0xe0) or sensor value (0xd0), to the connected app. */
    public synchronized void report(byte[] content) throws IOException {
        toApp.write(frame(0x4000, 8, content));
        toApp.flush();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try (Socket app = server.accept()) {
                toApp = app.getOutputStream();
                DataInputStream in = new DataInputStream(app.getInputStream());
                byte[] frame = new byte[13];
                while (true) {
                    in.readFully(frame);
                    byte[] content = new byte[8];
                    System.arraycopy(frame, 5, content, 0, 8);
                    int opcode = content[2] & 0xff;
                    if (opcode == 0xa0 || opcode == 0xa1) {
                        acknowledge(frame, opcode);
                        lights.put((int) content[1], new Light(content));
                    }
                }
            } catch (IOException closed) {
                toApp = null;
            }
        }
    }

    /** Answers a command frame with its frame id; content: length 4, the id's low byte, opcode, 0 (done). */
    private synchronized void acknowledge(byte[] command, int opcode) throws IOException {
        int frameId = ((command[1] & 0xff) << 24) | ((command[2] & 0xff) << 16) | ((command[3] & 0xff) << 8) | (command[4] & 0xff);
        toApp.write(frame(frameId, 4, new byte[]{4, command[4], (byte) opcode, 0, 0, 0, 0, 0}));
        toApp.flush();
    }

    /** Byte 0 holds the length less 0x80, bytes 1-4 the frame id (big-endian), 5-12 the content. */
    private static byte[] frame(int frameId, int length, byte[] content) {
        byte[] buf = new byte[13];
        buf[0] = (byte) (length - 0x80);
        buf[1] = (byte) (frameId >> 24);
        buf[2] = (byte) (frameId >> 16);
        buf[3] = (byte) (frameId >> 8);
        buf[4] = (byte) frameId;
        System.arraycopy(content, 0, buf, 5, 8);
        return buf;
    }

    public static void main(String[] args) throws IOException {
        LightControllerStub stub = new LightControllerStub(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("light controller stand-in on 127.0.0.1:" + stub.port() + " (type: press N)");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 2 && words[0].equals("press")) {
                try {
                    stub.press(Integer.parseInt(words[1]));
                } catch (RuntimeException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    }
}
