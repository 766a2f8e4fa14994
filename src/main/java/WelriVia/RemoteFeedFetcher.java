/*
 * Fetches a remote feed. It opens a connection to baseUrl plus suffix, sends the input item as a
 * UTF-8 body for POST or PUT feeds, and passes each response line to a FeedParser. A parser error
 * code becomes a ConnectorException with that code. Any other failure is wrapped with code
 * "rsb:remote_feed_call" and the feed url.
 */
package WelriVia;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class RemoteFeedFetcher
  implements ScriptStep
{
  private String suffix = "";
  private FeedParser responseParser = null;
  private String baseUrl = "";
  private URLConnection connection = null;

  public RemoteFeedFetcher(String baseURL)
  {
    this.baseUrl = baseURL;
  }

  private void writeBody(ScriptItem mainEntry)
    throws Exception
  {
    // Output must be enabled before getOutputStream is called, or the connection will not supply a
    // stream; closing the writer sends the body before the response is read.
    this.connection.setDoOutput(true);

    OutputStreamWriter wr = new OutputStreamWriter(this.connection.getOutputStream(), "UTF-8");

    wr.write(FeedUtils.serialize(mainEntry));

    wr.close();
  }

  @Override
  public void execute(ScriptContext context, boolean pushOutput)
    throws ConnectorException
  {
    String urlStr = this.baseUrl + this.suffix;

    try
    {
      // Settings are looked up by the key derived from the full url; a url without settings is
      // fetched with the connection's default method.
      FeedSettings settings = context.feeds.get(FeedUtils.getKey(urlStr));

      URL url = new URL(urlStr);
      this.connection = url.openConnection();

      this.responseParser = new FeedParser(context);

      ScriptItem mainEntry = context.getInputItem();

      // only POST and PUT send the input item as the request body
      if ((settings != null) && (settings.method != null) && (("POST".equals(settings.method)) || ("PUT".equals(settings.method))))
      {
        ((HttpURLConnection)this.connection).setRequestMethod(settings.method);

        writeBody(mainEntry);
      }

      try (BufferedReader rd = new BufferedReader(new InputStreamReader(this.connection.getInputStream(), "UTF-8")))
      {
        String line = "";
        while ((line = rd.readLine()) != null)
        {
          this.responseParser.parseLine(line);
        }
      }

      if (this.responseParser.getErrorCode() != null)
      {
        throw new ConnectorException(this.responseParser.getErrorCode(), this.responseParser.getErrorMessage());
      }
    }
    catch (ScriptException e)
    {
      throw new ConnectorException("rsb:remote_feed_call", "Failed to get the feed '" + urlStr + "' because of the following error. " + e.getMessage());
    }
    catch (ConnectorException e) {
      throw e;
    }
    catch (Exception e) {
      throw new ConnectorException("rsb:remote_feed_call", "Failed to get the feed '" + urlStr + "' because of the following error. " + e.getMessage());
    }
  }
}
