/*
 * Each get calls both providers again and builds a new two-element array, so nothing is cached
 * here. base is a raw Provider, so its product is typed only as Object.
 */
package binding;

import provider.Provider;

/** Gives the products of a context binding and of a base provider, in that order. */
public final class CombinedFactory implements Provider<Object[]> {
    private final ContextFactory binding;
    private final Provider base;

    public CombinedFactory(ContextFactory binding, Provider base) {
        this.binding = binding;
        this.base = base;
    }

    @Override
    public Object[] get() {
        return new Object[] {binding.get(), base.get()};
    }
}
