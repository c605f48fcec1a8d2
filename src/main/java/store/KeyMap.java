/*
 * A plain map holder; callers must synchronize on the KeyMap itself.
 */
package store;

import java.util.HashMap;
import java.util.Map;

/** String entries, guarded by this object's lock. */
public class KeyMap {
    public final Map<String, String> entries = new HashMap<>();
}
