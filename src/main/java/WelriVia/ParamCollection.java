package WelriVia;

import java.util.ArrayList;

/**
 * The parameters given with a statement.
 */
public class ParamCollection extends ArrayList<ParamDef> {

  /**
   * Sets the value of the parameter name (@name, or @1, @2, ... for the ? in their order), replacing one set
   * before.
   */
  public void setValue(String name, Object value) {
    for (int i = 0; i < size(); i++) {
      if (name.equalsIgnoreCase(get(i).getName())) {
        set(i, new ParamDef(name, value));
        return;
      }
    }
    add(new ParamDef(name, value));
  }
}
