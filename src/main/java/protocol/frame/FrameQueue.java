/*
 * Declares a capacity accessor pair and a list of pending frame ids, which the light controller
 * consults when acks and reset messages arrive.
 */
package protocol.frame;

import java.util.List;

public class FrameQueue {

    public int getCapacity() {
        throw null;
    }

    public void setCapacity(int capacity) {
        throw null;
    }

    public List<Integer> getPendingIds() {
        throw null;
    }
}
