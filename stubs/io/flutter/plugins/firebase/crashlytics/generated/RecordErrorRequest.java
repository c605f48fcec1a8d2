// Stand-in for FlutterFire's io.flutter.plugins.firebase.crashlytics.generated.RecordErrorRequest (not served by a registry): only what the project calls.
package io.flutter.plugins.firebase.crashlytics.generated;

public class RecordErrorRequest {
}
