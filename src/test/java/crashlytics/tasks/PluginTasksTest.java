/*
 * Checks the small crashlytics task classes, where each kind number maps to one plugin method, to
 * the registry or to a startup step. Each run is asserted straight after it, since lastCall keeps
 * only the latest call.
 */
package crashlytics.tasks;

import static io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.lastCall;
import static org.junit.Assert.*;

import android.os.Process;
import completion.ResultSource;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.sentry.android.core.internal.util.e;
import io.sentry.android.ndk.SentryNdk;
import java.util.Arrays;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginTasksTest {
    private final FlutterFirebaseCrashlyticsPlugin plugin = new FlutterFirebaseCrashlyticsPlugin();
    private final Function1 cb = v -> null;

    @Test public void eachKindCallsItsPluginMethod() {
        String[] byKind = {"e", "b"};
        // PluginCallbackTask kinds 0 and 1 reach methods e and b with the message, callback and
        // plugin.
        for (int kind = 0; kind < 2; kind++) {
            new PluginCallbackTask("msg", cb, plugin, kind).run();
            assertEquals(Arrays.asList(byKind[kind], "msg", cb, plugin), lastCall);
        }
        byKind = new String[] {"m", "a", "c", "j"};
        // PluginDispatchTask kinds 0 to 3 reach m, a, c and j.
        for (int kind = 0; kind < 4; kind++) {
            new PluginDispatchTask(cb, plugin, kind).run();
            assertEquals(Arrays.asList(byKind[kind], cb, plugin), lastCall);
        }
    }

    @Test public void registryGoesToCrashlyticsForKind0ElseToTheRegistry() {
        ResultSource first = new ResultSource();
        ResultSource other = new ResultSource();
        new RegistryTask(first, 0).run();
        new RegistryTask(other, 1).run();
        assertEquals(Arrays.asList("f", first), lastCall);
        // Kind 0 goes to crashlytics method f; kind 1 instead stores its source in the registry's
        // static field.
        assertSame(other, FlutterFirebasePluginRegistry.source);
    }

    @Test public void startupKinds() {
        new StartupTask(0).run();
        assertEquals(Arrays.asList("h"), lastCall);
        new StartupTask(1).run();
        // Kind 1 stores the running thread's id in e.b.
        assertEquals(Process.myTid(), e.b);
        int calls = SentryNdk.calls;
        new StartupTask(2).run();
        assertEquals(calls + 1, SentryNdk.calls);
        // Kind 3 is only checked to run without throwing.
        new StartupTask(3).run();
    }
}
