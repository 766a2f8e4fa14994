/*
 * REST table handler that writes ordinary fields as a form-encoded string and sends custom fields
 * as one PUT request each. configure sets where error messages and statuses are read from and sets
 * the base URL. initHelpers creates the JSON response reader, the formatter and the query builder.
 * For list-type custom fields, resolveOptionId turns the requested option text into its id before
 * the request body is built.
 */
package WelriVia;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class TrelloCustomFieldRequest extends RestTableHandler {
   protected static String encodeFields(Hashtable<String, FieldValue> fields) {
      StringBuilder sb = new StringBuilder();
      Enumeration<String> enu = fields.keys();

      // The outer loop returns after a single pass over the keys.
      while(true) {
         while(enu.hasMoreElements()) {
            String key = enu.nextElement();
            FieldValue field = fields.get(key);
            // Fields with a custom field id are skipped. Each included pair ends in &, so two
            // fields give, say, name=a&closed=true& with a trailing &, and Hashtable enumeration
            // does not follow insertion order.
            if (StringUtil.isNullOrEmpty(field.getColumn().getProperty("customFieldId"))) {
               sb.append(field.getName()).append("=");
               String fieldVal = field.getValue();
               if (!StringUtil.isNullOrEmpty(field.getColumn().getProperty("other:delimitedxpath"))) {
                  fieldVal = StringUtil.replace(fieldVal, " ", "");
               }

               if (field.getColumn().getDataType() == Types.BOOLEAN) {
                  // Boolean values go through encodeBooleanValue without URL encoding.
                  sb.append(StringUtil.encodeBooleanValue(fieldVal));
               } else {
                  sb.append(StringUtil.urlEncode(fieldVal));
               }

               sb.append("&");
            }
         }

         return sb.toString();
      }
   }

   protected void updateCustomFields(String entityId, ArrayList<FieldValue> customFields, DataTable inputTable) throws ConnectorException {
      // An empty entity id sends nothing. Parameters are cleared once, before the loop, not per
      // field.
      if (!StringUtil.isNullOrEmpty(entityId)) {
         this.request.getParameters().clear();

         for(int i = 0; i < customFields.size(); ++i) {
            FieldValue field = customFields.get(i);
            ColumnInfo column = field.getColumn();
            JsonBuilder json = new JsonBuilder();
            // Columns lacking a custom field type or id are skipped without a request.
            if (column != null && !StringUtil.isNullOrEmpty(column.getProperty("customFieldType")) && !StringUtil.isNullOrEmpty(column.getProperty("customfieldid"))) {
               String val = field.getValue();
               String customFieldType = column.getProperty("customFieldType");
               // boolean columns are sent as "true"/"false"
               if (column.getDataType() == Types.BOOLEAN) {
                  val = StringUtil.toBoolean(val, false) ? "true" : "false";
               }

               if (StringUtil.equalsIgnoreCase(customFieldType, "list")) {
                  // A list field sends the option id, or an empty string when no value is given.
                  json.put("/json/idValue", StringUtil.isNullOrEmpty(val) ? "" : resolveOptionId(column.getName(), val, column.getProperty("customFieldOptions")), JsonValueType.STRING);
               } else {
                  // Other types send a value object keyed by the type name; for example, type text
                  // with value abc becomes value.text = abc.
                  json.put("/json/value/", "", JsonValueType.OBJECT);
                  json.put("/json/value/" + customFieldType, val, JsonValueType.STRING);
               }

               // The URL template gets the entity id and the custom field id as its two arguments
               // and is appended to the base URL.
               this.request.setUrl(this.baseUrl + StringUtil.format(this.tableInfo.getProperty("other:customfieldupdateurl"), new String[]{entityId, column.getProperty("customfieldid")}));
               this.request.setRootPath(this.rootPath);
               // Maps the table's key column to idModel under the root path in the response.
               this.request.mapColumn(this.tableInfo.getProperty("other:keyColumn"), this.rootPath + "/idModel");
               this.request.setBody(json.toString());
               this.request.setMethod("put");
               this.sendRequest(this.responseReader, this.outputTable, inputTable, this.request);
            }
         }

      }
   }

   private static String resolveOptionId(String columnName, String requestedValue, String customFieldOptions) throws ConnectorException {
      // Matching is case-insensitive on value_text: requesting high finds an option whose text is
      // High and returns its id. With no match, the error lists every option text seen.
      if (StringUtil.isNullOrEmpty(requestedValue)) {
         return "";
      } else {
         JsonReaderFactory jsonParser = new JsonReaderFactory();
         JsonSearchView searchView = new JsonSearchView(jsonParser.createReader());
         searchView.load(customFieldOptions);
         ArrayList<JsonRecord> options = searchView.getRecords();
         String[] allowedValues = new String[options.size()];

         for(int i = 0; i < options.size(); ++i) {
            JsonRecord option = options.get(i);
            String availableValue = option.get("value_text");
            if (StringUtil.equalsIgnoreCase(availableValue, requestedValue)) {
               return option.get("id");
            }

            allowedValues[i] = availableValue;
         }

         throw ConnectorErrors.create("500", "The input value '{0}' is not a valid option for the '{1}' column. Valid options include: {2}.", new String[]{requestedValue, columnName, StringUtil.join(", ", allowedValues)});
      }
   }

   @Override
   public void configure(ConfigFile configFile) throws ConnectorException {
      // These are set before super.configure runs; the base URL is set after it, so it replaces
      // any value assigned during that call.
      this.errorMessagePaths = new String[]{"/json/error", "/json/originalMessage"};
      this.errorStatusPaths = new String[]{"/json/originalStatus"};
      super.configure(configFile);
      this.baseUrl = "https://api.trello.com/1/";
   }

   @Override
   public void initHelpers() throws ConnectorException {
      this.responseReader = new JsonResponseReader();
      this.valueFormatter = new ValueFormatter();
      this.queryBuilder = new TableQuery();
   }
}
