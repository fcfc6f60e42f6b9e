/*
 * Receives connection changes and decoded light reports, delivered through the controller's
 * CallbackHandler. The addr and control values are sign-extended bytes, and mode can be null when
 * the received mode byte is unknown.
 */
package protocol.callback;

import lighting.model.LedColor;
import lighting.model.LightMode;

public interface LightEventListener {


    void onLightState(boolean b, short intensity);

    void onStatusReport(int addr, LightMode mode, short num, int control);

    void onConnected();

    void onSpecialStatus(int addr, LightMode mode, short num, int control,
                         LedColor led1, byte specialchar1,
                         LedColor led2, byte specialchar2,
                         LedColor led3, byte stpecialchar3);

    void onMessage(String message, int arg);

    void onDisConnected();
}
