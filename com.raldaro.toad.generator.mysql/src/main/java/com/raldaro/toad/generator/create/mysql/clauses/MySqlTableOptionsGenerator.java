/*
 * Builds the table-options part of a MySQL CREATE TABLE script from an IMySqlTableOptions model,
 * steered by a settings map. getScript starts a new MySqlScriptBuilder and appends COMMENT when
 * comment generation is on. Only when table-option generation is also on does it append each
 * option that is set, in a fixed order. The order ends with the statistics, compression and
 * encryption options, which live in extensions looked up by class. Every settings flag is tested
 * with Boolean.TRUE.equals, so an absent, null or non-Boolean entry counts as off.
 */
package com.raldaro.toad.generator.create.mysql.clauses;

import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTableOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlEngine;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlCompresionExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlEncryptionExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsAutoRecalcExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsPersistentExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsSamplePagesExtension;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * Generate options of MySql table
 */
public class MySqlTableOptionsGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlTableOptions> {

	/**
	 * Lazily created shared instance handed out by getInstance; getScript keeps no state in it,
	 * since every call works on its own new builder.
	 */
	private static MySqlTableOptionsGenerator instance;

	/**
	 * Private so that callers obtain the generator only through getInstance.
	 */
	private MySqlTableOptionsGenerator() {
	}

	public static MySqlTableOptionsGenerator getInstance() {
		if (instance == null) {
			instance = new MySqlTableOptionsGenerator();
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(IMySqlTableOptions options, Map<GeneratorSettingsConstants, Object> settings)
			throws ValueMissingException {
		MySqlScriptBuilder builder = new MySqlScriptBuilder();
		// COMMENT sits outside the table-options block, so it can still be written when
		// GENERATE_TABLE_OPTIONS is off; here an absent GENERATE_COMMENTS key means no comment.
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_COMMENTS)) && options.getComment() != null) {
			builder.appendLiteralWithPrefix("COMMENT", options.getComment());
		}

		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_TABLE_OPTIONS))) {
			// engine
			if (options.getEngine() != null && options.getEngine().getEnum() != MySqlEngine.MySqlEngineEnum.unknown) {
				builder.appendWithPrefix("ENGINE", options.getEngine());
			}
			// auto increment
			if (options.getAutoIncrement() != null
					&& Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_AUTO_INCREMENT_VALUE))) {
				builder.appendWithPrefix("AUTO_INCREMENT", options.getAutoIncrement());
			}
			// avg row
			if (options.getAvgRowLength() != null
					&& Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_ROW_LENGTH))) {
				builder.appendWithPrefix("AVG_ROW_LENGTH", options.getAvgRowLength());
			}
			// charset
			if (options.getCharset() != null) {
				builder.appendWithPrefix("CHARACTER SET", options.getCharset());
			}
			// checksum
			if (options.getChecksum() != null) {
				builder.appendWithPrefix("CHECKSUM", options.getChecksum());
			}
			// collate
			if (options.getCollate() != null) {
				// COLLATE, CONNECTION, both directories and PASSWORD use the literal variant, the
				// same one as COMMENT, while the other options use appendWithPrefix.
				builder.appendLiteralWithPrefix("COLLATE", options.getCollate());
			}
			// connection
			if (options.getConnection() != null) {
				builder.appendLiteralWithPrefix("CONNECTION", options.getConnection());
			}
			// data directory
			if (options.getDataDirectory() != null) {
				builder.appendLiteralWithPrefix("DATA DIRECTORY", options.getDataDirectory());
			}
			// delay key write
			if (options.getDelayKeyWrite() != null) {
				builder.appendWithPrefix("DELAY_KEY_WRITE", options.getDelayKeyWrite());
			}
			// index directory
			if (options.getIndexDirectory() != null) {
				builder.appendLiteralWithPrefix("INDEX DIRECTORY", options.getIndexDirectory());
			}
			// insert_method
			if (options.getInsertMethod() != null) {
				builder.appendWithPrefix("INSERT_METHOD", options.getInsertMethod());
			}
			// key_block_size
			if (options.getKeyBlockSize() != null) {
				builder.appendWithPrefix("KEY_BLOCK_SIZE", options.getKeyBlockSize());
			}

			// max_row
			if (options.getMaxRow() != null) {
				builder.appendWithPrefix("MAX_ROWS", options.getMaxRow());
			}

			// min_row
			if (options.getMinRow() != null) {
				builder.appendWithPrefix("MIN_ROWS", options.getMinRow());
			}
			// pack_keys
			if (options.getPackKeys() != null) {
				builder.appendWithPrefix("PACK_KEYS", options.getPackKeys());
			}

			// password
			if (options.getPassword() != null) {
				builder.appendLiteralWithPrefix("PASSWORD", options.getPassword());
			}
			// row format
			if (options.getRowFormat() != null) {
				builder.appendWithPrefix("ROW_FORMAT", options.getRowFormat());
			}

			// tablespace name
			if (options.getTablespaceName() != null) {
				builder.appendWithPrefix("TABLESPACE", options.getTablespaceName());
				// tablespace storage
				if (options.getTablespaceStorage() != null) {
					builder.appendWithPrefix("STORAGE", options.getTablespaceStorage());
				}
			}
			// union
			if (options.getUnions() != null && !options.getUnions().isEmpty()) {
				// The length is taken before appending so that addAttrPosition can record where
				// the UNION clause lies for the unions list; for example, an offset of 40 and a
				// length of 65 afterwards gives a span of 25 starting at 40.
				int offset = builder.getScript().length();
				builder.appendListWithPrefix("UNION", true, options.getUnions());
				builder.addAttrPosition(options.getUnions(), offset, builder.getScript().length() - offset);
			}

			// Each extension may be absent. Its option is written only when both the extension and
			// its value are non-null.
			MySqlStatsAutoRecalcExtension autoRecalc = (MySqlStatsAutoRecalcExtension) options
					.getOptionsExtension(MySqlStatsAutoRecalcExtension.class);
			MySqlStatsPersistentExtension statsPersistent = (MySqlStatsPersistentExtension) options
					.getOptionsExtension(MySqlStatsPersistentExtension.class);
			MySqlStatsSamplePagesExtension statsSamplePages = (MySqlStatsSamplePagesExtension) options
					.getOptionsExtension(MySqlStatsSamplePagesExtension.class);
			if (autoRecalc != null && autoRecalc.getStatsAutoRecalc() != null) {
				builder.appendWithPrefix("STATS_AUTO_RECALC", autoRecalc.getStatsAutoRecalc());
			}
			if (statsPersistent != null && statsPersistent.getStatsPersistent() != null) {
				builder.appendWithPrefix("STATS_PERSISTENT", statsPersistent.getStatsPersistent());
			}
			if (statsSamplePages != null && statsSamplePages.getStatsSamplePages() != null) {
				builder.appendWithPrefix("STATS_SAMPLE_PAGES", statsSamplePages.getStatsSamplePages());
			}

			// Compression and encryption follow the statistics options and use the same null
			// checks on the extension and on its value.
			MySqlCompresionExtension compression = (MySqlCompresionExtension) options.getOptionsExtension(MySqlCompresionExtension.class);
			MySqlEncryptionExtension encryption = (MySqlEncryptionExtension) options.getOptionsExtension(MySqlEncryptionExtension.class);
			if (compression != null && compression.getCompression() != null) {
				builder.appendWithPrefix("COMPRESSION", compression.getCompression());
			}
			if (encryption != null && encryption.getEncryption() != null) {
				builder.appendWithPrefix("ENCRYPTION", encryption.getEncryption());
			}

		}
		// The builder is returned even when nothing was appended, for example when both flags are
		// off.
		return builder;
	}
}
