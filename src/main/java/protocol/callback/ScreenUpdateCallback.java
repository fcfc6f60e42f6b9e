/*
 * Outcome of one light command, reported when an ack or the final retry check takes it from the
 * controller's slot.
 */
package protocol.callback;

public interface ScreenUpdateCallback extends TagCallback {
    void onUpdateDone();

    void onUpdateFailed();
}
