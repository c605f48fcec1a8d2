/*
 * Stores per-session metadata as small JSON files, each found through SessionFiles, which also
 * creates the session folder. writeValue wraps the value in a one-key object; writeMap writes the
 * whole map as one object. Both go through write, which replaces the file's whole content. If that
 * fails, write deletes the file, so no partial JSON is left. clearFile empties a file but keeps
 * it, while deleteFile removes it.
 */
package storage;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import store.KeyValueWriter;

/**
 * Writes a session's metadata as JSON files in the session's folder: its value in "value", its
 * map in "keys" (or "internal-keys" for the internal map).
 */
public final class MetadataStore implements KeyValueWriter {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
    private static final String TAG = "MetadataStore";

    public final SessionFiles files;

    public MetadataStore(File root) {
        this.files = new SessionFiles(root);
    }

    @Override
    public void writeValue(String session, String value) {
        // For example, value abc is written as {"value":"abc"} to the file named value in the
        // session folder.
        JSONObject json = new JSONObject(Collections.singletonMap("value", value));
        write(files.sessionFile(session, "value"), json.toString());
    }

    @Override
    public void writeMap(String session, Map<String, String> map, boolean internal) {
        // Internal and ordinary maps go to different files, so writing one never overwrites the
        // other.
        String name = internal ? "internal-keys" : "keys";
        write(files.sessionFile(session, name), new JSONObject(map).toString());
    }

    /** The items as a JSON array. */
    public static String serialize(List items) {
        return new JSONArray(items).toString();
    }

    /** Empties the file, logging why. */
    public static void clearFile(File file, String message) {
        Log.d(TAG, message);
        // Writing empty text truncates the file to zero bytes but leaves it in place.
        write(file, "");
    }

    public static void deleteFile(File file) {
        // A missing file counts as done; only a failed delete of an existing file is logged, and
        // nothing is thrown.
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "Could not delete " + file);
        }
    }

    /** Writes the text; a file that could not be written whole is deleted. */
    private static void write(File file, String text) {
        // FileOutputStream opened without append truncates first, so the file ends up holding only
        // text. A failure to open, write or close lands in the catch below.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), CHARSET)) {
            writer.write(text);
        } catch (IOException e) {
            Log.w(TAG, "Error writing " + file, e);
            // If the folder could not be made, opening throws FileNotFoundException, which is also
            // an IOException, so that case ends here too.
            deleteFile(file);
        }
    }
}
