/*
 * Compares the table-level options of two MySQL tables and records each differing option into the
 * given model difference through the shared DifferenceHelper. checkModels runs first, and its
 * result decides whether any option is compared at all. Plain options are then compared one by
 * one, and options stored as extensions are read through small lookup methods. The UNION table
 * list is compared last. Two compare settings switch parts off: ignoring comments skips the
 * comment option, and ignoring tablespaces skips both tablespace options.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.MySqlModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTableOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlCompresionExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlEncryptionExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsAutoRecalcExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsPersistentExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsSamplePagesExtension;

import java.util.List;
import java.util.Map;

/**
 * Compares the options of two MySQL tables, one difference item per option, each holding the
 * option value of its side (the value the change applicator and generator read back).
 */
public class MySqlTableOptionsComparator extends MySqlModelClauseComparator<IMySqlTableOptions> {

	/**
	 * Lazily created single instance; it is only assigned inside the synchronized getInstance.
	 */
	private static MySqlTableOptionsComparator instance;

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized MySqlTableOptionsComparator getInstance() {
		if (instance == null) {
			instance = new MySqlTableOptionsComparator();
		}
		return instance;
	}

	@Override
	public void searchForModelDifferences(IMySqlTableOptions source, IMySqlTableOptions target, IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
		// checkModels, given TABLE_OPTIONS as the type, decides whether the option-level compare
		// goes on. On false, this method records nothing further.
		if (!checkModels(source, target, modelDifference, DifferenceType.TABLE_OPTIONS, sourceStructure, targetStructure)) {
			return;
		}
		// Each call below passes one source and one target value with its own difference type.
		// Enum-valued options go through getEnumDifference, numeric ones through
		// getBigDecimalDifference and text ones through getStringDifference.
		DifferenceHelper dHelper = DifferenceHelper.getInstance();
		dHelper.getEnumDifference(source.getEngine(), target.getEngine(), modelDifference, DifferenceType.TABLE_ENGINE,
				sourceStructure, targetStructure);
		dHelper.getBigDecimalDifference(source.getAutoIncrement(), target.getAutoIncrement(), modelDifference,
				DifferenceType.TABLE_AUTO_INCREMENT, sourceStructure, targetStructure);
		dHelper.getBigDecimalDifference(source.getAvgRowLength(), target.getAvgRowLength(), modelDifference,
				DifferenceType.TABLE_AVG_ROW_LENGTH, sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getCharset(), target.getCharset(), modelDifference, DifferenceType.TABLE_CHARSET,
				sourceStructure, targetStructure);
		dHelper.getBigDecimalDifference(source.getChecksum(), target.getChecksum(), modelDifference, DifferenceType.TABLE_CHECKSUM,
				sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getCollate(), target.getCollate(), modelDifference, DifferenceType.TABLE_COLLATION,
				sourceStructure, targetStructure);
		// The table comment is only compared when the settings do not ignore comments.
		if (!modelDifference.getCompareSettings().getIgnoreComments()) {
			dHelper.getStringDifference(source.getComment(), target.getComment(), modelDifference, DifferenceType.TABLE_COMMENT,
					sourceStructure, targetStructure);
		}
		dHelper.getStringDifference(source.getConnection(), target.getConnection(), modelDifference, DifferenceType.TABLE_CONNECTION,
				sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getDataDirectory(), target.getDataDirectory(), modelDifference,
				DifferenceType.TABLE_DATA_DIRECTORY, sourceStructure, targetStructure);
		dHelper.getBigDecimalDifference(source.getDelayKeyWrite(), target.getDelayKeyWrite(), modelDifference,
				DifferenceType.TABLE_DELAY_KEY_WRITE, sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getIndexDirectory(), target.getIndexDirectory(), modelDifference,
				DifferenceType.TABLE_INDEX_DIRECTORY, sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getInsertMethod(), target.getInsertMethod(), modelDifference,
				DifferenceType.TABLE_INSERT_METHOD, sourceStructure, targetStructure);
		dHelper.getBigDecimalDifference(source.getKeyBlockSize(), target.getKeyBlockSize(), modelDifference,
				DifferenceType.TABLE_KEY_BLOCK_SIZE, sourceStructure, targetStructure);
		dHelper.getBigDecimalDifference(source.getMaxRow(), target.getMaxRow(), modelDifference, DifferenceType.TABLE_MAX_ROW,
				sourceStructure, targetStructure);
		dHelper.getBigDecimalDifference(source.getMinRow(), target.getMinRow(), modelDifference, DifferenceType.TABLE_MIN_ROW,
				sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getPackKeys(), target.getPackKeys(), modelDifference, DifferenceType.TABLE_PACK_KEYS,
				sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getPassword(), target.getPassword(), modelDifference, DifferenceType.TABLE_PASSWORD,
				sourceStructure, targetStructure);
		dHelper.getEnumDifference(source.getRowFormat(), target.getRowFormat(), modelDifference, DifferenceType.TABLE_ROW_FORMAT,
				sourceStructure, targetStructure);
		// The tablespace name and the tablespace storage are skipped together when tablespaces are
		// ignored.
		if (!modelDifference.getCompareSettings().getIgnoreTablespaces()) {
			dHelper.getStringDifference(source.getTablespaceName(), target.getTablespaceName(), modelDifference,
					DifferenceType.TABLE_TABLESPACE, sourceStructure, targetStructure);
			dHelper.getStringDifference(source.getTablespaceStorage(), target.getTablespaceStorage(), modelDifference,
					DifferenceType.TABLE_TABLESPACE_STORAGE, sourceStructure, targetStructure);
		}
		// These five options have no plain getter and live in extensions. Each lookup turns a
		// missing extension into null, so an option set on one side only is compared as a value
		// against null.
		dHelper.getStringDifference(getCompression(source), getCompression(target), modelDifference, DifferenceType.TABLE_COMPRESSION,
				sourceStructure, targetStructure);
		dHelper.getStringDifference(getEncryption(source), getEncryption(target), modelDifference, DifferenceType.TABLE_ENCRYPTION,
				sourceStructure, targetStructure);
		dHelper.getStringDifference(getStatsAutoRecalc(source), getStatsAutoRecalc(target), modelDifference,
				DifferenceType.TABLE_STATS_AUTO_RECALC, sourceStructure, targetStructure);
		dHelper.getStringDifference(getStatsPersistent(source), getStatsPersistent(target), modelDifference,
				DifferenceType.TABLE_STATS_PERSISTENT, sourceStructure, targetStructure);
		dHelper.getStringDifference(getStatsSamplePages(source), getStatsSamplePages(target), modelDifference,
				DifferenceType.TABLE_STATS_SAMPLE_PAGES, sourceStructure, targetStructure);
		// UNION members are compared after all scalar options.
		searchForUnionDifferences(source.getUnions(), target.getUnions(), modelDifference, sourceStructure, targetStructure);
	}

	// a UNION list present on one side only is one clause difference; otherwise members are paired by position
	private void searchForUnionDifferences(List<String> source, List<String> target, IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
		// A null list and an empty list are treated alike, so null on one side and empty on the
		// other give no difference.
		boolean sourceEmpty = source == null || source.isEmpty();
		boolean targetEmpty = target == null || target.isEmpty();
		if (sourceEmpty && targetEmpty) {
			return;
		}
		if (sourceEmpty || targetEmpty) {
			// The empty side is passed as null, so checkCustomModels receives either null or a
			// non-empty list, never an empty one.
			checkCustomModels(sourceEmpty ? null : source, targetEmpty ? null : target, modelDifference,
					DifferenceType.TABLE_UNION_CLAUSE, sourceStructure, targetStructure);
			return;
		}
		DifferenceHelper dHelper = DifferenceHelper.getInstance();
		// The loop runs to the longer length. For source [a, b] and target [a, b, c], i=0 and i=1
		// compare equal names, and i=2 compares null with c.
		for (int i = 0; i < source.size() || i < target.size(); i++) {
			dHelper.getStringDifference(i < source.size() ? source.get(i) : null, i < target.size() ? target.get(i) : null,
					modelDifference, DifferenceType.TABLE_UNION, sourceStructure, targetStructure);
		}
	}

	/**
	 * Asks the options for the extension registered under its class and casts the result. A null
	 * extension yields a null value. The four lookups below follow the same pattern.
	 */
	private String getCompression(IMySqlTableOptions options) {
		MySqlCompresionExtension e = (MySqlCompresionExtension) options.getOptionsExtension(MySqlCompresionExtension.class);
		return e == null ? null : e.getCompression();
	}

	private String getEncryption(IMySqlTableOptions options) {
		MySqlEncryptionExtension e = (MySqlEncryptionExtension) options.getOptionsExtension(MySqlEncryptionExtension.class);
		return e == null ? null : e.getEncryption();
	}

	private String getStatsAutoRecalc(IMySqlTableOptions options) {
		MySqlStatsAutoRecalcExtension e = (MySqlStatsAutoRecalcExtension) options.getOptionsExtension(MySqlStatsAutoRecalcExtension.class);
		return e == null ? null : e.getStatsAutoRecalc();
	}

	private String getStatsPersistent(IMySqlTableOptions options) {
		MySqlStatsPersistentExtension e = (MySqlStatsPersistentExtension) options.getOptionsExtension(MySqlStatsPersistentExtension.class);
		return e == null ? null : e.getStatsPersistent();
	}

	private String getStatsSamplePages(IMySqlTableOptions options) {
		MySqlStatsSamplePagesExtension e = (MySqlStatsSamplePagesExtension) options.getOptionsExtension(MySqlStatsSamplePagesExtension.class);
		return e == null ? null : e.getStatsSamplePages();
	}
}
