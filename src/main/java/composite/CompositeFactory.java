/*
 * On each get, asks its four sources through Providers.productsOf and returns their products in
 * the order defaults, combined, linked, second. Nothing is cached, so every call asks again.
 */
package composite;

import factory.Providers;

import io.sentry.android.core.p0_2;

import provider.Provider;

/** Gives the products of the providers it is built from, in constructor order. */
public final class CompositeFactory implements Provider<Object[]> {
    private final Provider[] sources;

    /** The kind numbers the binding; it does not change the product. */
    public CompositeFactory(Provider defaults, Provider combined, p0_2 linked, Provider second,
            int kind) {
        this.sources = new Provider[] {defaults, combined, linked, second};
    }

    @Override
    public Object[] get() {
        return Providers.productsOf((Object[]) sources);
    }
}
