package descriptors;

/** The kinds of element a path step can describe. */
public enum Kinds {
    /** Entries are found by index. */
    LIST,
    /** Entries are found by name. */
    CLASS
}
