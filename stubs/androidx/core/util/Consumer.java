// Stand-in for AndroidX's androidx.core.util.Consumer (AAR not on Maven Central): only what the project calls.
package androidx.core.util;

public interface Consumer<T> {
    void accept(T t);
}
