// Stand-in for Sentry's io.sentry.android.replay.screenshot.j_2 (an R8 name, in no published library): only what the project calls.
package io.sentry.android.replay.screenshot;

import io.sentry.android.replay.util.c;

public class j_2 {
    public c d;
}
