package WelriVia;

/**
 * Base of the adapters kept for older callers.
 */
abstract class AdapterBase
{
}
