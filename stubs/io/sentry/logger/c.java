// Stand-in for Sentry's io.sentry.logger.c (an R8 name, in no published library): only what the project calls.
package io.sentry.logger;

public class c {
    public Object b;
    public Object e;
}
