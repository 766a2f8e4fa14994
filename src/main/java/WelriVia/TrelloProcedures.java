/*
 * Runs one of four connector operations for Trello and reports its results as outputs on the
 * OperationContext: downloading an attachment, uploading one to a card as a multipart POST, and
 * the two OAuth 1.0a steps. Both OAuth operations use oauthStep, which signs an empty POST with an
 * OAuth header and parses Trello's form-encoded answer. The steps must run in order:
 * GetOAuthAuthorizationURL, then the user authorizes that URL, then GetOAuthAccessToken with the
 * AuthToken, AuthKey and Verifier from the first step. Every handler sets its outputs first and
 * calls context.commit last.
 */
package WelriVia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

/**
 * The operations that trelloadoExecuteOperation runs, named by the procedure's operationName: DownloadAttachment
 * (AttachmentDownloadCommand), UploadAttachment, and Trello's OAuth 1.0a steps GetOAuthAuthorizationURL (a request
 * token and the URL that authorizes it) and GetOAuthAccessToken (the access token for the verifier).
 */
class TrelloProcedures {

  /**
   * Matches the operation name exactly and by case, so "uploadattachment" reaches the final else
   * and fails with a ConnectorException coded "500".
   */
  static void run(String operation, OperationContext context, ConnectorConnection connection) throws ProviderException {
    if ("DownloadAttachment".equals(operation))
      new AttachmentDownloadCommand().execute(context);
    else if ("UploadAttachment".equals(operation))
      upload(context, connection);
    else if ("GetOAuthAuthorizationURL".equals(operation))
      authorizationUrl(context, connection);
    else if ("GetOAuthAccessToken".equals(operation))
      accessToken(context, connection);
    else
      throw new ConnectorException("500", "Unknown operation: " + operation);
  }

  /**
   * Attaches AttachmentPath (read from disk, with the diskio permission), else Content with FileName, else Url.
   */
  private static void upload(OperationContext context, ConnectorConnection connection) throws ConnectorException {
    // One source is used, in this order: a non-empty AttachmentPath, then a Content stream, then
    // Url; later inputs are ignored once an earlier one is present.
    String path = context.getString("AttachmentPath");
    InputStream content = (InputStream) context.getObject("stream:Content");
    String fileName = context.getString("FileName");
    byte[] file = null;
    try {
      if (!StringUtil.isNullOrEmpty(path)) {
        // The permission check comes before any disk read, so a path is never opened without it.
        connection.checkPermission("diskio", "UploadAttachment");
        file = Files.readAllBytes(Paths.get(path));
        // A given FileName wins; otherwise the file's own name is used, e.g. AttachmentPath
        // /tmp/board/a.png gives "a.png".
        fileName = StringUtil.defaultIfEmpty(fileName, Paths.get(path).getFileName().toString());
      } else if (content != null) {
        // A stream carries no name of its own, so the file part would have no filename without
        // FileName.
        if (StringUtil.isNullOrEmpty(fileName))
          throw new ConnectorException("500", "FileName is required with Content.");
        // The whole stream is read into memory; it becomes the body of the file part.
        file = content.readAllBytes();
      } else if (StringUtil.isNullOrEmpty(context.getString("Url"))) {
        throw new ConnectorException("500", "One of AttachmentPath, Content or Url must be given.");
      }
    } catch (IOException e) {
      // An IOException from either the file read or the stream read is reported as one
      // ConnectorException that keeps the cause.
      throw new ConnectorException("500", "The attachment cannot be read: " + e.getMessage(), e);
    }
    // Optional fields are sent only when non-empty, under the name with its first letter
    // lowercased, e.g. "MimeType" becomes "mimeType"; being a HashMap, their order in the body is
    // not fixed.
    Map<String, String> fields = new HashMap<String, String>();
    for (String name : new String[] { "Name", "MimeType", "SetCover" })
      if (!StringUtil.isNullOrEmpty(context.getString(name)))
        fields.put(Character.toLowerCase(name.charAt(0)) + name.substring(1), context.getString(name));
    // The url field is added only without a file, so a Url given alongside a path or Content is
    // not sent.
    if (file == null)
      fields.put("url", context.getString("Url"));
    // A fresh random boundary is made for each request, and the same string goes into every
    // delimiter and the Content-Type header.
    String boundary = "----" + UUID.randomUUID();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    for (Map.Entry<String, String> e : fields.entrySet())
      part(body, boundary, "name=\"" + e.getKey() + "\"", e.getValue().getBytes(StandardCharsets.UTF_8));
    if (file != null)
      part(body, boundary, "name=\"file\"; filename=\"" + fileName + "\"", file);
    // The closing delimiter has "--" on both sides of the boundary and ends the body.
    body.writeBytes(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));

    RequestSettings http = new RequestSettings(connection, connection.getLogger());
    // CardId is URL-encoded before it is put into the path .../cards/{CardId}/attachments.
    http.setUrl(RequestSettings.TRELLO_API + "cards/" + StringUtil.urlEncode(context.getString("CardId")) + "/attachments");
    http.setAuthorization(TrelloAuth.getAuthorization(context));
    http.setContentType("multipart/form-data; boundary=" + boundary);
    // Unlike oauthStep, no signed header string is passed; the authorization set above is used,
    // and the answer text is parsed as one JSON object.
    JSONObject att = new JSONObject(new HttpRequest(http).post(body.toByteArray(), null));
    context.setOutput("Success", "true");
    // isNull covers both a missing key and a JSON null, so Bytes is then null; numbers keep their
    // JSON text, e.g. 16384 becomes "16384".
    context.setOutput("Bytes", att.isNull("bytes") ? null : String.valueOf(att.get("bytes")));
    context.setOutput("Date", att.optString("date", null));
    context.setOutput("AttachmentId", att.optString("id", null));
    context.setOutput("IdMember", att.optString("idMember", null));
    context.setOutput("Position", att.has("pos") ? String.valueOf(att.get("pos")) : null);
    context.setOutput("Url", att.optString("url", null));
    context.commit();
  }

  /**
   * Writes one form part as "--boundary", a Content-Disposition line, a blank line, the raw data
   * and a trailing CRLF; no per-part Content-Type is written.
   */
  private static void part(ByteArrayOutputStream body, String boundary, String disposition, byte[] data) {
    body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
    body.writeBytes(data);
    body.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Gets a request token (signed with OAuthClientId and OAuthClientSecret) and the URL where the user
   * authorizes it; the token's secret is the AuthKey that GetOAuthAccessToken takes.
   */
  private static void authorizationUrl(OperationContext context, ConnectorConnection connection) throws ConnectorException {
    // With no CallbackUrl, "oob" asks the OAuth 1.0a out-of-band flow, where the user is shown the
    // verifier to copy rather than being redirected.
    String callback = StringUtil.defaultIfEmpty(context.getString("CallbackUrl"), "oob");
    // No token exists yet at this step, so the token and its secret are passed as null.
    Map<String, String> token = oauthStep(connection, "OAuthGetRequestToken", null, null, Map.of("oauth_callback", callback));
    StringBuilder url = new StringBuilder(RequestSettings.TRELLO_OAUTH + "OAuthAuthorizeToken?oauth_token=" + StringUtil.urlEncode(token.get("oauth_token")));
    // Name is URL-encoded into the query, and expiration is always requested as never.
    url.append("&name=").append(StringUtil.urlEncode(context.getString("Name"))).append("&expiration=never");
    if (!StringUtil.isNullOrEmpty(context.getString("Scopes")))
      url.append("&scope=").append(StringUtil.urlEncode(context.getString("Scopes")));
    // RequestSettings is used here only to resolve the URL text; no request is sent, so no logger
    // is given.
    RequestSettings http = new RequestSettings(connection, null);
    http.setUrl(url.toString());
    context.setOutput("URL", http.getResolvedUrl());
    context.setOutput("AuthToken", token.get("oauth_token"));
    // The request token's secret is handed out as AuthKey because GetOAuthAccessToken must sign
    // with it.
    context.setOutput("AuthKey", token.get("oauth_token_secret"));
    // Verifier is returned empty; the caller fills it from the authorization page before the next
    // step.
    context.setOutput("Verifier", "");
    context.commit();
  }

  /**
   * Exchanges the authorized request token (AuthToken, AuthKey) and the Verifier for an access token.
   */
  private static void accessToken(OperationContext context, ConnectorConnection connection) throws ConnectorException {
    // All three inputs are checked before any network call, and the first missing one is named in
    // the error.
    for (String name : new String[] { "AuthToken", "AuthKey", "Verifier" })
      if (StringUtil.isNullOrEmpty(context.getString(name)))
        throw new ConnectorException("500", name + " is required: call GetOAuthAuthorizationURL and authorize its URL first.");
    // This request is signed with the request token and its secret, and the verifier is sent as an
    // extra OAuth parameter.
    Map<String, String> token = oauthStep(connection, "OAuthGetAccessToken", context.getString("AuthToken"), context.getString("AuthKey"),
        Map.of("oauth_verifier", context.getString("Verifier")));
    context.setOutput("OAuthAccessToken", token.get("oauth_token"));
    context.setOutput("OAuthAccessTokenSecret", token.get("oauth_token_secret"));
    // "-1" is reported for every access token; no expiry is read from Trello's answer.
    context.setOutput("ExpiresIn", "-1");
    context.commit();
  }

  /**
   * Posts an empty body to the named OAuth endpoint with a signed OAuth 1.0a header and returns
   * the form-decoded answer, e.g. oauth_token=a&oauth_token_secret=b gives a map of two entries.
   */
  private static Map<String, String> oauthStep(ConnectorConnection connection, String step, String token, String tokenSecret, Map<String, String> extra)
      throws ConnectorException {
    RequestSettings http = new RequestSettings(connection, connection.getLogger());
    http.setUrl(RequestSettings.TRELLO_OAUTH + step);
    http.setContentType("application/x-www-form-urlencoded");
    // The resolved URL is signed because an OAuth 1.0a signature covers the method and the exact
    // URL; signing a URL that differs from the one posted would make the signature fail.
    String url = http.getResolvedUrl();
    // OAuthClientId is used as the consumer key, falling back to APIKey when it is empty.
    String key = StringUtil.defaultIfEmpty(connection.getProperty("OAuthClientId"), connection.getProperty("APIKey"));
    String header = TrelloAuth.oauthHeader("POST", url, null, key, connection.getProperty("OAuthClientSecret"), token, tokenSecret, extra);
    Map<String, String> answer = StringUtil.parseForm(new HttpRequest(http).post(new byte[0], header));
    // An answer without oauth_token, such as an error text, is refused here; oauth_token_secret is
    // not checked.
    if (!answer.containsKey("oauth_token"))
      throw new ConnectorException("500", "Trello gave no OAuth token.");
    return answer;
  }
}
