/*
 * A stateless singleton; every get makes a fresh Object, so two calls never return the same
 * product.
 */
package runtime;

import provider.Provider;

/** Needs nothing: each call gives a new plain object. */
public final class DefaultFactory implements Provider<Object> {
    public static final DefaultFactory INSTANCE = new DefaultFactory();

    private DefaultFactory() {
    }

    @Override
    public Object get() {
        return new Object();
    }
}
