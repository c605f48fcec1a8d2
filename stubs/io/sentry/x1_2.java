// Stand-in for Sentry's io.sentry.x1_2 (a shrunk name, not served by a registry): only what the project calls.
package io.sentry;

public class x1_2 {
    public Object a, b, c, d, e, f, g;
}
