/*
 * Checks that AppComponentBuilder wires one graph around the application context. The root product
 * must be made once and kept, and the context and the products of the other bindings must all be
 * found, by identity, nested inside it.
 */
package app.inject;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import runtime.AppComponent;

@RunWith(RobolectricTestRunner.class)
public class AppComponentBuilderTest {

    /** Whether target is node or lies in the products nested under it. */
    private static boolean reaches(Object node, Object target) {
        // Identity, not equals, so a match proves that the very same object is shared.
        if (node == target) {
            return true;
        }
        // Only Object[] products are searched; the composite providers return arrays, so nesting
        // is followed through them.
        if (node instanceof Object[]) {
            for (Object part : (Object[]) node) {
                if (reaches(part, target)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void buildsOneSharedGraphFromTheContext() {
        Context context = RuntimeEnvironment.getApplication();
        AppComponentBuilder builder = new AppComponentBuilder();
        builder.context = context;
        AppComponent component = builder.build();
        Object root = component.rootProvider.get();
        assertNotNull(root);
        // The same object from a second get shows that the root provider keeps its first product.
        assertSame(root, component.rootProvider.get());
        assertTrue(reaches(root, context));
        assertTrue(reaches(root, component.combinedProvider.get()));
        assertTrue(reaches(root, component.valueProvider.get()));
        // DefaultFactory makes a new Object on every get, so this passes only if defaultProvider
        // keeps its first product and root was built from that product.
        assertTrue(reaches(root, component.defaultProvider.get()));
        assertSame(context, component.contextBinding.get());
    }

    @Test
    public void buildWithoutContextThrows() {
        // build needs a context; with none set it throws IllegalStateException rather than
        // building a graph around null.
        assertThrows(IllegalStateException.class, () -> new AppComponentBuilder().build());
    }
}
