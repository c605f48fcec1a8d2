// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngine (not served by a registry): only what the project calls.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Built with no arguments here; Flutter's engine needs at least a Context.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
