/*
 * The write target for metadata; MetadataStore implements it with one JSON file per key.
 */
package store;

import java.util.Map;

/** Writes a value or a map under a key. */
public interface KeyValueWriter {
    void writeValue(String key, String value);

    void writeMap(String key, Map<String, String> map, boolean flag);
}
