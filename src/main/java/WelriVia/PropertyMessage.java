/*
 * Publish-style packet with a name, an optional packet id, an optional property block and a
 * payload. One constructor parses a received buffer and sets the status from the QoS. The other
 * builds an outgoing message whose status stays -1 until setStatus records a new status and its
 * time. User properties are stored as entries named UserProperty whose values hold name:value, and
 * encode writes them ahead of the payload only when useProperties is set.
 */
package WelriVia;

public class PropertyMessage extends PacketBuffer {
   private String name;
   private int status;
   private long timestamp;
   private byte[] payload;
   private boolean useProperties;
   private StringList propNames;
   private StringList propValues;

   public PropertyMessage(byte[] buf) {
      super(buf);
      this.payload = Defaults.EMPTY_BYTES;
      this.useProperties = false;
      this.propNames = new StringList();
      this.propValues = new StringList();
      this.name = super.readString();
      // A packet id is present only when QoS is above 0.
      if (this.getQos() > 0) {
         super.setPacketId(super.readShort());
      }

      // QoS 2 starts at status 6; every other level starts at 5.
      this.status = this.getQos() == 2 ? 6 : 5;
   }

   public PropertyMessage(boolean dup, int qos, boolean retain, String name, int messageId, byte[] payload) {
      super(3);
      this.payload = Defaults.EMPTY_BYTES;
      this.useProperties = false;
      this.propNames = new StringList();
      this.propValues = new StringList();
      // The duplicate flag is dropped for QoS 0.
      super.setDupFlag(qos != 0 && dup);
      super.setQos(qos);
      super.setRetainFlag(retain);
      super.writeString(name);
      if (qos > 0) {
         super.writeShort(messageId);
      }

      this.payload = payload;
      super.setPacketId(messageId);
      this.name = name;
      this.status = -1;
   }

   public String getName() {
      return this.name;
   }

   public int getStatus() {
      return this.status;
   }

   public boolean isRetained() {
      return this.isRetainFlagSet();
   }

   public boolean isDuplicate() {
      return this.isDupFlagSet();
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   public void getUserProperties(StringList names, StringList values) {
      names.clear();
      values.clear();

      for(int i = 0; i < this.propNames.size(); ++i) {
         // For example, a stored value color:red yields name color and value red; a missing part
         // becomes an empty string.
         if (CommonUtil.equalsIgnoreCase(this.propNames.get(i), "UserProperty")) {
            String[] s = CommonUtil.split(this.propValues.get(i), ":", true, false);
            names.add(s.length > 0 ? s[0] : "");
            values.add(s.length > 1 ? s[1] : "");
         }
      }

   }

   public byte[] toBytes() {
      // Walks past the header fields to return only the payload. Example: with length 20, a 5-byte
      // name plus its 2-byte prefix leaves 13, and a QoS 1 packet id then leaves 11.
      this.rewind();
      int remaining = this.getLength();
      int len = this.readShort();
      super.readBytes(len);
      remaining -= len + 2;
      if (this.getQos() > 0) {
         this.readShort();
         remaining -= 2;
      }

      // The property block's size is taken from the change in position, which covers the
      // variable-length prefix as well as the properties.
      if (this.useProperties) {
         len = this.getPosition();
         int propsLen = this.readVarInt();
         super.readBytes(propsLen);
         remaining -= this.getPosition() - len;
      }

      return super.readBytes(remaining);
   }

   public void setStatus(int sendStatus) {
      this.status = sendStatus;
      this.timestamp = System.currentTimeMillis();
   }

   public void setUseProperties(boolean value) {
      this.useProperties = value;
   }

   public void setUserProperties(StringList names, StringList values) {
      this.propNames.clear();
      this.propValues.clear();
      // Pairs are taken by index up to the size of names; if either list is null, the properties
      // stay empty.
      if (names != null && values != null) {
         for(int i = 0; i < names.size(); ++i) {
            this.propNames.add(names.get(i));
            this.propValues.add(values.get(i));
         }

      }
   }

   public void replaceUserProperties(StringList names, StringList values) {
      // Runs backwards so that removing an entry does not shift the ones still to be checked;
      // other property names are kept.
      for(int i = this.propNames.size() - 1; i >= 0; --i) {
         if (CommonUtil.equalsIgnoreCase(this.propNames.get(i), "UserProperty")) {
            this.propNames.remove(i);
            this.propValues.remove(i);
         }
      }

      for(int i = 0; i < names.size(); ++i) {
         this.propNames.add("UserProperty");
         this.propValues.add(names.get(i) + ":" + values.get(i));
      }

   }

   @Override
   public byte[] encode() {
      if (this.getLength() < 0) {
         if (this.useProperties) {
            ByteWriter builder = new ByteWriter();
            PropertyCodec.writeProperties(builder, this.propNames, this.propValues);
            super.writeBytes(builder.toByteArray());
         }

         super.writeBytes(this.payload);
      }

      return super.encode();
   }
}
