// Stand-in for Sentry's io.sentry.internal.debugmeta.b (a shrunk name, not served by a registry): only what the project calls.
package io.sentry.internal.debugmeta;

import factory.InstanceFactory;

import provider.Provider;

import support.ValueFactory;

/** Gives the products of its two providers, in constructor order. */
public final class b implements Provider<Object[]> {
    public final InstanceFactory instance;
    public final ValueFactory values;
    public final int kind;
    public final boolean flag;

    public b(InstanceFactory instance, ValueFactory values, int kind, boolean flag) {
        this.instance = instance;
        this.values = values;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public Object[] get() {
        return new Object[] {instance.get(), values.get()};
    }
}
