/*
 * Background sender that drains a shared vector of queue items through the open, send and close
 * steps a subclass supplies. Each pass takes a snapshot of the queue and clears it under the
 * queue's lock, then sends the items outside the lock, flagging the last item of each batch. It
 * idles in 100 ms waits and ends once the queue stays empty for two seconds, or after the pass in
 * which a stop was seen. close runs after any exit once the id check passes.
 */
package WelriVia;

import java.util.Calendar;
import java.util.Vector;

abstract class QueueWorker implements Runnable {
   protected String id;
   private Vector queue;
   private boolean stopped;
   private String label;
   protected static Object lock = new Object();

   public QueueWorker(String itemLabel, String idField, Vector outgoingQueue) {
      this.label = itemLabel;
      this.id = idField;
      this.queue = outgoingQueue;
      this.stopped = false;
   }

   public void run() {
      this.stopped = false;
      // With no id, nothing is opened and the worker ends at once.
      if (StringUtil.isNullOrEmpty(this.id)) {
         this.stopped = true;
      } else {
         try {
            this.open();
            boolean exit = false;
            long exitAfter = now() + 2000L;

            // Drains the queue until it stays empty for two seconds or a stop request has been seen.
            while(true) {
               // The stop is acted on only at the end of the pass, so the batch taken in this pass
               // is still sent.
               if (this.stopped) {
                  exit = true;
               }

               Vector waiting;
               synchronized(this.queue) {
                  waiting = (Vector)this.queue.clone();
                  this.queue.clear();
               }

               int count = waiting.size();
               if (now() > exitAfter && count == 0) {
                  break;
               }

               for(int i = 0; i < count; ++i) {
                  QueueItem item = (QueueItem)waiting.get(i);
                  this.send(item.getCode(), item.getText(), i == count - 1);
               }

               synchronized(this.queue) {
                  if (this.stopped && exit) {
                     break;
                  }

                  if (count == 0) {
                     // wait needs the queue's monitor, which this block holds; a notify on the
                     // queue ends the wait early.
                     sleep(this.queue, 100);
                  } else {
                     // Any sent batch restarts the two-second idle window.
                     exitAfter = now() + 2000L;
                  }
               }
            }
         } catch (Exception ex) {
            // a failure ends the worker; it is closed below
         } finally {
            try {
               this.close();
               this.stopped = true;
            } catch (Exception ex) {
            }

         }

      }
   }

   public void stop() {
      this.stopped = true;
   }

   protected abstract void open() throws Exception;

   protected abstract void send(int code, String text, boolean last) throws Exception;

   protected abstract void close() throws Exception;

   protected String getLabel() {
      return this.label;
   }

   private static void sleep(Object lock, int timeoutInMillis) {
      try {
         lock.wait(timeoutInMillis);
      } catch (InterruptedException ex) {
      }

   }

   private static long now() {
      return Calendar.getInstance().getTimeInMillis();
   }
}
