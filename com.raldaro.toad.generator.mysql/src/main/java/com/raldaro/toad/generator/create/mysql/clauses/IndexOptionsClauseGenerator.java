/*
 * Writes the index_options part of an index definition. It writes USING and the index type when
 * the index has a type and GENERATE_TYPE_IN_INDEX_OPTIONS is TRUE, then a COMMENT literal when
 * GENERATE_COMMENTS is TRUE. MySqlIndexClauseGenerator writes USING itself when the type setting
 * is not TRUE, so together the two decide where the type appears.
 */
package com.raldaro.toad.generator.create.mysql.clauses;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndexOptions;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class IndexOptionsClauseGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlIndexOptions>{

	@Override
	public ScriptBuilder getScript(IMySqlIndexOptions clause, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		MySqlScriptBuilder builder = new MySqlScriptBuilder();
		if (clause.getIndexType() != null
				&& Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_TYPE_IN_INDEX_OPTIONS))) {
			builder.appendUniqueKeyword(new KeyWord("USING", "USING"));
			builder.append(clause.getIndexType());
		}
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_COMMENTS))) {
			// A null or empty comment writes no COMMENT keyword. The else branch instead passes an
			// empty string, together with the comment value, to the builder.
			if (clause.getIndexComment() != null && !clause.getIndexComment().isEmpty()) {
				builder.appendUniqueKeyword(new KeyWord("COMMENT", "COMMENT"));
				builder.appendLiteral(clause.getIndexComment());
			} else {
				builder.append("", clause.getIndexComment());
			}
		}
		return builder;
	}

}
