/*
 * Maps a session name to a folder under root, and a file name to a file in that folder; for
 * example, session s and name value give root/s/value.
 */
package storage;

import java.io.File;

/** The files of each session, one folder per session under a root folder. */
public final class SessionFiles {
    private final File root;

    public SessionFiles(File root) {
        this.root = root;
    }

    /** The file {@code name} in the session's folder, which is created if missing. */
    public File sessionFile(String session, String name) {
        File folder = new File(root, session);
        // mkdirs does nothing if the folder already exists, so calling it on every lookup is
        // harmless.
        folder.mkdirs();
        return new File(folder, name);
    }
}
