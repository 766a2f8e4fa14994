package WelriVia;

import java.util.ArrayList;

/**
 * A list of the items of a statement (its columns, its parameters, ...).
 */
public class GenericList<T> extends ArrayList<T> {
  public GenericList() {
  }

  public GenericList(int capacity) {
    super(capacity);
  }
}
