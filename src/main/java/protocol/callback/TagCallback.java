package protocol.callback;

/**
 * Common parent of the callbacks a LightController keeps by tag.
 */
public interface TagCallback {
}
