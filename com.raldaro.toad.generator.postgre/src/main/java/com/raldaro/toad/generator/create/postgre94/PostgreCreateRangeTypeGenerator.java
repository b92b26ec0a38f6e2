/*
 * Writes a CREATE TYPE ... AS RANGE statement for a range type model, then the optional COMMENT
 * statement. The subtype is mandatory, and each other option is added only when its Optional holds
 * a value. Unlike the other generators here, it extends AbstractGenerator and creates a
 * PostgreScriptBuilder directly rather than taking one from getBuilder with the settings.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreRangeType;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * Generator of CREATE TYPE name AS RANGE (SUBTYPE = ... [, SUBTYPE_OPCLASS = ...] [, COLLATION =
 * ...] [, CANONICAL = ...] [, SUBTYPE_DIFF = ...]); followed by the optional COMMENT statement.
 */
public class PostgreCreateRangeTypeGenerator extends AbstractGenerator implements IScriptGenerator<IPostgreRangeType> {

	@Override
	public ScriptBuilder getScript(IPostgreRangeType type, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		// Checked before any text is built, so a model without a subtype gives
		// ValueMissingException and never a partial script.
		if (type.getSubtype() == null) {
			throw new ValueMissingException("range subtype");
		}
		ScriptBuilder builder = new PostgreScriptBuilder();
		builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
		builder.appendUniqueKeyword(new KeyWord("TYPE", "TYPE"));
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
			builder.appendName(type.getContainer().getName(), type.getName());
		} else {
			builder.appendName(type.getName());
		}
		builder.appendUniqueKeyword(new KeyWord("AS RANGE", "AS RANGE"));
		builder.appendLeftBracket();
		builder.appendWithPrefix("SUBTYPE =", type.getSubtype());
		// Each optional entry writes its own leading comma, which works because SUBTYPE is always
		// first inside the brackets. With only a collation present, the list holds SUBTYPE and
		// then COLLATION, with one comma between them.
		type.getSubtypeOperatorClass().ifPresent(o -> builder.appendComma().appendWithPrefix("SUBTYPE_OPCLASS =", o));
		type.getCollation().ifPresent(c -> builder.appendComma().appendWithPrefix("COLLATION =", c));
		type.getCanonicalFunction().ifPresent(f -> builder.appendComma().appendWithPrefix("CANONICAL =", f));
		type.getSubtypeDiffFunction().ifPresent(f -> builder.appendComma().appendWithPrefix("SUBTYPE_DIFF =", f));
		builder.appendRightBracket();
		builder.appendSemicolon();
		if (type.getComment().isPresent()) {
			// The comment script is appended together with the comment value itself.
			builder.append(new CommentClauseGenerator().getScript(type, settings), type.getComment());
		}
		return builder;
	}
}
