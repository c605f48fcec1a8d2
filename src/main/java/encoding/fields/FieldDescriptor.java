/*
 * Pairs a field name with a property map. Equality and hashing use both, so two descriptors with
 * the same name but different properties are not equal.
 */
package encoding.fields;

import java.util.Collections;
import java.util.Map;

/** Describes a named field and its properties. */
public final class FieldDescriptor {
  public final String name;
  public final Map properties;

  public FieldDescriptor(String name, Map properties) {
    this.name = name;
    this.properties = properties;
  }

  public static FieldDescriptor of(String name) {
    // Uses the shared empty map, so any two of(name) results with the same name are equal.
    return new FieldDescriptor(name, Collections.EMPTY_MAP);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) o;
    
    return name.equals(that.name) && properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    // With empty properties the map hash is 0, so the result is just 31 times the name's hash.
    return (name.hashCode() * 31) + properties.hashCode();
  }

  @Override
  public String toString() {
    // Prints only the property values, not their keys.
    return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + "}";
  }
}
