/*
 * Turns a PostgreSQL index model into one CREATE INDEX statement and an optional COMMENT
 * statement, appending each clause to the builder from getBuilder in the order the grammar needs.
 * The column list comes from IndexColumnClauseGenerator, the WITH clause from
 * PostgreIndexStoredParametersGenerator and the comment from CommentClauseGenerator. Each of their
 * results is appended to the same builder. The settings map decides whether the table name is
 * schema-qualified and whether a tablespace is written.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.AbstractPostgreGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * Builds CREATE [UNIQUE] INDEX [CONCURRENTLY] name ON table USING method (columns) [WITH (...)]
 * [TABLESPACE ...] [WHERE predicate]; followed by the optional COMMENT statement. The index lives
 * in its table's schema, so only the table name is qualified.
 */
public class PostgreCreateIndexGenerator<T extends IPostgreIndex> extends AbstractPostgreGenerator implements IScriptGenerator<T> {

	/**
	 * Lazily created shared instance, typed for IPostgreIndex so that one generator serves every
	 * index subtype.
	 */
	private static PostgreCreateIndexGenerator<IPostgreIndex> instance;

	public static PostgreCreateIndexGenerator<IPostgreIndex> getInstance() {
		if (instance == null) {
			instance = new PostgreCreateIndexGenerator<>();
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(T index, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		ScriptBuilder builder = getBuilder(settings);
		builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
		// Boolean.TRUE.equals treats a null flag like false, so UNIQUE is written only for a true
		// value; CONCURRENTLY below follows the same rule.
		if (Boolean.TRUE.equals(index.isUnique())) {
			builder.appendBooleanTrue("UNIQUE", index.isUnique());
		}
		builder.appendUniqueKeyword(new KeyWord("INDEX", "INDEX"));
		if (Boolean.TRUE.equals(index.isConcurrently())) {
			builder.appendBooleanTrue("CONCURRENTLY", index.isConcurrently());
		}
		builder.appendName(index.getName());
		builder.appendUniqueKeyword(new KeyWord("ON", "ON"));
		// The setting must be exactly TRUE; a missing or null entry leaves the table unqualified.
		// For example, an index on item in schema s gives ON s.item only when the setting is TRUE.
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
			builder.appendName(index.getContainer().getName(), index.getTableName());
		} else {
			builder.appendName(index.getTableName());
		}
		if (index.getIndexMethod() != null) {
			builder.appendWithPrefix("USING", index.getIndexMethod());
		}
		// The first argument is true here, whereas the routine generator passes false and writes
		// its own brackets around its list.
		builder.appendList(true, IndexColumnClauseGenerator.getInstance(), settings, index.getIndexColumns());
		if (index.getStorageParameters().isPresent()) {
			ScriptBuilder storage = PostgreIndexStoredParametersGenerator.getInstance().getScript(index.getStorageParameters().get(), settings);
			// A storage parameter object without any value gives "WITH ()", which is left out.
			if (!storage.getScript().trim().endsWith("()")) {
				builder.append(storage);
			}
		}
		// The tablespace is left out only when the setting is explicitly FALSE, so a missing
		// setting counts as on. This is unlike GENERATE_PARENT_NAME, which must be TRUE.
		if (index.getTablespace().isPresent() && !Boolean.FALSE.equals(settings.get(GeneratorSettingsConstants.GENERATE_TABLESPACE))) {
			builder.appendWithPrefix("TABLESPACE", builder.getTextHelper().makeScriptName(index.getTablespace().get()), index.getTablespace().get());
		}
		if (index.getPredicate().isPresent()) {
			// The predicate is written as stored, with no brackets added here.
			builder.appendWithPrefix("WHERE", index.getPredicate().get(), index.getPredicate().get());
		}
		// The semicolon closes CREATE INDEX before the comment, because COMMENT ON is a separate
		// statement.
		builder.appendSemicolon();
		if (index.getComment().isPresent()) {
			builder.append(new CommentClauseGenerator().getScript(index, settings));
		}
		return builder;
	}
}
