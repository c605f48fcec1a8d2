/*
 * Bundles seven providers. On each get it asks every one of them for its product through
 * Providers.productsOf and returns the products by constructor position, so index 3 holds linked's
 * product. Nothing is cached here, so every get asks the sources again. fileStore and
 * pendingRemovals are open slots for tasks, and this class never reads them.
 */
package common;

import factory.InstanceFactory;
import factory.Providers;

import io.sentry.android.core.p0_2;

import provider.Provider;

/**
 * Holds state shared by tasks (fileStore, pendingRemovals) and, as a provider, gives the products
 * of the providers it is built from, in constructor order.
 */
public final class SharedHolder implements Provider<Object[]> {
    public Object fileStore;
    public Object pendingRemovals;

    private final Provider[] sources;

    /** The kind numbers the binding; it does not change the product. */
    public SharedHolder(InstanceFactory instance, Provider values, Provider combined, p0_2 linked,
            Provider defaults, Provider second, Provider third, int kind) {
        this.sources = new Provider[] {instance, values, combined, linked, defaults, second, third};
    }

    @Override
    public Object[] get() {
        return Providers.productsOf((Object[]) sources);
    }
}
