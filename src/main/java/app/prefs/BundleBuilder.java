package app.prefs;

import android.os.Bundle;

public class BundleBuilder {

    /**
     * A new empty Bundle for the caller to fill.
     */
    public static Bundle create() {
        return new Bundle();
    }
}
