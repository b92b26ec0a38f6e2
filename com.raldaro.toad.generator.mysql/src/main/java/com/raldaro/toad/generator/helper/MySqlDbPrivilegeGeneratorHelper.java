/*
 * Wraps a MySQL database-level privilege and produces its create script by passing the privilege
 * and settings to the database-privilege create generator singleton.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateDbPrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlDbPrivilegeGeneratorHelper extends AbstractMySqlPrivilegeGeneratorHelper<IMySqlDbPrivilege> {

	/**
	 * @param object object for generate creation, change or drop script.
	 */
	public MySqlDbPrivilegeGeneratorHelper(IMySqlDbPrivilege object) {
		// The privilege is only passed up here; getCreateScript reads it later through the
		// inherited object field.
		super(object);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.create.mysql.helper.IMySqlGeneratorCreateHelper#getCreateScript(java.util.Map)
	 */
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException{
		// Any ValueMissingException raised by the generator propagates to the caller untouched.
		return MySqlCreateDbPrivilegeGenerator.getInstance().getScript(object, settings);
	}

}
