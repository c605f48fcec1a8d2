// Stand-in for Sentry's io.sentry.android.core.ScreenshotEventProcessor (not served by a registry): only what the project calls.
package io.sentry.android.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class ScreenshotEventProcessor {
    public Activity activity;

    /**
     * Keeps the activity and draws its decor view into a bitmap of the view's size: the PNG bytes,
     * or null while the window has no decor view or the view has no size.
     */
    public Object a(Activity activity) {
        this.activity = activity;
        View view = activity.getWindow().peekDecorView();
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }
}
