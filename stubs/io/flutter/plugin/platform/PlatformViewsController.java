// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewsController (its R8 members are in no published library): only what the project calls.
package io.flutter.plugin.platform;

public class PlatformViewsController {
    public static PlatformViewsController last;

    public static void b(PlatformViewsController controller) {
        last = controller;
    }
}
