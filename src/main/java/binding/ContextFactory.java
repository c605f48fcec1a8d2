/*
 * Every get delegates to the InstanceFactory given at construction, so whatever that factory
 * returns is the product. The kind argument is neither stored nor read.
 */
package binding;

import android.content.Context;

import factory.InstanceFactory;

import provider.Provider;

/** Binds the context: gives the context held by its instance factory. */
public final class ContextFactory implements Provider<Context> {
    private final InstanceFactory instance;

    /** The kind numbers the binding; it does not change the product. */
    public ContextFactory(InstanceFactory instance, int kind) {
        this.instance = instance;
    }

    @Override
    public Context get() {
        return instance.get();
    }
}
