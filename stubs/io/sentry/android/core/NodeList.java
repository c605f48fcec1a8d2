// Stand-in for Sentry's node list type of io.sentry.android.core.b2_2.h (an R8 name, in no published library): only what the project calls.
package io.sentry.android.core;

public class NodeList {
    public final NodePool a = new NodePool();
    /** Head and tail. */
    public z1 b;
    public z1 c;
    public int d;
    public int e;
}
