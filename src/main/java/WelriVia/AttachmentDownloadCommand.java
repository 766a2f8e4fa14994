/*
 * Downloads one card attachment through the Trello REST API and delivers it to a local folder, a
 * caller-supplied stream or base64 output. execute first asks the API for the attachment's url and
 * name, then reuses the same request settings, with their authorization, to fetch the file at that
 * url. A failure in either request becomes a ConnectorException with code "500". FileName and
 * Success are set on every path that finishes, and commit runs last.
 */
package WelriVia;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class AttachmentDownloadCommand extends TrelloCustomFieldRequest
  implements ConnectorOperation
{
  @Override
  public void execute(OperationContext context)
    throws ConnectorException
  {
    this.context = context;
    configure(this.context);

    String localFolder = this.context.getString("LocalFolder");
    OutputStream out = (OutputStream)this.context.getObject("stream:FileStream");

    ConnectorConnection connection = (ConnectorConnection)context.getObject("connection");

    // The disk permission is checked only when the file will be written to disk; stream and base64
    // delivery skip it.
    if (!StringUtil.isNullOrEmpty(localFolder))
    {
      connection.checkPermission("diskio", "DownloadAttachment");
    }

    String cardId = this.context.getString("CardId");
    String attachmentId = this.context.getString("AttachmentId");
    if (StringUtil.isNullOrEmpty(attachmentId))
      requestUrl = StringUtil.format("https://api.trello.com/1/cards/{0}/attachments?fields=url,name", cardId);
    else
    {
      requestUrl = StringUtil.format("https://api.trello.com/1/cards/{0}/attachments/{1}?fields=url,name", new String[] { cardId, attachmentId });
    }
    HttpExecutor helper = new HttpExecutor();

    RequestSettings restHelper = new RequestSettings(connector, SqlUtils.getLogger(context));
    restHelper.setUrl(requestUrl);
    restHelper.setAuthorization(TrelloAuth.getAuthorization(this.context));

    HttpRequest req = new HttpRequest(restHelper);

    JsonXPath json = new JsonXPath();
    json.setJsonMode(true);
    try
    {
      json.load(helper.send(req, "get"));
    }
    catch (Exception e)
    {
      throw new ConnectorException("500", helper.getLastError());
    }

    // without an AttachmentId the card's attachment list must hold a single entry
    if ((StringUtil.isNullOrEmpty(attachmentId)) && (json.exists("/json/[2]")))
    {
      // For example, a response holding two entries has a /json/[2] node, so the call stops here
      // before any download.
      throw new ConnectorException("500", "Card has multiple attachments, please specify AttachmentId");
    }

    // A list response is read from its first element, and a single-attachment response from its
    // root object.
    json.setXPath(StringUtil.isNullOrEmpty(attachmentId) ? "/json/[1]/url" : "/json/url");
    String downloadUrl = json.getValue();
    // The unescaped download url replaces the metadata url, and restHelper keeps the authorization
    // set earlier, so the second request carries the same credentials.
    requestUrl = StringUtil.unescape(downloadUrl, true);

    json.setXPath(StringUtil.isNullOrEmpty(attachmentId) ? "/json/[1]/name" : "/json/name");
    String attachmentName = json.getValue();
    attachmentName = StringUtil.unescape(attachmentName, true);

    restHelper.setUrl(requestUrl);

    HttpRequest downloadReq = new HttpRequest(restHelper);

    byte[] fileBytes = new byte[0];

    // Streaming applies only when no LocalFolder is given; if both are set, the file is read into
    // memory and written to disk, and the stream is not used.
    if ((StringUtil.isNullOrEmpty(localFolder)) && (out != null))
    {
      try
      {
        // The response body goes straight into the caller's stream, so fileBytes stays empty on
        // this path.
        restHelper.setOutputStream(out);
        downloadReq.executeGet();
      }
      catch (Exception e)
      {
        throw new ConnectorException("500", e.getMessage());
      }
    }
    else
    {
      try
      {
        fileBytes = helper.sendForBytes(downloadReq, "get");
      }
      catch (Exception e)
      {
        throw new ConnectorException("500", helper.getLastError());
      }
    }

    if (!StringUtil.isNullOrEmpty(localFolder))
    {
      if (!StringUtil.endsWith(localFolder, File.separator, true))
      {
        localFolder = localFolder + File.separator;
      }
      String targetPath = localFolder + attachmentName;
      // A name such as "../x.txt" resolves outside the folder and is rejected before anything is
      // written.
      if (!isInsideFolder(localFolder, targetPath))
      {
        throw new ConnectorException("500", "Invalid attachment name: " + attachmentName);
      }
      DiskWriter.write(context, fileBytes, targetPath, DiskWriter.OVERWRITE);
    }
    else if (out == null)
    {
      context.setOutput("FileData", StringUtil.toBase64(fileBytes));
    }

    context.setOutput("FileName", attachmentName);
    context.setOutput("Success", "true");

    context.commit();
  }

  @Override
  public String getName()
  {
    return null;
  }

  /**
   * Compares canonical paths, which resolve ".." segments; the base gets a trailing separator so
   * "/data/files2/a" is not taken as inside "/data/files". Any IOException while resolving counts
   * as outside.
   */
  private static boolean isInsideFolder(String folder, String path)
  {
    try
    {
      String base = new File(folder).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      if (!base.endsWith(File.separator))
      {
        base = base + File.separator;
      }
      return target.startsWith(base);
    }
    catch (IOException e)
    {
      return false;
    }
  }
}
