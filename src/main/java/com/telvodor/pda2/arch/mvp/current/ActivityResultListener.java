/*
 * Receives an activity result whose data arrives as a Bundle instead of an Intent.
 */
package com.telvodor.pda2.arch.mvp.current;

import android.os.Bundle;

public interface ActivityResultListener {

    void onActivityResult2(int requestCode, int resultCode, Bundle data);
}
