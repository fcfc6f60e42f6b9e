/*
 * onSequence receives sensor values; onReset is called just before the controller drops this
 * listener.
 */
package protocol.callback;

public interface FrameCallback extends TagCallback {
    void onReset();

    void onSequence(int sequence);
}
