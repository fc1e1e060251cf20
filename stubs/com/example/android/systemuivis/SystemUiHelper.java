/*
 * Stand-in for the SystemUiHelper library class, which no package registry serves. It holds only
 * what MainActivity calls: the constructor and hide(), which hides the activity's status and
 * navigation bars through the decor view's system UI visibility.
 */
package com.example.android.systemuivis;

import android.app.Activity;
import android.view.View;

public final class SystemUiHelper {
    private final Activity mActivity;

    /**
     * level and flags are ignored here, unlike the library.
     */
    public SystemUiHelper(Activity activity, int level, int flags) {
        mActivity = activity;
    }

    public void hide() {
        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
