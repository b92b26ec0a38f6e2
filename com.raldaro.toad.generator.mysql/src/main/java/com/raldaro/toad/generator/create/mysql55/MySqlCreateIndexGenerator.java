/*
 * Emits a MySQL CREATE INDEX statement: optional UNIQUE and index-type definition, the index name,
 * an optional USING type, ON with the table name, the columns in ascending column order and the
 * index options from IndexOptionsClauseGenerator, closed by a semicolon. A missing table name
 * aborts the build with ValueMissingException.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.IndexColumnClauseGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.IndexOptionsClauseGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Collections;
import java.util.Map;

public class MySqlCreateIndexGenerator<T extends IMySqlIndex> extends AbstractMySqlGenerator implements IScriptGenerator<T> {
	
	private static MySqlCreateIndexGenerator<IMySqlIndex> instance;
	
	public static MySqlCreateIndexGenerator<IMySqlIndex> getInstance(){
		if(instance==null){
			instance = new MySqlCreateIndexGenerator<IMySqlIndex>();
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(T index, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		ScriptBuilder builder = new MySqlScriptBuilder();
		
		builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
		
		if(index.isUnique()){
			builder.appendBooleanTrue("UNIQUE", index.isUnique());
		}else{
			builder.appendEmpty(index.isUnique());
		}
		
		if(index.getIndexTypeDef()!=null){
			builder.append(index.getIndexTypeDef());
		}else{
			builder.appendEmpty(index.getIndexTypeDef());
		}
		
		
		builder.appendUniqueKeyword(new KeyWord("INDEX", "INDEX"));
		builder.appendName(new String[]{index.getName()});
		
		// USING is written here only when GENERATE_TYPE_IN_INDEX_OPTIONS is not exactly TRUE; with
		// TRUE, this method writes no USING clause.
		if(!Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_TYPE_IN_INDEX_OPTIONS))){
			if(index.getIndexType()!=null){
				builder.appendUniqueKeyword(new KeyWord("USING", "USING"));
				builder.append(index.getIndexType());
			}else{
				builder.appendEmpty(index.getIndexType());
			}
		}
		
		builder.append("ON");
		
		// This check runs after the earlier parts are already in the builder, but the exception
		// discards that builder because nothing is returned.
		if(index.getTableName()==null){
			throw new ValueMissingException("table name");
		}else{
			// Without parent qualification, the name goes through addNameClause with a null final
			// argument; with it, the container and table names are written directly.
			if(!Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))){
				addNameClause(builder, settings, index.getTableName(), null);
			}else{
				builder.appendName(new String[]{index.getContainer().getName(), index.getTableName()});
			}
		}

		// Sorts the list returned by getIndexColumns in place, ascending by column order, so
		// orders 2, 1, 3 come out as 1, 2, 3 before the list is rendered.
		Collections.sort(index.getIndexColumns(), (o1, o2) -> ((o1.getColumnOrder() - o2.getColumnOrder())));
		builder.appendList(true, new IndexColumnClauseGenerator(), settings, index.getIndexColumns());
		
		builder.append(new IndexOptionsClauseGenerator().getScript(index.getIndexOptions(), settings));
		
		return builder.appendSemicolon();
	}
}
