package WelriVia;

/**
 * MQTT 5 properties of a PUBLISH: a variable byte integer length, then the properties. A name "UserProperty"
 * with a value "key:value" is the user property pair (id 0x26, two strings).
 */
public class PropertyCodec {
   static final int USER_PROPERTY = 0x26;

   private PropertyCodec() {
   }

   public static void writeProperties(ByteWriter out, StringList names, StringList values) {
      DataBuffer props = new DataBuffer();
      for (int i = 0; i < names.size(); ++i) {
         if (!CommonUtil.equalsIgnoreCase(names.get(i), "UserProperty")) {
            throw new DecryptionException("Unsupported MQTT property: " + names.get(i));
         }
         String[] pair = CommonUtil.split(values.get(i), ":", true, false);
         props.write(USER_PROPERTY);
         PacketBuffer.writeString(props, pair[0]);
         PacketBuffer.writeString(props, pair.length > 1 ? pair[1] : "");
      }
      PacketBuffer.writeVarInt(out, props.length());
      out.append(props.bytes(), props.length());
   }

   /** Reads the properties at the packet's position into the names and values, as they are written. */
   public static void readProperties(PacketBuffer in, StringList names, StringList values) {
      int end = in.readVarInt();
      end += in.getPosition();
      while (in.getPosition() < end) {
         int id = in.readBytes(1)[0] & 255;
         if (id != USER_PROPERTY) {
            throw new DecryptionException("Unsupported MQTT property id: " + id);
         }
         String key = in.readString();
         names.add("UserProperty");
         values.add(key + ":" + in.readString());
      }
   }
}
