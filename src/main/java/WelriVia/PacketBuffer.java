package WelriVia;

import java.nio.charset.StandardCharsets;

/**
 * An MQTT control packet: the fixed header (packet type in the high four bits, flags in the low four:
 * DUP 0x08, QoS 0x06, RETAIN 0x01 on PUBLISH), the remaining length as a variable byte integer, and the body,
 * written or read in order.
 */
public class PacketBuffer {
   private int type;
   private int flags;
   private int packetId;
   private int length = -1;
   private int position;
   private final DataBuffer body = new DataBuffer();

   /** A packet received whole: fixed header, remaining length, body. */
   public PacketBuffer(byte[] buf) {
      if (buf == null || buf.length < 2) {
         throw new DecryptionException("MQTT packet too short.");
      }
      this.type = (buf[0] >> 4) & 15;
      this.flags = buf[0] & 15;
      int value = 0;
      int i = 1;
      for (int shift = 0; ; shift += 7) {
         if (i >= buf.length || shift > 21) {
            throw new DecryptionException("Malformed MQTT remaining length.");
         }
         int b = buf[i++] & 255;
         value |= (b & 127) << shift;
         if ((b & 128) == 0) {
            break;
         }
      }
      if (buf.length - i < value) {
         throw new DecryptionException("MQTT packet truncated: " + value + " bytes announced, " + (buf.length - i) + " present.");
      }
      this.body.write(buf, i, value);
      this.length = value;
   }

   /** A new packet of the given type to write; its length is -1 until {@link #encode()}. */
   public PacketBuffer(int type) {
      this.type = type;
   }

   public int getQos() {
      return (this.flags >> 1) & 3;
   }

   public void setQos(int qos) {
      if (qos < 0 || qos > 2) {
         throw new IllegalArgumentException("Invalid QoS: " + qos);
      }
      this.flags = (this.flags & ~6) | (qos << 1);
   }

   /** DUP: the packet is sent again. */
   public void setDupFlag(boolean value) {
      this.setFlag(8, value);
   }

   public boolean isDupFlagSet() {
      return (this.flags & 8) != 0;
   }

   public void setRetainFlag(boolean value) {
      this.setFlag(1, value);
   }

   /** Bit 0 of the flags: RETAIN on PUBLISH. */
   public boolean isRetainFlagSet() {
      return (this.flags & 1) != 0;
   }

   public int getPacketId() {
      return this.packetId;
   }

   public void setPacketId(int packetId) {
      this.packetId = packetId;
   }

   /** The body length once received or encoded, else -1. */
   public int getLength() {
      return this.length;
   }

   public int getPosition() {
      return this.position;
   }

   public void rewind() {
      this.position = 0;
   }

   public byte[] readBytes(int count) {
      if (count < 0 || this.position + count > this.body.length()) {
         throw new DecryptionException("MQTT packet truncated at " + this.position + ".");
      }
      byte[] out = CommonUtil.copyRange(this.body.bytes(), this.position, count);
      this.position += count;
      return out;
   }

   public int readShort() {
      byte[] b = this.readBytes(2);
      return ((b[0] & 255) << 8) | (b[1] & 255);
   }

   public String readString() {
      return new String(this.readBytes(this.readShort()), StandardCharsets.UTF_8);
   }

   /** An MQTT variable byte integer: seven bits a byte, low first, high bit set while more follow. */
   public int readVarInt() {
      int value = 0;
      for (int shift = 0; shift <= 21; shift += 7) {
         int b = this.readBytes(1)[0] & 255;
         value |= (b & 127) << shift;
         if ((b & 128) == 0) {
            return value;
         }
      }
      throw new DecryptionException("Malformed MQTT variable byte integer.");
   }

   public void writeBytes(byte[] data) {
      this.body.append(data, data.length);
   }

   public void writeShort(int value) {
      this.body.write(value >> 8);
      this.body.write(value);
   }

   public void writeString(String value) {
      writeString(this.body, value);
   }

   /** The whole packet: fixed header, remaining length, body. */
   public byte[] encode() {
      this.length = this.body.length();
      DataBuffer out = new DataBuffer();
      out.write((this.type << 4) | this.flags);
      writeVarInt(out, this.length);
      out.append(this.body.bytes(), this.length);
      return out.toByteArray();
   }

   static void writeVarInt(DataBuffer out, int value) {
      if (value < 0 || value > 268435455) {
         throw new IllegalArgumentException("MQTT variable byte integer out of range: " + value);
      }
      do {
         int b = value & 127;
         value >>>= 7;
         out.write(value > 0 ? b | 128 : b);
      } while (value > 0);
   }

   static void writeString(DataBuffer out, String value) {
      byte[] b = value.getBytes(StandardCharsets.UTF_8);
      if (b.length > 65535) {
         throw new IllegalArgumentException("MQTT string too long: " + b.length + " bytes.");
      }
      out.write(b.length >> 8);
      out.write(b.length);
      out.append(b, b.length);
   }

   private void setFlag(int bit, boolean value) {
      this.flags = value ? this.flags | bit : this.flags & ~bit;
   }
}
