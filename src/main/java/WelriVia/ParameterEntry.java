package WelriVia;

/**
 * One of the entries of a {@link ParametersHolder}.
 */
class ParameterEntry extends ParameterItem {
}
