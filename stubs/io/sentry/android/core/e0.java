// Stand-in for Sentry's io.sentry.android.core.e0 (a shrunk name, not served by a registry): only what the project calls.
package io.sentry.android.core;

import factory.Providers;

import provider.Provider;

/** Gives the products of the providers it is built from, in constructor order. */
public final class e0 implements Provider<Object[]> {
    public final Provider[] sources;
    public final int kind;

    public e0(Provider a, Provider b, p0_2 c, Provider d, Provider e, int kind) {
        this.sources = new Provider[] {a, b, c, d, e};
        this.kind = kind;
    }

    @Override
    public Object[] get() {
        return Providers.productsOf((Object[]) sources);
    }
}
