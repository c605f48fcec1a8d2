// Stand-in for Sentry's io.sentry.d4 (an R8 name, in no published library): only what the project calls.
package io.sentry;

public class d4 {
    public boolean a;
    public Object b;
    public Object c;
    public Object d;
}
