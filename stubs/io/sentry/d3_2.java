// Stand-in for Sentry's io.sentry.d3_2 (an R8 name, in no published library): only what the project calls.
package io.sentry;

public class d3_2 {
    public long last;

    public void a(long timeoutMillis) {
        last = timeoutMillis;
    }
}
