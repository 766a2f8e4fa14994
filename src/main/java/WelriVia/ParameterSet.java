package WelriVia;

/**
 * The main parameter of a {@link ParametersHolder}.
 */
class ParameterSet extends ParameterItem {
}
