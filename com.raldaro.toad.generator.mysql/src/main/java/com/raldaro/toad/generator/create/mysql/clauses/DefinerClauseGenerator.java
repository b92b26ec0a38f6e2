/*
 * Builds the DEFINER = clause, but only when the GENERATE_DEFINER_CLAUSE setting is Boolean.TRUE;
 * otherwise the returned builder stays empty. A current-user clause writes its user name
 * unchanged. Any other clause writes user@host, each part quoted only when needed, with no spaces
 * between the parts.
 */
package com.raldaro.toad.generator.create.mysql.clauses;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.ICurrentUserDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ITextHelper;

import java.util.Map;

/**
 * 
 * DefinerClauseGenerator.java
 *
 * This class is MySQL Definer Clause Generator.
 *
 * This method can generate an invalid DDL! To guarantee the validity of generated DDL it's absolutely
 * necessary to check DDL validity using IModelValidator#validate method.
 */
public class DefinerClauseGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IDefinerClause>  {
	
	private static final String AT = "@";
	/**
	 * The keyword text already ends with the equals sign and a space, so the user name after it is
	 * appended without a space.
	 */
	private static final String DEFINER = "DEFINER = ";
	
	@Override
	public ScriptBuilder getScript(IDefinerClause clause, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		MySqlScriptBuilder builder = new MySqlScriptBuilder();
		// A missing or null setting counts as off, since only an exact Boolean.TRUE matches.
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_DEFINER_CLAUSE))) {
			builder.appendUniqueKeyword(new KeyWord(DEFINER, DEFINER));
			if (clause instanceof ICurrentUserDefinerClause) {
				// For a current-user clause the user name is written exactly as given, with no
				// quoting and no host part.
				builder.appendWithoutSpace(clause.getUserName());
			} else {
				ITextHelper textHelper = builder.getTextHelper();
				builder.appendWithoutSpace(getName(textHelper, clause.getUserName()));
				builder.appendWithoutSpace(AT);
				builder.appendWithoutSpace(getName(textHelper, clause.getHostName()));
			}
			
		}
		return builder;
	}
	
	/**
	 * Returns the name untouched if the text helper sees it as already quoted or as a simple name;
	 * otherwise it is wrapped with the helper's quoting. This keeps an already quoted name from
	 * being quoted twice.
	 */
	private String getName(ITextHelper textHelper, String name) {
		if (textHelper.isQuoted(name) || textHelper.isSimpleName(name)) {
			return name;
		} else {
			return textHelper.makeQuoted(name);
		}
	}
}
