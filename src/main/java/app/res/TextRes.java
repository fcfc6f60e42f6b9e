/*
 * Holds two integer constants, textSearching and textConnecting, for other code to reference.
 */
package app.res;

public final class TextRes {

    public static final int textSearching = 2131623977;

    public static final int textConnecting = 2131623998;
}
