/*
 * Plug-in that reads one message from the connection stream; BluetoothConnector calls it in a loop
 * and skips null results.
 */
package app.bluetooth;

import java.io.IOException;
import java.io.InputStream;

public interface MessageReader {
    /**
     * 消息读取
     * 读取蓝牙传递过来的消息
     * @return 返回消息
     */
    String readMessage(InputStream inputStream) throws IOException;
}
