/*
 * Opens a TCP socket on a new daemon thread for each connect call and reports onConnecting, then
 * onConnected or onError, through the listener. After a successful connect, that same thread reads
 * fixed 13-byte frames until the stream ends or the socket closes, then calls onDisconnected.
 * Writes queue on a single-thread executor and use the volatile output field. The reader thread
 * sets that field on connect and clears it at the end, so sends made with no connection are
 * dropped. disconnect closes the socket, which ends the read loop, and shuts the executor down;
 * connect then replaces that executor.
 */
package lighting.control;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * TCP link to a light controller. Connecting and reading run on a thread named after the
 * connection; each 13-byte frame read is handed to the listener. Sends go out on their own
 * single thread in call order.
 */
public class TcpConnection {

    /**
     * readFully blocks until all 13 bytes arrive, so a partial frame at close is discarded, never
     * delivered.
     */
    private static final int FRAME_SIZE = 13;
    /**
     * Milliseconds passed to Socket.connect; a slower handshake ends in onError.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private final Listener listener;
    private final String name;
    /**
     * Replaced by connect once disconnect has shut it down; volatile so send and disconnect on
     * other threads see the new executor.
     */
    private volatile ExecutorService sender = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile OutputStream output;

    public TcpConnection(Listener listener, String name) {
        this.listener = listener;
        this.name = name;
    }

    public void connect(String ip, int port) {
        if (sender.isShutdown()) {
            sender = Executors.newSingleThreadExecutor();
        }
        Thread thread = new Thread(() -> run(ip, port), name);
        thread.setDaemon(true);
        thread.start();
    }

    private void run(String ip, int port) {
        listener.onConnecting();
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            // Both fields are published only after connect succeeds and are read by the sender and
            // disconnect threads.
            socket = s;
            output = s.getOutputStream();
        } catch (IOException e) {
            closeQuietly(s);
            // Every connect failure, timeout included, reports the same code 1.
            listener.onError(1);
            return;
        }
        // Called after output is set, so a send made from inside onConnected is written.
        listener.onConnected();
        try {
            DataInputStream input = new DataInputStream(s.getInputStream());
            byte[] frame = new byte[FRAME_SIZE];
            while (true) {
                input.readFully(frame);
                // Cloned because the same buffer is overwritten by the next readFully.
                listener.onDataReceived(frame.clone());
            }
        } catch (IOException e) {
            // end of stream or a closed socket
        }
        // Fields are cleared before onDisconnected, so sends queued after it find output null and
        // return.
        closeQuietly(s);
        socket = null;
        output = null;
        listener.onDisconnected();
    }

    public void send(byte[] data) {
        try {
            sender.execute(() -> {
                // Read once into a local, since the reader thread may null the field mid-task.
                OutputStream out = output;
                if (out == null) {
                    return;
                }
                try {
                    out.write(data);
                    out.flush();
                } catch (IOException e) {
                    // Closing the socket makes the reader's readFully fail, which runs its
                    // disconnect path and callback.
                    closeQuietly(socket);
                }
            });
        } catch (RejectedExecutionException e) {
            // disconnected; nothing to send on
        }
    }

    public void disconnect() {
        closeQuietly(socket);
        sender.shutdown();
    }

    private static void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * All callbacks run on the connection's reader thread.
     */
    public interface Listener {
        void onConnected();

        void onDisconnected();

        void onError(int error);

        void onConnecting();

        void onDataReceived(byte[] data);
    }
}
