/*
 * Builds the cached text of the insert statement used for each row of a merge export.
 * buildStatementPattern fills the {0} slot with the placeholder values joined by commas and the
 * {1} slot with key-column assignments joined by " AND ". It can run the result through the
 * inherited formatter, then passes every placeholder to removeFakeValues. The placeholders are
 * ordered insert values first, then key values, which is the order in which
 * PgSqlStatementConverter later supplies the real row values.
 */
package com.raldaro.toad.postgre.ui.converter;

import com.raldaro.toad.ui.converter.AbstractStatementPatternBuilder;
import com.raldaro.toad.ui.converter.ColumnValuesUtils;
import com.raldaro.toad.util.string.Str;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class MergeInsertStatementPatternBuilder extends AbstractStatementPatternBuilder {

    private final List<String> keyColumns;
    private final int columnCount;

    public MergeInsertStatementPatternBuilder(
            Function<String, String> formatterFunction, 
            List<String> keyColumns, 
            String quotation, 
            int columnCount) {
        super(quotation, formatterFunction);
        this.keyColumns = keyColumns;
        this.columnCount = columnCount;
    }

    public String buildStatementPattern(String statementPattern, boolean format) {
        List<String> fakeValues = createFakeColumnValueList(columnCount, statementPattern, Collections.emptyList());
        // The insert placeholders are passed in when the key placeholders are made, so the key
        // list is built with the first list already known.
        List<String> fakeKeyValues = createFakeColumnValueList(keyColumns.size(), statementPattern, fakeValues);
        String statementWithFakeValues = insertFakeValues(statementPattern, fakeValues, fakeKeyValues);
        if (format) {
            statementWithFakeValues = format(statementWithFakeValues);
        }
        // Key placeholders go after the insert ones; this order has to match the
        // row-values-then-key-values order of the converter's per-row format call.
        fakeValues.addAll(fakeKeyValues);
        return removeFakeValues(statementWithFakeValues, fakeValues);
    }

    private String insertFakeValues(String pattern, List<String> fakeValues, List<String> fakeKeyValues) {
        ColumnValuesUtils utils = new ColumnValuesUtils();
        return MessageFormat.format(pattern, 
                                    Str.join(", ", fakeValues),
                                    utils.assignValuesToColumns(keyColumns, fakeKeyValues, " AND "));
    }

}
