/*
 * Decides which parent tables a query on a given table should be linked to, from the filter fields
 * the query supplies. Tables listed in the board set link to Boards unless boardid is filtered by
 * equality. Boards links to BoardStars when only starred=true is given and no OR appears. Exports
 * links to Organizations when no equality filter on organizationid exists and the context holds no
 * BoardId. processQuery scans the filter for OR before handing the query to the base class.
 */
package WelriVia;

import java.util.ArrayList;
import java.util.Hashtable;

public class TrelloBoardConnector extends BaseConnector {

    /**
     * Static and used as a set of lowercase table names; the values are empty. Each construction
     * puts the same keys again, which leaves the contents unchanged.
     */
    private static final Hashtable<String, String> BOARD_TABLES = new Hashtable<String, String>();

    boolean includeCustomFields = false;
    boolean hasOrFilter = false;

    public TrelloBoardConnector(Settings settings, Context context) {
        super(settings, context);
        populateBoardTables();
        // True only when the setting is exactly "true" and a boardid setting is present.
        includeCustomFields = StringUtil.isEqual(settings.getValue("includecustomfields"), "true") &&
                !StringUtil.isEmpty(settings.getValue("boardid"));
    }

    private void populateBoardTables() {
        BOARD_TABLES.put("cards", "");
        BOARD_TABLES.put("cardlabels", "");
        BOARD_TABLES.put("boardplugins", "");
        BOARD_TABLES.put("cardmembers", "");
        BOARD_TABLES.put("labels", "");
        BOARD_TABLES.put("cardstickers", "");
        BOARD_TABLES.put("cardattachments", "");
        BOARD_TABLES.put("checklistitems", "");
        BOARD_TABLES.put("cardchecklists", "");
        BOARD_TABLES.put("checklists", "");
        BOARD_TABLES.put("memberships", "");
        BOARD_TABLES.put("lists", "");
    }


    @Override
    public void processQuery(Query query, String catalog, String schema, String table, String alias)
            throws ConnectorException {
        // Reset for each query, because one instance can process several queries.
        hasOrFilter = false;
        scanFilter(query.getFilter());
        super.processQuery(query, catalog, schema, table, alias);
    }

    // Marks the query as using an OR filter if any composite node in the tree uses OR
    private void scanFilter(Filter filter) {
        // A null or non-composite filter fails instanceof and is ignored.
        if (filter instanceof CompositeFilter)
        {
            CompositeFilter compositeFilter = (CompositeFilter) filter;

            // An OR node sets the flag without descending further; other operators recurse into
            // both sides. For A AND (B OR C), the right branch sets the flag.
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
        // When custom fields are included, a cards query gets no links at all.
        if (tableName.equalsIgnoreCase("cards") && includeCustomFields) {
            return links;
        }
        if (BOARD_TABLES.containsKey(tableName.toLowerCase()))
        {
            // The link is added when boardid is absent or is compared with something other than
            // equality.
            if (fields.get("boardid") == null || !isEquals(fields.get("boardid").getComparison())) {
                links.add(
                        new Link("BoardId", "Boards", "BoardId", "BoardId", "")
                );
            }
        }
        else if (tableName.equalsIgnoreCase("Boards"))
        {
            // For example, starred=true with no boardid and no OR links to BoardStars.
            if ( (fields.get("boardid") == null) && (fields.get("starred")!= null) && StringUtil.isEqual(fields.get("starred").getValue(), "true") && !hasOrFilter) {
                links.add(
                        new Link("BoardId", "BoardStars", "ID", "BoardId", "")
                );
            }
        } else if (tableName.equalsIgnoreCase("Exports")) {
            if (fields.get("organizationid") == null ||  !isEquals(fields.get("organizationid").getComparison())) {
                // Skipped when the context already holds a BoardId.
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
