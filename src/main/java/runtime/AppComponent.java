/*
 * A plain holder with public mutable fields; it builds nothing, so each field stays null until a
 * builder sets it.
 */
package runtime;

import binding.ContextFactory;

import factory.InstanceFactory;

import provider.Provider;

/** The bindings of the app's dependency graph, filled in by app.inject.AppComponentBuilder. */
public final class AppComponent {
    public Provider defaultProvider;
    public InstanceFactory contextInstance;
    public Provider valueProvider;
    public ContextFactory contextBinding;
    public Provider combinedProvider;
    public Provider rootProvider;
}
