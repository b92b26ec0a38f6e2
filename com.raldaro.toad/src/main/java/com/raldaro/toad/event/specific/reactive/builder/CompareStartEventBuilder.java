/*
 * Collects the settings of a schema comparison through chained setters, each returning the
 * builder, and turns them into an ordered map of "Compare.Start.*" keys when getOptionalValues is
 * called. Booleans and the int are rendered with String.valueOf, so unset ones appear as "false"
 * and "0". Unset strings stay null, except columnMatching, which becomes the text "null". The
 * compare id comes from the inherited compareId field, and the selected object types are flattened
 * into one sorted, comma-separated string.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompareStartEventBuilder extends AbstractCompareEventBuilder {

    private String compareRunId;
    private boolean ignoreComments;
    private boolean ignoreCase;
    private String columnMatching;
    private boolean ignorePartitions;
    private boolean ignoreWhiteSpaces;
    private boolean ignoreFormatting;
    private boolean ignoreDefinerClause;
    private int differenceFragmentation;
    private String targetConnectionId;
    private String sourceConnectionId;
    /**
     * Starts as an empty list, so convertObjectTypesToString yields an empty string when
     * selectedObjectTypes is never called; passing null to the setter instead makes the ArrayList
     * copy throw NullPointerException.
     */
    private List<String> selectedObjectTypes = Collections.emptyList();

    public CompareStartEventBuilder() {
        super("Compare.Start");
    }

    public CompareStartEventBuilder compareRunId(String compareRunId) {
        this.compareRunId = compareRunId;
        return this;
    }

    public CompareStartEventBuilder ignoreComments(boolean ignoreComments) {
        this.ignoreComments = ignoreComments;
        return this;
    }

    public CompareStartEventBuilder ignoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
        return this;
    }

    public CompareStartEventBuilder columnMatching(String columnMatching) {
        this.columnMatching = columnMatching;
        return this;
    }

    public CompareStartEventBuilder ignorePartitions(boolean ignorePartitions) {
        this.ignorePartitions = ignorePartitions;
        return this;
    }

    public CompareStartEventBuilder ignoreWhiteSpaces(boolean ignoreWhiteSpaces) {
        this.ignoreWhiteSpaces = ignoreWhiteSpaces;
        return this;
    }

    public CompareStartEventBuilder ignoreFormatting(boolean ignoreFormatting) {
        this.ignoreFormatting = ignoreFormatting;
        return this;
    }

    public CompareStartEventBuilder differenceFragmentation(int differenceFragmentation) {
        this.differenceFragmentation = differenceFragmentation;
        return this;
    }

    public CompareStartEventBuilder ignoreDefinerClause(boolean ignoreDefinerClause) {
        this.ignoreDefinerClause = ignoreDefinerClause;
        return this;
    }

    /**
     * Stores the reference as given; the caller's element order does not matter because the types
     * are sorted when the map is built.
     */
    public CompareStartEventBuilder selectedObjectTypes(List<String> selectedObjectTypes) {
        this.selectedObjectTypes = selectedObjectTypes;
        return this;
    }

    public CompareStartEventBuilder targetConnectionId(String targetConnectionId) {
        this.targetConnectionId = targetConnectionId;
        return this;
    }

    public CompareStartEventBuilder sourceConnectionId(String sourceConnectionId) {
        this.sourceConnectionId = sourceConnectionId;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        // compareId is inherited, and String.valueOf turns it into text whatever its declared
        // type.
        optionalValues.put("Compare.Start.Id", String.valueOf(compareId));
        optionalValues.put("Compare.Start.Run.Id", compareRunId);
        optionalValues.put("Compare.Start.Source.Connection.Id", sourceConnectionId);
        optionalValues.put("Compare.Start.Target.Connection.Id", targetConnectionId);
        optionalValues.put("Compare.Start.Settings.IgnoreComments", String.valueOf(ignoreComments));
        optionalValues.put("Compare.Start.Settings.IgnoreCase", String.valueOf(ignoreCase));
        // String.valueOf on a null String yields "null", so this key, unlike the connection ids,
        // never holds a null value.
        optionalValues.put("Compare.Start.Settings.ColumnMatching", String.valueOf(columnMatching));
        optionalValues.put("Compare.Start.Settings.IgnorePartitions", String.valueOf(ignorePartitions));
        optionalValues.put("Compare.Start.Settings.IgnoreWhiteSpaces", String.valueOf(ignoreWhiteSpaces));
        optionalValues.put("Compare.Start.Settings.IgnoreFormatting", String.valueOf(ignoreFormatting));
        optionalValues.put("Compare.Start.Settings.IgnoreDefinerClause", String.valueOf(ignoreDefinerClause));
        optionalValues.put("Compare.Start.DifferenceFragmentation", String.valueOf(differenceFragmentation));
        String types = convertObjectTypesToString();
        optionalValues.put("Compare.Start.Types", types);
        return optionalValues;
    }

    /**
     * Sorts by String.compareTo, which is case-sensitive and puts uppercase before lowercase, then
     * joins with ", ". Example: ["VIEW", "INDEX", "TABLE"] becomes "INDEX, TABLE, VIEW", and an
     * empty list gives "". A null element makes compareTo throw NullPointerException.
     */
    private String convertObjectTypesToString() {
        // Sorts a copy, so the list passed to selectedObjectTypes is left as it is and may be
        // unmodifiable; without the setter the list is empty.
        List<String> sortedTypes = new ArrayList<>(selectedObjectTypes);
        Collections.sort(sortedTypes, (s1,s2) -> {
            return s1.compareTo(s2);
        });
        StringBuilder sb = new StringBuilder();
        // first suppresses the separator before the opening element, so the result has no leading
        // ", ".
        boolean first = true;
        for( String type: sortedTypes) {
            if( first) {
                first = false;
            }
            else {
                sb.append(", ");
            }
            sb.append(type);
        }
        return sb.toString();
    }
}
