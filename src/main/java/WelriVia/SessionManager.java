package WelriVia;

import java.util.Hashtable;
import java.util.Map;

/**
 * Keeps the open connection sessions by connection string. A session leaves the manager when it is closed.
 */
public class SessionManager {

  private static final SessionManager instance = new SessionManager();
  private final Hashtable<String, ConnectionSession> sessions = new Hashtable<String, ConnectionSession>();

  private SessionManager() {
  }

  public static SessionManager getInstance() {
    return instance;
  }

  /**
   * Returns an open session for the connection string, or null.
   */
  public ConnectionSession lookup(String connectionString) {
    return connectionString == null ? null : sessions.get(connectionString);
  }

  /**
   * Creates a session of the given kind for a connection string. When a session for the same string is
   * open, the new one starts from its properties, and props (the options given now) are laid over them.
   */
  public Object createSession(String kind, String connectionString, Map<String, Object> props) throws Exception {
    Hashtable<String, Object> merged = new Hashtable<String, Object>();
    ConnectionSession open = lookup(connectionString);
    if (open != null)
      merged.putAll(open.getProperties());
    merged.putAll(props);
    ConnectionSession session = new ConnectionSession(this, connectionString, merged);
    if (connectionString != null)
      sessions.put(connectionString, session);
    return session;
  }

  /**
   * Forgets session; another open session for the same string keeps its place.
   */
  void remove(ConnectionSession session) {
    if (session.getConnectionString() != null)
      sessions.remove(session.getConnectionString(), session);
  }
}
