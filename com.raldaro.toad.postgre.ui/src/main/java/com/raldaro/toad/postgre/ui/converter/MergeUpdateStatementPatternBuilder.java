/*
 * Builds the cached text of the update statement written before each insert in a merge export.
 * buildStatementPattern fills the {0} slot with update-column assignments joined by ", " and the
 * {1} slot with key-column assignments joined by " AND ". It can run the statement through the
 * inherited formatter, then hands every placeholder to removeFakeValues. The update placeholders
 * are made first, and the key placeholders are made with that list already known.
 */
package com.raldaro.toad.postgre.ui.converter;

import com.raldaro.toad.ui.converter.AbstractStatementPatternBuilder;
import com.raldaro.toad.ui.converter.ColumnValuesUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class MergeUpdateStatementPatternBuilder extends AbstractStatementPatternBuilder {

    private final List<String> keyColumns;
    private final List<String> updateColumns;

    public MergeUpdateStatementPatternBuilder(
            Function<String, String> formatterFunction, 
            List<String> keyColumns, 
            List<String> updateColumns, 
            String quotation) {
        super(quotation, formatterFunction);
        this.keyColumns = keyColumns;
        this.updateColumns = updateColumns;
    }

    public String buildStatementPattern(String statementPattern, boolean format) {
        List<String> fakeUpdateValues = createFakeColumnValueList(updateColumns.size(), statementPattern, Collections.emptyList());
        List<String> fakeKeyValues = createFakeColumnValueList(keyColumns.size(), statementPattern, fakeUpdateValues);
        String statementWithFakeValues = insertFakeValues(statementPattern, fakeKeyValues, fakeUpdateValues);
        if (format) {
            statementWithFakeValues = format(statementWithFakeValues);
        }
        // Update placeholders come first and key placeholders follow, matching
        // concat(updateValues, key values) in PgSqlStatementConverter, which fills the cached
        // pattern by argument index.
        List<String> allFakeValues = new ArrayList<>(fakeUpdateValues);
        allFakeValues.addAll(fakeKeyValues);
        return removeFakeValues(statementWithFakeValues, allFakeValues);
    }

    private String insertFakeValues(String pattern, List<String> fakeKeyValues, List<String> fakeUpdateValues) {
        ColumnValuesUtils utils = new ColumnValuesUtils();
        return MessageFormat.format(pattern, 
                                    utils.assignValuesToColumns(updateColumns, fakeUpdateValues, ", "),
                                    utils.assignValuesToColumns(keyColumns, fakeKeyValues, " AND "));
    }

}
