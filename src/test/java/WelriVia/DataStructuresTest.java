/*
 * Checks several in-memory helpers through their public calls: RsbItem attribute storage (case
 * folding, multiple values, prefixes, copy, merge and wildcard matching), the OptionSet to
 * OptionSnapshot hand-off, ParametersHolder cloning, CountMinSketch estimates, DataSourceRegistry
 * caching and reset, and ScriptRegistry lookups. The registry test builds a JDBC Driver and
 * Connection with java.lang.reflect.Proxy, so it can count close calls and inspect the Properties
 * that connect receives.
 */
package WelriVia;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class DataStructuresTest {

    @Test
    void rsbItemFoldsCaseAndKeepsMultipleValues() throws Exception {
        RsbItem item = new RsbItem();
        item.setValue("Name", "board");
        assertEquals("board", item.getValue("NAME"));
        // A fresh item returns null for a key it has never stored rather than throwing.
        assertNull(new RsbItem(true).getValue("NAME"));

        // addValue appends instead of replacing, and "Label" and "label" fold into the same list,
        // giving ["red", "green"] in call order; getIndexedValue is zero-based, so index 1 reads
        // "green".
        item.addValue("Label", "red");
        item.addValue("label", "green");
        assertEquals(Arrays.asList("red", "green"), item.getVectorValue("LABEL"));
        assertEquals("green", item.getIndexedValue("label", 1));
        assertTrue(item.toString().contains("=[red, green]"));
        // With index -1 and two stored values, the lookup fails with a message starting "More than
        // one value".
        ConnectorException many = assertThrows(ConnectorException.class, () -> item.getIndexedValue("label", -1));
        assertTrue(many.getMessage().startsWith("More than one value"));
        RsbItem sensitive = new RsbItem(true);
        sensitive.setValue("Name", "x");
        // Turning case folding back on after a case-sensitive item already holds a value throws,
        // so the mode has to be chosen before the first set.
        assertThrows(ConnectorException.class, () -> sensitive.setCaseSensitive(false));

        // With "rsb" registered as a prefix, "rsb:Title" can be read back by its bare name, here
        // "title".
        item.setPrefixes(new Vector<>(List.of("rsb")));
        item.setValue("rsb:Title", "t");
        assertEquals("t", item.getValue("title"));

        // The copy is detached: overwriting "name" on it leaves the source's "board" in place,
        // while the prefixed title set before copying is carried over.
        RsbItem copy = RsbItem.deepCopy(item);
        copy.setValue("name", "other");
        assertEquals("board", item.getValue("name"));
        assertEquals("t", copy.getValue("title"));
        RsbItem merged = new RsbItem();
        merged.setValue("extra", "x");
        // mergeFrom adds the source's entries and keeps the target's own "extra" value next to
        // them.
        merged.mergeFrom(item);
        assertEquals("board", merged.getValue("name"));
        assertEquals("x", merged.getValue("extra"));
    }

    @Test
    void collectMatchesUsesWildcardsAndPrefixes() {
        RsbItem item = new RsbItem();
        // The four keys give each filter something to include and something to exclude: two share
        // the "na" start, one does not, and one carries the "rsb:" prefix.
        for (String key : new String[] {"name", "nap", "date", "rsb:name"}) {
            item.setValue(key, "v");
        }
        HashMap matches = new HashMap();
        // With a null prefix pattern, "na*" picks "name" and "nap" but not "rsb:name".
        item.collectMatches(new AttributeFilter(null, "na*", true, false), matches, false);
        assertEquals(Set.of("name", "nap"), matches.keySet());
        matches.clear();
        // "?" stands for exactly one character, so "r?b" with "*" selects only the prefixed key.
        item.collectMatches(new AttributeFilter("r?b", "*", true, false), matches, false);
        assertEquals(Set.of("rsb:name"), matches.keySet());
        matches.clear();
        // Setting the filter's last flag with the same patterns yields no match among these keys.
        item.collectMatches(new AttributeFilter(null, "na*", true, true), matches, false);
        assertTrue(matches.isEmpty());
    }

    @Test
    void optionSnapshotKeepsTheFlagsSetBeforeIt() {
        OptionKey strict = OptionKey.of("test.strict");
        OptionKey later = OptionKey.of("test.later");
        OptionSet options = new OptionSet().setOption(strict, true).setOption(strict, false);
        // The snapshot is taken after both calls to strict and reports it enabled; "later" is set
        // afterwards, so only the live set sees it.
        OptionSnapshot snapshot = options.snapshot();
        options.setOption(later, true);
        assertTrue(snapshot.isEnabled(strict));
        assertFalse(snapshot.isEnabled(later));
        // getFlag with a default of true still returns true for "later", even though isEnabled on
        // the snapshot reports it off.
        assertTrue(snapshot.getFlag(later, true));
        assertTrue(options.isEnabled(later));
    }

    @Test
    void parametersHolderCloneCopiesEntries() throws Exception {
        ParametersHolder holder = new ParametersHolder();
        holder.getParameters().assign("main", 2);
        ParameterEntry entry = new ParameterEntry();
        entry.assign("first", 1);
        holder.addEntry(entry);
        // Changing the original entry to ("changed", 9) after cloning leaves the clone's copy at
        // ("first", 1), and the main parameters ("main", 2) come along too.
        ParametersHolder clone = (ParametersHolder) holder.clone();
        entry.assign("changed", 9);
        assertEquals("main", clone.getParameters().getValue());
        assertEquals(2, clone.getParameters().getKind());
        Vector copied = new Vector();
        clone.copyEntriesTo(copied);
        assertEquals(1, copied.size());
        assertEquals("first", ((ParameterItem) copied.get(0)).getValue());
        assertEquals(1, ((ParameterItem) copied.get(0)).getKind());
    }

    @Test
    void countMinSketchNeverUnderestimates() {
        CountMinSketch sketch = new CountMinSketch(0.01, 0.01);
        // Each of the 50 keys "key0" to "key49" is added exactly 40 times (2000 / 50), so 40 is
        // the true count and any estimate below it would mean a lost increment.
        for (int i = 0; i < 2000; i++) {
            sketch.add("key" + (i % 50));
        }
        for (int i = 0; i < 50; i++) {
            assertTrue(sketch.estimateCount("key" + i) >= 40);
        }
        // A key never added must stay below 2000, the count it would show only if every addition
        // collided with it.
        assertTrue(sketch.estimateCount("absent") < 2000);
        // Pins StringHasher's output for "hello" with seed 0, so any change to the hash function
        // shows up here.
        assertEquals(613153351, new StringHasher().hash("hello", 0));
    }

    @Test
    void dataSourceRegistryCachesOpensAndCloses() throws Exception {
        // Single-element arrays let the proxy lambdas, which can only capture effectively final
        // locals, record the close count and the Properties passed to connect.
        int[] closed = {0};
        Properties[] given = {null};
        Connection conn = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Connection.class}, (p, m, a) -> {
                    if (m.getName().equals("close")) closed[0]++;
                    // isClosed is answered from the close counter, and every other method returns
                    // null.
                    return m.getName().equals("isClosed") ? closed[0] > 0 : null;
                });
        Driver driver = (Driver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Driver.class}, (p, m, a) -> {
                    if (!m.getName().equals("connect")) return null;
                    // A URL containing "bad" fails with "refused"; any other URL gets the one
                    // shared connection.
                    if (((String) a[0]).contains("bad")) throw new SQLException("refused");
                    given[0] = (Properties) a[1];
                    return conn;
                });
        DataSourceRegistry registry = new DataSourceRegistry();
        registry.registerDriver("test", (url, name, user, password) -> new DriverDataSource(driver, url, user, password));
        // PropertyNode entries reach the driver as connection Properties, next to "user", and are
        // read back from what connect received.
        DriverDataSource ds = registry.getDataSource("jdbc:x:", "test", "u", "p", List.of(new PropertyNode("Token", "t")));
        assertSame(conn, ds.getConnection());
        assertEquals("t", given[0].getProperty("Token"));
        assertEquals("u", given[0].getProperty("user"));
        // The same URL, driver, user and password return the cached instance even with null
        // properties, while a different user ("v") builds a new data source.
        assertSame(ds, registry.getDataSource("jdbc:x:", "test", "u", "p", null));
        assertNotSame(ds, registry.getDataSource("jdbc:x:", "test", "v", "p", null));

        // The "refused" text comes from connect itself, so getDataSource opens a connection; the
        // driver's message passes through unchanged in ProviderException.
        ProviderException failed = assertThrows(ProviderException.class,
                () -> registry.getDataSource("jdbc:bad:", "test", "u", "p", null));
        assertEquals("refused", failed.getMessage());
        ProviderException unknown = assertThrows(ProviderException.class,
                () -> registry.getDataSource("jdbc:x:", "nope", "u", "p", null));
        assertTrue(unknown.getMessage().contains("Unable to load the driver 'nope'"));
        registry.registerDriver("sql", new SqlDriver());
        ProviderException missing = assertThrows(ProviderException.class,
                () -> registry.getDataSource("jdbc:x:", "sql", "u", "p", null));
        assertTrue(missing.getMessage().startsWith("Unable to create data source with driver 'sql'"));

        registry.reset();
        // The shared connection is closed twice, once per data source created without error above,
        // and the first data source then hands out null.
        assertEquals(2, closed[0]);
        assertNull(ds.getConnection());
    }

    @Test
    void scriptRegistry() throws Exception {
        // Looking up "BOARDS.RSD" in a registry named "none" finds nothing.
        assertTrue(ScriptRegistry.getTrello().getScript("boards.rsd").contains("title=\"Boards\""));
        assertFalse(ScriptRegistry.getRegistry("none").hasScript("BOARDS.RSD"));
    }
}
