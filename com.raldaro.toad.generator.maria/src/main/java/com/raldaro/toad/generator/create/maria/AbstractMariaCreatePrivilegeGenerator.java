/*
 * Builds a GRANT statement for a MariaDB privilege in a fixed keyword order, GRANT, privilege
 * type, columns, ON, object, TO, user, grant option, then a semicolon; subclasses supply the
 * column list and object identification and may add the grant option.
 */
package com.raldaro.toad.generator.create.maria;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.MariaUserUtils;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.scriptbuilder.MariaScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * Generator of MariaDB privileges.
 */
public abstract class AbstractMariaCreatePrivilegeGenerator<T extends IMariaPrivilege> extends AbstractMariaGenerator implements
		IScriptGenerator<T> {
	@Override
	public ScriptBuilder getScript(final T object, final Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {

		final ScriptBuilder bldr = new MariaScriptBuilder();

		bldr.appendUniqueKeyword(new KeyWord("GRANT", "GRANT"));

		// The privilege type's toString text is written as the keyword, so that string form must
		// already be valid GRANT syntax.
		bldr.appendKeyword(object.getType().toString());

		generateColumnList(bldr, object);

		bldr.appendUniqueKeyword(new KeyWord("ON", "ON"));

		generateObjectIdentification(bldr, object, settings);

		bldr.appendUniqueKeyword(new KeyWord("TO", "TO"));

		// User name and host are joined into one script name by MariaUserUtils using the builder's
		// text helper.
		bldr.append(MariaUserUtils.makeScriptName(bldr.getTextHelper(), object.getUserName(), object.getHost()));

		generateWithGrantOption(bldr, object);

		return bldr.appendSemicolon();
	}

	protected abstract void generateObjectIdentification(final ScriptBuilder bldr, final T object,
			Map<GeneratorSettingsConstants, Object> settings);

	protected abstract void generateColumnList(final ScriptBuilder bldr, final T object);

	/**
	 * Called after the grantee is written, so any grant option text a subclass adds lands at the
	 * end, just before the semicolon.
	 */
	protected void generateWithGrantOption(final ScriptBuilder bldr, final T object) {
		// to be overridden by concrete generators, if need be;
		// the default behavior is a no-op
		return;
	}
}
