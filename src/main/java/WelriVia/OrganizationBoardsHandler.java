/*
 * Writes the user's own boards, then the boards of each organization the user belongs to. One set
 * of written board ids is shared by all these lists, so a board found in several of them is
 * written once. Only the board requests pass the processor's options.
 */
package WelriVia;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads the Boards of the user together with the boards of every organization the user belongs to, each
 * board once.
 */
public class OrganizationBoardsHandler extends BaseRecordProcessor {

  @Override
  public void execute() throws ProviderException {
    Set<String> written = new HashSet<String>();
    writeBoards(baseUrl + "members/me/boards", written);

    http.setUrl(baseUrl + "members/me/organizations");
    http.setMethod("GET");
    Row[] organizations = fetchRows(new JsonRowReader(), null, http);
    for (Row organization : organizations) {
      String id = organization.get("id");
      // Organizations without an id are skipped.
      if (!StringUtil.isNullOrEmpty(id))
        writeBoards(baseUrl + "organizations/" + id + "/boards", written);
    }
  }

  private void writeBoards(String boardsUrl, Set<String> written) throws ProviderException {
    http.setUrl(boardsUrl);
    http.setMethod("GET");
    for (Row row : fetchRows(new JsonRowReader(), options, http)) {
      // Boards without an id all fall back to one key, so only the first of them is written.
      if (!written.add(StringUtil.valueOrDefault(row.get("id"), "")))
        continue;
      prepareRow(row);
      context.setCurrentRow(row);
      writeRow(row);
    }
  }
}
