/*
 * A stand-in for the Trello REST API (v1), for the tests and the README's example: the real API can't be
 * reached here. It serves, on the JDK's HTTP server, the paths the driver calls, computing each answer from
 * the JSON data file beside it (stubs/trello-data.json), which it reads at start and changes in memory on
 * writes. A wrong key or token is refused with 401 and an unknown id with 404, as Trello does; the
 * attachments' files are served from /files/ of the stand-in itself. Start it with:
 *   java -cp "target/dependency/*" stubs/TrelloStub.java [port] [data file]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TrelloStub {
  static final int PAGE_LIMIT = 1000;
  /** The page given when the request names no limit. */
  static final int DEFAULT_PAGE = 50;

  final JSONObject data;
  String base;
  long idCounter = 0x7f000000L;

  TrelloStub(String json) {
    data = new JSONObject(json);
    JSONObject gen = data.getJSONObject("generatedActions");
    JSONObject board = find("boards", gen.getString("idBoard"));
    for (int i = 0; i < gen.getInt("count"); i++) {
      JSONObject a = new JSONObject();
      a.put("id", String.format("%08x%016x", 0x60000000L + i * 60L, i));
      a.put("type", "updateBoard");
      a.put("idMemberCreator", data.getString("me"));
      a.put("data", new JSONObject().put("board", new JSONObject().put("id", board.getString("id")).put("name", board.getString("name"))));
      data.getJSONArray("actions").put(a);
    }
  }

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
    String file = args.length > 1 ? args[1] : "stubs/trello-data.json";
    TrelloStub stub = new TrelloStub(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    stub.base = "http://127.0.0.1:" + server.getAddress().getPort();
    server.createContext("/", stub::handle);
    server.start();
    System.out.println("Trello stand-in listening on " + stub.base + "/1/");
  }

  static class Reply extends RuntimeException {
    final int status;

    Reply(int status, String message) {
      super(message);
      this.status = status;
    }
  }

  /**
   * Requests are answered one at a time with no rate limit. Trello answers 429 to a key or token
   * that exceeds its limit, which never happens in this stub.
   */
  synchronized void handle(HttpExchange ex) throws IOException {
    int status = 200;
    byte[] body;
    String type = "application/json";
    try {
      String path = ex.getRequestURI().getRawPath();
      Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
      byte[] in = readAll(ex.getRequestBody());
      String ct = ex.getRequestHeaders().getFirst("Content-Type");
      if (ct != null && ct.startsWith("application/x-www-form-urlencoded"))
        q.putAll(parseQuery(new String(in, StandardCharsets.UTF_8)));
      if (path.startsWith("/files/")) {
        String[] p = path.split("/");
        JSONObject att = findAttachment(p[2]);
        body = attachmentBytes(att);
        type = att.optString("mimeType", "application/octet-stream");
      } else if (path.startsWith("/1/OAuth")) {
        body = oauth(ex, path.substring(3), q).getBytes(StandardCharsets.UTF_8);
        type = "text/plain";
      } else if (path.startsWith("/1/")) {
        authorize(ex, q);
        Object answer = route(ex.getRequestMethod(), path.substring(3), q, in, ct);
        body = answer.toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8);
      } else {
        throw new Reply(404, "The requested resource was not found.");
      }
    } catch (Reply r) {
      status = r.status;
      body = r.getMessage().getBytes(StandardCharsets.UTF_8);
      type = "text/plain";
    } catch (RuntimeException e) {
      status = 400;
      body = ("invalid value: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
      type = "text/plain";
    }
    ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  // ---------------------------------------------------------------- auth

  void authorize(HttpExchange ex, Map<String, String> q) {
    String header = ex.getRequestHeaders().getFirst("Authorization");
    if (header != null && header.startsWith("OAuth ")) {
      Map<String, String> o = oauthParams(header);
      if (!data.getString("key").equals(o.get("oauth_consumer_key")))
        throw new Reply(401, "invalid key");
      String secret = data.getJSONObject("oauthTokens").optString(o.getOrDefault("oauth_token", ""), null);
      if (secret == null || !o.getOrDefault("oauth_signature", "").equals(signature(ex, q, o, secret)))
        throw new Reply(401, "invalid token");
      return;
    }
    if (!data.getString("key").equals(q.get("key")))
      throw new Reply(401, "invalid key");
    if (!data.getString("token").equals(q.get("token")))
      throw new Reply(401, "invalid token");
  }

  /** The OAuth 1.0a HMAC-SHA1 signature of a request, with the token secret given. */
  String signature(HttpExchange ex, Map<String, String> q, Map<String, String> o, String tokenSecret) {
    TreeMap<String, String> all = new TreeMap<String, String>(q);
    all.putAll(o);
    all.remove("oauth_signature");
    StringBuilder params = new StringBuilder();
    for (Map.Entry<String, String> e : all.entrySet())
      params.append(params.length() == 0 ? "" : "&").append(enc(e.getKey())).append('=').append(enc(e.getValue()));
    String url = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getRawPath();
    String text = ex.getRequestMethod() + "&" + enc(url) + "&" + enc(params.toString());
    try {
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(new SecretKeySpec((enc(data.getString("secret")) + "&" + enc(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
      return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** OAuth 1.0a: request token, authorization (granted at once, giving the verifier), access token. */
  String oauth(HttpExchange ex, String step, Map<String, String> q) {
    String header = ex.getRequestHeaders().getFirst("Authorization");
    Map<String, String> o = header == null ? q : oauthParams(header);
    JSONObject pending = data.getJSONObject("oauthTokens");
    if (step.equals("OAuthAuthorizeToken")) {
      String token = q.get("oauth_token");
      if (token == null || !pending.has(token))
        throw new Reply(401, "invalid token");
      // The callback given with the request token is never used, and the verifier comes back in
      // this text body. Trello instead sends the approving member to that callback with the token
      // and verifier.
      return "oauth_token=" + token + "&oauth_verifier=" + verifier(token);
    }
    if (!data.getString("key").equals(o.get("oauth_consumer_key")))
      throw new Reply(401, "invalid key");
    String tokenSecret = o.containsKey("oauth_token") ? pending.optString(o.get("oauth_token"), "") : "";
    if (!o.getOrDefault("oauth_signature", "").equals(signature(ex, header == null ? new TreeMap<String, String>() : q, o, tokenSecret)))
      throw new Reply(401, "invalid signature");
    if (step.equals("OAuthGetRequestToken")) {
      String token = "req" + UUID.randomUUID().toString().replace("-", "");
      pending.put(token, "reqsecret" + token.substring(3, 11));
      return "oauth_token=" + token + "&oauth_token_secret=" + pending.getString(token) + "&oauth_callback_confirmed=true";
    }
    if (step.equals("OAuthGetAccessToken")) {
      String token = o.get("oauth_token");
      if (token == null || !pending.has(token) || !verifier(token).equals(o.get("oauth_verifier")))
        throw new Reply(401, "invalid verifier");
      pending.remove(token);
      String access = "acc" + UUID.randomUUID().toString().replace("-", "");
      pending.put(access, "accsecret" + access.substring(3, 11));
      return "oauth_token=" + access + "&oauth_token_secret=" + pending.getString(access);
    }
    throw new Reply(404, "The requested resource was not found.");
  }

  static String verifier(String token) {
    return Integer.toHexString(token.hashCode());
  }

  static Map<String, String> oauthParams(String header) {
    Map<String, String> o = new LinkedHashMap<String, String>();
    for (String part : header.substring(6).split(",")) {
      String[] kv = part.trim().split("=", 2);
      if (kv.length == 2)
        o.put(dec(kv[0]), dec(kv[1].replace("\"", "")));
    }
    return o;
  }

  // ---------------------------------------------------------------- routes

  Object route(String method, String path, Map<String, String> q, byte[] in, String ct) {
    String[] p = path.replaceAll("/+$", "").split("/");
    String root = p[0];
    if (root.equals("batch"))
      return batch(q.getOrDefault("urls", ""));
    if (method.equals("GET"))
      return get(p, q);
    if (root.equals("cards") && p.length == 1 && method.equals("POST"))
      return createCard(q);
    if (root.equals("cards") && p.length == 2 && method.equals("PUT"))
      return update(find("cards", p[1]), q, "name", "desc", "idList", "idBoard", "closed", "due", "start", "pos", "dueComplete", "idMembers", "idLabels");
    if (root.equals("cards") && p.length == 2 && method.equals("DELETE"))
      return remove("cards", p[1]);
    if (root.equals("cards") && p.length == 5 && p[2].equals("customField") && method.equals("PUT") && (ct == null || !ct.startsWith("application/json")))
      throw new Reply(400, "a custom field item is set with a JSON body");
    if (root.equals("cards") && p.length == 5 && p[2].equals("customField") && method.equals("PUT"))
      return setCustomField(find("cards", p[1]), p[3], new JSONObject(new String(in, StandardCharsets.UTF_8)));
    if (root.equals("cards") && p.length == 4 && p[2].equals("actions") && p[3].equals("comments") && method.equals("POST"))
      return addComment(find("cards", p[1]), q.get("text"));
    if (root.equals("cards") && p.length == 3 && p[2].equals("attachments") && method.equals("POST"))
      return addAttachment(find("cards", p[1]), q, in, ct);
    // Any action's text is replaced here whatever its type, while Trello edits only comment
    // actions this way.
    if (root.equals("actions") && p.length == 2 && method.equals("PUT")) {
      JSONObject a = find("actions", p[1]);
      a.getJSONObject("data").put("text", q.getOrDefault("text", ""));
      return a;
    }
    // Any action is deleted here, while Trello deletes only comment actions.
    if (root.equals("actions") && p.length == 2 && method.equals("DELETE"))
      return remove("actions", p[1]);
    throw new Reply(404, "The requested resource was not found.");
  }

  Object get(String[] p, Map<String, String> q) {
    String root = p[0];
    String id = p.length > 1 ? p[1] : null;
    String sub = p.length > 2 ? p[2] : null;
    if (root.equals("members")) {
      JSONObject m = id.equals("me") ? find("members", data.getString("me")) : findMember(id);
      String mid = m.getString("id");
      if (sub == null) {
        JSONObject r = fields(m, q);
        if ("starred".equals(q.get("boards")))
          r.put("boards", select("boards", b -> b.optBoolean("starred") && isMember(b, mid), q));
        return r;
      }
      if (sub.equals("boards"))
        return page(select("boards", b -> isMember(b, mid), q), q);
      if (sub.equals("organizations"))
        return select("organizations", o -> isMember(o, mid), q);
      if (sub.equals("actions"))
        return actions(a -> mid.equals(a.optString("idMemberCreator")), q);
      if (sub.equals("notifications"))
        return page(select("notifications", n -> mid.equals(n.optString("idMember")), q), q);
    } else if (root.equals("boards")) {
      JSONObject b = find("boards", id);
      if (sub == null) {
        JSONObject r = fields(b, q);
        if ("all".equals(q.get("cards"))) {
          JSONArray cards = new JSONArray();
          for (Object o : select("cards", c -> id.equals(c.getString("idBoard")), new TreeMap<String, String>())) {
            JSONObject c = (JSONObject) o;
            if (!"true".equals(q.get("card_attachments")))
              c.remove("attachments");
            if (!"true".equals(q.get("card_stickers")))
              c.remove("stickers");
            c.remove("customFieldItems");
            cards.put(c);
          }
          r.put("cards", cards);
        }
        return r;
      }
      if (sub.equals("cards"))
        return page(cards(c -> id.equals(c.getString("idBoard")), q), q);
      if (sub.equals("lists"))
        return select("lists", l -> id.equals(l.getString("idBoard")) && (p.length > 3 || !l.optBoolean("closed")), q);
      if (sub.equals("labels"))
        return select("labels", l -> id.equals(l.getString("idBoard")), q);
      if (sub.equals("checklists"))
        return select("checklists", c -> id.equals(c.getString("idBoard")), q);
      if (sub.equals("customFields"))
        return select("customFields", c -> id.equals(c.getString("idModel")), q);
      if (sub.equals("boardPlugins"))
        return select("boardPlugins", c -> id.equals(c.getString("idBoard")), q);
      if (sub.equals("members"))
        return memberList(b);
      if (sub.equals("actions"))
        return actions(a -> id.equals(a.getJSONObject("data").getJSONObject("board").getString("id")), q);
    } else if (root.equals("cards")) {
      JSONObject c = find("cards", id);
      if (sub == null) {
        JSONArray one = cards(x -> x == c, q);
        return one.getJSONObject(0);
      }
      if (sub.equals("checklists"))
        return select("checklists", k -> id.equals(k.getString("idCard")), q);
      if (sub.equals("pluginData"))
        return select("pluginData", d -> id.equals(d.getString("idModel")), q);
      if (sub.equals("attachments")) {
        JSONArray atts = new JSONArray();
        for (Object o : c.getJSONArray("attachments")) {
          JSONObject a = new JSONObject(o.toString());
          a.remove("content");
          if (p.length > 3 && a.getString("id").equals(p[3]))
            return fields(a, q);
          atts.put(fields(a, q));
        }
        if (p.length > 3)
          throw new Reply(404, "The requested resource was not found.");
        return atts;
      }
    } else if (root.equals("organizations") || root.equals("organization")) {
      JSONObject o = find("organizations", id);
      if ("boards".equals(sub))
        return select("boards", b -> id.equals(b.optString("idOrganization")), q);
      if ("members".equals(sub))
        return memberList(o);
      if ("exports".equals(sub))
        return select("exports", e -> id.equals(e.getString("idOrganization")), q);
      if ("actions".equals(sub))
        return actions(a -> a.getJSONObject("data").has("organization")
            && id.equals(a.getJSONObject("data").getJSONObject("organization").getString("id")), q);
      return fields(o, q);
    } else if (root.equals("lists") && "actions".equals(sub)) {
      find("lists", id);
      return actions(a -> a.getJSONObject("data").has("list") && id.equals(a.getJSONObject("data").getJSONObject("list").getString("id")), q);
    } else if (root.equals("actions") && "reactions".equals(sub)) {
      find("actions", id);
      return select("reactions", r -> id.equals(r.getString("idModel")), q);
    } else if (root.equals("tokens") && sub == null) {
      if (!data.getString("token").equals(id))
        throw new Reply(404, "The requested resource was not found.");
      return data.getJSONArray("tokens").getJSONObject(0);
    } else if (root.equals("enterprises") && sub == null) {
      return fields(find("enterprises", id), q);
    }
    throw new Reply(404, "The requested resource was not found.");
  }

  /** Answers each of the comma separated GET urls as {"200": answer}, or {"404": message}. */
  JSONArray batch(String urls) {
    JSONArray out = new JSONArray();
    for (String u : urls.split(",")) {
      String path = u.startsWith("/") ? u.substring(1) : u;
      int qi = path.indexOf('?');
      Map<String, String> q = parseQuery(qi < 0 ? null : path.substring(qi + 1));
      try {
        out.put(new JSONObject().put("200", get((qi < 0 ? path : path.substring(0, qi)).split("/"), q)));
      } catch (Reply r) {
        out.put(new JSONObject().put(String.valueOf(r.status), r.getMessage()));
      }
    }
    return out;
  }

  interface Test {
    boolean of(JSONObject o);
  }

  JSONArray select(String collection, Test test, Map<String, String> q) {
    JSONArray out = new JSONArray();
    for (Object o : data.getJSONArray(collection))
      if (test.of((JSONObject) o))
        out.put(fields((JSONObject) o, q));
    return out;
  }

  JSONArray cards(Test test, Map<String, String> q) {
    boolean items = "true".equals(q.get("customFieldItems"));
    JSONArray out = new JSONArray();
    for (Object o : select("cards", test, q)) {
      JSONObject c = (JSONObject) o;
      c.remove("attachments");
      c.remove("stickers");
      if (!items)
        c.remove("customFieldItems");
      out.put(c);
    }
    return out;
  }

  /** Actions newest first, in pages: before= gives those older than that id, limit= at most 1000 (50 when not given). */
  JSONArray actions(Test test, Map<String, String> q) {
    String filter = q.get("filter");
    List<JSONObject> list = new ArrayList<JSONObject>();
    for (Object o : data.getJSONArray("actions")) {
      JSONObject a = (JSONObject) o;
      if (test.of(a) && (filter == null || filter.equals("all") || filter.equals(a.getString("type"))))
        list.add(a);
    }
    list.sort((a, b) -> b.getString("id").compareTo(a.getString("id")));
    JSONArray out = new JSONArray();
    for (JSONObject a : list)
      out.put(fields(a, q));
    return page(out, q);
  }

  JSONArray page(JSONArray items, Map<String, String> q) {
    int limit = Math.min(PAGE_LIMIT, Integer.parseInt(q.getOrDefault("limit", String.valueOf(DEFAULT_PAGE))));
    // before= is only compared with ids as text, while Trello also accepts a date there.
    String before = q.get("before");
    JSONArray out = new JSONArray();
    for (Object o : items)
      if (out.length() < limit && (before == null || ((JSONObject) o).getString("id").compareTo(before) < 0))
        out.put(o);
    return out;
  }

  JSONArray memberList(JSONObject owner) {
    JSONArray out = new JSONArray();
    for (Object o : owner.getJSONArray("memberships")) {
      JSONObject m = find("members", ((JSONObject) o).getString("idMember"));
      out.put(new JSONObject().put("id", m.getString("id")).put("username", m.getString("username"))
          .put("fullName", m.getString("fullName")).put("memberType", ((JSONObject) o).getString("memberType")));
    }
    return out;
  }

  static boolean isMember(JSONObject owner, String memberId) {
    for (Object o : owner.getJSONArray("memberships"))
      if (memberId.equals(((JSONObject) o).getString("idMember")))
        return true;
    return false;
  }

  /** A copy of the object with the fields= named (id always), or all of them. */
  static JSONObject fields(JSONObject o, Map<String, String> q) {
    String f = q.get("fields");
    JSONObject copy = new JSONObject(o.toString());
    if (f == null || f.equals("all"))
      return copy;
    JSONObject r = new JSONObject().put("id", o.get("id"));
    for (String name : f.split(","))
      if (copy.has(name))
        r.put(name, copy.get(name));
    return r;
  }

  JSONObject find(String collection, String id) {
    for (Object o : data.getJSONArray(collection))
      if (((JSONObject) o).getString("id").equals(id))
        return (JSONObject) o;
    if (id == null || !id.matches("[0-9a-fA-F]{24}"))
      throw new Reply(400, "invalid id");
    throw new Reply(404, "The requested resource was not found.");
  }

  JSONObject findMember(String idOrName) {
    for (Object o : data.getJSONArray("members"))
      if (((JSONObject) o).getString("username").equals(idOrName))
        return (JSONObject) o;
    return find("members", idOrName);
  }

  JSONObject findAttachment(String id) {
    for (Object c : data.getJSONArray("cards"))
      for (Object a : ((JSONObject) c).getJSONArray("attachments"))
        if (((JSONObject) a).getString("id").equals(id))
          return (JSONObject) a;
    throw new Reply(404, "The requested resource was not found.");
  }

  static byte[] attachmentBytes(JSONObject att) {
    if (att.has("contentBase64"))
      return Base64.getDecoder().decode(att.getString("contentBase64"));
    return att.getString("content").getBytes(StandardCharsets.UTF_8);
  }

  // ---------------------------------------------------------------- writes

  String newId() {
    return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++idCounter);
  }

  JSONObject createCard(Map<String, String> q) {
    JSONObject list = find("lists", q.get("idList"));
    JSONObject c = new JSONObject();
    c.put("id", newId());
    c.put("idBoard", list.getString("idBoard"));
    c.put("name", q.getOrDefault("name", ""));
    c.put("desc", q.getOrDefault("desc", ""));
    c.put("closed", false);
    c.put("idMembers", new JSONArray());
    c.put("idLabels", new JSONArray());
    c.put("idChecklists", new JSONArray());
    c.put("customFieldItems", new JSONArray());
    c.put("attachments", new JSONArray());
    c.put("stickers", new JSONArray());
    c.put("badges", new JSONObject().put("attachments", 0).put("location", false));
    // The short link is sl plus the id's last four hex digits, six characters in all, while
    // Trello's short links are eight characters.
    c.put("shortLink", "sl" + c.getString("id").substring(20));
    update(c, q, "idList", "due", "start", "pos", "dueComplete", "idMembers", "idLabels");
    data.getJSONArray("cards").put(c);
    return fields(c, new TreeMap<String, String>());
  }

  JSONObject update(JSONObject o, Map<String, String> q, String... names) {
    for (String name : names) {
      String v = q.get(name);
      if (v == null)
        continue;
      if (name.equals("idMembers") || name.equals("idLabels"))
        o.put(name, new JSONArray(v.isEmpty() ? new String[0] : v.split(",")));
      else if (name.equals("closed") || name.equals("dueComplete"))
        o.put(name, Boolean.parseBoolean(v));
      else
        o.put(name, v);
    }
    if (q.containsKey("idList"))
      o.put("idBoard", find("lists", q.get("idList")).getString("idBoard"));
    return fields(o, new TreeMap<String, String>());
  }

  JSONObject remove(String collection, String id) {
    JSONObject o = find(collection, id);
    JSONArray all = data.getJSONArray(collection);
    for (int i = 0; i < all.length(); i++)
      if (all.getJSONObject(i) == o)
        all.remove(i);
    return new JSONObject().put("_value", JSONObject.NULL);
  }

  /** Sets a card's custom field item from {"value": {type: text}} or {"idValue": option id}; empty clears. */
  JSONObject setCustomField(JSONObject card, String fieldId, JSONObject body) {
    JSONObject field = find("customFields", fieldId);
    if (!field.getString("idModel").equals(card.getString("idBoard")))
      throw new Reply(400, "invalid custom field for this card");
    if (body.has("idValue")) {
      boolean known = false;
      for (Object o : field.optJSONArray("options") == null ? new JSONArray() : field.getJSONArray("options"))
        known |= ((JSONObject) o).getString("id").equals(body.optString("idValue"));
      if (!known && !body.optString("idValue").isEmpty())
        throw new Reply(400, "invalid value for idValue");
    }
    JSONArray items = card.getJSONArray("customFieldItems");
    for (int i = items.length() - 1; i >= 0; i--)
      if (items.getJSONObject(i).getString("idCustomField").equals(fieldId))
        items.remove(i);
    JSONObject item = new JSONObject().put("id", newId()).put("idCustomField", fieldId).put("idModel", card.getString("id")).put("modelType", "card");
    boolean empty = body.has("idValue") ? body.optString("idValue").isEmpty() : body.optJSONObject("value") == null || body.getJSONObject("value").isEmpty();
    if (body.has("idValue"))
      item.put("idValue", body.getString("idValue"));
    else if (!empty)
      item.put("value", body.getJSONObject("value"));
    if (!empty)
      items.put(item);
    return item;
  }

  JSONObject addComment(JSONObject card, String text) {
    if (text == null || text.isEmpty())
      throw new Reply(400, "invalid value for text");
    JSONObject me = find("members", data.getString("me"));
    JSONObject board = find("boards", card.getString("idBoard"));
    JSONObject d = new JSONObject().put("text", text)
        .put("card", new JSONObject().put("id", card.getString("id")).put("name", card.getString("name")).put("shortLink", card.optString("shortLink")))
        .put("board", new JSONObject().put("id", board.getString("id")).put("name", board.getString("name")));
    if (card.has("idList"))
      d.put("list", new JSONObject().put("id", card.getString("idList")).put("name", find("lists", card.getString("idList")).getString("name")));
    JSONObject a = new JSONObject().put("id", newId()).put("type", "commentCard").put("idMemberCreator", me.getString("id")).put("data", d)
        .put("memberCreator", new JSONObject().put("id", me.getString("id")).put("username", me.getString("username")));
    a.put("date", java.time.Instant.now().toString());
    data.getJSONArray("actions").put(a);
    return a;
  }

  /** Adds an attachment from a multipart "file" part, or from url=. */
  JSONObject addAttachment(JSONObject card, Map<String, String> q, byte[] in, String ct) {
    JSONObject att = new JSONObject().put("id", newId()).put("idMember", data.getString("me")).put("isUpload", true);
    att.put("date", java.time.Instant.now().toString());
    Map<String, byte[]> parts = parts(in, ct);
    for (Map.Entry<String, byte[]> e : parts.entrySet())
      if (!e.getKey().equals("file"))
        q.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
    byte[] file = parts.get("file");
    if (file != null) {
      att.put("contentBase64", Base64.getEncoder().encodeToString(file)).put("bytes", file.length);
      att.put("name", q.getOrDefault("name", q.getOrDefault("file.filename", "file")));
      att.put("url", base + "/files/" + att.getString("id") + "/" + enc(att.getString("name")));
    } else if (q.containsKey("url")) {
      att.put("url", q.get("url")).put("isUpload", false).put("bytes", JSONObject.NULL).put("name", q.getOrDefault("name", q.get("url")));
    } else {
      throw new Reply(400, "invalid value for url");
    }
    att.put("mimeType", q.getOrDefault("mimeType", "")).put("pos", card.getJSONArray("attachments").length() + 1);
    card.getJSONArray("attachments").put(att);
    card.getJSONObject("badges").put("attachments", card.getJSONArray("attachments").length());
    if ("true".equals(q.get("setCover")))
      card.put("idAttachmentCover", att.getString("id"));
    JSONObject r = new JSONObject(att.toString());
    r.remove("contentBase64");
    return r;
  }

  static Map<String, byte[]> parts(byte[] in, String ct) {
    if (ct == null || !ct.startsWith("multipart/form-data"))
      return new TreeMap<String, byte[]>();
    return multipart(in, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
  }

  /** The parts of a multipart/form-data body by name; a part's file name is kept under NAME.filename. */
  static Map<String, byte[]> multipart(byte[] body, String boundary) {
    Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
    String text = new String(body, StandardCharsets.ISO_8859_1);
    for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
      int headEnd = part.indexOf("\r\n\r\n");
      if (headEnd < 0)
        continue;
      String head = part.substring(0, headEnd);
      java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
      if (!name.find())
        continue;
      String content = part.substring(headEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
      parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
      java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
      if (file.find())
        parts.put(name.group(1) + ".filename", file.group(1).getBytes(StandardCharsets.UTF_8));
    }
    return parts;
  }

  // ---------------------------------------------------------------- helpers

  static Map<String, String> parseQuery(String raw) {
    Map<String, String> q = new TreeMap<String, String>();
    if (raw == null || raw.isEmpty())
      return q;
    for (String pair : raw.split("&")) {
      String[] kv = pair.split("=", 2);
      q.put(dec(kv[0]), kv.length > 1 ? dec(kv[1]) : "");
    }
    return q;
  }

  static String dec(String s) {
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }

  static String enc(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    in.transferTo(out);
    return out.toByteArray();
  }
}
