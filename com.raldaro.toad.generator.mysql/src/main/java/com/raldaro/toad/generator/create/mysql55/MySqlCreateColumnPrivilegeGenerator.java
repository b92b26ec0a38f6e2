/*
 * Supplies the two hooks that the privilege generator base asks of a column-level privilege: how
 * to name the target table and which column list to emit. Every caller of getInstance shares one
 * lazily created instance.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlCreatePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlCreateColumnPrivilegeGenerator extends AbstractMySqlCreatePrivilegeGenerator<IMySqlColumnPrivilege> {
	
	private static MySqlCreateColumnPrivilegeGenerator instance;
	
	public static MySqlCreateColumnPrivilegeGenerator getInstance(){
		if(instance==null){
			instance = new MySqlCreateColumnPrivilegeGenerator();
		}
		return instance;
	}

	@Override
	protected void generateObjectIdentification(ScriptBuilder builder, IMySqlColumnPrivilege privilege, Map<GeneratorSettingsConstants, Object> settings) {
		
		// Only an explicit Boolean TRUE adds the container name in front of the table name; a
		// missing, null or non-Boolean setting yields the bare table name.
		if(Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))){
			builder.appendName(new String[]{privilege.getContainerName(), privilege.getTableName()});
		}else{
			builder.appendName(new String[]{privilege.getTableName()});
		}
	}

	@Override
	protected void generateColumnList(ScriptBuilder builder, IMySqlColumnPrivilege privilege) {
		// The column list always holds exactly one entry, the privilege's own column name.
		builder.appendNameList(true, new String[]{privilege.getColumnName()});
	}
	
	
}
