/*
 * A path is printed by asking each step for its kind and entry names.
 */
package descriptors;

/** Describes one element of a path: its kind and the names of its entries. */
public interface Descriptor {

    Kinds getKind();

    /** The name of entry {@code index}. */
    String nameAt(int index);
}
