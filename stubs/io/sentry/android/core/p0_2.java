// Stand-in for Sentry's io.sentry.android.core.p0_2 (a shrunk name, not served by a registry): only what the project calls.
package io.sentry.android.core;

import factory.Providers;

import provider.Provider;

/** Gives what its three parts give (a part that is not a provider gives itself), in order. */
public final class p0_2 implements Provider<Object[]> {
    public final Object[] parts;
    public final int kind;

    public p0_2(Object a, Object b, Object c, int kind) {
        this.parts = new Object[] {a, b, c};
        this.kind = kind;
    }

    @Override
    public Object[] get() {
        return Providers.productsOf(parts);
    }
}
