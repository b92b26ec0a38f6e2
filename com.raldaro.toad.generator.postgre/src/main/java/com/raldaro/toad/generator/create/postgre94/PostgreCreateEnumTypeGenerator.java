/*
 * Builds CREATE TYPE name AS ENUM, followed by the labels as a list, each wrapped in single
 * quotes, and a semicolon. A comment statement follows when the type has one. The CREATE TYPE
 * statement is assembled in a separate typeBuilder and appended whole to the outer builder, so the
 * comment always lands after the complete statement.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreEnumeratedType;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * Generator for the PostgreCreateEnumType clause.
 * 
 * 
 */
public class PostgreCreateEnumTypeGenerator extends AbstractGenerator implements IScriptGenerator<IPostgreEnumeratedType> {
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static PostgreCreateEnumTypeGenerator instance;

	/**
	 * @return the instance
	 */
	public static PostgreCreateEnumTypeGenerator getInstance() {
		if (instance == null) {
			instance = new PostgreCreateEnumTypeGenerator();
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(IPostgreEnumeratedType type, Map<GeneratorSettingsConstants, Object> settings)
			throws ValueMissingException {
		ScriptBuilder builder = new PostgreScriptBuilder();
		ScriptBuilder typeBuilder = new PostgreScriptBuilder();
		typeBuilder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
		typeBuilder.appendUniqueKeyword(new KeyWord("TYPE", "TYPE"));
		// A missing key counts as false. A stored value must be a non-null Boolean, since it is
		// cast and unboxed.
		boolean generateParent = (Boolean) settings.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME,
				Boolean.FALSE);
		if (generateParent) {
			typeBuilder.appendName(type.getContainer().getName(), type.getName());
		} else {
			typeBuilder.appendName(type.getName());
		}
		typeBuilder.appendUniqueKeyword(new KeyWord("AS", "AS"));
		typeBuilder.appendUniqueKeyword(new KeyWord("ENUM", "ENUM"));
		// Each label is rendered by the lambda. For example, a label named happy becomes 'happy'.
		typeBuilder.appendList(true,
				(ComparableStringListItem item, Map<GeneratorSettingsConstants, Object> scriptSettings) -> {
					ScriptBuilder itemBuilder = new PostgreScriptBuilder();
					return itemBuilder.append("'" + item.getName() + "'", item);
				}, settings, type.getLabels());
		typeBuilder.appendSemicolon();
		builder.append(typeBuilder, type);
		if (type.getComment().isPresent()) {
			// The comment statement is appended together with the type's comment Optional.
			builder.append(new CommentClauseGenerator().getScript(type, settings), type.getComment());
		}
		return builder;
	}

}
