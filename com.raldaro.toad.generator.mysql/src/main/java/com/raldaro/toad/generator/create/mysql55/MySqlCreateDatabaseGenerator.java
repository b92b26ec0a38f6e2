/*
 * Emits a CREATE DATABASE statement for a MySQL container: the unqualified database name, then
 * CHARACTER SET and COLLATE with the container's values in quotes, ending with a semicolon. Each
 * keyword is passed to appendUniqueKeyword as its own KeyWord. The class is generic over the
 * container type, but getInstance shares one lazily created instance typed for IMySqlContainer.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlCreateDatabaseGenerator<T extends IMySqlContainer> extends AbstractMySqlGenerator implements IScriptGenerator<T> {

	private static MySqlCreateDatabaseGenerator<IMySqlContainer> instance;
	
	public static MySqlCreateDatabaseGenerator<IMySqlContainer> getInstance(){
		if(instance==null){
			instance = new MySqlCreateDatabaseGenerator<IMySqlContainer>();
		}
		return instance;
	}


	@Override
	public ScriptBuilder getScript(T database, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		ScriptBuilder builder = new MySqlScriptBuilder();
		
		builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
		builder.appendUniqueKeyword(new KeyWord("DATABASE", "DATABASE"));
		builder.appendName(new String[]{database.getName()});
		
		builder.appendUniqueKeyword(new KeyWord("CHARACTER", "CHARACTER"));
		builder.appendUniqueKeyword(new KeyWord("SET", "SET"));
		// The character set and collation are written without a null check, and no entry in the
		// settings map changes any part of this statement.
		builder.appendInQuotes(database.getCharacterSet());
		
		builder.appendUniqueKeyword(new KeyWord("COLLATE", "COLLATE"));
		builder.appendInQuotes(database.getCollation());
		
		return builder.appendSemicolon();
	}
}
