/*
 * Builds an ALTER TABLE ... ADD statement that attaches a MySQL constraint to its table. It writes
 * the table name itself, optionally qualified by the container, and hands the constraint body to
 * the shared MySqlConstraintClauseGenerator. No semicolon is appended, so a caller that needs a
 * terminated statement must add it.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.MySqlConstraintClauseGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlCreateConstraintGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlConstraint> {
	
	private static MySqlCreateConstraintGenerator instance;
	
	public static MySqlCreateConstraintGenerator getInstance(){
		if(instance==null){
			instance = new MySqlCreateConstraintGenerator();
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(IMySqlConstraint clause, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		MySqlScriptBuilder builder = new MySqlScriptBuilder();
		
		builder.append("ALTER TABLE");
		// A null or absent GENERATE_PARENT_NAME counts as false; with TRUE, both names go to
		// appendName with the container name first.
		if(Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))){
			builder.appendName(new String[]{clause.getContainer().getName(), clause.getTableName()});
		}else{
			builder.appendName(new String[]{clause.getTableName()});
		}
		
		builder.append("ADD");

		
		// The clause generator receives the same settings map, so any option it reads follows the
		// caller's choice.
		builder.append(MySqlConstraintClauseGenerator.getInstance().getScript(clause, settings));
		
		return builder;
	}

}
