/*
 * Abstract Parcelable base for selectable entries; getIdentity and getMessage return "" unless a
 * subclass overrides them.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcelable;

public abstract class SelectItem implements Parcelable {
    public String getIdentity() {
        return "";
    }

    public String getMessage() {
        return "";
    }
}
