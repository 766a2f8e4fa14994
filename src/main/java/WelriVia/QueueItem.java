package WelriVia;

/**
 * An entry of the queue a {@link QueueWorker} drains: a code and its text.
 */
class QueueItem {
   private final int code;
   private final String text;

   public QueueItem(int code, String text) {
      this.code = code;
      this.text = text;
   }

   public int getCode() {
      return this.code;
   }

   public String getText() {
      return this.text;
   }
}
