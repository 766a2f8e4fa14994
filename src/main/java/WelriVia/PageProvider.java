package WelriVia;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The pages still to read for a query: each page is the cursor (or the URL) the next request starts from.
 */
public class PageProvider {
  private final Deque<String> pages = new ArrayDeque<String>();

  public void addPage(String page) {
    if (page != null)
      pages.add(page);
  }

  /**
   * Takes the next page to read, or null when none is left.
   */
  public String nextPage() {
    return pages.poll();
  }
}
