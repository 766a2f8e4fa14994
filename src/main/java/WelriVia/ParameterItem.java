package WelriVia;

/**
 * A parameter value together with its kind. {@link ParameterSet} and {@link ParameterEntry}
 * are this under the names their holder uses.
 */
class ParameterItem {

    private Object value = null;

    private int kind = 0;

    public void assign(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    public Object getValue() {
        return this.value;
    }

    public int getKind() {
        return this.kind;
    }

    public void reset() {
        this.value = null;
        this.kind = 0;
    }
}
