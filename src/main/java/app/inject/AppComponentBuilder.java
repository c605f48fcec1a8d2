/*
 * Checks that a Context was supplied, then wires an AppComponent's providers in dependency order
 * and returns it. The context is wrapped once, and every later factory is built from that wrapper
 * or from providers already stored on the component. Later steps read fields written by earlier
 * ones (contextInstance, contextBinding, defaultProvider, valueProvider), so the assignment order
 * must be kept. The last step assembles the root provider from three factories that share the same
 * default, value and combined providers.
 */
package app.inject;

import android.content.Context;

import binding.CombinedFactory;
import binding.ContextFactory;

import common.SharedHolder;

import composite.CompositeFactory;

import factory.InstanceFactory;
import factory.Providers;

import io.sentry.android.core.e0;
import io.sentry.android.core.p0_2;
import io.sentry.util.g_2;

import provider.Provider;

import runtime.AppComponent;
import runtime.DefaultFactory;

import support.ValueFactory;

/**
 * Builder for {@link AppComponent}
 */
public final class AppComponentBuilder {

  /**
   * Context required by {@link AppComponent}
   */
  public Context context;

  /**
   * Builds an instance of {@link AppComponent} populated with the
   * {@link #context} provided to this builder.
   */
  public AppComponent build() {
    Context context = this.context;
    // Failing here, before any field is assigned, means no component is ever returned with a null
    // context behind its bindings.
    if (context == null) {
      throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }
    AppComponent component = new AppComponent();
    // Assigned first because the event, holder and composite factories below read it back from the
    // component.
    component.defaultProvider = Providers.of(DefaultFactory.INSTANCE);
    // This single wrapper is the instance later read back as storedInstance and sharedInstance, so
    // every binding is built from the same Context.
    InstanceFactory contextInstance = new InstanceFactory(context, 0);
    component.contextInstance = contextInstance;
    ValueFactory valueFactory = new ValueFactory(contextInstance, 23);
    component.valueProvider =
        Providers.of(new io.sentry.internal.debugmeta.b(contextInstance, valueFactory, 25, false));
    // Reads back the field just written; contextBinding and the factories after it are built from
    // this stored value, not from the local.
    InstanceFactory storedInstance = component.contextInstance;
    component.contextBinding = new ContextFactory(storedInstance, 1);
    Provider baseProvider = Providers.of(new ContextFactory(storedInstance, 0));
    ContextFactory contextBinding = component.contextBinding;
    // The same combinedProvider reference is passed several times to each factory below, so they
    // all hold one wrapped CombinedFactory rather than separate copies.
    Provider combinedProvider = Providers.of(new CombinedFactory(contextBinding, baseProvider));
    component.combinedProvider = combinedProvider;
    g_2 sentryUtil = new g_2();
    InstanceFactory sharedInstance = component.contextInstance;
    p0_2 linkedFactory = new p0_2(sharedInstance, combinedProvider, sentryUtil, 11);
    Provider defaultProvider = component.defaultProvider;
    Provider valueProvider = component.valueProvider;
    e0 eventFactory =
        new e0(defaultProvider, valueProvider, linkedFactory, combinedProvider, combinedProvider, 3);
    SharedHolder holder =
        new SharedHolder(sharedInstance, valueProvider, combinedProvider, linkedFactory,
            defaultProvider, combinedProvider, combinedProvider, 6);
    CompositeFactory compositeFactory =
        new CompositeFactory(defaultProvider, combinedProvider, linkedFactory, combinedProvider, 6);
    // Built last because it needs eventFactory, holder and compositeFactory, which in turn need
    // every provider assigned above.
    component.rootProvider = Providers.of(new p0_2(eventFactory, holder, compositeFactory, 8));
    return component;
  }
}
