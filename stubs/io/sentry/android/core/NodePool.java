// Stand-in for Sentry's node pool type of NodeList.a (an R8 name, in no published library): only what the project calls.
package io.sentry.android.core;

public class NodePool {
    /** Head of the free nodes (a z1). */
    public Object a_3;
}
