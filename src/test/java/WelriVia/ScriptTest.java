/*
 * Runs short markup scripts through ScriptContext, each given an input item whose "name" attribute
 * is read through "[_input.name]", and checks the items pushed to the output. The feed helper
 * starts an HTTP server on a free loopback port that answers every path with one fixed body, so a
 * call whose op is a URL can be checked against known content. Each server is stopped in finally
 * so a failed assertion does not leave it running.
 */
package WelriVia;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The driver's script runner (ScriptContext) with its parts: rsb:notequals (NotEqualsCondition), an op named
 * by URL (RemoteFeedFetcher), and the items an InputCollectingStep collects.
 */
class ScriptTest {

  private static HttpServer feed(String body) throws Exception {
    // Port 0 lets the system choose any free port; the tests read it back through getAddress.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      byte[] out = body.getBytes(StandardCharsets.UTF_8);
      // The declared length is the UTF-8 byte count, which can differ from the character count.
      ex.sendResponseHeaders(200, out.length);
      ex.getResponseBody().write(out);
      ex.close();
    });
    server.start();
    return server;
  }

  private static ScriptContext context(String script, String name) throws ConnectorException {
    ScriptItem input = new ScriptItem();
    input.setAttribute("name", name);
    return new ScriptContext(ScriptContext.parse(script), input);
  }

  @Test
  void notEqualsRunsItsBodyOnlyWhenTheValuesDiffer() throws Exception {
    String script = "<rsb:script><rsb:set attr=\"seen\" value=\"[_input.name]\"/>"
        + "<rsb:notequals attr=\"seen\" value=\"bob\" case=\"ignore\"><rsb:push/></rsb:notequals></rsb:script>";
    ScriptContext alice = context(script, "alice");
    alice.run();
    assertEquals("alice", alice.getOutput().get(0).getAttribute("seen"));
    ScriptContext bob = context(script, "BOB");
    bob.run();
    assertTrue(bob.getOutput().isEmpty());
    // A notequals element without a value attribute fails with ScriptException by the time the
    // script has run.
    assertThrows(ScriptException.class, () -> context("<rsb:script><rsb:notequals attr=\"a\"/></rsb:script>", "x").run());
  }

  @Test
  void anOpNamedByUrlReadsTheFeedIntoTheCollectedItems() throws Exception {
    // Each line is one item of URL-encoded pairs, so %20 decodes to a space in "First card".
    HttpServer server = feed("id=1&name=First%20card\nid=2&name=Second\n");
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cards";
      ScriptContext context = context("<rsb:script><rsb:call op=\"" + url + "\"/></rsb:script>", "x");
      context.run();
      assertEquals(3, context.getOutput().size(), "the current item, then each item of the feed");
      assertEquals("First card", context.getOutput().get(1).getAttribute("name"));
    } finally {
      server.stop(0);
    }
    // A line carrying rsb:error and rsb:message becomes a ConnectorException whose message holds
    // the decoded text.
    HttpServer failing = feed("rsb:error=404&rsb:message=No%20such%20board\n");
    try {
      ScriptContext context = context("<rsb:script><rsb:call op=\"http://127.0.0.1:" + failing.getAddress().getPort() + "/b\"/></rsb:script>", "x");
      ConnectorException e = assertThrows(ConnectorException.class, context::run);
      assertTrue(e.getMessage().contains("No such board"), e.getMessage());
    } finally {
      failing.stop(0);
    }
  }
}
