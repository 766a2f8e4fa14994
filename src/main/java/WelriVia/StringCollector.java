/*
 * Holds strings that drain returns as an array in list order before emptying the list; reset
 * empties it without returning them.
 */
package WelriVia;

import java.util.ArrayList;

public class StringCollector implements Resettable {
   private ArrayList<String> values = new ArrayList<>();

   public String[] drain() {
      String[] total = this.values.toArray(new String[this.values.size()]);
      this.values.clear();
      return total;
   }

   @Override
   public void reset() throws Exception {
      this.values.clear();
   }
}
