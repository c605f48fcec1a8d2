// Stand-in for Sentry's io.sentry.android.core.r0_2 (a shrunk name, not served by a registry): only what the project calls.
package io.sentry.android.core;

public class r0_2 {
}
