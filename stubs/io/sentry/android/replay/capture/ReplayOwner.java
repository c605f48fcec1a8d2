// Stand-in for Sentry's owner type of IdHolder.c (an R8 name, in no published library): only what the project calls.
package io.sentry.android.replay.capture;

import io.sentry.SentryOptions;

import java.util.concurrent.ExecutorService;

public class ReplayOwner {
    public SentryOptions a_3;
    public ExecutorService e;
}
