package encoding.fields;

import java.io.IOException;

/** Adds values without a field name. */
public interface ScalarValueAdder {

  
  /**
   * Like FieldValueAdder but without a field descriptor. Each call returns an adder for chaining.
   */
  ScalarValueAdder addString(String value) throws IOException;

  
  ScalarValueAdder addBoolean(boolean value) throws IOException;
}
