/*
 * Supplies the privilege-generator hooks for a privilege on a whole container: the target is
 * written as the container name, a dot and the * wildcard, e.g. shop.*, and no column list is
 * produced.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlCreatePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlCreateDbPrivilegeGenerator extends AbstractMySqlCreatePrivilegeGenerator<IMySqlDbPrivilege> {
	private static MySqlCreateDbPrivilegeGenerator instance;
	
	public static MySqlCreateDbPrivilegeGenerator getInstance(){
		if(instance==null){
			instance = new MySqlCreateDbPrivilegeGenerator();
		}
		return instance;
	}
	

	@Override
	protected void generateObjectIdentification(ScriptBuilder builder, IMySqlDbPrivilege privilege, Map<GeneratorSettingsConstants, Object> settings) {
		// The settings map is ignored here, so the container name is always written, unlike the
		// table-level generators, which check GENERATE_PARENT_NAME.
		builder.appendName(new String[]{privilege.getContainerName()});
		builder.appendDot();
		builder.append("*");
	}
	
	@Override
	protected void generateColumnList(ScriptBuilder builder, IMySqlDbPrivilege privilege) {
		//none
	}
}
