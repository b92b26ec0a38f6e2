/*
 * Turns exported table rows into PostgreSQL script text. Each row is written as an optional update
 * followed by an insert, and trigger disable and enable statements are written around the data.
 * Columns are sorted into key and update lists as they load, and row values are split by the same
 * test in loadMergeRowValuesFromRS, so positions in both must line up. Both statement patterns are
 * built from those lists on first use and cached until clearMergeStatementPattern runs.
 * clearMergeParams resets the per-row values, and clearDboParams resets the column lists.
 */
package com.raldaro.toad.postgre.ui.converter;

import com.raldaro.toad.core.command.ICommandFactory;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.registry.ICommandFactoryProvider;
import com.raldaro.toad.ui.converter.ConverterException;
import com.raldaro.toad.ui.converter.ConverterSqlStatement;
import com.raldaro.toad.ui.converter.IConverterLineDataProvider;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.converter.IWSqlConvertableObject;

import java.io.IOException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PgSqlStatementConverter extends ConverterSqlStatement {

	/**
	 * Values of the current row, split into key and non-key columns in data-provider column order.
	 */
	private final List<String> keyValues = new ArrayList<String>();
	private final List<String> updateValues = new ArrayList<String>();
	/**
	 * loadEqualColumn swaps DANGEROUS_CHAR for REPLACING_CHAR in column names, and
	 * getKeyColumnValues maps REPLACING_CHAR back to DANGEROUS_CHAR in key values.
	 */
	private final static char DANGEROUS_CHAR = '%';
	private final static char REPLACING_CHAR = 0x7; //BELL
	/**
	 * Both stay null until the first row needs them, and each is rebuilt only while null.
	 */
	private String mergeInsertStatementPattern;
	private String mergeUpdateStatementPattern;
	/**
	 * Display names filled by loadEqualColumn in load order; this order fixes the order of the
	 * assignments in both patterns.
	 */
	private final List<String> keyColumns = new ArrayList<String>();
	private final List<String> updateColumns = new ArrayList<String>();

	public PgSqlStatementConverter(boolean isCaseSensitiveDialogs) {
		super(isCaseSensitiveDialogs);
	}


    protected void appendMergeStatementToWriter(IWSqlConvertableObject dbo) throws IOException {
		// On the first call appendToWriter runs once before any merge text is added; hasData stops
		// it from running again.
		if (!hasData) {
			appendToWriter();
			hasData = true;
		}
        // The update is emitted only when the row has at least one non-key value; the insert is
        // written for every row.
        if (!updateValues.isEmpty()) {
            // Argument indexes are the update values first and then the key values, matching the
            // update builder's placeholder order.
            result.append(
                MessageFormat.format(getMergeUpdateStatementPattern(dbo), 
                                     concat(updateValues, getKeyColumnValues()).toArray()));
        }
        result.append(
            MessageFormat.format(getMergeInsertStetementPattern(dbo),
                                 concat(rowValues, getKeyColumnValues()).toArray()));
		appendToWriter();
	}

	/**
	 * Returns a new list, so neither input list is changed.
	 */
	private static List<String> concat(List<String> list1, List<String> list2) {
	    List<String> newList = new ArrayList<>();
	    newList.addAll(list1);
	    newList.addAll(list2);
	    return newList;
	}

	// restores '%' in key values where the replacing character stands
    private List<String> getKeyColumnValues() {
        List<String> keyValuesOk = new ArrayList<>();
        for (int valueIndex = 0; valueIndex < keyValues.size(); valueIndex++) {
            String keyValue = keyValues.get(valueIndex);
            if(keyValue != null){
                keyValuesOk.add(keyValue.replace(REPLACING_CHAR, DANGEROUS_CHAR));
            }else{
                // A null key value is kept, so the later values keep their index.
                keyValuesOk.add(keyValue);
            }
        }
        return keyValuesOk;
    }

	private String getMergeInsertStetementPattern(IWSqlConvertableObject dbo) {
		if (mergeInsertStatementPattern == null) {
			mergeInsertStatementPattern = makeMergeInserStatementPattern(dbo); 
		}
		return mergeInsertStatementPattern;
	}

    private String makeMergeInserStatementPattern(IWSqlConvertableObject dbo) {
        String pattern = new StringBuilder(String.valueOf(ql.getQuery("EXPORT_INSERT_DATA"))).append(";").toString();
        // The first format pass fills the table name and the column list and writes "{0}" and
        // "{1}" back as text, leaving those slots for the builder to fill.
        String statementPattern = MessageFormat.format(pattern,
                                                       makeDisplayName(dbo.getName(), dbo, true, ep),
                                                       "{0}",
                                                       "{1}",
                                                       colNames);
        MergeInsertStatementPatternBuilder patternBuilder = new MergeInsertStatementPatternBuilder(
                this::getFormated, 
                keyColumns,
                ep.getConnector().getTextHelper().getQuotation(),
                getColumnCount());
        // ep.getFormatResult decides whether the builder passes the statement through getFormated.
        return patternBuilder.buildStatementPattern(statementPattern, ep.getFormatResult());
    }

	private String getMergeUpdateStatementPattern(IWSqlConvertableObject dbo) {
		if (mergeUpdateStatementPattern == null) {
			mergeUpdateStatementPattern = makeMergeUpdateStatementPattern(dbo); 
		}
		return mergeUpdateStatementPattern;
	}

	private String makeMergeUpdateStatementPattern(IWSqlConvertableObject dbo) {
	    // The trailing space after ';' separates this update from the insert that is appended
	    // right after it.
	    String pattern = new StringBuilder(String.valueOf(ql.getQuery("EXPORT_UPDATE_DATA"))).append(";").append(" ").toString();
	    String statementPattern = MessageFormat.format(pattern, makeDisplayName(dbo.getName(), dbo, true, ep), "{0}", "{1}");
	    MergeUpdateStatementPatternBuilder patternBuilder = new MergeUpdateStatementPatternBuilder(
	            this::getFormated, 
	            keyColumns,
	            updateColumns,
	            ep.getConnector().getTextHelper().getQuotation());
	    return patternBuilder.buildStatementPattern(statementPattern, ep.getFormatResult());
	}

    @Override
	protected void clearDboParams() {
		super.clearDboParams();
		keyColumns.clear();
		updateColumns.clear();
	}

	@Override
	protected void clearMergeParams() {
		rowValues.clear();
		keyValues.clear();
		updateValues.clear();
		super.clearMergeParams();
	}


	@Override
	protected void disableDbos() throws IOException {
		getEnableForeignKeysCommand(false);
        getEnableTriggersCommand(false);
		super.disableDbos();
	}

	@Override
	protected void enableDbos() throws IOException {
		getEnableForeignKeysCommand(true);
        getEnableTriggersCommand(true);
		super.enableDbos();
	}

	private void getEnableForeignKeysCommand(boolean setEnable) {
		// Each table that has a foreign key gets its own statement for "ALL" triggers.
		if (!ep.isDisableFK()) return;
		for (IWConvertableObject dbo: ep.getConvertableObjects()){
			// A table without a foreign key gets no ALL statement, even when FK disabling is on.
			if (hasForeignKey(dbo)) {
				appendAllTriggersStatement(setEnable, makeDisplayName(dbo.getName(), 
				        (IWSqlConvertableObject) dbo, true, ep));
			}
		}
	}

	private static boolean hasForeignKey(IWConvertableObject dbo) {
		// The convertable object's dbo is cast to ISqlTable, and the method returns on the first
		// IForeignKey it finds.
		for (IConstraint constraint: ((ISqlTable)dbo.getDbo()).getDetail().getConstraints()) {
			if (constraint instanceof IForeignKey) return true;
		}
		return false;
	}
	private void appendAllTriggersStatement(boolean setEnable, String scriptName) {
		// The query gets the table's script name as argument 0 and the literal ALL as argument 1.
		String query = ep.getConnector().getQueryLibrary().getQuery(getTriggerCommandId(setEnable));
		result.append(MessageFormat.format(query, 
										   scriptName, 
										   "ALL"));
		result.append(new StringBuilder(";").append(separator).toString());
	}
	private static String getTriggerCommandId(boolean setEnable) {
	    if (setEnable) {
            return "ENABLE_TRIGGER";
        }
	    return "DISABLE_TRIGGER";
	}
	private void getEnableTriggersCommand(boolean setEnable) {
	    // Skipped when trigger disabling is off, when FK disabling is on (the ALL statements from
	    // getEnableForeignKeysCommand are written then), or when the monitor is canceled.
	    if (!ep.isDisableTrigger()|| ep.isDisableFK() || monitorIsCanceled()) return;
	    for (IWConvertableObject dbo: ep.getConvertableObjects()){
	        ISqlTable table = (ISqlTable)dbo.getDbo();
	        for (ITrigger trigger: table.getDetail().getTriggers()) {
                ICommandFactoryProvider commandFactoryProvider = DatabaseSystemCoreFactories.getFactory(trigger)
                        .getCommandFactoryProvider();
                // The trigger visits the provider before getCommandFactory is called, so the
                // factory matches this trigger.
                trigger.accept(commandFactoryProvider);
                ICommandFactory factory = commandFactoryProvider.getCommandFactory();
                result.append(factory.getScript(getTriggerCommandId(setEnable)));
                result.append(";");
                result.append(separator);
	        }
		}
	}
	private void loadEqualColumn(String name, IWSqlConvertableObject dbo) {
		boolean isUniqueKey = isUniqueColumn(name, dbo);

		String colName = makeDisplayName(name, dbo, false, ep).replace(DANGEROUS_CHAR, REPLACING_CHAR);
		if (isUniqueKey) {
			keyColumns.add(colName);
		} else {
			updateColumns.add(colName);
		}
	}
	protected void loadMergeColumn(String columnName, IWSqlConvertableObject dbo) {
		// loadColumn runs first, then the column is filed as a key column or an update column.
		loadColumn(columnName, dbo);
		loadEqualColumn(columnName, dbo);
	}

	protected void loadMergeRowValuesFromRS(IConverterLineDataProvider dataProvider, IWSqlConvertableObject dbo) throws SQLException, ConverterException {
		// строка значений
		for (int i = 1; i <= dataProvider.getColumnCount(); i++) {
			String value = convertValueToScript(dataProvider, ep.getConnector(), i);
			rowValues.add(value);

			String columnName = dataProvider.getColumnName(i);
			if (isUniqueColumn(columnName, dbo)) {
				keyValues.add(value);
			} else {
				updateValues.add(value);
			}
		}
	}

	private boolean isUniqueColumn(String columnName, IWSqlConvertableObject dbo) {
		// A column counts as a key by default, so every column is a key when dbo.getDbo() is null.
		// Otherwise it is a key if uniqueColumns holds the wrapper's name or the database object's
		// name joined to the column by '.', as in "orders.id".
		boolean isUniqueKey = true;
		if (dbo.getDbo() != null 
			&& uniqueColumns.get(dbo.getName() + "." + columnName) == null 
			&& uniqueColumns.get(dbo.getDbo().getName() + "." + columnName) == null) {
			isUniqueKey = false;
		}
		return isUniqueKey;
	}

	protected void clearMergeStatementPattern() {
		// Needed whenever the column lists change, because both getters reuse a pattern until it
		// is null.
		mergeInsertStatementPattern = null;
		mergeUpdateStatementPattern = null;
	}
}
