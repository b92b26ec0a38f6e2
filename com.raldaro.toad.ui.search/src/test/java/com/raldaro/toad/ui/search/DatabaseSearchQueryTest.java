/*
 * Runs DatabaseSearchQuery.scanSource over a source string for one stubbed object, then reads the
 * matches back from the query's search result, sorted by offset. The tests check offsets and
 * lengths and the line each match records. They also check that matches on one line share one
 * LineInfo, and they cover case-sensitive and ? wildcard patterns.
 */
package com.raldaro.toad.ui.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.raldaro.toad.model.IEditableDBO;
import com.raldaro.toad.services.IConnectionService;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.eclipse.search.ui.text.Match;
import org.junit.jupiter.api.Test;

class DatabaseSearchQueryTest {

    /**
     * Stubs answer hashCode and equals by identity and null for anything else, so the object stub
     * can key the search result's matches.
     */
    private static <T> T stub(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            switch (m.getName()) {
            case "hashCode": return System.identityHashCode(p);
            case "equals": return p == a[0];
            default: return null;
            }
        }));
    }

    private final IEditableDBO dbo = stub(IEditableDBO.class);

    /**
     * scanSource is called directly on the given text, so the connection service is only a bare
     * stub and SearchData gets null.
     */
    private Match[] search(String pattern, boolean caseSensitive, String source) {
        SearchData data = new SearchData(null);
        data.setSearchPattern(pattern);
        data.setCaseSensitive(caseSensitive);
        DatabaseSearchQuery query = new DatabaseSearchQuery(data, stub(IConnectionService.class));
        query.scanSource(source, dbo);
        Match[] matches = ((DatabaseSearchResult) query.getSearchResult()).getMatches(dbo);
        // Sorting by offset makes index 0 the first match in the text, whatever order the result
        // keeps them in.
        Arrays.sort(matches, (a, b) -> a.getOffset() - b.getOffset());
        return matches;
    }

    @Test
    void eachMatchKnowsItsLine() {
        String source = "select *\nfrom Emp e\n  where emp.id = 1";
        Match[] matches = search("emp", false, source);
        assertEquals(2, matches.length);
        assertEquals(source.indexOf("Emp"), matches[0].getOffset());
        assertEquals(3, matches[0].getLength());
        LineInfo line = ((TextMatch) matches[1]).getLineInfo();
        assertEquals(2, line.getLine());
        assertEquals("  where emp.id = 1", line.getContent());
        assertEquals(source.lastIndexOf('\n') + 1, line.getLineOffset());
    }

    @Test
    void matchesOnOneLineShareThatLine() {
        Match[] matches = search("emp", false, "select emp.id\nfrom emp, emp e2");
        assertEquals(3, matches.length);
        assertNotSame(((TextMatch) matches[0]).getLineInfo(), ((TextMatch) matches[1]).getLineInfo());
        assertSame(((TextMatch) matches[1]).getLineInfo(), ((TextMatch) matches[2]).getLineInfo());
    }

    @Test
    void caseSensitiveSearchAndWildcards() {
        String source = "select *\nfrom Emp e\n  where emp.id = 1";
        // Case-sensitive, "emp" skips "Emp". "e?p", with ? standing for one character, matches
        // only the lower-case "emp", since "Emp" starts with a capital.
        assertEquals(1, search("emp", true, source).length);
        Match[] any = search("e?p", true, source);
        assertEquals(1, any.length);
        assertEquals(source.indexOf("emp"), any[0].getOffset());
        assertEquals(0, search("dept", false, source).length);
    }
}
