/*
 * Checks relay components that share a configuration-string call: a bare "Name" reads the current
 * setting as a string and "Name=value" changes it. Each relay starts from built-in defaults, and
 * unknown names throw. ConfigRelay also parses INI-style text and reports each entry to a
 * ConfigListener; the recorder helper captures those calls with a dynamic proxy as
 * "method:arg,..." strings.
 */
package WelriVia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class RelayTest {

  /** A listener of the given type that records the events it receives as "method:arg,arg,...". */
  @SuppressWarnings("unchecked")
  private static <T> T recorder(Class<T> type, List<String> seen) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
      StringBuilder sb = new StringBuilder(m.getName()).append(':');
      // No-argument methods pass null args, which becomes an empty array; boolean[] arguments are
      // left out, so the recorded string holds only the other arguments.
      for (Object a : args == null ? new Object[0] : args) {
        if (!(a instanceof boolean[])) sb.append(a).append(',');
      }
      seen.add(sb.toString());
      // null fits void listener methods; a proxied method with a primitive return type would throw
      // on unboxing null.
      return null;
    });
  }

  private static ByteArrayInputStream text(String s) {
    return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void eachRelayConfigCallReadsDefaultsAndSetsValues() {
    ClientEventRelay client = new ClientEventRelay();
    assertEquals("60", client.evaluate("Timeout"));
    // A write returns an empty string, and the next read returns the new value.
    assertEquals("", client.evaluate("RemoteHost=files.example"));
    assertEquals("files.example", client.evaluate("RemoteHost"));

    ResponseForwarder auth = new ResponseForwarder();
    assertEquals("false", auth.lookup("Secure"));
    auth.lookup("Domain=corp");
    // The name is matched regardless of case: written as "Domain", read as "domain".
    assertEquals("corp", auth.lookup("domain"));

    EngineWrapper engine = new EngineWrapper();
    assertEquals("3", engine.config("RetryCount"));
    engine.config("MaxDepth=5");
    assertEquals("5", engine.config("MaxDepth"));

    ForwardingListener fwd = new ForwardingListener();
    assertEquals("us", fwd.lookup("FirewallType"));
    fwd.lookup("ProxyServer=proxy.local");
    assertEquals("proxy.local", fwd.lookup("ProxyServer"));

    ClientCallbackAdapter entry = new ClientCallbackAdapter();
    assertEquals("3305", entry.lookup("Port"));

    SessionEventRelay ssh = new SessionEventRelay();
    assertEquals("22", ssh.evaluate("Port"));
    assertEquals("password,publickey", ssh.evaluate("AuthMethods"));

    ConfigAdapter script = new ConfigAdapter();
    assertEquals("0755", script.evaluateString("FileMode"));
    script.evaluateString("Retries=4");
    assertEquals("4", script.evaluateString("Retries"));

    ConfigRelay cfg = new ConfigRelay();
    assertEquals("4", cfg.evaluate("Format"));
  }

  @Test
  void configRelayLoadsEntriesAndReportsEach() {
    List<String> seen = new ArrayList<>();
    ConfigRelay cfg = new ConfigRelay(recorder(ConfigListener.class, seen));
    // The text holds a comment, a key before any section, two sections and a blank line; only the
    // four key=value lines produce onEntry calls, in file order, and "host" is reported once for
    // each section.
    cfg.load(text("; comment\nname = top\n[db]\nhost=localhost\nport=5432\n\n[web]\nhost=example\n"));
    assertEquals(List.of("onEntry:name,0,4,top,", "onEntry:host,0,4,localhost,", "onEntry:port,0,4,5432,",
        "onEntry:host,0,4,example,"), seen);
    // With no section selected, the count spans all sections, and getName(2) is the third entry,
    // "port".
    assertEquals(4, cfg.getCount());
    assertEquals("port", cfg.getName(2));
  }

  @Test
  void unknownSettingReadIsRefused() {
    ComponentRuntimeException e = assertThrows(ComponentRuntimeException.class,
        () -> new ClientEventRelay().evaluate("NoSuchSetting"));
    assertTrue(e.getMessage().contains("NoSuchSetting"));
    // ResponseForwarder reports the same failure as WrappedException instead.
    assertThrows(WrappedException.class, () -> new ResponseForwarder().lookup("NoSuchSetting"));
  }

  @Test
  void sectionsKeysDefaultsAndReset() {
    ConfigRelay cfg = new ConfigRelay();
    cfg.load(text("[db]\nhost=localhost\nport=5432\n[web]\nhost=example\n"));
    // Choosing a Section narrows getCount and the Key lookup to it: web has one entry and db two,
    // so "host" resolves per section.
    cfg.evaluate("Section=web");
    assertEquals(1, cfg.getCount());
    cfg.evaluate("Key=host");
    assertEquals("example", cfg.getValue());
    cfg.evaluate("Section=db");
    assertEquals("localhost", cfg.getValue());
    assertEquals(2, cfg.getCount());

    // A missing key reads as empty until setDefault supplies a fallback.
    cfg.evaluate("Key=missing");
    assertEquals("", cfg.getValue());
    cfg.setDefault("fallback");
    assertEquals("fallback", cfg.getValue());

    // Keys are case-sensitive by default, so "HOST" misses; with CaseSensitive=false it finds db's
    // "localhost".
    cfg.evaluate("Key=HOST");
    assertEquals("fallback", cfg.getValue());
    cfg.evaluate("CaseSensitive=false");
    assertEquals("localhost", cfg.getValue());

    // reset clears the loaded entries and the section choice; with Format then set to 2, load
    // refuses this plain key=value text.
    cfg.reset();
    assertEquals(0, cfg.getCount());
    assertEquals("", cfg.evaluate("Section"));
    cfg.evaluate("Format=2");
    assertThrows(ComponentRuntimeException.class, () -> cfg.load(text("a=b\n")));
  }
}
