/*
 * A provider that returns the very Context it was built with on every get, with no wrapping.
 */
package factory;

import android.content.Context;

import provider.Provider;

/** Gives the instance it holds. */
public final class InstanceFactory implements Provider<Context> {
    private final Context instance;

    /** The kind numbers the binding; it does not change the product. */
    public InstanceFactory(Context instance, int kind) {
        this.instance = instance;
    }

    @Override
    public Context get() {
        return instance;
    }
}
