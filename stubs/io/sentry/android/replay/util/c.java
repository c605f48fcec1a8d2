// Stand-in for Sentry's io.sentry.android.replay.util.c (an R8 name, in no published library): only what the project calls.
package io.sentry.android.replay.util;

import android.graphics.drawable.Drawable;

public abstract class c extends Drawable {
    public Object c;
}
