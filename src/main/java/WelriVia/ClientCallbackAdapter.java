/*
 * Adapts an EntryClient to EntryEvents. The constructor creates the client with this adapter as
 * its event sink and applies default settings. lookup forwards name queries to that client, and
 * each event callback is handed on unchanged to an optional EntryListener. Neither the client nor
 * the delegate is replaced after construction, and when no delegate is given, events are received
 * and discarded.
 */
package WelriVia;

public class ClientCallbackAdapter implements EntryEvents {

  private EntryClient client = null;
  private EntryListener delegate = null;

  /**
   * With no listener the client is still created and configured, but every event it raises goes
   * nowhere.
   */
  public ClientCallbackAdapter() {
    this(null);
  }

  public ClientCallbackAdapter(EntryListener delegate) {
    this(delegate, null);
  }

  /**
   * The second argument is passed to EntryClient as its second constructor argument. A null falls
   * back to this adapter, so both shorter constructors pass the adapter in both positions.
   */
  public ClientCallbackAdapter(EntryListener delegate, Object thisForResponses) {
    this.delegate = delegate;
    try {
      this.client = new EntryClient(this, (thisForResponses == null ? this : thisForResponses));

      // The initializing flag is raised while the defaults below are applied. It is lowered only
      // after the catch block, so it is cleared even when one of the setters throws.
      this.client.initializing = true;
      // Defaults: the client starts disabled, with a timeout of 60, port 3305, empty host, user
      // and password, and secure mode off.
      this.client.setEnabled(false);
      this.client.setTimeout(60);

      this.client.setPort(3305);

      this.client.setHost("");
      this.client.setUser("");
      this.client.setPassword("");
      this.client.setSecure(false);
    } catch (DecryptionException dex) {
      // configuration errors are ignored
    }
    this.client.initializing = false;
  }

  /**
   * Passes the name straight to the client and returns its answer. A DecryptionException is
   * rethrown wrapped in WrappedException, which must be unchecked because lookup declares no
   * exceptions.
   */
  public String lookup(String name) {
    try {
      return this.client.lookup(name);
    } catch (DecryptionException dex) {
      throw new WrappedException(dex);
    }
  }

  /**
   * Each callback checks the delegate for null and then forwards its arguments in the same order.
   * Array arguments are the very instances the client supplied, so any writes the delegate makes
   * into them are visible to the caller.
   */
  @Override
  public void onSentence(String sEntryName, String sEntryType, String sConfidence, int iSentenceCount, int[] iaBegin, boolean[] bfPropernoun, int[] daSentenceCount, String[] saTokenString) {
    if (delegate != null) {
      delegate.onSentence(sEntryName, sEntryType, sConfidence, iSentenceCount, iaBegin, bfPropernoun, daSentenceCount, saTokenString);
    }
  }

  @Override
  public void onEntryInfo(String sEntryName, String sEntryType, String sUTF8EntryName, String sEntryGroup, String sEntryLanguage, boolean[] bfPropernoun, String[] dfUTF8EntryName, boolean[] bfHasRecords, int[] daEntryRecord, String[] tUTF8EntryName) {
    if (delegate != null) {
      delegate.onEntryInfo(sEntryName, sEntryType, sUTF8EntryName, sEntryGroup, sEntryLanguage, bfPropernoun, dfUTF8EntryName, bfHasRecords, daEntryRecord, tUTF8EntryName);
    }
  }

  @Override
  public void onNamedColumns(String sEntryName, String sEntryType, int iOnNamedColumns) {
    if (delegate != null) {
      delegate.onNamedColumns(sEntryName, sEntryType, iOnNamedColumns);
    }
  }

  @Override
  public void onRecordedText(String sEntryName, int iClassify, String sRecordedText) {
    if (delegate != null) {
      delegate.onRecordedText(sEntryName, iClassify, sRecordedText);
    }
  }

  @Override
  public void onClassify(String sEntryName, int iClassify, boolean[] bfClassify) {
    if (delegate != null) {
      delegate.onClassify(sEntryName, iClassify, bfClassify);
    }
  }

  @Override
  public void onClassifyDirectory(String sEntryName, int iClassify, String sClassifyDirectory) {
    if (delegate != null) {
      delegate.onClassifyDirectory(sEntryName, iClassify, sClassifyDirectory);
    }
  }

  @Override
  public void onShortDescription(String sEntryName, String sEntryType, String sUTF8EntryName, String sEntryGroup, String sEntryLanguage, String sShortDescription, int iIncludes, String sUTF8ShortDescription, String[] riRawIncludes, String sRecordedText, int iClassify) {
    if (delegate != null) {
      delegate.onShortDescription(sEntryName, sEntryType, sUTF8EntryName, sEntryGroup, sEntryLanguage, sShortDescription, iIncludes, sUTF8ShortDescription, riRawIncludes, sRecordedText, iClassify);
    }
  }

  /**
   * Twelve values are forwarded positionally, and several adjacent parameters share the type
   * String. Their order must match EntryListener.onColumn exactly, because a swapped pair would
   * still compile.
   */
  @Override
  public void onColumn(String aaEntryName, int iSentenceCount, String aaFilename, String aaTokenString, String daOption, String daNonterminalExpansion, String daTerminalString, int iConfidence, String sTerminalText, long saEntryLength, String saCMERRecognizerClassify, boolean[] bfColumn) {
    if (delegate != null) {
      delegate.onColumn(aaEntryName, iSentenceCount, aaFilename, aaTokenString, daOption, daNonterminalExpansion, daTerminalString, iConfidence, sTerminalText, saEntryLength, saCMERRecognizerClassify, bfColumn);
    }
  }

  @Override
  public void onClassifiedText(String sEntryName, int iClassify, String sRecordedText) {
    if (delegate != null) {
      delegate.onClassifiedText(sEntryName, iClassify, sRecordedText);
    }
  }

  @Override
  public void onDocumentEntryTypes(String sEntryName, int iClassify, String sDocumentEntryTypes, String sUTF8DocumentEntryTypes) {
    if (delegate != null) {
      delegate.onDocumentEntryTypes(sEntryName, iClassify, sDocumentEntryTypes, sUTF8DocumentEntryTypes);
    }
  }

  @Override
  public void onDocumentEntryData(String sEntryName, int iClassify, byte[] caDocumentEntryTypes, int iSentenceCount, String gDocumentEntryTypes) {
    if (delegate != null) {
      delegate.onDocumentEntryData(sEntryName, iClassify, caDocumentEntryTypes, iSentenceCount, gDocumentEntryTypes);
    }
  }

  @Override
  public void onHeader(String sHeader) {
    if (delegate != null) {
      delegate.onHeader(sHeader);
    }
  }

  @Override
  public void onContent(String sEntryName, byte[] caText, String sUTF8EntryName, String sMimeType, String sHeader, boolean[] bfFooter) {
    if (delegate != null) {
      delegate.onContent(sEntryName, caText, sUTF8EntryName, sMimeType, sHeader, bfFooter);
    }
  }

  @Override
  public void onFields(String sEntryName, String sEntryType, String sUTF8EntryName, int[] iaField, String[] gField, String[] rUTF8EntryName, String[] hUTF8EntryName) {
    if (delegate != null) {
      delegate.onFields(sEntryName, sEntryType, sUTF8EntryName, iaField, gField, rUTF8EntryName, hUTF8EntryName);
    }
  }

  @Override
  public void onNonterminal(String iNonterminalUpperBound, String kNonterminalString) {
    if (delegate != null) {
      delegate.onNonterminal(iNonterminalUpperBound, kNonterminalString);
    }
  }

  @Override
  public void onClassifyDirectories(String sEntryName, int iClassify, String[] gClassifyDirectory, String rClassifyDirectory, String hClassifyDirectory, String bfClassify, String gfClassify) {
    if (delegate != null) {
      delegate.onClassifyDirectories(sEntryName, iClassify, gClassifyDirectory, rClassifyDirectory, hClassifyDirectory, bfClassify, gfClassify);
    }
  }

  /**
   * lEntryLength and baData are passed as received; nothing here checks that the length agrees
   * with the array.
   */
  @Override
  public void onRecord(String sEntryName, int iClassify, String sRecordedText, String sEntryType, String sEntryGroup, String sEntryLanguage, String sMimeType, long lEntryLength, byte[] baData) {
    if (delegate != null) {
      delegate.onRecord(sEntryName, iClassify, sRecordedText, sEntryType, sEntryGroup, sEntryLanguage, sMimeType, lEntryLength, baData);
    }
  }
}
