package WelriVia;

/**
 * Base of the classes that hold a parameter set and its entries, such as {@link ParametersHolder}.
 */
abstract class HolderBase {
}
