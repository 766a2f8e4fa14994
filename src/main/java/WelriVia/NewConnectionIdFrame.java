/*
 * Frame of type 24 carrying a sequence number, a retire-prior-to value, a connection id and a
 * 16-byte reset token.
 */
package WelriVia;

class NewConnectionIdFrame extends QuicFrame {
   public long seqNum;
   public long retirePriorTo;
   public byte[] connectionId;
   public byte[] statelessResetToken;

   public NewConnectionIdFrame() {
      this.frameType = 24;
   }

   @Override
   public void read(QuicBuffer buf) {
      this.seqNum = buf.readVarLong();
      this.retirePriorTo = buf.readVarLong();
      int connectionLen = buf.readByte() & 255;
      this.connectionId = buf.readBytes(connectionLen);
      this.statelessResetToken = buf.readBytes(16);
   }

   @Override
   public void write(QuicBuffer buf) {
      buf.writeByte(24);
      buf.writeVarLong(this.seqNum);
      buf.writeVarLong(this.retirePriorTo);
      buf.writeByte(this.connectionId.length);
      buf.writeBytes(this.connectionId);
      buf.writeBytes(this.statelessResetToken);
   }

   public String toString() {
      return "NEW_CONN_ID: (SeqNum: " + this.seqNum + ", RetirePriorTo: " + this.retirePriorTo + ", ConnId: " + HexUtil.toHex(this.connectionId) + ")";
   }
}
