/*
 * Declares typed add methods keyed by a FieldDescriptor. Each returns a FieldValueAdder so calls
 * can be chained, and each may throw IOException.
 */
package encoding.fields;

import java.io.IOException;

/** Adds values to named fields. */
public interface FieldValueAdder {

  
  FieldValueAdder addInt(FieldDescriptor field, int value) throws IOException;

  
  FieldValueAdder addLong(FieldDescriptor field, long value) throws IOException;

  
  FieldValueAdder addDouble(FieldDescriptor field, double value) throws IOException;

  
  FieldValueAdder addBoolean(FieldDescriptor field, boolean value) throws IOException;

  
  FieldValueAdder addObject(FieldDescriptor field, Object value) throws IOException;
}
