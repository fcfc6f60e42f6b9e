/*
 * Receives display on and off reports, delivered through the controller's CallbackHandler.
 */
package protocol.callback;

public interface DisplayCallback extends TagCallback {
    void onDisplayOff();

    void onDisplayOn();
}
