/*
 * Binary record holding a flags integer plus a name and a value string. Each getter decodes the
 * record before reading.
 */
package WelriVia;

class FlagNameValue extends BinaryRecord {

  private int flags;
  private DataBuffer name = new DataBuffer();
  private DataBuffer value = new DataBuffer();

  public FlagNameValue() {
    init(20, false);
    this.flags = 0;
  }

  public int getFlags() {
    ensureDecoded();
    return this.flags;
  }

  public String getName() {
    ensureDecoded();
    return this.name.asString();
  }

  public String getValue() {
    ensureDecoded();
    return this.value.asString();
  }

  /**
   * Each string is written to its own buffer first, so its encoded byte count is known. The layout
   * is a 4-byte flags field, a 2-byte name length, a 2-byte value length, then the name bytes and
   * the value bytes.
   */
  @Override
  protected void encode(DataBuffer out) throws DecryptionException {
    DataBuffer nameBuf = new DataBuffer();
    DataBuffer valueBuf = new DataBuffer();

    writeString(nameBuf, this.name.asString());
    writeString(valueBuf, this.value.asString());

    writeInt(out, this.flags, 4);
    writeInt(out, nameBuf.length(), 2);
    writeInt(out, valueBuf.length(), 2);

    out.append(nameBuf.bytes(), nameBuf.length());
    out.append(valueBuf.bytes(), valueBuf.length());
  }

  /**
   * Reads in the order encode writes. Both buffers are cleared first, so a repeated decode does
   * not append to old text.
   */
  @Override
  protected void decode() throws DecryptionException {
    this.flags = readInt(4);
    int lenName = readInt(2);
    int lenValue = readInt(2);
    
    this.name.clear();
    readString(this.name, lenName);
    this.value.clear();
    readString(this.value, lenValue);
  }

  /**
   * super.toString fills the shared dump buffer before these lines are appended.
   */
  @Override
  public String toString() {
    super.toString();
    dump.append("\r\n\t\t\tFlags: ");
    dump.append(getFlags());
    dump.append("\r\n\t\t\tName: ");
    dump.append(getName());
    dump.append("\r\n\t\t\tValue: ");
    dump.append(getValue());
    return dump.text();
  }
}
