/*
 * Closes a resource without letting an IOException escape. A null resource is skipped, and a close
 * failure is logged at error level with the given message.
 */
package util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {
    private Closeables() {
    }

    /** Closes {@code closeable} if it is not null; a failure to close is logged with {@code message}. */
    public static void closeQuietly(Closeable closeable, String message) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e("Closeables", message, e);
        }
    }
}
