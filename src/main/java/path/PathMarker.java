/*
 * One shared sentinel instance; steps are compared to it by identity.
 */
package path;

/** Marks a path step that is left out of the path text. */
public final class PathMarker {
    public static final PathMarker SKIPPED = new PathMarker();

    private PathMarker() {
    }
}
