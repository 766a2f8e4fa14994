package WelriVia;

import java.util.ArrayList;
import java.util.Hashtable;

public class TrelloBoardConnector extends BaseConnector {

    private static final Hashtable<String, String> IGNORED_TABLES = new Hashtable<String, String>();

    boolean includeCustomFields = false;
    boolean hasOrFilter = false;

    public TrelloBoardConnector(Settings settings, Context context) {
        super(settings, context);
        populateIgnoredTables();
        includeCustomFields = StringUtil.isEqual(settings.getValue("includecustomfields"), "true") &&
                !StringUtil.isEmpty(settings.getValue("boardid"));
    }

    private void populateIgnoredTables() {
        IGNORED_TABLES.put("cards", "");
        IGNORED_TABLES.put("cardlabels", "");
        IGNORED_TABLES.put("boardplugins", "");
        IGNORED_TABLES.put("cardmembers", "");
        IGNORED_TABLES.put("labels", "");
        IGNORED_TABLES.put("cardstickers", "");
        IGNORED_TABLES.put("cardattachments", "");
        IGNORED_TABLES.put("checklistitems", "");
        IGNORED_TABLES.put("cardchecklists", "");
        IGNORED_TABLES.put("checklists", "");
        IGNORED_TABLES.put("memberships", "");
        IGNORED_TABLES.put("lists", "");
    }


    @Override
    public void processQuery(Query query, String s, String s1, String s2, String s3)
            throws ConnectorException {
        hasOrFilter = false;
        scanFilter(query.getFilter());
        super.processQuery(query, s, s1, s2, s3);
    }

    // Marks the query as using an OR filter if any composite node in the tree uses OR
    private void scanFilter(Filter filter) {
        if (filter instanceof CompositeFilter)
        {
            CompositeFilter compositeFilter = (CompositeFilter) filter;

            if (compositeFilter.getOperator() == Operator.Or)
            {
                hasOrFilter = true;
            }
            else
            {
                scanFilter(compositeFilter.getLeft());
                scanFilter(compositeFilter.getRight());
            }
        }
    }

    @Override
    public ArrayList<Link> getLinks(String tableName)
    {
        ArrayList<Link> links = new ArrayList<Link>();
        if (tableName.equalsIgnoreCase("cards") && includeCustomFields) {
            return links;
        }
        if (IGNORED_TABLES.containsKey(tableName.toLowerCase()))
        {
            if (fields.get("boardid") == null || !isEquals(fields.get("boardid").getComparison())) {
                links.add(
                        new Link("BoardId", "Boards", "BoardId", "BoardId", "")
                );
            }
        }
        else if (tableName.equalsIgnoreCase("Boards"))
        {
            if ( (fields.get("boardid") == null) && (fields.get("starred")!= null) && StringUtil.isEqual(fields.get("starred").getValue(), "true") && !hasOrFilter) {
                links.add(
                        new Link("BoardId", "BoardStars", "ID", "BoardId", "")
                );
            }
        } else if (tableName.equalsIgnoreCase("Exports")) {
            if (fields.get("organizationid") == null ||  !isEquals(fields.get("organizationid").getComparison())) {
                if (StringUtil.isEmpty(context.getValue("BoardId"))) {
                    links.add(
                            new Link("OrganizationId", "Organizations", "OrganizationId", "OrganizationId", "")
                    );
                }
            }
        }
        return links;
    }

}
