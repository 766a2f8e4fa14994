/*
 * Describes the cards table of a Trello-backed SQL schema: a fixed list of card columns, plus one
 * extra column per custom field of the board when enabled. Column discovery targets the board's
 * customFields endpoint, reads rows from /json with each field's options under /json/options, and
 * uses CustomFieldParser for the result. addDynamicColumn turns one parsed field into a column,
 * setting its name, attributes and SQL type.
 */
package WelriVia;

import java.sql.Types;
import java.util.Hashtable;

public class TrelloCardsTable extends TableDefinition {
    @Override
    public void prepareColumnDiscovery() throws ConnectorException {
        // For example, boardid abc gives baseUrl followed by "boards/abc/customFields". The URL is
        // built even when dynamic columns end up disabled.
        this.requestUrl = this.baseUrl + "boards/" + this.properties.get("boardid") + "/customFields";
        this.rowXPath = "/json";
        this.xpathMappings.put("options", "/json/options");
        // Dynamic columns are on only when IncludeCustomFields is true (default true), the table
        // name is cards ignoring case, and boardid is non-empty.
        this.hasDynamicColumns = StringUtil.toBoolean(this.properties.get("IncludeCustomFields"), true) && this.tableName.equalsIgnoreCase("cards") && !StringUtil.isNullOrEmpty(this.properties.get("boardid"));
        this.columnParser = new CustomFieldParser();
    }

    @Override
    public void addStaticColumns() throws ConnectorException {
        // Columns are added in the order written. CardId and BoardID are marked with
        // other:supportedoperators "=".
        ColumnInfo idColumn = new ColumnInfo(true, "CardId", "string", "id", true, "CardId", "The Id of the card");
        idColumn.setAttribute("other:supportedoperators", "=");
        this.columns.add(idColumn);
        ColumnInfo nameColumn = new ColumnInfo(false, "Name", "string", "name", false, "", "The name of the card");
        nameColumn.setAttributes(requestXPathMap("name"));
        this.columns.add(nameColumn);
        ColumnInfo boardColumn = new ColumnInfo(false, "BoardID", "string", "idBoard", true, "idBoard", "The Id of the board which the card references");
        boardColumn.setAttribute("other:supportedoperators", "=");
        this.columns.add(boardColumn);
        ColumnInfo listColumn = new ColumnInfo(false, "ListID", "string", "idList", true, "idList", "The Id of the list which the card references");
        // ListID also maps to idList in requests and sets pushdown.
        listColumn.setAttributes(requestXPathMap("idList"));
        listColumn.pushdown = true;
        this.columns.add(listColumn);
        // MemberIds and LabelIds use the five-argument constructor and carry other:delimitedxpath
        // pointing at /idMembers and /idLabels respectively.
        ColumnInfo memberColumn = new ColumnInfo("MemberIds", "string", "", "", "The Ids of the members assigned to card");
        memberColumn.setAttributes(requestXPathMap("idMembers"));
        memberColumn.setAttribute("other:delimitedxpath", "/idMembers");
        this.columns.add(memberColumn);
        this.columns.add(new ColumnInfo(false, "CheckListId", "string", "idChecklist", false, "", "The Id of the checklist which the card references"));
        ColumnInfo labelColumn = new ColumnInfo("LabelIds", "string", "", "", "The Ids of the labels assigned to card");
        labelColumn.setAttributes(requestXPathMap("idLabels"));
        labelColumn.setAttribute("other:delimitedxpath", "/idLabels");
        this.columns.add(labelColumn);
        this.columns.add(new ColumnInfo(false, "CoverAttachmentId", "string", "idAttachmentCover", false, "", "The Id of the attachment on the cover of the card"));
        ColumnInfo descriptionColumn = new ColumnInfo(false, "Description", "string", "desc", false, "", "Description of the card");
        descriptionColumn.setAttributes(requestXPathMap("desc"));
        // Description alone is given a ColumnSize attribute, set to 16384.
        descriptionColumn.setAttribute("ColumnSize", "16384");
        this.columns.add(descriptionColumn);
        ColumnInfo closedColumn = new ColumnInfo(false, "Closed", "boolean", "", false, "", "Determines if the card is closed or not");
        closedColumn.setAttributes(requestXPathMap("closed"));
        this.columns.add(closedColumn);
        ColumnInfo dueColumn = new ColumnInfo(false, "Due", "datetime", "", false, "", "This field returns the due time if it has been assigned to card");
        dueColumn.setAttributes(requestXPathMap("due"));
        this.columns.add(dueColumn);
        this.columns.add(new ColumnInfo(false, "LastActivityDate", "datetime", "dateLastActivity", false, "", "This field returns the due time if it has been assigned to card"));
        this.columns.add(new ColumnInfo(false, "AttachmentCount", "int", "badges_attachments", false, "", "Number of total attachments in the card"));
        this.columns.add(new ColumnInfo(false, "CreatedDate", "datetime", "", false, "", "The time when the card was created."));
        this.columns.add(new ColumnInfo(false, "Location", "boolean", "badges_location", false, "", "Shows if Location is set in the UI"));
        ColumnInfo startColumn = new ColumnInfo(false, "StartDate", "datetime", "start", false, "", "The start date of a card!");
        startColumn.setAttributes(requestXPathMap("start"));
        this.columns.add(startColumn);
        this.columns.add(new ColumnInfo(false, "URL", "String", "url", false, "", "URL of the card"));
        this.columns.add(new ColumnInfo(false, "ShortURL", "String", "shortUrl", false, "", "Short Url of the card"));
    }

    /**
     * Returns a fresh one-entry table on each call, so no two columns share an attribute map.
     */
    private Hashtable requestXPathMap(String requestXPathValue) {
        Hashtable ret = new Hashtable();
        ret.put("other:requestXPath", requestXPathValue);
        return ret;
    }

    @Override
    public void addDynamicColumn(FieldInfo col) throws ConnectorException {
        // Spaces in the field name become underscores; for example, "Story Points" gives column
        // Story_Points.
        ColumnInfo outCol = new ColumnInfo(StringUtil.replaceAll(col.get("name"), " ", "_"));
        Hashtable attributes = new Hashtable();
        attributes.put("customFieldId", col.get("id"));
        String type = col.get("type");
        // With an empty type, neither customFieldType nor customFieldOptions is set. A checkbox is
        // recorded as "checked", any other type as given, and options only when non-empty.
        if (!StringUtil.isNullOrEmpty(type)) {
            if (StringUtil.equalsIgnoreCase(type, "checkbox")) {
                attributes.put("customFieldType", "checked");
            } else {
                attributes.put("customFieldType", type);
            }
            if (!StringUtil.isNullOrEmpty(col.get("options"))) {
                attributes.put("customFieldOptions", col.get("options"));
            }
        }
        outCol.setAttributes(attributes);
        // The original type is passed, so a checkbox field gets BOOLEAN even though its attribute
        // says "checked".
        outCol.setDataType(sqlTypeFor(type));
        this.columns.add(outCol);
    }

    /**
     * number maps to DECIMAL, checkbox to BOOLEAN and date to TIMESTAMP, all ignoring case. Every
     * other type falls back to the plain name "string".
     */
    private static String sqlTypeFor(String customFieldType) {
        if (StringUtil.equalsIgnoreCase(customFieldType, "number")) {
            return SqlTypes.typeName(Types.DECIMAL);
        }
        if (StringUtil.equalsIgnoreCase(customFieldType, "checkbox")) {
            return SqlTypes.typeName(Types.BOOLEAN);
        }
        if (StringUtil.equalsIgnoreCase(customFieldType, "date")) {
            return SqlTypes.typeName(Types.TIMESTAMP);
        }
        return "string";
    }
}
