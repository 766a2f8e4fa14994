/*
 * Component whose implementation is a DefaultComponentImpl built with false and this instance; the
 * base is given null and the parent.
 */
package WelriVia;

class DefaultBlockEngine extends ComponentBase {
    public DefaultBlockEngine(Object parent) {
        super(null, parent);
    }

    @Override
    protected ComponentImpl createImpl() {
        return new DefaultComponentImpl(false, this);
    }
}
