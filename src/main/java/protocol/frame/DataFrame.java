/*
 * Holds one frame's id, declared payload length and payload as a hex string. FrameCodec reads only
 * the length and the content; magic and frameId appear only in toString.
 */
package protocol.frame;

public class DataFrame {
    private int magic = 0xfa;
    private int frameId;
    /**
     * The declared payload length: 6 for plain light commands and 8 for the other frames sent
     * here. Only its low four bits survive a decode.
     */
    private int length;
    private String content;

    public DataFrame(int frameId, int length, String content) {
        this.frameId = frameId;
        this.length = length;
        this.content = content;
    }

    public int getLength() {
        return length;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "DataFrame{ " +
                "magic=" + magic +
                ", length=" + length +
                ", frameId=" + frameId +
                ", content=" + content +
                '}';
    }
}
