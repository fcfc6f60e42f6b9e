/*
 * Holds one integer constant, styleDialog, for other code to reference.
 */
package app.res;

public final class StyleRes {

    public static final int styleDialog = 2131886088;
}
