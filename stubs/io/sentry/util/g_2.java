// Stand-in for Sentry's io.sentry.util.g_2 (a shrunk name, not served by a registry): only what the project calls.
package io.sentry.util;

public final class g_2 {
}
