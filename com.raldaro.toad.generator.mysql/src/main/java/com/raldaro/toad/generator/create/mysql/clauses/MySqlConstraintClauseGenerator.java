/*
 * Writes one table constraint clause, choosing its form by the constraint's interface: foreign
 * key, primary key or unique key. A foreign key gets CONSTRAINT name FOREIGN KEY (columns)
 * REFERENCES table (columns), plus optional MATCH, ON UPDATE and ON DELETE parts. A primary key
 * writes only its column list, and a unique key writes its name and columns. A constraint of any
 * other kind yields an empty builder.
 */
package com.raldaro.toad.generator.create.mysql.clauses;

import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlUniqueConstraint;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

/**
 * 
 * MySqlConstraintClauseGenerator.java 
 *
 * This class is Generator for MySQL constraints.
 * 
 * This method can generate an invalid DDL! To guarantee the validity of generated DDL it's absolutely
 * necessary to check DDL validity using IModelValidator#validate method.
 *
 */
public class MySqlConstraintClauseGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlConstraint>{

	private static MySqlConstraintClauseGenerator instance;
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static MySqlConstraintClauseGenerator getInstance(){
		if (instance == null){
			instance = new MySqlConstraintClauseGenerator();
		}
		return instance;
	}
	
	@Override
	public ScriptBuilder getScript(IMySqlConstraint clause, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		MySqlScriptBuilder builder = new MySqlScriptBuilder();
		if (clause instanceof IMySqlForeignKeyConstraint){
			builder.appendKeyword("CONSTRAINT");
			builder.appendName(clause.getName());
			builder.appendKeyword("FOREIGN KEY");
			// The column collection is copied into a ComparableStringListItem array for
			// appendNameList. The referenced columns below use the same flag, so both lists are
			// written alike.
			builder.appendNameList(true, ((IMySqlForeignKeyConstraint) clause).getColumns().toArray(new ComparableStringListItem[0]));
			
			builder.appendKeyword("REFERENCES");
			String refTableSchema = ((IMySqlForeignKeyConstraint) clause).getRefTableSchema();
			// With a non-empty schema, the referenced table name is passed together with its
			// schema. Otherwise only the table name is written.
			if (!Str.isEmpty(refTableSchema)){
				builder.appendName(refTableSchema, ((IMySqlForeignKeyConstraint) clause).getRefTableName());
			}else{
				builder.appendName(((IMySqlForeignKeyConstraint) clause).getRefTableName());
			}
			builder.appendNameList(true, ((IMySqlForeignKeyConstraint) clause).getRefColumns().toArray(new ComparableStringListItem[0]));
			
			String matchOption = ((IMySqlForeignKeyConstraint) clause).getMatchOption();
			// A MATCH option of NONE, in any letter case, is left out just like an empty one; any
			// other value is written after MATCH. For example, FULL gives MATCH FULL, while none
			// gives nothing.
			if (!Str.isEmpty(matchOption) && !"NONE".equalsIgnoreCase(matchOption)){
				builder.appendWithPrefix("MATCH", matchOption);
			}
			
			// Update and delete rules are written only when Str.isEmpty is false for them.
			// Omitting a rule leaves MySQL's default referential action in place.
			if (!Str.isEmpty(((IMySqlForeignKeyConstraint) clause).getUpdateRule())){
				builder.appendWithPrefix("ON UPDATE", ((IMySqlForeignKeyConstraint) clause).getUpdateRule());
			}
			if (!Str.isEmpty(((IMySqlForeignKeyConstraint) clause).getDeleteRule())){
				builder.appendWithPrefix("ON DELETE", ((IMySqlForeignKeyConstraint) clause).getDeleteRule());
			}
			
		}else if (clause instanceof IMySqlPrimaryKeyConstraint){
			// A primary key is written with no name, unlike the foreign and unique key forms.
			builder.appendKeyword("PRIMARY KEY");
			builder.appendNameList(true, ((IMySqlPrimaryKeyConstraint) clause).getColumns().toArray(new ComparableStringListItem[0]));
		}else if (clause instanceof IMySqlUniqueConstraint){
			builder.appendKeyword("UNIQUE KEY");
			builder.appendName(clause.getName());
			builder.appendNameList(true, ((IMySqlUniqueConstraint) clause).getColumns().toArray(new ComparableStringListItem[0]));
		}
		
		return builder;
	}

}
