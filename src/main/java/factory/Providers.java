/*
 * of turns any provider into a memoizing one; productsOf resolves a mixed list of providers and
 * plain values into products.
 */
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
                // The made flag, not a null check, marks the first call, so a null product is also
                // kept. Because the method is synchronized, racing first calls ask source only
                // once.
                if (!made) {
                    product = source.get();
                    made = true;
                }
                return product;
            }
        };
    }

    /** The products of {@code parts}, in order; a part that is not a provider gives itself. */
    public static Object[] productsOf(Object... parts) {
        Object[] products = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            products[i] = parts[i] instanceof Provider ? ((Provider) parts[i]).get() : parts[i];
        }
        return products;
    }
}
