// Stand-in for Sentry's io.sentry.Sentry (shrunk in the app's build, so the published jar does not fit): only what the project calls.
package io.sentry;

import java.io.File;

public class Sentry {
    public static File last;

    public static void f(File file) {
        last = file;
    }
}
