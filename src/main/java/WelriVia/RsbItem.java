/*
 * Stores named attributes as a name-to-slot map plus a Vector of values indexed by slot. A name is
 * resolved by trying the exact key, then each prefix joined with ':', then a case-folded key. When
 * no slot is found, a new one is appended and numbered by the map's current size. A slot holds a
 * single value or a Vector of several. copy shares the collections, deepCopy duplicates them, and
 * mergeFrom folds in another item by name.
 */
package WelriVia;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class RsbItem {

  /**
   * Slot numbers come from the map's size at insertion, so they stay 0..n-1 while entries are only
   * added.
   */
  private HashMap indexMap;
  /**
   * May be shorter than the map; getValueAt reads missing slots as null, so unknown names also
   * yield null.
   */
  private Vector values;
  private Vector prefixes;
  private boolean caseSensitive;
  /**
   * Slots that addValue created with a null value. A later add keeps that null as the first
   * element of a Vector. hasPending is true only while this list is non-empty.
   */
  Vector<Integer> pendingIndices = null;
  boolean hasPending = false;

  /**
   * Shares the same map, values and prefixes objects, so a change through either item is seen by
   * both.
   */
  public static RsbItem copy(RsbItem what) {
    return new RsbItem(what.isCaseSensitive(), what.indexMap, what.values, what.getPrefixes());
  }

  /**
   * The collections are new, but their elements are copied by reference, so a Vector held in a
   * multi-valued slot stays shared with the original.
   */
  public static RsbItem deepCopy(RsbItem original) throws ConnectorException {
    if (original == null) {
      return null;
    }
    RsbItem item = new RsbItem(original.isCaseSensitive());
    HashMap indexMap = item.getIndexMap();
    String key = null;
    for (Enumeration en = RsbUtils.keys(original.indexMap); en.hasMoreElements();) {
      key = (String) en.nextElement();
      indexMap.put(key, original.indexMap.get(key));
    }
    Vector values = item.getValues();
    values.setSize(original.values.size());
    for (int i = 0; i < original.values.size(); i++) {
      values.setElementAt(original.values.elementAt(i), i);
    }
    if (original.prefixes != null) {
      item.setPrefixes(new Vector(original.prefixes));
    }
    return item;
  }

  /**
   * When this item is empty, the other's map, values and prefixes replace its own. Otherwise each
   * attribute goes through setValue by name, so names are folded and matched against this item's
   * own slots.
   */
  public void mergeFrom(RsbItem item) throws ConnectorException {
    if (item == null) {
      return;
    }

    boolean ok = (item.indexMap != null && item.indexMap.size() > 0);
    if (!ok) {
      return;
    }

    if (indexMap == null || indexMap.size() <= 0) {
      if (indexMap == null) {
        indexMap = new HashMap();
      } else {
        indexMap.clear();
      }
      String key = null;
      for (Enumeration en = RsbUtils.keys(item.indexMap); en.hasMoreElements(); ) {
        key = (String) en.nextElement();
      Object value = item.indexMap.get(key);
        indexMap.put(key, value);
      }
      if (item.values != null) {
        if (values == null) {
          values = new Vector();
        } else {
          values.clear();
        }
        for (Object value : item.values) {
        values.add(value);
        }
      }
      if (item.prefixes != null) {
        if (prefixes == null) {
          prefixes = new Vector();
        } else {
          prefixes.clear();
        }
        for (Object prefix : item.prefixes) {
        prefixes.add(prefix);
        }
      }
      return;
    }

    // Example: source map {a=0, b=1} with values [x] gives maxCount 2, so a gets x and b gets null
    // because slot 1 lies past the values.
    int maxCount = item.indexMap.size();
    if (item.values != null && item.values.size() > maxCount) {
      maxCount = item.values.size();
    }

    String[] names = new String[maxCount];
    Vector bad = null;
    for (Enumeration en = RsbUtils.keys(item.indexMap); en.hasMoreElements(); ) {
      String name = (String) en.nextElement();
      if (name == null) {
        continue;
      }
      // A name whose slot is at or past maxCount is kept in bad and later set to null, so the
      // attribute still exists here.
      int index = (Integer) item.indexMap.get(name);
      if (index >= maxCount) {
      if (bad == null) {
        bad = new Vector();
      }
      bad.add(name);
        continue;
      }
      names[index] = name;
    }

    int maxValues = (item.values == null ? 0 : item.values.size());
    for (int i = 0; i < names.length; i++) {
      String name = names[i];
      if (name != null) {
        setValue(name, (i < maxValues ? item.values.elementAt(i) : null));
    }
    }

    if (bad != null) {
      for (int i = 0; i < bad.size(); i++) {
        setValue((String) bad.get(i), null);
      }
    }
  }

  public RsbItem() {
    caseSensitive = false;
    prefixes = new Vector();
    indexMap = new HashMap();
    values = new Vector();
  }

  public RsbItem(boolean isCaseSensitive) {
    caseSensitive = isCaseSensitive;
    prefixes = new Vector();
    indexMap = new HashMap();
    values = new Vector();
  }

  public RsbItem(boolean isCaseSensitive, HashMap indexMap, Vector values, Vector prefixes) {
    this.caseSensitive = isCaseSensitive;
    this.prefixes = prefixes;
    this.indexMap = indexMap;
    this.values = values;
  }

  public boolean isCaseSensitive() {
    return caseSensitive;
  }

  /**
   * Only the switch to case-insensitive is refused, and only once the map has entries.
   */
  public void setCaseSensitive(boolean caseSensitive) throws ConnectorException {
    if (!caseSensitive && indexMap.size() > 0) {
    throw new ConnectorException(
        "RSBItem", "An item that already has attributes cannot be changed from case-sensitive to case-insensitive.");
    }
    this.caseSensitive = caseSensitive;
  }

  public HashMap getIndexMap() {
    return indexMap;
  }

  public void setIndexMap(HashMap indexMap) {
    this.indexMap = indexMap;
  }

  public Vector getValues() {
    return values;
  }

  /**
   * Slots outside 0..4096 are ignored silently. Otherwise the Vector grows with nulls: setting
   * slot 3 on a one-element Vector gives size 4 with nulls at 1 and 2.
   */
  public void setValueAt(Object value, int which) {
    if (which < 0 || which > 4096) {
      return;
    }
    if (values.size() < which + 1) {
      values.setSize(which + 1);
    }
    values.setElementAt(value, which);
  }

  public Object getValue(String name) {
    int index = indexOf(name);
    return getValueAt(index);
  }

  public Object getValueAt(int which) {
    if (which < 0 || which + 1 > values.size()) {
      return null;
    }
    return values.get(which);
  }

  /**
   * A String is wrapped in a new one-element Vector. A stored Vector is returned itself, so
   * changes to it alter the item. Any other value gives null.
   */
  public Vector getVectorValue(String name) {
    Vector vectorValue = null;
    Object value = getValue(name);
    if (value instanceof String) {
      vectorValue = new Vector();
      vectorValue.add(value);
    } else if (value instanceof Vector) {
      vectorValue = (Vector) value;
    }
    return vectorValue;
  }

  /**
   * A negative which reads position 0, but only when the Vector holds at most one value. For a
   * plain value, positions 0 or below return it. Higher positions, or positions past a Vector's
   * end, return null.
   */
  public Object getIndexedValue(String name, int which) throws ConnectorException {
    Object retValue = null;
    Object rawValue = getValue(name);
    if (rawValue instanceof Vector) {
      Vector v = (Vector) rawValue;
      if (v.size() > 1 && which < 0) {
    throw new ConnectorException(
                "rsb:item",
            "More than one value is available for the attribute '"
                    + name
                    + "'. Please be explicit by using a name of the form attrname#1.");
      }
      if (which < 0) {
        which = 0;
      }
      retValue = (which < v.size() ? v.get(which) : null);
    } else if (which > 0) {
      retValue = null;
    } else {
      retValue = rawValue;
    }
    return retValue;
  }

  public void setValues(Vector values) {
    this.values = values;
  }

  public Vector getPrefixes() {
    return prefixes;
    }

  public void setPrefixes(Vector prefixes) {
    this.prefixes = prefixes;
  }

  /**
   * Each key splits at its first ':' unless an '@' precedes that ':'. So "ns:title" gives prefix
   * "ns", while "a@b:c" keeps the empty prefix. Matches are stored with an empty-string value, and
   * an exclude filter adds nothing.
   */
  public void collectMatches(AttributeFilter filter, HashMap matches, boolean divideMultiValues) {
    boolean prefixPass = false;
    boolean namePass = false;
    String key = null;
    String prefix = "";
    String name = "";
    int propIx = 0;

    for (Enumeration en = RsbUtils.keys(indexMap); en.hasMoreElements();) {
      prefixPass = false;
      namePass = false;
      key = (String) en.nextElement();
      name = key;
      prefix = "";
      propIx = key.indexOf(':');
      if (propIx != -1) {
        int atIx = key.indexOf('@');
        if (atIx >= 0 && propIx > atIx) {
          // merely contains the ':' char after an '@'. Disregard.
          propIx = -1;
        }
      }

      if (propIx != -1) {
        prefix = key.substring(0, propIx);
        name = key.substring(propIx + 1);
      }
      
      // check prefix 
      if (filter.prefix != null) {
        if (PatternMatch.matches(prefix, filter.prefix)) {
          prefixPass = true;
        }
      } else {
        // Without a filter prefix, only unprefixed keys pass. The exception is when
        // Features.isEnabled(5) holds and the filter name is "*".
        if (prefix.equals("")) {
          prefixPass = true;
        }
        if (Features.isEnabled(5) && "*".equals(filter.name)) {
          prefixPass = true;
        }
      }
      if (filter.name != null) {
        if (filter.useWildcards) {
          if (PatternMatch.matches(name, filter.name)) {
            namePass = true;
          }
        } else {
          if (filter.name.equals(name)) {
            namePass = true;
          }
        }
      }

      // add match if both prefix and attributes pass, and it is not
      // an inverted filter (where matching attributes are disregarded)
      if (prefixPass && namePass && !filter.exclude) {
        matches.put(key, "");
      }
    }
  }

  public int indexOf(String s) {
    return findIndex(s, false);
  }

  /**
   * Gives -1 for an empty map or a null or empty key. A case-folded retry happens only when the
   * item is case-insensitive, always is false, and folding changes the key.
   */
  public int findIndex(String key, boolean always) {
    int found = -1;

    if (indexMap.size() <= 0 || key == null || key.length() <= 0) {
      return found;
    }

    found = findIndexWithPrefix(key);
    if (found == -1 && !caseSensitive && !always) {
      String newKey = RsbUtils.foldCase(key);
      if (!key.equals(newKey)) {
        found = findIndexWithPrefix(newKey);
      }
    }
    return found;
  }

  /**
   * If the exact key is missing and contains no ':', prefixes are tried in order. With prefixes
   * [a, b] and key "x", it looks up "a:x" then "b:x", and the first hit wins.
   */
  private int findIndexWithPrefix(String key) {
    Object ndx = indexMap.get(key);
    if (ndx == null && key.indexOf(':') == -1 && prefixes != null) {
      String prefix = "";
      String pkey = "";
      for (int i = 0; i < prefixes.size(); i++) {
        prefix = (String) prefixes.elementAt(i);
        pkey = prefix + ":" + key;
        ndx = indexMap.get(pkey);
        if (ndx != null) {
          break;
        }
      }
    }
    return (ndx == null) ? -1 : ((Integer) ndx).intValue();
  }

  public boolean addIndexedValue(String s, String value, int index, boolean always) throws ConnectorException {
    setIndexedValue(s, value, index);
    return true;
  }

  /**
   * Repeated adds build up a multi-valued slot. The first add stores "v1", the second turns the
   * slot into Vector [v1, v2], and later adds append.
   */
  public void addValue(String key, String value) throws ConnectorException {
    if (pendingIndices == null) {
      pendingIndices = new Vector();
    }
    if (!caseSensitive) {
      key = RsbUtils.foldCase(key);
    }
    int index = findIndex(key, (caseSensitive ? false : true));
    if (index == -1) {
      index = indexMap.size();
      indexMap.put(key, index);
      setValueAt(value, index);
      if (value == null) {
        pendingIndices.add(index);
        hasPending = true;
      }
    } else {
      Object curValue = null;
      if (values.size() > index) {
        curValue = values.get(index);
      }
      if (curValue == null) {
        int pendingIx = -1;
        if (hasPending) {
          pendingIx = pendingIndices.indexOf(index);
        }
        if (pendingIx >= 0) {
          Vector v = new Vector();
          v.add(null);
          v.add(value);
          setValueAt(v, index);
          pendingIndices.remove(pendingIx);
          if (pendingIndices.size() == 0) {
            hasPending = false;
          }
        } else {
          setValueAt(value, index);
          if (value == null) {
            pendingIndices.add(index);
            hasPending = true;
          }
        }
      } else if (curValue instanceof String) {
        Vector v = new Vector();
        v.add(curValue);
        v.add(value);
        setValueAt(v, index);
      } else if (curValue instanceof Vector) {
        ((Vector) curValue).add(value);
      }
    }
  }

  /**
   * Index -1, or index 0 on a plain value, just sets the value. A positive index pads with nulls,
   * so existing "x" with index 2 becomes [x, null, value]. An existing Vector is padded until that
   * position exists, then the position is overwritten.
   */
  public void setIndexedValue(String key, String value, int index) {
    if (index == -1) {
      setValue(key, value);
    } else {
      Object curValue = null;
      int ndx = indexOf(key);
      if (ndx == -1 && index == 0) {
        setValue(key, value);
      } else if (ndx != -1 && values.size() > ndx) {
        curValue = values.get(ndx);
      }
      if (curValue instanceof Vector || index > 0) {
        // switch from plain attr to multi-valued (upsert)
        if (!(curValue instanceof Vector)) {
          Vector v = new Vector();
          v.add(curValue);
          while (v.size() < index) {
            v.add(null);
          }
          v.add(value);
          setValue(key, v);
        } else {
          Vector v = (Vector) curValue;
          while (v.size() <= index) {
            v.add(null);
          }
          v.set(index, value);
        }
      } else {
        setValue(key, value);
      }
    }
  }

  public void setValue(String key, Object value) {
    if (!caseSensitive) {
      key = RsbUtils.foldCase(key);
    }
    int index = indexOf(key);
    if (index == -1) {
      index = indexMap.size();
      indexMap.put(key, index);
    }
    setValueAt(value, index);
  }

  /**
   * A null list swaps in an empty Vector but keeps the name map, so every attribute then reads as
   * null.
   */
  public void clearValues(Vector attributes) throws ConnectorException {
    if (attributes == null) {
      values = new Vector();
    } else {
      for (int i = 0; i < attributes.size(); i++) {
        int ix = -1;
        String key =
            (caseSensitive
                ? (String) attributes.elementAt(i)
                : RsbUtils.foldCase((String) attributes.elementAt(i)));
        ix = findIndex(key, (caseSensitive ? false : true));
      if (ix != -1 && values.size() > ix) {
          values.setElementAt(null, ix);
        }
      }
    }
  }

  @Override
  public String toString() {
    StringBuffer strbuf = new StringBuffer();
    for (int i = 0; i < values.size(); i++) {
      Object s = values.elementAt(i);
      strbuf.append("[").append(i).append("]").append("=");
      strbuf.append(s);
      strbuf.append("\r\n");
    }
    return strbuf.toString();
  }
}
