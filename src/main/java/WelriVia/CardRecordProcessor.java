/*
 * Reads records such as cards and actions page by page as JSON, keeping a 'before' cursor at the
 * smallest row key seen. initialize sets the request headers, takes the first key column as the
 * cursor key and collects the columns that carry a custom field id. For cards with custom fields
 * on a board, the first pass (no cursor) lists every card id, queues batch URLs of up to ten cards
 * as pages and runs no query. Each later pass uses one queued URL as is, and prepareRow copies the
 * custom field items into their columns. writeRow adds CreatedDate and splits sub-collection rows;
 * afterRow queues the next cursor after a full page.
 */
package WelriVia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CardRecordProcessor extends BaseRecordProcessor {

	/**
	 * Parallel to ID_KEYS: the object at each position is split on the id column at the same
	 * position, so both arrays must keep the same order and length.
	 */
	private static final String[] CARD_COLLECTIONS = { "CardMembers",
			"CardLabels", "CardCheckLists", "CardAttachments", "CardStickers" };

	private static final String[] ID_KEYS = { "memberid", "labelid",
			"checklistid", "attachmentid", "stickerid" };

	/**
	 * Rows per request: sent as the PageSize option and compared with each page's row count to
	 * decide whether another page may follow.
	 */
	private int pageSize = 1000;

	/**
	 * True only when the object is cards, includecustomfields is "true" and a boardid is given; it
	 * switches initialize, execute, buildUrl and afterRow to the batch flow.
	 */
	private boolean fetchCardsWithFields;
	private String rowKeyName = null;

	/**
	 * Smallest row key seen so far; the start value "a" sorts after any key that begins with a
	 * digit, so the first such key replaces it.
	 */
	private String lastCursor = "a";
	private ColumnList customFieldDefs = new ColumnList();
	private boolean cardsRequested = false;
	private boolean actionsRequested = false;

	@Override
	public void initialize(ProcessingContext context) throws ProviderException {
		super.initialize(context);

		fetchCardsWithFields = (StringUtil.equalsIgnoreCase(this.objectName, "cards")
				&& StringUtil.equalsIgnoreCase(this.request.get("includecustomfields"), "true") && !StringUtil
					.isEmpty(this.request.get("boardid")));
		
		cardsRequested = StringUtil.equalsIgnoreCase(this.objectName, "cards");
		actionsRequested = StringUtil.equalsIgnoreCase(this.objectName, "actions");
		// cache the rows cursor property
		this.nextCursor = this.options.get("rows@next");

		String repeatElement = context.getAttribute("RepeatElementXPath");
		String subRepeatElement = context
				.getAttribute("SubRepeatElementXPath");
		// Empty context attributes leave the base class's repeat path in place.
		if (!StringUtil.isEmpty(repeatElement))
			this.repeatElementXPath = repeatElement;
		if (!StringUtil.isEmpty(subRepeatElement))
			this.options.set("subRepeatElement", subRepeatElement);

		if (fetchCardsWithFields) {
			// if we're fetching cards with custom fields, then we'll
			// override the xpath to point at the record node of a batch call
			this.repeatElementXPath = "/json/200";
		}

		this.options.set("PageSize", pageSize + "");
		

		List<Header> headers = new ArrayList<Header>();
		// Each of these request parameters that is set becomes a header of the same name.
		String[] hParams = new String[] { "OrganizationID", "BoardID",
				"MemberID", "Token" };
		for (int i = 0; i < hParams.length; i++) {
			if (!StringUtil.isEmpty(this.request.get(hParams[i]))) {
				headers.add(new Header(hParams[i], this.request.get(hParams[i])));
			}
		}
		// if token input parameter specified, override header
		// input parameter with that value
		String token = this.options.get("token");
		// Appended after any Token header taken from the request parameters.
		if (!StringUtil.isEmpty(token)) {
			headers.add(new Header("Token", token));
		}

		((HeaderEndpoint) this.endpoint).setHeaders(headers);

		boolean foundRowKey = false;
		// Only the first key column becomes the cursor key.
		for (int index = 0; index < this.columns.size(); index++) {
			if (!StringUtil.isEmpty(this.columns.getInfo(index).getAttribute("customFieldId")))
				this.customFieldDefs.add(this.columns.get(index));
			if (this.columns.isKey(index) && !foundRowKey) {
				this.rowKeyName = this.columns.getName(index);
				foundRowKey = true;
			}
		}
		PageProvider pages = (PageProvider) context.getObject("pageprovider");

		// Runs only on the first pass; later passes carry a queued batch URL in nextCursor.
		if (fetchCardsWithFields && StringUtil.isEmpty(this.nextCursor)) {
			String boardID = this.request.get("boardid");
			this.url = baseUrl + "boards/" + boardID
					+ "/cards/all?fields=id";
			this.http.setUrl(url);
			this.http.setMethod("GET");
			this.http.setEnabled(true);
				List<String> cardIDs = new ArrayList<String>();
			// Pages through card ids 1000 at a time, each request asking for ids before the
			// smallest seen; 2350 cards give pages of 1000, 1000 and 350, and the short page ends
			// the loop.
			do {
				Row[] rows = fetchRows(new JsonRowReader(), this.options,
						this.http);
				for (Row row : rows) {
					cardIDs.add(row.get("id"));
					updateCursor(row, "id");
				}
				if (rows.length != pageSize) {
					break;
				}
				this.http.setUrl(url + "&before=" + this.lastCursor);
			} while (true);

			// batch the call to get all custom fields for every card on the
			// board
			int c = 1;
				// Groups ids ten to a batch URL and cuts the trailing comma when a group is
				// queued; 23 ids queue pages at c = 10, 20 and 23, holding 10, 10 and 3 cards, and
				// no ids queue nothing.
				StringBuilder urls = new StringBuilder(baseUrl
					+ "batch/?urls=");
			while (c <= cardIDs.size()) {
				urls.append("/cards/").append(cardIDs.get(c - 1))
					.append("?customFieldItems=true,");
				if (c % 10 == 0 || c == cardIDs.size()) {
					if (pages != null) {
						pages.addPage(urls.substring(0, urls.length() - 1));
					}
					urls = new StringBuilder(
							baseUrl + "batch/?urls=");
				}
				c++;
			}
		}

	}

	/**
	 * True only for a top-level BOARDS query with no BoardID, OrganizationID or MemberID and with
	 * IncludeOrganizationBoards set to "true".
	 */
	private boolean isOrganizationBoardsQuery(Query query, RequestParameters req) {
		QuerySource source = query.getSource();
		return StringUtil.equalsIgnoreCase(source.getTable().getName(), "BOARDS")
				&& source.getParent() == null
				&& StringUtil.isEmpty(req.get("BoardID"))
				&& StringUtil.isEmpty(req.get("OrganizationID"))
				&& StringUtil.isEmpty(req.get("MemberID"))
				&& StringUtil.equalsIgnoreCase(req.get("IncludeOrganizationBoards"), "true");
	}

	@Override
	public void execute() throws ProviderException {
		// On the first custom-field pass the base query is skipped, since initialize only queued
		// the batch pages.
		if (isOrganizationBoardsQuery(this.query, this.request)) {
			this.context.execute(new OrganizationBoardsHandler(), this.options);
		} else if (!fetchCardsWithFields || !StringUtil.isEmpty(this.nextCursor))
			super.execute();
	}

	@Override
	public void prepareRow(Row row) throws ProviderException {
		
		// Items are flattened as customfielditems_<n>_..., so n runs from 0 until an item id is
		// missing.
		if (fetchCardsWithFields
				&& !StringUtil.isEmpty(row.get("customfielditems_0_id"))) {
			int index = 0;
			while (!StringUtil.isEmpty(row.get("customfielditems_" + index
					+ "_id"))) {
				for (int i = 0; i < this.customFieldDefs.size(); i++) {
					ColumnInfo field = this.customFieldDefs
							.get(i);
					// Each item fills at most one column, that of the first definition whose
					// customfieldid equals the item's idcustomfield.
					if (!field.getAttribute("customfieldid").equals(
							row.get("customfielditems_" + index
									+ "_idcustomfield"))) {
						continue;
					}
					
					// list values are looked up in the field's options
					if (field.getAttribute("customfieldtype").equals("list")) {
						JsonDocument customFieldOptions = new JsonDocument(
                                new JsonSettings().build());
						customFieldOptions.load(field.getAttribute("customfieldoptions"));
						
						Iterator<Row> options = customFieldOptions.getRows()
								.iterator();
						while (options.hasNext()) {
							Row next = options.next();
							if (next.get("Id").equals(
									row.get("customfielditems_" + index
											+ "_idvalue"))) {
								row.set(field.getName(), next
										.get("value_text"));
								break;
							}
						}
					} else {
						// other types store the value under a key named after the type
						row.set(
								field.getName(),
								row.get("customfielditems_"
										+ index
										+ "_value_"
										+ field.getAttribute("customfieldtype")));
					}
					break;
				}
				++index;
			}
		}
	}

	/**
	 * Sets the <CreatedDate> from the ActionID or CardID and writes the row;
	 * card sub-collections write one row per value of their id column.
	 */
	@Override
	public void writeRow(Row row) throws ProviderException {

		if (actionsRequested) {
			setCreatedDate(row.get("ActionID"));
		} else if (cardsRequested) {
			setCreatedDate(row.get("CardID"));
		}
		int objectIndex = -1;
		// objectIndex stays -1 unless the object is a card sub-collection.
		for (int i = 0; i < CARD_COLLECTIONS.length; i++) {
			if (StringUtil.equalsIgnoreCase(this.objectName, CARD_COLLECTIONS[i])) {
				objectIndex = i;
				break;
			}
		}

		if (objectIndex != -1) {
			Object obj = this.columnIndexes.get(ID_KEYS[objectIndex]);
			Integer index = -1;

			if (obj != null) {
				index = (Integer) obj;
			}

			// A missing id column or an index past the row's values commits nothing.
			if (obj != null
					&& index < row.getValues().size()) {

				Object value = row.getValues().get(index);

				// A Vector of ids commits one row per item: a copy of the values with the item in
				// the id position, so ids [a, b] give two rows. A null value commits nothing.
				if (value instanceof Vector) {
					for (Object item : (Vector) value) {
						Vector values = new Vector();
						values.addAll(row.getValues());
						values.set(index, item);
						this.context.getCurrentRow().setValues(values);
						this.context.commitRow();
					}
				} else if (value != null) {
					this.context.commitRow();
				}

			}
		} else {
			this.context.commitRow();
		}

	}

	/**
	 * The first eight characters of id are read as hex and parsed with the UNIX format; id
	 * 5a1b2c3d... gives 1511730237. The id needs at least eight characters.
	 */
	private void setCreatedDate(String id) throws ProviderException {
		// set the CreatedDate value to be same as that of ActionID or CardID.
		DateValue d = DateValue.parse(StringUtil
				.hexToLong(id.substring(0, 8)) + "", "UNIX");
		this.context.setValue("CreatedDate", d.toString());
	}

	@Override
	public void buildUrl() throws ProviderException {
		this.url = baseUrl + this.endpoint.getPath();
		// A batch pass uses the queued URL itself; otherwise before=<cursor> is added with ? or &,
		// so path?x=1 becomes path?x=1&before=<cursor>.
		if (!StringUtil.isEmpty(this.nextCursor)) {
			if (fetchCardsWithFields) {
				this.url = this.nextCursor;
			} else {
				this.url += (this.url.contains("?") ? "&" : "?") + "before="
						+ this.nextCursor;
			}
		}
	}

	@Override
	public void prepareColumn(ColumnInfo field) throws ProviderException {
		// if we have a custom xpath, we'll have to set it here.
		// it is appended to the repeating element.
		String customXPath = field.getAttribute("other:delimitedxpath");
		// The column path is the repeat path followed by the custom path, or the custom path
		// alone.
		if (!StringUtil.isEmpty(customXPath)) {
			this.http.setColumnXPath(field.getName(),
					StringUtil.valueOrDefault(this.repeatElementXPath, "") + customXPath);
		}
	}

	@Override
	public void afterRow(Row row) throws ProviderException {
		// Batch pages were all queued in initialize, so no cursor paging follows.
		if (fetchCardsWithFields)
			return;

		String objName = this.objectName.toLowerCase();
		if (objName.equals("cardattachments")
				|| objName.equals("cardstickers")) {
			return;
		}

		// save the last cursor as 'before'
		this.updateCursor(row, this.rowKeyName);

		PageProvider pages = null;
		// did we get a full page?
		if (this.pageRowCount == this.pageSize) {
			pages = (PageProvider) this.context.getObject("pageprovider");
			if (pages != null) {
				pages.addPage(this.lastCursor);
			}
		}
	}

	public void updateCursor(Row row, String rowkeyname) throws ProviderException {
		// Keeps the smaller string of the row's key and lastCursor; a row without the key changes
		// nothing.
		if (row.get(rowkeyname) != null)
			if (row.get(rowkeyname).compareTo(this.lastCursor) < 0) {
				this.lastCursor = row.get(rowkeyname);
			}

	}

}
