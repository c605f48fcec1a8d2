// Stand-in for Sentry's io.sentry.android.replay.capture.b (an R8 name, in no published library): only what the project calls.
package io.sentry.android.replay.capture;

import io.sentry.protocol.SentryId;

import java.util.function.BiConsumer;

/** A replay-id change: invoke() hands the old and new id to the listener. */
public class b {
    public final SentryId oldId;
    public final SentryId newId;
    public final BiConsumer<SentryId, SentryId> listener;
    public final int kind;

    public b(SentryId oldId, SentryId newId, BiConsumer<SentryId, SentryId> listener, int kind) {
        this.oldId = oldId;
        this.newId = newId;
        this.listener = listener;
        this.kind = kind;
    }

    public void invoke() {
        listener.accept(oldId, newId);
    }
}
