/*
 * Reports whether the activity's window has a display cutout, and answers false below API 28.
 */
package com.selvenor.tool;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class NotchDetect {
    /**
     * 是否刘海屏: a display cutout on the window's insets (API 28+).
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // getRootWindowInsets returns null while the decor view is not attached, which also yields
        // false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
