/*
 * Sends a column data type to the generator for its kind: enum, real, integer, char, text, time or
 * bit. Anything else falls back to the general data type generator. Each specific generator comes
 * from its own getInstance, and its output is appended to a fresh builder that is then returned.
 * One shared instance of this class is handed out through getInstance.
 */
package com.raldaro.toad.generator.create.mysql.clauses;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlBitDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlCharDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlEnumDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlIntegerDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlRealDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlTextDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlTimeDataType;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.datatypes.MySqlBitDataTypeGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.datatypes.MySqlCharDataTypeGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.datatypes.MySqlDataTypeGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.datatypes.MySqlEnumDataTypeGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.datatypes.MySqlIntegerDataTypeGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.datatypes.MySqlRealDataTypeGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.datatypes.MySqlTextDataTypeGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.datatypes.MySqlTimeDataTypeGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * 
 * MySqlColumnDataTypeClauseGenerator.java
 *
 * This class is Generator for MySQL column data types.
 *
 * This class finds specific generator to provide the complete logic of MySQL column data type generation.
 *
 * This method can generate an invalid DDL! To guarantee the validity of generated DDL it's absolutely
 * necessary to check DDL validity using IModelValidator#validate method.
 */
public class MySqlColumnDataTypeClauseGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlDataType>{

	/**
	 * Shared instance, created on the first getInstance call and reused after that.
	 */
	private static MySqlColumnDataTypeClauseGenerator instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MySqlColumnDataTypeClauseGenerator getInstance(){
		if (instance == null){
			instance = new MySqlColumnDataTypeClauseGenerator();
		}
		return instance;
	}
	
	@Override
	public ScriptBuilder getScript(IMySqlDataType clause, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		MySqlScriptBuilder builder = new MySqlScriptBuilder();
		// The instanceof checks run in this order and the first match wins. So a type object that
		// implements several of these interfaces is handled by the earliest one: one implementing
		// both IMySqlRealDataType and IMySqlIntegerDataType goes to the real generator, never the
		// integer one. Reordering these branches changes which generator runs for such types.
		if (clause instanceof IMySqlEnumDataType){
			builder.append((IMySqlEnumDataType) clause, MySqlEnumDataTypeGenerator.getInstance(), settings);
		}else if (clause instanceof IMySqlRealDataType){
			builder.append((IMySqlRealDataType) clause, MySqlRealDataTypeGenerator.getInstance(), settings);
		}else if (clause instanceof IMySqlIntegerDataType){
			builder.append((IMySqlIntegerDataType) clause, MySqlIntegerDataTypeGenerator.getInstance(), settings);
		}else if (clause instanceof IMySqlCharDataType){
			builder.append((IMySqlCharDataType) clause, MySqlCharDataTypeGenerator.getInstance(), settings);
		}else if (clause instanceof IMySqlTextDataType){
			builder.append((IMySqlTextDataType) clause, MySqlTextDataTypeGenerator.getInstance(), settings);
		}else if (clause instanceof IMySqlTimeDataType){
			builder.append((IMySqlTimeDataType) clause, MySqlTimeDataTypeGenerator.getInstance(), settings);
		}else if (clause instanceof IMySqlBitDataType){
			builder.append((IMySqlBitDataType) clause, MySqlBitDataTypeGenerator.getInstance(), settings);
		}else {
			// Any type that matches none of the interfaces above, such as one that is only an
			// IMySqlDataType, is written by the general generator.
			builder.append(clause, MySqlDataTypeGenerator.getInstance(), settings);
		}
		return builder;
	}

}
