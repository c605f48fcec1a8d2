// Stand-in for Sentry's io.sentry.android.core.i_2 (an R8 name, in no published library): only what the project calls.
package io.sentry.android.core;

public class i_2 {
    public boolean last;

    public void h(boolean value) {
        last = value;
    }
}
