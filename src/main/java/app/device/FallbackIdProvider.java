/*
 * Supplies a replacement device id when the system Android ID is missing or rejected.
 */
package app.device;

public interface FallbackIdProvider {
    String getFallbackId();
}
