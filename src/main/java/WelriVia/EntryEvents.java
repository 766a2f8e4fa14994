/*
 * Callback contract for the entry client's events. Every method returns void, and Strings are
 * immutable, so the only arguments an implementation can write into are the arrays passed in, such
 * as the boolean[] of onClassify, onContent and onColumn or the int[] of onSentence and onFields.
 * Implementers receive each call with the argument order declared here; several calls take many
 * String parameters in a row, so swapping two of them compiles without error.
 */
package WelriVia;

/**
 * The events the entry client raises; ClientCallbackAdapter receives them and passes them on to its listener.
 */
public interface EntryEvents {
  /**
   * Carries a sentence count alongside parallel arrays (iaBegin, bfPropernoun, daSentenceCount,
   * saTokenString); nothing in the signature ties the count to any array's length.
   */
  void onSentence(String sEntryName, String sEntryType, String sConfidence, int iSentenceCount, int[] iaBegin, boolean[] bfPropernoun, int[] daSentenceCount, String[] saTokenString);
  void onEntryInfo(String sEntryName, String sEntryType, String sUTF8EntryName, String sEntryGroup, String sEntryLanguage, boolean[] bfPropernoun, String[] dfUTF8EntryName, boolean[] bfHasRecords, int[] daEntryRecord, String[] tUTF8EntryName);
  void onNamedColumns(String sEntryName, String sEntryType, int iOnNamedColumns);
  void onRecordedText(String sEntryName, int iClassify, String sRecordedText);
  void onClassify(String sEntryName, int iClassify, boolean[] bfClassify);
  void onClassifyDirectory(String sEntryName, int iClassify, String sClassifyDirectory);
  void onShortDescription(String sEntryName, String sEntryType, String sUTF8EntryName, String sEntryGroup, String sEntryLanguage, String sShortDescription, int iIncludes, String sUTF8ShortDescription, String[] riRawIncludes, String sRecordedText, int iClassify);
  void onColumn(String aaEntryName, int iSentenceCount, String aaFilename, String aaTokenString, String daOption, String daNonterminalExpansion, String daTerminalString, int iConfidence, String sTerminalText, long saEntryLength, String saCMERRecognizerClassify, boolean[] bfColumn);
  void onClassifiedText(String sEntryName, int iClassify, String sRecordedText);
  void onDocumentEntryTypes(String sEntryName, int iClassify, String sDocumentEntryTypes, String sUTF8DocumentEntryTypes);
  void onDocumentEntryData(String sEntryName, int iClassify, byte[] caDocumentEntryTypes, int iSentenceCount, String gDocumentEntryTypes);
  void onHeader(String sHeader);
  /**
   * The entry's content arrives as raw bytes in caText, with its MIME type and header passed
   * beside it as text.
   */
  void onContent(String sEntryName, byte[] caText, String sUTF8EntryName, String sMimeType, String sHeader, boolean[] bfFooter);
  void onFields(String sEntryName, String sEntryType, String sUTF8EntryName, int[] iaField, String[] gField, String[] rUTF8EntryName, String[] hUTF8EntryName);
  void onNonterminal(String iNonterminalUpperBound, String kNonterminalString);
  void onClassifyDirectories(String sEntryName, int iClassify, String[] gClassifyDirectory, String rClassifyDirectory, String hClassifyDirectory, String bfClassify, String gfClassify);
  /**
   * The widest record event: the entry's text, type, group, language and MIME type come as
   * strings, with its length as a long and its data as bytes.
   */
  void onRecord(String sEntryName, int iClassify, String sRecordedText, String sEntryType, String sEntryGroup, String sEntryLanguage, String sMimeType, long lEntryLength, byte[] baData);
}
