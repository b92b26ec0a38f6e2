/*
 * Builds MySQL export script text: replace-style data statements, plus statements that switch
 * foreign-key and trigger checks on and off around the base class's disable and enable steps.
 * loadMergeRowValuesFromRS collects a row's converted values into rowValues.
 * appendMergeStatementToWriter then formats those values into a lazily built pattern and passes
 * result to the writer. The pattern stays cached until clearMergeStatementPattern resets it.
 */
package com.raldaro.toad.mysql.ui.converter;

import com.raldaro.toad.ui.converter.ConverterException;
import com.raldaro.toad.ui.converter.ConverterSqlStatement;
import com.raldaro.toad.ui.converter.GenericStatementPatternBuilder;
import com.raldaro.toad.ui.converter.IConverterLineDataProvider;
import com.raldaro.toad.ui.converter.ISqlConverterProperty;
import com.raldaro.toad.ui.converter.IWSqlConvertableObject;

import java.io.IOException;
import java.sql.SQLException;
import java.text.MessageFormat;

public class MySqlSqlStatementConverter extends ConverterSqlStatement {

    /**
     * Built on first use and reused for every row after that; it embeds the object name and column
     * list of the object it was first built for.
     */
    private String mergeStatementPattern;

    public MySqlSqlStatementConverter(boolean isCaseSensitiveDialogs) {
        super(isCaseSensitiveDialogs);
    }

    protected void appendMergeStatementToWriter(IWSqlConvertableObject dbo) throws IOException {
        // appendToWriter runs one extra time before the first statement, and hasData limits this
        // to the first call only.
        if (!hasData) {
            appendToWriter();
            hasData = true;
        }
        result.append(MessageFormat.format(getMergeStatementPattern(dbo), this.rowValues.toArray()));
        appendToWriter();
    }

    private String getMergeStatementPattern(IWSqlConvertableObject dbo) {
        if (mergeStatementPattern == null) {
            // The "{0}" argument is inserted as literal text, so this intermediate pattern keeps a
            // placeholder for the builder's later formatting; a semicolon and a space close each
            // statement.
            String statemtPattern = MessageFormat.format(ql.getQuery("EXPORT_REPLACE_DATA"),
                    makeDisplayName(dbo.getName(), dbo, true, ep),
                    colNames, "{0}") + ";" + " ";
            GenericStatementPatternBuilder statementPatterbuilder = new GenericStatementPatternBuilder(
                    this::getFormated,
                    getColumnCount(),
                    ep.getConnector().getTextHelper().getQuotation());
            mergeStatementPattern = statementPatterbuilder.buildStatementPattern(statemtPattern, ep.getFormatResult());
        }
        return mergeStatementPattern;
    }

    @Override
    protected void disableDbos() throws IOException {
        getEnableForeignKeysCommand(false, ep);
        getEnableTriggersCommand(false, ep);
        super.disableDbos();
    }

    @Override
    protected void enableDbos() throws IOException {
        getEnableForeignKeysCommand(true, ep);
        getEnableTriggersCommand(true, ep);
        super.enableDbos();
    }

    private void getEnableForeignKeysCommand(boolean setEenable, ISqlConverterProperty ep) {
        if (ep.isDisableFK() && (monitor == null || !monitor.isCanceled())) {
            String query = ep.getConnector().getQueryLibrary().getQuery("DISABLE_FOREIGN_KEYS");
            // Enabling passes "1" and disabling passes "0" as the query's single argument; nothing
            // is appended when the option is off or the monitor has been cancelled.
            this.result.append(MessageFormat.format(query, setEenable ? "1" : "0"));
            result.append(separator);
        }
    }

    private void getEnableTriggersCommand(boolean setEenable, ISqlConverterProperty ep) {
        if (ep.isDisableTrigger() && (monitor == null || !monitor.isCanceled())) {
            String query = ep.getConnector().getQueryLibrary().getQuery("DISABLE_TRIGGERS");
            this.result.append(MessageFormat.format(query, setEenable ? "1" : "0"));
            result.append(separator);
        }
    }

    protected void loadMergeColumn(String colName, IWSqlConvertableObject dbo) {
        loadColumn(colName, dbo);
    }

    protected void loadMergeRowValuesFromRS(IConverterLineDataProvider rs, IWSqlConvertableObject dbo)
            throws SQLException, ConverterException {
        // Columns are read 1-based up to getColumnCount, and each value is appended to rowValues
        // without clearing it first.
        for (int i = 1; i <= rs.getColumnCount(); ++i) {
            rowValues.add(convertValueToScript(rs, ep.getConnector(), i));
        }
    }

    /**
     * Call this when the target object or its column list changes, because
     * getMergeStatementPattern otherwise keeps returning the old pattern.
     */
    protected void clearMergeStatementPattern() {
        mergeStatementPattern = null;
    }
}
