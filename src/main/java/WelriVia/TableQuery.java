package WelriVia;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class TableQuery extends QueryBuilder {

  private List<QueryParam> filters = new ArrayList<QueryParam>();
  private ArrayList<ColumnDefinition> customFieldRequests = new ArrayList<ColumnDefinition>();

  private String[] requestPathsFor() throws ConnectorException {
    final String resource = tableName.toLowerCase();

    if (resource.equals("boards")) {
      final String[] requestPaths = new String[] {
        "boards/{BoardID}?fields=all",
        "organizations/{OrganizationID}/boards",
        "members/{MemberID}/boards",
        "members/me/boards"
      };
      return requestPaths;
    } else if (resource.equals("cards")) {
      final String[] requestPaths = new String[] {
        "cards/{CardId}?customFieldItems=true",
        "boards/{BoardID}/cards/all"
      };
      return requestPaths;
    } else if (
      resource.equals("cardmembers") ||
      resource.equals("cardlabels") ||
      resource.equals("cardchecklists")
    ) {
      final String[] requestPaths = new String[] { "boards/{BoardID}/cards/all" };
      return requestPaths;
    } else if (
      resource.equals("cardattachments") ||
      resource.equals("cardstickers")
    ) {
      final String[] requestPaths = new String[] {
        "boards/{BoardID}?cards=all&card_attachments=true&card_stickers=true"
      };
      return requestPaths;
    } else if (resource.equals("memberships")) {
      final String[] requestPaths = new String[] {
        "organizations/{OrganizationID}/members/all",
        "boards/{BoardID}/members",
        "members/{MemberID}",
        "members/me"
      };
      return requestPaths;
    } else if (resource.equals("actions")) {
      final String[] requestPaths = new String[] {
        "lists/{ListID}/actions",
        "boards/{BoardID}/actions",
        "members/{MemberID}/actions",
        "organization/{OrganizationID}/actions",
        "members/me/actions"
      };
      return requestPaths;
    } else if (resource.equals("comments")) {
      final String[] requestPaths = new String[] {
        "lists/{ListID}/actions",
        "boards/{BoardID}/actions",
        "members/{MemberID}/actions",
        "organization/{OrganizationID}/actions",
        "members/me/actions?filter=commentCard"
      };
      return requestPaths;
    } else if (resource.equals("tokenpermissions")) {
      final String[] requestPaths = new String[] { "tokens/{Token}" };
      return requestPaths;
    } else if (resource.equals("organizations")) {
      final String[] requestPaths = new String[] {
        "members/{MemberID}/organizations",
        "members/me/organizations"
      };
      return requestPaths;
    } else if (resource.equals("lists")) {
      final String[] requestPaths = new String[] { "boards/{boardid}/lists/all" };
      return requestPaths;
    } else if (resource.equals("enterprises")) {
      final String[] requestPaths = new String[] { "enterprises/{EnterpriseId}" };
      return requestPaths;
    } else if (resource.equals("labels")) {
      final String[] requestPaths = new String[] { "boards/{BoardID}/labels" };
      return requestPaths;
    } else if (resource.equals("notifications")) {
      final String[] requestPaths = new String[] {
        "members/{MemberID}/notifications?entities=true&display=true&filter=all&read_filter=all&fields=all",
        "members/me/notifications?entities=true&display=true&filter=all&read_filter=all&fields=all"
      };
      return requestPaths;
    } else if (resource.equals("checklistitems") || resource.equals("checklists")) {
      final String[] requestPaths = new String[] {
        "boards/{BoardID}/checklists",
        "cards/{CardID}/checklists"
      };
      return requestPaths;
    } else if (resource.equals("boardplugins")) {
      final String[] requestPaths = new String[] { "boards/{BoardID}/boardPlugins" };
      return requestPaths;
    } else if (resource.equals("reactions")) {
      final String[] requestPaths = new String[] {
        "actions/{ActionId}/reactions?member=true&emoji=true"
      };
      return requestPaths;
    } else if (resource.equals("boardstars")) {
      final String[] requestPaths = new String[] { "members/me?boards=starred" };
      return requestPaths;
    } else if (resource.equals("exports")) {
      final String[] requestPaths = new String[] { "organizations/{OrganizationID}/exports" };
      return requestPaths;
    } else if (resource.equals("plugindata")) {
      final String[] requestPaths = new String[] { "cards/{CardID}/pluginData" };
      return requestPaths;
    } else if (resource.equals("boardpreferences")) {
      final String[] requestPaths = new String[] { "members/me/boards" };
      return requestPaths;
    } else if (resource.equals("organizationpreferences")) {
      final String[] requestPaths = new String[] { "members/me/organizations" };
      return requestPaths;
    } else {
      throw new ConnectorException("500", "Table not supported");
    }
  }

  public void setFilters(List<QueryParam> filters) {
    this.filters = filters;
  }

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

    String[] requestPaths = requestPathsFor();
    return SqlUtils.substituteParams(queryParams, requestPaths, true, true, false);
  }

  @Override
  public void addColumn(ColumnDefinition fw) throws ConnectorException {
    super.addColumn(fw);
    if (StringHelper.isEmpty(fw.getPath())) {
      fw.setPath("");
    }
    if (!StringHelper.isEmpty(fw.getOptions().get("other:requestXPath"))) {
      fw.setXPath(fw.getOptions().get("other:requestXPath"));
    }
    if (!StringHelper.isEmpty(fw.getOptions().get("customFieldId"))) {
      this.customFieldRequests.add(fw);
    }
  }

  public ArrayList<ColumnDefinition> getCustomFieldRequests() {
    return this.customFieldRequests;
  }
}
