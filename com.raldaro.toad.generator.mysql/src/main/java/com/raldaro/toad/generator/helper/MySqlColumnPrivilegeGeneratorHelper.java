/*
 * Wraps a MySQL column privilege so callers can ask it for a create script. The work goes to the
 * column-privilege create generator singleton, which receives the wrapped privilege and the
 * caller's settings map.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateColumnPrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlColumnPrivilegeGeneratorHelper extends AbstractMySqlPrivilegeGeneratorHelper<IMySqlColumnPrivilege> {

	/**
	 * @param object object for generate creation, change or drop script.
	 */
	public MySqlColumnPrivilegeGeneratorHelper(IMySqlColumnPrivilege object) {
		// The constructor only hands the privilege up; getCreateScript later reads it through the
		// inherited object field.
		super(object);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.create.mysql.helper.IMySqlGeneratorCreateHelper#getCreateScript(java.util.Map)
	 */
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException{
		// A ValueMissingException from the generator reaches the caller unchanged, because this
		// helper has no fallback text of its own.
		return MySqlCreateColumnPrivilegeGenerator.getInstance().getScript(object, settings);
	}

}
