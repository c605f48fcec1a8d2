package factory;

import provider.Provider;

/** Wraps providers. */
public final class Providers {

    private Providers() {
    }

    /** A provider that asks {@code source} for its product once, then gives that same product. */
    public static <T> Provider<T> of(final Provider<T> source) {
        return new Provider<T>() {
            private boolean made;
            private T product;

            @Override
            public synchronized T get() {
                if (!made) {
                    product = source.get();
                    made = true;
                }
                return product;
            }
        };
    }
}
