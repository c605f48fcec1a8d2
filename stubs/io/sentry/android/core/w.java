// Stand-in for Sentry's io.sentry.android.core.w (an R8 name, in no published library): only what the project calls.
package io.sentry.android.core;

public class w {
    public boolean lastFlag;
    public Object lastArg;

    public void a(boolean flag, Object arg) {
        lastFlag = flag;
        lastArg = arg;
    }
}
