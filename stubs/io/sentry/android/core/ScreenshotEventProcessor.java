// Stand-in for Sentry's io.sentry.android.core.ScreenshotEventProcessor (not served by a registry): only what the project calls.
package io.sentry.android.core;

import android.app.Activity;

public class ScreenshotEventProcessor {
    public Activity activity;

    /** Keeps the activity; the stand-in takes no screenshot, so there is none to return. */
    public Object a(Activity activity) {
        this.activity = activity;
        return null;
    }
}
