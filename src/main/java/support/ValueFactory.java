/*
 * Each get builds a new one-element array holding the context from its InstanceFactory, so arrays
 * differ between calls but share the same context.
 */
package support;

import factory.InstanceFactory;

import provider.Provider;

/** Gives a value holding the instance it is built from. */
public final class ValueFactory implements Provider<Object[]> {
    private final InstanceFactory instance;

    /** The kind numbers the binding; it does not change the product. */
    public ValueFactory(InstanceFactory instance, int kind) {
        this.instance = instance;
    }

    @Override
    public Object[] get() {
        return new Object[] {instance.get()};
    }
}
