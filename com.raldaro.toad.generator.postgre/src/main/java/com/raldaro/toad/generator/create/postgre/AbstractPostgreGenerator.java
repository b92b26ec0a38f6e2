/*
 * Gives PostgreSQL generators a script builder chosen by the QUOTE_IDENTIFIERS setting.
 */
package com.raldaro.toad.generator.create.postgre;

import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.NameQuotedPostgreScriptBuilder;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public abstract class AbstractPostgreGenerator extends AbstractGenerator {
	
	@Override
	protected ScriptBuilder getBuilder(
			Map<GeneratorSettingsConstants, Object> settings) {
		// Only an actual Boolean TRUE selects the name-quoting builder; a missing key, null or any
		// other value falls back to the plain builder.
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.QUOTE_IDENTIFIERS))) {
			return new NameQuotedPostgreScriptBuilder();
		} else {
			return new PostgreScriptBuilder();
		}
	}
	
}
