// Stand-in for sentry-native-ndk's io.sentry.ndk.NativeScope (plain Java in place of the native library): only what the project calls.
package io.sentry.ndk;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NativeScope {
    /** Attachment bytes by file name. */
    public static final Map<String, byte[]> attachments = new LinkedHashMap<>();

    public static void nativeClearAttachments() {
        attachments.clear();
    }

    public static void nativeAddAttachmentBytes(byte[] bytes, String filename) {
        attachments.put(filename, bytes);
    }
}
