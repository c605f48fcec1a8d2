// Stand-in for Sentry's io.sentry.ProfileChunk (not served by a registry): only what the project calls.
package io.sentry;

/** Keeps what it is built from; the fields are named after the x1_2 fields the project passes. */
public class ProfileChunk {
    public final Object a, b, c, d, e, f;
    public final SentryOptions options;
    public Object k;

    public ProfileChunk(Object a, Object b, Object d, Object c, Object e, Object f, SentryOptions options) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.options = options;
    }
}
