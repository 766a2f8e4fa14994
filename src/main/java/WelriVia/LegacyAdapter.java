/*
 * Adds no members; all behaviour comes from AdapterBase.
 */
package WelriVia;

class LegacyAdapter extends AdapterBase
{
}
