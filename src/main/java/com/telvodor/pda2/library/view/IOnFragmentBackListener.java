/*
 * Callback that hands a Bundle back; it does not extend IView, so any class can implement it.
 */
package com.telvodor.pda2.library.view;

import android.os.Bundle;

public interface IOnFragmentBackListener {
    void onResult(Bundle bundle);
}
