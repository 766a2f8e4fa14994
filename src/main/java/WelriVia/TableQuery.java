/*
 * Turns a table query into a request path. requestPathsFor maps the table name to path templates
 * with {Name} placeholders, and buildRequestPath fills them from the query criteria and the
 * filters supplied through setFilters. addColumn also normalises each column's path and XPath and
 * records columns carrying a customFieldId option, which getCustomFieldRequests exposes.
 */
package WelriVia;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class TableQuery extends QueryBuilder {

  /**
   * Extra parameters, used only for names that no criterion with a value already supplies.
   */
  private List<QueryParam> filters = new ArrayList<QueryParam>();
  /**
   * Columns with a non-empty customFieldId option, in the order addColumn received them.
   */
  private ArrayList<ColumnDefinition> customFieldRequests = new ArrayList<ColumnDefinition>();

  /**
   * The table name is lower-cased first, so "Cards" and "cards" map alike, and an unlisted name
   * raises a ConnectorException with code "500". Several tables share one list: cardmembers,
   * cardlabels and cardchecklists all use the board's card listing. The templates keep their
   * placeholders for substituteParams to fill.
   */
  private String[] requestPathsFor() throws ConnectorException {
    final String resource = tableName.toLowerCase();

    if (resource.equals("boards")) {
      return new String[] {
        "boards/{BoardID}?fields=all",
        "organizations/{OrganizationID}/boards",
        "members/{MemberID}/boards",
        "members/me/boards"
      };
    } else if (resource.equals("cards")) {
      return new String[] {
        "cards/{CardId}?customFieldItems=true",
        "boards/{BoardID}/cards/all"
      };
    } else if (
      resource.equals("cardmembers") ||
      resource.equals("cardlabels") ||
      resource.equals("cardchecklists")
    ) {
      return new String[] { "boards/{BoardID}/cards/all" };
    } else if (
      resource.equals("cardattachments") ||
      resource.equals("cardstickers")
    ) {
      return new String[] {
        "boards/{BoardID}?cards=all&card_attachments=true&card_stickers=true"
      };
    } else if (resource.equals("memberships")) {
      return new String[] {
        "organizations/{OrganizationID}/members/all",
        "boards/{BoardID}/members",
        "members/{MemberID}",
        "members/me"
      };
    } else if (resource.equals("actions")) {
      return new String[] {
        "lists/{ListID}/actions",
        "boards/{BoardID}/actions",
        "members/{MemberID}/actions",
        "organization/{OrganizationID}/actions",
        "members/me/actions"
      };
    } else if (resource.equals("comments")) {
      return new String[] {
        "lists/{ListID}/actions",
        "boards/{BoardID}/actions",
        "members/{MemberID}/actions",
        "organization/{OrganizationID}/actions",
        "members/me/actions?filter=commentCard"
      };
    } else if (resource.equals("tokenpermissions")) {
      return new String[] { "tokens/{Token}" };
    } else if (resource.equals("organizations")) {
      return new String[] {
        "members/{MemberID}/organizations",
        "members/me/organizations"
      };
    } else if (resource.equals("lists")) {
      return new String[] { "boards/{boardid}/lists/all" };
    } else if (resource.equals("enterprises")) {
      return new String[] { "enterprises/{EnterpriseId}" };
    } else if (resource.equals("labels")) {
      return new String[] { "boards/{BoardID}/labels" };
    } else if (resource.equals("notifications")) {
      return new String[] {
        "members/{MemberID}/notifications?entities=true&display=true&filter=all&read_filter=all&fields=all",
        "members/me/notifications?entities=true&display=true&filter=all&read_filter=all&fields=all"
      };
    } else if (resource.equals("checklistitems") || resource.equals("checklists")) {
      return new String[] {
        "boards/{BoardID}/checklists",
        "cards/{CardID}/checklists"
      };
    } else if (resource.equals("boardplugins")) {
      return new String[] { "boards/{BoardID}/boardPlugins" };
    } else if (resource.equals("reactions")) {
      return new String[] {
        "actions/{ActionId}/reactions?member=true&emoji=true"
      };
    } else if (resource.equals("boardstars")) {
      return new String[] { "members/me?boards=starred" };
    } else if (resource.equals("exports")) {
      return new String[] { "organizations/{OrganizationID}/exports" };
    } else if (resource.equals("plugindata")) {
      return new String[] { "cards/{CardID}/pluginData" };
    } else if (resource.equals("boardpreferences")) {
      return new String[] { "members/me/boards" };
    } else if (resource.equals("organizationpreferences")) {
      return new String[] { "members/me/organizations" };
    } else {
      throw new ConnectorException("500", "Table not supported");
    }
  }

  /**
   * The list is kept by reference and replaces the default empty list. It must not be null, since
   * buildRequestPath reads its size.
   */
  public void setFilters(List<QueryParam> filters) {
    this.filters = filters;
  }

  /**
   * Criteria with empty values are skipped. Each filter is then added unless namesMatch pairs its
   * name with a collected one, so criteria win: criterion BoardID=abc with filter BoardID=xyz
   * leaves only abc. Non-SELECT queries return an empty string after the parameters are gathered.
   */
  @Override
  public String buildRequestPath() throws ConnectorException {
		List<Substitution> queryParams = new ArrayList<Substitution>(criteria.size());
    String value;

    // collect the criteria that have a value
    Enumeration keys = criteria.keys();
    while (keys.hasMoreElements()) {
      String attrName = (String) keys.nextElement();
      value = criteria.get(attrName).getValue();
      if (!StringHelper.isEmpty(value)) {
        queryParams.add(new QueryParam(attrName, value));
      }
    }

    for (int i = 0; i < this.filters.size(); i++) {
      boolean conflicting = false;
      for (int j = 0; j < queryParams.size(); j++) {
        if (StringHelper.namesMatch(queryParams.get(j).name, this.filters.get(i).name)) {
          conflicting = true;
          break;
        }
      }

      if (!conflicting) {
        queryParams.add(this.filters.get(i));
      }
    }

    if (queryType != QueryType.SELECT) {
      return "";
    }

    // The collected parameters and all templates for the table, in their listed order, go to
    // SqlUtils.substituteParams, which produces the returned path.
    String[] requestPaths = requestPathsFor();
    return SqlUtils.substituteParams(queryParams, requestPaths, true, true, false);
  }

  /**
   * After the base class registers the column, an empty path becomes "". A non-empty
   * other:requestXPath option overrides the XPath, and a non-empty customFieldId adds the column
   * to customFieldRequests.
   */
  @Override
  public void addColumn(ColumnDefinition column) throws ConnectorException {
    super.addColumn(column);
    if (StringHelper.isEmpty(column.getPath())) {
      column.setPath("");
    }
    if (!StringHelper.isEmpty(column.getOptions().get("other:requestXPath"))) {
      column.setXPath(column.getOptions().get("other:requestXPath"));
    }
    if (!StringHelper.isEmpty(column.getOptions().get("customFieldId"))) {
      this.customFieldRequests.add(column);
    }
  }

  /**
   * Returns the live list, not a copy, so a caller's changes affect this query.
   */
  public ArrayList<ColumnDefinition> getCustomFieldRequests() {
    return this.customFieldRequests;
  }
}
