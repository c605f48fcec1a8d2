// Stand-in for FlutterFire's io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry (not served by a registry): only what the project calls.
package io.flutter.plugins.firebase.core;

import completion.ResultSource;

public class FlutterFirebasePluginRegistry {
    /** The last source handed to {@link #a}. */
    public static ResultSource source;

    public static void a(ResultSource source) {
        FlutterFirebasePluginRegistry.source = source;
    }
}
