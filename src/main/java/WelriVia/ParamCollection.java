package WelriVia;

import java.util.ArrayList;

/**
 The parameters given with a statement.
 */
public class ParamCollection extends ArrayList<ParamDef> {

  /**
   Sets the value of the index-th ? (from 1), replacing one set before.
   */
  public void setPositional(int index, Object value) {
    String name = "@" + index;
    for (int i = 0; i < size(); i++) {
      if (name.equals(get(i).getName())) {
        set(i, new ParamDef(name, value));
        return;
      }
    }
    add(new ParamDef(name, value));
  }
}
