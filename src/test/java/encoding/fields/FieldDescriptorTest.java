/*
 * Checks FieldDescriptor equality and text: descriptors are equal when name and properties match,
 * and equal ones share a hash code.
 */
package encoding.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Collections;

import org.junit.Test;

public class FieldDescriptorTest {

    @Test
    public void sameNameIsEqualAndPropertiesMakeADifference() {
        FieldDescriptor a = FieldDescriptor.of("a");
        assertEquals(FieldDescriptor.of("a"), a);
        assertEquals(FieldDescriptor.of("a").hashCode(), a.hashCode());
        FieldDescriptor tagged = new FieldDescriptor("a", Collections.singletonMap("tag", 7));
        assertNotEquals(a, tagged);
        assertNotEquals(a, FieldDescriptor.of("b"));
        assertNotEquals(a, "a");
        // toString lists the property values without their keys, so tag 7 prints as [7].
        assertEquals("FieldDescriptor{name=a, properties=[7]}", tagged.toString());
    }
}
