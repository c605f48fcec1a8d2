// Stand-in for Sentry's id holder type of io.sentry.android.replay.capture.e.n (an R8 name, in no published library): only what the project calls.
package io.sentry.android.replay.capture;

import io.sentry.protocol.SentryId;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

public class IdHolder {
    public final AtomicReference<SentryId> b = new AtomicReference<>();
    public ReplayOwner c;
    /** Told each id change (old, new). */
    public BiConsumer<SentryId, SentryId> d;
}
