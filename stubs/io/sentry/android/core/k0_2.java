// Stand-in for Sentry's io.sentry.android.core.k0_2 (an R8 name, in no published library): only what the project calls.
package io.sentry.android.core;

public class k0_2 {
}
