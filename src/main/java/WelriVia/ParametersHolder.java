/*
 * Holds one ParameterSet and an ordered list of ParameterEntry objects. clone builds a new holder
 * whose parameter set and entries are fresh objects, filled through assign with each value and
 * kind, so the clone shares no entry objects with the original. copyEntriesTo, by contrast, hands
 * out the same entry references.
 */
package WelriVia;

import java.util.Vector;

class ParametersHolder extends HolderBase implements Cloneable {

    private ParameterSet parameters = new ParameterSet();

    private Vector entries = new Vector();

    public ParametersHolder() {
        // The owned parameter set is reset as soon as the holder is created.
        this.parameters.reset();
    }

    void copyParameters(ParameterSet params) {
        // Copies value and kind into this holder's own set rather than keeping the caller's
        // object.
        this.parameters.assign(params.getValue(), params.getKind());
    }

    public ParameterSet getParameters() {
        return this.parameters;
    }

    public void addEntry(ParameterEntry entry) {
        this.entries.add(entry);
    }

    /**
     * Appends to vec without clearing it first, and adds the holder's own entry objects, not
     * copies.
     */
    public void copyEntriesTo(Vector vec) {
        for (int x = 0; x < this.entries.size(); x++) {
            vec.add(this.entries.get(x));
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ParametersHolder obj = new ParametersHolder();
        obj.copyParameters(this.parameters);
        for (int x = 0; x < this.entries.size(); x++) {
            ParameterEntry copy = new ParameterEntry();
            ParameterEntry entry = (ParameterEntry) this.entries.get(x);
            copy.assign(entry.getValue(), entry.getKind());
            obj.entries.add(copy);
        }
        return obj;
    }
}
